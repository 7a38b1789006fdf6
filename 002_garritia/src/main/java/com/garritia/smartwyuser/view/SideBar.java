package com.garritia.smartwyuser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Vertical index of letters. Touching a letter scrolls the list to the first row of that letter:
 * the list's adapter, a SectionIndexer, gets the letter's char code as the section.
 */
public class SideBar extends View {

	private char[] l = new char[0];
	private ListView listView;
	/** Index of the letter under the finger, -1 when not touched. */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the letters; the caller invalidates to redraw.
	 */
	public void setL(char[] l) {
		this.l = l;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			invalidate();
			return true;
		}
		if (l.length == 0 || getHeight() == 0) {
			return true;
		}
		int index = (int) (event.getY() / getHeight() * l.length);
		index = Math.max(0, Math.min(l.length - 1, index));
		if (index != choose) {
			choose = index;
			scrollListTo(l[index]);
			invalidate();
		}
		return true;
	}

	private void scrollListTo(char letter) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof SectionIndexer) {
			int position = ((SectionIndexer) adapter).getPositionForSection(letter);
			if (position != -1) {
				listView.setSelection(position);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (l.length == 0) {
			return;
		}
		float singleHeight = (float) getHeight() / l.length;
		paint.setTextSize(Math.min(singleHeight * 0.8f, getWidth() * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < l.length; i++) {
			paint.setColor(i == choose ? 0xFF2E9BF0 : 0xFF666666);
			float y = singleHeight * i + (singleHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(String.valueOf(l[i]), getWidth() / 2f, y, paint);
		}
	}
}
