/*
 * Binds the more-apps entries to a RecyclerView, using the item layout and icon id held in
 * BaseEnt. Each bind sends a Volley ImageRequest through ServiceLocator's request queue and sets
 * the bitmap on the holder when it arrives. A tap opens the entry's app link with ACTION_VIEW.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.v2.entity.BaseEnt;

import java.util.ArrayList;

import unnamed.ServiceLocator;

/**
 * The more-apps carousel: one icon an app, loaded from the app's image address; a tap opens the
 * app's link.
 */
public class MoreAppsRVListAdapter extends RecyclerView.Adapter<MoreAppsRVListAdapter.Holder> {
	final Context context;
	final ArrayList<MoreAppsCls> alMoreApps;
	final BaseEnt baseEnt;

	public MoreAppsRVListAdapter(Context context, ArrayList<MoreAppsCls> alMoreApps, BaseEnt baseEnt) {
		this.context = context;
		this.alMoreApps = alMoreApps;
		this.baseEnt = baseEnt;
	}

	static class Holder extends RecyclerView.ViewHolder {
		final ImageView imgvwIcon;

		Holder(View itemView, int iconId) {
			super(itemView);
			imgvwIcon = (ImageView) itemView.findViewById(iconId);
		}
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(baseEnt.res_layout_more_apps_item, parent, false);
		return new Holder(view, baseEnt.res_id_imgvwMoreAppsIcon);
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		final MoreAppsCls app = alMoreApps.get(position);
		holder.imgvwIcon.setContentDescription(app.getStrAppName());
		// A null or empty icon address sends no request.
		if (app.getStrTLink() != null && !app.getStrTLink().equals("")) {
			// Max width and height of 0 mean Volley does not scale the image down. It is decoded
			// as ARGB_8888, and the null error listener means failed loads go unreported.
			ServiceLocator.getRequestQueue(context).add(new ImageRequest(app.getStrTLink(),
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap bitmap) {
							holder.imgvwIcon.setImageBitmap(bitmap);
						}
					}, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with the parsed link lets the system pick whichever app handles that
				// address.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getStrAppLink())));
			}
		});
	}

	@Override
	public int getItemCount() {
		return alMoreApps.size();
	}
}
