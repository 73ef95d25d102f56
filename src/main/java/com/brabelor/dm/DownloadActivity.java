/*
 * Registers an activity as the DownloadManager's only listener. Whichever activity last resumed or
 * called getDownloadManager gets the callbacks. An activity clears that link on destroy only if it
 * still holds it. Leaving the screen pauses every listed download unless background downloading is
 * on.
 */
package com.brabelor.dm;

import android.support.v7.app.AppCompatActivity;

/**
 * An activity that downloads through the app's DownloadManager and hears about its downloads
 * while in front. Subclasses override the three callbacks.
 */
public class DownloadActivity extends AppCompatActivity {

	public DownloadManager getDownloadManager() {
		return DownloadManager.getInstance(this);
	}

	public void onDownloadStatusChanged(DownloadManager.Status status, String strFileURL, String filePath) {
	}

	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String strFileURL, String filePath) {
	}

	public void onItemDownloadProgressChanged(String strFileURL, int progress) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (DownloadManager.instance != null) {
			DownloadManager.instance.activity = this;
		}
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps a newer activity, which may have registered in its own onResume
		// before this one is destroyed, from losing its callbacks.
		if (DownloadManager.instance != null && DownloadManager.instance.activity == this) {
			DownloadManager.instance.activity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (DownloadManager.instance != null && !DownloadManager.instance.bBackground) {
			DownloadManager.instance.pauseAll();
		}
	}
}
