/*
 * Clips the image's drawing to a shape chosen by the type attribute. The clip path is rebuilt in
 * every onDraw from the current size, so a resize needs no extra step.
 */
package com.garritia.smartwyuser.shop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.garritia.smartwyuser.R;

/**
 * ImageView clipped to a circle (type circle, the default) or to a rectangle with rounded
 * corners of borderRadius (type round).
 */
public class RoundImageView extends ImageView {

	/**
	 * Any type value other than this one takes the rounded-rectangle branch.
	 */
	private static final int TYPE_CIRCLE = 0;

	private final int type;
	private final float borderRadius;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		// The default radius is 10dp converted to pixels, for example 30 px at density 3.
		borderRadius = a.getDimension(R.styleable.RoundImageView_borderRadius,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		if (type == TYPE_CIRCLE) {
			// The radius is half the shorter side, so a 200 by 100 view gets a circle of radius 50
			// centred at 100, 50.
			clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		} else {
			rect.set(0, 0, getWidth(), getHeight());
			clipPath.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
		}
		// save and restore bracket the clip so it does not carry over to later drawing on the same
		// canvas.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
