/*
 * Shows three choices: the two lower ones open the Feedback form, and the top one opens the app's
 * store listing. If any extras are present, onCreate takes the package name, app name and title
 * from the intent, then binds the three clickable layouts to this activity's onClick. Each choice
 * logs an analytics event with its own label. onStart and onStop report the screen to
 * AnalyticsHelper using Feedback's shared tracking ID.
 */
package com.brabelor.rateus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The Class RateDialog. */
public class RateDialog extends Activity implements View.OnClickListener{

	TextView txtvwPoor, txtvwMedium, txtvwGood, txvwTitle, txvwRateus;
	/**
	 * Defaults used only when the activity is started with no extras at all.
	 */
	String strPackageName = "com.galvatia.thirtyanupjalotatophits",
			strAppName = "", strTitle = "50 Anup Jalota Top Hits & Ringtones";	
	LinearLayout linlayPoor, linlayMedium, linlayGood;
	AnimationDrawable frameAnimation;
	
	/**
	 * The function set up view for activity.
	 */
	private void setUpViews() {
		
		txvwTitle = (TextView) findViewById(R.id.xtxvwTitle);
		txtvwPoor = (TextView) findViewById(R.id.xtxtvwPoor);
		txtvwMedium = (TextView) findViewById(R.id.xtxtvwMedium);
		txtvwGood = (TextView) findViewById(R.id.xtxtvwGood);
		txvwRateus = (TextView) findViewById(R.id.xtxvwRateus);
		
		linlayPoor = (LinearLayout) findViewById(R.id.xlinlayPoor);
		linlayMedium = (LinearLayout) findViewById(R.id.xlinlayMedium);
		linlayGood = (LinearLayout) findViewById(R.id.xlinlayGood);

		linlayPoor.setOnClickListener(this);
		linlayMedium.setOnClickListener(this);
		linlayGood.setOnClickListener(this);
			
	}

	@Override
	public void onClick(View v) {
		// Compares view references, which match the layouts bound in setUpViews.
		if (v == linlayPoor) {
			AnalyticsHelper.getInstance(RateDialog.this).TrackEvent("Rate us dialog", "Smiley clicked", "Poor", null);
			Intent intent = new Intent(RateDialog.this, Feedback.class);
			// Passes app name and title to Feedback under the same keys Feedback reads.
			intent.putExtra("Appname", strAppName);
			intent.putExtra("FeedbackString", strTitle);
			startActivity(intent);

		} else if (v == linlayMedium) {
			AnalyticsHelper.getInstance(RateDialog.this).TrackEvent("Rate us dialog", "Smiley clicked", "Average", null);
			Intent intent = new Intent(RateDialog.this, Feedback.class);
			intent.putExtra("Appname", strAppName);
			intent.putExtra("FeedbackString", strTitle);
			startActivity(intent);

		} else if (v == linlayGood) {
			AnalyticsHelper.getInstance(RateDialog.this).TrackEvent("Rate us dialog", "Smiley clicked", "Good", null);
			String appPackageName = strPackageName;
				try {
					// Tries the https listing URL first, and retries with the market scheme only
					// if no activity can handle the first intent.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id="
									+ appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ appPackageName)));
				}
			}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate_us_dialog);
		Bundle extras = getIntent().getExtras();

		// When extras exist, each field takes the extra's value; Bundle.getString gives null for
		// an absent key.
		if (extras != null) {
			strPackageName = extras.getString("packagename");
			strAppName = extras.getString("Appname");
			strTitle = extras.getString("FeedbackString");
		}
		setUpViews();
	}
	
	@Override
	 public void onStart(){
	  super.onStart();
	  // Uses the static ID from Feedback, so both screens report under the same value.
	  AnalyticsHelper.getInstance(RateDialog.this).onStart(Feedback.ANALYTICS_ID, "Rate Dialog");  
	}
	
	@Override
	public void onStop(){
	 AnalyticsHelper.getInstance(RateDialog.this).onStop("Rate Dialog");
	  super.onStop();
	 }	
}
