/*
 * Screen where the user types a suggestion and submits it through MallAgent.commitOpinion.
 * onCreate sizes the header, text box and submit button, and the back and submit areas route
 * through onClick. A blank entry only shows a toast; otherwise the network callback reads the JSON
 * reply and posts COMMIT_SUCCESS or COMMIT_FAIL to the handler field. The handler clears the
 * shared dialog field and then either closes the screen or shows the server's error text.
 */
package com.garritia.smartwyuser.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpinionActivity extends BaseActivity implements View.OnClickListener{

    private static Logger logger = LoggerFactory.getLogger(OpinionActivity.class);

    private EditText edt_text = null;

    public final static String TAG_NICK_NAME = "nickName";

    /**
     * Message codes that the network callback passes to the handler; each one selects a branch in
     * handleMessage.
     */
    private final int COMMIT_SUCCESS = 0;
    private final int COMMIT_FAIL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opinion_layout);
        // Runs before initView so the status bar spacer is sized before the rest of the layout is
        // adjusted.
        initStutasBar();
        initView();
    }

    private void initStutasBar() {
        try {
            // When translucent bars are on, a spacer view is shown and given the status bar's
            // height, so the header is not drawn underneath the system bar.
            if(Contants.IS_SHOW_TRANSLUCENT_BARS){ // 显示透明状态栏和按键栏
                RelativeLayout rl_stutas_bar = (RelativeLayout) this.findViewById(R.id.rl_stutas_bar);
                rl_stutas_bar.setVisibility(View.VISIBLE);
                rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext()); // 状态栏高度
            }
        }catch (Exception e){
            // A missing view or failed height lookup is only logged, so onCreate still continues
            // to initView.
            logger.error(e.getMessage(), e);
        }
    }

    private void initView() {
        RelativeLayout rl_head = (RelativeLayout)this.findViewById(R.id.rl_head);
        setViewParams(rl_head, null, null, null, 100);
        RelativeLayout rl_back = (RelativeLayout)this.findViewById(R.id.rl_back);
        setViewParams(rl_back, 10, null, 90, 90);
        rl_back.setOnClickListener(this);
        ImageView iv_back = (ImageView)this.findViewById(R.id.iv_back);
        setViewParams(iv_back, null, null, 16, 32);
        TextView tv_head_title = (TextView)this.findViewById(R.id.tv_head_title);
        // Font sizes are given in design units, scaled by AdaptiveUtil against designWidth and dw,
        // and applied as raw pixels through COMPLEX_UNIT_PX.
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
        int textSize = AdaptiveUtil.getFontSize(28, designWidth, dw);

        RelativeLayout rl_content = (RelativeLayout)this.findViewById(R.id.rl_content);
        setViewParams(rl_content, null, 20, null, 300);
        edt_text = (EditText)this.findViewById(R.id.edt_text);
        edt_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        RelativeLayout rl_button = (RelativeLayout)this.findViewById(R.id.rl_button);
        setViewParams(rl_button, null, 70, 600, 100);
        rl_button.setOnClickListener(this);
        TextView tv_button = (TextView) findViewById(R.id.tv_button);
        tv_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(tv_button, null, 30, null, null);
        // Gives the submit area press feedback at 0.8 alpha.
        setOnClickStyle(rl_button, rl_button, 0.8f);
    }

    @Override
    public void onClick(View v) {
        switch ((v.getId())){
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.rl_button:
                addOpinion();
                break;
        }
    }

    private void addOpinion(){
        String content = edt_text.getText().toString();
        // isBlank also rejects whitespace-only input, so nothing is sent and no dialog appears.
        if(StringUtils.isBlank(content)){
            Toast.makeText(getApplicationContext(), "请输入建议内容", Toast.LENGTH_SHORT).show();
        }else {
            // The dialog opened here is dismissed by the handler on both outcomes.
            startDialog("网络不给力，请稍候重试");
            MallAgent mallAgent = MallAgent.getInstance();
            mallAgent.commitOpinion(content, new MallAgent.OnHttpResultListener() {
                @Override
                public void theResult(String result) {
                    try {
                        logger.debug("addOpinion() - result:{}", result);
                        boolean isSuccess = false;
                        try{
                            // If the key is missing, the Boolean is null and unboxing throws; if
                            // the reply is not JSON, parsing throws. Either way the catch leaves
                            // isSuccess false, so the reply is treated as a failure.
                            isSuccess =  JSONObject.parseObject(result).getBoolean("result");
                        }catch (Exception e){
                            logger.error(e.getMessage(), e);
                        }
                        if(!isSuccess){
                            OperateResult operateResult = null;
                            try {
                                // A failed reply is parsed a second time as OperateResult only to
                                // get error_msg for display.
                                operateResult = JSONObject.parseObject(result, OperateResult.class);
                                logger.debug("addOpinion() - operateResult:{}", operateResult);
                            } catch (Exception e) {
                                logger.error(e.getMessage(), e);
                            }
                            Message message = new Message();
                            message.what = COMMIT_FAIL;
                            // obj stays null when there is no error_msg, and the handler then uses
                            // its default text.
                            if(operateResult != null && operateResult.getError_msg() != null){
                                message.obj = operateResult.getError_msg();
                            }
                            // UI work is handed to the handler instead of being done inside the
                            // callback, so it runs on the handler's thread.
                            handler.sendMessage(message);
                        }else {
                            handler.sendEmptyMessage(COMMIT_SUCCESS);
                        }
                    } catch (Exception e) {
                        // Any other exception is only logged; no message is sent, so the dialog
                        // stays open.
                        logger.error(e.getMessage(), e);
                    }
                }
            });
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * messages are processed there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            switch (message.what){
                case COMMIT_SUCCESS:
                    if(dialog != null) {
                        dialog.dismiss();
                        dialog.cancel();
                        // Setting the field to null lets later code see that no dialog is open and
                        // avoids dismissing it twice.
                        dialog = null;
                    }
                    Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    // The screen closes only after a successful submit; after a failure it stays
                    // open so the text can be sent again.
                    OpinionActivity.this.finish();
                    break;
                case COMMIT_FAIL:
                    try {
                        if(dialog != null) {
                            dialog.dismiss();
                            dialog.cancel();
                            dialog = null;
                        }
                        String desc = (String)message.obj;
                        // A null or blank obj is replaced by a default network message, so
                        // showFailedProblem always receives text.
                        if(StringUtils.isBlank(desc)){
                            desc = "网络不给力";
                        }
                        showFailedProblem(desc);
                    }catch (Exception e){
                        logger.error(e.getMessage(), e);
                    }
                    break;
            }
        }
    };
}
