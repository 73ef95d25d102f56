/*
 * Turns the message extra of a received broadcast into a status-bar notification that reopens
 * SplashAct when tapped. showNotification wraps the text in a custom layout and posts it.
 */
package com.galvatia.thirtyanupjalotatophits;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RemoteViews;

import com.brabelor.pushnotification.android.GCMIntentService;

import java.util.Date;

public class NotificationMonitor extends BroadcastReceiver {
	
	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;

	private static void showNotification(Context aContext, String aMessage) {
        // Casting the millisecond clock to int keeps its low 32 bits. The value serves as both the
        // notification id and the PendingIntent request code, so posts at different milliseconds
        // neither replace each other nor share a PendingIntent.
        int notificationId = (int) new Date().getTime();

        long when = System.currentTimeMillis();
        NotificationManager mNM = (NotificationManager) aContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(R.drawable.music_note, aMessage, when);
        aContext.getString(R.string.app_name);

        Intent notificationIntent = new Intent(aContext, SplashAct.class);

        // Brings an existing SplashAct forward and closes the activities above it, instead of
        // stacking another copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(aContext, notificationId, notificationIntent, 0);

        RemoteViews contentView = new RemoteViews(aContext.getApplicationContext().getPackageName(), R.layout.custom_notification);
        contentView.setImageViewResource(R.id.notification_image, R.drawable.ic_launcher);
        contentView.setTextViewText(R.id.notification_text, aMessage);

        notification.contentView = contentView;
        notification.contentIntent = intent;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNM.notify(notificationId, notification);
    }

	@Override
	public void onReceive(final Context context, Intent intent) {
		try {
			// When the intent has no extras, getExtras returns null and the exception is caught
			// below, so no notification is shown.
			String message = intent.getExtras().getString(
					GCMIntentService.NOTIFICATION_MESSAGE);

			showNotification(context, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
