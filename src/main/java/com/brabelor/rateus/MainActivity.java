/*
 * Launcher screen that opens RateDialog when its button is pressed, and also once on its own after
 * a set number of opens. The open count is kept in default shared preferences under
 * "AppOpenCount". Each onCreate adds one until the count reaches the target, and the automatic
 * launch happens at that point.
 */
package com.brabelor.rateus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

/** The Class MainActivity. */
public class MainActivity extends Activity {

	/* 
	 * Typeface containing custom font information .
	 */
	Typeface typeface;
	
	/**
	 * Counts app opens and shows the RateDialog once the count reaches openCount.
	 */
	public void callRatingDialog(int openCount) {
		SharedPreferences getSharedPref = PreferenceManager
				.getDefaultSharedPreferences(MainActivity.this);
		try {
			int appOpenCount = getSharedPref.getInt(
					"AppOpenCount", 0);

			// Once the stored count equals openCount this block is skipped, so the automatic
			// launch happens once and the count stops growing. With openCount 5: a stored 3
			// becomes 4 and is saved, a stored 4 becomes 5, 5 is saved and the dialog starts, and
			// a stored 5 does nothing.
			if (openCount != appOpenCount) {

				appOpenCount++;
				if (openCount == appOpenCount) {
					SharedPreferences.Editor editor = getSharedPref
							.edit();
					editor.putInt("AppOpenCount",
							openCount);
					// commit writes synchronously, so the new count is stored before the dialog
					// starts.
					editor.commit();
					Intent intent = new Intent(MainActivity.this, RateDialog.class);
					// Extra keys must match those RateDialog reads: "packagename", "Appname" and
					// "FeedbackString".
					intent.putExtra("packagename", "com.fountain.puladeshpande");
					intent.putExtra("Appname", "Pu La Deshpande");
					intent.putExtra("FeedbackString",
							"Feedback & Rating");
					startActivity(intent);
				} else {
					SharedPreferences.Editor editor = getSharedPref
							.edit();
					editor.putInt("AppOpenCount", appOpenCount);
					editor.commit();
				}
			}
		} catch (Exception e) {
			// Any failure while reading or writing the count is only printed, so onCreate still
			// completes.
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		typeface = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		Button btnFeedbackRating = (Button) findViewById(R.id.xbtnFeedbackRating);
		btnFeedbackRating.setOnClickListener(new android.view.View.OnClickListener(){

			@Override
			public void onClick(View view) {
				
				// Same extras as the automatic launch, so both paths open an identical dialog.
				Intent intent = new Intent(MainActivity.this,
						RateDialog.class);
				intent.putExtra("packagename", "com.fountain.puladeshpande");
				intent.putExtra("Appname", "Pu La Deshpande");
				intent.putExtra("FeedbackString",
						"Feedback & Rating");
				startActivity(intent);
			}
			
		});
		// Runs on every onCreate, so each time the activity is created counts as one open toward
		// the target of 5.
		callRatingDialog(5);
		
	}
	
}
