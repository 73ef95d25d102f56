/*
 * Wraps the EasyTracker analytics library behind one shared instance, so activities can send event
 * hits and screen-view hits. Each activity passes itself to getInstance, which rebinds the shared
 * instance to that activity. It then calls onStart and onStop from its own lifecycle methods. Each
 * of those sends a screen view named after the screen, with a Started or Stopped suffix.
 */
package com.brabelor.rateus;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class AnalyticsHelper {
	String strGoogle_Analytics_ID;
	Context context;
	Activity activity;

	/**
	 * Single static instance for the whole process; it holds whichever activity last called
	 * getInstance.
	 */
	static AnalyticsHelper analyticsHelper;

	private AnalyticsHelper(Activity activity) {
		super();
		context = activity;
		this.activity = activity;

	}

	public static AnalyticsHelper getInstance(Activity activity) {

		// The instance is reused, but its activity and context are replaced, so later tracker
		// calls run against the caller's context and not the first caller's.
		if (analyticsHelper != null) {
			analyticsHelper.activity = activity;
			analyticsHelper.context = activity;
			return analyticsHelper;
		} else {
			analyticsHelper = new AnalyticsHelper(activity);
			return analyticsHelper;
		}
	}

	public void TrackEvent(String category, String action, String label,
			Long value) {

		if (analyticsHelper != null) {
			// Uses the static instance's context, which is the activity that last called
			// getInstance.
			EasyTracker.getInstance(analyticsHelper.context).send(MapBuilder
				      .createEvent(category,     // Event category (required)
				                   action,  // Event action (required)
				                   label,   // Event label
				                   value)            // Event value
				      .build()
				     );
		}

	}

	/**
	 * Sets the screen-name field on the tracker and then sends an app-view hit, which carries that
	 * name.
	 */
	public void TrackScreenStarted(String ScreenName) {

		// Get tracker.
		EasyTracker easyTracker = EasyTracker.getInstance(activity);
		// Set screen name.
		easyTracker.set("&cd", ScreenName + " Screen Started");
		// Send a screen view.
		easyTracker.send(MapBuilder.createAppView().build());

	}

	public void TrackScreenStopped(String ScreenName) {

		// Get tracker.
		EasyTracker easyTracker = EasyTracker.getInstance(activity);
		// Set screen name.
		easyTracker.set("&cd", ScreenName + " Screen Stopped");
		// Send a screen view.
		easyTracker.send(MapBuilder.createAppView().build());

	}

	/**
	 * Stores the ID on the shared instance; only the screen name is passed on to the tracker.
	 */
	public void onStart(String google_analytics_id, String strScreenName) {
		analyticsHelper.strGoogle_Analytics_ID = google_analytics_id;

		TrackScreenStarted(strScreenName);
	}

	public void onStop(String screenname) {

		TrackScreenStopped(screenname);
	}
}
