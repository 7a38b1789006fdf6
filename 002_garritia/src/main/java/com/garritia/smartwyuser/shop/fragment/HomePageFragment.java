/*
 * Shows the shop home page: a header of category shortcuts above a pull-to-refresh list of
 * promoted goods, fetched 20 rows at a time. loadData builds the header and list, then getshuju
 * asks HttpHelper.PromotionList for page num. The answer comes back to mHandler as a message whose
 * arg1 is the request type and whose obj is the JSON text. The handler appends the rows, and num
 * and canflash decide whether scrolling to the bottom may fetch the next page; a pull-down resets
 * num to 1 so the next answer replaces the list. Taps on header views and rows open other
 * activities, with filters passed as intent extras.
 */
package com.garritia.smartwyuser.shop.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.activity.QuanBuFeiLeiActivity;
import com.garritia.smartwyuser.shop.activity.SearchActivity;
import com.garritia.smartwyuser.shop.activity.ShangPingXiangQingActivity;
import com.garritia.smartwyuser.shop.activity.TuangouActivity;
import com.garritia.smartwyuser.shop.adapter.ChuXiaoAdapter;
import com.garritia.smartwyuser.shop.adapter.GalleryAdapter;
import com.garritia.smartwyuser.shop.bean.BannerBean;
import com.garritia.smartwyuser.shop.bean.ChuXiaoShangPingBean;
import com.garritia.smartwyuser.shop.bean.ChuxiaoShangPingInfo;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class HomePageFragment extends BaseFragment {

    private ListView ListView_Id;// 内容列表
    private SwipeRefreshLayout swipeRefreshLayout;
    Context context;
    View view;
    View headview;
    boolean canreflash = false;
    /**
     * Page number sent with the next promotion request; starts at 1, is set back to 1 by a
     * pull-down and goes up by one after each full page of 20.
     */
    int num = 1;
    private final static int BANNER = 0x01;
    private final static int CHUXIAO = 0x02;
    private TextView shequchaoshi;
    private TextView shequcanyin;
    private TextView shequtuangou;
    private TextView remaishangpin;
    private TextView quanbufeilei;
    List<ChuxiaoShangPingInfo> list;
    ChuXiaoAdapter adapter;
    GalleryAdapter adapter_list;
    private LinearLayout rl_head_view;
    /**
     * Set to "1" by message 10, once the first page of a load or refresh has been shown.
     */
    private String key = "0";


    // 列表项点击，跳过 headview
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header view added in loadData, so data row n sits at position n+1;
            // e.g. a tap at position 3 opens list.get(2).
            if (position != 0) {
                Intent intent = new Intent(context, ShangPingXiangQingActivity.class);
                intent.putExtra("id", list.get(position - 1).getGOODS_ID());
                // The goods type is concatenated with an empty string, so this extra is always put
                // as a String.
                intent.putExtra("type", list.get(position - 1).getGOODSTYPE() + "");
                startActivity(intent);
            }
        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            // Each header shortcut maps to a target screen; the SearchActivity cases differ only
            // in the filter extra they set (id1 "1" or "2", ishot, or ISSALE) and the title passed
            // as name, which comes from the tapped view's text except for the sale banner.
            switch (v.getId()) {
                case R.id.quanbufeilei:
                    intent = new Intent(context, QuanBuFeiLeiActivity.class);
                    break;
                case R.id.shequchaoshi:
                    intent = new Intent(context, SearchActivity.class);
                    intent.putExtra("id1", "1");
                    intent.putExtra("name", shequchaoshi.getText());
                    intent.putExtra("oneyid", "oneyid");
                    break;
                case R.id.shequcanyin:
                    intent = new Intent(context, SearchActivity.class);
                    intent.putExtra("id1", "2");
                    intent.putExtra("name", shequcanyin.getText());
                    intent.putExtra("oneyid", "oneyid");
                    break;
                case R.id.shequtuangou:
                    intent = new Intent(context, TuangouActivity.class);
                    break;
                case R.id.remaishangpin:
                    intent = new Intent(context, SearchActivity.class);
                    intent.putExtra("ishot", "1");
                    intent.putExtra("name", remaishangpin.getText());
                    intent.putExtra("oneyid", "oneyid");
                    break;
                case R.id.rl_head_view:
                    intent = new Intent(context, SearchActivity.class);
                    intent.putExtra("ISSALE", "1");
                    intent.putExtra("name", "超实惠");
                    intent.putExtra("oneyid", "oneyid");
                    break;
                default:
                    break;
            }
            // Ids not listed leave intent null, so nothing is started.
            if (intent != null) {
                startActivity(intent);
            }
        }
    };
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the last adapter row, header included, is on screen; e.g. header plus 20
            // goods gives 21 rows, and a first visible row of 13 with 8 rows visible reaches 21.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {// 当滑到最底部的时候，加载下一页
                if (totalItemCount != 0) {
                    // canflash is cleared before the request so that the many onScroll calls fired
                    // while the bottom stays visible send only one request; the handler sets it
                    // again when a full page arrives or a request fails.
                    if (canflash) {
                        canflash = false;
                        getshuju();
                    }
                }
            }
        }
    };
    /**
     * Gates the next-page fetch: true only after a full page of 20 or after an error, false while
     * a request is pending or once a short page shows there is no more data.
     */
    boolean canflash = false;
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // arg1 carries the request type given to HttpHelper: 1 for the banner call in
                    // getbanner, 2 for the promotion list in getshuju.
                    int requestType = msg.arg1;
                    String reslut = msg.obj.toString();
                    JSONObject object = JSON.parseObject(reslut);
                    boolean isture = object.getBoolean("SUCCESS");
                    if (isture) {
                        if (requestType == 1) {
                            BannerBean bannerBean = JsonUtils.formJsonStr(reslut, BannerBean.class);
                            Log.i("tag", "----------->" + (bannerBean == null) + reslut);
                        }
                        if (requestType == 2) {
                            ChuXiaoShangPingBean shangPingBean = JsonUtils.formJsonStr(reslut, ChuXiaoShangPingBean.class);
                            Log.i("tag", "----------->" + (shangPingBean == null) + reslut);
                            // The old rows are dropped only once new data has arrived, so a
                            // pull-down keeps showing the previous list until the answer comes
                            // back.
                            if (num == 1) {
                                list.clear();
                                // Message 10 is queued behind the current one, so the refresh
                                // spinner stops after this page has been added.
                                mHandler.sendEmptyMessage(10);
                            }
                            list.addAll(shangPingBean.getOBJECT());
                            adapter.notifyDataSetChanged();
                            // A page shorter than 20 is treated as the last one: e.g. 20 rows move
                            // num from 1 to 2 and allow the next scroll fetch, while 13 rows stop
                            // paging until a refresh.
                            if (shangPingBean.getOBJECT().size() < 20) {
                                canflash = false;
                            } else {
                                canflash = true;
                                num++;
                            }
                        }
                    } else {
                        // On a server error (SUCCESS false), paging is re-enabled so the next
                        // scroll to the bottom retries the same num; the spinner stops and the
                        // server's MSG is shown.
                        canflash = true;
                        swipeRefreshLayout.setRefreshing(false);
                        String string = object.getString("MSG");
                        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    // Message 2 means the request itself failed; as with a server error, the same
                    // page can be retried by scrolling.
                    canflash = true;
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
                    break;
                case 10:
                    key = "1";
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // The context saved here is used for intents, toasts, the adapter and every HttpHelper
        // call, so initView has to run before loadData.
        context = getActivity();
        return view;
    }

    private void getbanner() {
        HttpHelper.BannerList(mHandler, context, "1", 1, true);
    }

    @Override
    public void loadData() {
        // init must come first: it sets headview and ListView_Id, which the following lines use.
        init();
        // Added before setAdapter, because older Android releases reject a header view added after
        // an adapter is set; it also shifts every data row down by one position.
        ListView_Id.addHeaderView(headview);
        // The handler clears and fills this list in place, then notifies the adapter built on it.
        list = new ArrayList<>();
        adapter = new ChuXiaoAdapter(context, list, dw, dh, null);
        ListView_Id.setAdapter(adapter);
        getshuju();
        ListView_Id.setOnItemClickListener(itemClickListener);
    }

    private void getshuju() {
        // Asks for page num with a page size of "20", matching the 20 checked in the handler;
        // request type 2 comes back as msg.arg1.
        HttpHelper.PromotionList(mHandler, context, "" + num, "20", 2);
    }

    /**
     * 生成首页列表的 headview 并初始化控件
     */
    public void init() {
        // Inflated with a null parent, so it is not attached here; loadData adds it to the list as
        // a header.
        headview = LayoutInflater.from(context).inflate(R.layout.headview_homepage, null);
        quanbufeilei = (TextView) headview.findViewById(R.id.quanbufeilei);
        shequchaoshi = (TextView) headview.findViewById(R.id.shequchaoshi);
        shequcanyin = (TextView) headview.findViewById(R.id.shequcanyin);
        shequtuangou = (TextView) headview.findViewById(R.id.shequtuangou);
        remaishangpin = (TextView) headview.findViewById(R.id.remaishangpin);
        rl_head_view = (LinearLayout) headview.findViewById(R.id.rl_head_view);
        Log.i("tag", "------------rl_head_view--------->" + (rl_head_view == null));
        ListView_Id = (ListView) view.findViewById(R.id.ListView_Id);
        // 下拉刷新相关
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        //设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressBackgroundColor(R.color.white);
        swipeRefreshLayout.setProgressViewEndTarget(true, 200);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts from page 1 and blocks scroll paging until that answer
                // arrives, which then clears and refills the list.
                num = 1;
                canflash = false;
                getshuju();
            }
        });
        // Scroll paging is wired here, before loadData requests the first page.
        ListView_Id.setOnScrollListener(scrollListener);
        shequchaoshi.setOnClickListener(clickListener);
        shequcanyin.setOnClickListener(clickListener);
        shequtuangou.setOnClickListener(clickListener);
        remaishangpin.setOnClickListener(clickListener);
        quanbufeilei.setOnClickListener(clickListener);
        rl_head_view.setOnClickListener(clickListener);
    }
}
