package com.garritia.smartwylib.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.garritia.smartwylib.view.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: the item at the centre is the current one. Items come from a WheelViewAdapter;
 * dragging or flinging moves them and the wheel always comes to rest with an item centred.
 * Changing listeners hear every change of the current item, scrolling listeners the start and end
 * of each scroll.
 */
public class WheelView extends View {

	/** Design canvas height the app scales from, and the item height on it. */
	private static final int DESIGN_HEIGHT = 1334;
	private static final int DESIGN_ITEM_HEIGHT = 80;

	private static final int SCROLLING_DURATION = 400;
	private static final int JUSTIFY_DURATION = 200;
	private static final int FRAME_DELAY = 15;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;

	/** Item height when the layout fixes the wheel's height; 0 otherwise. */
	private int exactItemHeight = 0;
	/** Item height from init(dw, dh); 0 when init was not called. */
	private int initItemHeight = 0;
	/** Height of the adapter's first item, measured when neither of the above is set. */
	private int adapterItemHeight = 0;
	/** Pixels the items are shifted down from their rest position (current item centred). */
	private int scrollingOffset = 0;

	private boolean scrollingPerformed = false;
	private boolean flinging = false;
	private float lastTouchedY;
	private int lastScrollY;

	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Handler animationHandler = new Handler(Looper.getMainLooper());
	private final Paint linePaint = new Paint();

	/** Holds the item views around the current item; drawn, never attached. */
	private final LinearLayout itemsLayout;
	/** Adapter index of the first view in itemsLayout. */
	private int firstItem;
	private boolean itemsDirty = true;
	private int builtItemHeight = 0;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				doScroll(y - lastScrollY);
				lastScrollY = y;
			}
			if (!scroller.isFinished()) {
				animationHandler.postDelayed(this, FRAME_DELAY);
			} else if (scrollingOffset != 0) {
				// come to rest on the nearest item
				startAnimation(-scrollingOffset, JUSTIFY_DURATION);
			} else {
				finishScrolling();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				flinging = true;
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				animationHandler.removeCallbacks(animationStep);
				animationHandler.post(animationStep);
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		linePaint.setColor(0xFFDDDDDD);
		linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
	}

	/**
	 * Scales the item height to the screen: DESIGN_ITEM_HEIGHT on the 750x1334 design canvas. A
	 * wheel whose height the layout fixes divides that height among the visible items instead.
	 */
	public void init(int dw, int dh) {
		initItemHeight = Math.max(1, DESIGN_ITEM_HEIGHT * dh / DESIGN_HEIGHT);
		requestLayout();
	}

	/**
	 * A wheel given fewer items keeps its current item within them, and tells its listeners when
	 * that moves it.
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		adapterItemHeight = 0;
		scrollingOffset = 0;
		itemsDirty = true;
		if (currentItem >= getItemsCount()) {
			changeCurrentItem(Math.max(0, getItemsCount() - 1));
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		itemsDirty = true;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		itemsDirty = true;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to index at once. Out-of-range indexes wrap on a cyclic wheel and are ignored
	 * otherwise.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * Scrolls itemsToScroll items forward (back when negative) over timeMs milliseconds (a default
	 * duration when 0). A non-cyclic wheel stops at its first or last item.
	 */
	public void scroll(int itemsToScroll, int timeMs) {
		startScrolling();
		startAnimation(-itemsToScroll * getItemHeight() - scrollingOffset, timeMs > 0 ? timeMs : SCROLLING_DURATION);
	}

	private void startAnimation(int distance, int duration) {
		scroller.forceFinished(true);
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, duration);
		animationHandler.removeCallbacks(animationStep);
		animationHandler.post(animationStep);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		if (exactItemHeight > 0) {
			return exactItemHeight;
		}
		if (initItemHeight > 0) {
			return initItemHeight;
		}
		if (adapterItemHeight > 0) {
			return adapterItemHeight;
		}
		// height of the first item as the adapter builds it
		if (getItemsCount() > 0) {
			View item = viewAdapter.getItem(0, null, itemsLayout);
			if (item != null) {
				item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				if (item.getMeasuredHeight() > 0) {
					adapterItemHeight = item.getMeasuredHeight();
					return adapterItemHeight;
				}
			}
		}
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
			exactItemHeight = Math.max(1, heightSize / Math.max(1, visibleItems));
		} else {
			exactItemHeight = 0;
			height = getItemHeight() * visibleItems;
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		itemsDirty = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getItemHeight();
		if (getItemsCount() > 0) {
			if (itemsDirty || h != builtItemHeight) {
				buildItems(h);
			}
			int centerTop = (getHeight() - h) / 2;
			canvas.save();
			canvas.translate(0, centerTop - (currentItem - firstItem) * h + scrollingOffset);
			itemsLayout.draw(canvas);
			canvas.restore();
		}
		int top = (getHeight() - h) / 2;
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + h, getWidth(), top + h, linePaint);
	}

	/**
	 * Fills itemsLayout with the views from half a wheel above the current item to half a wheel
	 * below it, one extra each side for the part showing while scrolling.
	 */
	private void buildItems(int h) {
		itemsLayout.removeAllViews();
		int count = getItemsCount();
		int half = visibleItems / 2 + 1;
		firstItem = currentItem - half;
		for (int i = firstItem; i <= currentItem + half; i++) {
			int index = i;
			if (cyclic) {
				index = ((i % count) + count) % count;
			}
			View view = null;
			if (index >= 0 && index < count) {
				view = viewAdapter.getItem(index, null, itemsLayout);
			}
			if (view == null) {
				view = new View(getContext());
			}
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			itemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
		}
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h * itemsLayout.getChildCount(), MeasureSpec.EXACTLY));
		itemsLayout.layout(0, 0, getWidth(), h * itemsLayout.getChildCount());
		itemsDirty = false;
		builtItemHeight = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				scroller.forceFinished(true);
				animationHandler.removeCallbacks(animationStep);
				flinging = false;
				lastTouchedY = event.getY();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int distance = (int) (event.getY() - lastTouchedY);
				if (distance != 0) {
					startScrolling();
					doScroll(distance);
					lastTouchedY += distance;
				}
				break;
			default:
				break;
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
			if (scrollingOffset != 0) {
				startScrolling();
				startAnimation(-scrollingOffset, JUSTIFY_DURATION);
			} else if (scrollingPerformed) {
				finishScrolling();
			}
		}
		return true;
	}

	/**
	 * Shifts the items by delta pixels (positive: down, towards the earlier items) and makes the
	 * item nearest the centre the current one.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			scrollingOffset = 0;
			return;
		}
		int h = getItemHeight();
		scrollingOffset += delta;
		int steps = Math.round((float) scrollingOffset / h);
		int pos = currentItem - steps;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		scrollingOffset -= steps * h;
		// within half an item of rest; at the ends of a non-cyclic wheel this stops the items
		scrollingOffset = Math.max(-h / 2, Math.min(h / 2, scrollingOffset));
		if (pos != currentItem) {
			changeCurrentItem(pos);
		}
		invalidate();
	}

	private void changeCurrentItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		itemsDirty = true;
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private void startScrolling() {
		if (!scrollingPerformed) {
			scrollingPerformed = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		flinging = false;
		if (scrollingPerformed) {
			scrollingPerformed = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}
}
