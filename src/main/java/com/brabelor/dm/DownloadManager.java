/*
 * Keeps one process-wide queue of Downloaders and decides when each starts. addToDownloadList and
 * resumeAllDownload leave entries IN_QUEUE and call startQueued, which fills free slots up to
 * maxNumDownload. Each Downloader runs on its own thread and calls back report, reportProgress or
 * finished; these post to the main handler, so completion edits and activity callbacks run on the
 * main thread. Every finish calls startQueued again, so queued entries start as slots free up. The
 * activity field, set by DownloadActivity, is the only listener.
 */
package com.brabelor.dm;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * The app's one download queue. Listed downloads (queued, running or paused) run at most
 * maxNumDownload at a time; a finished one leaves the list and its file path is kept in
 * preferences, so it stays COMPLETE across restarts. Status changes and progress reach the
 * DownloadActivity in front, on the main thread.
 */
public class DownloadManager {

	public enum Status {
		NOT_DOWNLOADED, IN_QUEUE, IN_PROGRESS, PAUSED, FAILED, COMPLETE
	}

	static DownloadManager instance;
	final SharedPreferences completed;
	final Handler mainHandler = new Handler(Looper.getMainLooper());
	final ArrayList<Downloader> downloadList = new ArrayList<Downloader>();
	final Context context;
	DownloadActivity activity;
	int maxNumDownload = 1;
	boolean bAutoStart, bBackground, bCellular;

	private DownloadManager(Context context) {
		this.context = context.getApplicationContext();
		completed = this.context.getSharedPreferences("com.brabelor.dm.COMPLETED", Context.MODE_PRIVATE);
	}

	/**
	 * A new instance, with an empty list, replaces the stored one whenever the caller's
	 * application context differs from it; either way the caller becomes the registered activity.
	 */
	static DownloadManager getInstance(DownloadActivity activity) {
		if (instance == null || instance.context != activity.getApplicationContext()) {
			instance = new DownloadManager(activity);
		}
		instance.activity = activity;
		return instance;
	}

	public void setDownloadBackgroud(boolean bBackground) {
		this.bBackground = bBackground;
	}

	public void setDownloadCellular(boolean bCellular) {
		this.bCellular = bCellular;
	}

	public void setDownloadAutoStart(boolean bAutoStart) {
		this.bAutoStart = bAutoStart;
	}

	public void setMaxNumDownload(int maxNumDownload) {
		this.maxNumDownload = maxNumDownload;
	}

	public ArrayList<Downloader> getDownloadList() {
		return downloadList;
	}

	private Downloader find(String strUrl) {
		for (Downloader downloader : downloadList) {
			if (downloader.strUrl.equals(strUrl)) {
				return downloader;
			}
		}
		return null;
	}

	/**
	 * A listed download reports its live status; otherwise a key in the completed preferences
	 * means COMPLETE. Because finished removes failed entries, a failed URL reads NOT_DOWNLOADED
	 * afterwards unless an earlier success stored it.
	 */
	public Status getStatus(String strUrl) {
		Downloader downloader = strUrl == null ? null : find(strUrl);
		if (downloader != null) {
			return downloader.status;
		}
		return completed.contains(strUrl) ? Status.COMPLETE : Status.NOT_DOWNLOADED;
	}

	public String getFilePath(String strUrl) {
		Downloader downloader = strUrl == null ? null : find(strUrl);
		// The completed preferences map URL to absolute file path, so a URL that is neither listed
		// nor ever finished yields null.
		return downloader != null ? downloader.getFilePath() : completed.getString(strUrl, null);
	}

	public void addToDownloadList(String strUrl, String folder, String fileName) {
		// A URL already listed is ignored whatever its status, so a PAUSED entry is resumed with
		// resumeAllDownload rather than re-added.
		if (find(strUrl) != null) {
			return;
		}
		Downloader downloader = new Downloader(this, strUrl, folder, fileName);
		downloadList.add(downloader);
		// The new entry starts IN_QUEUE; without bAutoStart it waits until resumeAllDownload,
		// cancel or another download's finish calls startQueued.
		notifyStatus(downloader);
		if (bAutoStart) {
			startQueued();
		}
	}

	/** Stops a listed download and takes it off the list. */
	public void cancel(String strUrl) {
		Downloader downloader = find(strUrl);
		if (downloader != null) {
			// A cancelled download's thread sees bStop and never calls finished, so the entry is
			// removed here, and startQueued then hands its slot to the next queued one.
			downloadList.remove(downloader);
			downloader.cancel();
			startQueued();
		}
	}

	public static void resumeAllDownload() {
		if (instance != null) {
			for (Downloader downloader : instance.downloadList) {
				// Only PAUSED entries are requeued; failed ones have already left the list in
				// finished.
				if (downloader.status == Status.PAUSED) {
					downloader.status = Status.IN_QUEUE;
				}
			}
			instance.startQueued();
		}
	}

	void pauseAll() {
		for (Downloader downloader : downloadList) {
			downloader.pause();
		}
	}

	private void startQueued() {
		// On a mobile connection with cellular downloads off nothing starts; queued entries wait
		// for a later startQueued call.
		if (!bCellular && isOnMobileNetwork()) {
			return;
		}
		// Downloads already running count against the limit. Example: maxNumDownload 2, one
		// IN_PROGRESS and three IN_QUEUE gives running 1, so only the first queued entry starts.
		int running = 0;
		for (Downloader downloader : downloadList) {
			if (downloader.status == Status.IN_PROGRESS) {
				running++;
			}
		}
		for (Downloader downloader : new ArrayList<Downloader>(downloadList)) {
			// Entries are walked in list order, so the earliest-added queued downloads start
			// first.
			if (running < maxNumDownload && downloader.status == Status.IN_QUEUE) {
				downloader.start();
				running++;
			}
		}
	}

	private boolean isOnMobileNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Only TYPE_MOBILE counts; with no active network this returns false and startQueued goes
		// on starting downloads.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * Called on the download thread. The activity is read when the post runs, so progress goes to
	 * whichever activity is registered then, or is dropped if none is.
	 */
	void reportProgress(final Downloader downloader, final int percent) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (activity != null) {
					activity.onItemDownloadProgressChanged(downloader.strUrl, percent);
				}
			}
		});
	}

	void report(final Downloader downloader, final Downloader.DownloadStatus downloadStatus) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				announce(downloader, downloadStatus);
			}
		});
	}

	/** Called on the download's thread once it ends by itself. */
	void finished(final Downloader downloader, final boolean success) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The list is edited here on the main thread, not on the download thread that
				// reported the finish.
				downloadList.remove(downloader);
				if (success) {
					downloader.status = Status.COMPLETE;
					// The stored URL and path are what getStatus and getFilePath read once the
					// entry has left the list, including after a restart.
					completed.edit().putString(downloader.strUrl, downloader.getFilePath()).commit();
				} else {
					downloader.status = Status.FAILED;
				}
				announce(downloader, success ? Downloader.DownloadStatus.COMPLETED : Downloader.DownloadStatus.FAILED);
				// Frees this download's slot for the next IN_QUEUE entry.
				startQueued();
			}
		});
	}

	/** Tells the activity in front of the download's event, then of its status. */
	private void announce(Downloader downloader, Downloader.DownloadStatus downloadStatus) {
		if (activity != null) {
			activity.onDownloadStatusChanged(downloadStatus, downloader.strUrl, downloader.getFilePath());
		}
		notifyStatus(downloader);
	}

	private void notifyStatus(Downloader downloader) {
		if (activity != null) {
			activity.onDownloadStatusChanged(downloader.status, downloader.strUrl, downloader.getFilePath());
		}
	}
}
