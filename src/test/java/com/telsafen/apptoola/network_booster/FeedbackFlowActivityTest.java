/*
 * Drives FeedbackFlowActivity through its views. setUp builds a resumed activity, clicks go
 * through performClick, and results are read from views, the latest toast and the next intent
 * recorded by the activity's shadow. rateAndFollow carries one whole run, from setting the rating
 * to pressing slide 2's button. On the way it checks the caption, which slide is showing, the
 * title and the button text, then hands back the started intent for the caller's own checks.
 */
package com.telsafen.apptoola.network_booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFlowActivityTest {

	private FeedbackFlowActivity activity;

	@Before
	public void setUp() {
		// A fresh activity for each test, so slide visibility and rating never carry over.
		activity = Robolectric.buildActivity(FeedbackFlowActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The caption is checked right after setRating, so the change listener is expected to fire at
	 * once.
	 */
	private Intent rateAndFollow(int stars, int ratingText, int title, int button) {
		((RatingBar) activity.findViewById(R.id.feedback_rating_bar)).setRating(stars);
		assertEquals(activity.getString(ratingText), text(R.id.feedback_rating_text));
		activity.findViewById(R.id.feedback_btn_submit).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.feedback_slide1).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.feedback_slide2).getVisibility());
		assertEquals(activity.getString(title), text(R.id.feedback_rating_slide2));
		assertEquals(activity.getString(button), text(R.id.feedback_rating_btn_slide2));
		activity.findViewById(R.id.feedback_rating_btn_slide2).performClick();
		// The slide-2 button must finish the activity on both the happy and the unhappy path.
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void submitWithoutRatingShowsError() {
		// No rating has been set, so the bar is at zero and submit must keep slide 1 showing.
		activity.findViewById(R.id.feedback_btn_submit).performClick();
		assertEquals(activity.getString(R.string.feedback_rating_error), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.feedback_slide1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.feedback_slide2).getVisibility());
	}

	@Test
	public void goodRatingLeadsToMarketPage() {
		// Four is the lowest rating on the happy path, which ends on a market intent.
		Intent intent = rateAndFollow(4, R.string.feedback_rating_4, R.string.feedback_good_title, R.string.rate_app);
		assertEquals("market://details?id=" + activity.getString(R.string.package_name), intent.getDataString());
	}

	@Test
	public void poorRatingLeadsToFeedbackEmail() {
		// Three is the highest rating on the unhappy path, which ends on a mailto intent with the
		// subject extra.
		Intent intent = rateAndFollow(3, R.string.feedback_rating_3, R.string.feedback_bad_title, R.string.send_feedback);
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("mailto:" + activity.getString(R.string.contact_email), intent.getDataString());
		assertEquals(activity.getString(R.string.feedback_email_subject), intent.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
