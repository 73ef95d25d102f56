/*
 * Collects three star ratings, a priority and free-text comments, and hands them to an email app
 * as a plain-text message. onCreate reads an optional app name and title from the launching
 * intent, sets up the toolbar, then binds the views. Listeners copy each bar's rating into a
 * string field as it changes, and radio clicks set the priority. The submit button reads those
 * fields and the comment box at click time, logs an analytics event and fires an ACTION_SEND
 * intent. onStart and onStop report the screen to the shared AnalyticsHelper.
 */
package com.brabelor.rateus;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

/** The Class Feedback. */
public class Feedback extends AppCompatActivity implements View.OnClickListener{
	public static Typeface typeface;
	RatingBar ratingBarDesign, ratingBarContent, ratingBarTechnical;
	TextView txtvwSubtitleDesign, txtvwSubtitleContent, txtvwSubtitleTechnical, txtvwTechnical, txtvwContent, txtvwDesign, txtvwTitle;
	RadioButton radiobtnHigh, radiobtnMedium, radiobtnLow;
	EditText edtxtComments;
	Button btnSubmit;
	/**
	 * Rating strings stay "0" until the user moves a bar, so an untouched bar is reported as 0
	 * stars.
	 */
	String strRatedValueDesign = "0";
	String strRatedValueContent = "0";
	String strRatedValueTechnical = "0";
	/**
	 * Priority defaults to Low, which is what gets sent if no radio button is clicked.
	 */
	String strPrioirty = "Low";
	/**
	 * Recipient address placed in EXTRA_EMAIL of the outgoing message.
	 */
	String strEmailId = "apps@company.example";
	String strAppName = "";
	String strTitle = "";
	/**
	 * Screen-tracking ID passed to AnalyticsHelper.onStart, both here and from RateDialog; it
	 * starts empty.
	 */
	public static String ANALYTICS_ID = "";
	
	private void getRatingValues() {
		// get Rating Value Design
		ratingBarDesign
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// String.valueOf on the float rating gives text such as "3.5" or "4.0",
						// which is later placed before " Stars".
						strRatedValueDesign = String.valueOf(ratingBar
								.getRating());
					}
				});
		// get Rating Value Content
		ratingBarContent
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						strRatedValueContent = String.valueOf(ratingBar
								.getRating());
					}
				});
		// get Rating Value Technical
		ratingBarTechnical
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						strRatedValueTechnical = String.valueOf(ratingBar
								.getRating());
					}
				});
	}

	private void setUpViews() {

		ratingBarDesign = (RatingBar) findViewById(R.id.xratingBarDesign);
		ratingBarContent = (RatingBar) findViewById(R.id.xratingBarContent);
		ratingBarTechnical = (RatingBar) findViewById(R.id.xratingBarTechnical);

		txtvwSubtitleDesign = (TextView) findViewById(R.id.xtxtvwSubtitleDesign);
		txtvwSubtitleContent = (TextView) findViewById(R.id.xtxtvwSubtitleContent);
		txtvwSubtitleTechnical = (TextView) findViewById(R.id.xtxtvwSubtitleTechnical);

		txtvwDesign = (TextView) findViewById(R.id.xtxtvwDesign);
		txtvwContent = (TextView) findViewById(R.id.xtxtvwContent);
		txtvwTechnical = (TextView) findViewById(R.id.xtxtvwTechnical);

		txtvwTitle = (TextView) findViewById(R.id.xtxtvwTitle);
		// strTitle must already hold the extra, so onCreate reads the extras before calling this
		// method; without extras the title stays empty.
		txtvwTitle.setText(strTitle);
		
		edtxtComments = (EditText) findViewById(R.id.xedtxtComments);

		btnSubmit = (Button) findViewById(R.id.xbtnSubmit);

		// Listeners can only be attached after the rating bars above have been found; called
		// earlier, the fields would still be null.
		getRatingValues();

		radiobtnHigh = (RadioButton) findViewById(R.id.xradiobtnHigh);
		radiobtnMedium = (RadioButton) findViewById(R.id.xradiobtnMedium);
		radiobtnLow = (RadioButton) findViewById(R.id.xradiobtnLow);
		radiobtnHigh.setOnClickListener(this);
		radiobtnMedium.setOnClickListener(this);
		radiobtnLow.setOnClickListener(this);

		btnSubmit.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsHelper.getInstance(Feedback.this).TrackEvent("Feedback", "Submit button clicked", "Feedback", null);
				// Built at click time, so it reflects the latest ratings, priority and comment
				// text. For example, Design 4.0, Content 3.5, an untouched Technical bar and High
				// priority give lines "1. Design : 4.0 Stars", "2. Content : 3.5 Stars", "3.
				// Technical : 0 Stars" and "Priority : High".
				String strRating = "Share your experience \n 1. Design : "
						+ strRatedValueDesign + " Stars \n 2. Content : "
						+ strRatedValueContent + " Stars \n 3. Technical : "
						+ strRatedValueTechnical + " Stars\n \nPriority : "
						+ strPrioirty + "\n \nComments : "
						+ edtxtComments.getText().toString();
				// startActivity throws ActivityNotFoundException when no app handles ACTION_SEND
				// for text/plain; the catch only prints it, so the form stays open.
				try {

					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					// EXTRA_EMAIL expects an array of addresses, even for a single recipient.
					emailIntent.putExtra(Intent.EXTRA_EMAIL,
							new String[] { strEmailId });
					emailIntent
							.putExtra(
									Intent.EXTRA_SUBJECT,
									"Android : 50 Anup Jalota Top Hits & Ringtones Feedback");
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_TEXT, strRating);
					startActivity(emailIntent);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// All three priority buttons share this handler through setUpViews.
		onRadioButtonClicked(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		Bundle extras = getIntent().getExtras();

		// Without extras, strAppName and strTitle keep their empty defaults.
		if (extras != null) {

			strAppName = extras.getString("Appname");
			strTitle = extras.getString("FeedbackString");
		}
			
		setupActionBar();
		setUpViews();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean isHandle = true;
		int id = item.getItemId();
		switch (id) {
		// The toolbar's Up arrow closes this form and returns to whatever screen started it.
		case android.R.id.home:
			finish();
			break;
		default:
			isHandle = super.onOptionsItemSelected(item);
			break;
		}
		return isHandle;
	}
	/**
	 * Each branch acts only when the clicked button ends up checked. It clears the other two
	 * buttons, so only the clicked one stays checked, and sets the priority text that submit
	 * sends.
	 */
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();
		// Check which radio button was clicked
		if (view.getId() == R.id.xradiobtnHigh) {
			if (checked) {
				radiobtnLow.setChecked(false);
				radiobtnMedium.setChecked(false);
				strPrioirty = "High";
			}
		} else if (view.getId() == R.id.xradiobtnMedium) {
			if (checked) {
				radiobtnLow.setChecked(false);
				radiobtnHigh.setChecked(false);
				strPrioirty = "Medium";
			}
		} else if (view.getId() == R.id.xradiobtnLow) {
			if (checked) {
				radiobtnHigh.setChecked(false);
				radiobtnMedium.setChecked(false);
				strPrioirty = "Low";
			}
		}
	}
	

	@Override
	 public void onStart(){
	  super.onStart();
	  AnalyticsHelper.getInstance(Feedback.this).onStart(ANALYTICS_ID, "Feedback Form");  
	}
	
	@Override
	public void onStop(){
	 // The screen-stopped hit is sent before the superclass onStop runs.
	 AnalyticsHelper.getInstance(Feedback.this).onStop("Feedback Form");
	  super.onStop();
	 }
	
	/** Set up the toolbar as the {@link android.support.v7.app.ActionBar}.
	 */
	void setupActionBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.xtoolbar);
		setSupportActionBar(toolbar);
		ActionBar actionbar = getSupportActionBar();
		if (actionbar != null) {
			actionbar.setDisplayHomeAsUpEnabled(true);
		}
	}
}
