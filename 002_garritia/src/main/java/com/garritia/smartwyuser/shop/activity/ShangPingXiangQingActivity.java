/*
 * Shows one product's page, with two tab fragments in a shared container and a bottom bar for
 * calling, opening the cart, adding to the cart and buying. The product id and type come from the
 * launching intent and go to the fragments as arguments and to the HttpHelper calls. Replies come
 * back to the handler, which reads the request code to decide whether to update the cart badge,
 * refresh the count or open order confirmation. Any reply that is not a success closes the screen.
 * The details fragment reports back through call with a boolean that picks which top tab is
 * highlighted.
 */
package com.garritia.smartwyuser.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseFragmentActivity;
import com.garritia.smartwyuser.shop.fragment.BaseFragment;
import com.garritia.smartwyuser.shop.fragment.PinglunFragment;
import com.garritia.smartwyuser.shop.fragment.XiangqingFragment;
import com.garritia.smartwyuser.shop.utils.AppContext;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.YouCanCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_shang_ping_xiang_qing)
public class ShangPingXiangQingActivity extends KLBaseFragmentActivity implements YouCanCallback {

    @ViewInject(R.id.img_back)
    private ImageView img_back;

    @ViewInject(R.id.tv_shangping)
    private TextView tv_shangping;
    @ViewInject(R.id.tv_flag_sp)
    private TextView tv_flag_sp;

    @ViewInject(R.id.tv_xiangqing)
    private TextView tv_xiangqing;
    @ViewInject(R.id.tv_flag_xq)
    private TextView tv_flag_xq;

    @ViewInject(R.id.tv_pinglun)
    private TextView tv_pinglun;
    @ViewInject(R.id.tv_flag_pl)
    private TextView tv_flag_pl;


    @ViewInject(R.id.tip_gouwuche)
    private TextView tip_gouwuche;

    @ViewInject(R.id.lianxi)
    private TextView lianxi;
    @ViewInject(R.id.gouwuche)
    private TextView gouwuche;
    @ViewInject(R.id.jiarugouwuche)
    private TextView jiarugouwuche;
    @ViewInject(R.id.lijigoumai)
    private TextView lijigoumai;
    /**
     * Holds the cart badge; the handler shows it together with tip_gouwuche when the count is
     * above zero and hides it otherwise.
     */
    RelativeLayout rl_tip_gouwuche;
    Context context;

    private String shangpingID = "";//商品ID
    /**
     * When it equals "3", the add-to-cart and buy buttons are disabled. It is null if the intent
     * had no "type" extra, which the "3".equals checks tolerate.
     */
    private String type = "";
    private UserInfoDAO userInfoDAO = null;
    /**
     * Both fragments are created on first use, or recovered by tag after recreation, in
     * setDefaultFragment.
     */
    XiangqingFragment xiangqingFragment;
    PinglunFragment pinglunFragment;

    /**
     * Static, so it is shared by every instance of this screen, and a newer instance overwrites
     * it. The instance that set it clears it in onDestroy, so it may be null.
     */
    public static RelativeLayout rl_bottom_bug;
    /**
     * Public and static, so one value is shared by every instance; it is sent with each
     * add-to-cart request and is empty until something assigns it.
     */
    public static String shangdingID = "";

    private static Logger logger = LoggerFactory.getLogger(ShangPingXiangQingActivity.class);

    /**
     * The request codes passed to HttpHelper come back in msg.arg1, where the handler uses them to
     * tell replies apart, so they must stay distinct.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private static final int SEND = 3;
    private static final int CART_COUNT_REQUEST_CODE = 4;
    private static final int ADD_CART_REQUEST_CODE = 5;
    private static final int BUY_NOW_REQUEST_CODE = 6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because initStutasBar and initView look up views that exist
        // only once the layout is set.
        x.view().inject(this);
        context = this;
        initStutasBar();
        Log.i("tag", "---------->" + MyApplication.zhuangtailanhei);

        Intent intent = getIntent();
        // Either extra may be null; both are passed on to the fragment arguments and the
        // HttpHelper calls unchanged.
        shangpingID = intent.getStringExtra("id");
        type = intent.getStringExtra("type");

        initView();
        // Showing the details fragment here makes xiangqingFragment non-null before any click
        // arrives, which the call button depends on.
        setDefaultFragment("shangping");
        userInfoDAO = new UserInfoDAOImpl(this);
        UserInfoJson user = userInfoDAO.queryUserInfo();
        // The distribution report is sent only when a local user record exists; otherwise it is
        // skipped quietly.
        if (user != null) {
            appDistribution(user.getUser_id());
        }
    }

    @Override
    protected void onDestroy() {
        // The identity check clears the static only if it still points at this instance's view, so
        // a newer instance's reference is left alone.
        if (rl_bottom_bug != null && rl_bottom_bug == findViewById(R.id.rl_bottom_bug)) {
            rl_bottom_bug = null;
        }
        super.onDestroy();
    }

    /**
     * Sends the user id, the app type and a fixed "OWNER_DETAILS" label through MallAgent; the
     * result is only logged and nothing else depends on it.
     */
    private void appDistribution(String userId) {
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.appDistribution(userId, Contants.APPTYPE_USER+"",
                "OWNER_DETAILS", "", new MallAgent.OnHttpResultListener() {
                    @Override
                    public void theResult(String result) {
                        logger.debug("appDistribution() - result:{}", result);
                    }
                });
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the badge picks up changes made on other screens, for example
        // after returning from the cart.
        huoqugouwucheshuliang();
    }

    /**
     * Sizes the bars and buttons for the screen and wires every click to clickListener. An
     * exception anywhere stops the remaining setup, and the error is only logged.
     */
    private void initView() {
        try {
            RelativeLayout top = (RelativeLayout) findViewById(R.id.top);
            setViewParams(top, null, null, null, 100);

            RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
            setViewParams(rl_back, 10, null, 90, 90);
            rl_back.setOnClickListener(clickListener);
            setViewParams(img_back, null, null, 80, 88);

            int size = AdaptiveUtil.getFontSize(30, designWidth, dw);
            // The size from AdaptiveUtil is taken as raw pixels.
            tv_shangping.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            tv_shangping.setOnClickListener(clickListener);

            tv_xiangqing.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            tv_xiangqing.setOnClickListener(clickListener);

            tv_pinglun.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            tv_pinglun.setOnClickListener(clickListener);


            RelativeLayout rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
            setViewParams(rl_bottom, null, null, null, 110);

            RelativeLayout rl_bottom_call = (RelativeLayout) findViewById(R.id.rl_bottom_call);
            setViewParams(rl_bottom_call, null, null, 140, null);
            ImageView iv_call_icon = (ImageView) findViewById(R.id.iv_call_icon);
            setViewParams(iv_call_icon, null, null, 40, 40);
            lianxi.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
            rl_bottom_call.setOnClickListener(clickListener);

            RelativeLayout rl_bottom_car = (RelativeLayout) findViewById(R.id.rl_bottom_car);
            setViewParams(rl_bottom_car, null, null, 140, null);
            ImageView iv_car_icon = (ImageView) findViewById(R.id.iv_car_icon);
            setViewParams(iv_car_icon, null, 15, 40, 40);
            gouwuche.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
            rl_bottom_car.setOnClickListener(clickListener);

            rl_tip_gouwuche = (RelativeLayout) findViewById(R.id.rl_tip_gouwuche);
            setViewParams(rl_tip_gouwuche, 78, 8, 30, 30);
            tip_gouwuche.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
            setViewParams(tip_gouwuche, 75, 5, 35, 35);


            RelativeLayout rl_bottom_add_car = (RelativeLayout) findViewById(R.id.rl_bottom_add_car);
            setViewParams(rl_bottom_add_car, null, null, 235, null);
            jiarugouwuche.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
            rl_bottom_add_car.setOnClickListener(clickListener);
            // For type "3", adding to the cart is disabled and greyed out; its listener was
            // already set above, and a disabled view does not deliver clicks.
            if ("3".equals(type)) {
                rl_bottom_add_car.setEnabled(false);
                rl_bottom_add_car.setClickable(false);
                rl_bottom_add_car.setBackgroundColor(getResources().getColor(R.color.color_text_hui));
            }


            // This also overwrites the shared static, so other code reaching rl_bottom_bug gets
            // the newest screen's button.
            rl_bottom_bug = (RelativeLayout) findViewById(R.id.rl_bottom_bug);
            setViewParams(rl_bottom_bug, null, null, 235, null);

            // For type "3", the buy button is disabled and relabelled but not greyed. The
            // setOnClickListener call below makes it clickable again, but being disabled still
            // blocks the click.
            if ("3".equals(type)) {
                rl_bottom_bug.setEnabled(false);
                rl_bottom_bug.setClickable(false);
                lijigoumai.setText("参加团购");
            }

            lijigoumai.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
            rl_bottom_bug.setOnClickListener(clickListener);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }


    private void initStutasBar() {
        try {
            if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
                RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
                rl_stutas_bar.setVisibility(View.VISIBLE);
                rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }


    private void huoqugouwucheshuliang() {
        // The count is requested only when logged in; otherwise the badge keeps its current state.
        if (MyApplication.uidflag) {
            HttpHelper.UserCat(handler, context, CART_COUNT_REQUEST_CODE);
        }
    }


    /**
     * The three top tabs each move the underline flag, recolour the titles and switch fragments.
     * The bottom-bar actions other than calling require a login and open the login screen if there
     * is none.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.rl_back:
                    finish();
                    break;
                case R.id.tv_xiangqing:
                    tv_flag_xq.setVisibility(View.VISIBLE);
                    tv_flag_pl.setVisibility(View.INVISIBLE);
                    tv_flag_sp.setVisibility(View.INVISIBLE);
                    tv_xiangqing.setTextColor(getResources().getColor(R.color.colormain));
                    tv_shangping.setTextColor(getResources().getColor(R.color.colormain_text));
                    tv_pinglun.setTextColor(getResources().getColor(R.color.colormain_text));
                    // Both "xiangqing" and "shangping" show the same details fragment and differ
                    // only in where it scrolls.
                    setDefaultFragment("xiangqing");
                    break;
                case R.id.tv_shangping:
                    tv_flag_xq.setVisibility(View.INVISIBLE);
                    tv_flag_pl.setVisibility(View.INVISIBLE);
                    tv_flag_sp.setVisibility(View.VISIBLE);
                    tv_shangping.setTextColor(getResources().getColor(R.color.colormain));
                    tv_xiangqing.setTextColor(getResources().getColor(R.color.colormain_text));
                    tv_pinglun.setTextColor(getResources().getColor(R.color.colormain_text));
                    setDefaultFragment("shangping");
                    break;
                case R.id.tv_pinglun:
                    tv_flag_xq.setVisibility(View.INVISIBLE);
                    tv_flag_pl.setVisibility(View.VISIBLE);
                    tv_flag_sp.setVisibility(View.INVISIBLE);
                    tv_pinglun.setTextColor(getResources().getColor(R.color.colormain));
                    tv_xiangqing.setTextColor(getResources().getColor(R.color.colormain_text));
                    tv_shangping.setTextColor(getResources().getColor(R.color.colormain_text));
                    setDefaultFragment("pinglun");
                    break;
                case R.id.rl_bottom_call:
                    // This depends on xiangqingFragment having been created by setDefaultFragment
                    // in onCreate.
                    xiangqingFragment.calltodainpu();
                    break;
                case R.id.rl_bottom_car:
                    if (MyApplication.uidflag) {
                        Intent intent = new Intent(context, GouWuCheActivity.class);
                        startActivity(intent);
                    } else {
                        AppContext.toLoginActivity(context);
                    }
                    break;
                case R.id.rl_bottom_add_car:
                    if (MyApplication.uidflag) {
                        HttpHelper.AddCart(handler, context, shangpingID, shangdingID, type, ADD_CART_REQUEST_CODE);
                    } else {
                        AppContext.toLoginActivity(context);
                    }
                    break;
                case R.id.rl_bottom_bug:
                    if (MyApplication.uidflag) {
                        // Buying starts with a server request; the order-confirmation screen opens
                        // only from the handler once the reply reports success.
                        HttpHelper.BuyNow(handler, context, shangpingID, BUY_NOW_REQUEST_CODE);
                    } else {
                        AppContext.toLoginActivity(context);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * what 1 carries a reply whose obj is JSON text with SUCCESS and MSG, and what 2 means the
     * request failed. Both failure paths show a toast and close the screen, whichever request
     * caused them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    // arg1 holds the request code the call was made with, which decides which of
                    // the branches below runs.
                    int requestCode = msg.arg1;
                    String reslut = msg.obj.toString();
                    JSONObject object = JSON.parseObject(reslut);
                    boolean isture = object.getBoolean("SUCCESS");
                    String string = object.getString("MSG");
                    if (isture) {
                        // For SEND, a success only shows the server's MSG.
                        if (requestCode == SEND) {

                            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
                        }
                        if (requestCode == BUY_NOW_REQUEST_CODE) {
                            Intent intent_goumai = new Intent(context, QueRenDingDanActivity.class);
                            intent_goumai.putExtra("goodid", shangpingID);
                            startActivity(intent_goumai);
                        }


                        if (requestCode == CART_COUNT_REQUEST_CODE) {
                            // OBJECT holds the count as text; "3" shows a badge reading 3, while
                            // "0" hides the badge and its container.
                            int tip = Integer.parseInt(object.getString("OBJECT"));
                            if (tip > 0) {
                                rl_tip_gouwuche.setVisibility(View.VISIBLE);
                                tip_gouwuche.setVisibility(View.VISIBLE);
                                tip_gouwuche.setText(tip + "");
                            } else {
                                tip_gouwuche.setVisibility(View.INVISIBLE);
                                rl_tip_gouwuche.setVisibility(View.INVISIBLE);
                            }
                        }

                        if (requestCode == ADD_CART_REQUEST_CODE) {
                            // A successful add triggers a fresh count request, and its reply
                            // updates the badge through the branch above.
                            huoqugouwucheshuliang();
                        }
                    } else {
                        // A failure reply to any request, including the background cart count,
                        // ends this screen.
                        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                case 2:
                    Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };




    /**
     * Passing "xiangqing" or "shangping" shows the details fragment, and any other value shows the
     * comment fragment; the other fragment is hidden instead of removed, so each keeps its state.
     */
    private void setDefaultFragment(String weizi) {
        FragmentManager manager = getSupportFragmentManager();
        // 开启事务
        FragmentTransaction transaction = manager.beginTransaction();
        // The lookup by tag reuses fragments the manager restored after recreation instead of
        // adding duplicates, and it re-attaches the callback to a restored details fragment.
        if (xiangqingFragment == null) {
            xiangqingFragment = (XiangqingFragment) manager.findFragmentByTag("xiangqing");
            if (xiangqingFragment != null) {
                xiangqingFragment.setyoucancallback(this);
            }
        }
        if (pinglunFragment == null) {
            pinglunFragment = (PinglunFragment) manager.findFragmentByTag("pinglun");
        }
        BaseFragment baseFragment;
        Bundle args = new Bundle();
        args.putString("id", shangpingID);
        args.putString("weizi", weizi);
        args.putString("type", type);
        if (weizi.equals("xiangqing") || weizi.equals("shangping")) {
            if (xiangqingFragment == null) {
                xiangqingFragment = new XiangqingFragment();
                xiangqingFragment.setyoucancallback(this);
                // Added only on first creation; from then on the same instance is just shown.
                transaction.add(R.id.fragment_main, xiangqingFragment, "xiangqing");
            }
            baseFragment = xiangqingFragment;
            transaction.show(baseFragment);
            if (null != pinglunFragment) {
                transaction.hide(pinglunFragment);
            }
            if (weizi.equals("xiangqing")) {
                // The scroll call runs before commit, so on first creation the fragment has not
                // yet been attached when it is asked to scroll.
                xiangqingFragment.scrolltoxq();
            } else {
                xiangqingFragment.scrolltosp();
            }
        } else {
            if (pinglunFragment == null) {
                pinglunFragment = new PinglunFragment();
                transaction.add(R.id.fragment_main, pinglunFragment, "pinglun");
            }
            baseFragment = pinglunFragment;
            transaction.show(baseFragment);
            if (null != xiangqingFragment) {
                transaction.hide(xiangqingFragment);
            }
        }
        // Any exception from setArguments is only printed; the transaction still commits, and the
        // fragment keeps whatever arguments it already had.
        try {
            baseFragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 提交事务
        transaction.commit();
    }

    /**
     * The details fragment's callback: true highlights the "shangping" tab and false the
     * "xiangqing" tab, without switching fragments. The argument must be a non-null Boolean for
     * the cast to succeed.
     */
    @Override
    public void call(Object o) {
        boolean flag = (boolean) o;
        if (flag) {
            tv_flag_xq.setVisibility(View.INVISIBLE);
            tv_flag_pl.setVisibility(View.INVISIBLE);
            tv_flag_sp.setVisibility(View.VISIBLE);
            tv_shangping.setTextColor(getResources().getColor(R.color.colormain));
            tv_xiangqing.setTextColor(getResources().getColor(R.color.colormain_text));
            tv_pinglun.setTextColor(getResources().getColor(R.color.colormain_text));
        } else {
            tv_flag_xq.setVisibility(View.VISIBLE);
            tv_flag_pl.setVisibility(View.INVISIBLE);
            tv_flag_sp.setVisibility(View.INVISIBLE);
            tv_xiangqing.setTextColor(getResources().getColor(R.color.colormain));
            tv_shangping.setTextColor(getResources().getColor(R.color.colormain_text));
            tv_pinglun.setTextColor(getResources().getColor(R.color.colormain_text));
        }
    }
}
