/*
 * Checks the app's download path under Robolectric. Each test boots a fresh main screen through
 * Host, clicks a download icon on a song row or in the player, and waits on the shared
 * BaseAct.downloadManager until its list empties. Saved bytes are compared with the server's media
 * folder. The first-run quality choice decides both the storage folder ("HIGH" or "2G") and which
 * link is fetched. Some checks rebuild BaseAct after Host.resetStatics, so they read only state
 * that outlives the app's statics.
 */
package com.galvatia.thirtyanupjalotatophits;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.RingtoneManager;
import android.os.Environment;
import android.view.View;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.v2.BaseAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/** Downloading songs from their rows and the player, playing them from the file, ringtones. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * The server's copy of the songs, with the low-quality files under "low"; saved downloads must
	 * match these byte for byte.
	 */
	static final File MEDIA = new File("stubs/server-data/songserver.example/thirtyanupjalotatophits/media");
	/**
	 * The BaseAct on screen; replaced when a test rebuilds the activity after resetting statics.
	 */
	BaseAct base;

	/**
	 * Host.row scrolls and lays out the list first, so the holder exists even for rows off screen.
	 */
	View rowIcon(int position, int id) {
		return Host.row(base, R.id.xrclvwSongs, position).findViewById(id);
	}

	/**
	 * The "HIGH" folder is only right after first-run quality option 2, which Host.mainScreen
	 * picks.
	 */
	File downloaded(String name) {
		return new File(Environment.getExternalStorageDirectory(), base.getPackageName() + "/HIGH/" + name);
	}

	/**
	 * Waits for the list to drain, not for the file, because a finished download leaves the list;
	 * fails after Host.waitFor's 10 s.
	 */
	void download(int position) throws Exception {
		rowIcon(position, R.id.ximgvwListItemDownload).performClick();
		Host.waitFor(() -> BaseAct.downloadManager.getDownloadList().isEmpty());
	}

	@Test
	public void rowsDownloadIntoTheQualityFolder() throws Exception {
		base = Host.mainScreen();
		download(0);
		download(1);
		// Byte-for-byte comparison, so a partial or wrong-quality file fails here.
		assertArrayEquals(Files.readAllBytes(new File(MEDIA, "song01.mp3").toPath()),
				Files.readAllBytes(downloaded("song01.mp3").toPath()));
		assertTrue(downloaded("song02.mp3").exists());
		// A completed row swaps its download icon for a play/pause icon.
		assertEquals(View.GONE, rowIcon(0, R.id.ximgvwListItemDownload).getVisibility());
		assertEquals(View.VISIBLE, rowIcon(0, R.id.ximgvwListPlayPause).getVisibility());

		// Recorded as downloaded but the file is gone: the row offers it again and is told so.
		downloaded("song02.mp3").delete();
		rowIcon(1, R.id.ximgvwListItemDownload).performClick();
		// The toast is posted on the main looper, so it is idled before being read.
		Host.idle();
		assertEquals("Song Already Downloaded..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lowQualityStreamsAndDownloadsTheLowLink() throws Exception {
		// The version document is deleted so the app starts from its bundled songs, as in
		// Host.mainScreen, but quality option 0 is chosen instead.
		File dataDir = Host.boot(new File("stubs/server-data"));
		new File(dataDir, "songserver.example/thirtyanupjalotatophits/version.json").delete();
		Host.launch(true);
		Host.chooseQuality(0);
		base = Host.startNext(BaseAct.class);
		Host.row(base, R.id.xrclvwSongs, 0).performClick();
		// Tapping a row streams it, and the stored URL shows the low link was picked.
		assertEquals("http://songserver.example/thirtyanupjalotatophits/media/low/song01.mp3", BaseAct.strSongURL);
		download(1);
		assertArrayEquals(Files.readAllBytes(new File(MEDIA, "low/song02.mp3").toPath()), Files.readAllBytes(
				new File(Environment.getExternalStorageDirectory(), base.getPackageName() + "/2G/song02.mp3").toPath()));
	}

	@Test
	public void atMostFiveListedAndCancelStopsOne() throws Exception {
		base = Host.mainScreen();
		// A song server that never answers keeps downloads running.
		final List<Socket> held = new CopyOnWriteArrayList<>();
		// Port 0 binds any free port; accepted sockets are kept in held and closed in finally, and
		// closing the server socket ends the accept loop through its exception.
		try (ServerSocket silent = new ServerSocket(0)) {
			Thread accept = new Thread(() -> {
				try {
					while (true) {
						held.add(silent.accept());
					}
				} catch (Exception closed) {
				}
			});
			accept.start();
			// Sends the app's HTTP traffic to that silent port, so each download stays in
			// progress.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			for (int i = 0; i < 5; i++) {
				rowIcon(i, R.id.ximgvwListItemDownload).performClick();
			}
			Host.idle();
			assertEquals(5, BaseAct.downloadManager.getDownloadList().size());
			// A running download shows the row's progress bar.
			assertEquals(View.VISIBLE, rowIcon(0, R.id.xprogBarDownload).getVisibility());
			// A sixth download is refused with a toast instead of joining the list.
			rowIcon(5, R.id.ximgvwListItemDownload).performClick();
			Host.idle();
			assertEquals("we cannot add more than 5 files for downloading.", ShadowToast.getTextOfLatestToast());

			rowIcon(0, R.id.ximgvwDownloadCancel).performClick();
			// Cancel takes effect without idling, and the status, keyed by the song's link,
			// returns to NOT_DOWNLOADED.
			assertEquals(4, BaseAct.downloadManager.getDownloadList().size());
			String first = BaseAct.alBaseAudio.get(0).getStrSLink();
			assertEquals(DownloadManager.Status.NOT_DOWNLOADED, BaseAct.downloadManager.getStatus(first));
			assertEquals(View.VISIBLE, rowIcon(0, R.id.ximgvwListItemDownload).getVisibility());
		} finally {
			for (Socket socket : held) {
				socket.close();
			}
		}
	}

	@Test
	public void playingSongDownloadsAndPlaysFromItsFileAfterARestart() throws Exception {
		base = Host.mainScreen();
		Host.row(base, R.id.xrclvwSongs, 2).performClick();
		Host.play(1000);
		base.findViewById(R.id.ximgvwDownload).performClick();
		// Waits for both the file and an empty list, so the download is fully recorded before the
		// restart.
		Host.waitFor(() -> downloaded("song03.mp3").exists() && BaseAct.downloadManager.getDownloadList().isEmpty());

		Host.resetStatics();
		// Rebuilt over reset statics with the same intent; the ringtone icon shows the download
		// record survived.
		base = Robolectric.buildActivity(BaseAct.class, base.getIntent()).setup().get();
		assertEquals(View.VISIBLE, rowIcon(2, R.id.ximgvwRingtone).getVisibility());
		Host.row(base, R.id.xrclvwSongs, 2).performClick();
		Host.play(1000);
		// The data source is the local file path, so playback no longer streams.
		assertEquals(downloaded("song03.mp3").getAbsolutePath(), BaseAct.mediaPlayer.getStrDataSoure());
		assertTrue(BaseAct.mediaPlayer.isPlaying());
	}

	@Test
	public void downloadedSongBecomesTheRingtone() throws Exception {
		base = Host.mainScreen();
		download(3);
		// The ringtone is set through the media store; the toast quotes the song's title.
		rowIcon(3, R.id.ximgvwRingtone).performClick();
		assertEquals("'Song of Peace' Ringtone set successfully", ShadowToast.getTextOfLatestToast());
		assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(base, RingtoneManager.TYPE_RINGTONE));
	}
}
