package com.brabelor.pushnotification.android;

/**
 * Names shared by the push library and the app: the broadcast action and extra that carry a push
 * message to the app's receiver, and the preference keys under which the app saves its icon, name
 * and first screen.
 */
public class GCMIntentService {
	public static final String NOTIFICATION_MESSAGE = "com.brabelor.pushnotification.android.NOTIFICATION_MESSAGE";
	public static final String APP_ICON_RES_ID = "com.brabelor.pushnotification.android.APP_ICON_RES_ID";
	public static final String APP_NAME = "com.brabelor.pushnotification.android.APP_NAME";
	public static final String FIRST_CLASS = "com.brabelor.pushnotification.android.FIRST_CLASS";
}
