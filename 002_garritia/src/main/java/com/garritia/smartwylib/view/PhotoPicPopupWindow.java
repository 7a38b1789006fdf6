/*
 * Builds a full-width photo-source popup from the alert_dialog_photo layout. The layout has a
 * caller-supplied title, two option rows (rl_take_photo, rl_pick_photo) and a cancel row. All
 * setup happens in the constructor: inflate, size each row and its text, set the title, then bind
 * clicks. The two option rows forward to itemsOnClick. Cancel and a release above pop_layout
 * dismiss the window.
 */
package com.garritia.smartwylib.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.R;
import com.garritia.smartwylib.base.BasePopupWindow;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("ViewConstructor")
public class PhotoPicPopupWindow extends BasePopupWindow {
	private static Logger logger = LoggerFactory.getLogger(PhotoPicPopupWindow.class);
	
	/**
	 * Inflated root; the touch listener reads pop_layout from it for every event.
	 */
	private View mMenuView = null;
	
	public PhotoPicPopupWindow(Activity context, String title, int dw, int dh, View.OnClickListener itemsOnClick) {
		super(context, dw, dh);
		
		/* 取得设置布局 */
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog_photo, null);

		// 字体大小
		int size = AdaptiveUtil.getFontSize(28, designWidth, dw);
		int height = 100;
		
		// 标题栏
		RelativeLayout rl_title = (RelativeLayout) mMenuView.findViewById(R.id.rl_title);
		setViewParams(rl_title, null, null, null, height);
		TextView tv_title = (TextView) mMenuView.findViewById(R.id.tv_title);
		// The size is applied as raw pixels.
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		// When StringUtils.isBlank(title) is true the title is set to an empty string; otherwise
		// the given text is shown as is.
		tv_title.setText(StringUtils.isBlank(title)? "":title);
		
		/* 点击拍照 */
		RelativeLayout rl_take_photo = (RelativeLayout) mMenuView.findViewById(R.id.rl_take_photo);
		setViewParams(rl_take_photo, null, null, null, height);
		TextView tv_take_photo = (TextView) mMenuView.findViewById(R.id.tv_take_photo);
		tv_take_photo.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		// 点击相册选择
		RelativeLayout rl_pick_photo = (RelativeLayout) mMenuView.findViewById(R.id.rl_pick_photo);
		setViewParams(rl_pick_photo, null, null, null, height);
		TextView tv_pick_photo = (TextView) mMenuView.findViewById(R.id.tv_pick_photo);
		tv_pick_photo.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
		// 取消
		RelativeLayout rl_cancel = (RelativeLayout) mMenuView.findViewById(R.id.rl_cancel);
		// The cancel row alone passes 20 as the second setViewParams argument; the other rows pass
		// only the height.
		setViewParams(rl_cancel, null, 20, null, height);
		TextView tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
		tv_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		rl_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		
		// 绑定事件
		rl_take_photo.setOnClickListener(itemsOnClick);
		rl_pick_photo.setOnClickListener(itemsOnClick);
		
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true); /* 设置弹出窗体可点击 */
		this.setAnimationStyle(R.style.AnimBottom); /* 设置弹出窗体动画效果 */
		
		/* 实例化一个ColorDrawable颜色 半透明 */
		ColorDrawable dwDrawable = new ColorDrawable(0x40000000);
		
		/* 设置弹出窗体的背景 */
		this.setBackgroundDrawable(dwDrawable);
		
		/* mMenuView添加OnTouchListener监听判断获取触屏位置,如果在选择框外面则销毁弹出框 */
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// pop_layout's top is taken relative to its parent, and the touch y relative to
				// mMenuView.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				// Dismissal needs the release to fall above the panel: a top of 600 px and a
				// release at y 450 closes it, while y 700 does not.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Consumes every touch event on the root, whatever its action.
				return true;
			}
		});
	}
}
