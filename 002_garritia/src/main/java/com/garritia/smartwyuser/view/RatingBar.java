package com.garritia.smartwyuser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garritia.smartwyuser.R;

/**
 * A row of star images showing a rating. setStar fills whole stars and, for a fraction, one half
 * star. When clickable, a tap on a star sets the rating to that star (or to half of it with
 * stepSize Half, tapping its left half).
 */
public class RatingBar extends LinearLayout {

	private static final float DESIGN_WIDTH = 750f;
	private static final int STEP_HALF = 0;

	private final int starCount;
	private final int starPadding;
	private final int starImageSize;
	private final Drawable starEmpty;
	private final Drawable starFill;
	private final Drawable starHalf;
	private final boolean halfStep;
	private boolean mClickable;

	public RatingBar(Context context) {
		this(context, null);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
		starCount = a.getInt(R.styleable.RatingBar_starCount, 5);
		starPadding = a.getDimensionPixelSize(R.styleable.RatingBar_starPadding, 0);
		starImageSize = a.getDimensionPixelSize(R.styleable.RatingBar_starImageSize, LayoutParams.WRAP_CONTENT);
		Drawable empty = a.getDrawable(R.styleable.RatingBar_starEmpty);
		Drawable fill = a.getDrawable(R.styleable.RatingBar_starFill);
		Drawable half = a.getDrawable(R.styleable.RatingBar_starHalf);
		mClickable = a.getBoolean(R.styleable.RatingBar_clickable, true);
		halfStep = a.getInt(R.styleable.RatingBar_stepSize, 1) == STEP_HALF;
		a.recycle();
		starEmpty = empty != null ? empty : context.getResources().getDrawable(android.R.drawable.star_big_off);
		starFill = fill != null ? fill : context.getResources().getDrawable(android.R.drawable.star_big_on);
		starHalf = half != null ? half : starFill;
		for (int i = 0; i < starCount; i++) {
			ImageView star = new ImageView(context);
			star.setScaleType(ImageView.ScaleType.FIT_CENTER);
			LayoutParams params = new LayoutParams(starImageSize, starImageSize);
			if (i < starCount - 1) {
				params.rightMargin = starPadding;
			}
			addView(star, params);
		}
		setStar(0);
	}

	/**
	 * Sizes every star starWidth x starHeight in 750-wide design pixels, scaled to the screen
	 * width.
	 */
	public void initView(int starWidth, int starHeight) {
		float scale = getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
		for (int i = 0; i < getChildCount(); i++) {
			View star = getChildAt(i);
			LayoutParams params = (LayoutParams) star.getLayoutParams();
			params.width = Math.round(starWidth * scale);
			params.height = Math.round(starHeight * scale);
			star.setLayoutParams(params);
		}
	}

	/**
	 * Shows starNum stars, 0 to starCount: the whole part filled, any fraction as a half star.
	 */
	public void setStar(float starNum) {
		starNum = Math.max(0, Math.min(starCount, starNum));
		int full = (int) starNum;
		for (int i = 0; i < getChildCount(); i++) {
			ImageView star = (ImageView) getChildAt(i);
			if (i < full) {
				star.setImageDrawable(starFill);
			} else if (i == full && starNum > full) {
				star.setImageDrawable(starHalf);
			} else {
				star.setImageDrawable(starEmpty);
			}
		}
	}

	@Override
	public void setClickable(boolean clickable) {
		mClickable = clickable;
		super.setClickable(clickable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mClickable) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			float rating = ratingAt(event.getX());
			setStar(rating);
			onRatingChanged(rating);
		}
		return true;
	}

	/**
	 * Rating for a tap at x: the star under x (the last one past the end), half of it on its
	 * left half when stepping by halves.
	 */
	private float ratingAt(float x) {
		for (int i = 0; i < getChildCount(); i++) {
			View star = getChildAt(i);
			if (x < star.getRight() || i == getChildCount() - 1) {
				if (halfStep && x < star.getLeft() + star.getWidth() / 2f) {
					return i + 0.5f;
				}
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * Called after a tap set the rating; RatingBarMax passes it on to its listener.
	 */
	protected void onRatingChanged(float rating) {
	}
}
