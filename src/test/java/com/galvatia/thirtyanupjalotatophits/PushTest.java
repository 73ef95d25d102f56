/*
 * Exercises the push side of the app under Robolectric. It covers the device-token upload and user
 * registration that follow a launch, and the fields sent when phone state is denied. It also
 * covers the notification raised by an incoming push message, the UserRegistration form's send and
 * skip buttons, and how BaseAct reacts when created without its configuration. Server traffic is
 * checked through requests(), which searches the request strings recorded by Host.server by path.
 * The assertions therefore count and inspect outgoing URLs rather than responses.
 */
package com.galvatia.thirtyanupjalotatophits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.pushnotification.android.GCMIntentService;
import com.brabelor.pushnotification.android.UserRegistration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Push messages, the device token, the registration form and the restart of BaseAct. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns, in recorded order, every request whose text contains path; it is a substring match,
	 * so a path contained in a longer one counts both.
	 */
	List<String> requests(String path) {
		return Host.server.requests().stream().filter(r -> r.contains(path)).collect(Collectors.toList());
	}

	@Test
	public void deviceTokenIsSentOnceADay() throws Exception {
		Host.boot(null);
		Host.launch(true);
		// The registration time defaults to 0 when the key is absent, so a positive value is the
		// sign that the token upload has finished.
		Host.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).getLong(AppConstants.TOKEN_REGISTRATION_TIME, 0) > 0);
		List<String> tokens = requests("/api/Token/SetTokenUserData");
		assertEquals(1, tokens.size());
		// Only the prefix of tokenCode can be matched, because GCMRegistrar.register stores
		// "standin-" followed by a random UUID.
		assertTrue(tokens.get(0), tokens.get(0).contains("ProductCode=GALV50AJ&tokenCode=standin-"));
		// The size sent matches Robolectric's default w320dp-h470dp mdpi screen.
		assertTrue(tokens.get(0), tokens.get(0).contains("&ScreenWidth=320&ScreenHeight=470"));
		Host.waitFor(() -> requests("/api/User/Register").size() == 1);

		// A second launch runs right after the registration time was stored, so neither request
		// may repeat. The sleep and idle give any stray request time to be recorded before
		// counting.
		Host.launch(true);
		Thread.sleep(500);
		Host.idle();
		assertEquals(1, requests("/api/Token/SetTokenUserData").size());
		assertEquals(1, requests("/api/User/Register").size());
	}

	@Test
	public void tokenIsSentWithoutPhoneStateAndWithItsValuesEncoded() throws Exception {
		Host.boot(null);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Storage is granted but phone state is refused, so the device id cannot be read; the
		// account name's plus sign must reach the request as typed.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		shadowOf(AccountManager.get(app)).addAccount(new Account("asha+bhajan@mail.example", "com.google"));
		Host.launch(false);
		Host.waitFor(() -> requests("/api/Token/SetTokenUserData").size() == 1);
		String token = requests("/api/Token/SetTokenUserData").get(0);
		// With the permission refused, the device id goes out as the literal text null.
		assertTrue(token, token.contains("&DeviceId=null&"));
		assertTrue(token, token.contains("&email=asha+bhajan@mail.example&"));
	}

	@Test
	public void pushMessageShowsANotificationThatOpensTheApp() throws Exception {
		Host.boot(null);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A NOTIFICATION_MESSAGE broadcast with no extras must raise nothing; only the receive
		// action below does.
		app.sendBroadcast(new Intent(GCMIntentService.NOTIFICATION_MESSAGE).setPackage(app.getPackageName()));
		Host.idle();
		assertEquals(0, shadowOf(manager).getAllNotifications().size());

		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("message", "Five new bhajans added"));
		Host.idle();
		// The "message" extra becomes both the ticker text and the content shown in the custom
		// layout.
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Five new bhajans added", notification.tickerText.toString());
		assertEquals(R.layout.custom_notification, notification.contentView.getLayoutId());
		// getSavedIntent reads the intent wrapped in the PendingIntent, so this checks that
		// tapping the notification opens SplashAct.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashAct.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void registrationFormSendsOrSkips() throws Exception {
		Host.mainScreen();
		UserRegistration form = Robolectric.buildActivity(UserRegistration.class).setup().get();
		((EditText) form.findViewById(R.id.xpushedtName)).setText("Asha");
		((EditText) form.findViewById(R.id.xpushedtlocation)).setText("Pune");
		((EditText) form.findViewById(R.id.xpushedtEmaiId)).setText("asha@mail.example");
		// Registrations sent earlier are counted first, so the assertions concern only the form's
		// own request.
		int before = requests("/api/User/Register").size();
		form.findViewById(R.id.xpushbtnRegister).performClick();
		// The form finishes after sending, so waiting on isFinishing orders the request check
		// after the send.
		Host.waitFor(() -> form.isFinishing());
		List<String> sent = requests("/api/User/Register");
		assertEquals(before + 1, sent.size());
		// The expected RegId is read from UserRegistration's static field, so it is whatever id
		// the form used.
		assertTrue(sent.get(before), sent.get(before).contains("RegId=" + UserRegistration.regId + "&Name=Asha&Location=Pune&Email=asha@mail.example"));
		assertEquals(SplashAct.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		UserRegistration skipped = Robolectric.buildActivity(UserRegistration.class).setup().get();
		// Skip finishes the form and starts a next activity but sends nothing, so the count stays
		// at before + 1.
		skipped.findViewById(R.id.xpushbtnSkip).performClick();
		assertTrue(skipped.isFinishing());
		assertNotNull(shadowOf(skipped).getNextStartedActivity());
		assertEquals(before + 1, requests("/api/User/Register").size());
	}

	@Test
	public void baseActWithoutItsConfigurationRestartsTheApp() throws Exception {
		Host.boot(null);
		// Clearing BaseAct's configuration makes create() finish with result code 5 and restart
		// the app at SplashAct.
		BaseAct.initBaseEnt(null);
		ActivityController<BaseAct> broken = Robolectric.buildActivity(BaseAct.class).create();
		assertTrue(broken.get().isFinishing());
		assertEquals(5, shadowOf(broken.get()).getResultCode());
		Host.idle();
		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashAct.class.getName(), restart.getComponent().getClassName());
		broken.destroy();
		// The startAdsTimerInter log count is taken before three minutes pass on the main looper.
		// An unchanged count means the destroyed activity left no ad timer running.
		int timers = ShadowLog.getLogsForTag("startAdsTimerInter").size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		assertEquals(timers, ShadowLog.getLogsForTag("startAdsTimerInter").size());
		// After the restart, a new BaseAct must set up without finishing and must show its
		// toolbar.
		BaseAct again = Robolectric.buildActivity(BaseAct.class).setup().get();
		assertTrue(!again.isFinishing());
		assertNotNull(again.findViewById(R.id.xtoolbar));
	}
}
