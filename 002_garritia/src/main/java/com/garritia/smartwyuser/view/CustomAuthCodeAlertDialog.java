/*
 * Shows a dialog with a title, a message and a verification-code input, scaling design-pixel sizes
 * to the screen as the other dialogs here do. When the input reports completion, the entered code
 * reaches the listener through onConfirmClick. The confirm button sends an empty string instead,
 * and the cancel button calls onCancelClick. The screen size is read at the start of onCreate,
 * before any setViewParams call uses it.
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

public class CustomAuthCodeAlertDialog extends Dialog {
	private static Logger logger = LoggerFactory.getLogger(CustomAuthCodeAlertDialog.class);
	  
	public int designWidth = 750;
	public int designHeight = 1334;
	public int dw = 0;
	public int dh = 0;
	
	private CustomAuthCodeDialogListener alertDialogListener = null;

	private String title = "";
	private String info = "";
	/**
	 * Kept as a field; the completion listener attached to it in onCreate drives the path that
	 * delivers a real code.
	 */
	private VerificationCodeInput et_code;
	
	public CustomAuthCodeAlertDialog(Context context, String title, String info) {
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
		setContentView(R.layout.auth_code_alert_dialog);

        //获取屏幕密度
 		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

 		//获取屏幕分辨率
 		dw = displayMetrics.widthPixels; // 屏幕宽（像素，如：480px）
 		dh = displayMetrics.heightPixels; // 屏幕高（像素，如：800px）
		
 		/// 对控件布局进行适配||每个控件都要进行适配
 		/// 标题名称
 		TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
 		tv_title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
 		// Only a top margin is scaled; the text's width and height come from the layout.
 		setViewParams(tv_title_text, null, 50, null, null);
 		
 		if (!StringUtils.isBlank(title)) {
 			tv_title_text.setText(title);
		}
 		
 		/// 信息显示
 		RelativeLayout rl_text = (RelativeLayout) this.findViewById(R.id.rl_text);
 		setViewParams(rl_text, null, 50, 600, null);
 		// A minimum of 90 design pixels, scaled vertically, keeps a short message area at that
 		// height, while a longer message may grow past it.
 		int minHei = AdaptiveUtil.getScaleH(90, 1f, dh, designHeight);
 		rl_text.setMinimumHeight(minHei);
 		
 		TextView edt_text = (TextView)findViewById(R.id.edt_text);
 		edt_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
 		
 		if (!StringUtils.isBlank(info)) {
 			edt_text.setText(info);
		}
 		
 		//设置验证码输入框的默认间距和默认宽高
 		RelativeLayout rl_code = (RelativeLayout) this.findViewById(R.id.rl_code);
 		// Split into two calls so width and height are each scaled on their own axis. Passing 500
 		// and 100 together would take the smaller-factor path and shrink one side to keep the
 		// shape.
 		setViewParams(rl_code, null, 50, null, 100);
 		setViewParams(rl_code, null, null, 500, null);

 		et_code = (VerificationCodeInput) findViewById(R.id.et_code);
 		 
 		et_code.setOnCompleteListener(new VerificationCodeInput.Listener() {
			@Override
			public void onComplete(String content) {
				// Closes the dialog before passing the entered content on, and does nothing more
				// when no listener is set.
				logger.debug("onComplete()");
				
				dismiss();
	            cancel();
	            if(alertDialogListener!=null){
	            	alertDialogListener.onConfirmClick(content);
	            }
			}
		});
 		
 		RelativeLayout rl_button = (RelativeLayout) this.findViewById(R.id.rl_button);
 		setViewParams(rl_button, null, 50, null, 110);
 		
		/// 按钮
 	 	Button cancel_button = (Button)findViewById(R.id.cancel_button);
 	 	setViewParams(cancel_button, 30, null, 160, 80);
 	 	cancel_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
 	 	cancel_button.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View view) {
                 dismiss();
                 cancel();
                 if(alertDialogListener!=null){
                	 alertDialogListener.onCancelClick();
                 }
             }
         });
 	 	
 	 	Button confirm_button = (Button)findViewById(R.id.confirm_button);
 	 	setViewParams(confirm_button, null, null, 160, 80);
 	 	confirm_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
 	 	confirm_button.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View view) {
                 dismiss();
                 cancel();
                 if(alertDialogListener!=null){
                	 // This path never reads et_code, so the listener gets an empty string and can
                	 // tell this button apart from a completed code by that value.
                	 alertDialogListener.onConfirmClick("");
                 }
             }
         });
	}
 	
 	public CustomAuthCodeDialogListener getAlertDialogListener() {
       return alertDialogListener;
    }

    public void setAlertDialogListener(CustomAuthCodeDialogListener alertDialogListener) {
       this.alertDialogListener = alertDialogListener;
    }

    /**
     * onConfirmClick gets the completed code from the input, or an empty string from the confirm
     * button.
     */
    public interface CustomAuthCodeDialogListener {
       public abstract void onConfirmClick(String code);
       public abstract void onCancelClick();
    }
    
    /**
     * Null arguments leave that setting alone, a single side is scaled on its own axis, and both
     * sides together share the smaller factor. For example, for 160 by 80 with a width factor of
     * 0.9 and a height factor of 0.8, both use 0.8, giving 128 by 64.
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
