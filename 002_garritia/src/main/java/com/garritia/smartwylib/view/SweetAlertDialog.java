/*
 * Builds the whole dialog in code as a white, rounded vertical panel. It holds an optional
 * spinner, a title, a hidden content line and a row with a hidden cancel button and a confirm
 * button. The setters return the dialog, so calls can be chained. Each button click goes to its
 * registered OnSweetClickListener, which then decides whether to dismiss. With no listener set,
 * the click simply dismisses. Only PROGRESS_TYPE changes the layout; any other alertType,
 * WARNING_TYPE included, gets the same title-and-buttons form.
 */
package com.garritia.smartwylib.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garritia.smartwylib.R;

/**
 * Small alert dialog: a title, an optional content line and confirm/cancel buttons, or a spinning
 * progress bar for the progress type. The views are built in the constructor, so the setters may
 * be called before or after show().
 */
public class SweetAlertDialog extends Dialog {

	public static final int WARNING_TYPE = 3;
	public static final int PROGRESS_TYPE = 5;

	private final TextView titleText;
	private final TextView contentText;
	private final Button confirmButton;
	private final Button cancelButton;
	/**
	 * Wraps the progress bar, or null for non-progress types, so getProgressHelper always has an
	 * object to return.
	 */
	private final ProgressHelper progressHelper;
	/**
	 * Null means the matching button just dismisses the dialog.
	 */
	private OnSweetClickListener confirmClickListener;
	private OnSweetClickListener cancelClickListener;

	/**
	 * Receives the dialog itself, so the listener can change its texts or dismiss it.
	 */
	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	/**
	 * Colours the spinning bar of the progress type; for the other types there is no bar and the
	 * colour is ignored.
	 */
	public static class ProgressHelper {
		private final ProgressBar progressBar;

		ProgressHelper(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		public void setBarColor(int color) {
			if (progressBar != null) {
				progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
			}
		}
	}

	public SweetAlertDialog(Context context, int alertType) {
		super(context, R.style.alert_dialog);
		// The back key cancels the dialog, but a touch outside it does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);

		// Converted to pixels by dp(); on a density of 2.0, 20 dp gives 40 px.
		int pad = dp(20);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(pad, pad, pad, pad);
		root.setMinimumWidth(dp(260));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(6));
		root.setBackground(bg);

		ProgressBar progressBar = null;
		if (alertType == PROGRESS_TYPE) {
			progressBar = new ProgressBar(context);
			progressBar.setIndeterminate(true);
			root.addView(progressBar, new LinearLayout.LayoutParams(dp(60), dp(60)));
		}
		progressHelper = new ProgressHelper(progressBar);

		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		titleText.setTextColor(0xFF575757);
		titleText.setGravity(Gravity.CENTER);
		titleText.setPadding(0, dp(10), 0, 0);
		root.addView(titleText);

		contentText = new TextView(context);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		contentText.setTextColor(0xFF797979);
		contentText.setGravity(Gravity.CENTER);
		contentText.setPadding(0, dp(10), 0, 0);
		// Stays hidden until setContentText is given non-null text.
		contentText.setVisibility(View.GONE);
		root.addView(contentText);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.CENTER);
		buttons.setPadding(0, dp(15), 0, 0);
		cancelButton = new Button(context);
		cancelButton.setText("取消");
		// Stays hidden until showCancelButton(true) is called.
		cancelButton.setVisibility(View.GONE);
		// The listener field is read at click time, so a listener set after show() still applies.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelClickListener != null) {
					cancelClickListener.onClick(SweetAlertDialog.this);
				} else {
					// When a listener is set, the dialog stays open unless that listener dismisses
					// it.
					dismiss();
				}
			}
		});
		buttons.addView(cancelButton);
		confirmButton = new Button(context);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmClickListener != null) {
					confirmClickListener.onClick(SweetAlertDialog.this);
				} else {
					dismiss();
				}
			}
		});
		buttons.addView(confirmButton);
		// The progress type has no buttons; it is closed by the code that showed it.
		if (alertType == PROGRESS_TYPE) {
			// Hiding the whole row also hides the cancel button, even if showCancelButton(true) is
			// called.
			buttons.setVisibility(View.GONE);
		}
		root.addView(buttons);

		setContentView(root);
	}

	/**
	 * The cast truncates the result; at a density of 1.5, 15 dp gives 22.5, which becomes 22 px.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getContext().getResources().getDisplayMetrics());
	}

	public SweetAlertDialog setTitleText(String text) {
		titleText.setText(text);
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		contentText.setText(text);
		// An empty string still shows the (blank) line; only null hides it again.
		contentText.setVisibility(text == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		confirmButton.setText(text);
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		cancelButton.setText(text);
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean show) {
		// GONE rather than INVISIBLE, so the confirm button centres alone when cancel is hidden.
		cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		confirmClickListener = listener;
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		cancelClickListener = listener;
		return this;
	}

	public ProgressHelper getProgressHelper() {
		return progressHelper;
	}
}
