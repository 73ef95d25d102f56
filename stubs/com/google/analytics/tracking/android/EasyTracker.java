// Stand-in for Google Analytics v3 (no analytics service here): keeps the fields set and logs each hit.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class EasyTracker {

	private static EasyTracker instance;

	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	private EasyTracker() {
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public synchronized void set(String key, String value) {
		fields.put(key, value);
	}

	public synchronized void send(Map<String, String> hit) {
		Map<String, String> all = new LinkedHashMap<String, String>(fields);
		all.putAll(hit);
		Log.i("EasyTracker", "hit " + all);
	}
}
