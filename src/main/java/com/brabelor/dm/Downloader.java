package com.brabelor.dm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one URL over HTTP into folder/fileName on its own thread, reporting percent progress and
 * its status to the DownloadManager. The data goes to a ".part" file that is renamed once whole, so
 * a paused or cancelled download leaves no file under the final name; a resumed one starts again.
 */
public class Downloader implements Runnable {

	public enum DownloadStatus {
		STARTED, PAUSED, CANCELLED, FAILED, COMPLETED
	}

	final DownloadManager manager;
	final String strUrl;
	final File file;
	volatile DownloadManager.Status status = DownloadManager.Status.IN_QUEUE;
	volatile boolean bStop;
	volatile int progress;

	Downloader(DownloadManager manager, String strUrl, String folder, String fileName) {
		this.manager = manager;
		this.strUrl = strUrl;
		this.file = new File(folder, fileName);
	}

	public String getFilePath() {
		return file.getAbsolutePath();
	}

	void start() {
		bStop = false;
		status = DownloadManager.Status.IN_PROGRESS;
		manager.report(this, DownloadStatus.STARTED);
		new Thread(this, "Downloader " + strUrl).start();
	}

	/** Stops the transfer; the download stays listed and resumes from the start. */
	public void pause() {
		if (status == DownloadManager.Status.IN_PROGRESS || status == DownloadManager.Status.IN_QUEUE) {
			bStop = true;
			status = DownloadManager.Status.PAUSED;
			manager.report(this, DownloadStatus.PAUSED);
		}
	}

	void cancel() {
		bStop = true;
		status = DownloadManager.Status.NOT_DOWNLOADED;
		manager.report(this, DownloadStatus.CANCELLED);
	}

	@Override
	public void run() {
		File part = new File(file.getPath() + ".part");
		HttpURLConnection connection = null;
		try {
			file.getParentFile().mkdirs();
			connection = (HttpURLConnection) new URL(strUrl).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + strUrl);
			}
			long total = connection.getContentLengthLong();
			long done = 0;
			byte[] buffer = new byte[8192];
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				int n;
				while (!bStop && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					int percent = total > 0 ? (int) (done * 100 / total) : 0;
					if (percent != progress) {
						progress = percent;
						manager.reportProgress(this, percent);
					}
				}
			}
			if (bStop) {
				part.delete();
			} else if (part.renameTo(file)) {
				progress = 100;
				manager.finished(this, true);
			} else {
				throw new java.io.IOException("cannot write " + file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			part.delete();
			if (!bStop) {
				manager.finished(this, false);
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
