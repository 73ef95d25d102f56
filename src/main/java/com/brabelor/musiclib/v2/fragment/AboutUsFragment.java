package com.brabelor.musiclib.v2.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabelor.musiclib.v2.entity.AboutUsEnt;
import com.brabelor.pushnotification.android.UserRegistration;
import com.brabelor.rateus.RateDialog;

/**
 * The about screen, built from the AboutUsEnt given to initAboutUsFragment: the about text, the
 * brand and client logos that open their links, the register icon that opens the registration
 * form, and "Rate us" that opens RateDialog. Parts whose flag is off are hidden.
 */
public class AboutUsFragment extends Fragment {
	static AboutUsEnt aboutUsEnt;

	public static void initAboutUsFragment(AboutUsEnt aboutUsEnt) {
		AboutUsFragment.aboutUsEnt = aboutUsEnt;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final AboutUsEnt ent = aboutUsEnt;
		View view = inflater.inflate(ent.res_layout_aboutus_screen, container, false);
		TextView txtvwAbout = (TextView) view.findViewById(ent.res_id_txtvwAboutText);
		txtvwAbout.setText(ent.strAboutusText);
		txtvwAbout.setTextColor(ent.res_color_aboutContentTextColor);
		setUp(view.findViewById(ent.res_id_imgvwBrandLogo), ent.Brand_Logo_Required,
				new Intent(Intent.ACTION_VIEW, Uri.parse(ent.strBrandLink)));
		setUp(view.findViewById(ent.res_id_imgvwClientLogo), ent.Client_Logo_Required,
				new Intent(Intent.ACTION_VIEW, Uri.parse(ent.strClientLink)));
		setUp(view.findViewById(ent.res_id_imgvwUserRegistration), ent.User_Registration_Required,
				new Intent(getActivity(), UserRegistration.class));
		setUp(view.findViewById(ent.txtvwRateUsID), ent.bRateusRequired, new Intent(getActivity(), RateDialog.class));
		return view;
	}

	private void setUp(View view, boolean required, final Intent intent) {
		view.setVisibility(required ? View.VISIBLE : View.GONE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(intent);
			}
		});
	}
}
