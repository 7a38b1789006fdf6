/*
 * Asks the user to enter or edit text in an EditText prefilled with the string passed in, then
 * hands the current text to the listener when confirm is tapped. Sizes come from a 750 by 1334
 * design, scaled to the screen size that onCreate stores in dw and dh, and setViewParams reads
 * those fields. Neither button closes the dialog, so the listener decides when to dismiss, for
 * example after checking the text.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.R;

public class CustomInputAlertDialog extends Dialog {
	
	/**
	 * Design-space dimensions that the literal sizes in onCreate refer to.
	 */
	public int designWidth = 750;
	public int designHeight = 1334;
	/**
	 * Screen pixels recorded in onCreate; setViewParams divides against them, so they must be set
	 * before any layout call.
	 */
	public int dw = 0;
	public int dh = 0;
	
	private CustomInputAlertDialogListener alertDialogListener = null;
	/**
	 * Despite the name, onCreate puts this into the field as editable text, not as a hint.
	 */
	private String hintText = "";
	/**
	 * Kept as a field so the confirm handler can read whatever the user has typed by then.
	 */
	private EditText edt_text = null;

	public CustomInputAlertDialog(Context context, String hintText) {
		super(context, R.style.alert_dialog);
		this.hintText = hintText;
		setCancelable(true);
		// Back closes the dialog; outside touches are ignored.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.input_alert_dialog);
		
		DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
		dw = metrics.widthPixels;
		dh = metrics.heightPixels;

		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_title_text, null, 50, null, null);

		RelativeLayout rl_text = (RelativeLayout) findViewById(R.id.rl_text);
		// Width and height are both given, so the input box is scaled as a 600 by 100 box with its
		// ratio kept.
		setViewParams(rl_text, null, 50, 600, 100);

		edt_text = (EditText) findViewById(R.id.edt_text);
		edt_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));

		if (!StringUtils.isBlank(hintText)) {
			edt_text.setText(hintText);
			// Places the cursor after the prefilled text so typing appends to it.
			edt_text.setSelection(hintText.length());
		}

		RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		// Height only; the row width comes from the layout.
		setViewParams(rl_button, null, 50, null, 110);

		Button cancel_button = (Button) findViewById(R.id.cancel_button);
		cancel_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		cancel_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Without a listener the button does nothing and the dialog stays open.
				if (alertDialogListener != null) {
					alertDialogListener.onCancelClick();
				}
			}
		});

		Button confirm_button = (Button) findViewById(R.id.confirm_button);
		confirm_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		confirm_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (alertDialogListener != null) {
					// An empty string is the fallback; edt_text is assigned in onCreate before any
					// click can arrive, so this is only a guard.
					String text = "";
					if (edt_text != null) {
						text = edt_text.getText().toString();
					}
					// The dialog remains showing; the listener gets the raw text, including any
					// blank or whitespace-only input.
					alertDialogListener.onConfirmClick(text);
				}
			}
		});
	}

	public CustomInputAlertDialogListener getAlertDialogListener() {
		return alertDialogListener;
	}

	public void setAlertDialogListener(CustomInputAlertDialogListener alertDialogListener) {
		this.alertDialogListener = alertDialogListener;
	}

	/**
	 * 设置view的绝对位置与相对位置，百分比
	 */
	public void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
		// The view's parent must be a RelativeLayout for this cast; when no params exist,
		// WRAP_CONTENT ones are created.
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

		// Both ratios are computed and the smaller is applied to both axes. Example: if the width
		// ratio is 0.9 and the height ratio is 0.8, a 600 by 100 box becomes 480 by 80.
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

			// Only the supplied axis is scaled here; the other keeps its current value.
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

	public interface CustomInputAlertDialogListener {

		public void onCancelClick();
		
		/**
		 * Receives the field's text at the moment confirm was tapped.
		 */
		public void onConfirmClick(String text);
	}
}
