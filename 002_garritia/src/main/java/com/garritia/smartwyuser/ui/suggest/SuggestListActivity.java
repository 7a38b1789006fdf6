/*
 * Polls the server for the signed-in user's suggestion list and shows it in four tabs: all,
 * processing, awaiting evaluation and finished. onCreate builds the tabs, lists and adapters, then
 * loads the stored user. onResume shows a loading dialog and starts a repeating Timer whose task
 * calls queryMySuggestList. Every reply, usable or not, posts REFRESH_LIST to the handler, which
 * closes the dialog and rebuilds all four adapter lists from the shared repairsInfoJsons field. A
 * separate one-shot timer posts REQUEST_TIMEOUT to close the dialog if no reply arrives first, and
 * onPause cancels both timers.
 */
package com.garritia.smartwyuser.ui.suggest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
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
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.MyRepairsInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.SweetAlertDialog;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.SuggestItemListAdapter;
import com.garritia.smartwyuser.ui.repairs.MyRepairsDetailActivity;
import com.garritia.smartwyuser.ui.repairs.MyRepairsDetailEvaluateActivity;
import com.garritia.smartwyuser.ui.repairs.MyRepairsDetailFinishActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows the user's suggestions in four status tabs. While in the foreground it polls the server
 * every 5 seconds and re-splits each successful reply by affair status.
 */
public class SuggestListActivity extends BaseActivity implements View.OnClickListener{
    private static Logger logger = LoggerFactory.getLogger(SuggestListActivity.class);
    /**
     * Each key is both the tab id given to newTabSpec and the label text of that tab's indicator.
     * onTabChanged matches ids against these same constants, so editing a value changes the label
     * and the id matching together.
     */
    private final String TAB_KEY_ALL = "全部";
    /**
     * Key of the finished tab, whose content is rl_scene_list and whose list receives rows with
     * affair status 5.
     */
    private final String TAB_KEY_SCENE = "已完成";
    /**
     * Key of the processing tab, whose content is rl_type_list and whose list receives rows with
     * affair status 0, 1 or 2.
     */
    private final String TAB_KEY_TYPE = "处理中";
    /**
     * Key of the evaluation tab, whose content is rl_evaluate_list and whose list receives rows
     * with affair status 3.
     */
    private final String TAB_KEY_EVALUATE = "待评价";
    private TabHost tabHost = null;
    private UserInfoJson userInfo = null;
    private UserInfoDAO userInfoDAO = null;
    /**
     * Latest parsed reply. The network callback replaces it as a whole and the handler reads it.
     * It stays null until the first reply that has the success code and a rows array.
     */
    private List<MyRepairsInfoJson> repairsInfoJsons = null;
    /**
     * One adapter per tab. On every refresh the handler gives each adapter a newly built list.
     * Only the all-tab adapter is told to show the status.
     */
    private SuggestItemListAdapter repairsAllListAdapter = null;
    private SuggestItemListAdapter repairsFinishListAdapter = null;
    private SuggestItemListAdapter repairsProcessListAdapter = null;
    private SuggestItemListAdapter repairsEvaluateListAdapter = null;
    /**
     * Placeholder layouts shown when a tab's list comes out empty. They are assigned at the end of
     * initView and toggled only by the REFRESH_LIST case.
     */
    private RelativeLayout rl_not_data_all = null;
    private RelativeLayout rl_not_data_finish = null;
    private RelativeLayout rl_not_data_process = null;
    private RelativeLayout rl_not_data_evaluate = null;
    /**
     * Non-null from the moment showLoadDialog builds the dialog until a handler case dismisses it.
     * showLoadDialog tests it so that repeated onResume calls do not stack a second dialog.
     */
    private SweetAlertDialog loadingDialog = null;
    /**
     * One-shot timer that ends the wait for the first reply. Both handler cases and onPause cancel
     * it and set it to null.
     */
    private Timer timerDialog = null;
    /**
     * Repeating poll timer. startTimeLoop replaces it and onPause cancels it, so at most one poll
     * loop runs at a time.
     */
    private Timer timerLoop = null;
    /**
     * Message codes handled by handler. REFRESH_LIST follows every network reply, and
     * REQUEST_TIMEOUT is sent when timerDialog expires.
     */
    private final int REFRESH_LIST = 0;
    private final int REQUEST_TIMEOUT = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_suggest_list_layout);
        initStutasBar();
        // Everything after a failing step is skipped and only logged. initView runs first because
        // it creates tabHost, which the tab selection below uses.
        try {
            initView();
            userInfoDAO = new UserInfoDAOImpl(this);
            userInfo = userInfoDAO.queryUserInfo();

            // Selects index 1, the second tab added (the TAB_KEY_TYPE processing tab). Because
            // this differs from the current tab, TabHost calls the change listener, which applies
            // that tab's colours and marker.
            tabHost.setCurrentTab(1);
        }catch (Exception e){
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is shown before polling starts, so the immediate first poll's REFRESH_LIST
        // has a dialog to dismiss.
        showLoadDialog();
        startTimeLoop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling stops future polls and the pending timeout only. A request already in flight
        // still posts REFRESH_LIST when its reply arrives.
        try{
            if(timerLoop != null){
                timerLoop.cancel();
                timerLoop = null;
            }
            if(timerDialog != null){
                timerDialog.cancel();
                timerDialog = null;
            }
        }catch (Exception e){
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Cancels any earlier loop first, so calling this again restarts polling instead of adding a
     * second loop.
     */
    private void startTimeLoop(){
        if(timerLoop != null){
            timerLoop.cancel();
            timerLoop = null;
        }
        timerLoop = new Timer();
        // Timer.schedule with a period runs the task after delay 0, then again 5000 ms after each
        // run starts. The task runs on the Timer's own thread rather than the UI thread.
        timerLoop.schedule(new TimerTask() {
            @Override
            public void run() {
                queryMySuggestList();
            }
        }, 0, 5000);
    }

    /**
     * Does nothing while a dialog is already up. Otherwise it shows a non-cancelable progress
     * dialog and arms a 5000 ms timer.
     */
    private void showLoadDialog() {
        if(loadingDialog == null){
            loadingDialog = new SweetAlertDialog(this, 5).setTitleText("Loading");
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));

            if(timerDialog != null){
                timerDialog.cancel();
                timerDialog = null;
            }
            timerDialog = new Timer();
            // Whichever message the handler receives first, REFRESH_LIST or REQUEST_TIMEOUT,
            // dismisses the dialog. The later one finds the dialog null and skips it.
            timerDialog.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(REQUEST_TIMEOUT);
                }
            }, 5000);
        }
    }

    /**
     * Requests the list for userInfo's user id. The listener's result string drives the update,
     * and all UI work is deferred to handler through a message.
     */
    private void queryMySuggestList(){
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.querySuggestsList(userInfo.getUser_id(), new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                if(!StringUtils.isBlank(result)){
                    // The reply is parsed twice: once into OperateResult to check the code, and
                    // again as a generic object to pull the "rows" array that OperateResult does
                    // not expose here.
                    OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
                    logger.debug("queryMySuggestList() - operateResult:{}", operateResult);
                    if(operateResult != null &&  OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())){
                        JSONArray jsonList = JSONObject.parseObject(result).getJSONArray("rows");
                        if(jsonList != null){
                            // The shared list is replaced whenever the reply parses with the
                            // success code and has a rows array, even an empty one. A blank or
                            // failed reply keeps the previous list, and the refresh message below
                            // is still sent.
                            repairsInfoJsons = new ArrayList<MyRepairsInfoJson>();
                            for(int i = 0; i < jsonList.size(); i++){
                                // Each row element is bound to MyRepairsInfoJson by fastjson, and
                                // order is kept from the server array.
                                MyRepairsInfoJson repairsInfoJson = jsonList.getObject(i, MyRepairsInfoJson.class);
                                repairsInfoJsons.add(repairsInfoJson);

                                logger.debug("queryMySuggestList() - repairsInfoJson:{}", repairsInfoJson);
                            }
                        }
                    }
                }
                // Sent whatever the reply held, so even a blank or failed reply closes the loading
                // dialog and re-renders from the previous list.
                handler.sendEmptyMessage(REFRESH_LIST);
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to the main thread's looper. Messages from the Timer and network callbacks therefore run
     * here on the UI thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH_LIST:
                    try{
                        // Stops the pending timeout once a reply has arrived, so a REQUEST_TIMEOUT
                        // is not queued after the dialog has already closed.
                        if(timerDialog != null){
                            timerDialog.cancel();
                            timerDialog = null;
                        }
                        if(loadingDialog != null){
                            loadingDialog.dismiss();
                            loadingDialog.cancel();
                            loadingDialog = null;
                        }
                        // Until the first successful reply arrives, repairsInfoJsons is null and
                        // size() throws. This inner catch keeps that from skipping the rest of the
                        // refresh.
                        try{
                            logger.debug("handle - repairsInfoJsons:{}", repairsInfoJsons.size());
                        }catch (Exception e){
                            logger.error(e.getMessage(), e);
                        }

                        // While no usable reply has arrived, the tabs keep whatever they showed
                        // before, and the placeholders are not toggled.
                        if(repairsInfoJsons != null){
                            List<MyRepairsInfoJson> infoJsonsAll = new ArrayList<MyRepairsInfoJson>();
                            List<MyRepairsInfoJson> infoJsonsFinish = new ArrayList<MyRepairsInfoJson>();
                            List<MyRepairsInfoJson> infoJsonsProcess = new ArrayList<MyRepairsInfoJson>();
                            List<MyRepairsInfoJson> infoJsonsEvaluate = new ArrayList<MyRepairsInfoJson>();

                            // Statuses are checked in the order 3, then 0–2, then 5. For example,
                            // rows with statuses 0, 3, 4, 5 and 2 give two processing rows, one
                            // evaluation row and one finished row. The status 4 row appears only
                            // in the all list, as does any other unlisted status.
                            for(int i = 0; i < repairsInfoJsons.size(); i++){
                                MyRepairsInfoJson myRepairsInfoJson = repairsInfoJsons.get(i);
                                if(myRepairsInfoJson.getAffair_status() == 3){
                                    infoJsonsEvaluate.add(myRepairsInfoJson);
                                }else if(myRepairsInfoJson.getAffair_status() == 1 || myRepairsInfoJson.getAffair_status() == 0 || myRepairsInfoJson.getAffair_status() == 2){
                                    infoJsonsProcess.add(myRepairsInfoJson);
                                }else if(myRepairsInfoJson.getAffair_status() == 5){
                                    infoJsonsFinish.add(myRepairsInfoJson);
                                }
                            }
                            // The all list is a separate list holding the same elements in the
                            // same order as repairsInfoJsons.
                            for(int i = 0; i < repairsInfoJsons.size(); i++){
                                MyRepairsInfoJson myRepairsInfoJson = repairsInfoJsons.get(i);
                                infoJsonsAll.add(myRepairsInfoJson);
                            }
                            // Each of the four blocks below follows one pattern. A non-empty list
                            // hides the placeholder and is given to the adapter. An empty list
                            // clears the adapter with a new empty list and shows the placeholder,
                            // so stale rows never remain.
                            if(infoJsonsAll.size() > 0){
                                rl_not_data_all.setVisibility(View.GONE);
                                repairsAllListAdapter.setDatas(infoJsonsAll);
                                repairsAllListAdapter.notifyDataSetChanged();
                            }else{
                                repairsAllListAdapter.setDatas(new ArrayList<MyRepairsInfoJson>());
                                repairsAllListAdapter.notifyDataSetChanged();
                                rl_not_data_all.setVisibility(View.VISIBLE);
                            }
                            if(infoJsonsFinish.size() > 0){
                                rl_not_data_finish.setVisibility(View.GONE);
                                repairsFinishListAdapter.setDatas(infoJsonsFinish);
                                repairsFinishListAdapter.notifyDataSetChanged();
                            }else{
                                repairsFinishListAdapter.setDatas(new ArrayList<MyRepairsInfoJson>());
                                repairsFinishListAdapter.notifyDataSetChanged();
                                rl_not_data_finish.setVisibility(View.VISIBLE);
                            }
                            if(infoJsonsProcess.size() > 0){
                                rl_not_data_process.setVisibility(View.GONE);
                                repairsProcessListAdapter.setDatas(infoJsonsProcess);
                                repairsProcessListAdapter.notifyDataSetChanged();
                            }else{
                                repairsProcessListAdapter.setDatas(new ArrayList<MyRepairsInfoJson>());
                                repairsProcessListAdapter.notifyDataSetChanged();
                                rl_not_data_process.setVisibility(View.VISIBLE);
                            }
                            if(infoJsonsEvaluate.size() > 0){
                                rl_not_data_evaluate.setVisibility(View.GONE);
                                repairsEvaluateListAdapter.setDatas(infoJsonsEvaluate);
                                repairsEvaluateListAdapter.notifyDataSetChanged();
                            }else{
                                repairsEvaluateListAdapter.setDatas(new ArrayList<MyRepairsInfoJson>());
                                repairsEvaluateListAdapter.notifyDataSetChanged();
                                rl_not_data_evaluate.setVisibility(View.VISIBLE);
                            }
                        }
                    }catch (Exception e){
                        logger.error(e.getMessage(), e);
                    }
                    break;
                // Only closes the dialog. The poll loop keeps running, and its later replies still
                // refresh the lists.
                case REQUEST_TIMEOUT:
                    try{
                        if(loadingDialog != null){
                            loadingDialog.dismiss();
                            loadingDialog.cancel();
                            loadingDialog = null;
                        }
                        if(timerDialog != null){
                            timerDialog.cancel();
                            timerDialog = null;
                        }
                    }catch (Exception e){
                        logger.error(e.getMessage(), e);
                    }
                    break;
            }
        }
    };
    /**
     * 设置状态栏
     */
    private void initStutasBar(){
        try{
            //是否显示空白状态栏
            if(Contants.IS_SHOW_TRANSLUCENT_BARS){
                //找到其规定的相对布局
                RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
                //设置状态栏的高度，获取状态栏高度的方法在util包内
                rl_stutas_bar.setVisibility(View.VISIBLE);
                // The height is written into the view's existing layout params object before the
                // first layout pass, so no setLayoutParams call follows.
                rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
            }
        }catch (Exception e){
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        //头部
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        // Sizes here are design values handed to the BaseActivity helper setViewParams. A null
        // argument leaves that setting to the helper.
        setViewParams(rl_head, null, null, null, 100);
        //头部 返回按钮
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        setViewParams(rl_back, 10, null, 90, 90);
        rl_back.setOnClickListener(this);
        //头部 返回按钮图片
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        // The back arrow image sits inside rl_back, so the click listener on rl_back covers taps
        // on it as well.
        setViewParams(iv_back, null, null, 16, 32);
        //头部 标题
        TextView tv_head_name = (TextView) findViewById(R.id.tv_head_name);
        // The computed size is applied in raw pixels.
        tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

        //标签 按钮 文字大小
        int size = AdaptiveUtil.getFontSize(28, designWidth, dw);

        //tabhost 全部 内容区域
        RelativeLayout TabAll = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabhost_all_item_layout, null);
        // Each indicator view is inflated with no parent, because TabHost attaches it when the tab
        // is added.
        RelativeLayout re_tabhost_all = (RelativeLayout) TabAll.findViewById(R.id.re_tabhost_all);
        setViewParams(re_tabhost_all, null, null, null, 100);
        TextView tv_tabhost_item_all = (TextView) TabAll.findViewById(R.id.tv_tabhost_item_all);
        tv_tabhost_item_all.setText(TAB_KEY_ALL);
        tv_tabhost_item_all.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        //头部 按钮1 标签图片
        ImageView iv_all = (ImageView) TabAll.findViewById(R.id.iv_all);
        setViewParams(iv_all, null, null, 32, 6);
        //tabhost 已完成 内容区域
        RelativeLayout Tab1 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabhost_list_item_layout, null);
        RelativeLayout re_tabhost_list = (RelativeLayout) Tab1.findViewById(R.id.re_tabhost_list);
        setViewParams(re_tabhost_list, null, null, null, 100);
        TextView tv_tabhost_item_title = (TextView) Tab1.findViewById(R.id.tv_tabhost_item_title);
        tv_tabhost_item_title.setText(TAB_KEY_SCENE);
        tv_tabhost_item_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        //头部 按钮2 标签图片
        ImageView iv_tag = (ImageView) Tab1.findViewById(R.id.iv_tag);
        setViewParams(iv_tag, null, null, 32, 6);
        //tabhost 处理中 内容区域
        RelativeLayout Tab2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabhost_map_item_layout, null);
        RelativeLayout re_tabhost_map = (RelativeLayout) Tab2.findViewById(R.id.re_tabhost_map);
        setViewParams(re_tabhost_map, null, null, null, 100);
        TextView tv_tabhost_item_title1 = (TextView) Tab2.findViewById(R.id.tv_tabhost_item_title1);
        tv_tabhost_item_title1.setText(TAB_KEY_TYPE);
        tv_tabhost_item_title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        //头部 按钮3 标签图片
        ImageView iv_tag1 = (ImageView) Tab2.findViewById(R.id.iv_tag1);
        setViewParams(iv_tag1, null, null, 32, 6);
        //评价 内容区域
        RelativeLayout Tab3 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabhost_evaluate_item_layout, null);
        RelativeLayout re_tabhost_evaluate = (RelativeLayout) Tab3.findViewById(R.id.re_tabhost_evaluate);
        setViewParams(re_tabhost_evaluate, null, null, null, 100);
        TextView tv_tabhost_item_title2 = (TextView) Tab3.findViewById(R.id.tv_tabhost_item_title2);
        tv_tabhost_item_title2.setText(TAB_KEY_EVALUATE);
        tv_tabhost_item_title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        //头部 按钮4 标签图片
        ImageView iv_tag2 = (ImageView) Tab3.findViewById(R.id.iv_tag2);
        setViewParams(iv_tag2, null, null, 32, 6);

        // setup must be called before addTab when the TabHost is found by id rather than provided
        // by a TabActivity.
        tabHost = (TabHost) findViewById(R.id.tabhost);
        tabHost.setup();
        // Tabs are added in the order all, processing, evaluation, finished. This order is what
        // index 1 in onCreate refers to, so reordering these calls changes the opening tab.
        tabHost.addTab(tabHost.newTabSpec(TAB_KEY_ALL).setIndicator(TabAll).setContent(R.id.rl_all_list));
        tabHost.addTab(tabHost.newTabSpec(TAB_KEY_TYPE).setIndicator(Tab2).setContent(R.id.rl_type_list));
        tabHost.addTab(tabHost.newTabSpec(TAB_KEY_EVALUATE).setIndicator(Tab3).setContent(R.id.rl_evaluate_list));
        tabHost.addTab(tabHost.newTabSpec(TAB_KEY_SCENE).setIndicator(Tab1).setContent(R.id.rl_scene_list));
        // Initial colours highlight the finished tab's label. The listener recolours all labels
        // when onCreate switches tabs.
        tv_tabhost_item_title.setTextColor(getResources().getColor(R.color.color_head_bg));
        tv_tabhost_item_title1.setTextColor(getResources().getColor(R.color.color_info_date_text));
        tv_tabhost_item_title2.setTextColor(getResources().getColor(R.color.color_info_date_text));
        tv_tabhost_item_all.setTextColor(getResources().getColor(R.color.color_info_date_text));
        // Exactly one label gets color_head_bg and exactly one marker image is visible, each
        // matching the selected tab. The other labels and markers are reset every time.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if(TAB_KEY_SCENE.equals(tabId)){
                    tv_tabhost_item_title.setTextColor(getResources().getColor(R.color.color_head_bg));
                    tv_tabhost_item_title1.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    tv_tabhost_item_title2.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    tv_tabhost_item_all.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    iv_tag.setVisibility(View.VISIBLE);
                    iv_tag1.setVisibility(View.GONE);
                    iv_tag2.setVisibility(View.GONE);
                    iv_all.setVisibility(View.GONE);
                }else if(TAB_KEY_TYPE.equals(tabId)){
                    tv_tabhost_item_title.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    tv_tabhost_item_title1.setTextColor(getResources().getColor(R.color.color_head_bg));
                    tv_tabhost_item_title2.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    tv_tabhost_item_all.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    iv_tag.setVisibility(View.GONE);
                    iv_tag1.setVisibility(View.VISIBLE);
                    iv_tag2.setVisibility(View.GONE);
                    iv_all.setVisibility(View.GONE);
                }else if(TAB_KEY_ALL.equals(tabId)){
                    tv_tabhost_item_title.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    tv_tabhost_item_title1.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    tv_tabhost_item_title2.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    tv_tabhost_item_all.setTextColor(getResources().getColor(R.color.color_head_bg));
                    iv_tag.setVisibility(View.GONE);
                    iv_tag1.setVisibility(View.GONE);
                    iv_tag2.setVisibility(View.GONE);
                    iv_all.setVisibility(View.VISIBLE);
                }else{
                    tv_tabhost_item_title.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    tv_tabhost_item_title1.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    tv_tabhost_item_title2.setTextColor(getResources().getColor(R.color.color_head_bg));
                    tv_tabhost_item_all.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    iv_tag.setVisibility(View.GONE);
                    iv_tag1.setVisibility(View.GONE);
                    iv_tag2.setVisibility(View.VISIBLE);
                    iv_all.setVisibility(View.GONE);
                }
            }
        });

        //tabhost 全部 内容区域
        RelativeLayout rl_all_list = (RelativeLayout) findViewById(R.id.rl_all_list);
        // The cast assumes the content area's parent is a FrameLayout, as a TabHost's tabcontent
        // container is. When the params are null, full-size params are created so the margin can
        // still be set.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_all_list.getLayoutParams();
        if(layoutParams == null){
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        // Each content area is pushed down by a top margin converted from a design offset of 20
        // through AdaptiveUtil.getTranslateY.
        layoutParams.topMargin = AdaptiveUtil.getTranslateY(20, dh, designHeight);
        rl_all_list.setLayoutParams(layoutParams);
        //tabhost 已完成 内容区域
        RelativeLayout rl_scene_list = (RelativeLayout) findViewById(R.id.rl_scene_list);
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) rl_scene_list.getLayoutParams();
        if(layoutParams1 == null){
            layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams1.topMargin = AdaptiveUtil.getTranslateY(20, dh, designHeight);
        rl_scene_list.setLayoutParams(layoutParams1);
        //tabhost 处理中 内容区域
        RelativeLayout rl_type_list = (RelativeLayout) findViewById(R.id.rl_type_list);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) rl_type_list.getLayoutParams();
        if(layoutParams2 == null){
            layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams2.topMargin = AdaptiveUtil.getTranslateY(20, dh, designHeight);
        rl_type_list.setLayoutParams(layoutParams2);
        //tabhost 评价 内容区域
        RelativeLayout rl_evaluate_list = (RelativeLayout) findViewById(R.id.rl_evaluate_list);
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) rl_evaluate_list.getLayoutParams();
        if(layoutParams3 == null){
            layoutParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams3.topMargin = AdaptiveUtil.getTranslateY(20, dh, designHeight);
        rl_evaluate_list.setLayoutParams(layoutParams3);
        //全部 菜单 内容区域
        XListView ll_all_list = (XListView) findViewById(R.id.ll_all_list);
        // Pull-to-load and pull-to-refresh are both disabled, so new data arrives only through the
        // five-second poll.
        ll_all_list.setPullLoadEnable(false);
        ll_all_list.setPullRefreshEnable(false);
        setViewParams(ll_all_list, null, null, null, 1200);
        // setShowStatus(true) is called only on this adapter, because the all list mixes rows of
        // every status.
        repairsAllListAdapter = new SuggestItemListAdapter(this, dw, dh);
        repairsAllListAdapter.setShowStatus(true);
        ll_all_list.setAdapter(repairsAllListAdapter);
        ll_all_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // The data index is position - 1, so position 1 is the first adapter row. A
                    // position of 0, or one past the data, makes get throw, and the catch only
                    // logs it.
                    MyRepairsInfoJson repairsInfoJson = repairsAllListAdapter.getDatas().get(position - 1);
                    // The detail screen is chosen by status in the same groups the handler uses
                    // for the tabs. Statuses 4 and 5 both open the finish screen, differing only
                    // in isVisit, and any other status opens nothing.
                    switch (repairsInfoJson.getAffair_status()){
                        case 0:
                        case 1:
                        case 2:
                            Intent intent = new Intent(SuggestListActivity.this, MyRepairsDetailActivity.class);
                            // The id is passed as a String built by concatenation, and every
                            // detail launch here uses the key "repairId" with isSuggest set to 1.
                            intent.putExtra("repairId", "" + repairsInfoJson.getId());
                            intent.putExtra("isSuggest", 1);
                            startActivity(intent);
                            break;
                        case 3:
                            Intent intent2 = new Intent(SuggestListActivity.this, MyRepairsDetailEvaluateActivity.class);
                            intent2.putExtra("repairId", "" + repairsInfoJson.getId());
                            intent2.putExtra("isSuggest", 1);
                            startActivity(intent2);
                            break;
                        // Status 4 sends isVisit 1, while status 5 below sends isVisit 0. A click
                        // from the finished tab sends no isVisit extra at all.
                        case 4:
                            Intent intent3 = new Intent(SuggestListActivity.this, MyRepairsDetailFinishActivity.class);
                            intent3.putExtra("repairId", "" + repairsInfoJson.getId());
                            intent3.putExtra("isVisit", 1);
                            intent3.putExtra("isSuggest", 1);
                            startActivity(intent3);
                            break;
                        case 5:
                            Intent intent4 = new Intent(SuggestListActivity.this, MyRepairsDetailFinishActivity.class);
                            intent4.putExtra("repairId", "" + repairsInfoJson.getId());
                            intent4.putExtra("isSuggest", 1);
                            intent4.putExtra("isVisit", 0);
                            startActivity(intent4);
                            break;
                    }
                }catch (Exception e){
                    logger.error(e.getMessage(), e);
                }
            }
        });

        //已完成 菜单 内容区域
        XListView ll_finish_list = (XListView) findViewById(R.id.ll_finish_list);
        ll_finish_list.setPullLoadEnable(false);
        ll_finish_list.setPullRefreshEnable(false);
        setViewParams(ll_finish_list, null, null, null, 1200);
        repairsFinishListAdapter = new SuggestItemListAdapter(this, dw, dh);
        ll_finish_list.setAdapter(repairsFinishListAdapter);
        ll_finish_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // This list holds only status 5 rows, so every click opens the finish screen.
                    MyRepairsInfoJson repairsInfoJson = repairsFinishListAdapter.getDatas().get(position - 1);
                    Intent intent = new Intent(SuggestListActivity.this, MyRepairsDetailFinishActivity.class);
                    intent.putExtra("repairId", "" + repairsInfoJson.getId());
                    intent.putExtra("isSuggest", 1);
                    startActivity(intent);
                }catch (Exception e){
                    logger.error(e.getMessage(), e);
                }
            }
        });

        //处理中 菜单 内容区域
        XListView ll_process_list = (XListView) findViewById(R.id.ll_process_list);
        ll_process_list.setPullLoadEnable(false);
        ll_process_list.setPullRefreshEnable(false);
        setViewParams(ll_process_list, null, null, null, 1200);
        repairsProcessListAdapter = new SuggestItemListAdapter(this, dw, dh);
        ll_process_list.setAdapter(repairsProcessListAdapter);
        ll_process_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // This list holds only status 0, 1 and 2 rows, so every click opens the
                    // general detail screen.
                    MyRepairsInfoJson repairsInfoJson = repairsProcessListAdapter.getDatas().get(position - 1);
                    Intent intent = new Intent(SuggestListActivity.this, MyRepairsDetailActivity.class);
                    intent.putExtra("repairId", "" + repairsInfoJson.getId());
                    intent.putExtra("isSuggest", 1);
                    startActivity(intent);
                }catch (Exception e){
                    logger.error(e.getMessage(), e);
                }
            }
        });

        //评价 菜单 内容区域
        XListView ll_evaluate_list = (XListView) findViewById(R.id.ll_evaluate_list);
        ll_evaluate_list.setPullLoadEnable(false);
        ll_evaluate_list.setPullRefreshEnable(false);
        setViewParams(ll_evaluate_list, null, null, null, 1200);
        repairsEvaluateListAdapter = new SuggestItemListAdapter(this, dw, dh);
        ll_evaluate_list.setAdapter(repairsEvaluateListAdapter);
        ll_evaluate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // This list holds only status 3 rows, so every click opens the evaluation
                    // screen.
                    MyRepairsInfoJson repairsInfoJson = repairsEvaluateListAdapter.getDatas().get(position - 1);
                    Intent intent = new Intent(SuggestListActivity.this, MyRepairsDetailEvaluateActivity.class);
                    intent.putExtra("repairId", "" + repairsInfoJson.getId());
                    intent.putExtra("isSuggest", 1);
                    startActivity(intent);
                }catch (Exception e){
                    logger.error(e.getMessage(), e);
                }
            }
        });

        // These placeholders are looked up last. If an earlier step in initView throws, they stay
        // null, and the handler's refresh then fails into its outer catch.
        rl_not_data_all = (RelativeLayout) findViewById(R.id.rl_not_data_all);
        TextView tv_not_data_all = (TextView) findViewById(R.id.tv_not_data_all);
        tv_not_data_all.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        rl_not_data_finish = (RelativeLayout) findViewById(R.id.rl_not_data_finish);
        TextView tv_not_data_finish = (TextView) findViewById(R.id.tv_not_data_finish);
        tv_not_data_finish.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        rl_not_data_process = (RelativeLayout) findViewById(R.id.rl_not_data_process);
        TextView tv_not_data_process = (TextView) findViewById(R.id.tv_not_data_process);
        tv_not_data_process.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        rl_not_data_evaluate = (RelativeLayout) findViewById(R.id.rl_not_data_evaluate);
        TextView tv_not_data_evaluate = (TextView) findViewById(R.id.tv_not_data_evaluate);
        tv_not_data_evaluate.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
    }

    @Override
    public void onClick(View view) {
        // rl_back is the only view registered with this listener. Its tap closes the activity,
        // which runs onPause and stops polling.
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }
}
