/*
 * Application subclass that, at startup, installs a process-wide crash handler, marks the shared
 * constants as the user app type and opens the private preferences file. getQiNiuUpToken asks
 * MallAgent for an upload token and stores a non-blank "up_token" value in those preferences. The
 * handler reads the same key back when it receives the init message. The preferences field is
 * assigned only in onCreate, so both token paths depend on onCreate having run first.
 */
package com.garritia.smartwyuser.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.base.BaseApplication;
import com.garritia.smartwylib.base.BaseFragmentActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.net.MallAgent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppContext extends BaseApplication {



    private static Logger logger = LoggerFactory.getLogger(AppContext.class);

    /** 是否更新APP */
    private static boolean isUpdateApp = true;
    /**
     * Stays null until onCreate assigns it; the token callback and the handler both dereference it
     * without a check.
     */
    private SharedPreferences sp = null;

    private final int INIT_QI_NIU_SDK = 0;

   public static boolean isUpdateApp(){
       return isUpdateApp;
   }
    public static void setUpdateApp(boolean onoff){
        isUpdateApp = onoff;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed before the rest of setup, so an exception thrown on any thread that has no
        // handler of its own ends up in restartHandler.
        Thread.setDefaultUncaughtExceptionHandler(restartHandler); // 程序崩溃时触发线程

        Contants.AppType = Contants.APPTYPE_USER ;

        sp = getSharedPreferences(Contants.SP_FILE_NAME,Context.MODE_PRIVATE);

    }


    /**
     * 获取七牛上传服务器token
     */
    public void getQiNiuUpToken(){

        MallAgent mallAgent = MallAgent.getInstance();

        // A blank response or a blank token leaves the stored value untouched, e.g.
        // {"up_token":""} stores nothing. Parse errors are only logged, so the caller gets no
        // signal that the request failed.
        mallAgent.getQiNiuUploadToken(new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String data) {

                try{

                    if(!StringUtils.isBlank(data)){

                        JSONObject jsonn = JSONObject.parseObject(data);
                        String token = jsonn.getString("up_token");
                        logger.debug("getQiNiuUpToken() - token received");

                        if(!StringUtils.isBlank(token)){

                            // 保存上传token
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("up_token", token);
                            // commit writes synchronously and its boolean result is ignored, so a
                            // failed write goes unnoticed.
                            edit.commit();
                        }

                    }

                }catch (Exception e){
                    logger.error(e.getMessage(),e);
                }

            }
        });


    }

    private void initQiNiuSDK(String token){

    }

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread. Any msg.what
     * other than INIT_QI_NIU_SDK is ignored.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_QI_NIU_SDK:// 初始化七牛SDK

                    // Returns null if getQiNiuUpToken has never stored a token.
                    String token = sp.getString("up_token",null);
                    initQiNiuSDK(token);

                    break;
            }
        }

    };


    /**
     * Logs the throwable, closes the activities tracked by both base activity classes, then ends
     * the process instead of letting the default handler run.
     */
    private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
        public void uncaughtException(Thread thread, Throwable ex) {
            logger.error(ex.getMessage(), ex);
            BaseActivity.finishAll();
            BaseFragmentActivity.finishAll();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

}
