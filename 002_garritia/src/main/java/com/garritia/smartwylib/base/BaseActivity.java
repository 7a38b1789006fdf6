package com.garritia.smartwylib.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.smartwylib.R;
import com.garritia.smartwylib.comm.Contants;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity基类: sets dw and dh from the screen before the subclass's onCreate goes on, scales views
 * from the 750x1334 design (setViewParams), keeps the list of open activities for finishAll, and
 * holds the loading and error dialogs.
 */
public class BaseActivity extends Activity {
	private static Logger logger = LoggerFactory.getLogger(BaseActivity.class);

	/** Every BaseActivity between onCreate and onDestroy. */
	private static final List<Activity> activities = new ArrayList<Activity>();

	//设计图宽高
	public int designWidth = 750;
	public int designHeight = 1334;
	//屏幕宽高
	public int dw = 0;
	public int dh = 0;

	/** The loading dialog startDialog shows; subclasses dismiss it when the reply arrives. */
	protected BufferDialog dialog = null;
	/** The open error dialog's builder, null when none is open. */
	protected AlertDialog.Builder adialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Contants.IS_SHOW_TRANSLUCENT_BARS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		synchronized (activities) {
			activities.add(this);
		}
	}

	@Override
	protected void onDestroy() {
		synchronized (activities) {
			activities.remove(this);
		}
		super.onDestroy();
	}

	/**
	 * Finishes every open BaseActivity.
	 */
	public static void finishAll() {
		BaseViews.finishAll(activities);
	}

	public void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
		BaseViews.setViewParams(view, left, top, width, height, dw, dh, designWidth, designHeight);
	}

	/**
	 * 设置点击效果, with effect at 0.7 alpha while view is pressed.
	 */
	public void setOnClickStyle(View view, View effect) {
		BaseViews.setOnClickStyle(view, effect, 0.7f);
	}

	/**
	 * 设置点击效果, with effect at pressedAlpha while view is pressed.
	 */
	public void setOnClickStyle(View view, View effect, float pressedAlpha) {
		BaseViews.setOnClickStyle(view, effect, pressedAlpha);
	}

	public void imageLoad(ImageView imageView, String url) {
		BaseViews.imageLoad(imageView, url);
	}

	/**
	 * Shows the loading dialog; if it is still open after 5 s it closes and timeoutMsg is shown.
	 */
	public void startDialog(final String timeoutMsg) {
		try {
			dialog = BufferDialog.createProgressDialog(
					this,
					5000,
					R.string.LOADING,
					new BufferDialog.OnTimeOutListener() {

						@Override
						public void onTimeOut(ProgressDialog dialog) {
							showFailedProblem(timeoutMsg);
						}
					});
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	public void showFailedProblem(String msg) {
		showFailedProblem(msg, false);
	}

	/**
	 * Shows msg with a 确定 button, unless an error dialog is already open. With finish true the
	 * button also closes this activity.
	 */
	public void showFailedProblem(String msg, final boolean finish) {
		logger.debug("showFailedProblem() - msg:{}", msg);
		if (adialog == null) {
			try {
				adialog = createDialog(this);
				adialog.setMessage(msg);
				adialog.setCancelable(false);
				adialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								adialog = null;
								if (finish) {
									finish();
								}
							}
						});
				adialog.show();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	@SuppressLint("NewApi")
	public AlertDialog.Builder createDialog(Context context) {
		return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
	}

	/**
	 * 隐藏输入法
	 */
	public void hideInput() {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception ex) {
		}
	}
}
