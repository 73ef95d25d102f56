/*
 * Plays songs from BaseAct's list and checks the mini player, the full PlayerAct, the
 * notification, exit and phone calls. Host makes every source decode as a 200 s song. Host.play
 * advances the main looper so that preparing, position updates and song completion all happen.
 * PlayerAct does not drive playback itself: each of its buttons finishes it with a result code,
 * and the test hands that code back to BaseAct. State lives in BaseAct statics (mediaPlayer,
 * iPosition, alBaseAudio, repeat flags, downloadManager), so a rebuilt screen over the same
 * statics sees the same player.
 */
package com.galvatia.thirtyanupjalotatophits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.PlayerAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Playing songs: the song list, mini player, full player, notification, exit and phone calls. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	BaseAct base;

	/**
	 * The mini player's song title.
	 */
	String title() {
		return ((TextView) base.findViewById(R.id.xtxtvwBaseTitle)).getText().toString();
	}

	/**
	 * Shows pause while playing and playbottombar while paused.
	 */
	int playIcon() {
		return Host.image(base.findViewById(R.id.ximgvwPlayPause));
	}

	/**
	 * One second of looper time after a click lets the player prepare and the views update.
	 */
	void click(int id) {
		base.findViewById(id).performClick();
		Host.play(1000);
	}

	/**
	 * The notification NotificationService posts under its id; exiting the app removes it.
	 */
	Notification nowPlaying() {
		NotificationManager manager = (NotificationManager) base.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(NotificationService.NOTIFICATION_ID);
	}

	@Test
	public void tappedRowPlaysAndTheFullPlayerDrivesTheMiniPlayer() throws Exception {
		base = Host.mainScreen();
		Host.row(base, R.id.xrclvwSongs, 1).performClick();
		Host.play(1000);
		assertEquals("Evening Aarti", title());
		assertEquals(R.drawable.pause, playIcon());
		// 200000 ms from Host's media info is 3 min 20 s, shown as "03:20".
		assertEquals("03:20", ((TextView) base.findViewById(R.id.xtxtvwTotalTime)).getText().toString());
		TextView playing = (TextView) Host.row(base, R.id.xrclvwSongs, 1).findViewById(R.id.xtxtvwSongTitle);
		assertEquals(base.getResources().getColor(R.color.top_color), playing.getCurrentTextColor());
		TextView other = (TextView) Host.row(base, R.id.xrclvwSongs, 0).findViewById(R.id.xtxtvwSongTitle);
		// Only the playing row is coloured top_color; the others stay black.
		assertEquals(Color.BLACK, other.getCurrentTextColor());
		assertEquals("Now Playing - Evening Aarti", shadowOf(nowPlaying()).getContentText());

		// Tapping a row also starts PlayerAct; startNext fails if another activity comes next.
		PlayerAct player = Host.startNext(PlayerAct.class);
		assertEquals("Evening Aarti", ((TextView) player.findViewById(R.id.xtxtvwBaseTitle)).getText().toString());
		int[] buttons = { R.id.ximgvwPlayPause, R.id.ximgvwPrev, R.id.ximgvwNext, R.id.ximgvwRepeat, R.id.ximgvwDownload };
		// Result codes match the buttons by index, e.g. ximgvwRepeat finishes with 106.
		int[] codes = { 101, 102, 103, 106, 104 };
		for (int i = 0; i < buttons.length; i++) {
			// Each PlayerAct finishes after one tap, so from the second button on showPlayer
			// reopens it for the current song.
			if (i > 0) {
				base.showPlayer(BaseAct.iPosition, BaseAct.alBaseAudio.get(BaseAct.iPosition));
				player = Host.startNext(PlayerAct.class);
			}
			player.findViewById(buttons[i]).performClick();
			assertTrue(player.isFinishing());
			assertEquals(codes[i], shadowOf(player).getResultCode());
			// Delivers the code to BaseAct as the system would when PlayerAct returns.
			shadowOf(base).receiveResult(player.getIntent(), codes[i], null);
			Host.play(1000);
			switch (codes[i]) {
			case 101:
				assertFalse(BaseAct.mediaPlayer.isPlaying());
				assertEquals(R.drawable.playbottombar, playIcon());
				break;
			// Previous moves from row 1 to row 0, and next then moves back.
			case 102:
				assertEquals("Morning Prayer", title());
				break;
			case 103:
				assertEquals("Evening Aarti", title());
				break;
			// From off, one repeat press turns on repeat-one.
			case 106:
				assertTrue(BaseAct.bRepeatOne);
				break;
			default:
				// Download starts for the playing song, so its status leaves NOT_DOWNLOADED.
				assertTrue(BaseAct.downloadManager.getStatus(BaseAct.strSongURL) != DownloadManager.Status.NOT_DOWNLOADED);
			}
		}
	}

	@Test
	public void miniPlayerControls() throws Exception {
		base = Host.mainScreen();
		// With nothing playing, the first tap starts the first song.
		click(R.id.ximgvwPlayPause);
		assertEquals("Morning Prayer", title());
		click(R.id.ximgvwPlayPause);
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		click(R.id.ximgvwPlayPause);
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		// Previous from the first song wraps to the last, "Lamp of Devotion", and next wraps back.
		click(R.id.ximgvwPrev);
		assertEquals("Lamp of Devotion", title());
		click(R.id.ximgvwNext);
		assertEquals("Morning Prayer", title());

		SeekBar seekBar = (SeekBar) base.findViewById(R.id.xskBar);
		// Seeks as a user drag to 100000 ms; the position must then be at least 100 s.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 100000, true);
		Host.idle();
		assertTrue("at " + BaseAct.mediaPlayer.getCurrentPosition(), BaseAct.mediaPlayer.getCurrentPosition() >= 100000);

		// Off: a finished song moves to the next one.
		Host.play(100000);
		assertEquals("Evening Aarti", title());
		// One: it plays again; the mode is saved and shown again by a new screen.
		click(R.id.ximgvwRepeat);
		// The repeat mode is saved in preferences, which is how a new BaseAct knows to show
		// repeat_once.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(base).getBoolean("bRepeatOne", false));
		Host.play(200000);
		assertEquals("Evening Aarti", title());
		BaseAct again = Robolectric.buildActivity(BaseAct.class, base.getIntent()).setup().get();
		assertEquals(R.drawable.repeat_once, Host.image(again.findViewById(R.id.ximgvwRepeat)));
		base = again;
		// All: the last song is followed by the first; then off again.
		click(R.id.ximgvwRepeat);
		assertEquals(R.drawable.repeat_all, Host.image(base.findViewById(R.id.ximgvwRepeat)));
		// Two steps back from row 1 reach the last song; when it ends, repeat-all wraps to the
		// first.
		click(R.id.ximgvwPrev);
		click(R.id.ximgvwPrev);
		assertEquals("Lamp of Devotion", title());
		Host.play(200000);
		assertEquals("Morning Prayer", title());
		// The third press turns repeat off, clearing both flags.
		click(R.id.ximgvwRepeat);
		assertFalse(BaseAct.bRepeatOne || BaseAct.bRepeatAll);

		// Radio replaces the song with AppConstants.strNonStopRadio; tapping again returns to the
		// song list's song.
		click(R.id.imgvRadio);
		assertEquals("Radio", title());
		assertEquals(AppConstants.strNonStopRadio, BaseAct.mediaPlayer.getStrDataSoure());
		assertEquals(R.drawable.radio_on, Host.image(base.findViewById(R.id.imgvRadio)));
		click(R.id.imgvRadio);
		assertEquals(R.drawable.radio_off, Host.image(base.findViewById(R.id.imgvRadio)));
		assertEquals("Morning Prayer", title());
	}

	@Test
	public void closedScreensStopTheirTimeUpdatesAndCallListener() throws Exception {
		base = Host.mainScreen();
		click(R.id.ximgvwPlayPause);
		base.showPlayer(BaseAct.iPosition, BaseAct.alBaseAudio.get(BaseAct.iPosition));
		ActivityController<PlayerAct> player = Robolectric.buildActivity(PlayerAct.class,
				shadowOf(base.getApplication()).getNextStartedActivity()).setup();
		TextView time = (TextView) player.get().findViewById(R.id.xtxtvwCurrTime);
		// After PlayerAct is destroyed, its current-time text must stop changing over 3 s of
		// looper time.
		player.pause().stop().destroy();
		String shown = time.getText().toString();
		Host.play(3000);
		assertEquals(shown, time.getText().toString());

		// A second BaseAct over the same statics shows the playing state.
		ActivityController<BaseAct> screen = Robolectric.buildActivity(BaseAct.class, base.getIntent()).setup();
		ImageView gonePlayButton = (ImageView) screen.get().findViewById(R.id.ximgvwPlayPause);
		Host.play(1000);
		assertEquals(R.drawable.pause, Host.image(gonePlayButton));
		screen.pause().stop().destroy();
		TelephonyManager phone = (TelephonyManager) base.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call after that screen is destroyed pauses playback and updates the live
		// screen, but the destroyed screen's button keeps pause.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		Host.idle();
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		assertEquals(R.drawable.playbottombar, playIcon());
		assertEquals(R.drawable.pause, Host.image(gonePlayButton));
	}

	@Test
	public void exitAsksAndStopsTheSong() throws Exception {
		base = Host.mainScreen();
		click(R.id.ximgvwPlayPause);
		// The reference is kept because exiting sets BaseAct.mediaPlayer to null.
		MediaPlayer player = BaseAct.mediaPlayer;
		base.onBackPressed();
		// The negative answer keeps the song playing and the screen open.
		Host.tap(Host.waitForDialog("Are you sure you want to exit?"), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(player.isPlaying());
		assertFalse(base.isFinishing());

		base.onBackPressed();
		// The positive answer stops the player, clears the static, removes the notification and
		// finishes the screen.
		Host.tap(Host.waitForDialog("Are you sure you want to exit?"), DialogInterface.BUTTON_POSITIVE);
		assertFalse(player.isPlaying());
		assertNull(BaseAct.mediaPlayer);
		assertNull(nowPlaying());
		assertTrue(base.isFinishing());
	}

	@Test
	public void phoneCallsPauseAndResume() throws Exception {
		base = Host.mainScreen();
		click(R.id.ximgvwPlayPause);
		TelephonyManager phone = (TelephonyManager) base.getSystemService(Context.TELEPHONY_SERVICE);
		// An off-hook call pauses playback, and returning to idle resumes it.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		Host.idle();
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		Host.idle();
		assertTrue(BaseAct.mediaPlayer.isPlaying());

		// A ringing call also pauses, but the following idle state leaves the song paused with the
		// playbottombar icon.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		Host.idle();
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		Host.idle();
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		assertEquals(R.drawable.playbottombar, playIcon());
	}
}
