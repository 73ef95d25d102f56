/*
 * Forwards debug and error messages to Android's Log under the caller's tag.
 */
package com.brabelor.musiclib.utilities;

import android.util.Log;

/**
 * The library's log.
 */
public class MyLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
