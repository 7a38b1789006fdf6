/*
 * WeChat SDK callback activity for share results. onCreate builds the API with the app's WeChat ID
 * and passes the launching intent to handleIntent, which calls back onResp. A successful share
 * requests a coupon through HttpHelper with this activity's handler. The handler parses the JSON
 * reply, shows a toast and finishes the activity. A cancel or a denial shows the matching string
 * resource and finishes, and any other code finishes right away. Save stores an openid in
 * preferences named after the package.
 */
package com.garritia.smartwyuser.wxapi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.utils.HttpHelper;

public class WXEntryActivity extends KLBaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Expects what == 1 with a JSON string in obj and the request type in arg1, or what == 2 for a
     * failed request. Every path ends the activity.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what){
                    case 1 :
                        Log.i("TT","msg"+msg);
                        String result = (String)msg.obj;
                        int requestType = msg.arg1;
                        Log.i("TT","JSON数据为"+result);
                        JSONObject object = JSON.parseObject(result);
                        // fastjson's getBoolean returns null when the key is missing. The check
                        // keeps the unboxing below from throwing.
                        if(object.getBoolean("SUCCESS")!=null){
                            boolean istures = object.getBoolean("SUCCESS");
                            // The coupon message appears only when SUCCESS is true and the request
                            // type is 1. A false SUCCESS shows no toast at all.
                            if(istures && requestType==1){
                                showToast("分享成功，送您一张优惠券");
                            }
                        }else {
                            String s = object.getString("MSG");
                            // Reached only when the reply has no SUCCESS key; the MSG value is
                            // read but the generic share message is shown.
                            showToast("分享成功");
                        }
                        break;
                    case 2:
                        Log.i("TT","请求失败");
                        break;
                }
                // Unknown what values also fall through to here and close the activity.
                finish();
            }catch (Exception e){
                e.printStackTrace();
                finish();
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, MyApplication.WXAPPID, false);
        // handleIntent dispatches the result carried by the launching intent to onReq or onResp on
        // this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        try {
            int result = 0;

            switch (baseResp.errCode) {
                // On success the activity stays open until the coupon reply reaches the handler,
                // which then finishes it. The handler treats arg1 == 1 as this coupon request.
                case BaseResp.ErrCode.ERR_OK:
                    //分享成功，领取优惠券
                    HttpHelper.GetCoupon(this.handler, this, 1);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = R.string.errcode_cancel;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = R.string.errcode_deny;
                    break;
                default:
                    finish();
                    break;
            }

            // Other error codes leave result at 0 and are finished in the default branch.
            if(result != 0&&baseResp.errCode!= BaseResp.ErrCode.ERR_OK)
            {
                // Only the cancel and deny cases get here, each with its own string resource.
                showToast(result);
                finish();
            }
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * The file is named after the package and opened in private mode. commit writes the value
     * before it returns.
     */
    public void Save(String id) {

        SharedPreferences mySharedPreferences = getSharedPreferences(
                getAppInfo(), MODE_PRIVATE);

        SharedPreferences.Editor editor = mySharedPreferences.edit();

        editor.putString("openid", id);

        editor.commit();
    }

    /**
     * Falls back to null if getPackageName throws, and that null is then used as the preferences
     * name in Save.
     */
    private String getAppInfo() {
        String appInfo = null;
        try {
            appInfo = getPackageName();
        } catch (Exception e) {
        }
        return appInfo;
    }

}
