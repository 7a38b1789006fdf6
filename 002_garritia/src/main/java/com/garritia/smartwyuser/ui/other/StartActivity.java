/*
 * Shows a splash screen, then after three seconds opens MainActivity and closes itself. The
 * background image depends on MyApplication.APP_TAG_LOCK. A flash-info request is started, and its
 * response is only logged. The push parameter from the launching intent is carried through to
 * MainActivity. A Timer thread cannot start activities on the UI thread, so it posts
 * START_MAIN_ACTIVITY to the Handler, which runs on the thread that built the activity. onDestroy
 * cancels both the timer and any queued message, so leaving early never opens MainActivity.
 */
package com.garritia.smartwyuser.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartActivity extends BaseActivity {

    private static Logger logger = LoggerFactory.getLogger(StartActivity.class);

    private Timer timer = null;

    private String pushMainPara = "";

    private final int START_MAIN_ACTIVITY = 0;

    /**
     * Created during activity construction with the no-argument constructor, so it is bound to
     * that thread's Looper and runs the launch on the UI thread.
     */
    Handler  handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_MAIN_ACTIVITY:
                        Intent intent = new Intent(StartActivity.this, MainActivity.class);
                        intent.putExtra("PUSH_MAIN_ACTION",pushMainPara);
                        startActivity(intent);
                        StartActivity.this.finish();
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_layout);

        initStutasBar();

        dw = AdaptiveUtil.getScreenWidthPixels(this);
        dh = AdaptiveUtil.getScreenHeightPixels(this);

        // getStringExtra gives null when the launching intent has no such extra, and that null is
        // passed on unchanged as MainActivity's extra.
        pushMainPara = getIntent().getStringExtra("PUSH_MAIN_ACTION");

        ImageView iv_bg = findViewById(R.id.iv_bg);
        if(MyApplication.APP_TAG_LOCK==20){
            iv_bg.setImageResource(R.drawable.img_start_bg_yilin);
        }
        else{
            iv_bg.setImageResource(R.drawable.img_start_bg);
        }
        getFlashInfo();

        timer = new Timer();
        // The task runs on the Timer's own thread after 3*1000 = 3000 ms and only posts a message,
        // leaving all UI work to the handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(START_MAIN_ACTIVITY);
            }
        }, 3*1000);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // This covers the case where the timer has already fired but its message is still queued;
        // without it, a destroyed splash would still launch MainActivity.
        handler.removeMessages(START_MAIN_ACTIVITY);
        super.onDestroy();
    }

    //获取闪屏信息
    private void getFlashInfo(){
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.getFlashInfo(new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                logger.debug("getFlashInfo() - result:{}",result);
            }
        });
    }

    private void initStutasBar(){
        // Any failure while sizing the status bar spacer is logged instead of aborting onCreate.
        try{
            if(Contants.IS_SHOW_TRANSLUCENT_BARS){
                RelativeLayout rl_stutas_bar = findViewById(R.id.rl_stutas_bar);
                if(rl_stutas_bar != null){
                    rl_stutas_bar.setVisibility(View.VISIBLE);
                    rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
                }
            }
        }catch (Exception e){
            logger.error(e.getMessage(),e);
        }
    }

    private void initView(){

    }
}
