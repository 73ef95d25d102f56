/*
 * Checks a first launch with no server data: the quality dialog, the choice stored as "3G/Wi-Fi"
 * under STREAMING_QUALITY, and BaseAct showing the app name and six bundled songs. A second test
 * checks that AudioModelClass keeps its video and thumbnail links through a Parcel.
 */
package com.galvatia.thirtyanupjalotatophits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.brabelor.musiclib.v2.BaseAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void firstRunAsksQualityAndListsBundledSongs() throws Exception {
		Host.boot(null);
		Host.launch(true);
		AlertDialog quality = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Select Default Audio Quality", org.robolectric.Shadows.shadowOf(quality).getTitle());
		// Item 1 is the 3G/Wi-Fi choice, stored as that text.
		org.robolectric.Shadows.shadowOf(quality).clickOnItem(1);
		assertEquals("Default audio quality set successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("3G/Wi-Fi", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("com.brabelor.musiclib.STREAMING_QUALITY", ""));

		BaseAct base = Host.startNext(BaseAct.class);
		List<String> texts = Host.texts(base.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains(base.getString(R.string.app_name)));
		RecyclerView songs = (RecyclerView) base.findViewById(R.id.xrclvwSongs);
		// Six bundled songs are listed when no server data is served.
		assertEquals(6, songs.getAdapter().getItemCount());
		assertTrue(texts.toString(), texts.contains("Morning Prayer"));
	}

	@Test
	public void aSongKeepsItsLinksThroughAParcel() {
		AudioModelClass song = new AudioModelClass();
		song.setTitle("Morning Prayer");
		song.setTLink("http://songserver.example/thumb.png");
		song.setVLink("http://songserver.example/video.mp4");
		android.os.Parcel parcel = android.os.Parcel.obtain();
		song.writeToParcel(parcel, 0);
		// Rewinds the parcel; without this, createFromParcel would start reading at the end of
		// what was written.
		parcel.setDataPosition(0);
		AudioModelClass copy = (AudioModelClass) AudioModelClass.CREATOR.createFromParcel(parcel);
		assertEquals("http://songserver.example/video.mp4", copy.getVLink());
		assertEquals("http://songserver.example/thumb.png", copy.getTLink());
	}
}
