/*
 * Lets the user pick a courier company from a list sent by the server, then hands the choice back
 * to the calling screen. onCreate builds the views and starts an asynchronous query. The query's
 * callback fills the shared shipperInfoJsons field and posts REFRESH_LIST to the handler. On the
 * UI thread, the handler sorts the list by pinyin, attaches icons, feeds the adapter and builds
 * the letters for the side index bar. Tapping a row returns that company's code and name as the
 * activity result and closes the screen.
 */
package com.garritia.smartwyuser.ui.logistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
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
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.LogisticsCompanyInfoAdapter;
import com.garritia.smartwyuser.pojo.LogisticsInfoJson;
import com.garritia.smartwyuser.pojo.ShipperInfoJson;
import com.garritia.smartwyuser.util.PingYinUtil;
import com.garritia.smartwyuser.util.Pinyin_Comparator;
import com.garritia.smartwyuser.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChooseLogisticsCompanyActivity extends BaseActivity implements View.OnClickListener {
    private static Logger logger = LoggerFactory.getLogger(ChooseLogisticsCompanyActivity.class);
    private LogisticsCompanyInfoAdapter seachInfoAdapter = null;
    /**
     * The network callback fills this list and the handler reads it. It stays null when the
     * response is blank or an empty array, and the handler then leaves the list and the index bar
     * untouched.
     */
    private List<ShipperInfoJson> shipperInfoJsons = null;
    private SideBar indexBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局
        setContentView(R.layout.choose_logistics_company_layout);
        initStutasBar();
        dw = AdaptiveUtil.getScreenWidthPixels(this);
        dh = AdaptiveUtil.getScreenHeightPixels(this);
        // initView must run before the query, because the handler that the query triggers writes
        // to seachInfoAdapter and indexBar, and initView creates both.
        initView();
        queryLogisticsCompanyListInfo();
    }

    private void initStutasBar() {
        try {
            // When the flag is set, the spacer view is shown and sized to the status bar height.
            // Any failure is only logged, so the rest of the screen still builds.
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
        }
    }
    /**
     * 查询快递公司信息
     */
    private void queryLogisticsCompanyListInfo() {
        // Shows the progress dialog with the timeout text. The handler dismisses it once
        // REFRESH_LIST arrives.
        startDialog("请求超时，请稍后重试");
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.queryLogisticsCompanyListInfo(new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                logger.debug("queryLogisticsCompanyListInfo() - result:{}", result);
                // A blank response or an empty array leaves shipperInfoJsons as it was (null on
                // the first load). The refresh message below is still sent, so the dialog still
                // closes.
                if (!StringUtils.isBlank(result)) {
                    JSONArray jsonArray = JSONObject.parseArray(result);
                    logger.debug("queryLogisticsCompanyListInfo() - jsonArray:{}", jsonArray);
                    if (jsonArray != null && jsonArray.size() > 0) {
                        shipperInfoJsons = new ArrayList<ShipperInfoJson>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            ShipperInfoJson newsInfoJson = jsonArray.getObject(i, ShipperInfoJson.class);
                            shipperInfoJsons.add(newsInfoJson);
                        }
                        logger.debug("queryLogisticsCompanyListInfo() - shipperInfoJsons:{}", shipperInfoJsons);
                    }
                }

                // Posting to the handler moves the UI work onto the main thread. The Handler is
                // built with no explicit Looper while the activity is constructed, so it binds to
                // that thread.
                handler.sendEmptyMessage(REFRESH_LIST);
            }
        });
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

                        if (shipperInfoJsons != null && shipperInfoJsons.size() > 0) {
                            // Sorting first is what lets the index loop below collapse repeated
                            // letters by comparing each entry only with its neighbour.
                            Collections.sort(shipperInfoJsons, new Pinyin_Comparator());
                            for (int i = 0; i < shipperInfoJsons.size(); i++) {
                                ShipperInfoJson shipperInfoJson = shipperInfoJsons.get(i);
                                shipperInfoJson.setIcon(LogisticsInfoJson.getLogisticsIcon(shipperInfoJson.getShipperName()));
                            }
                            seachInfoAdapter.setData(shipperInfoJsons);
                            seachInfoAdapter.notifyDataSetChanged();

                            //右侧滑动列表
                            List<Character> chars_list = new ArrayList<Character>();
                            // Each index letter is the upper-cased first letter of the pinyin of a
                            // name's first character. The list is seeded with the first entry, and
                            // a letter is appended only when it differs from the previous one, so
                            // sorted initials A, A, B, D, D give the bar [A, B, D]. An empty
                            // shipper name makes substring throw; the catch below logs it, but the
                            // adapter has already been updated by then.
                            String pinYin = PingYinUtil.getInstance().convertChineseToPinyin(shipperInfoJsons.get(0).getShipperName().substring(0, 1));
                            char char_index = pinYin.toUpperCase().charAt(0);
                            chars_list.add(char_index);
                            for (int i = 0; i < shipperInfoJsons.size(); i++) {
                                String pinYinH = PingYinUtil.getInstance().convertChineseToPinyin(shipperInfoJsons.get(i).getShipperName().substring(0, 1));
                                char char_indexH = pinYinH.toUpperCase().charAt(0);
                                if (char_indexH != char_index) {
                                    char_index = char_indexH;
                                    chars_list.add(char_index);
                                }
                            }
                            char[] a_char_index = new char[chars_list.size()];
                            for (int i = 0; i < chars_list.size(); i++) {
                                a_char_index[i] = chars_list.get(i);
                            }
                            // Replaces the bar's letter set, and invalidate makes it redraw with
                            // the new letters.
                            indexBar.setL(a_char_index);
                            indexBar.invalidate();
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                case REQUEST_TIMEOUT:
                    try {
                        //关闭进度条
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog.cancel();
                            dialog = null;
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
            }

        }
    };

    private void initView() {
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        setViewParams(rl_head, null, null, null, 100);

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        setViewParams(rl_back, 10, null, 90, 90);
        rl_back.setOnClickListener(this);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        setViewParams(iv_back, null, null, 16, 32);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // The font size is computed from 30, designWidth and the screen width dw. COMPLEX_UNIT_PX
        // makes the TextView take the result as raw pixels.
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
        tv_title.setText("快递公司");

        //快递公司列表
        ListView ll_info_list = (ListView) findViewById(R.id.ll_info_list);
        seachInfoAdapter = new LogisticsCompanyInfoAdapter(this, dw, dh);
        ll_info_list.setAdapter(seachInfoAdapter);
        ll_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // Reads the row from the adapter's own list, so the position matches the
                    // sorted order shown on screen. The code and name go back to the caller under
                    // the keys shipper_code and shipper_name, with RESULT_OK.
                    ShipperInfoJson shipperInfoJson = seachInfoAdapter.getData().get(position);
                    logger.debug("onItemClick() - shipperInfoJson:{}", shipperInfoJson);
                    Intent i = new Intent();
                    i.putExtra("shipper_code", shipperInfoJson.getShipperCode());
                    i.putExtra("shipper_name", shipperInfoJson.getShipperName());
                    setResult(Activity.RESULT_OK, i);
                    finish();
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        });

        indexBar = (SideBar) findViewById(R.id.sideBar);
        setViewParams(indexBar, null, null, 40, null);
        indexBar.setListView(ll_info_list);
    }
}
