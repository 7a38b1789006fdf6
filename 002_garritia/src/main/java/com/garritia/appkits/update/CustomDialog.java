/*
 * Builds the app-update prompt. CreateBuilder stores the context, APK URL, title and message, then
 * create() reads colors from the sdlDialogStyle theme attribute, using dark color resources as
 * fallbacks. It inflates the title layout into a fresh RelativeLayout and fills in the message and
 * two buttons. The view is wrapped in an AlertDialog, which is kept in the dialog field and
 * returned. The positive button dismisses it, starts DownloadService with the stored URL and then
 * notifies the optional listener; the negative button only dismisses and notifies.
 */
package com.garritia.appkits.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.R;
import com.garritia.appkits.service.DownloadService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomDialog {

	/** 记录处理 */
	private static Logger logger = LoggerFactory.getLogger(CustomDialog.class);
	
	/** 取消按钮点击监听 */
	private INegativeListener negativeListener = null;
	/** 确定按钮点击监听 */
	private IPositiveListener positiveListener = null;
	
	private View mView;
	private Context mContext;
	/**
	 * New root for each CreateBuilder call; the title layout is added to it and it becomes the
	 * dialog's view.
	 */
	private ViewGroup mContainer;
	private CharSequence mTitle = null;
	private CharSequence mMessage;

	private CharSequence mPositiveButtonText;
	private CharSequence mNegativeButtonText;

	/**
	 * Filled by create() from the theme, each with a dark resource fallback, and read while
	 * building title, message and buttons.
	 */
	private int mTitleTextColor;
	private int mTitleSeparatorColor;
	private int mMessageTextColor;

	private int mButtonBackgroundColorNormal;
	private int mButtonBackgroundColorPressed;
	private int mButtonBackgroundColorFocused;
	private ColorStateList mButtonTextColor;
	private int mButtonSeparatorColor;

	/**
	 * State sets for button backgrounds; getButtonBackground adds them in a fixed order that
	 * decides which one matches first.
	 */
	private static final int[] pressedState = new int[] { android.R.attr.state_pressed };
	private static final int[] focusedState = new int[] { android.R.attr.state_focused };
	private static final int[] defaultState = new int[] { android.R.attr.state_enabled };

	private String apkURL;
	/**
	 * Set by CreateBuilder and cleared by dismissDialog; the click handlers dismiss it only while
	 * it is non-null.
	 */
	private AlertDialog dialog = null;

	/**
	 * Returns an unshown dialog for the caller to show. With isCancel false the back key cannot
	 * close it, but the negative button still does.
	 */
	@SuppressLint("NewApi")
	/**
	 * 软件更新提示
	 * @param context 上下文对象
	 * @param message 软件版本提示
	 * @param title 软件名称
	 * @param apkUrl 下载地址
	 * @param isCancel 是否可取消
	 */
	public AlertDialog CreateBuilder(Context context,String message,String title,String apkUrl, boolean isCancel){
		mContext = context;
		apkURL = apkUrl;
		
		// A new container per call, so calling CreateBuilder again does not stack a second title
		// layout onto the old one.
		mContainer = new RelativeLayout(context);
		mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		mTitle = title;
		mMessage = message;
		// Both texts come from string resources and so are non-null, which means addButtons always
		// builds both buttons.
		mNegativeButtonText = context.getString(R.string.dialogNegativeButton);
		mPositiveButtonText = context.getString(R.string.dialogPositiveButton);
		// Must follow the assignments above, since create() reads mContext, mTitle, mMessage and
		// the button texts.
		View view = create();
		logger.debug("CustomDialog - CreateBuilder() ");
		AlertDialog.Builder builder = null;
		if(isCancel){
			builder = new AlertDialog.Builder (context, R.style.dialog);  
			// The themed two-argument Builder is used from API level 11 on; older levels get the
			// context's default dialog theme.
			if(Build.VERSION.SDK_INT >= 11){
				builder =  new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			}else {
				builder =  new AlertDialog.Builder(context);
			}
			builder.setView(view);
		}else{
			//强制更新
			builder = createDialog(mContext); 
			builder.setView(view);
			// Forced update: the back key no longer closes the dialog, leaving the buttons as the
			// only way out.
			builder.setCancelable(false);
		}
		dialog = builder.create();
		// Applied in both modes, so a touch outside never closes the dialog.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@SuppressLint("NewApi")
	public AlertDialog.Builder createDialog(Context context){
		if(Build.VERSION.SDK_INT >= 11){
			return new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		}else {
			return new AlertDialog.Builder(context);
		}
	}
	
	/**
	 * Returns the container from getDialogLayoutAndInitTitle. The sdl__content view looked up
	 * below must therefore be part of the dialog_part_title layout.
	 */
	public View create() {
		Resources resources = mContext.getResources();
		int dark = resources.getColor(R.color.sdl_title_text_dark);
		int darkDivider = resources.getColor(R.color.sdl_title_separator_dark);
		int darkMessage = resources.getColor(R.color.sdl_message_text_dark);
		ColorStateList darkButton = resources.getColorStateList(R.color.sdl_button_text_dark);
		int darkButtonSeparator = resources.getColor(R.color.sdl_button_separator_dark);
		int darkButtonBackgroundNormal = resources.getColor(R.color.sdl_button_normal_dark);
		int darkButtonBackgroundPressed = resources.getColor(R.color.sdl_button_pressed_dark);
		int darkButtonBackgroundFocused = resources.getColor(R.color.sdl_button_focused_dark);
		
		//开始赋值
		TypedArray custom = mContext.getTheme().obtainStyledAttributes(null, R.styleable.DialogStyle,
				R.attr.sdlDialogStyle, 0);
		// Indexes into R.styleable.DialogStyle; getColor returns the given dark fallback when the
		// theme leaves that attribute unset.
		mTitleTextColor = custom.getColor(1, dark);
		mTitleSeparatorColor = custom.getColor(2, darkDivider);
		mMessageTextColor = custom.getColor(3, darkMessage);
		// getColorStateList takes no fallback and returns null when unset, hence the explicit
		// check.
		mButtonTextColor = custom.getColorStateList(4);
		if (mButtonTextColor == null) {
			mButtonTextColor = darkButton;
		}
		mButtonSeparatorColor = custom.getColor(5, darkButtonSeparator);
		mButtonBackgroundColorNormal = custom.getColor(6,
				darkButtonBackgroundNormal);
		mButtonBackgroundColorPressed = custom.getColor(7,
				darkButtonBackgroundPressed);
		mButtonBackgroundColorFocused = custom.getColor(8,
				darkButtonBackgroundFocused);
		// Recycled only after every value has been copied into fields.
		custom.recycle();
		// Runs after the title colors are set, because it applies mTitleTextColor and
		// mTitleSeparatorColor.
		View v = getDialogLayoutAndInitTitle();
		
		 // Build Content
		RelativeLayout content = (RelativeLayout) v.findViewById(R.id.sdl__content);
		// With no message, the TextView keeps whatever text the layout defines.
		if (mMessage != null) {
			TextView tv = (TextView) content.findViewById(R.id.sdl__message);
			tv.setTextColor(mMessageTextColor);
			tv.setText(mMessage);
		}
	
		addButtons(content); 
		
		
		return v;
	}

	/**
	 * Negative always lands in the left panel and positive in the right. Only the order of the two
	 * calls changes with the API level.
	 */
	private void addButtons(RelativeLayout llListDialog) {
		if ((mNegativeButtonText != null) || (mPositiveButtonText != null)) {
			LinearLayout buttonPanel = (LinearLayout) llListDialog.findViewById(R.id.dialog_button_panel);
			View horizontalSeparator = llListDialog.findViewById(R.id.dialog_horizontal_separator);
			horizontalSeparator.setBackgroundDrawable(new ColorDrawable(mButtonSeparatorColor));
			LinearLayout layout_left = (LinearLayout)llListDialog.findViewById(R.id.dialog_button_panel_left);
			LinearLayout layout_right = (LinearLayout)llListDialog.findViewById(R.id.dialog_button_panel_right);
			if( Build.VERSION.SDK_INT < 14){
				addPositiveButton(layout_right, false);
			}else{
				addNegativeButton(layout_left, false);
			}
			
			if( Build.VERSION.SDK_INT < 14){
				addNegativeButton(layout_left, false);
			}else{
				addPositiveButton(layout_right, false);
			}
		}

	} 
	
	/**
	 * Returns true when a button was added, otherwise echoes withDivider, so a caller can tell
	 * whether a divider is still owed.
	 */
	private boolean addNegativeButton(ViewGroup parent, boolean withDivider) {
		if (mNegativeButtonText != null) {
			if (withDivider) {
				addDivider(parent);
				
			}
			// Inflated without a parent, so its layout params are usually null and get created
			// below.
			Button btn = (Button) View.inflate(mContext, R.layout.dialog_part_button, null);
			btn.setId(R.id.sdl__negative_button);
			logger.debug("addNegativeButton - mNegativeButtonText:{}",mNegativeButtonText);
			btn.setText(mNegativeButtonText);
			btn.setTextColor(mButtonTextColor);
			btn.setBackgroundDrawable(getButtonBackground());
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses first, then notifies; an exception from dismiss or the listener is
					// logged instead of leaving the click handler.
					try {
						if (dialog != null) {
							dialog.dismiss();
						}
						logger.debug("CustomDialog - CreateBuilder() setNegativeButton");
						if (negativeListener != null) {
							negativeListener.onNegativeClick(v);
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			});
			ViewGroup.LayoutParams params = btn.getLayoutParams();
			// Either branch makes the button fill its panel in both directions.
			if (params == null) {
				params = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
			} else {
				params.width = LinearLayout.LayoutParams.MATCH_PARENT;
				params.height = LinearLayout.LayoutParams.MATCH_PARENT;
			}
			btn.setLayoutParams(params);
			parent.addView(btn);
			return true;
		}
		return withDivider;
	}
	
	/**
	 * Mirrors addNegativeButton, except that its click also starts the download.
	 */
	private boolean addPositiveButton(ViewGroup parent, boolean withDivider) {
		if (mPositiveButtonText != null) {
			if (withDivider) {
				addDivider(parent);
			}
			Button btn = (Button) View.inflate(mContext, R.layout.dialog_part_button, null);
			btn.setId(R.id.sdl__positive_button);
			logger.debug("addPositiveButton - mPositiveButtonText:{}",mPositiveButtonText);
			btn.setText(mPositiveButtonText);
			btn.setTextColor(mButtonTextColor);
			btn.setBackgroundDrawable(getButtonBackground());
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logger.debug("CustomDialog - CreateBuilder() setPositiveButton");
					try {
						if (dialog != null) {
							dialog.dismiss();
						}
						// Runs before the listener, so if starting the service throws, the
						// positive listener is not called.
						goToDownload();
						if (positiveListener != null) {
							positiveListener.onPositiveClick(v);
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			});

			ViewGroup.LayoutParams params = btn.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
			} else {
				params.width = LinearLayout.LayoutParams.MATCH_PARENT;
				params.height = LinearLayout.LayoutParams.MATCH_PARENT;
			}
			btn.setLayoutParams(params);
			parent.addView(btn);
			return true;
		}
		return withDivider;
	}
	
	/**
	 * A new drawable for each button. The first matching state wins, so pressed beats focused and
	 * focused beats plain enabled; a disabled button matches none and shows no background.
	 */
	private StateListDrawable getButtonBackground() {
		ColorDrawable colorDefault = new ColorDrawable(mButtonBackgroundColorNormal);
		ColorDrawable colorPressed = new ColorDrawable(mButtonBackgroundColorPressed);
		ColorDrawable colorFocused = new ColorDrawable(mButtonBackgroundColorFocused);

		StateListDrawable background = new StateListDrawable();
		background.addState(pressedState, colorPressed);
		background.addState(focusedState, colorFocused);
		background.addState(defaultState, colorDefault);

		return background;
	}

	/**
	 * Colors the separator's inner view, then adds the whole inflated layout to parent.
	 */
	private void addDivider(ViewGroup parent) {
		View v = View.inflate(mContext, R.layout.dialog_part_button_separator, null);
		View divider = v.findViewById(R.id.dialog_button_separator);
		divider.setBackgroundDrawable(new ColorDrawable(mButtonSeparatorColor));
		parent.addView(v);
	}
	
	/**
	 * Returns mContainer rather than the inflated view, so later lookups start from the container.
	 */
	private View getDialogLayoutAndInitTitle() {
		View v = View.inflate(mContext, R.layout.dialog_part_title, null);
		TextView tvTitle = (TextView) v.findViewById(R.id.sdl__title);
		View viewTitleDivider = v.findViewById(R.id.sdl__titleDivider);
		// Without a title, both the title text and its divider are hidden instead of left empty.
		if (mTitle != null) {
			tvTitle.setText(mTitle);
			tvTitle.setTextColor(mTitleTextColor);
			viewTitleDivider.setBackgroundDrawable(new ColorDrawable(mTitleSeparatorColor));
		} else {
			tvTitle.setVisibility(View.GONE);
			viewTitleDivider.setVisibility(View.GONE);
		}

		mContainer.addView(v);
		return mContainer;
	}
	
	/**
	 * 启动下载服务
	 */
	private void goToDownload() {
		Intent intent = new Intent(mContext, DownloadService.class);
		// The extra key equals Constants.APK_DOWNLOAD_URL; the service gets whatever apkURL
		// CreateBuilder stored, including null.
		intent.putExtra("downloadUrl",apkURL);
		mContext.startService(intent);
	}

	/**
	 * 注册按钮监听
	 * @param negativeListener
	 */
	public void setNegativeListener(INegativeListener negativeListener) {
		// May be set before or after CreateBuilder, because the click handler reads the field at
		// click time.
		this.negativeListener = negativeListener;
	}

	/**
	 * 注册按钮监听
	 * @param positiveListener
	 */
	public void setPositiveListener(IPositiveListener positiveListener) {
		this.positiveListener = positiveListener;
	}

	/**
	 * 注销对话框
	 */
	public void dismissDialog() {
		logger.debug("dismissDialog() - ");
		if(dialog!=null) {
			dialog.dismiss();
			// Clearing the field makes repeated calls do nothing and stops the click handlers from
			// dismissing a stale dialog.
			dialog = null;
		}
	}

}
