/*
 * onMeasure groups the visible children into rows greedily, within the width minus padding, and
 * stores those rows in a field. It can widen each row's children to fill the row, then sums row
 * heights and vertical gaps into the measured height. onLayout places children from the stored
 * rows without measuring again, so it depends on the latest onMeasure having seen the same
 * children. rowWidth and rowHeight serve both passes.
 */
package com.garritia.smartwyuser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.smartwyuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and wraps to a new row when a child no longer fits.
 * horizontal_Space and vertical_Space separate children and rows; grivate aligns each row left,
 * right or centre; isFull widens the children of each row to fill it.
 */
public class WarpLinearLayout extends ViewGroup {

	/**
	 * Any grivate value other than these two, including the default 0, aligns rows to the left.
	 */
	private static final int GRAVITY_RIGHT = 1;
	private static final int GRAVITY_CENTER = 2;

	private final int grivate;
	private final int horizontalSpace;
	private final int verticalSpace;
	private final boolean isFull;
	/** Rows found by the last measure, in child order. */
	private final List<List<View>> rows = new ArrayList<List<View>>();

	public WarpLinearLayout(Context context) {
		this(context, null);
	}

	public WarpLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WarpLinearLayout);
		grivate = a.getInt(R.styleable.WarpLinearLayout_grivate, 0);
		horizontalSpace = a.getDimensionPixelSize(R.styleable.WarpLinearLayout_horizontal_Space, 0);
		verticalSpace = a.getDimensionPixelSize(R.styleable.WarpLinearLayout_vertical_Space, 0);
		isFull = a.getBoolean(R.styleable.WarpLinearLayout_isFull, false);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int available = width - getPaddingLeft() - getPaddingRight();
		rows.clear();
		List<View> row = new ArrayList<View>();
		int rowWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// Spacing goes only before a child that is not first in its row; with 300 px
			// available, spacing 10 and widths 120, 120, 60, the row reaches 120, then 250, then
			// 320 > 300, so the third child starts a new row.
			int needed = (row.isEmpty() ? 0 : horizontalSpace) + child.getMeasuredWidth();
			// Requiring a non-empty row means a child wider than the whole width is placed alone,
			// rather than leaving an empty row before it.
			if (!row.isEmpty() && rowWidth + needed > available) {
				rows.add(row);
				row = new ArrayList<View>();
				rowWidth = 0;
				// The first child of the new row needs no leading space.
				needed = child.getMeasuredWidth();
			}
			row.add(child);
			rowWidth += needed;
		}
		if (!row.isEmpty()) {
			rows.add(row);
		}
		int height = getPaddingTop() + getPaddingBottom();
		for (int r = 0; r < rows.size(); r++) {
			List<View> current = rows.get(r);
			if (isFull) {
				// Integer division leaves up to size-1 px at the row's end; 25 px free across 2
				// children adds 12 each. A lone child wider than the space gets a negative extra
				// and shrinks.
				int extra = (available - rowWidth(current)) / current.size();
				for (View child : current) {
					// The child is measured again with EXACTLY, so onLayout uses the stretched
					// width while the height stays the same.
					child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth() + extra, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
				}
			}
			// The vertical space is added only between rows, not above the first.
			height += rowHeight(current) + (r > 0 ? verticalSpace : 0);
		}
		// resolveSize keeps the content height within an AT_MOST limit and gives way to an EXACTLY
		// height.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	private int rowWidth(List<View> row) {
		int w = horizontalSpace * (row.size() - 1);
		for (View child : row) {
			w += child.getMeasuredWidth();
		}
		return w;
	}

	private int rowHeight(List<View> row) {
		int h = 0;
		for (View child : row) {
			h = Math.max(h, child.getMeasuredHeight());
		}
		return h;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int available = r - l - getPaddingLeft() - getPaddingRight();
		int top = getPaddingTop();
		for (List<View> row : rows) {
			int free = available - rowWidth(row);
			int left = getPaddingLeft();
			// free is the row's spare width: right gravity puts all of it before the first child
			// and centre gravity half of it. With isFull, free is only the rounding remainder.
			if (grivate == GRAVITY_RIGHT) {
				left += free;
			} else if (grivate == GRAVITY_CENTER) {
				left += free / 2;
			}
			for (View child : row) {
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
				left += child.getMeasuredWidth() + horizontalSpace;
			}
			// The vertical space added after the last row is unused, because nothing is placed
			// below it.
			top += rowHeight(row) + verticalSpace;
		}
	}
}
