/*
 * Receives JPush broadcast actions, logs each one, and acts on two of them: a custom message is
 * saved to the local message table, and the extra payload of a tapped notification is routed
 * either to a running screen by broadcast or into LoginActivity when the app is not in front.
 * After any action, including ones it only logs, it sends a HAVE_NEWS_MESSAGE broadcast. The two
 * static foreground checks look only at the top activity of the most recent task. printBundle
 * turns the extras into a log string and unpacks the JSON extra key by key.
 */
package com.garritia.smartwyuser.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garritia.appkits.system.DateUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.smartwylib.db.dao.MessageInfoDAO;
import com.garritia.smartwylib.db.dao.impl.MessageInfoDAOImpl;
import com.garritia.smartwylib.pojo.MessageInfo;
import com.garritia.smartwyuser.ui.user.LoginActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyReceiver extends BroadcastReceiver {

	private static Logger logger = LoggerFactory.getLogger(MyReceiver.class);
	
	
	@Override
	public void onReceive (Context context, Intent intent) {
		// Any exception here is logged and ends the call before the HAVE_NEWS_MESSAGE broadcast.
		// This includes a null extras bundle, which fails inside printBundle.
		try{
			Bundle bundle = intent.getExtras();
			logger.debug("[MyReceiver] onReceive - Action:{}, extras:{}", intent.getAction(), printBundle(bundle));
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				logger.debug("[MyReceiver] 接收Registration Id : " + regId);
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				logger.debug("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				// Only custom messages are stored; notifications are logged but not saved.
				processCustomMessage(context, bundle);
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				logger.debug("[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				logger.debug("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				logger.debug("[MyReceiver] 用户点击打开了通知");
				// This inner try keeps a failure while routing the tap from skipping the news
				// broadcast below.
				try {
					String para = bundle.getString("cn.jpush.android.EXTRA");
					if(!StringUtils.isBlank(para)){
						logger.debug("onReceive() - para:{}", para);
						// The foreground check decides who handles the tap: a running screen
						// listening for NOTICE_CLICK_ACTION, or a fresh start through
						// LoginActivity with the payload under PUSH_MAIN_ACTION.
						boolean isFore = isForeground(context, context.getPackageName());
						if(isFore){
							Intent msgIntent = new Intent("NOTICE_CLICK_ACTION");   
							msgIntent.putExtra("NOTICE_CLICK_PARAMETER", para);   
							context.sendBroadcast(msgIntent);
						}else{
							Intent mIntent = new Intent(context,LoginActivity.class);
							mIntent.putExtra("PUSH_MAIN_ACTION", para);
							// NEW_TASK is needed because a receiver's context is not an Activity;
							// CLEAR_TOP drops any activities above an existing LoginActivity.
							mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(mIntent);
						}
					}
				}catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				logger.debug("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				logger.debug("[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				logger.debug("[MyReceiver] Unhandled intent - " + intent.getAction());
			}
			//通知有新消息
			Intent intt = new Intent("HAVE_NEWS_MESSAGE");
			// Sent for every action, so listeners cannot tell a new message from a registration or
			// connection event.
			context.sendBroadcast(intt);
		}catch (Exception e){
			logger.error(e.getMessage(), e);
		}
	}

	public static boolean isForeground(Context context, String packageName) {
		logger.debug("isForeground() - packageName:{}", packageName);
		if (context == null || "".equals(packageName)) {
			logger.error("isForeground() - context:{}, packageName:{}", context, packageName);
			return false;
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for one task only, so the answer reflects that task's top activity; an empty list
		// counts as not in front.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			String pName = list.get(0).topActivity.getPackageName();
			if (packageName.equals(pName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isForegroundActivity(Context context, Class<? extends Activity> act) {
		if ((context == null) || (act == null)) {
			return false;
		}
		boolean isMyApp = false;

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
		if ((runningTaskInfo != null) && (runningTaskInfo.size() > 0)) {
			ComponentName componentName = runningTaskInfo.get(0).topActivity;
			// Matches on the full class name, so only that exact activity counts, not any other
			// screen of the app.
			if (componentName.getClassName().equals(act.getCanonicalName())) {
				isMyApp = true;
			}
		}
		return isMyApp;
	}
	
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Typed keys are read with their own getters; any other key goes through getString, which
		// yields null for non-string values.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty extra adds nothing to the output; a malformed one is logged and also
				// adds nothing.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					logger.debug("This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();
					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					logger.error("Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Stores a custom message as unread (flag 0) in the local message table.
	 */
	private void processCustomMessage (Context context, Bundle bundle) {
		// A DAO is created from the receiver's context for each message; the row gets the current
		// time and the push message id alongside title, body and extra.
		MessageInfoDAO messageInfoDAO = new MessageInfoDAOImpl(context);
		messageInfoDAO.insertMessageInfo(new MessageInfo(bundle.getString("cn.jpush.android.TITLE"),
				bundle.getString("cn.jpush.android.MESSAGE"), DateUtil.getCurrTime(),
				bundle.getString("cn.jpush.android.MSG_ID"), 0, 0, bundle.getString("cn.jpush.android.EXTRA")));
	}
}
