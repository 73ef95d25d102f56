package com.brabelor.pushnotification.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives push messages from the push service (its "message" extra) and hands each one on to the
 * app as a NOTIFICATION_MESSAGE broadcast.
 */
public class GCMReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		if (message != null) {
			Intent notification = new Intent(GCMIntentService.NOTIFICATION_MESSAGE);
			notification.setPackage(context.getPackageName());
			notification.putExtra(GCMIntentService.NOTIFICATION_MESSAGE, message);
			context.sendBroadcast(notification);
		}
	}
}
