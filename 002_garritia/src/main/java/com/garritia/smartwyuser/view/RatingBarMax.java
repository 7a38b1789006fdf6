/*
 * Overrides the onRatingChanged hook of RatingBar to pass each tapped rating to an optional
 * listener. The stars are already updated before the hook runs, so with no listener set the rating
 * still shows and only the report is skipped.
 */
package com.garritia.smartwyuser.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RatingBar that reports each rating the user taps to an OnRatingChangeListener.
 */
public class RatingBarMax extends RatingBar {

	private OnRatingChangeListener onRatingChangeListener;

	public interface OnRatingChangeListener {
		void onRatingChange(float ratingCount);
	}

	public RatingBarMax(Context context) {
		super(context);
	}

	public RatingBarMax(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
	}

	@Override
	protected void onRatingChanged(float rating) {
		// The listener is optional and may be set at any time.
		if (onRatingChangeListener != null) {
			onRatingChangeListener.onRatingChange(rating);
		}
	}
}
