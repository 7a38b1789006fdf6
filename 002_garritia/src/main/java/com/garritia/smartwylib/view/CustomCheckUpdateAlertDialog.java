/*
 * Shows an update prompt with a title, a message and cancel and confirm buttons. Fonts, margins
 * and sizes are scaled from a 750 by 1334 design to the real screen. The constructor stores the
 * message, the cancel flag and the button color. onCreate inflates the layout, records the screen
 * size in dw and dh, and then sizes each view through setViewParams, which reads those two fields.
 * Taps only reach the listener; the dialog does not close itself, so the listener must dismiss it.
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

public class CustomCheckUpdateAlertDialog extends Dialog {
	
	/**
	 * Reference layout size, in design pixels, that every literal size and margin in onCreate is
	 * measured against.
	 */
	public int designWidth = 750;
	public int designHeight = 1334;
	/**
	 * Real screen width and height, filled in onCreate; they stay 0 until then, so setViewParams
	 * scales from a zero screen if called earlier.
	 */
	public int dw = 0;
	public int dh = 0;
	
	private CustomCheckUpadateAlertDialogListener alertDialogListener = null;
	private String msg;
	/**
	 * When true the cancel button is hidden, leaving only confirm.
	 */
	private boolean isCancel;
	/**
	 * The value -1 keeps the layout's own color; since -1 is opaque white as an Android color int,
	 * white cannot be chosen this way.
	 */
	private int textColor;

	public CustomCheckUpdateAlertDialog(Context context, String msg, boolean isCancel, int textColor) {
		super(context, R.style.alert_dialog);
		this.msg = msg;
		this.isCancel = isCancel;
		this.textColor = textColor;
		// The back key may cancel the dialog, but a touch outside it may not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.check_update_alert_dialog);
		
		DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
		dw = metrics.widthPixels;
		dh = metrics.heightPixels;

		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		setViewParams(tv_title_text, null, 50, null, null);

		RelativeLayout rl_text = (RelativeLayout) findViewById(R.id.rl_text);
		// Only top and width are given, so the text area gets a scaled width for 600 design pixels
		// and keeps its height, floored by the minimum set below.
		setViewParams(rl_text, null, 50, 600, null);
		int minHei = AdaptiveUtil.getScaleH(90, 1, dh, designHeight);
		rl_text.setMinimumHeight(minHei);

		TextView edt_text = (TextView) findViewById(R.id.edt_text);
		edt_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));

		if (!StringUtils.isBlank(msg)) {
			edt_text.setText(msg);
		}

		RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		// Only height is given, so the button row keeps the width from its layout, or WRAP_CONTENT
		// if it had none.
		setViewParams(rl_button, null, 50, null, 110);

		Button cancel_button = (Button) findViewById(R.id.cancel_button);
		cancel_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		cancel_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (alertDialogListener != null) {
					alertDialogListener.onCancelClick();
				}
			}
		});
		if (isCancel) {
			cancel_button.setVisibility(View.GONE);
		} else {
			cancel_button.setVisibility(View.VISIBLE);
		}

		Button confirm_button = (Button) findViewById(R.id.confirm_button);
		if (!(textColor == -1)) {
			confirm_button.setTextColor(textColor);
		}
		confirm_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		confirm_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (alertDialogListener != null) {
					alertDialogListener.onConfirmClick();
				}
			}
		});
	}

	public CustomCheckUpadateAlertDialogListener getAlertDialogListener() {
		return alertDialogListener;
	}

	public void setAlertDialogListener(CustomCheckUpadateAlertDialogListener alertDialogListener) {
		this.alertDialogListener = alertDialogListener;
	}

	/**
	 * 设置view的绝对位置与相对位置，百分比
	 */
	public void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
		// The cast needs the view's parent to be a RelativeLayout, or it throws
		// ClassCastException; a view with no params yet starts from WRAP_CONTENT in both
		// directions.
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

		// With both sizes given, the view keeps its design aspect ratio. Example: if getScaleW
		// turns 600 into 540 (0.9) and getScaleH turns 100 into 80 (0.8), then 0.8 is used and the
		// view becomes 480 by 80.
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

			// With one size given, only that axis is scaled and the other keeps its current value.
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

	public interface CustomCheckUpadateAlertDialogListener {

		public void onCancelClick();
		
		public void onConfirmClick();
	}
}
