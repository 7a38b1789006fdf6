/*
 * Shows the comments on one item of goods in a pull-to-refresh list. initView reads the goods id
 * from the fragment arguments and wires the refresh gesture. loadData creates the list and
 * adapter, then requests comment page num through HttpHelper.GoodsComment, whose answer reaches
 * handler as a message with the request type in arg1 and the JSON text in obj. The handler
 * replaces the list on page 1, appends otherwise, and shows the zhanwushuju image when the list is
 * empty.
 */
package com.garritia.smartwyuser.shop.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.LogUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.adapter.ShangPinPinglunAdapter;
import com.garritia.smartwyuser.shop.bean.ShangPingXiangQingPingLunBean;
import com.garritia.smartwyuser.shop.bean.ShangPingXiangQingPingLunInfo;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class PinglunFragment extends BaseFragment {

    ListView lv;
    List<ShangPingXiangQingPingLunInfo> list;
    ShangPinPinglunAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    private static final int LB = 0x02;
    Context context;
    View view;
    /**
     * Goods id taken from the arguments and sent with every comment request.
     */
    String ID = "";
    /**
     * Comment page requested next; a pull-down sets it back to 1.
     */
    int num = 1;
    /**
     * Set true when the last page held a full 20 comments, false when it held fewer.
     */
    boolean canreflash = false;
    ImageView zhanwushuju;// 暂无数据

    @Override
    @SuppressLint("ResourceAsColor")
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the home layout, which holds the list, the swipe layout and the zhanwushuju image
        // looked up below.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        context = getActivity();
        // The fragment must be created with an arguments bundle holding the goods id under "id".
        ID = getArguments().getString("id");
        lv = (ListView) view.findViewById(R.id.ListView_Id);
        zhanwushuju = (ImageView) view.findViewById(R.id.zhanwushuju);
        Log.i("tag", "---------zhanwushuju------>" + (zhanwushuju == null));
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
                // A pull-down requests page 1 again; that answer clears the list before adding the
                // new rows.
                num = 1;
                getpinglunlb();
            }
        });
        return view;
    }

    private void init() {
        // Built in loadData, before the first request, because the handler adds rows to this list
        // and notifies this adapter.
        list = new ArrayList<>();
        adapter = new ShangPinPinglunAdapter(context, list);
        lv.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        init();
        getpinglunlb();
    }

    private void getpinglunlb() {
        // Page size "20" matches the count the handler compares against; type 2 is the only
        // request type the handler acts on.
        HttpHelper.GoodsComment(handler, context, ID, "" + num, "20", 2);
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // obj is cast straight to String, so the helper has to post the JSON as a
                    // String.
                    String result = (String) msg.obj;
                    int requestType = msg.arg1;
                    Log.i("TT", result);
                    JSONObject object = JSON.parseObject(result);
                    LogUtil.log.i("---------reslut-------->" + result);
                    boolean isture = object.getBoolean("SUCCESS");
                    if (isture) {
                        if (requestType == 2) {
                            ShangPingXiangQingPingLunBean pingLunBean = JsonUtils.fromJson(result,
                                    ShangPingXiangQingPingLunBean.class);
                            // On page 1 the old comments stay on screen until this answer arrives;
                            // message 100 is queued behind this one to stop the spinner.
                            if (num == 1) {
                                list.clear();
                                handler.sendEmptyMessage(100);
                            }
                            list.addAll(pingLunBean.getOBJECT());
                            adapter.notifyDataSetChanged();
                            if (pingLunBean.getOBJECT().size() < 20) {
                                canreflash = false;
                            } else {
                                canreflash = true;
                            }
                            // Checked after adding, so the empty image shows only when the list
                            // holds no comments after this answer, and hides again on any
                            // non-empty result.
                            if (list.size() == 0) {
                                zhanwushuju.setVisibility(View.VISIBLE);
                            } else {
                                zhanwushuju.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // On a server error the current rows stay, the spinner stops and the
                        // server's MSG text is shown.
                        String string = object.getString("MSG");
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    // Message 2 signals a failed request; the list is left as it was.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.i("TT", "请求失败");
                    Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                    break;
                case 100:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
}
