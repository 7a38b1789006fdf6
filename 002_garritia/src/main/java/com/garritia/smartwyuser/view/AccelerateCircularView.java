/*
 * Draws a stroked ring and a filled ball at the current angle, and drives that angle with a
 * ValueAnimator from 0 to 360 that repeats without end. Each animation update stores the angle and
 * invalidates, and onDraw then places the ball from it. startCirMotion, stopAnim and destory all
 * work on the one animator field. stopAnim also resets the angle to 0 and redraws, while destory
 * only detaches the listener and cancels. Colours, sizes and cycle time come from XML attributes,
 * with fallbacks for any that are absent.
 */
package com.garritia.smartwyuser.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.garritia.smartwyuser.R;

/**
 * A ring with a small ball on it. startCirMotion sends the ball round the ring, speeding up and
 * slowing down on each turn of cycleTime ms, until stopAnim puts it back at the top.
 */
public class AccelerateCircularView extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint globulePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float ringWidth;
	private final float globuleRadius;
	private final int cycleTime;
	/** Angle of the ball in degrees, clockwise from the top. */
	private float angle = 0;
	private ValueAnimator animator;

	public AccelerateCircularView(Context context) {
		this(context, null);
	}

	public AccelerateCircularView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// dp is pixels per density-independent pixel, so the defaults scale with the screen; at
		// density 3 the ring defaults to 6 px and the ball radius to 18 px.
		float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AccelerateCircularView);
		ringPaint.setColor(a.getColor(R.styleable.AccelerateCircularView_ringColor, 0xFFDDDDDD));
		ringWidth = a.getDimension(R.styleable.AccelerateCircularView_ringWidth, 2 * dp);
		globulePaint.setColor(a.getColor(R.styleable.AccelerateCircularView_globuleColor, 0xFF2E9BF0));
		globuleRadius = a.getDimension(R.styleable.AccelerateCircularView_globuleRadius, 6 * dp);
		cycleTime = a.getInt(R.styleable.AccelerateCircularView_cycleTime, 2000);
		a.recycle();
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(ringWidth);
	}

	public void startCirMotion() {
		// While a turn is running, a repeated call returns here, so two animators never write
		// angle at once.
		if (animator != null && animator.isRunning()) {
			return;
		}
		animator = ValueAnimator.ofFloat(0f, 360f);
		animator.setDuration(cycleTime);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		// The interpolator applies to each repeat, so every turn starts slowly, is fastest around
		// 180 degrees and slows again towards 360.
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				angle = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	public void stopAnim() {
		if (animator != null) {
			// Cancelling and clearing the field lets the next startCirMotion build a fresh
			// animator.
			animator.cancel();
			animator = null;
		}
		angle = 0;
		invalidate();
	}

	/**
	 * Stops the motion for good; called when the screen goes away.
	 */
	public void destory() {
		if (animator != null) {
			// The listener is detached before cancelling, and unlike stopAnim the angle is not
			// reset and no redraw is requested.
			animator.removeAllUpdateListeners();
			animator.cancel();
			animator = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is inset by the larger of the ball radius and half the stroke, so neither is
		// cut off at the edge; for a 200x100 view with ball 18 and ring 6 this gives min(100, 50)
		// - max(18, 3) = 32.
		float radius = Math.min(cx, cy) - Math.max(globuleRadius, ringWidth / 2);
		canvas.drawCircle(cx, cy, radius, ringPaint);
		double rad = Math.toRadians(angle);
		// Screen y grows downward, so x = cx + r*sin and y = cy - r*cos measure clockwise from the
		// top; at 90 degrees the ball sits at (cx + r, cy).
		canvas.drawCircle(cx + (float) (radius * Math.sin(rad)), cy - (float) (radius * Math.cos(rad)), globuleRadius, globulePaint);
	}
}
