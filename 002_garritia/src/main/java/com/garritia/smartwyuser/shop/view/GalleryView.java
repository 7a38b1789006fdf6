/*
 * A Gallery that advances its selection by one item on a timer and turns each fling into a single
 * step. A background thread waits 30 periods of time milliseconds, restarting the count while a
 * finger is down, then sends SCROLL to mHandler. The handler then moves the selection on the
 * thread that created the view. The thread starts on the first setAdapter. On detach it is stopped
 * by clearing mScrollThread and interrupting it, and on reattach it is restarted if auto-scroll is
 * still on.
 */
package com.garritia.smartwyuser.shop.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

public class GalleryView extends Gallery implements View.OnTouchListener {
	private boolean mOnTouch = false;
	private int mPosition = 0;
	private boolean mAutoScroll = true;
	private static final int SCROLL = 0x03e9;
	boolean isfrist = true;
	int time = 200;
	private volatile Thread mScrollThread;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the view, so
	 * setSelection runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SCROLL:
				// arg1 carries mPosition but is not read; each step moves one past the current
				// selection.
				GalleryView.this.setSelection(GalleryView.this.getSelectedItemPosition() + 1);
				break;
			default:
				break;
			}
		};
	};

	public GalleryView(Context context) {
		super(context);
		this.setOnTouchListener(this);
	}

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(this);
	}

	public GalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnTouchListener(this);
	}

	public boolean ismOnTouch() {
		return mOnTouch;
	}

	public void setmOnTouch(boolean mOnTouch) {
		this.mOnTouch = mOnTouch;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int kevent;
		// A finger moving right (e2 to the right of e1) maps to DPAD_LEFT, the previous item.
		// super.onFling is never called, so each fling moves exactly one item.
		if (isScrollingLeft(e1, e2)) {
			kevent = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			kevent = KeyEvent.KEYCODE_DPAD_RIGHT;
		}

		onKeyDown(kevent, null);
		return true;
	}


	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		// The auto-scroll thread starts on the first setAdapter and runs while attached. Clearing mAutoScroll ends it
		// after the current wait, and setting it true again does not restart it.
		if (isfrist) {
			isfrist = false;
			startAutoScroll();
		}
	}

	public void setmAutoScroll(boolean mAutoScroll) {
		this.mAutoScroll = mAutoScroll;
	}

	public void setsleeptime(int time) {
		this.time = time;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isfrist && mScrollThread == null && mAutoScroll) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the field before interrupting makes the running loop see it is no longer
		// current and return; removing SCROLL drops a step already queued.
		Thread t = mScrollThread;
		mScrollThread = null;
		if (t != null) {
			t.interrupt();
		}
		mHandler.removeMessages(SCROLL);
		super.onDetachedFromWindow();
	}

	private void startAutoScroll() {
		mScrollThread = new Thread() {
			@Override
			public void run() {
				// The identity check lets a replaced or detached thread end itself; with the
				// default 200 ms, one cycle is 30 × 200 = 6000 ms between steps.
				while (mAutoScroll && mScrollThread == this) {
					int count = 0;
					while (count < 30) {
						count++;
						try {
							Thread.sleep(time);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}	
						if (mScrollThread != this) {
							return;
						}
						// While touched, the count resets on every tick, so the next step comes a
						// full cycle after the finger lifts.
						if (mOnTouch) {
							count = 0;
						}
					}
					mPosition = mPosition + 1;
					Message msg = mHandler.obtainMessage(SCROLL, mPosition, 0);
					mHandler.sendMessage(msg);
				}
			};
		};
		mScrollThread.start();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			mOnTouch = true;
		} else if (action == MotionEvent.ACTION_UP) {
			mOnTouch = false;
		}
		// Returning false leaves the event to the Gallery, so dragging and clicks still work.
		return false;
	}
}
