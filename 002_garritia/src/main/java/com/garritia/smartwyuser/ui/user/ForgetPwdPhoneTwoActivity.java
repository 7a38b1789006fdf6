/*
 * Runs the SMS-verification step of a forgotten-password flow: the user asks for a code for a
 * typed phone number, then submits a new password. Asking for a code starts a one-second countdown
 * Timer that locks the request button for 60 ticks and fires the request through MallAgent.
 * Submitting sends the phone and auth code received as Intent extras, not the typed fields, along
 * with the hashed new password. Network replies and timer ticks never touch views directly; they
 * post message codes to handler, which updates the UI. The timer and timeCount are shared with the
 * timer thread and guarded by the activity's monitor.
 */
package com.garritia.smartwyuser.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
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
import com.garritia.smartwylib.util.DecodeUtil;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能：忘记密码-短信验证
 */
public class ForgetPwdPhoneTwoActivity extends BaseActivity implements View.OnClickListener {
    private static Logger logger = LoggerFactory.getLogger(ForgetPwdPhoneTwoActivity.class);
    /**手机号码**/
    public static final String PHONE_STR = "phoneStr";
    /**短信验证码**/
    public static final String AUTH_CODE_STR = "authCodeStr";
    private EditText edt_old_phone = null;
    private EditText edt_auth_code = null;
    private EditText edt_new_pwd = null;
    private Button btn_get_auth_code = null;
    /**
     * At most one countdown is live; it is replaced or nulled only while holding the activity's
     * lock, so a tick can tell whether its own timer is still current.
     */
    private Timer timer = null;
    /**
     * Ticks since the last countdown started, running from 0 to 60; the button label shows 60
     * minus this value.
     */
    private int timeCount = 0;
    /**提交成功**/
    private final int COMMIT_SUCCESS = 0;
    /**提交失败**/
    private final int COMMIT_FAIL = 1;
    /**刷新按钮文本**/
    private final int REFRESH_TEXT = 2;
    /**重置按钮文本**/
    private final int RESET_TEXT = 3;
    /**发送成功**/
    private final int SEND_SMS_SUCCESS = 5;
    /**发送短信失败**/
    private final int SEND_SMS_FAIL = 6;

    /**
     * Filled from the PHONE_STR extra and sent on submit, independent of whatever is typed into
     * edt_old_phone.
     */
    private String phone;
    private String authCode;

    /**
     * The layout must be set before initStutasBar and initView look up views; absent extras leave
     * phone and authCode null, and they are passed on as they are.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_user_phone_part_two_layout);
        initStutasBar();

        Intent intent = getIntent();
        phone = intent.getStringExtra(PHONE_STR);
        authCode = intent.getStringExtra(AUTH_CODE_STR);

        initView();
    }

    /**
     * When the translucent-bar flag is on, shows the rl_stutas_bar spacer at the status bar's
     * height; any exception is logged and the screen still opens.
     */
    private void initStutasBar() {
        try {
            if(Contants.IS_SHOW_TRANSLUCENT_BARS) {
                RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
                rl_stutas_bar.setVisibility(View.VISIBLE);
                rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Font sizes are computed in pixels by AdaptiveUtil from a design value with designWidth and
     * dw, which is why COMPLEX_UNIT_PX is used; only rl_back, btn_get_auth_code and btn_save get
     * this listener, matching the three cases in onClick.
     */
    private void initView() {
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        setViewParams(rl_head, null, null, null, 100);

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        setViewParams(rl_back, 10, null, 90, 90);
        rl_back.setOnClickListener(this);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        setViewParams(iv_back, null, null, 16, 32);

        TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

        RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        setViewParams(rl_content, null, 20, null, null);

        ImageView iv_info = (ImageView) findViewById(R.id.iv_info);
        setViewParams(iv_info, null, null, 706, 64);

        RelativeLayout rl_old_phone = (RelativeLayout) findViewById(R.id.rl_old_phone);
        setViewParams(rl_old_phone, null, 20, null, 110);

        edt_old_phone = (EditText) findViewById(R.id.edt_old_phone);
        edt_old_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28,designWidth, dw));

        RelativeLayout rl_auth_code = (RelativeLayout) findViewById(R.id.rl_auth_code);
        setViewParams(rl_auth_code, null, null, null, 110);

        edt_auth_code = (EditText) findViewById(R.id.edt_auth_code);
        edt_auth_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28,designWidth, dw));

        RelativeLayout rl_new_pwd = (RelativeLayout) findViewById(R.id.rl_new_pwd);
        setViewParams(rl_new_pwd, null, 20, null, 110);

        edt_new_pwd = (EditText) findViewById(R.id.edt_new_pwd);
        edt_new_pwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28,designWidth, dw));

        btn_get_auth_code = (Button) findViewById(R.id.btn_get_auth_code);
        setViewParams(btn_get_auth_code,540,null,168,60);
        btn_get_auth_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26,designWidth, dw));
        btn_get_auth_code.setOnClickListener(this);
        setOnClickStyle(btn_get_auth_code, btn_get_auth_code, 0.8f);

        Button btn_save = (Button) findViewById(R.id.btn_save);
        setViewParams(btn_save, null, 60, 670, 90);
        btn_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
        btn_save.setOnClickListener(this);
        setOnClickStyle(btn_save, btn_save, 0.8f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_save:
                authPhone();
                break;
            case R.id.btn_get_auth_code:
                try {
                    // Only blankness and length are checked, so a 10-digit entry is rejected while
                    // any 11 characters pass to getAuthCode.
                    String oldPhone = edt_old_phone.getText().toString();
                    if (StringUtils.isBlank(oldPhone)) {
                        Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                    } else if (oldPhone.length() != 11) {
                        Toast.makeText(getApplicationContext(), "您输入的手机号码不正确", Toast.LENGTH_SHORT).show();
                    } else {
                        getAuthCode(oldPhone);
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling under the lock stops further ticks, so no REFRESH_TEXT or RESET_TEXT is
        // posted by this timer after the activity is gone.
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        super.onDestroy();
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void getAuthCode(String phone) {
        // The countdown starts before the request is answered, so the button stays locked while
        // waiting; a failure reply unlocks it early through SEND_SMS_FAIL.
        logger.debug("getAuthCode() - phone:{}", phone);
        // Captured so the scheduled task can compare itself with the field and ignore ticks from a
        // timer that has since been replaced or cancelled.
        final Timer currentTimer;
        // Any running countdown is cancelled and timeCount reset, so a second request restarts the
        // count from 60 instead of running two timers.
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timeCount = 0;
            timer = new Timer();
            currentTimer = timer;
        }

        // Clicks stay disabled until RESET_TEXT or SEND_SMS_FAIL restores them.
        btn_get_auth_code.setClickable(false);
        btn_get_auth_code.setTextColor(getResources().getColorStateList(R.color.color_text));
        // Delay 0 and period 1000 ms: the first tick runs at once and shows 59, the 60th about 59
        // seconds later.
        currentTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (ForgetPwdPhoneTwoActivity.this) {
                    // A tick already running when its timer was cancelled would otherwise advance
                    // the count of the newer countdown.
                    if (timer != currentTimer) {
                        return;
                    }
                    timeCount++;
                    handler.sendEmptyMessage(REFRESH_TEXT);
                    // On tick 60 the label briefly shows "0秒后重发" from the REFRESH_TEXT just
                    // posted, then RESET_TEXT restores the button and the timer stops.
                    if (timeCount >= 60) {
                        timer.cancel();
                        timer = null;
                        handler.sendEmptyMessage(RESET_TEXT);
                    }
                }
            }
        }, 0, 1000);
        MallAgent mallAgent = MallAgent.getInstance();
        // The app type constant is turned into a string by concatenation; the callback reaches the
        // UI only through handler messages.
        mallAgent.getAuthCode(phone, Contants.APPTYPE_USER + "", new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                logger.debug("getAuthCode() - result:{}", result);
                // A missing "result" key or unparsable text throws inside the try and leaves
                // success false, so such replies count as failures.
                if (!StringUtils.isBlank(result)) {
                    boolean success = false;
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        success = jsonObject.getBoolean("result");
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    if (!success) {
                        // A second parse, into OperateResult, is tried only to pull an error text;
                        // if it fails, obj stays null and the handler shows its default text.
                        OperateResult operateResult = null;
                        try {
                            operateResult = JSONObject.parseObject(result, OperateResult.class);
                            logger.debug("getAuthCode() - operateResult:{}", operateResult);
                        } catch (Exception e) {
                            logger.error(e.getMessage(), e);
                        }
                        Message message = new Message();
                        message.what = SEND_SMS_FAIL;
                        if (operateResult != null && operateResult.getError_msg() != null) {
                            message.obj = operateResult.getError_msg();
                        }
                        handler.sendMessage(message);
                    } else {
                        // 发送获取成功的消息
                        handler.sendEmptyMessage(SEND_SMS_SUCCESS);
                    }
                } else {
                    // An empty reply is a failure with no text attached.
                    handler.sendEmptyMessage(SEND_SMS_FAIL);
                }
            }
        });
    }

    /**
     * 提交新密码
     */
    private void authPhone() {
        // Only the new password is checked here; the phone and code come from the fields set in
        // onCreate.
        String newPwd = edt_new_pwd.getText().toString();
        if(StringUtils.isBlank(newPwd)) {
            Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
        } else {
            // Only the output of DecodeUtil.shaEncrypt is sent, never the typed password.
            String newPwdStr = DecodeUtil.shaEncrypt(newPwd);
            MallAgent mallAgent = MallAgent.getInstance();
            mallAgent.forgetUserPwd(phone, authCode, newPwdStr, Contants.APPTYPE_USER+"", new MallAgent.OnHttpResultListener() {
                @Override
                public void theResult(String result) {
                    try {
                        logger.debug("updateUserPwd() - result:{}", result);
                        // A null or blank reply makes parseObject give no usable object, the
                        // lookup throws, is caught, and the reply is treated as a failure.
                        boolean success = false;

                        try {
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            success = jsonObject.getBoolean("result");
                        } catch (Exception e) {
                            logger.error(e.getMessage(), e);
                        }
                        if (!success) {
                            OperateResult operateResult = null;
                            try {
                                operateResult = JSONObject.parseObject(result, OperateResult.class);
                                logger.debug("updateUserPwd() - operateResult:{}", operateResult);
                            } catch (Exception e) {
                                logger.error(e.getMessage(), e);
                            }
                            Message message = new Message();
                            message.what = COMMIT_FAIL;
                            if (operateResult != null && operateResult.getError_msg() != null) {
                                message.obj = operateResult.getError_msg();
                            }
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(COMMIT_SUCCESS);
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                }
            });
        }
    }

    /**
     * Built with the no-argument constructor, so messages run on the thread that created the
     * activity, where view updates are allowed.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On success any dialog is cleared, LoginActivity is opened and this screen
                // finished so Back does not return here.
                case COMMIT_SUCCESS:
                    // 取消对话框
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialog = null;
                    }
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ForgetPwdPhoneTwoActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case COMMIT_FAIL:
                    try {
                        // 取消对话框
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog.cancel();
                            dialog = null;
                        }
                        // obj holds the server's error text or is null; a blank or null text falls
                        // back to the generic network message.
                        String desc = (String) msg.obj;
                        if (StringUtils.isBlank(desc)) {
                            desc = "网络不给力";
                        }
                        showFailedProblem(desc);
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                case REFRESH_TEXT:
                    // Reads timeCount as set by the latest tick; e.g. after 15 ticks the label
                    // reads "45秒后重发".
                    if (btn_get_auth_code != null) {
                        btn_get_auth_code.setTextColor(Color.GRAY);
                        btn_get_auth_code.setText((60 - timeCount) + "秒后重发");
                    }
                    break;
                case RESET_TEXT:
                    // Posted only by the 60th tick; restores the label, clickability and normal
                    // color together.
                    btn_get_auth_code.setText("获取验证码");
                    btn_get_auth_code.setClickable(true);
                    btn_get_auth_code.setTextColor(getResources().getColorStateList(R.color.color_head_bg));
                    break;
                case SEND_SMS_SUCCESS:
                    Toast.makeText(ForgetPwdPhoneTwoActivity.this, "短信已发送", Toast.LENGTH_SHORT).show();
                    break;
                case SEND_SMS_FAIL:
                    // Unlike COMMIT_FAIL, only a null text falls back to the generic message, so
                    // an empty error text shows an empty toast.
                    String desc = (String) msg.obj;
                    if (desc != null) {
                        Toast.makeText(ForgetPwdPhoneTwoActivity.this, desc + "", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ForgetPwdPhoneTwoActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                    // Cancelling the countdown under the lock lets the user ask again right away,
                    // and the identity check in the task drops any tick already under way.
                    synchronized (ForgetPwdPhoneTwoActivity.this) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                    btn_get_auth_code.setText("获取验证码");
                    btn_get_auth_code.setClickable(true);
                    btn_get_auth_code.setTextColor(getResources().getColorStateList(R.color.color_head_bg));
                    break;
            }
        }
    };
}
