/*
 * A two-slide rating screen. The rating bar's listener keeps a caption in step with the star
 * count, and submit passes the truncated rating to onSubmit. onSubmit rejects zero stars with a
 * toast. Otherwise it fades slide 1 out and slide 2 in, then sets slide 2's title and its single
 * button by whether the rating is at least four. The button opens either the market page or an
 * e-mail, and then closes the screen.
 */
package com.telsafen.apptoola.network_booster;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Slide 1 asks for a rating. Slide 2 asks a happy user (4 or 5 stars) to rate the app on the
 * market and anyone else to send feedback by e-mail.
 */
public class FeedbackFlowActivity extends BaseActivity {

	/**
	 * Indexed by star count minus one: 1 star gives feedback_rating_1 and 5 stars give
	 * feedback_rating_5.
	 */
	private static final int[] RATING_TEXTS = {
			R.string.feedback_rating_1,
			R.string.feedback_rating_2,
			R.string.feedback_rating_3,
			R.string.feedback_rating_4,
			R.string.feedback_rating_5 };

	private RatingBar mRatingBar;
	private TextView mRatingText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableTitleBar();
		setContentView(R.layout.feedback_flow);

		mRatingBar = (RatingBar) findViewById(R.id.feedback_rating_bar);
		mRatingText = (TextView) findViewById(R.id.feedback_rating_text);

		mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast truncates, so 3.5 stars becomes 3 and shows RATING_TEXTS[2]; zero stars
				// clears the caption.
				int stars = (int) rating;
				mRatingText.setText(stars > 0 ? getString(RATING_TEXTS[stars - 1]) : "");
			}
		});

		findViewById(R.id.feedback_btn_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same truncation as the caption, so the submitted count matches what the
				// user read.
				onSubmit((int) mRatingBar.getRating());
			}
		});
	}

	private void onSubmit(int stars) {
		// Zero stars keeps the user on slide 1.
		if (stars == 0) {
			showToastMessage(getString(R.string.feedback_rating_error), Toast.LENGTH_SHORT);
			return;
		}

		hideViewById(R.id.feedback_slide1, true);
		showViewById(R.id.feedback_slide2, true);

		// Four and five stars count as happy; three stars takes the e-mail path.
		final boolean happy = stars >= 4;
		TextView title = (TextView) findViewById(R.id.feedback_rating_slide2);
		title.setText(happy ? R.string.feedback_good_title : R.string.feedback_bad_title);

		Button button = (Button) findViewById(R.id.feedback_rating_btn_slide2);
		button.setText(happy ? R.string.rate_app : R.string.send_feedback);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (happy) {
					searchMarket(getString(R.string.package_name));
				}
				else {
					// ACTION_SENDTO with a mailto URI goes only to e-mail apps; the subject
					// travels as an extra.
					Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email)));
					email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_email_subject));
					startActivity(email);
				}
				// Runs after either branch, so the screen closes once the market or mail screen
				// has been started.
				finish();
			}
		});
	}
}
