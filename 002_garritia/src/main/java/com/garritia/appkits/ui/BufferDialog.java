package com.garritia.appkits.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 等待对话框: a progress dialog that closes itself and calls its OnTimeOutListener when it is still
 * showing timeout ms after it was shown. Dismissing it earlier cancels the timeout.
 */
public class BufferDialog extends ProgressDialog {

	/**
	 * Called on the main thread after the dialog has closed itself on timeout.
	 */
	public interface OnTimeOutListener {
		void onTimeOut(ProgressDialog dialog);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private int timeout;
	private OnTimeOutListener listener;

	private final Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			if (isShowing()) {
				dismiss();
				if (listener != null) {
					listener.onTimeOut(BufferDialog.this);
				}
			}
		}
	};

	public BufferDialog(Context context) {
		super(context);
	}

	/**
	 * A dialog with the message msgResId, not yet shown; the timeout counts from show().
	 */
	public static BufferDialog createProgressDialog(Context context, int timeout, int msgResId, OnTimeOutListener listener) {
		BufferDialog dialog = new BufferDialog(context);
		dialog.timeout = timeout;
		dialog.listener = listener;
		dialog.setMessage(context.getString(msgResId));
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (timeout > 0) {
			handler.postDelayed(timeoutTask, timeout);
		}
	}

	@Override
	protected void onStop() {
		handler.removeCallbacks(timeoutTask);
		super.onStop();
	}
}
