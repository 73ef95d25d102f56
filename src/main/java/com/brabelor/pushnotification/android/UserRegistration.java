/*
 * Holds the device's push id in the static regId and shows the registration form. Register first
 * saves the form into the preferences that ServerUtilities reads, then sends them on a background
 * thread. Back on the UI thread it shows the result and moves on. Skip moves on at once.
 */
package com.brabelor.pushnotification.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.musiclib.entity.UserRegistrationEntity;
import com.brabelor.musiclib.utilities.AppConstants;
import com.google.android.gcm.GCMRegistrar;

/**
 * Push registration and the registration form. doPushNotifiacationProcess registers the device
 * with the push service and keeps its id in regId. The form (built from userEntity) takes name,
 * location and e-mail; Register sends them with regId through ServerUtilities, Skip sends nothing,
 * and both go on to userEntity.NextActivityClass.
 */
public class UserRegistration extends Activity {
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Static, so the id found by doPushNotifiacationProcess is the one later sent from the form;
	 * it stays empty until that method runs.
	 */
	public static String regId = "";
	public static UserRegistrationEntity userEntity;

	public void doPushNotifiacationProcess(Context context) {
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		// A new registration is only requested when no id is stored; otherwise the stored id is
		// kept.
		regId = GCMRegistrar.getRegistrationId(context);
		if (regId.equals("")) {
			GCMRegistrar.register(context, SENDER_ID);
			regId = GCMRegistrar.getRegistrationId(context);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final UserRegistrationEntity entity = userEntity;
		// Without userEntity there are no layout or view ids to use, so the screen closes at once.
		if (entity == null) {
			finish();
			return;
		}
		setContentView(entity.res_layout_pushnotification_loginform);
		((TextView) findViewById(entity.res_id_xtxtvwFacebookDetails)).setText("Register with " + entity.str_app_name);
		final EditText name = (EditText) findViewById(entity.res_id_xedtxtpushedtName);
		final EditText location = (EditText) findViewById(entity.res_id_xedtxtpushedtlocation);
		final EditText email = (EditText) findViewById(entity.res_id_xedtxtpushedtEmaiId);
		final CheckBox news = (CheckBox) findViewById(entity.res_id_xchkpushCheckBox);
		findViewById(entity.res_id_xbtnpushRegister).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saved with commit before the thread starts, because SendDataToServer reads these
				// values back from preferences.
				PreferenceManager.getDefaultSharedPreferences(UserRegistration.this).edit()
						.putString(ServerUtilities.NAME, name.getText().toString())
						.putString(ServerUtilities.LOCATION, location.getText().toString())
						.putString(ServerUtilities.EMAIL, email.getText().toString())
						.putBoolean(ServerUtilities.NEWS, news.isChecked()).commit();
				// SendDataToServer blocks on the network, so it runs on a new thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						ServerUtilities serverUtilities = new ServerUtilities(UserRegistration.this);
						serverUtilities.settingProductCode(AppConstants.ApplicationProductCode);
						final boolean sent = serverUtilities.SendDataToServer(regId);
						// The Toast and startActivity are UI work, so they go back to the main
						// thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The "UserRegistration" flag is set only when the server accepted
								// the registration.
								if (sent) {
									PreferenceManager.getDefaultSharedPreferences(UserRegistration.this).edit()
											.putBoolean("UserRegistration", true).commit();
								}
								Toast.makeText(UserRegistration.this, sent ? "Registered successfully"
										: AppConstants.ServerErrorMessage, Toast.LENGTH_SHORT).show();
								// Moves on whether or not the send succeeded.
								goOn(entity);
							}
						});
					}
				}).start();
			}
		});
		findViewById(entity.res_id_xbtnpushSkip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goOn(entity);
			}
		});
	}

	/**
	 * Calls finish so that Back from the next screen does not return to the form.
	 */
	void goOn(UserRegistrationEntity entity) {
		startActivity(new Intent(this, entity.NextActivityClass));
		finish();
	}
}
