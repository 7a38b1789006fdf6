/*
 * Lists the user's coupons and, when opened from an order, also serves as a coupon picker. If the
 * launch intent has from="order", the order total in "qian" is read and a cancel bar is shown.
 * Tapping a usable coupon whose threshold the total meets returns its id and discount through
 * setResult. The whole list is loaded in one request with no paging. The handler replaces the list
 * contents and shows an empty-state image when nothing comes back.
 */
package com.garritia.smartwyuser.shop.activity;

import android.content.Context;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.adapter.YouHuiQuanAdapter;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.bean.YouHuiQuanInfo;
import com.garritia.smartwyuser.shop.bean.YouHuiQuanLieBiaoBean;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的优惠券
 */
@ContentView(R.layout.activity_wode_you_hui_quan)
public class WodeYouHuiQuanActivity extends KLBaseActivity {
    private static Logger logger = LoggerFactory.getLogger(WodeYouHuiQuanActivity.class);
    @ViewInject(R.id.back)
    ImageView back;
    Context context;
    @ViewInject(R.id.lv)
    ListView lv;
    YouHuiQuanAdapter adapter;
    List<YouHuiQuanInfo> list;
    @ViewInject(R.id.rl_cancel)
    RelativeLayout rl_cancel;
    @ViewInject(R.id.cancel)
    TextView cancel;
    /**
     * The launch intent is kept and reused as the result intent, so the returned data also carries
     * the original "from" and "qian" extras.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        context = this;
        initStutasBar();
        initView();
        intent = getIntent();
        // equals is called on the literal, so a missing "from" extra gives false rather than an
        // exception.
        isfromorder = "order".equals(intent.getStringExtra("from"));
        if (isfromorder) {
            // The order total is read as a decimal string; it is compared against each coupon's
            // REQFEE when a coupon is tapped.
            qian_order = Double.parseDouble(intent.getStringExtra("qian"));
            rl_cancel.setVisibility(View.VISIBLE);
            rl_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing no coupon returns an empty id and a discount of "0", so the caller
                    // can clear any earlier choice.
                    intent.putExtra("id", "");
                    intent.putExtra("qian_jian", "0");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        list = new ArrayList<YouHuiQuanInfo>();
        // The adapter is told about picker mode and the screen size, and wraps this same list,
        // which the handler fills in place.
        adapter = new YouHuiQuanAdapter(context, list, dw, dh, isfromorder);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(itemClickListener);

        // Requests the full coupon list once. SJ tags the reply so the handler can recognize it.
        HttpHelper.UserCouponList(handler, context, SJ);

    }

    /**
     * Field initializers run when the object is built, before onCreate, so these defaults apply
     * only when the screen was not opened from an order.
     */
    double qian_order = 0;
    boolean isfromorder = false;
    @ViewInject(R.id.zhanwushuju)
    ImageView zhanwushuju;
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                long l) {
            // Outside picker mode, tapping a coupon does nothing.
            if (isfromorder) {
                YouHuiQuanInfo info = list.get(i);
                // STATUS is parsed as an integer: 0 means usable, 1 used, 2 expired. Any other
                // value does nothing.
                int stute = Integer.parseInt(info.getSTATUS());
                switch (stute) {
                    case 0:
                        double man = Double.parseDouble(info.getREQFEE());
                        // The coupon applies when the order total reaches its minimum spend.
                        // Example: a total of 88.0 against REQFEE "100" shows the toast; against
                        // REQFEE "50" it returns the coupon id and its COST as "qian_jian".
                        if (qian_order >= man) {
                            intent.putExtra("id", info.getUSER_COUPON_ID());
                            intent.putExtra("qian_jian", info.getCOST());
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showToast("未到达使用条件");
                        }
                        break;
                    case 1:
                        showToast("优惠券已使用");
                        break;
                    case 2:
                        showToast("优惠券已过期");
                        break;
                }
            }
        }
    };

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what 1 carries the reply in obj and the request tag in arg1. On a reported
                // failure the server MSG is shown as a toast.
                case 1:
                    int requestType = msg.arg1;
                    String reslut = msg.obj.toString();
                    JSONObject object = JSON.parseObject(reslut);
                    boolean isture = object.getBoolean("SUCCESS");
                    String string = object.getString("MSG");
                    if (isture) {
                        if (requestType == SJ) {
                            YouHuiQuanLieBiaoBean bean = JsonUtils.formJsonStr(reslut, YouHuiQuanLieBiaoBean.class);
                            // Clearing before adding makes each reply replace the list rather than
                            // add duplicates to it.
                            list.clear();
                            list.addAll(bean.getOBJECT());
                            adapter.notifyDataSetChanged();
                            // The empty-state image follows the list size after every successful
                            // load.
                            if (list.size() == 0) {
                                zhanwushuju.setVisibility(View.VISIBLE);
                            } else {
                                zhanwushuju.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Compared with msg.arg1. The same value 2 as msg.what means a failed request, which is a
     * separate field.
     */
    private static final int SJ = 2;

    private void initView() {
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        setViewParams(rl_head, null, null, null, 100);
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
        TextView title_top = (TextView) findViewById(R.id.title_top);
        title_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32,designWidth,dw));
    }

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
