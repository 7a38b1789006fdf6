/*
 * Shows a yes-or-no confirmation with a title, a message and two buttons, sized for a 750 by 1334
 * design and scaled to the screen measured in onCreate. Either button closes the dialog first and
 * then tells the listener which one was pressed. setViewParams relies on dw and dh, so it gives
 * meaningful sizes only after onCreate has stored them.
 */
package com.garritia.smartwylib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.R;

public class CustomConfirmAlertDialog extends Dialog {
	
	/**
	 * Design canvas size; literal sizes passed to setViewParams and AdaptiveUtil are in these
	 * units.
	 */
	public int designWidth = 750;
	public int designHeight = 1334;
	/**
	 * Set from the display metrics in onCreate and read by every setViewParams call; zero before
	 * that.
	 */
	public int dw = 0;
	public int dh = 0;
	
	private CustomConfirmAlertDialogListener alertDialogListener = null;
	private String msg;

	public CustomConfirmAlertDialog(Context context, String msg) {
		super(context, R.style.alert_dialog);
		this.msg = msg;
		// Back may close the dialog; tapping outside may not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.custom_confirm_alert_dialog);
		
		DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
		dw = metrics.widthPixels;
		dh = metrics.heightPixels;

		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		setViewParams(tv_title_text, null, 50, null, null);

		RelativeLayout rl_text = (RelativeLayout) findViewById(R.id.rl_text);
		// Width only, scaled from 600 design pixels; the height wraps its content but never drops
		// below the minimum from the design value 90.
		setViewParams(rl_text, null, 50, 600, null);
		int minHei = AdaptiveUtil.getScaleH(90, 1, dh, designHeight);
		rl_text.setMinimumHeight(minHei);

		TextView edt_text = (TextView) findViewById(R.id.edt_text);
		edt_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));

		// A blank message leaves whatever text the layout already holds.
		if (!StringUtils.isBlank(msg)) {
			edt_text.setText(msg);
		}

		RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		// Height only, so the row's width stays as the layout defines it.
		setViewParams(rl_button, null, 50, null, 110);

		Button cancel_button = (Button) findViewById(R.id.cancel_button);
		cancel_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		cancel_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// dismiss then cancel closes the dialog before the listener runs; cancel also
				// fires any OnCancelListener set on the dialog, for both buttons.
				dismiss();
	    		cancel();
				if (alertDialogListener != null) {
					alertDialogListener.onCancelClick();
				}
			}
		});
		// Always shown; this dialog has no flag to hide it.
		cancel_button.setVisibility(View.VISIBLE);

		Button confirm_button = (Button) findViewById(R.id.confirm_button);
		confirm_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		confirm_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Same closing steps as cancel, so an OnCancelListener also runs when the user
				// confirms.
				dismiss();
	    		cancel();
				if (alertDialogListener != null) {
					alertDialogListener.onConfirmClick();
				}
			}
		});
	}

	public CustomConfirmAlertDialogListener getAlertDialogListener() {
		return alertDialogListener;
	}

	public void setAlertDialogListener(CustomConfirmAlertDialogListener alertDialogListener) {
		this.alertDialogListener = alertDialogListener;
	}

	/**
	 * 设置view的绝对位置与相对位置，百分比
	 */
	public void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
		// Requires RelativeLayout params on the view, otherwise the cast throws; missing params
		// are replaced with WRAP_CONTENT ones.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		if (left != null) {
			int translateX = AdaptiveUtil.getTranslateX(left, dw, designWidth);
			lp.leftMargin = translateX;
		}

		if (top != null) {
			int translateY = AdaptiveUtil.getTranslateY(top, dh, designHeight);
			lp.topMargin = translateY;
		}

		// Both axes are scaled by the smaller of the two ratios, so a 600 by 110 box whose ratios
		// come out as 0.9 and 0.8 ends up 480 by 88.
		if (width != null && height != null) {

			int wid = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
			float d = (float) wid / width;
			int hei = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);
			float h = (float) hei / height;
			// keep the smaller scale so the view fits both dimensions
			if (!(d < h)) {
				d = h;
			}
			lp.width = (int) (width * d);
			lp.height = (int) (height * d);

		} else {

			// A single given size is scaled alone, without ratio matching.
			if (width != null) {
				int wid = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
				lp.width = wid;
			}

			if (height != null) {
				int hei = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);
				lp.height = hei;
			}
		}

		view.setLayoutParams(lp);
	}

	public interface CustomConfirmAlertDialogListener {

		public void onCancelClick();
		
		public void onConfirmClick();
	}
}
