/*
 * Main logistics screen: it loads the stored user from the local database, asks the server for
 * that user's shipments and lists them. onCreate reads userInfo before calling queryLogisticsList.
 * That query's callback fills the shared logisticsInfoJsons field and posts REFRESH_LIST, so the
 * handler updates the adapter on the UI thread. A three-cell function grid opens the search,
 * mailing and company screens by position, and the bottom bar opens the add screen. Tapping a
 * shipment opens its details, keyed by express code and shipper code.
 */
package com.garritia.smartwyuser.ui.logistics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.LogisticsFuncAdapter;
import com.garritia.smartwyuser.adapter.MyLogisticsListAdapter;
import com.garritia.smartwyuser.pojo.LogisticsInfoJson;
import com.garritia.smartwyuser.pojo.ServiceInfo;
import com.garritia.smartwyuser.ui.lock.AddVisitorAuthAcitvity;
import com.garritia.smartwyuser.ui.repairs.RepairsDetailActivity;
import com.garritia.smartwyuser.ui.suggest.SuggestCommitActivity;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 物流
 */
public class LogisticsActivity extends BaseActivity implements View.OnClickListener {
    private static Logger logger = LoggerFactory.getLogger(LogisticsActivity.class);
    /**
     * Created in initView and filled by the handler. The list's click listener reads rows back
     * from it.
     */
    private MyLogisticsListAdapter logisticsListAdapter;
    //用户信息
    private UserInfoJson userInfo = null;
    private UserInfoDAO userInfoDAO = null;

    /**
     * The network callback writes this list and the handler reads it. It is replaced only when the
     * server returns a non-empty array.
     */
    private List<LogisticsInfoJson> logisticsInfoJsons = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(R.layout.logistics_main_layout);
        initStutasBar();
        dw = AdaptiveUtil.getScreenWidthPixels(this);
        dh = AdaptiveUtil.getScreenHeightPixels(this);
        userInfoDAO = new UserInfoDAOImpl(this);
        // The user must be loaded here, before queryLogisticsList, because that method sends
        // userInfo.getUser_id() with the request.
        userInfo = userInfoDAO.queryUserInfo();
        initView();

        queryLogisticsList();
    }

    /**
     * 查看我的物流列表
     */
    private void queryLogisticsList() {
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.queryLogisticsListInfo(userInfo.getUser_id(), new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                // The whole callback is inside the try. If fastjson cannot parse the response as
                // an array, the error is logged and no refresh message is sent. A blank or empty
                // response still sends one.
                try {
                    logger.debug("queryLogisticsList() - result:{}", result);
                    if (!StringUtils.isBlank(result)) {
                        JSONArray jsonArray = JSONObject.parseArray(result);
                        logger.debug("queryLogisticsList() - jsonArray:{}", jsonArray);
                        if (jsonArray != null && jsonArray.size() > 0) {
                            logisticsInfoJsons = new ArrayList<LogisticsInfoJson>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                LogisticsInfoJson newsInfoJson = jsonArray.getObject(i, LogisticsInfoJson.class);
                                logisticsInfoJsons.add(newsInfoJson);
                            }
                            logger.debug("queryLogisticsList() - logisticsInfoJsons:{}", logisticsInfoJsons);
                        }
                    }

                    // Hands the result to the handler, so the adapter is touched only on the
                    // thread that owns the views.
                    handler.sendEmptyMessage(REFRESH_LIST);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        });
    }

    private void initStutasBar() {
        try {
            // The status-bar spacer is shown and matched to the system status bar height only when
            // the translucent-bars flag is on. Errors are logged and ignored, so the layout still
            // builds.
            if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
                // 设置状态栏高度
                RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
                rl_stutas_bar.setVisibility(View.VISIBLE);
                rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Opens AddLogisticsActivity with startActivity, so no result comes back to this
            // screen.
            case R.id.rl_bottom://添加物流信息
                Intent intent = new Intent(this, AddLogisticsActivity.class);
                startActivity(intent);
                break;
        }
    }

    // 创建Handler对象，处理接收到的消息
    final private int REFRESH_LIST = 0x00;
    final private int REQUEST_TIMEOUT = 0x01;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_LIST:
                    try {
                        //关闭进度条
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog.cancel();
                            dialog = null;
                        }

                        // An empty or unparsed query leaves the adapter showing the rows it
                        // already had.
                        if (logisticsInfoJsons != null && logisticsInfoJsons.size() > 0) {
                            logisticsListAdapter.setDatas(logisticsInfoJsons);
                            logisticsListAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
            }

        }
    };

    /**
     * Fonts are sized through AdaptiveUtil.getFontSize with dw, and the adapters receive dw and
     * dh. So this method must run after onCreate has measured both.
     */
    private void initView() {
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        setViewParams(rl_head, null, null, null, 100);

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        setViewParams(rl_back, 10, null, 90, 90);
        rl_back.setOnClickListener(this);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        setViewParams(iv_back, null, null, 60, 60);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_top);
        GridView gv_function = (GridView) findViewById(R.id.gv_function);
        // The grid's cell order comes from getFeatureServiceInfos, and the click switch below
        // depends on that order: position 0 is search, 1 is mailing and 2 is the company list.
        List<ServiceInfo> serviceInfos = getFeatureServiceInfos();
        LogisticsFuncAdapter serviceAdapterFeature = new LogisticsFuncAdapter(this, serviceInfos, dw, dh);
        gv_function.setAdapter(serviceAdapterFeature);
        gv_function.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = null;
                // 点击事件跳转
                switch (position) {
                    case 0: // 快递查询
                        intent = new Intent(LogisticsActivity.this, LogisticsSeachActivity.class);
                        startActivity(intent);
                        break;
                    case 1: // 预约寄件
                        Intent intentMail = new Intent(LogisticsActivity.this, LogisticsMailActivity.class);
                        startActivity(intentMail);
                        break;
                    case 2: // 快递公司
                        Intent intentCom = new Intent(LogisticsActivity.this, LogisticsCompanyActivity.class);
                        startActivity(intentCom);
                        break;
                }
            }
        });

        // The bottom bar for adding a shipment shares the onClick method with the back button, and
        // the two are told apart by view id.
        RelativeLayout rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        setViewParams(rl_bottom, null, null, null, 110);
        rl_bottom.setOnClickListener(this);
        ImageView iv_add = (ImageView) findViewById(R.id.iv_add);
        setViewParams(iv_add, null, null, 48, 48);
        TextView tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
        setViewParams(tv_add, 20, null, null, null);

        //快递信息列表
        ListView ll_info_list = (ListView) findViewById(R.id.ll_info_list);
        logisticsListAdapter = new MyLogisticsListAdapter(this, dw, dh);
        ll_info_list.setAdapter(logisticsListAdapter);
        ll_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // Looks up the tapped row in the adapter's data, then passes express_code and
                    // shipper_code to the details screen. If the adapter has no row at that
                    // position, the exception is caught and only logged.
                    LogisticsInfoJson logisticsInfoJson = logisticsListAdapter.getDatas().get(position);
                    Intent intent = new Intent(LogisticsActivity.this, LogisticsDetailsActivity.class);
                    intent.putExtra("express_code", logisticsInfoJson.getExpress_code());
                    intent.putExtra("shipper_code", logisticsInfoJson.getShipper_code());
                    startActivity(intent);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        });
    }

    private List<LogisticsInfoJson> getData() {
        List<LogisticsInfoJson> infoJsons = new ArrayList<LogisticsInfoJson>();

        LogisticsInfoJson json = new LogisticsInfoJson();
        json.setShipper_name("圆通快递");
        json.setShipper_code("YT01");
        json.setLast_trace("客户 签收⼈: 喜洋洋超市 已签收 感谢使⽤圆通速递，期待再次为您服务");
        json.setExpress_code("889784343584794783");
        json.setExpress_status(3);
        json.setUpdate_time("2018-05-24 18:30:38");
        infoJsons.add(json);

        LogisticsInfoJson secondJson = new LogisticsInfoJson();
        secondJson.setShipper_name("中通快递");
        secondJson.setShipper_code("YT02");
        secondJson.setLast_trace("客户 签收⼈: 喜洋洋超市 已签收 感谢使⽤圆通速递，期待再次为您服务");
        secondJson.setExpress_code("889784343584794345");
        secondJson.setExpress_status(1);
        secondJson.setUpdate_time("2018-05-24 18:30:32");
        infoJsons.add(secondJson);

        return infoJsons;
    }

    /**
     * Builds the three grid cells in a fixed order. That order must match the positions handled by
     * the grid's click switch in initView.
     */
    private List<ServiceInfo> getFeatureServiceInfos() {
        List<ServiceInfo> serviceInfos = new ArrayList<ServiceInfo>();
        serviceInfos.add(new ServiceInfo(2, "快递查询", R.drawable.img_service_kdcx_icon, 1, AddVisitorAuthAcitvity.class, false, 51, 51));
        serviceInfos.add(new ServiceInfo(3, "预约寄件", R.drawable.img_service_yyjj_icon, 1, RepairsDetailActivity.class, false, 51, 51));
        serviceInfos.add(new ServiceInfo(4, "快递大全", R.drawable.img_service_kddq_icon, 1, SuggestCommitActivity.class, false, 51, 51));
        return serviceInfos;
    }
}
