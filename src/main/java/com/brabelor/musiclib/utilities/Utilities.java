/*
 * Wraps a context for small app-wide checks and actions. Preferences use the default shared
 * preferences and are written with commit, which returns only after saving. At most one wait
 * dialog is referenced: showing a new one dismisses the last. Toasts go through a main-looper
 * Handler.
 */
package com.brabelor.musiclib.utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Network state, default preferences, toasts, the wait dialog and external storage checks. Toasts
 * are posted to the main thread, so background work may call them.
 */
public class Utilities {
	/** Space a download needs on external storage. */
	static final long MIN_FREE_SPACE = 10L * 1024 * 1024;
	Context context;
	ProgressDialog progressDialog;

	public Utilities(Context context) {
		this.context = context;
	}

	public boolean isOnline() {
		return isOnline(context);
	}

	public boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No active network, a network that isn't connected, or a null ConnectivityManager all
		// count as offline.
		return info != null && info.isConnected();
	}

	public String getFromPreferences(String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public boolean getFromPreferences(String key, boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}

	public void saveInPreferences(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public void saveInPreferences(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	public void showProgressDialog(Context context) {
		// Dismissing first keeps a second call from leaving an earlier dialog on screen with
		// nothing left to close it.
		hideProgressDialog();
		progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
	}

	public void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void showToast(final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showNetworkErrotToast(Context context) {
		showToast(AppConstants.NetworkNotAvailable);
	}

	public boolean isSDCardAvailable() {
		// Only the mounted, writable state counts; read-only media returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public boolean isFreeSpaceAvailableOnSDCard() {
		// Needs strictly more than MIN_FREE_SPACE, which is 10 × 1024 × 1024 = 10,485,760 bytes,
		// of usable space; exactly that amount returns false.
		return Environment.getExternalStorageDirectory().getUsableSpace() > MIN_FREE_SPACE;
	}
}
