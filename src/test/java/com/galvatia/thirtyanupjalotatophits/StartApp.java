/*
 * Walks one full first run under Robolectric's native graphics on a 411 by 891 dp screen, printing
 * each screen's texts and saving it as a numbered PNG. start() answers each dialog in turn:
 * quality (item 1), new songs (No), privacy (Accept), then the first-run message. show() does the
 * printing and drawing for both activities and dialogs.
 */
package com.galvatia.thirtyanupjalotatophits;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brabelor.musiclib.v2.BaseAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user would, from the launcher (SplashAct) to the main screen, with the
 * stand-in song and token server (stubs/server-data) as its network. Prints what each screen shows
 * and saves a PNG of each under target/screens. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {
	/**
	 * Created on the first save.
	 */
	static final File SCREENS = new File("target/screens");
	/**
	 * Running number that makes the saved files sort in the order they were taken.
	 */
	int shot;

	@Test
	public void start() throws Exception {
		Host.boot(new File("stubs/server-data"));
		System.out.println("== Launcher: SplashAct asks for storage and phone permissions; granted");
		SplashAct splash = Host.launch(true);

		AlertDialog quality = ShadowAlertDialog.getLatestAlertDialog();
		show("Audio quality dialog", quality);
		// Item 1 is 3G/Wi-Fi, as StartupTest also checks.
		org.robolectric.Shadows.shadowOf(quality).clickOnItem(1);
		System.out.println("-> picked 3G/Wi-Fi; toast: " + ShadowToast.getTextOfLatestToast());

		Dialog newSongs = Host.waitForDialog("New Songs Available!! Would you like to view the New Songs?");
		show("New songs dialog", newSongs);
		Host.tap(newSongs, DialogInterface.BUTTON_NEGATIVE);
		System.out.println("-> No. Continue");

		Dialog privacy = Host.waitForDialog("Privacy Policy");
		show("Privacy policy dialog", privacy);
		Host.tap(privacy, DialogInterface.BUTTON_POSITIVE);
		System.out.println("-> Accept");

		BaseAct base = Host.startNext(BaseAct.class);
		// The first-run message is found by its OK button text.
		Dialog popUp = Host.waitForDialog("OK");
		show("First-run message", popUp);
		Host.tap(popUp, DialogInterface.BUTTON_POSITIVE);
		show("Main screen (BaseAct)", base);
		System.out.println("Token server requests: " + Host.server.requests());
	}

	/**
	 * Takes an Activity or a Dialog; any other object fails the cast.
	 */
	void show(String name, Object screen) throws Exception {
		View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView()
				: ((Dialog) screen).getWindow().getDecorView();
		System.out.println("== " + name + ": " + Host.texts(root));
		// A window never laid out has width 0, and a zero-size bitmap would throw, so it is
		// measured within 1080 by 2340 px and laid out at its measured size.
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		SCREENS.mkdirs();
		// Runs of non-word characters become underscores, so the first shot, "Audio quality
		// dialog", is saved as 1-Audio_quality_dialog.png.
		File png = new File(SCREENS, (++shot) + "-" + name.replaceAll("\\W+", "_") + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   saved " + png);
	}
}
