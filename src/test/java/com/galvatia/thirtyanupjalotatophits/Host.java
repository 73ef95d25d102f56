package com.galvatia.thirtyanupjalotatophits;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.v2.BaseAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The device and user around the app under Robolectric: a fresh process (the app's statics reset),
 * a signing certificate, media the player can decode, mounted storage, the stand-in server as the
 * network, granted permissions, looper and background waits, dialogs and started activities.
 */
public class Host {
	public static StandInServer server;
	static final DataSource NO_MEDIA = DataSource.toDataSource("no media");

	/** A new process on a device whose network is the stand-in server serving a copy of dataDir. */
	public static File boot(File dataDir) throws Exception {
		resetStatics();
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[] { new Signature("30820125") };
		// Every address decodes to a 200 s song; a player with no media yet reads a duration of 0.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source == NO_MEDIA ? 0 : 200000, 10));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(NO_MEDIA));
		// The system binds NotificationService and hands back its binder.
		NotificationService service = Robolectric.setupService(NotificationService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotificationService.class),
				service.onBind(null));
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
		if (server != null) {
			server.stop();
		}
		File copy = Files.createTempDirectory("standin").toFile();
		if (dataDir != null) {
			copyTree(dataDir.toPath(), copy.toPath());
		}
		server = StandInServer.startAsProxy(copy);
		return copy;
	}

	/** The device's media store as an app targeting API 25 sees it: rows carry their file path. */
	public static class LegacyMediaStore extends ContentProvider {
		public final List<ContentValues> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			int before = rows.size();
			rows.removeIf(row -> args != null && args[0].equals(row.getAsString(MediaStore.MediaColumns.TITLE)));
			return before - rows.size();
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static void copyTree(final Path from, final Path to) throws IOException {
		for (Path p : (Iterable<Path>) Files.walk(from)::iterator) {
			Path target = to.resolve(from.relativize(p).toString());
			if (Files.isDirectory(p)) {
				Files.createDirectories(target);
			} else {
				Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** What a process restart resets: the app's static state. */
	static void resetStatics() throws Exception {
		Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
		Field downloads = com.brabelor.dm.DownloadManager.class.getDeclaredField("instance");
		downloads.setAccessible(true);
		downloads.set(null, null);
		BaseAct.mediaPlayer = null;
		BaseAct.alBaseAudio = null;
		BaseAct.alHomeItems = new ArrayList<>();
		BaseAct.iPosition = 0;
		BaseAct.strSongTitle = "";
		BaseAct.strSongURL = null;
		BaseAct.bSongPlaying = false;
		BaseAct.bSongPaused = true;
		BaseAct.isNonStopRadio = false;
		BaseAct.bMoreAppsClicked = false;
		BaseAct.bShowAds = false;
		BaseAct.downloadManager = null;
		BaseAct.progressMapBase.clear();
		SplashAct.timerStarted = false;
		unnamed.PrivacyPolicyDialog.privacyPolicyUrl = "";
		com.brabelor.musiclib.utilities.AppConstants.isCampgionAd = false;
		com.brabelor.musiclib.utilities.AppConstants.iAdsAfterTimeLimit = 60;
	}

	/** The user starts the app from the launcher and answers its permission request, if it asks. */
	public static SplashAct launch(boolean grant) {
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		Intent request = shadowOf(splash).peekNextStartedActivity();
		if (request != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) {
			shadowOf(splash).getNextStartedActivity();
			String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE };
			if (grant) {
				shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
			}
			int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
			splash.onRequestPermissionsResult(101, permissions, new int[] { result, result });
		}
		idle();
		return splash;
	}

	/** A first run to the main screen with the bundled songs, "HIGH" quality and the pop-up closed. */
	public static BaseAct mainScreen() throws Exception {
		File dataDir = boot(new File("stubs/server-data"));
		new File(dataDir, "songserver.example/thirtyanupjalotatophits/version.json").delete();
		launch(true);
		chooseQuality(2);
		BaseAct base = startNext(BaseAct.class);
		tap(waitForDialog("OK"), DialogInterface.BUTTON_POSITIVE);
		return base;
	}

	/** The row view at position of a RecyclerView on screen. */
	public static View row(Activity activity, int recyclerId, int position) {
		idle();
		android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) activity.findViewById(recyclerId);
		list.scrollToPosition(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** The user picks an entry of BaseAct's toolbar menu. */
	public static void menu(BaseAct base, String title) {
		android.support.v7.view.menu.MenuBuilder menu = new android.support.v7.view.menu.MenuBuilder(base);
		base.onCreateOptionsMenu(menu);
		android.view.Menu entries = menu.getItem(0).getSubMenu();
		for (int i = 0; i < entries.size(); i++) {
			if (entries.getItem(i).getTitle().toString().equals(title)) {
				base.onOptionsItemSelected(entries.getItem(i));
				idle();
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	/** The drawable resource an ImageView shows. */
	public static int image(View imageView) {
		return shadowOf(((android.widget.ImageView) imageView).getDrawable()).getCreatedFromResId();
	}

	/** Lets the player prepare and its position updates run for the given time. */
	public static void play(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	/** Picks an option of the first-run audio quality dialog. */
	public static void chooseQuality(int option) {
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
	}

	/** Taps a button of the dialog on screen. */
	public static void tap(Dialog dialog, int button) {
		if (dialog instanceof android.support.v7.app.AlertDialog) {
			((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
		} else {
			((android.app.AlertDialog) dialog).getButton(button).performClick();
		}
		idle();
	}

	/** Writes a version document the stand-in server serves. */
	public static void serveVersion(File dataDir, String testDocument) throws IOException {
		Files.copy(new File("src/test/resources/docs/" + testDocument).toPath(),
				new File(dataDir, "songserver.example/thirtyanupjalotatophits/version.json").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while background work goes on (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting");
	}

	public static Dialog waitForDialog(final String text) throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
		return ShadowDialog.getLatestDialog();
	}

	/** The next activity the app started, started as the system would. */
	public static <T extends Activity> T startNext(Class<T> type) throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts a view tree shows. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
