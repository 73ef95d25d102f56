/*
 * Exercises the toolbar menu through Host.menu, which builds BaseAct's options menu and selects a
 * submenu entry by its title. Favourites are toggled on song rows and then shown in their own
 * RecyclerView. They survive Host.resetStatics and a rebuilt BaseAct, so they are kept outside the
 * app's statics. Other tests read the intents the screen starts (share chooser, links,
 * registration, rating) from a queue, one per read, so clicks and reads must alternate in the same
 * order.
 */
package com.galvatia.thirtyanupjalotatophits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.pushnotification.android.UserRegistration;
import com.brabelor.rateus.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The toolbar menu and its screens: favourites, settings, share, about us; the more-apps carousel. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	BaseAct base;

	/**
	 * The header names the screen shown: the app title on the song list, otherwise the menu
	 * screen's name.
	 */
	String header() {
		return ((TextView) base.findViewById(R.id.xtxtvwHeaderTitle)).getText().toString();
	}

	/**
	 * Idles first so the adapter reflects the latest favourite change before its count is read.
	 */
	int favourites() {
		Host.idle();
		return ((RecyclerView) base.findViewById(R.id.xrclvwFavouriteSongs)).getAdapter().getItemCount();
	}

	/**
	 * Removes and returns the oldest intent base started, so each call pairs with one click.
	 */
	Intent started() {
		return shadowOf(base).getNextStartedActivity();
	}

	@Test
	public void favouritesAreKeptListedAndPlayed() throws Exception {
		base = Host.mainScreen();
		Host.row(base, R.id.xrclvwSongs, 0).findViewById(R.id.ximgvwFavouriteIcon).performClick();
		Host.row(base, R.id.xrclvwSongs, 2).findViewById(R.id.ximgvwFavouriteIcon).performClick();
		// A favourited row's icon switches to the favorite_sel drawable.
		assertEquals(R.drawable.favorite_sel, Host.image(Host.row(base, R.id.xrclvwSongs, 2).findViewById(R.id.ximgvwFavouriteIcon)));
		// Plays row 2 so the favourites list can be checked for its highlight.
		Host.row(base, R.id.xrclvwSongs, 2).performClick();
		Host.play(1000);

		Host.menu(base, "Favourites");
		assertEquals("Favourites", header());
		assertEquals(2, favourites());
		// Favourites keep song-list order: rows 0 and 2 become entries 0 and 1, and the playing
		// one is coloured top_color.
		TextView playing = (TextView) Host.row(base, R.id.xrclvwFavouriteSongs, 1).findViewById(R.id.xtxtvwSongTitle);
		assertEquals("Temple Bells", playing.getText().toString());
		assertEquals(base.getResources().getColor(R.color.top_color), playing.getCurrentTextColor());
		assertEquals("Anup Jalota - Devotional Songs", ((TextView) Host.row(base, R.id.xrclvwFavouriteSongs, 1)
				.findViewById(R.id.xtxtvwSongArtist)).getText().toString());
		// Unfavouriting from the favourites list removes the entry at once.
		Host.row(base, R.id.xrclvwFavouriteSongs, 1).findViewById(R.id.ximgvwFavouriteIcon).performClick();
		assertEquals(1, favourites());
		Host.row(base, R.id.xrclvwFavouriteSongs, 0).performClick();
		Host.play(1000);
		// Tapping the remaining favourite plays row 0's song.
		assertEquals("Morning Prayer", ((TextView) base.findViewById(R.id.xtxtvwBaseTitle)).getText().toString());

		Host.resetStatics();
		base = Robolectric.buildActivity(BaseAct.class, base.getIntent()).setup().get();
		Host.menu(base, "Favourites");
		// After the simulated restart, only the one remaining favourite is listed.
		assertEquals(1, favourites());
	}

	@Test
	public void menuEntries() throws Exception {
		base = Host.mainScreen();
		Host.menu(base, "Settings");
		AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Audio Quality Options", shadowOf(settings).getTitle());
		// The dialog checks the current quality: 2, from Host.mainScreen.
		assertEquals(2, settings.getListView().getCheckedItemPosition());
		shadowOf(settings).clickOnItem(0);
		// Option 0 is stored as "2G/EDGE" under the preference key, but the toast says it only
		// applies after reopening the app.
		assertEquals("2G/EDGE", PreferenceManager.getDefaultSharedPreferences(base)
				.getString("com.brabelor.musiclib.STREAMING_QUALITY", ""));
		assertEquals("Please exit and re-open the app to apply new settings", ShadowToast.getTextOfLatestToast());

		Host.menu(base, "Share App");
		Intent chooser = started();
		assertEquals("Share via...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// Share wraps the real intent in a chooser; the text sits in the inner intent.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out Free '50 Anup Jalota Top Hits & Ringtones' app"));

		Host.menu(base, "About Us");
		assertEquals("About Us", header());
		// Back from About Us returns to the song list, whose header is the app title.
		base.onBackPressed();
		Host.idle();
		assertEquals("50 Anup Jalota Top Hits & Ringtones", header());
		Host.menu(base, "Favourites");
		// A fresh first run has no favourites.
		assertEquals(0, favourites());
	}

	@Test
	public void aboutUsLinks() throws Exception {
		base = Host.mainScreen();
		Host.menu(base, "About Us");
		assertEquals(base.getString(R.string.about_us_content),
				((TextView) base.findViewById(R.id.xtxtAboutText)).getText().toString());
		// Each logo opens a web page, while register and rate open the app's own activities.
		base.findViewById(R.id.ximgvwBrandLogo).performClick();
		assertEquals("http://www.developer.example", started().getDataString());
		base.findViewById(R.id.ximgvwClientLogo).performClick();
		assertEquals("http://www.client.example", started().getDataString());
		base.findViewById(R.id.ximgvwRegister).performClick();
		assertEquals(UserRegistration.class.getName(), started().getComponent().getClassName());
		base.findViewById(R.id.xtxtvwRateus).performClick();
		assertEquals(RateDialog.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void moreAppsCarousel() throws Exception {
		base = Host.mainScreen();
		View carousel = base.findViewById(R.id.xrclvwMoreApps);
		base.findViewById(R.id.xrelayMoreApps).performClick();
		assertEquals(View.VISIBLE, carousel.getVisibility());
		// Carousel icons show the more_app placeholder until loaded, so this waits for row 1's
		// image to change.
		Host.waitFor(() -> Host.image(Host.row(base, R.id.xrclvwMoreApps, 1).findViewById(R.id.ximgvwMoreAppsIcon))
				!= R.drawable.more_app);
		Host.row(base, R.id.xrclvwMoreApps, 1).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.example.devotional.two", started().getDataString());
		// A second tap on the same bar hides the carousel again.
		base.findViewById(R.id.xrelayMoreApps).performClick();
		assertEquals(View.GONE, carousel.getVisibility());
	}
}
