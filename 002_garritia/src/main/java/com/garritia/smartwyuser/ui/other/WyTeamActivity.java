/*
 * Shows the property-management team of the user's community in a grid. onCreate sizes the header,
 * takes the first area id of the user stored in the local database, shows a loading dialog and
 * starts the team request. The network callback parses the JSON array into serviceTeamJsons and
 * then always posts REFRESH_LIST. The handler closes the dialog and timer on the UI thread and
 * gives the list to the adapter. A separate 5-second timer posts REQUEST_TIMEOUT, which only
 * closes the dialog. It does not cancel the request, so a late response still fills the grid.
 */
package com.garritia.smartwyuser.ui.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.json.AreaInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.pojo.jsonstaff.ServiceTeamJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.SweetAlertDialog;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.WyTeamAdapter;
import com.garritia.smartwyuser.pojo.WyTeamInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WyTeamActivity extends BaseActivity implements View.OnClickListener {

    private static Logger logger = LoggerFactory.getLogger(WyTeamActivity.class);

    private UserInfoJson userInfo = null;
    private UserInfoDAO userInfoDAO = null;

    /**
     * Holds the area id of the first area in the stored user info. It stays null when there is no
     * user or no area, and is turned into "" just before the request.
     */
    private String areaId = null;

    //网络请求弹框
    private SweetAlertDialog loadingDialog = null;
    /**
     * One-shot timer that posts REQUEST_TIMEOUT. Whichever handler case runs first cancels it and
     * nulls it.
     */
    private Timer timerDialog = null;
    /**
     * Written by the network callback and read by the handler. It stays null when the response is
     * blank or an empty array.
     */
    private List<ServiceTeamJson> serviceTeamJsons = null;

    private WyTeamAdapter wyTeamAdapter = null;

    private final int REFRESH_LIST = 0;
    private final int REQUEST_TIMEOUT = 1;

    Handler  handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_LIST:
                    try{
                        if (timerDialog != null) {
                            timerDialog.cancel();
                            timerDialog = null;
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog.cancel();
                            loadingDialog = null;
                        }

                        // A null or empty result leaves the adapter's current data as it was, so
                        // the grid only changes when at least one team member is parsed.
                        if(serviceTeamJsons!=null && serviceTeamJsons.size() > 0){
                            wyTeamAdapter.setData(serviceTeamJsons);
                            wyTeamAdapter.notifyDataSetChanged();
                        }
                    }catch(Exception e){
                        logger.error(e.getMessage(),e);
                    }
                    break;
                // Only hides the loading state. serviceTeamJsons and the adapter are not touched
                // here.
                case REQUEST_TIMEOUT:
                    try {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog.cancel();
                            loadingDialog = null;
                        }
                        if (timerDialog != null) {
                            timerDialog.cancel();
                            timerDialog = null;
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wy_team_layout);

        //初始化状态栏
        initStutasBar();
        //设置魅族、小米系统状态栏为亮色模式
        UiUtil.FlymeSetStatusBarLightMode(getWindow(), true);
        UiUtil.MIUISetStatusBarLightMode(this, true);

        initView();

        try{
            //从本地数据库中获取用户信息
            userInfoDAO = new UserInfoDAOImpl(this);
            userInfo = userInfoDAO.queryUserInfo();
            logger.debug("onCreate() - userInfo:{}",userInfo);

            // Only the first area is used. For example, a user with areas [A, B] loads the team of
            // A.
            if(userInfo!=null && userInfo.getAreaInfoJsons()!=null && userInfo.getAreaInfoJsons().size() > 0){
                AreaInfoJson areaInfoJson = userInfo.getAreaInfoJsons().get(0);
                areaId = areaInfoJson.getArea_id();
            }
        }catch (Exception e){
            logger.error(e.getMessage(),e);
        }

        // The dialog and its timer exist before the request starts, so the REFRESH_LIST case has
        // something to close when the response arrives.
        showLoadDialog();
        getCommunityServiceTeam();

    }

    @Override
    protected void onDestroy() {
        if (timerDialog != null) {
            timerDialog.cancel();
            timerDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 获取小区物管团队
     */
    private void getCommunityServiceTeam(){

        if(areaId ==null){
            areaId = "";
        }

        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.getCommunityServiceTeam(areaId, new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                logger.debug("getCommunityServiceTeam() - result:{}",result);

                try {
                    if (!StringUtils.isBlank(result)) {
                        // Non-array JSON makes parseArray throw, which is caught below. If element
                        // 3 fails to map, the list keeps the two members already added, and those
                        // are still shown.
                        JSONArray jsonList = JSONObject.parseArray(result);
                        if (jsonList != null && jsonList.size() > 0) {
                            logger.debug("getCommunityServiceTeam() - jsonList:{}",jsonList);
                            serviceTeamJsons = new ArrayList<>();
                            for (int i = 0; i < jsonList.size(); i++) {
                                ServiceTeamJson teamJson = jsonList.getObject(i, ServiceTeamJson.class);
                                logger.debug("getCommunityServiceTeam() - teamJson:{}",teamJson);
                                serviceTeamJsons.add(teamJson);
                            }
                        }
                    }

                }catch (Exception e){
                    logger.error(e.getMessage(),e);
                }

                // Sent even after a blank or failed response, so the loading dialog is always
                // closed once the request reports back.
                handler.sendEmptyMessage(REFRESH_LIST);
            }
        });
    }

    /**
     * 展示读取框
     */
    private void showLoadDialog(){
        // Does nothing while a dialog is already showing, so repeated calls neither stack dialogs
        // nor restart the timeout.
        if(loadingDialog==null){
            // 5: progress dialog type
            loadingDialog = new SweetAlertDialog(WyTeamActivity.this, 5).setTitleText("Loading");
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));

            // Cancels any previous timer first so that only one timeout can ever be pending.
            if(timerDialog != null){
                timerDialog.cancel();
                timerDialog = null;
            }
            timerDialog = new Timer();
            // Fires 5*1000 = 5000 ms after the dialog appears, unless REFRESH_LIST cancels the
            // timer first.
            timerDialog.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(REQUEST_TIMEOUT);
                }
            },5*1000);
        }
    }

    /**
     * 初始化状态栏
     */
    private void initStutasBar(){
        try{
            if(Contants.IS_SHOW_TRANSLUCENT_BARS){
                RelativeLayout rl_stutas_bar = findViewById(R.id.rl_stutas_bar);
                rl_stutas_bar.setVisibility(View.VISIBLE);
                rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
            }
        }catch (Exception e){
            logger.error(e.getMessage(),e);
        }
    }

    private void initView() {
        RelativeLayout rl_head = findViewById(R.id.rl_head);
        setViewParams(rl_head, null, null, null, 100);
        RelativeLayout rl_back = findViewById(R.id.rl_back);
        setViewParams(rl_back, 10, null, 90, 90);
        rl_back.setOnClickListener(this);
        ImageView iv_back = findViewById(R.id.iv_back);
        setViewParams(iv_back, null, null, 16, 32);
        TextView tv_head_name = findViewById(R.id.tv_head_name);
        // Passes design size 30, designWidth and the screen width dw to AdaptiveUtil, and applies
        // the result in pixel units so the title scales with the screen.
        tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

        GridView gv_team = findViewById(R.id.gv_team);
        // The adapter starts empty of server data and receives the list later through setData in
        // the REFRESH_LIST case.
        wyTeamAdapter = new WyTeamAdapter(this,dw,dh);
        gv_team.setAdapter(wyTeamAdapter);
    }

    /**
     * Returns a new list of nine WyTeamInfo entries built from drawable resources and constant
     * text, separate from the server-loaded serviceTeamJsons.
     */
    private List<WyTeamInfo> getTeamInfos(){
        List<WyTeamInfo> infos = new ArrayList<>();
        infos.add(new WyTeamInfo(1,R.drawable.img_wy_team_one,"张三","秩序维护员"));
        infos.add(new WyTeamInfo(1,R.drawable.img_wy_team_two,"张三","秩序维护员"));
        infos.add(new WyTeamInfo(1,R.drawable.img_wy_team_three,"张三","秩序维护员"));
        infos.add(new WyTeamInfo(1,R.drawable.img_wy_team_one,"张三","秩序维护员"));
        infos.add(new WyTeamInfo(1,R.drawable.img_wy_team_one,"张三","秩序维护员"));
        infos.add(new WyTeamInfo(1,R.drawable.img_wy_team_one,"张三","秩序维护员"));
        infos.add(new WyTeamInfo(1,R.drawable.img_wy_team_one,"张三","秩序维护员"));
        infos.add(new WyTeamInfo(1,R.drawable.img_wy_team_one,"张三","秩序维护员"));
        infos.add(new WyTeamInfo(1,R.drawable.img_wy_team_one,"张三","秩序维护员"));
        return infos;
    }

    @Override
    public void onClick(View view) {
        // Only the back area is handled; clicks from any other view fall through the switch and do
        // nothing.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
