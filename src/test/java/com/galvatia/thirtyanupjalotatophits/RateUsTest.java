/*
 * Drives the rate-us screens: RateDialog's three choices, the Feedback screen's e-mail built from
 * its ratings, priority and comments, and MainActivity's rating prompt. tap() clicks a view and
 * returns the intent that click started, so every check inspects the outgoing Intent rather than a
 * shown screen.
 */
package com.galvatia.thirtyanupjalotatophits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brabelor.rateus.Feedback;
import com.brabelor.rateus.MainActivity;
import com.brabelor.rateus.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rate us, feedback by e-mail and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class RateUsTest {
	/**
	 * Expected text of Feedback's title view.
	 */
	static final String TITLE = "50 Anup Jalota Top Hits & Ringtones";

	/**
	 * getNextStartedActivity removes the intent it returns, so repeated taps on one activity each
	 * get their own click's intent, or null if the click started nothing.
	 */
	static Intent tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void rateDialogLeadsToFeedbackOrTheStore() {
		RateDialog rate = Robolectric.buildActivity(RateDialog.class).setup().get();
		// Poor and medium both lead to Feedback, while good opens the store page for this package.
		Intent poor = tap(rate, R.id.xlinlayPoor);
		assertEquals(Feedback.class.getName(), poor.getComponent().getClassName());
		assertEquals(Feedback.class.getName(), tap(rate, R.id.xlinlayMedium).getComponent().getClassName());
		assertEquals("https://play.google.com/store/apps/details?id=com.galvatia.thirtyanupjalotatophits",
				tap(rate, R.id.xlinlayGood).getDataString());

		// Feedback is started with the very intent the poor choice produced.
		Feedback feedback = Robolectric.buildActivity(Feedback.class, poor).setup().get();
		assertEquals(TITLE, ((TextView) feedback.findViewById(R.id.xtxtvwTitle)).getText().toString());
		// Submitting with nothing changed gives priority Low.
		String plain = tap(feedback, R.id.xbtnSubmit).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(plain, plain.contains("Priority : Low"));

		((RatingBar) feedback.findViewById(R.id.xratingBarDesign)).setRating(4);
		((RatingBar) feedback.findViewById(R.id.xratingBarContent)).setRating(3.5f);
		((RatingBar) feedback.findViewById(R.id.xratingBarTechnical)).setRating(5);
		feedback.findViewById(R.id.xradiobtnHigh).performClick();
		((EditText) feedback.findViewById(R.id.xedtxtComments)).setText("More songs please");
		Intent mail = tap(feedback, R.id.xbtnSubmit);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("apps@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Ratings print as floats, so 4 becomes 4.0 and 3.5 stays 3.5, and the High radio button
		// sets the priority line.
		assertEquals("Share your experience \n 1. Design : 4.0 Stars \n 2. Content : 3.5 Stars \n 3. Technical : 5.0 Stars\n"
				+ " \nPriority : High\n \nComments : More songs please", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void ratingPromptOpensOnTheFifthOpenOnly() {
		// Each pass builds a new MainActivity over the same preferences, so opens run 1 to 6. The
		// prompt must appear at 5 and not at 6, which means it fires once rather than from the
		// fifth open on.
		for (int open = 1; open <= 6; open++) {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			Intent prompt = shadowOf(main).getNextStartedActivity();
			if (open == 5) {
				assertEquals(RateDialog.class.getName(), prompt.getComponent().getClassName());
			} else {
				assertNull(prompt);
			}
			// The feedback button opens RateDialog on every open, whatever the count.
			assertEquals(RateDialog.class.getName(), tap(main, R.id.xbtnFeedbackRating).getComponent().getClassName());
		}
	}
}
