/*
 * Builds a GET request to the registration endpoint. It carries the product code, the push id, and
 * the name, location, e-mail and news choice that UserRegistration saved in the default
 * preferences. It reports whether the server answered "true".
 */
package com.brabelor.pushnotification.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the device's push registration, with the details the user gave on the registration form,
 * to the registration server. Blocking: call it off the main thread.
 */
public class ServerUtilities {
	static final String REGISTER_URL = "http://tokenserver.example:82/api/User/Register";
	static final String NAME = "UserRegistration.Name";
	static final String LOCATION = "UserRegistration.Location";
	static final String EMAIL = "UserRegistration.Email";
	static final String NEWS = "UserRegistration.News";
	Context context;
	/**
	 * Stays empty unless settingProductCode is called before SendDataToServer.
	 */
	String productCode = "";

	public ServerUtilities(Context context) {
		this.context = context;
	}

	public void settingProductCode(String productCode) {
		this.productCode = productCode;
	}

	/** True when the server took the registration. */
	public Boolean SendDataToServer(String regId) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Each value is URL-encoded as a query parameter. A preference that was never saved is
		// sent as an empty string, or as "false" for News.
		String url = Uri.parse(REGISTER_URL).buildUpon()
				.appendQueryParameter("ProductCode", productCode)
				.appendQueryParameter("RegId", regId)
				.appendQueryParameter("Name", prefs.getString(NAME, ""))
				.appendQueryParameter("Location", prefs.getString(LOCATION, ""))
				.appendQueryParameter("Email", prefs.getString(EMAIL, ""))
				.appendQueryParameter("News", String.valueOf(prefs.getBoolean(NEWS, false)))
				.build().toString();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Any status other than 200 counts as a refusal, and the body is not read.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				String answer = reader.readLine();
				reader.close();
				// Only the first line of the body counts; for example, " TRUE " is taken as
				// success, and an empty body as failure.
				return answer != null && answer.trim().equalsIgnoreCase("true");
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
