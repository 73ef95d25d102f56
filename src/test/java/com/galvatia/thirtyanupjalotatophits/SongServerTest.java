/*
 * Covers what depends on the song and version data served from stubs/server-data: newer songs, the
 * fallback to the six bundled songs, a forced update, a privacy policy shown once, ad settings
 * with ads that never fill, and the campaign page. Every test boots Host with that data, may swap
 * the version file with serveVersion, launches SplashAct and picks quality item 2. It then answers
 * the dialogs in the order they come: new songs, privacy policy, then BaseAct.
 */
package com.galvatia.thirtyanupjalotatophits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.PlayerAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** What rests on the song and version server: new songs, update, privacy policy, ads. */
@RunWith(RobolectricTestRunner.class)
public class SongServerTest {
	/**
	 * A path relative to the directory the tests run from.
	 */
	static final File SERVER_DATA = new File("stubs/server-data");
	/**
	 * The exact message waitForDialog looks for.
	 */
	static final String NEW_SONGS = "New Songs Available!! Would you like to view the New Songs?";

	/**
	 * Counts the rows of BaseAct's song list: 3 when the server's songs were taken, 6 for the
	 * bundled ones.
	 */
	static int rows(BaseAct base) {
		return ((RecyclerView) base.findViewById(R.id.xrclvwSongs)).getAdapter().getItemCount();
	}

	@Test
	public void newerVersionOffersTheServersSongs() throws Exception {
		Host.boot(SERVER_DATA);
		Host.launch(true);
		Host.chooseQuality(2);
		Host.tap(Host.waitForDialog(NEW_SONGS), DialogInterface.BUTTON_POSITIVE);
		Host.tap(Host.waitForDialog("Privacy Policy"), DialogInterface.BUTTON_POSITIVE);
		BaseAct base = Host.startNext(BaseAct.class);
		// Accepting the new songs replaces the bundled six with the server's three and stores the
		// server version, 2.0, under VERSION.
		assertEquals(3, rows(base));
		assertTrue(Host.texts(base.getWindow().getDecorView()).contains("New Dawn Bhajan"));
		assertEquals(2.0f, PreferenceManager.getDefaultSharedPreferences(base).getFloat("VERSION", 0), 0);
	}

	@Test
	public void bundledSongsWhenNotNewerOrServerDown() throws Exception {
		// version-old.json holds a version that is not newer, so no new-songs dialog appears and
		// the bundled six stay.
		Host.serveVersion(Host.boot(SERVER_DATA), "version-old.json");
		Host.launch(true);
		Host.chooseQuality(2);
		assertEquals(6, rows(Host.startNext(BaseAct.class)));
		assertFalse(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(NEW_SONGS));

		// With the server stopped, a relaunch must still reach the bundled six instead of failing.
		Host.server.stop();
		Host.launch(true);
		assertEquals(6, rows(Host.startNext(BaseAct.class)));
	}

	@Test
	public void thresholdVersionAsksForTheUpdate() throws Exception {
		Host.serveVersion(Host.boot(SERVER_DATA), "version-threshold.json");
		SplashAct splash = Host.launch(true);
		Host.chooseQuality(2);
		// At the threshold version an update dialog appears; accepting it opens the store page and
		// finishes SplashAct.
		Dialog update = Host.waitForDialog("A new version (2.1) of this app is available. Please update to continue.");
		assertTrue(Host.texts(update.getWindow().getDecorView()).contains("Update Available"));
		Host.tap(update, DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(splash).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=com.galvatia.thirtyanupjalotatophits",
				store.getDataString());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void privacyPolicyIsAcceptedOnce() throws Exception {
		Host.boot(SERVER_DATA);
		Host.launch(true);
		Host.chooseQuality(2);
		Host.tap(Host.waitForDialog(NEW_SONGS), DialogInterface.BUTTON_NEGATIVE);
		Dialog privacy = Host.waitForDialog("Privacy Policy");
		// The policy page is a WebView placed as the first child of the dialog's custom area.
		WebView page = (WebView) ((ViewGroup) privacy.findViewById(android.R.id.custom)).getChildAt(0);
		assertEquals("http://songserver.example/thirtyanupjalotatophits/privacy.html", shadowOf(page).getLastLoadedUrl());
		// Nothing may start before the policy is accepted.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		Host.tap(privacy, DialogInterface.BUTTON_POSITIVE);
		Host.startNext(BaseAct.class);

		// On the second launch no new policy dialog may show: the latest dialog is either the
		// earlier one or not showing.
		Host.launch(true);
		Host.startNext(BaseAct.class);
		assertTrue(privacy == ShadowDialog.getLatestDialog() || !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void adConfigurationAndNoFill() throws Exception {
		Host.serveVersion(Host.boot(SERVER_DATA), "version-ads.json");
		Host.launch(true);
		Host.chooseQuality(2);
		BaseAct base = Host.startNext(BaseAct.class);
		// The banner id and the 30-second interstitial interval come from version-ads.json into
		// AppConstants' static fields.
		assertEquals("ca-app-pub-0000000000000000/2000000001", AppConstants.ADMOB_BANNER_AD_UNIT_ID);
		assertEquals(30, AppConstants.iAdsAfterTimeLimit);
		// The banner's "no fill" hides its container.
		Host.idle();
		assertEquals(View.GONE, base.findViewById(R.id.xadView).getVisibility());
		// Each interstitial fails with "no fill" and re-arms the timer for the next one.
		ShadowLog.clear();
		// Two 30-second steps match the 30-second interval, giving two interstitial attempts that
		// each fail and re-arm the timer. They are counted by their EasyTracker log lines.
		for (int i = 0; i < 2; i++) {
			shadowOf(base.getMainLooper()).idleFor(Duration.ofSeconds(30));
		}
		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("EasyTracker");
		assertEquals(2, hits.stream().filter(h -> h.msg.contains("Home Screen Interstitial AdFailedToLoad")).count());
		// The full player's native ad fails too, and its container is hidden.
		PlayerAct player = Robolectric.buildActivity(PlayerAct.class,
				new Intent(base, PlayerAct.class).putExtra("SONG_TITLE", "Morning Prayer")).setup().get();
		Host.idle();
		// The player hides its native ad container as INVISIBLE, unlike the banner's GONE.
		assertEquals(View.INVISIBLE, player.findViewById(R.id.xlinlayNativeAdsContainer).getVisibility());
	}

	@Test
	public void campaignOpensAfterItsThresholdAndClosesBackToTheTimer() throws Exception {
		Host.serveVersion(Host.boot(SERVER_DATA), "version-campaign.json");
		Host.launch(true);
		Host.chooseQuality(2);
		BaseAct base = Host.startNext(BaseAct.class);
		// Twenty seconds reach the campaign threshold set in version-campaign.json, and
		// CampaignAds starts.
		shadowOf(base.getMainLooper()).idleFor(Duration.ofSeconds(20));
		CampaignAds campaign = Host.startNext(CampaignAds.class);
		WebView page = (WebView) campaign.findViewById(R.id.webView1);
		assertEquals("http://campaign.example/vote.aspx", shadowOf(page).getLastLoadedUrl());
		// Closing finishes the page and restarts the timer, so another 20 seconds bring the
		// campaign back.
		campaign.findViewById(R.id.ivcosedbtn).performClick();
		assertTrue(campaign.isFinishing());
		shadowOf(base.getMainLooper()).idleFor(Duration.ofSeconds(20));
		campaign = Host.startNext(CampaignAds.class);
		page = (WebView) campaign.findViewById(R.id.webView1);
		// Reaching the ThankYou page finishes the campaign without starting anything else.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://campaign.example/ThankYou.aspx");
		assertTrue(campaign.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
