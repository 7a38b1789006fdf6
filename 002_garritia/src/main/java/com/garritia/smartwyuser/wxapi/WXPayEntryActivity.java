/*
 * Receives the WeChat SDK's callback intents. onCreate and onNewIntent both send the intent to
 * handle, which passes it to IWXAPI with this activity as the event handler. For a pay response,
 * onResp records the result in MyApplication.WXPAYFLAH, and every response closes the activity.
 */
package com.garritia.smartwyuser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garritia.smartwyuser.MyApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微信支付结果回调：成功时 WXPAYFLAH = 1，失败或取消时 WXPAYFLAH = 2，由支付页面在 onStart 中读取，然后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static Logger logger = LoggerFactory.getLogger(WXPayEntryActivity.class);

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MyApplication.WXAPPID);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that started
        // the activity.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // A false result means the SDK did not take the intent, so the activity finishes rather
        // than stay open with nothing to show.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        logger.debug("onResp() - type:{}, errCode:{}", resp.getType(), resp.errCode);
        // Only pay responses change the flag; any other response just closes the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Every errCode other than ERR_OK, cancel included, becomes 2.
            MyApplication.WXPAYFLAH = resp.errCode == BaseResp.ErrCode.ERR_OK ? 1 : 2;
        }
        finish();
    }
}
