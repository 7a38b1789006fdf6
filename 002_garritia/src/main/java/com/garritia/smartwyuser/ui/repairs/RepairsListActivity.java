/*
 * Shows the user's repair reports in four tabs (all, in progress, to evaluate, completed) and
 * keeps them current by polling a server. onCreate builds the tabs, lists and no-data panels, then
 * reads the user from UserInfoDAO. onResume opens a loading dialog and starts a timer that calls
 * queryMyRepairsList at once and every five seconds after. Each reply is parsed into the shared
 * repairsInfoJsons field. A REFRESH_LIST message then makes the handler close the dialog and split
 * that list by affair status into the four adapters. onPause stops both timers, and tapping a row
 * opens a detail screen chosen by the tab or by the row's status.
 */
package com.garritia.smartwyuser.ui.repairs;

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
import com.garritia.smartwyuser.adapter.RepairsItemListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description:我的报事列表Activity
 */
public class RepairsListActivity extends BaseActivity implements View.OnClickListener
{

    private static Logger logger = LoggerFactory.getLogger(RepairsListActivity.class);
    /**
     * 标签页全部
     */
    private final String TAB_KEY_ALL = "全部";
    /**
     * 标签页已完成
     */
    private final String TAB_KEY_SCENE = "已完成";
    /**
     * 标签页处理中
     */
    private final String TAB_KEY_TYPE = "处理中";
    /**
     * 标签页待评价
     */
    private final String TAB_KEY_EVALUATE = "待评价";
    /**
     * Holds the four tabs in the order all, in progress, to evaluate, completed, so index 1 is the
     * in-progress tab. Each tab ID is one of the TAB_KEY strings, which the change listener
     * compares against.
     */
    private TabHost tabHost = null;
    /**
     * Read once in onCreate. Its user id is sent with every poll, so polling relies on onCreate
     * having reached the DAO query.
     */
    private UserInfoJson userInfo = null;
    private UserInfoDAO userInfoDAO = null;
    /**
     * Latest parsed reply, shared between the network callback, which replaces it, and the
     * handler, which reads it. It stays null until the first successful reply that carries a rows
     * array.
     */
    private List<MyRepairsInfoJson> repairsInfoJsons = null;
    /**
     * One adapter per tab. Each gets a new list on every refresh, and only the all-tab adapter has
     * status display turned on.
     */
    private RepairsItemListAdapter repairsAllListAdapter = null;
    private RepairsItemListAdapter repairsFinishListAdapter = null;
    private RepairsItemListAdapter repairsProcessListAdapter = null;
    private RepairsItemListAdapter repairsEvaluateListAdapter = null;
    /**
     * One no-data panel per tab. The handler shows a panel when that tab's filtered list is empty
     * and hides it otherwise.
     */
    private RelativeLayout rl_not_data_all = null;
    private RelativeLayout rl_not_data_finish = null;
    private RelativeLayout rl_not_data_process = null;
    private RelativeLayout rl_not_data_evaluate = null;
    /**
     * Non-null from showLoadDialog until the handler closes it on a refresh or a timeout. The null
     * check on this field is what keeps showLoadDialog from opening a second dialog.
     */
    private SweetAlertDialog loadingDialog = null;
    /**
     * One-shot timer that posts REQUEST_TIMEOUT five seconds after a new loading dialog appears.
     */
    private Timer timerDialog = null;
    /**
     * Repeating poll timer. Its tasks run on the timer's own thread, so queryMyRepairsList runs
     * off the UI thread and view changes are left to the handler.
     */
    private Timer timerLoop = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repairs_list_layout);
        initStutasBar();
        // Setup, the DAO query and tab selection share one try. If initView throws, userInfo is
        // never read and no tab is selected, and the error is only logged.
        try
        {
            initView();
            userInfoDAO = new UserInfoDAOImpl(this);
            userInfo = userInfoDAO.queryUserInfo();
            // Index 1 is the in-progress tab because of the addTab order in initView. The change
            // listener is already set when this runs, so the title colors and underlines switch to
            // that tab.
            tabHost.setCurrentTab(1);
        } catch (Exception e)
        {
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Replaces any running poll timer with a new one that runs at once and then every 5000 ms.
     * Cancelling first keeps two loops from polling side by side when onResume runs again.
     */
    private void startTimeLoop()
    {
        if (timerLoop != null)
        {
            timerLoop.cancel();
            timerLoop = null;
        }
        timerLoop = new Timer();
        timerLoop.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                queryMyRepairsList();
            }
        }, 0, 5000);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The dialog opens before polling starts, so the first poll's refresh can close it.
        // Polling restarts on every resume and stops in onPause.
        showLoadDialog();
        startTimeLoop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        try
        {
            // Both timers are dropped so no poll or timeout fires while paused. The loading dialog
            // itself is left open here. If it is still open on the next resume, showLoadDialog
            // neither recreates it nor schedules a new timeout, so only the next refresh closes
            // it.
            if (timerLoop != null)
            {
                timerLoop.cancel();
                timerLoop = null;
            }
            if (timerDialog != null)
            {
                timerDialog.cancel();
                timerDialog = null;
            }
        } catch (Exception e)
        {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * 显示加载动画对话框
     */
    public void showLoadDialog()
    {
        // A new dialog and its timeout are made only when no dialog is open, so repeated resumes
        // never stack dialogs.
        if (loadingDialog == null)
        {
            loadingDialog = new SweetAlertDialog(this, 5).setTitleText("Loading");
            loadingDialog.show();
            // Not cancelable, so the back key cannot close it; only the handler's REFRESH_LIST or
            // REQUEST_TIMEOUT path does.
            loadingDialog.setCancelable(false);
            loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
            // Any older timeout timer is cancelled first, so only one REQUEST_TIMEOUT can be
            // pending.
            if (timerDialog != null)
            {
                timerDialog.cancel();
                timerDialog = null;
            }
            timerDialog = new Timer();
            // If no refresh arrives within 5000 ms, the timer posts REQUEST_TIMEOUT. The dialog is
            // then closed on the handler's thread rather than on the timer thread.
            timerDialog.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    handler.sendEmptyMessage(REQUEST_TIMEOUT);
                }
            }, 5000);
        }
    }

    /**
     * Message codes shared by the poll callback, the dialog timeout and the handler's switch
     * below.
     */
    private final int REFRESH_LIST = 0x00;
    private final int REQUEST_TIMEOUT = 0x01;
    /**
     * Built with the no-argument Handler constructor when the activity object is created, so it
     * dispatches on that thread's looper. Both the poll callback and the dialog timer post here,
     * which keeps every view change in one place.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case REFRESH_LIST:
                    try
                    {
                        // A reply has arrived, so the pending five-second timeout is no longer
                        // needed and is cancelled along with the dialog. On later refreshes both
                        // fields are already null and this step does nothing.
                        if (timerDialog != null)
                        {
                            timerDialog.cancel();
                            timerDialog = null;
                        }
                        if (loadingDialog != null)
                        {
                            loadingDialog.dismiss();
                            loadingDialog.cancel();
                            loadingDialog = null;
                        }
                        // This runs once a reply has delivered a rows array, even an empty one.
                        // While repairsInfoJsons is still null, all four lists and their no-data
                        // panels keep whatever they last showed.
                        if (repairsInfoJsons != null)
                        {
                            List<MyRepairsInfoJson> infoJsonsAll = new ArrayList<MyRepairsInfoJson>();
                            List<MyRepairsInfoJson> infoJsonsFinish = new ArrayList<MyRepairsInfoJson>();
                            List<MyRepairsInfoJson> infoJsonsProcess = new ArrayList<MyRepairsInfoJson>();
                            List<MyRepairsInfoJson> infoJsonsEvaluate = new ArrayList<MyRepairsInfoJson>();
                            // Status 3 goes to the to-evaluate list, 0, 1 and 2 go to in progress,
                            // and 5 goes to completed. Any other value, such as 4, appears only in
                            // the all list. For statuses [0, 3, 4, 5, 2] this gives all 5, in
                            // progress 2, to evaluate 1 and completed 1.
                            for (int i = 0; i < repairsInfoJsons.size(); i++)
                            {
                                MyRepairsInfoJson myRepairsInfoJson = repairsInfoJsons.get(i);
                                int status = myRepairsInfoJson.getAffair_status();
                                logger.debug("handle - status:{}", status);
                                if (myRepairsInfoJson.getAffair_status() == 3)
                                {
                                    infoJsonsEvaluate.add(myRepairsInfoJson);
                                } else if (myRepairsInfoJson.getAffair_status() == 1
                                        || myRepairsInfoJson.getAffair_status() == 0
                                        || myRepairsInfoJson.getAffair_status() == 2)
                                {
                                    infoJsonsProcess.add(myRepairsInfoJson);
                                } else if (myRepairsInfoJson.getAffair_status() == 5)
                                {
                                    infoJsonsFinish.add(myRepairsInfoJson);
                                }
                            }
                            // The all list takes every entry in reply order, including statuses
                            // that no other tab shows.
                            for (int i = 0; i < repairsInfoJsons.size(); i++)
                            {
                                MyRepairsInfoJson myRepairsInfoJson = repairsInfoJsons.get(i);
                                infoJsonsAll.add(myRepairsInfoJson);
                            }
                            // All four tabs follow the same pattern. A non-empty list goes to the
                            // adapter and the panel is hidden. An empty one still gives the
                            // adapter a new empty list, so no rows from an older reply remain, and
                            // then shows the panel.
                            if (infoJsonsAll.size() > 0)
                            {
                                rl_not_data_all.setVisibility(View.GONE);
                                repairsAllListAdapter.setDatas(infoJsonsAll);
                                repairsAllListAdapter.notifyDataSetChanged();
                            } else
                            {
                                repairsAllListAdapter.setDatas(new ArrayList<MyRepairsInfoJson>());
                                repairsAllListAdapter.notifyDataSetChanged();
                                rl_not_data_all.setVisibility(View.VISIBLE);
                            }
                            if (infoJsonsFinish.size() > 0)
                            {
                                rl_not_data_finish.setVisibility(View.GONE);
                                repairsFinishListAdapter.setDatas(infoJsonsFinish);
                                repairsFinishListAdapter.notifyDataSetChanged();
                            } else
                            {
                                repairsFinishListAdapter.setDatas(new ArrayList<MyRepairsInfoJson>());
                                repairsFinishListAdapter.notifyDataSetChanged();
                                rl_not_data_finish.setVisibility(View.VISIBLE);
                            }
                            if (infoJsonsProcess.size() > 0)
                            {
                                rl_not_data_process.setVisibility(View.GONE);
                                repairsProcessListAdapter.setDatas(infoJsonsProcess);
                                repairsProcessListAdapter.notifyDataSetChanged();
                            } else
                            {
                                repairsProcessListAdapter.setDatas(new ArrayList<MyRepairsInfoJson>());
                                repairsProcessListAdapter.notifyDataSetChanged();
                                rl_not_data_process.setVisibility(View.VISIBLE);
                            }
                            if (infoJsonsEvaluate.size() > 0)
                            {
                                rl_not_data_evaluate.setVisibility(View.GONE);
                                repairsEvaluateListAdapter.setDatas(infoJsonsEvaluate);
                                repairsEvaluateListAdapter.notifyDataSetChanged();
                            } else
                            {
                                repairsEvaluateListAdapter.setDatas(new ArrayList<MyRepairsInfoJson>());
                                repairsEvaluateListAdapter.notifyDataSetChanged();
                                rl_not_data_evaluate.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e)
                    {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                // Reached when no refresh closed the dialog within five seconds. It only closes
                // the dialog and leaves polling running, so the lists still fill in when a later
                // reply arrives.
                case REQUEST_TIMEOUT:
                    try
                    {
                        if (loadingDialog != null)
                        {
                            loadingDialog.dismiss();
                            loadingDialog.cancel();
                            loadingDialog = null;
                        }
                        if (timerDialog != null)
                        {
                            timerDialog.cancel();
                            timerDialog = null;
                        }
                    } catch (Exception e)
                    {
                        logger.error(e.getMessage(), e);
                    }
                    break;
            }
        }
    };

    /**
     * 获得我的报事列表
     */
    private void queryMyRepairsList()
    {
        // Runs on the poll timer's thread. The reply comes back through the listener, which
        // touches only the shared field and hands the view work to the handler.
        MallAgent mallAgent = MallAgent.getInstance();
        // userInfo must already be set by onCreate. Its user id is the only value passed with the
        // request here.
        mallAgent.queryRepairsList(userInfo.getUser_id(), new MallAgent.OnHttpResultListener()
        {
            @Override
            public void theResult(String result)
            {
                // A reply counts as successful only when it parses to an OperateResult whose code
                // equals RESULT_CODE_SUCCEED. The same body is then parsed again as a plain object
                // to reach its rows array.
                if (!StringUtils.isBlank(result))
                {
                    OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
                    logger.debug("queryMyRepairsList() - operateResult:{}", operateResult);
                    if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode()))
                    {
                        JSONArray jsonList = JSONObject.parseObject(result).getJSONArray("rows");
                        if (jsonList != null)
                        {
                            // The list is replaced with a fresh one whenever rows is present, even
                            // when it is empty. A blank body, a non-success code or a missing rows
                            // array keeps the previous list.
                            repairsInfoJsons = new ArrayList<MyRepairsInfoJson>();
                            for (int i = 0; i < jsonList.size(); i++)
                            {
                                // Each row is bound to MyRepairsInfoJson by fastjson and kept in
                                // server order, which is the order every tab shows.
                                MyRepairsInfoJson repairsInfoJson = jsonList.getObject(i, MyRepairsInfoJson.class);
                                repairsInfoJsons.add(repairsInfoJson);
                                logger.debug("queryMyRepairsList() - repairsInfoJson:{}", repairsInfoJson);
                            }
                        }
                    }
                }
                // Sent after every reply, blank or failed ones included, so the loading dialog
                // closes on the first answer even when the list is unchanged.
                handler.sendEmptyMessage(REFRESH_LIST);
            }
        });
    }

    /**
     * 沉浸式状态栏时显示状态栏占位并设置其高度
     */
    private void initStutasBar()
    {
        try
        {
            // When translucent bars are on, the placeholder row is shown and given the status
            // bar's height, which pushes the header below the bar. With the flag off, the
            // placeholder keeps its layout state. Any failure here is logged and setup goes on.
            if (Contants.IS_SHOW_TRANSLUCENT_BARS)
            {
                RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
                rl_stutas_bar.setVisibility(View.VISIBLE);
                rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
            }
        } catch (Exception e)
        {
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Must finish before the handler's first REFRESH_LIST, because the handler uses the adapters
     * and no-data panels assigned here. Sizes come from setViewParams and AdaptiveUtil with
     * designWidth, designHeight, dw and dh.
     */
    private void initView()
    {
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        setViewParams(rl_head, null, null, null, 100);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        setViewParams(rl_back, 10, null, 90, 90);
        rl_back.setOnClickListener(this);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        setViewParams(iv_back, null, null, 16, 32);
        TextView tv_head_name = (TextView) findViewById(R.id.tv_head_name);
        tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
        // One title size shared by all four tab labels.
        int size = AdaptiveUtil.getFontSize(28, designWidth, dw);

        // Each indicator is its own inflated layout with a title and an underline image. The Tab
        // numbers do not follow the tab order: Tab1 is completed, Tab2 is in progress and Tab3 is
        // to evaluate.
        final RelativeLayout TabAll = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabhost_all_item_layout, null);
        RelativeLayout re_tabhost_all = (RelativeLayout) TabAll.findViewById(R.id.re_tabhost_all);
        setViewParams(re_tabhost_all, null, null, null, 100);
        final TextView tv_tabhost_item_all = (TextView) TabAll.findViewById(R.id.tv_tabhost_item_all);
        tv_tabhost_item_all.setText("全部");
        tv_tabhost_item_all.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        final ImageView iv_all = (ImageView) TabAll.findViewById(R.id.iv_all);
        setViewParams(iv_all, null, null, 32, 6);

        final RelativeLayout Tab1 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabhost_list_item_layout, null);
        RelativeLayout re_tabhost_list = (RelativeLayout) Tab1.findViewById(R.id.re_tabhost_list);
        setViewParams(re_tabhost_list, null, null, null, 100);
        final TextView tv_tabhost_item_title = (TextView) Tab1.findViewById(R.id.tv_tabhost_item_title);
        tv_tabhost_item_title.setText("已完成");
        tv_tabhost_item_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        final ImageView iv_tag = (ImageView) Tab1.findViewById(R.id.iv_tag);
        setViewParams(iv_tag, null, null, 32, 6);

        final RelativeLayout Tab2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabhost_map_item_layout, null);
        RelativeLayout re_tabhost_map = (RelativeLayout) Tab2.findViewById(R.id.re_tabhost_map);
        setViewParams(re_tabhost_map, null, null, null, 100);
        final TextView tv_tabhost_item_title1 = (TextView) Tab2.findViewById(R.id.tv_tabhost_item_title1);
        tv_tabhost_item_title1.setText("处理中");
        tv_tabhost_item_title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        final ImageView iv_tag1 = (ImageView) Tab2.findViewById(R.id.iv_tag1);
        setViewParams(iv_tag1, null, null, 32, 6);

        final RelativeLayout Tab3 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabhost_evaluate_item_layout, null);
        RelativeLayout re_tabhost_evaluate = (RelativeLayout) Tab3.findViewById(R.id.re_tabhost_evaluate);
        setViewParams(re_tabhost_evaluate, null, null, null, 100);
        final TextView tv_tabhost_item_title2 = (TextView) Tab3.findViewById(R.id.tv_tabhost_item_title2);
        tv_tabhost_item_title2.setText("待评价");
        tv_tabhost_item_title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        final ImageView iv_tag2 = (ImageView) Tab3.findViewById(R.id.iv_tag2);
        setViewParams(iv_tag2, null, null, 32, 6);

        tabHost = (TabHost) findViewById(R.id.tabhost);
        tabHost.setup();
        // The add order fixes the indexes: 0 all, 1 in progress, 2 to evaluate, 3 completed. Each
        // tab's ID is its label string, which is what the listener matches.
        tabHost.addTab(tabHost.newTabSpec(TAB_KEY_ALL).setIndicator(TabAll).setContent(R.id.rl_all_list));
        tabHost.addTab(tabHost.newTabSpec(TAB_KEY_TYPE).setIndicator(Tab2).setContent(R.id.rl_type_list));
        tabHost.addTab(tabHost.newTabSpec(TAB_KEY_EVALUATE).setIndicator(Tab3).setContent(R.id.rl_evaluate_list));
        tabHost.addTab(tabHost.newTabSpec(TAB_KEY_SCENE).setIndicator(Tab1).setContent(R.id.rl_scene_list));
        // Starting colors mark the completed title. The listener below repaints all four titles
        // and underlines whenever the current tab changes.
        tv_tabhost_item_title.setTextColor(getResources().getColor(R.color.color_head_bg));
        tv_tabhost_item_title1.setTextColor(getResources().getColor(R.color.color_info_date_text));
        tv_tabhost_item_title2.setTextColor(getResources().getColor(R.color.color_info_date_text));
        tv_tabhost_item_all.setTextColor(getResources().getColor(R.color.color_info_date_text));
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
        {
            public void onTabChanged(String tabId)
            {
                // Each branch gives one title color_head_bg, sets the other three to
                // color_info_date_text, and shows only that tab's underline. The final else covers
                // the to-evaluate ID, the only one left.
                if (TAB_KEY_SCENE.equals(tabId))
                {
                    tv_tabhost_item_title.setTextColor(getResources().getColor(R.color.color_head_bg));
                    tv_tabhost_item_title1.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    tv_tabhost_item_title2.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    tv_tabhost_item_all.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    iv_tag.setVisibility(View.VISIBLE);
                    iv_tag1.setVisibility(View.GONE);
                    iv_tag2.setVisibility(View.GONE);
                    iv_all.setVisibility(View.GONE);
                } else if (TAB_KEY_TYPE.equals(tabId))
                {
                    tv_tabhost_item_title.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    tv_tabhost_item_title1.setTextColor(getResources().getColor(R.color.color_head_bg));
                    tv_tabhost_item_title2.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    tv_tabhost_item_all.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    iv_tag.setVisibility(View.GONE);
                    iv_tag1.setVisibility(View.VISIBLE);
                    iv_tag2.setVisibility(View.GONE);
                    iv_all.setVisibility(View.GONE);
                } else if (TAB_KEY_ALL.equals(tabId))
                {
                    tv_tabhost_item_title.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    tv_tabhost_item_title1.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    tv_tabhost_item_title2.setTextColor(getResources().getColor(R.color.color_info_date_text));
                    tv_tabhost_item_all.setTextColor(getResources().getColor(R.color.color_head_bg));
                    iv_tag.setVisibility(View.GONE);
                    iv_tag1.setVisibility(View.GONE);
                    iv_tag2.setVisibility(View.GONE);
                    iv_all.setVisibility(View.VISIBLE);
                } else
                {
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

        RelativeLayout rl_all_list = (RelativeLayout) findViewById(R.id.rl_all_list);
        // Each content area gets the same top margin from AdaptiveUtil.getTranslateY with 20, dh
        // and designHeight. The cast expects FrameLayout params, and a view with other params
        // would throw into onCreate's catch. A view with none gets new match-parent params so the
        // margin can still be set.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_all_list.getLayoutParams();
        if (layoutParams == null)
        {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams.topMargin = AdaptiveUtil.getTranslateY(20, dh, designHeight);
        rl_all_list.setLayoutParams(layoutParams);

        RelativeLayout rl_scene_list = (RelativeLayout) findViewById(R.id.rl_scene_list);
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) rl_scene_list.getLayoutParams();
        if (layoutParams1 == null)
        {
            layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams1.topMargin = AdaptiveUtil.getTranslateY(20, dh, designHeight);
        rl_scene_list.setLayoutParams(layoutParams1);

        RelativeLayout rl_type_list = (RelativeLayout) findViewById(R.id.rl_type_list);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) rl_type_list.getLayoutParams();
        if (layoutParams2 == null)
        {
            layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams2.topMargin = AdaptiveUtil.getTranslateY(20, dh, designHeight);
        rl_type_list.setLayoutParams(layoutParams2);

        RelativeLayout rl_evaluate_list = (RelativeLayout) findViewById(R.id.rl_evaluate_list);
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) rl_evaluate_list.getLayoutParams();
        if (layoutParams3 == null)
        {
            layoutParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams3.topMargin = AdaptiveUtil.getTranslateY(20, dh, designHeight);
        rl_evaluate_list.setLayoutParams(layoutParams3);


        XListView ll_all_list = (XListView) findViewById(R.id.ll_all_list);
        // Both pull gestures are off, so the lists change only through the timer poll.
        ll_all_list.setPullLoadEnable(false);
        ll_all_list.setPullRefreshEnable(false);
        setViewParams(ll_all_list, null, null, null, 1200);
        repairsAllListAdapter = new RepairsItemListAdapter(this, dw, dh);
        // Status display is on only here, the one tab whose rows mix every status.
        repairsAllListAdapter.setShowStatus(true);
        ll_all_list.setAdapter(repairsAllListAdapter);
        ll_all_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    // Rows are read at position - 1, so clicked position 1 maps to the first data
                    // item. Any exception from the lookup, such as at position 0, is caught and
                    // logged.
                    MyRepairsInfoJson repairsInfoJson = repairsAllListAdapter.getDatas().get(position - 1);
                    // The status picks the detail screen: 0 to 2 open the in-progress detail and 3
                    // the evaluate detail. Both 4 and 5 open the finished detail, with isVisit 1
                    // or 0. Any other status opens nothing. The id is sent as a string under
                    // repairId.
                    switch (repairsInfoJson.getAffair_status())
                    {
                        case 0:
                        case 1:
                        case 2:
                        {
                            Intent intent = new Intent(RepairsListActivity.this, MyRepairsDetailActivity.class);
                            intent.putExtra("repairId", repairsInfoJson.getId() + "");
                            RepairsListActivity.this.startActivity(intent);
                        }
                        break;
                        case 3://待评价
                        {
                            Intent intent = new Intent(RepairsListActivity.this, MyRepairsDetailEvaluateActivity.class);
                            intent.putExtra("repairId", repairsInfoJson.getId() + "");
                            RepairsListActivity.this.startActivity(intent);
                        }
                        break;
                        case 4:
                        {
                            Intent intent = new Intent(RepairsListActivity.this, MyRepairsDetailFinishActivity.class);
                            intent.putExtra("repairId", repairsInfoJson.getId() + "");
                            intent.putExtra("isVisit", 1);
                            RepairsListActivity.this.startActivity(intent);
                        }
                        break;
                        case 5:
                        {
                            Intent intent = new Intent(RepairsListActivity.this, MyRepairsDetailFinishActivity.class);
                            intent.putExtra("repairId", repairsInfoJson.getId() + "");
                            intent.putExtra("isVisit", 0);
                            RepairsListActivity.this.startActivity(intent);
                        }
                        break;
                    }

                } catch (Exception e)
                {
                    logger.error(e.getMessage(), e);
                }
            }
        });

        XListView ll_finish_list = (XListView) findViewById(R.id.ll_finish_list);
        ll_finish_list.setPullLoadEnable(false);
        ll_finish_list.setPullRefreshEnable(false);
        setViewParams(ll_finish_list, null, null, null, 1200);
        repairsFinishListAdapter = new RepairsItemListAdapter(this, dw, dh);
        ll_finish_list.setAdapter(repairsFinishListAdapter);
        ll_finish_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    // This list only ever holds status 5 rows, so it opens the finished detail
                    // directly, without the isVisit extra that the all tab adds.
                    MyRepairsInfoJson repairsInfoJson = repairsFinishListAdapter.getDatas().get(position - 1);
                    Intent intent = new Intent(RepairsListActivity.this, MyRepairsDetailFinishActivity.class);
                    intent.putExtra("repairId", repairsInfoJson.getId() + "");
                    RepairsListActivity.this.startActivity(intent);
                } catch (Exception e)
                {
                    logger.error(e.getMessage(), e);
                }
            }
        });

        XListView ll_process_list = (XListView) findViewById(R.id.ll_process_list);
        ll_process_list.setPullLoadEnable(false);
        ll_process_list.setPullRefreshEnable(false);
        setViewParams(ll_process_list, null, null, null, 1200);
        repairsProcessListAdapter = new RepairsItemListAdapter(this, dw, dh);
        ll_process_list.setAdapter(repairsProcessListAdapter);
        ll_process_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    // Holds statuses 0 to 2 only, which open the same detail screen the all tab
                    // uses for them.
                    MyRepairsInfoJson repairsInfoJson = repairsProcessListAdapter.getDatas().get(position - 1);
                    Intent intent = new Intent(RepairsListActivity.this, MyRepairsDetailActivity.class);
                    intent.putExtra("repairId", repairsInfoJson.getId() + "");
                    RepairsListActivity.this.startActivity(intent);
                } catch (Exception e)
                {
                    logger.error(e.getMessage(), e);
                }
            }
        });


        XListView ll_evaluate_list = (XListView) findViewById(R.id.ll_evaluate_list);
        ll_evaluate_list.setPullLoadEnable(false);
        ll_evaluate_list.setPullRefreshEnable(false);
        setViewParams(ll_evaluate_list, null, null, null, 1200);
        repairsEvaluateListAdapter = new RepairsItemListAdapter(this, dw, dh);
        ll_evaluate_list.setAdapter(repairsEvaluateListAdapter);
        ll_evaluate_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    // Holds status 3 rows only, which open the same evaluate screen the all tab
                    // uses.
                    MyRepairsInfoJson repairsInfoJson = repairsEvaluateListAdapter.getDatas().get(position - 1);
                    Intent intent = new Intent(RepairsListActivity.this, MyRepairsDetailEvaluateActivity.class);
                    intent.putExtra("repairId", repairsInfoJson.getId() + "");
                    RepairsListActivity.this.startActivity(intent);
                } catch (Exception e)
                {
                    logger.error(e.getMessage(), e);
                }
            }
        });

        // The panels start in their layout state until the handler sets them on each refresh.
        // Their texts use size 28 through AdaptiveUtil, like the tab titles.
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
    public void onClick(View v)
    {
        // Only the back area is registered with this listener, and it closes the screen. The
        // timers are still stopped by onPause on the way out.
        switch (v.getId())
        {
            case R.id.rl_back:
                this.finish();
                break;
        }
    }
}
