/*
 * Runs the order confirmation screen from settlement through payment. onCreate sends one
 * settlement request chosen from the intent extras. Every network reply comes back to one Handler,
 * keyed by request code, which fills the store list, fees, total, default address and delivery
 * time. The submit button places the order. That reply opens a payment popup, which asks the
 * server for an Alipay, WeChat or zero-amount payment; Alipay then runs on a worker thread. The
 * delivery-type radio group, the coupon result and the time dialog each rewrite shared fields
 * (SHINPTYPE, qian_quan, EXPECTTIME) that the order request later reads, and onStart acts on the
 * flag MyApplication.WXPAYFLAH.
 */
package com.garritia.smartwyuser.shop.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.avos.avoscloud.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.adapter.MyWheelAdapter;
import com.garritia.smartwyuser.shop.adapter.QuerendingdandianpuAdapter;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.bean.GouWuCheLiJiJieSuanBean;
import com.garritia.smartwyuser.shop.bean.GouWuCheLiJiJieSuanCouponlist;
import com.garritia.smartwyuser.shop.bean.GouWuCheLiJiJieSuanStorelist;
import com.garritia.smartwyuser.shop.bean.PlaceOrderBean;
import com.garritia.smartwyuser.shop.bean.QuerendingdanGoodsListInfo;
import com.garritia.smartwyuser.shop.bean.UserAddeessBean;
import com.garritia.smartwyuser.shop.bean.UserAddeessInfo;
import com.garritia.smartwyuser.shop.bean.WXPAYBean;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;
import com.garritia.smartwyuser.shop.utils.zhifubao.PayResult;
import com.garritia.smartwyuser.shop.view.MyListView;
import com.garritia.smartwylib.view.wheel.OnWheelChangedListener;
import com.garritia.smartwylib.view.wheel.WheelView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 确认订单页面
 */
@ContentView(R.layout.activity_que_ren_ding_dan)
public class QueRenDingDanActivity extends KLBaseActivity {

    private final static Logger logger = LoggerFactory.getLogger(QueRenDingDanActivity.class);

    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.tijiao)
    TextView tijiao;
    @ViewInject(R.id.shouhuoren)
    TextView shouhuoren;
    @ViewInject(R.id.tel)
    TextView tel;
    @ViewInject(R.id.address)
    TextView address;
    @ViewInject(R.id.tianjia)
    RelativeLayout tianjia;
    @ViewInject(R.id.lv)
    MyListView lv;
    @ViewInject(R.id.qian)
    TextView qian;
    /**
     * Built in onCreate over the same list object the handler refills, so clearing and refilling
     * list and then calling notifyDataSetChanged is enough to redraw the stores.
     */
    QuerendingdandianpuAdapter adapter;
    Context context;
    /**
     * Store groups from the settlement reply. The handler changes the contents in place and never
     * reassigns the field, because the adapter keeps a reference to this exact list.
     */
    List<GouWuCheLiJiJieSuanStorelist> list;
    List<GouWuCheLiJiJieSuanCouponlist> list_coupon;
    @ViewInject(R.id.weixuanzhe)
    TextView weixuanzhe;
    @ViewInject(R.id.ly_dikouquan)
    RelativeLayout ly_dikouquan;
    @ViewInject(R.id.ly_dabaofei)
    RelativeLayout ly_dabaofei;
    @ViewInject(R.id.ly_peisongfei)
    RelativeLayout ly_peisongfei;
    @ViewInject(R.id.ly_time_songda)
    RelativeLayout ly_time_songda;
    @ViewInject(R.id.qian_dabao)
    TextView qian_dabao;
    @ViewInject(R.id.qian_peisong)
    TextView qian_peisong;
    @ViewInject(R.id.tv_time_songda)
    TextView shijianxuanzhe;
    /**
     * Order number taken from the settlement reply and passed back unchanged when the order is
     * placed.
     */
    String orderno = "";
    @ViewInject(R.id.edt_liuyan)
    EditText edt_liuyan;
    String num = "";
    /**
     * Shipping address id. Empty means no address, and the submit button then shows a toast
     * instead of placing the order. It is set by the address list reply or by the address picker
     * result, and cleared when the list comes back empty.
     */
    String addrid = "";
    /**
     * Coupon id from the coupon picker (request code 1). It stays empty until a coupon is chosen
     * and is sent as-is with the order.
     */
    String couponid = "";
    /**
     * Payment number from the place-order reply. Each of the three payment requests in
     * PopupWindows sends it, so the popup only works after a SEND reply has set it.
     */
    String ORDERPAYNO = "";
    /**
     * WeChat API handle registered in onCreate. The PAY_WX reply uses it to send the PayReq.
     */
    IWXAPI api;
    String NEEDPAY = "";

    /**
     * Accumulated from the settlement reply as each store id followed by ";", in store order.
     */
    String STOREID = "";
    /**
     * Per store, one "goodsId-amount," entry per goods item, then ";". Two stores A (g1 ×2, g2 ×1)
     * and B (g3 ×4) give "g1-2,g2-1,;g3-4,;" alongside STOREID "A;B;".
     */
    String GOODSID = "";
    /**
     * True until the first address list reply that contains addresses. After that, later reloads
     * keep the shown address unless the list has exactly one entry.
     */
    boolean isfrist = true;
    /**
     * Request codes passed as the last HttpHelper argument and read back from msg.arg1 in the
     * handler. Each branch there compares against one code, so the codes must stay distinct from
     * each other and from PAY_WX, PAY_ZFB and PAY_0.
     */
    private static final int SJ = 2;
    private static final int ADDR = 3;
    private static final int SEND = 4;

    private static final int TEST = 5;

    @ViewInject(R.id.group_peisong)
    RadioGroup group_peisong;
    @ViewInject(R.id.rl_peisong)
    RelativeLayout rl_peisong;
    @ViewInject(R.id.rl_dabao)
    RelativeLayout rl_dabao;
    /**
     * Latest settlement reply. It is null until the SJ reply arrives, and the radio listener
     * checks for that before reading fees from it.
     */
    GouWuCheLiJiJieSuanBean jiJieSuanBean;

    /**
     * Delivery type sent with the order: 1 means delivery and 0 means self-pickup. The radio
     * listener and the coupon result both branch on it when they recompute the total.
     */
    private int SHINPTYPE = 1;

    /**
     * Menu value from the settlement reply, passed back unchanged when the order is placed.
     */
    String MENU = "";
    /**
     * Expected delivery time sent with the order. The settlement reply sets it, and the time
     * dialog's confirm button overwrites it.
     */
    String EXPECTTIME = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before initView and the listener setup below, because both read
        // the @ViewInject fields, which are null until this call.
        x.view().inject(this);
        context = this;
        initStutasBar();
        initView();

        // The same id string is used to create the handle and to register it.
        api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");

        list = new ArrayList<GouWuCheLiJiJieSuanStorelist>();
        list_coupon = new ArrayList<GouWuCheLiJiJieSuanCouponlist>();

        // The adapter receives the base class's dw and dh along with the shared store list.
        adapter = new QuerendingdandianpuAdapter(context, list, dw, dh);
        lv.setAdapter(adapter);

        String idlist = getIntent().getStringExtra("idlist");
        String orderid = getIntent().getStringExtra("order_id");
        String goodid = getIntent().getStringExtra("goodid");
        // The first extra that checkNull accepts decides the request: cart ids, an existing order,
        // or a single goods id. All three use code SJ, so they share the settlement branch. With
        // none of them, no settlement is requested.
        if (com.garritia.smartwyuser.shop.utils.StringUtils.checkNull(idlist)) {
            HttpHelper.CartPayNow(handler, context, idlist, SJ);
        } else if (com.garritia.smartwyuser.shop.utils.StringUtils.checkNull(orderid)) {
            HttpHelper.PayNow(handler, context, orderid, SJ);
        } else if (com.garritia.smartwyuser.shop.utils.StringUtils.checkNull(goodid)) {
            HttpHelper.BuyNow(handler, context, goodid, SJ);
        }

        // The address, coupon, time and submit rows all go through the one clickListener, which
        // switches on the view id.
        tijiao.setOnClickListener(clickListener);
        tianjia.setOnClickListener(clickListener);
        ly_dikouquan.setOnClickListener(clickListener);
        ly_time_songda.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);


        SHINPTYPE = 1; // 默认为配送方式

    }


    /**
     * Recomputes the payable total when the delivery type changes. The code treats SUM as already
     * including the shipping fee: pickup subtracts the fee and delivery does not add it. With SUM
     * 50, coupon 5 and fee 6, rb1 shows 45.00 with a fee of 6.00, and rb2 shows 39.00 with a fee
     * of 0.00.
     */
    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Both buttons are looked up on every change, because the checked one turns white and
            // the other one grey.
            RadioButton rb1 = (RadioButton) group.findViewById(R.id.rb1);
            RadioButton rb2 = (RadioButton) group.findViewById(R.id.rb2);

            if (checkedId == R.id.rb1) {

                SHINPTYPE = 1;
                rb1.setTextColor(getResources().getColor(R.color.white));
                rb2.setTextColor(getResources()
                        .getColor(R.color.color_gray_text_food_money));
                // The group can change before the settlement reply arrives. The colours still
                // update, but the total waits for the reply, which itself sets qian from SUM.
                if (jiJieSuanBean == null) {
                    return;
                }
                double qian_dou = (Double.parseDouble(jiJieSuanBean.getOBJECT()
                        .getSUM()) - qian_quan);
                if (qian_dou < 0) {
                    qian_dou = 0;
                }
                qian.setText(df.format(qian_dou));
                // A missing shipping fee is treated as "0", so the label reads ¥0.00 instead of
                // failing to parse.
                qian_peisong.setText("¥"
                        + df.format(Double.parseDouble(jiJieSuanBean
                        .getOBJECT().getSHIPPINGFEE() == null ? "0"
                        : jiJieSuanBean.getOBJECT().getSHIPPINGFEE())));
            } else {
                SHINPTYPE = 0;
                // The fee label is zeroed before the null check, so pickup shows no fee even
                // before the settlement reply.
                qian_peisong.setText("¥0.00");
                rb2.setTextColor(getResources().getColor(R.color.white));
                rb1.setTextColor(getResources().getColor(
                        R.color.color_gray_text_food_money));
                if (jiJieSuanBean == null) {
                    return;
                }
                double qian_dou = (Double.parseDouble(jiJieSuanBean.getOBJECT()
                        .getSUM()) - qian_quan
                        - Double.parseDouble(jiJieSuanBean.getOBJECT()
                        .getSHIPPINGFEE() == null ? "0"
                        : jiJieSuanBean.getOBJECT().getSHIPPINGFEE()));
                // The total is clamped at zero, so a coupon larger than the remaining amount shows
                // 0.00 rather than a negative value.
                if (qian_dou <= 0) {
                    qian_dou = 0;
                }
                qian.setText(df.format(qian_dou) + "");
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The address list is reloaded on every start, including returns from other screens. Its
        // reply (code ADDR) replaces the shown address only on the first load or when exactly one
        // address exists, so an address picked through onActivityResult is kept.
        HttpHelper.UserAddressList(handler, context, ADDR);

        // A flag of 1 leads to the order list with jinlai 1, as the Alipay success branch does. A
        // flag of 2 leads there with jinlai 0, as its other branch does. Either way this screen
        // finishes.
        if (MyApplication.WXPAYFLAH == 1) {
            Intent intent = new Intent(context, WoDeDingDanActivity.class);
            intent.putExtra("jinlai", 1);
            startActivity(intent);
            finish();

            // finish() does not stop this method, so the success event is still reported after the
            // screen is told to close. Its result is only logged.
            MallAgent mallAgent = MallAgent.getInstance();
            mallAgent.appDistribution(MyApplication.uid, String.valueOf(Contants.APPTYPE_USER), "OWNER_PAYMENT_ORDER_SUCCESS", "", new MallAgent.OnHttpResultListener() {
                @Override
                public void theResult(String result) {
                    logger.debug("appDistribution() - result:{}", result);
                }
            });

        } else if (MyApplication.WXPAYFLAH == 2) {

            Intent intent = new Intent(context, WoDeDingDanActivity.class);
            intent.putExtra("jinlai", 0);
            startActivity(intent);

            finish();
        }
        // The flag is reset on every start, so a set value is acted on only once.
        MyApplication.WXPAYFLAH = 0;
    }

    /**
     * 设置界面尺寸
     */
    private void initView() {
        // 标题栏相关控件尺寸
        RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
        // Sizes here are design values handed to the base class helper setViewParams; the null
        // arguments are passed through unchanged.
        int titleHeight = 100;
        setViewParams(title, null, null, null, titleHeight);

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        setViewParams(rl_back, 10, null, 90, 90);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        setViewParams(back, null, null, 21, 40);
        // 设置按钮点击样式
        setOnClickStyle(rl_back, back);

        TextView shequdianshang = (TextView) findViewById(R.id.shequdianshang);
        // AdaptiveUtil's value is applied as raw pixels scaled from designWidth to dw.
        shequdianshang.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AdaptiveUtil.getFontSize(32, designWidth, dw));

        setViewParams(tianjia, null, null, null, 170);
        // 设置文件基准字体大小
        int textSize = AdaptiveUtil.getFontSize(28, designWidth, dw);
        ImageView img_dingwei = (ImageView) findViewById(R.id.img_dingwei);
        setViewParams(img_dingwei, 40, 90, 32, 39);

        RelativeLayout rl_address_one = (RelativeLayout) findViewById(R.id.rl_address_one);
        setViewParams(rl_address_one, 20, 30, 590, null);
        shouhuoren.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setViewParams(address, 20, 20, null, null);
        address.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        setViewParams(lv, null, 10, null, null);
        RelativeLayout bottom = (RelativeLayout) findViewById(R.id.bottom);
        setViewParams(bottom, null, null, null, 110);
        TextView tv_heji = (TextView) findViewById(R.id.tv_heji);
        tv_heji.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setViewParams(tv_heji, 300, null, null, null);
        setViewParams(qian, 10, null, null, null);
        qian.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(35, designWidth, dw));
        setViewParams(qian, 10, null, null, null);
        setViewParams(tijiao, null, null, 235, null);
        tijiao.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
        setOnClickStyle(tijiao, tijiao, 0.80f); // 设置按钮点击样式

        // Local lookup of the same view id as the injected field of that name; only its size is
        // set here.
        RelativeLayout ly_dikouquan = (RelativeLayout) findViewById(R.id.ly_dikouquan);
        setViewParams(ly_dikouquan, null, null, null, 100);

        setViewParams(ly_dabaofei, null, null, null, 100);
        setViewParams(ly_peisongfei, null, null, null, 100);

        // ------------------------------配送方式--------------------------
        RelativeLayout rl_voucher = (RelativeLayout) findViewById(R.id.rl_voucher);
        setViewParams(rl_voucher, null, null, 700, null);

        setViewParams(rl_dabao, null, null, 700, null);
        setViewParams(rl_peisong, null, null, 700, null);

        TextView tv_voucher_text = (TextView) findViewById(R.id.tv_voucher_text);
        tv_voucher_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        TextView tv_peisong_text = (TextView) findViewById(R.id.tv_peisong_text);
        tv_peisong_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        TextView tv_dabao_text = (TextView) findViewById(R.id.tv_dabao_text);
        tv_dabao_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        weixuanzhe.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // ------------------------------配送方式-end----------------------

        // 送达时间布局
        setViewParams(ly_time_songda, null, null, null, 100);

        RelativeLayout rl_voucher1 = (RelativeLayout) findViewById(R.id.rl_voucher1);
        setViewParams(rl_voucher1, null, null, 700, null);
        shijianxuanzhe.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        RelativeLayout rl_leave = (RelativeLayout) findViewById(R.id.rl_leave);
        setViewParams(rl_leave, null, null, null, 300);
        RelativeLayout rl_leave_content = (RelativeLayout) findViewById(R.id.rl_leave_content);
        setViewParams(rl_leave_content, null, null, 700, null);
        TextView tv_leave_text = (TextView) findViewById(R.id.tv_leave_text);
        tv_leave_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setViewParams(tv_leave_text, null, 20, null, null);
        edt_liuyan.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setViewParams(edt_liuyan, 10, 20, null, null);

        // 设置事件监听
        group_peisong.setOnCheckedChangeListener(changeListener);
    }


    /**
     * 针对沉浸式状态栏留白适配
     */
    private void initStutasBar() {
        // Any exception, such as a null view, is caught and logged so that it cannot stop
        // onCreate.
        try {
            if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
                RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
                rl_stutas_bar.setVisibility(View.VISIBLE);
                // The placeholder bar takes the platform status bar height, so content starts
                // below it when translucent bars are on.
                rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Reports the OWNER_COMMIT event for the given user. The result is only logged, so nothing in
     * the order flow waits on it or reacts to its failure.
     */
    private void appDistribution(String userId) {
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.appDistribution(userId, String.valueOf(Contants.APPTYPE_USER), "OWNER_COMMIT", "", new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                logger.debug("appDistribution() - result:{}", result);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log.i("-----onActivityResult---0---->" + resultCode);
        try {
            // Only RESULT_OK returns are handled. Request code 0 comes from the address row and
            // code 1 from the coupon row, both in clickListener.
            if (resultCode == RESULT_OK) {
                if (requestCode == 0) {
                    // 选择收货地址返回
                    LogUtil.log.i("-----onActivityResult---1---->" + data.getStringExtra("name"));
                    LogUtil.log.i("------onActivityResult---2--->" + data.getStringExtra("addr"));
                    LogUtil.log.i("------onActivityResult---3--->" + data.getStringExtra("id"));
                    // An address picked here stays shown when onStart reloads the address list,
                    // unless that list has exactly one entry.
                    shouhuoren.setText("收货人：" + data.getStringExtra("name"));
                    tel.setText(data.getStringExtra("tel"));
                    address.setText("收货地址：" + data.getStringExtra("addr"));
                    addrid = data.getStringExtra("id");
                } else if (requestCode == 1) {
                    // 选择优惠券返回
                    weixuanzhe.setText("-" + data.getStringExtra("qian_jian"));
                    // A coupon value of "0" means no coupon, so the "-0" text set just above is
                    // replaced with the no-coupon label.
                    if ("0".equals(data.getStringExtra("qian_jian"))) {
                        weixuanzhe.setText("不使用优惠券");
                    }
                    // The coupon amount is kept in qian_quan so that later delivery-type changes
                    // subtract it again. With SUM 50, coupon "5" and delivery selected, the total
                    // becomes 45.00.
                    qian_quan = Double.parseDouble(data.getStringExtra("qian_jian"));
                    double fukuan = Double.parseDouble(jiJieSuanBean.getOBJECT().getSUM()) - qian_quan;
                    // 自提时不收配送费
                    if (SHINPTYPE == 0) {
                        fukuan = Double.parseDouble(jiJieSuanBean.getOBJECT().getSUM()) - qian_quan
                                - Double.parseDouble(jiJieSuanBean.getOBJECT().getSHIPPINGFEE());
                    }
                    if (fukuan <= 0) {
                        fukuan = 0;
                    }
                    qian.setText(df.format(fukuan));
                    // The id is stored last, so a parse failure above, which is caught below,
                    // leaves the previous couponid in place.
                    couponid = data.getStringExtra("id");
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 点击事件处理
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.ly_time_songda:
                    // serverTime is empty until the settlement reply arrives, and the dialog
                    // parses it by position. Until then a tap on the time row does nothing.
                    if (!TextUtils.isEmpty(serverTime)) {
                        dia = new MyTimeDialog3(context, tijiao);
                    }
                    break;
                case R.id.tianjia:
                    // Request code 0 matches the address branch of onActivityResult.
                    Intent intent = new Intent(context,
                            DizhiguanliActivity.class);
                    intent.putExtra("from", "order");
                    startActivityForResult(intent, 0);
                    break;
                case R.id.ly_dikouquan:
                    Intent intent_quan = new Intent(context,
                            WodeYouHuiQuanActivity.class);
                    intent_quan.putExtra("from", "order");
                    // The picker receives the amount before any coupon: the shown total plus the
                    // coupon already applied. A shown 45.00 with qian_quan 5 sends "50.0".
                    intent_quan.putExtra("qian",
                            (Double.parseDouble(qian.getText().toString()) + qian_quan)
                                    + "");
                    startActivityForResult(intent_quan, 1);
                    break;
                case R.id.tijiao:

                    Log.i("tag", "------------addrid--------->" + addrid);
                    Log.i("tag", "------------GOODSID--------->" + GOODSID);
                    Log.i("tag", "------------STOREID--------->" + STOREID);
                    Log.i("tag", "------------couponid--------->" + couponid);
                    Log.i("tag", "------------couponid--------->" + orderno);
                    Log.i("tag",
                            "------------Edtext(edt_liuyan)--------->"
                                    + Edtext(edt_liuyan));

                    String liuyan = Edtext(edt_liuyan);
                    if (StringUtils.isBlank(liuyan)) {
                    }
                    // An order is placed only when an address id is set. MENU and EXPECTTIME come
                    // from the settlement reply, unless EXPECTTIME was replaced in the time
                    // dialog. The reply comes back as code SEND.
                    if (com.garritia.smartwyuser.shop.utils.StringUtils.checkNull(addrid)) {

                        // The order request goes out with the current delivery type, coupon,
                        // message and time. Its reply arrives as SEND and opens the payment popup.
                        HttpHelper.PlaceOrder(handler, context, MENU,
                                EXPECTTIME, orderno, addrid, GOODSID, STOREID,
                                couponid, Edtext(edt_liuyan), SHINPTYPE, SEND);

                        // The commit event is sent as soon as the request is issued, without
                        // waiting for the order reply. A failure to read the stored user is only
                        // logged.
                        try {
                            UserInfoDAOImpl userInfoDao = new UserInfoDAOImpl(QueRenDingDanActivity.this);
                            UserInfoJson userInfoJson = userInfoDao.queryUserInfo();
                            if (userInfoJson != null) {
                                appDistribution(userInfoJson.getUser_id());
                            }
                        } catch (Exception e) {
                            logger.error(e.getMessage(), e);
                        }
                    } else {
                        showToast("请选择收货地址");
                    }

                    break;

                default:
                    break;
            }
        }
    };

    double qian_quan = 0;

    String serverTime = "";

    /**
     * Every HttpHelper reply comes through here. msg.what 1 carries a JSON reply, and arg1 holds
     * the request code this class passed as the last HttpHelper argument: SJ settlement, ADDR
     * address list, SEND place order, PAY_ZFB Alipay order string, PAY_WX WeChat prepay data,
     * PAY_0 zero-amount payment. msg.what 2 is handled as a failed request and closes the screen.
     * It has nothing to do with request code SJ, which is also 2. SDK_PAY_FLAG and PAY_ZFB_ERROR
     * are posted by payRunnable.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.what 2 and 1 come from HttpHelper. SDK_PAY_FLAG and PAY_ZFB_ERROR are posted by
            // payRunnable.
            switch (msg.what) {
                case 2:
                    showToast("请求失败");
                    finish();
                    break;
                case SDK_PAY_FLAG: {
                    // The raw string that pay() returned is parsed into PayResult, and
                    // resultStatus decides the branch.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    Log.i("tag", "------------------7------------------>"
                            + payResult);
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    String memo = payResult.getMemo();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("支付成功");
                        Intent intent = new Intent(context,
                                WoDeDingDanActivity.class);
                        intent.putExtra("jinlai", 1);
                        startActivity(intent);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中");
                        } else {
                            showToast(memo);
                        }

                        // Every status other than 9000 still leads to the order list, with jinlai
                        // 0 instead of 1, after a toast for either pending confirmation or the
                        // returned memo.
                        Intent intent = new Intent(context,
                                WoDeDingDanActivity.class);
                        intent.putExtra("jinlai", 0);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
                case PAY_ZFB_ERROR:
                    // 支付宝未返回结果
                    if (payThread != null && payThread.isAlive()) {
                        payThread.interrupt();
                    }

                    showToast("支付异常");
                    break;

                case 1:
                    int requestType = msg.arg1;

                    String reslut = msg.obj.toString();

                    // SUCCESS decides the branch for every request code. A false value shows MSG
                    // and closes the screen, even for the address list.
                    JSONObject object = JSON.parseObject(reslut);
                    boolean isture = object.getBoolean("SUCCESS");
                    String string = object.getString("MSG");

                    if (isture) {

                        Log.i("tag", "-------------->" + reslut);

                        if (requestType == SJ) {

                            jiJieSuanBean = JsonUtils.fromJson(reslut,
                                    GouWuCheLiJiJieSuanBean.class);

                            Log.i("tag", (jiJieSuanBean == null)
                                    + "------------------->" + reslut);

                            // Contents are replaced in place so the adapter, which holds this
                            // list, sees the new stores.
                            list.clear();
                            list.addAll(jiJieSuanBean.getOBJECT()
                                    .getSTORELIST());

                            adapter.notifyDataSetChanged();

                            orderno = jiJieSuanBean.getOBJECT().getORDERNO();

                            // A missing pack fee is shown as ¥0.00, the same way as the shipping
                            // fee.
                            qian_dabao
                                    .setText("¥"
                                            + df.format(Double
                                            .parseDouble(jiJieSuanBean
                                                    .getOBJECT()
                                                    .getPACKFEE() == null ? "0"
                                                    : jiJieSuanBean
                                                    .getOBJECT()
                                                    .getPACKFEE())));
                            qian_peisong.setText("¥"
                                    + df.format(Double
                                    .parseDouble(jiJieSuanBean
                                            .getOBJECT()
                                            .getSHIPPINGFEE() == null ? "0"
                                            : jiJieSuanBean
                                            .getOBJECT()
                                            .getSHIPPINGFEE())));

                            // The pack fee row is hidden unless TYPE is "2". Nothing here makes it
                            // visible again.
                            if (!"2".equals(jiJieSuanBean.getOBJECT().getTYPE())) {
                                ly_dabaofei.setVisibility(View.GONE);
                            }
                            // The total is reset to SUM, without the coupon or the pickup
                            // deduction, whenever a settlement reply arrives.
                            qian.setText(df.format(Double.parseDouble(jiJieSuanBean.getOBJECT().getSUM())) + "");
                            MENU = jiJieSuanBean.getOBJECT().getMENU();
                            // EXPECTTIME and serverTime start from the same value. EXPECTTIME can
                            // later be replaced by the dialog, while serverTime stays as the
                            // dialog's base time.
                            EXPECTTIME = jiJieSuanBean.getOBJECT().getTime();
                            serverTime = jiJieSuanBean.getOBJECT().getTime();
                            Log.i("tag",
                                    "---------EXPECTTIME---------->"
                                            + EXPECTTIME);
                            num = jiJieSuanBean.getOBJECT().getSUM();

                            // Characters 11 to 16 of the server time are the HH:mm part. A time
                            // string shorter than 16 characters would throw here.
                            shijianxuanzhe.setText("尽快送达[预计"
                                    + serverTime.substring(11, 16) + "]");

                            // --------------去结算--------------------

                            for (GouWuCheLiJiJieSuanStorelist info : list) {
                                // The ids are appended to the existing fields rather than reset.
                                // For stores A and B this yields "A;B;".
                                STOREID += info.getSTORE_ID() + ";";
                                for (QuerendingdanGoodsListInfo info2 : info
                                        .getGOODSLIST()) {
                                    GOODSID += info2.getGOODS_ID()
                                            + "-"
                                            + info2.getAMOUNT()
                                            + ",";
                                }
                                GOODSID += ";";
                            }
                            // -------------------------------
                        }

                        if (requestType == SEND) {
                            // The payment number must be stored before the popup opens, because
                            // its pay buttons send ORDERPAYNO.
                            PlaceOrderBean orderBean = JsonUtils.formJsonStr(
                                    reslut, PlaceOrderBean.class);
                            ORDERPAYNO = orderBean.getOBJECT().getORDERPAYNO();
                            // The popup shows itself in its constructor, so no reference is kept.
                            // The amount is preformatted with df before being passed in.
                            PopupWindows popupWindows = new PopupWindows(
                                    context, tijiao, df.format(Double
                                    .parseDouble(orderBean.getOBJECT()
                                            .getNEEDPAY()))
                                    + "");
                        }

                        if (requestType == ADDR) {

                            UserAddeessBean addeessBean = JsonUtils.fromJson(
                                    reslut, UserAddeessBean.class);

                            Log.i("tag", (addeessBean == null) + "---------------->" + reslut);

                            // An empty list clears addrid, so the submit button shows a toast
                            // instead of placing an order.
                            if (!addeessBean.getOBJECT().isEmpty()) {
                                if (isfrist || addeessBean.getOBJECT().size() == 1) {
                                    isfrist = false;
                                    shouhuoren.setVisibility(View.VISIBLE);
                                    tel.setVisibility(View.VISIBLE);
                                    /**
                                     * 首次加载或只有一个地址时，显示第一个地址
                                     */
                                    UserAddeessInfo infoa = addeessBean
                                            .getOBJECT().get(0);
                                    shouhuoren.setText("收货人:"
                                            + infoa.getCONSIGNEE());
                                    tel.setText(infoa.getCONSIGNEETEL());
                                    address.setText("收货地址:"
                                            + infoa.getPROVINCENAME()
                                            + infoa.getCITYNAME()
                                            + infoa.getDISTRICTNAME()
                                            + infoa.getADDRESS());
                                    addrid = infoa.getADDRESS_ID();

                                }
                            } else {
                                // 没有地址时提示添加
                                address.setText("添加收货地址");
                                shouhuoren.setVisibility(View.INVISIBLE);
                                tel.setVisibility(View.INVISIBLE);
                                addrid = "";
                            }

                        }
                        if (requestType == PAY_ZFB) {
                            // The order string is stored in a field because payRunnable reads
                            // payInfo when the thread starts.
                            payInfo = object.getString("OBJECT");
                            // PayTask.pay blocks while the Alipay flow runs, so it must not run on
                            // the main thread. Its result comes back to this handler as SDK_PAY_FLAG
                            // or PAY_ZFB_ERROR.
                            payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                        // A zero-amount payment needs no SDK, so a successful reply goes straight
                        // to the order list with jinlai 1.
                        if (requestType == PAY_0) {
                            Intent intent = new Intent(context,
                                    WoDeDingDanActivity.class);
                            intent.putExtra("jinlai", 1);
                            startActivity(intent);
                            finish();
                        }
                        if (requestType == PAY_WX) {
                            // Each PayReq field is copied from the reply; only packageValue is
                            // fixed in code.
                            WXPAYBean wxpayBean = JsonUtils.fromJson(reslut, WXPAYBean.class);

                            PayReq req = new PayReq();
                            req.appId = wxpayBean.getOBJECT().getAppId(); // 支付应用
                            req.partnerId = wxpayBean.getOBJECT().getPartnerid(); // 商户号
                            req.prepayId = wxpayBean.getOBJECT().getPrepayid();// 预支付交易会话ID
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = wxpayBean.getOBJECT().getNonceStr();// 随机字符串
                            req.timeStamp = wxpayBean.getOBJECT().getTimeStamp();
                            req.sign = wxpayBean.getOBJECT().getSign();// 签名
                            // -------------------------------
                            Log.i("tag",
                                    req.appId + "---------1------->"
                                            + req.partnerId);
                            Log.i("tag", req.prepayId + "-------2--------->"
                                    + req.nonceStr);
                            Log.i("tag", req.timeStamp + "-------3--------->"
                                    + req.sign);

                            // sendReq's boolean is only logged. Nothing in this handler waits for
                            // the payment outcome.
                            boolean result = api.sendReq(req);
                            Log.i("tag", req.timeStamp + "-------3--------->"
                                    + result);

                        }

                        if (requestType == TEST) {
                            showToast(string);
                            Intent intent = new Intent(context,
                                    WoDeDingDanActivity.class);
                            intent.putExtra("jinlai", 1);
                            startActivity(intent);
                            finish();
                        }

                    } else {
                        // Any reply whose SUCCESS is false closes the screen after showing the
                        // server's MSG.
                        showToast(string);
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * 选择支付方式弹出菜单
     */
    public class PopupWindows extends PopupWindow {

        /**
         * A full-screen popup that shows itself at the bottom of parent as soon as it is built.
         * qian is the formatted amount due; it is displayed and also parsed to choose the payment
         * type.
         */
        public PopupWindows(Context mContext, View parent, String qian) {

            super(mContext);

            View view = View
                    .inflate(mContext, R.layout.pop_tijiaodingdan, null);

            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            // A background drawable is set together with focusable and outside-touchable, which
            // lets the popup react to touches outside its content.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            LinearLayout ly_zhifubao = (LinearLayout) view
                    .findViewById(R.id.ly_zhifubao);
            LinearLayout ly_weixin = (LinearLayout) view
                    .findViewById(R.id.ly_weixin);

            TextView tv = (TextView) view.findViewById(R.id.tv);
            TextView qian_pop = (TextView) view.findViewById(R.id.qian_pop);
            TextView send_pop = (TextView) view.findViewById(R.id.send_pop);
            final ImageView img_zhifubao = (ImageView) view
                    .findViewById(R.id.img_zhifubao);
            final ImageView img_weixin = (ImageView) view
                    .findViewById(R.id.img_weixin);
            qian_pop.setText("¥" + qian);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The two ticks work as a pair: selecting one method shows its tick and hides the
            // other. send_pop reads the Alipay tick to decide the method.
            ly_zhifubao.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    img_zhifubao.setVisibility(View.VISIBLE);
                    img_weixin.setVisibility(View.INVISIBLE);
                }
            });
            ly_weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_zhifubao.setVisibility(View.INVISIBLE);
                    img_weixin.setVisibility(View.VISIBLE);
                }
            });
            // WeChat is preselected when the popup opens.
            img_zhifubao.setVisibility(View.INVISIBLE);
            img_weixin.setVisibility(View.VISIBLE);

            send_pop.setOnClickListener(new View.OnClickListener() {// 支付
                @Override
                public void onClick(View v) {
                    // Routing works as follows. An amount of 0 or less always sends type "0" (code
                    // PAY_0), whatever is selected. A visible Alipay tick sends "1" (code
                    // PAY_ZFB). Otherwise "2" (code PAY_WX) is sent. The tick visibility is the only
                    // record of the selection.
                    if (Double.parseDouble(qian) <= 0) {

                        HttpHelper.AppPay_support_Practice(handler, context, "0",
                                ORDERPAYNO, PAY_0);

                    } else if (img_zhifubao.getVisibility() == View.VISIBLE) {

                        HttpHelper.AppPay_support_Practice(handler, context, "1",
                                ORDERPAYNO, PAY_ZFB);

                    } else {

                        HttpHelper.AppPay_support_Practice(handler, context, "2",
                                ORDERPAYNO, PAY_WX);

                    }
                }
            });

        }
    }

    /**
     * The PAY_ constants are request codes returned in msg.arg1. SDK_PAY_FLAG and PAY_ZFB_ERROR
     * are msg.what values, so they must differ from 1 and 2, which the handler already uses as
     * msg.what cases.
     */
    private static final int PAY_WX = 7, PAY_ZFB = 6;
    private static final int PAY_0 = 17;
    private static final int SDK_PAY_FLAG = 16;
    private static final int PAY_ZFB_ERROR = 8;

    /**
     * Kept in a field so the PAY_ZFB_ERROR branch can interrupt it while it is still alive.
     */
    Thread payThread;

    String payInfo = "";

    /**
     * Runs on payThread. The message goes through handler so that the toasts and screen changes
     * happen on the main thread. An empty result becomes PAY_ZFB_ERROR; any other result is passed
     * on raw as SDK_PAY_FLAG.
     */
    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            logger.debug("payRunnable() - payInfo:{}", payInfo);
            PayTask alipay = new PayTask(QueRenDingDanActivity.this);
            String result = alipay.pay(payInfo, true);

            Message msg = Message.obtain();
            msg.what = TextUtils.isEmpty(result) ? PAY_ZFB_ERROR : SDK_PAY_FLAG;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    };

    /**
     * A new dialog replaces the reference on each tap of the time row.
     */
    MyTimeDialog3 dia;

    /**
     * Delivery time picker with three wheels: day (today or tomorrow), hour, and minute in
     * 15-minute steps. The current time comes from serverTime. The confirm button writes the
     * chosen time into the outer EXPECTTIME and the time label.
     */
    public class MyTimeDialog3 extends PopupWindow {

        int wei = 0;
        int jiange = 0;
        Context context;
        DatePicker date;
        TimePicker time;
        TextView ok, cancel;
        View view;
        /**
         * True while the day wheel is on row 0. It decides which hour and minute lists are built
         * and how getEXPECTTIME forms the date.
         */
        boolean istoday = true;
        /**
         *  当前的 年月日时分
         */
        int year, month, day, hour, minute;

        /**
         *  选择的 年月日时分
         */
        int year1, month1, day1, hour1, minute1;

        WheelView wheel_sheng, wheel_shi, wheel_qu;
        MyWheelAdapter adapter, adapter1, adapter2;
        List<String> list_diqu1, list_diqu2, list_diqu3;
        /**
         * Row index of the minute wheel, updated on change. getEXPECTTIME reads the minute label
         * at this index.
         */
        int fenindex = 0;

        public MyTimeDialog3(@NonNull Context context) {
            super(context);
            this.context = context;
        }

        /**
         * serverTime is read by fixed positions: year 0–4, month 5–7, day 8–10, hour 11–13, minute
         * 14–16. The month is stored zero-based, and getEXPECTTIME adds 1 back. A time part of
         * "14:20" gives hour 14 and minute 20.
         */
        public MyTimeDialog3(@NonNull Context context, View v) {
            this.context = context;

            year = Integer.parseInt(serverTime.substring(0, 4));
            month = Integer.parseInt(serverTime.substring(5, 7)) - 1;
            day = Integer.parseInt(serverTime.substring(8, 10));
            hour = Integer.parseInt(serverTime.substring(11, 13));
            minute = Integer.parseInt(serverTime.substring(14, 16));

            year1 = Integer.parseInt(serverTime.substring(0, 4));
            month1 = Integer.parseInt(serverTime.substring(5, 7)) - 1;
            day1 = Integer.parseInt(serverTime.substring(8, 10));
            hour1 = Integer.parseInt(serverTime.substring(11, 13));
            minute1 = Integer.parseInt(serverTime.substring(14, 16));

            LogUtil.log.i("------------>" + year);
            LogUtil.log.i("------------>" + month);
            LogUtil.log.i("------------>" + day);
            LogUtil.log.i("------------>" + hour);
            LogUtil.log.i("------------>" + minute);

            // The popup is shown before its wheels are set up, and fills the screen from the
            // bottom of v.
            view = View.inflate(context, R.layout.dia_shijianxuanzhe, null);
            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的背景
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);// 获取焦点
            setOutsideTouchable(true);// 设置外面可点击
            setContentView(view);
            showAtLocation(v, Gravity.BOTTOM, 0, 0);
            update();
            /**
             *  确定
             */
            TextView ok = (TextView) view.findViewById(R.id.ok);
            /**
             * 取消
             */
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            /**
             * 标题日期
             */
            TextView tv = (TextView) view.findViewById(R.id.tv);
            wheel_sheng = (WheelView) view.findViewById(R.id.wheel_sheng);
            wheel_shi = (WheelView) view.findViewById(R.id.wheel_shi);
            wheel_qu = (WheelView) view.findViewById(R.id.wheel_qu);
            list_diqu1 = new ArrayList<String>();
            list_diqu2 = new ArrayList<String>();
            list_diqu3 = new ArrayList<String>();
            // Row 0 is today and row 1 is tomorrow; the day wheel's listener tests for newValue ==
            // 0.
            list_diqu1.add("今天");
            list_diqu1.add("明天");
            // The lists are filled before the adapters are built because each adapter is given the
            // list objects themselves.
            gethourlist();
            getfenlist();
            adapter = new MyWheelAdapter(list_diqu1, context);
            adapter1 = new MyWheelAdapter(list_diqu2, context);
            adapter2 = new MyWheelAdapter(list_diqu3, context);
            wheel_sheng.setViewAdapter(adapter);
            wheel_shi.setViewAdapter(adapter1);
            wheel_qu.setViewAdapter(adapter2);
            wheel_sheng.addChangingListener(changedListener);
            wheel_shi.addChangingListener(changedListener);
            wheel_qu.addChangingListener(changedListener);

            // initfen picks a scroll argument for the minute wheel from the current minute, then
            // the hour wheel is scrolled.
            initfen();
            wheel_shi.scroll(100, 50);

            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });
            // Confirm writes the outer EXPECTTIME, which the next order request sends, and shows
            // the raw string on the time label.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPECTTIME = getEXPECTTIME();
                    shijianxuanzhe.setText("" + EXPECTTIME);
                    // This calls the dialog's own throttled showToast, not the activity's.
                    // Confirming within 2000 ms of opening shows no toast.
                    showToast(EXPECTTIME + "");
                    dismiss();
                }
            });
            // Start time of the toast throttle, and the base from which getEXPECTTIME derives
            // tomorrow's date.
            shijian = System.currentTimeMillis();
        }

        /**
         * Chooses the scroll argument from the current minute: 1–15 gives 1, 16–30 gives 2, 31–45
         * gives 3, and over 45 or exactly 0 gives 0. Minute 20 calls scroll(2, 200).
         */
        private void initfen() {
            if (minute > 0 && minute <= 15) {
                wheel_qu.scroll(1, 200);
            }
            if (minute > 15 && minute <= 30) {
                wheel_qu.scroll(2, 200);
            }
            if (minute > 30 && minute <= 45) {
                wheel_qu.scroll(3, 200);
            }
            if (minute > 45 || minute == 0) {
                wheel_qu.scroll(0, 0);
            }

        }

        OnWheelChangedListener changedListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Dispatches on the wheel's view id, so a single listener serves all three wheels.
                switch (wheel.getId()) {
                    case R.id.wheel_sheng:
                        if (newValue == 0) {
                            istoday = true;
                        } else {
                            istoday = false;
                        }
                        // Switching day rebuilds the hour list and gives the hour wheel a fresh
                        // adapter over it; hour1 and the minute list then follow the row the hour
                        // wheel shows in the new list.
                        if (!istoday) {
                            gethourlist1();
                        } else {
                            gethourlist();
                        }
                        // A fresh adapter is needed because the hour list contents were just
                        // rebuilt.
                        adapter1 = new MyWheelAdapter(list_diqu2, context);
                        wheel_shi.setViewAdapter(adapter1);
                        // The hour branch is run again directly, with the hour wheel's current row
                        // as the new value.
                        onChanged(wheel_shi, wheel_shi.getCurrentItem(), wheel_shi.getCurrentItem());

                        Log.i("tag", "---wheel_sheng-------->" + istoday);
                        break;
                    case R.id.wheel_shi:
                        Log.i("tag", "---wheel_shi-------->" + newValue);
                        // While today is selected, the hour list starts at the current hour, so
                        // the index is an offset. For example, hour 14 with index 3 gives 17. The
                        // tomorrow list starts at 0, so the index is the hour itself. Only today's
                        // first row, the present hour, starts its minutes at the present minute.
                        hour1 = newValue;
                        if (istoday) {
                            hour1 = hour + newValue;
                        }
                        if (istoday && newValue == 0) {
                            getfenlist();
                        } else {
                            getfenlist1();
                        }
                        // The minute list is rebuilt for every hour change, so the minute wheel
                        // gets a new adapter over it.
                        adapter2 = new MyWheelAdapter(list_diqu3, context);
                        wheel_qu.setViewAdapter(adapter2);
                        break;

                    case R.id.wheel_qu:
                        // Only the row is stored; the minute text is read from list_diqu3 when
                        // confirming.
                        fenindex = newValue;
                        break;
                }
            }
        };
        long shijian = 0;

        /**
         * Today's hours run from the current hour to 23, zero-padded. Hour 14 gives the 10 rows
         * "14时" to "23时".
         */
        private void gethourlist() {
            list_diqu2.clear();
            for (int i = hour; i < 24; i++) {
                if (i < 10) {
                    list_diqu2.add("0" + i + "时");
                } else {
                    list_diqu2.add(i + "时");
                }
            }
        }

        /**
         * Tomorrow's hours are the full 24 rows, "00时" to "23时".
         */
        private void gethourlist1() {
            list_diqu2.clear();
            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    list_diqu2.add("0" + i + "时");
                } else {
                    list_diqu2.add(i + "时");
                }
            }
        }

        /**
         * Fixed quarter-hour list "00分", "15分", "30分", "45分". Only 0 needs padding, since the
         * other steps have two digits.
         */
        private void getfenlist1() {
            list_diqu3.clear();
            for (int i = 0; i < 60; i = i + 15) {
                if (i == 0) {
                    list_diqu3.add("0" + i + "分");
                } else
                    list_diqu3.add(i + "分");
            }
        }

        /**
         * Minutes start at the current minute and step by 15 while below 60. For example, minute
         * 20 gives "20分", "35分" and "50分"; minutes below 10 are zero-padded like the hours.
         */
        private void getfenlist() {
            list_diqu3.clear();
            for (int i = minute; i < 60; i = i + 15) {
                if (i < 10) {
                    list_diqu3.add("0" + i + "分");
                } else
                    list_diqu3.add(i + "分");
            }
        }

        /**
         * Searches depth-first. The first nested LinearLayout that holds any NumberPicker returns
         * that list at once; otherwise the direct NumberPicker children are returned. A null group
         * gives an empty list.
         */
        private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
            List<NumberPicker> npList = new ArrayList<NumberPicker>();
            if (null != viewGroup) {
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    if (child instanceof NumberPicker) {
                        npList.add((NumberPicker) child);
                    } else if (child instanceof LinearLayout) {
                        List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                        if (result.size() > 0) {
                            return result;
                        }
                    }
                }
            }
            return npList;
        }

        @SuppressLint("NewApi")
        @TargetApi(11)
        private EditText findEditText(NumberPicker np) {
            if (null != np) {
                for (int i = 0; i < np.getChildCount(); i++) {
                    View child = np.getChildAt(i);
                    if (child instanceof EditText) {
                        return (EditText) child;
                    }
                }
            }
            return null;
        }

        @SuppressLint("NewApi")
        private void resizeTimerPicker(TimePicker tp) {
            List<NumberPicker> npList = findNumberPicker(tp);

            for (NumberPicker np : npList) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        wei, LinearLayout.LayoutParams.WRAP_CONTENT);
                np.setLayoutParams(params);
            }
        }

        /**
         * Makes each picker's text field non-focusable and centred, and sets its text size to 10
         * (setTextSize(float) takes sp).
         */
        private void setNumberPickerTextSize(ViewGroup viewGroup) {
            // 设置 numberPickerTextSize
            List<NumberPicker> npList = findNumberPicker(viewGroup);
            if (null != npList) {
                for (NumberPicker np : npList) {
                    EditText et = findEditText(np);
                    et.setFocusable(false);
                    et.setGravity(Gravity.CENTER);
                    et.setTextSize(10);
                }
            }
        }

        /**
         * Shows at most one toast per 2000 ms. Calls made sooner are dropped, not queued.
         */
        public void showToast(String text) {
            if ((System.currentTimeMillis() - shijian) > 2000) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                shijian = System.currentTimeMillis();
            }
        }

        /**
         * Formats with the device's default time zone and locale. java.sql.Date extends
         * java.util.Date, so SimpleDateFormat accepts it.
         */
        public String getDateToString(long milSecond, String pattern) {
            Date date = new Date(milSecond);
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.format(date);
        }

        /**
         * Builds "yyyy-MM-dd  HH:mm", with two spaces, from the chosen values. Today's date comes
         * from serverTime, and an hour earlier than the current one is raised to it. The minutes
         * are the first two characters of the selected minute label, so "30分" with hour1 17 gives
         * "…  17:30".
         */
        public String getEXPECTTIME() {
            String EXPECTTIME;
            if (istoday) {
                if (hour1 < hour) {
                    hour1 = hour;
                } else {
                    if (hour1 == hour && minute1 < minute) {
                        minute1 = minute;
                    }
                }
                EXPECTTIME = year1
                        + "-"
                        + String.format("%02d", month1 + 1)
                        + "-"
                        + String.format("%02d", day1)
                        + "  "
                        + String.format("%02d", hour1)
                        + ":"
                        + list_diqu3.get(fenindex).substring(0, 2);
            } else {
                // Tomorrow's date is the device clock at dialog creation plus 86,400,000 ms, that
                // is one day, formatted with the default time zone, not a date derived from
                // serverTime.
                long mingt = shijian + 86400000;
                EXPECTTIME = getDateToString(mingt, "yyyy-MM-dd")
                        + "  "
                        + String.format("%02d", hour1)
                        + ":"
                        + list_diqu3.get(fenindex).substring(0, 2);
            }
            return EXPECTTIME;
        }
    }

}
