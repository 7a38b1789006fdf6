/*
 * Registers the app's WeChat app ID with the WeChat SDK whenever this receiver gets a broadcast,
 * whatever the intent holds.
 */
package com.garritia.smartwyuser.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garritia.smartwyuser.MyApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The API is created without an app ID; the ID is supplied in the registerApp call that
        // follows.
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

        // 将该app注册到微信
        msgApi.registerApp(MyApplication.WXAPPID);
    }
}
