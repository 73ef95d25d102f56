package com.brabelor.musiclib.helper;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Runs beside the player screens so that the "Now Playing" notification (NOTIFICATION_ID) is
 * removed when the user swipes the app's task away.
 */
public class NotificationService extends Service {
	public static final int NOTIFICATION_ID = 1001;

	public class NoteBinder extends Binder {
		public NotificationService service = NotificationService.this;
	}

	private final NoteBinder binder = new NoteBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
		stopSelf();
		super.onTaskRemoved(rootIntent);
	}
}
