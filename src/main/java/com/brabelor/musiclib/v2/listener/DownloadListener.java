package com.brabelor.musiclib.v2.listener;

import com.brabelor.dm.Downloader;

/**
 * A screen that shows downloads; BaseAct forwards the download callbacks it gets to it.
 */
public interface DownloadListener {
	void onDownloadStatusChanged(Downloader.DownloadStatus status, String strFileURL, String filePath);

	void onItemDownloadProgressChanged(String strFileURL, int progress);
}
