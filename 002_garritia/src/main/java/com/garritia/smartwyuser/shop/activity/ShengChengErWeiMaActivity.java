/*
 * Shows a QR code for an amount passed in the "qian" intent extra. The code's text joins a fixed
 * prefix, MyApplication.uid, the amount and the current time in milliseconds with dashes, and is
 * encrypted with the AES helper before ZXingUtils draws it. Both the back arrow and the confirm
 * button simply close the screen.
 */
package com.garritia.smartwyuser.shop.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.LogUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.utils.AES;
import com.garritia.smartwyuser.shop.utils.ZXingUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShengChengErWeiMaActivity extends KLBaseActivity {

    private static Logger logger = LoggerFactory.getLogger(ShengChengErWeiMaActivity.class);

    Context context;
    @ViewInject(R.id.qian)
    TextView qian;
    @ViewInject(R.id.queding)
    TextView queding;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.erweima)
    ImageView erweima;
    String  qian_str;
    private final String mimaben="0123456789abcdef";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before injection, because this class has no @ContentView for
        // x.view().inject to use.
        setContentView(R.layout.activity_sheng_cheng_er_wei_ma);
        x.view().inject(this);
        initStutasBar();
        initView();
        context=this;
        // If the extra is missing, the label is blank, but the concatenation below puts the text
        // "null" into the code.
        qian_str=getIntent().getStringExtra("qian");
        qian.setText(qian_str);
        // With uid "12", amount "5" and time 1000, the text is the prefix followed by
        // "-12-5-1000". The timestamp makes each generated code differ, even for the same amount.
        String str="示例社区-"+MyApplication.uid+"-"+qian_str+"-"+System.currentTimeMillis();
        LogUtil.log.i("--------->"+str);
        AES aes=new AES();
        // getBytes uses the platform default charset, which is UTF-8 on Android, so the non-ASCII
        // prefix is encoded as UTF-8 before encryption.
        String jiami_str=aes.encrypt(str.getBytes());
        // The encrypted string is the QR payload, requested at 250 by 250.
        Bitmap bmp= ZXingUtils.createQRImage(jiami_str, 250, 250);
        erweima.setImageBitmap(bmp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
        shequdianshang.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth,dw));

    }
    /**
     * Shows the status-bar spacer and sizes it to the real status-bar height when translucent bars
     * are on; any error is only logged.
     */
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
}
