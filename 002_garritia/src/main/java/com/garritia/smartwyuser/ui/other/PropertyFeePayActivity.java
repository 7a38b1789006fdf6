/*
 * Shows the owner's outstanding property fees for one room, lets the user choose WeChat Pay or
 * Alipay, and starts the payment. onCreate reads the room and a JSON fee list from the launching
 * intent, sums the fees into totalFee and fills the list. Pressing pay shows a loading dialog with
 * a 5-second auto-close timer and asks MallAgent for an order. handleReqResult turns the reply
 * into messages for handler, which closes the dialog, reports errors, hands WeChat parameters to
 * IWXAPI or starts a background Alipay PayTask whose result comes back as another message. This
 * screen learns WeChat outcomes only through the shared MyApplication.WXPAYFLAH value checked in
 * onStart.
 */
package com.garritia.smartwyuser.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.PropertyFeeInfo;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.SweetAlertDialog;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.PropertyFeeAddressListAdapter;
import com.garritia.smartwyuser.pojo.PayInfo;
import com.garritia.smartwyuser.pojo.PropertyFeeAddressInfo;
import com.garritia.smartwyuser.pojo.PropertyFeeListInfo;
import com.garritia.smartwyuser.shop.utils.zhifubao.PayResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [Description]
 * 在线缴费
 *
 */
public class PropertyFeePayActivity extends BaseActivity implements View.OnClickListener {

    private static Logger logger = LoggerFactory.getLogger(PropertyFeePayActivity.class);

    // 业主缴费房间信息缓存
    public static final String AREA_ID = "areaId";
    /**
     * Intent extra keys: callers put the area, room id, room name and the fee list JSON under
     * these names before starting the activity.
     */
    public static final String HOUSE_ID = "houseId";
    public static final String HOUSE_Name = "houseName";
    /**
     * Holds a JSON object parsed into PropertyFeeListInfo. Each of its arrears entries needs a fee
     * string that Float.parseFloat accepts, or onCreate shows an error toast and finishes.
     */
    public static final String PAY_DATA_JSON = "payDataJson";

    private ImageView iv_wx_tag = null;
    private ImageView iv_alipay_tag = null;
    /**
     * Read by reqPay and handleReqResult to pick the endpoint and how to parse the reply; any
     * value other than 1 takes the WeChat path.
     */
    private int payType = 0;// 0-微信支付,1-支付宝支付
    private TextView tv_money;
    private ListView ll_info_list;

    /**
     * Sum of the arrears fees in yuan, set once in onCreate; reqPay converts it to fen for the
     * order request.
     */
    private float totalFee = 0;// 元
    /**
     * Stays null when the intent carries no JSON; the list is then empty and the total shows ¥0.0.
     */
    private PropertyFeeListInfo propertyFeeListInfo = null;
    private PropertyFeeAddressListAdapter addressListAdapter = null;

    /**
     * Loading dialog and its auto-close timer are both non-null only while a request is pending,
     * and REQUEST_TIMEOUT clears them together.
     */
    private SweetAlertDialog loadingDialog = null;
    private Timer timerDialog = null;

    /**
     * WeChat prepay parameters from the last response, read by the PAY_WX case of handler.
     */
    private PayInfo payInfo = null;
    /**
     * Message codes for handler; the values must stay distinct because handleMessage switches on
     * them.
     */
    private final int REQUEST_TIMEOUT = 1;
    private final int REQ_FAIL = 2;
    private static final int SDK_PAY_FLAG = 16;
    private static final int PAY_ZFB = 6;
    private static final int PAY_WX = 7;
    private static final int PAY_ZFB_ERROR = 8;

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    /**
     * Alipay order string taken from the response's order_id field and passed to PayTask.pay on
     * the background thread.
     */
    private String payInfoZFb;
    /**
     * Room taken from the intent and sent with every pay request; roomName also labels each row of
     * the fee list.
     */
    private String areaId;
    private String roomId;
    private String roomName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.property_fee_pay_layout);

        // 设置状态栏
        this.initStutasBar();

        // 状态栏亮色模式
        UiUtil.FlymeSetStatusBarLightMode(this.getWindow(), true);
        UiUtil.MIUISetStatusBarLightMode(this, true);

        // Any failure while parsing or summing, such as a fee string that is not a number, lands
        // in the catch below, which shows an error toast and finishes the activity.
        try {
            // 解析数据
            Intent intent = this.getIntent();
            areaId = intent.getStringExtra(AREA_ID);
            roomId = intent.getStringExtra(HOUSE_ID);
            roomName = intent.getStringExtra(HOUSE_Name);
            String dataJson = intent.getStringExtra(PAY_DATA_JSON);
            logger.debug("onCreate() - dataJson:{}", dataJson);
            if(!StringUtils.isBlank(dataJson)) { propertyFeeListInfo = JSONObject.parseObject(dataJson, PropertyFeeListInfo.class); }

            // 初始化界面控件
            this.initView();

            // 赋值
            totalFee = 0f;
            if(propertyFeeListInfo != null) {
                List<PropertyFeeAddressInfo> addressInfos = new ArrayList<>();
                // Each arrears entry adds its fee to the total and becomes one row. For fees
                // "100.5" and "50" the total is 150.5, and tv_money reads ¥150.5.
                for(int i = 0; i < propertyFeeListInfo.getArrears().size(); i++) {
                    PropertyFeeInfo propertyFeeInfo = propertyFeeListInfo.getArrears().get(i);
                    float fee = Float.parseFloat(propertyFeeInfo.getFee());
                    totalFee += fee;
                    // The row's middle text joins datetime and desc with no separator.
                    addressInfos.add(new PropertyFeeAddressInfo(roomName, propertyFeeInfo.getDatetime() + propertyFeeInfo.getDesc(), propertyFeeInfo.getFee()));
                }
                addressListAdapter.setDatas(addressInfos);
                addressListAdapter.notifyDataSetChanged();
                UiUtil.setListViewHeightBasedOnChildren(ll_info_list);
            }
            tv_money.setText("¥" + totalFee);

            // api is created here and used later only by the PAY_WX case of handler.
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
            api.registerApp("YOUR_WX_APP_ID");

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            Toast.makeText(this.getApplicationContext(), "订单异常，请稍候重试", Toast.LENGTH_SHORT).show();
            this.finish();
        }

        // 调用接口
        MallAgent mallAgent = MallAgent.getInstance();
        // Reports that the payment page was opened; the result is only logged. This call comes
        // after the try block, so it runs even when the catch has already called finish, because
        // finish does not stop the rest of onCreate.
        mallAgent.appDistribution(MyApplication.uid, Contants.APPTYPE_USER + "", "OWNER_PAYMENT_PAYCOST", "",
            new MallAgent.OnHttpResultListener() {
                @Override
                public void theResult(String result) {
                    logger.debug("appDistribution() - result:{}", result);
                }
            });
    }

    /**
     * Builds a dialog only if none is open, so repeated taps on pay don't stack dialogs or timers.
     * The timer fires after 5000 ms on its own thread and posts REQUEST_TIMEOUT, so the dialog
     * closes on the main thread even if no response ever arrives.
     */
    private void showLoadDialog() {
        if(loadingDialog == null) {
            loadingDialog = new SweetAlertDialog(PropertyFeePayActivity.this, 5).setTitleText("Loading");
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));

            // Cancels any earlier timer so that only one auto-close is ever pending.
            if(timerDialog != null) {
                timerDialog.cancel();
                timerDialog = null;
            }
            timerDialog = new Timer();
            timerDialog.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(REQUEST_TIMEOUT);
                }
            }, 5000);
        }
    }

    /**
     * Checks the shared MyApplication.WXPAYFLAH value each time the screen becomes visible, for
     * example on returning from another app. A value of 1 sends the OWNER_PAYMENT_PAYCOST_SUCCESS
     * event and finishes, and 2 finishes without reporting. The value is then reset to 0 so that
     * an outcome is acted on only once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        logger.debug("onStart()- MyApplication.WXPAYFLAH:{}", MyApplication.WXPAYFLAH);
        if(MyApplication.WXPAYFLAH == 1) {
            MallAgent mallAgent = MallAgent.getInstance();
            mallAgent.appDistribution(MyApplication.uid, Contants.APPTYPE_USER + "", "OWNER_PAYMENT_PAYCOST_SUCCESS", "", new MallAgent.OnHttpResultListener() {
                @Override
                public void theResult(String result) {
                    logger.debug("appDistribution() - result:{}", result);
                }
            });
            finish();
        } else if(MyApplication.WXPAYFLAH == 2) {
            finish();
        }
        MyApplication.WXPAYFLAH = 0;
    }

    /**
     * Shows the status bar spacer only when Contants.IS_SHOW_TRANSLUCENT_BARS is set, and sizes
     * its height to the device's status bar. A failure here is logged and the screen still loads.
     */
    private void initStutasBar() {
        try {
            if(Contants.IS_SHOW_TRANSLUCENT_BARS) {
                RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
                rl_stutas_bar.setVisibility(View.VISIBLE);
                rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(this.getApplicationContext());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Finds the views, sizes them through setViewParams and font sizes computed from designWidth
     * and dw, and wires clicks on back, both payment rows and the pay button. It must run before
     * onCreate fills tv_money and the adapter, because it creates both.
     */
    private void initView() {
        // 标题栏
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        setViewParams(rl_head, null, null, null, 100);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        setViewParams(rl_back, 10, null, 90, 90);
        rl_back.setOnClickListener(this);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        setViewParams(iv_back, null, null, 16, 32);
        TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        // The size is taken as raw pixels.
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

        // 缴费内容信息
        RelativeLayout rl_content_info = (RelativeLayout) findViewById(R.id.rl_content_info);
        setViewParams(rl_content_info, null, null, null, 230);
        TextView tv_desc_text = (TextView) findViewById(R.id.tv_desc_text);
        tv_desc_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(55, designWidth, dw));

        // 地址信息
        RelativeLayout rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        setViewParams(rl_address, null, null, null, null);
        ll_info_list = (ListView) findViewById(R.id.ll_info_list);
        // The adapter starts with no rows; onCreate supplies them afterwards.
        addressListAdapter = new PropertyFeeAddressListAdapter(this, dw, dh);
        ll_info_list.setAdapter(addressListAdapter);

        // 支付方式
        RelativeLayout rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        setViewParams(rl_pay, null, 20, null, 200);
        RelativeLayout rl_wx_info = (RelativeLayout) findViewById(R.id.rl_wx_info);
        setViewParams(rl_wx_info, null, null, null, 100);
        rl_wx_info.setOnClickListener(this);
        ImageView iv_wx_icon = (ImageView) findViewById(R.id.iv_wx_icon);
        setViewParams(iv_wx_icon, 30, null, 38, 34);
        TextView tv_wx_text = (TextView) findViewById(R.id.tv_wx_text);
        tv_wx_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(tv_wx_text, 10, null, null, null);
        iv_wx_tag = (ImageView) findViewById(R.id.iv_wx_tag);
        setViewParams(iv_wx_tag, 650, null, 50, 50);
        RelativeLayout rl_alipay_info = (RelativeLayout) findViewById(R.id.rl_alipay_info);
        setViewParams(rl_alipay_info, null, null, null, 100);
        rl_alipay_info.setOnClickListener(this);
        ImageView iv_alipay_icon = (ImageView) findViewById(R.id.iv_alipay_icon);
        setViewParams(iv_alipay_icon, 30, null, 36, 36);
        TextView tv_alipay_text = (TextView) findViewById(R.id.tv_alipay_text);
        tv_alipay_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(tv_alipay_text, 10, null, null, null);
        iv_alipay_tag = (ImageView) findViewById(R.id.iv_alipay_tag);
        setViewParams(iv_alipay_tag, 650, null, 50, 50);

        // 按钮
        RelativeLayout rl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
        setViewParams(rl_btn, null, null, null, 110);
        Button btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(btn_pay, null, null, 670, 90);
        btn_pay.setOnClickListener(this);
        setOnClickStyle(btn_pay, btn_pay, 0.8f);
    }

    /**
     * Tapping a payment row only switches payType and the check icons; nothing is sent until
     * btn_pay is pressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_wx_info:
                try {
                    payType = 0;
                    iv_wx_tag.setBackgroundResource(R.drawable.img_pay_select_icon);
                    iv_alipay_tag.setBackgroundResource(R.drawable.img_pay_noselect_icon);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                break;
            case R.id.rl_alipay_info:
                try {
                    payType = 1;
                    iv_wx_tag.setBackgroundResource(R.drawable.img_pay_noselect_icon);
                    iv_alipay_tag.setBackgroundResource(R.drawable.img_pay_select_icon);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                break;
            case R.id.btn_pay:
                this.pay();
                break;
        }
    }

    /**
     * Any exception from reqPay is logged here, for instance a null fee list when getSn is called.
     * The loading dialog already shown is then closed by its 5-second timer.
     */
    private void pay() {
        try {
            // 提交支付
            this.reqPay();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Shows the loading dialog, then sends propertyFeeListInfo's sn, the room, the fee in fen and
     * the arrears list to the endpoint for the chosen channel. Both callbacks hand the reply to
     * handleReqResult.
     */
    private void reqPay() {
        logger.debug("reqPay() - payType:{}", payType);
        this.showLoadDialog();

        // Converted to fen and rounded to the nearest fen. For example, 150.5 yuan becomes 15050.
        int fee = Math.round(totalFee * 100);

        MallAgent mallAgent = MallAgent.getInstance();
        if(payType == 1) {// 支付宝
            mallAgent.reqPayZfb(propertyFeeListInfo.getSn(), areaId, roomId, roomName, fee + "", propertyFeeListInfo.getArrears(),
                new MallAgent.OnHttpResultListener() {
                    @Override
                    public void theResult(String result) {
                        logger.debug("reqPayZfb() - result:{}", result);
                        handleReqResult(result);
                    }
                });
        } else {// 微信
            mallAgent.reqPayWx(propertyFeeListInfo.getSn(), areaId, roomId, roomName, fee + "", propertyFeeListInfo.getArrears(),
                new MallAgent.OnHttpResultListener() {
                    @Override
                    public void theResult(String result) {
                        logger.debug("reqPayWx() - result:{}", result);
                        handleReqResult(result);
                    }
                });
        }
    }

    /**
     * Parses the order response in two separate try blocks, so a failure in one still lets the
     * other run. The first extracts the channel parameters and posts PAY_ZFB or PAY_WX. The second
     * posts REQ_FAIL with the server's error_msg when the code is not RESULT_CODE_SUCCEED.
     * REQUEST_TIMEOUT is posted last, closing the dialog, and all of this goes through handler so
     * the work runs on its thread.
     */
    private void handleReqResult(String result) {
        try {
            if(!StringUtils.isBlank(result)) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                if(payType == 1) {// 支付宝
                    payInfoZFb = jsonObject.getString("order_id");
                    // Alipay starts only when order_id is present; otherwise only the dialog
                    // closes, and any error code is reported by the second pass.
                    if(!StringUtils.isBlank(payInfoZFb)) { handler.sendEmptyMessage(PAY_ZFB); }
                } else {// 微信
                    // In the WeChat branch PAY_WX is posted whether or not these fields are
                    // present, since getString gives null for a missing key. The response code is
                    // checked only in the second pass, so a failed reply can queue both PAY_WX and
                    // REQ_FAIL.
                    String appid = jsonObject.getString("appid");
                    String pack = jsonObject.getString("package");
                    String prepayid = jsonObject.getString("prepayid");
                    String partnerid = jsonObject.getString("partnerid");
                    String noncestr = jsonObject.getString("noncestr");
                    String sign = jsonObject.getString("sign");
                    String timestamp = jsonObject.getString("timestamp");
                    payInfo = new PayInfo(appid, pack, prepayid, partnerid, noncestr, sign, timestamp);
                    handler.sendEmptyMessage(PAY_WX);
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        try {
            if(!StringUtils.isBlank(result)) {
                // The same text is parsed again as OperateResult. A blank result skips both passes
                // and leaves only the dialog close.
                OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
                logger.debug("queryHouseList() - operateResult:{}", operateResult);
                if(operateResult != null) {
                    if(operateResult.getCode() != OperateResult.RESULT_CODE_SUCCEED) {
                        Message message = new Message();
                        message.what = REQ_FAIL;
                        message.obj = operateResult.getError_msg();
                        handler.sendMessage(message);
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        handler.sendEmptyMessage(REQUEST_TIMEOUT);
    }

    /**
     * Created during activity construction, so its messages run on the main thread. The timer, the
     * MallAgent callbacks and the Alipay thread all post here rather than touching views
     * themselves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_TIMEOUT:// 关闭加载框
                    try {
                        // Dismissing and nulling both fields lets the next showLoadDialog build a
                        // new dialog and timer. This case can arrive twice, once from the response
                        // and once from the timer, and the null checks make the second arrival do
                        // nothing.
                        if(loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog.cancel();
                            loadingDialog = null;
                        }

                        if(timerDialog != null) {
                            timerDialog.cancel();
                            timerDialog = null;
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                case REQ_FAIL:
                    try {
                        String desc = (String) msg.obj;
                        // A blank server message falls back to a fixed text.
                        if(StringUtils.isBlank(desc)) { desc = "请求支付失败"; }
                        showFailedProblem(desc);
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                case PAY_ZFB:// 支付宝支付
                    payZfb();
                    break;
                case SDK_PAY_FLAG:
                    // msg.obj is the raw string returned by PayTask.pay on the payment thread.
                    String payResultStr = (String) msg.obj;
                    // PayResult splits the raw string. Only resultStatus decides the branch below,
                    // and every branch finishes the activity, whether the payment succeeded, is
                    // pending or failed.
                    PayResult payResult = new PayResult(payResultStr);
                    Log.i("tag", "------------------7------------------>" + payResult);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    if(TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if(TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getApplicationContext(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(getApplicationContext(), memo, Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                    break;
                case PAY_WX:// 微信支付
                    // Copies the prepay parameters into a PayReq for the WeChat app. The boolean
                    // from sendReq is only logged, and this screen learns the outcome only through
                    // MyApplication.WXPAYFLAH in onStart.
                    if(payInfo != null) {
                        PayReq request = new PayReq();
                        request.appId = payInfo.getAppid();
                        request.partnerId = payInfo.getPartnerid();
                        request.prepayId = payInfo.getPrepayid();
                        request.packageValue = payInfo.getPack();
                        request.nonceStr = payInfo.getNoncestr();
                        request.timeStamp = payInfo.getTimestamp();
                        request.sign = payInfo.getSign();
                        boolean result = api.sendReq(request);
                        logger.debug("handle - wx - result:{}", result);
                    }
                    break;
                case PAY_ZFB_ERROR:// 支付宝支付异常
                    try {
                        logger.debug("handle - 支付异常.");
                        // Posted when PayTask.pay returned an empty string; the thread is
                        // interrupted only if it is still alive.
                        if(payThread != null && payThread.isAlive()) { payThread.interrupt(); }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
            }
        }
    };

    /**
     * The Alipay worker; a new thread is created for each PAY_ZFB message.
     */
    private Thread payThread;

    /**
     * Runs PayTask.pay off the main thread because it blocks until the Alipay flow returns.
     */
    private void payZfb() {
        payThread = new Thread(payRunnable);
        payThread.start();
    }

    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                PayTask alipay = new PayTask(PropertyFeePayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfoZFb, true);
                Message msg = Message.obtain();
                // An empty result maps to PAY_ZFB_ERROR and anything else to SDK_PAY_FLAG. An
                // exception is only logged, posts nothing and leaves the screen open.
                msg.what = TextUtils.isEmpty(result) ? PAY_ZFB_ERROR : SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    };
}
