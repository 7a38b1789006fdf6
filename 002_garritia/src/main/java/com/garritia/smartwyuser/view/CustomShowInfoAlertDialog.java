/*
 * Shows an informational dialog with a title, a message and two buttons, scaling fonts and margins
 * from a 750x1334 design to the screen size read at the start of onCreate. Each button closes the
 * dialog and then, if a listener is set, reports which one was pressed; no data is passed back.
 */
package com.garritia.smartwyuser.view;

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
import com.garritia.smartwyuser.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomShowInfoAlertDialog extends Dialog {
	private static Logger logger = LoggerFactory.getLogger(CustomShowInfoAlertDialog.class);

	/**
	 * Design reference size; the margins, minimum height and font sizes below are given in these
	 * units.
	 */
	public int designWidth = 750;
	public int designHeight = 1334;
	public int dw = 0;
	public int dh = 0;
	
	private CustomShowInfoDialogListener alertDialogListener = null;

	private String title = "";
	private String info = "";
	
	public CustomShowInfoAlertDialog(Context context, String title, String info) {
		super(context, R.style.alert_dialog);

		this.title = title;
		this.info = info;
		
		// The back key closes the dialog; touches outside do not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_info_alert_dialog);

        //获取屏幕密度
 		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

 		//获取屏幕分辨率
 		dw = displayMetrics.widthPixels; // 屏幕宽（像素，如：480px）
 		dh = displayMetrics.heightPixels; // 屏幕高（像素，如：800px）

 		/// 对控件布局进行适配||每个控件都要进行适配
 		/// 标题名称
 		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
 		tv_title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
 		setViewParams(tv_title_text, null, 50, null, null);
 		
 		if (!StringUtils.isBlank(title)) {
 			tv_title_text.setText(title);
		}
 		
 		/// 信息显示
 		RelativeLayout rl_text = (RelativeLayout) this.findViewById(R.id.rl_text);
 		// Only the width is passed with the margin, so it is scaled by screen width alone and the
 		// height is left to the layout.
 		setViewParams(rl_text, null, 50, 600, null);
 		// 90 design pixels, scaled vertically, act as a floor; a longer message can make the area
 		// taller.
 		int minHei = AdaptiveUtil.getScaleH(90, 1f, dh, designHeight);
 		rl_text.setMinimumHeight(minHei);
 		
 		TextView edt_text = (TextView)findViewById(R.id.edt_text);
 		edt_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
 		
 		// A blank or null info leaves whatever text the layout file holds.
 		if (!StringUtils.isBlank(info)) {
 			edt_text.setText(info);
		}
 		
		/// 按钮
 		RelativeLayout rl_button = (RelativeLayout) this.findViewById(R.id.rl_button);
 		setViewParams(rl_button, null, 50, null, 110);
 		
 	 	// The buttons get no setViewParams call, so their sizes and positions come from the
 	 	// layout; only their font is scaled.
 	 	Button cancel_button = (Button)findViewById(R.id.cancel_button);
 	 	cancel_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
 	 	cancel_button.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View view) {
                 // The dialog closes first; with no listener set, the click does nothing else.
                 dismiss();
                 cancel();
                 if(alertDialogListener!=null){
                	 alertDialogListener.onCancelClick();
                 }
             }
         });
 	 	
 	 	Button confirm_button = (Button)findViewById(R.id.confirm_button);
 	 	confirm_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
 	 	confirm_button.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View view) {
                 dismiss();
                 cancel();
                 if(alertDialogListener!=null){
                	 alertDialogListener.onConfirmClick();
                 }
             }
         });
	}
 	
 	public CustomShowInfoDialogListener getAlertDialogListener() {
       return alertDialogListener;
    }

    public void setAlertDialogListener(CustomShowInfoDialogListener alertDialogListener) {
       this.alertDialogListener = alertDialogListener;
    }

    /**
     * Neither callback carries data; the caller only learns which button closed the dialog.
     */
    public interface CustomShowInfoDialogListener {
       public abstract void onConfirmClick();
       public abstract void onCancelClick();
    }
    
    /**
     * Null arguments leave that setting untouched, and width and height given together share the
     * smaller of the two axis factors. With 0.8 for width and 0.9 for height, 600 by 700 becomes
     * 480 by 560.
     */
    public void setViewParams(View view, Integer left, Integer top, Integer width, Integer height)
    {
		android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();
		if(null == lp){
			lp =  (android.widget.RelativeLayout.LayoutParams) new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		if(null != left){
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if(null != top){
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		
		if(null != width && null != height){
			int wid = AdaptiveUtil.getScaleW(width, 1f, dw, designWidth);
			float ratio = (float)wid/width;
			int hei = AdaptiveUtil.getScaleH(height, 1f, dh, designHeight);
			float ratioH = (float)hei/height;
			
			ratio = ratio < ratioH ? ratio : ratioH;
			
			lp.width = (int)(width*ratio);
			lp.height = (int)(height*ratio);
		}else{
			if(null != width){
				int wid = AdaptiveUtil.getScaleW(width, 1f, dw, designWidth);
				lp.width = wid;
			}
			
			if(null != height){
				int hei = AdaptiveUtil.getScaleH(height, 1f, dh, designHeight);
				lp.height = hei;
			}
		}
		
		view.setLayoutParams(lp);
    }
}
