/*
 * Shows the user's account balance and links to the spending list. The balance is fetched in
 * onStart, so it refreshes each time the screen becomes visible again, for example when returning
 * from XiaoFeiActivity. The handler shows the reply's OBJECT string in the yue text view, and
 * shows a toast when the server reports failure or the request fails.
 */
package com.garritia.smartwyuser.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.utils.HttpHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的商城点击--我的账户
 */
public class WoDeZhangHuActivity extends KLBaseActivity {
    private static Logger logger = LoggerFactory.getLogger(WoDeZhangHuActivity.class);
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.yue)
    TextView yue;
    @ViewInject(R.id.xiaofei)
    TextView xiaofei;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class has no ContentView annotation, so the layout is set here. That must happen
        // before inject, which looks the views up in it.
        setContentView(R.layout.activity_wo_de_zhang_hu);
        x.view().inject(this);
        context = this;
        initStutasBar();
        initView();
        // Both the back icon and its rl_back container finish the screen, so a tap on either area
        // works.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 消费清单
        xiaofei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,XiaoFeiActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The YUE tag comes back in msg.arg1 and tells the handler which request replied.
        HttpHelper.GetUserBalance(handler, context, YUE);
    }

    private void initView() {
        RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
        setViewParams(title, null, null, null, 100);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        setViewParams(rl_back, 10, null, 90, 90);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        setViewParams(back, null, null, 21, 40);
        setOnClickStyle(rl_back, back);
        TextView shequdianshang = (TextView) findViewById(R.id.shequdianshang);
        shequdianshang.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32,designWidth,dw));
        TextView tv_yue_text = (TextView) findViewById(R.id.tv_yue_text);
        tv_yue_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32,designWidth,dw));

        // Moves the balance caption down inside the header area. The values are passed to the base
        // class helper setViewParams.
        setViewParams(tv_yue_text, null, 200, null, null);

        RelativeLayout rl_content_new = (RelativeLayout) findViewById(R.id.rl_content_new);
        setViewParams(rl_content_new, null, null, null, 690);

        ImageView iv_top_bg_img = (ImageView) findViewById(R.id.iv_top_bg_img);

        setViewParams(iv_top_bg_img, null, null, null, 135);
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

    /**
     * Compared with msg.arg1, not msg.what. It happens to share the value 1 with the success
     * message code.
     */
    private static final int YUE = 1;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Parsing is wrapped so that a malformed or unexpected reply is logged instead
                    // of crashing the screen.
                    try {
                        String result = (String) msg.obj;
                        int requestType = msg.arg1;
                        Log.i("tag", requestType + "------>" + result);
                        JSONObject object = JSON.parseObject(result);
                        boolean isture = object.getBoolean("SUCCESS");
                        String s = object.getString("MSG");
                        if (isture) {
                            if (requestType == YUE) {
                                // The balance is shown exactly as the server's OBJECT string, with
                                // no formatting.
                                String yue_str = object.getString("OBJECT");
                                yue.setText(yue_str);
                            }
                        } else {
                            showToast(s);
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                case 2:
                    Log.i("TT", "请求失败");
                    showToast("请求失败");
                    break;
            }
        }
    };

}
