/*
 * Collects free text from the user in an EditText prefilled with the given string, using its own
 * layout and a 30-unit title font, and reports the text to a listener on confirm. Scaling runs
 * from a 750 by 1334 design to the screen size stored in dw and dh during onCreate, and
 * setViewParams depends on those fields. Buttons never dismiss the dialog themselves. The nested
 * listener interface is its own type, so implementations written for other dialogs' interfaces of
 * the same name do not fit here.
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

public class CustomMtContentInputAlertDialog extends Dialog {
	
	/**
	 * Design canvas that every literal size and margin below is expressed in.
	 */
	public int designWidth = 750;
	public int designHeight = 1334;
	/**
	 * Filled from the display metrics in onCreate; until then they are 0 and any scaling based on
	 * them is meaningless.
	 */
	public int dw = 0;
	public int dh = 0;
	
	private CustomInputAlertDialogListener alertDialogListener = null;
	/**
	 * Placed in the field as real, editable text when not blank.
	 */
	private String hintText = "";
	/**
	 * Stored so the confirm handler reads the latest content, not the initial text.
	 */
	private EditText edt_text = null;

	public CustomMtContentInputAlertDialog(Context context, String hintText) {
		super(context, R.style.alert_dialog);
		this.hintText = hintText;
		setCancelable(true);
		// Back cancels; a touch outside does not.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.input_mt_content_alert_dialog);
		
		DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
		dw = metrics.widthPixels;
		dh = metrics.heightPixels;

		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		setViewParams(tv_title_text, null, 50, null, null);

		RelativeLayout rl_text = (RelativeLayout) findViewById(R.id.rl_text);
		// Both sizes are given, so the box keeps the 600 to 100 design proportion after scaling.
		setViewParams(rl_text, null, 50, 600, 100);

		edt_text = (EditText) findViewById(R.id.edt_text);
		edt_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));

		if (!StringUtils.isBlank(hintText)) {
			edt_text.setText(hintText);
			// Moves the cursor to the end of the prefilled text.
			edt_text.setSelection(hintText.length());
		}

		RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		// Only height is scaled for the button row.
		setViewParams(rl_button, null, 50, null, 110);

		Button cancel_button = (Button) findViewById(R.id.cancel_button);
		cancel_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		cancel_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// With no listener set, a tap has no effect.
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
					// Fallback text if the field were missing; onCreate always assigns it before
					// clicks can happen.
					String text = "";
					if (edt_text != null) {
						text = edt_text.getText().toString();
					}
					// The dialog stays open after this call; closing it is up to the listener.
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
		// Throws ClassCastException unless the params are RelativeLayout ones; missing params
		// become WRAP_CONTENT.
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

		// The smaller of the width and height ratios scales both axes. For example, ratios of 0.9
		// and 0.8 turn a 600 by 100 box into 480 by 80.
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

			// When only one size is given, that axis is scaled independently.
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

	/**
	 * Declared inside this class, so it is distinct from any same-named interface elsewhere.
	 */
	public interface CustomInputAlertDialogListener {

		public void onCancelClick();
		
		public void onConfirmClick(String text);
	}
}
