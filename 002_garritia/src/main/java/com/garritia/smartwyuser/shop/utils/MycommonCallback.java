/*
 * Adapts an xUtils string request callback to an Android Handler. The constructor can show a
 * BlockDialog. onSuccess posts the response text with what=1, and onError posts the Throwable with
 * what=2, each carrying the caller's flag in arg1. Each of these, and onCancelled, then dismisses
 * the dialog. onFinished does nothing.
 */
package com.garritia.smartwyuser.shop.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.smartwyuser.shop.view.BlockDialog;

import org.xutils.common.Callback;

public class MycommonCallback implements Callback.CommonCallback<String> {
	private Handler mHandler;
	private String hintString;
	private Context mContext;
	private boolean isShow;
	/**标志*/
	private int flag;
	private BlockDialog bldia;
	/**
	 * 如果选择显示，则在参数中规定显示文字，否则值写null
	 * @param hand
	 * @param str
	 */
	public MycommonCallback(Handler hand,String str,Context con,boolean isShow,int ...flags) {
		this.mHandler = hand;
		// When StringUtils.checkNull(str) is true the given text is kept, otherwise 请等待 is used.
		this.hintString = StringUtils.checkNull(str)?str:"请等待";
		this.mContext=con;
		this.isShow=isShow;
		// Only the first vararg counts, and with none the flag is 0, so several requests sharing
		// one Handler are told apart by arg1.
		this.flag=(null==flags||flags.length<=0)?0:flags[0];
		if(isShow){
			bldia = new BlockDialog(con, hintString);
			bldia.show();
		}
	}
	@Override
	public void onCancelled(Callback.CancelledException arg0) {
		if(isShow) {
			try {
				bldia.dismiss();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onError(Throwable arg0, boolean arg1) {
		Message msg = mHandler.obtainMessage();
		msg.obj = arg0;
		Log.i("Request", "request-----> "+msg.obj);
		msg.arg1=flag;
		msg.what = 2;
		mHandler.sendMessage(msg);
		if(isShow) {
			try {
				bldia.dismiss();
			} catch (Exception e) {
			}
		}
		Log.i("TT", "失败--->"+arg0.toString());
	}
	@Override
	public void onFinished() {
	}
	@Override
	public void onSuccess(String arg0) {
		Message msg = mHandler.obtainMessage();
		msg.obj =arg0 ;
		msg.arg1=flag;
		msg.what = 1;
		System.out.println(flag+"request-----> "+msg.obj);
		JSONObject result=JSON.parseObject(arg0);
		/**处理是否为错误值了*/
		if (result.getBoolean("SUCCESS")!=null) {
			boolean istures=result.getBoolean("SUCCESS");
			result.getString("MSG");
			if (istures) {
				mHandler.sendMessage(msg);
			}else{
				mHandler.sendMessage(msg);
			}
		}else{
			mHandler.sendMessage(msg);
		}
		if(isShow) {
			try {
				bldia.dismiss();
			} catch (Exception e) {
			}
		}
		System.out.println("========成功===========");
	}

}
