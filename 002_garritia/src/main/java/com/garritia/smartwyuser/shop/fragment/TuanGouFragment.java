/*
 * Shows a group-buy product list under a header with a banner gallery, loading both from the
 * server through HttpHelper and receiving the replies on one Handler. init() builds the header,
 * sets up the list, the pull-to-refresh and the click and scroll listeners, then requests page 1
 * and the banners. Each reply comes back as message 1 (JSON in obj, request type in arg1) or 2
 * (failure), and the request type picks list or banner handling. The fields num and canflash are
 * shared by the refresh listener, the scroll listener, call() and the handler to track the next
 * page and whether another page may be fetched.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.activity.H5Activity;
import com.garritia.smartwyuser.shop.activity.QuanBuFeiLeiActivity;
import com.garritia.smartwyuser.shop.activity.ShangPingXiangQingActivity;
import com.garritia.smartwyuser.shop.adapter.GalleryAdapter;
import com.garritia.smartwyuser.shop.adapter.TuanGouAdapter2;
import com.garritia.smartwyuser.shop.bean.BannerBean;
import com.garritia.smartwyuser.shop.bean.BannerInfo;
import com.garritia.smartwyuser.shop.bean.OnLineTuangouBean;
import com.garritia.smartwyuser.shop.bean.OnLineTuangouInfo;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;
import com.garritia.smartwyuser.shop.utils.WuCanCallback;
import com.garritia.smartwyuser.shop.view.MyGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements WuCanCallback so the adapter, registered through setcallback, can ask for a reload
 * from page 1 by calling call().
 */
@SuppressLint("ResourceAsColor")
public class TuanGouFragment extends BaseFragment implements WuCanCallback{
    View view;
    Context context;
    View headview;

    TuanGouAdapter2 adapter_tuangou;
    MyGallery myGallery;
    boolean frist=true;


    private ListView ListView_Id;
    private SwipeRefreshLayout swipeRefreshLayout;

    // Banner
    private static final int BANNER=1;
    // 列表
    private static final int LB=2;

    /**
     * Set to "1" by message 10, that is, once a first page of the list has been shown.
     */
    private String key="0";

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_tuangou, container, false);
        context=getActivity();
        // The banner list is created here, before init(), so the gallery click listener and the
        // banner reply can use it before any banners arrive.
        list_banner=new ArrayList<>();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is released and nulled with the view, and the list reply checks for null, so
        // a reply arriving later does not update the released adapter; any exception while
        // releasing is ignored.
        try {
            if (adapter_tuangou != null) {
                adapter_tuangou.destory();
                adapter_tuangou = null;
            }
        }catch (Exception e){
        }
    }

    @Override
    public void loadData() {
        init();
    }


    public void init(){
        // The header is inflated without a parent and later added to the ListView, so it scrolls
        // with the list as its item 0.
        headview= LayoutInflater.from(context).inflate(R.layout.headview_tuangou,null);

        myGallery = (MyGallery) headview.findViewById(R.id.mygallery);
        setViewParams(myGallery,null,null,null,340);

        RelativeLayout rl_head_info= (RelativeLayout) headview.findViewById(R.id.rl_head_info);
        setViewParams(rl_head_info,null,null,730,100);

        TextView tv_line_left= (TextView) headview.findViewById(R.id.tv_line_left);
        setViewParams(tv_line_left,null,null,255,null);

        TextView tv_head_text= (TextView) headview.findViewById(R.id.tv_head_text);
        tv_head_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30,designWidth,dw));

        TextView tv_line_right= (TextView) headview.findViewById(R.id.tv_line_right);
        setViewParams(tv_line_right,null,null,255,null);

        ListView_Id= (ListView) view.findViewById(R.id.ListView_Id);
        // The header is added before setAdapter, the order that older Android ListView versions
        // require for header views.
        ListView_Id.addHeaderView(headview);

        list=new ArrayList<OnLineTuangouInfo>();

        // The adapter starts empty; rows arrive from the list reply through setList.
        adapter_tuangou=new TuanGouAdapter2(context,dw,dh);
        ListView_Id.setAdapter(adapter_tuangou);
        adapter_tuangou.setcallback(this);

        // 下拉刷新
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // 进度条颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // 进度条大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 进度条背景色
        swipeRefreshLayout.setProgressBackgroundColor(R.color.white);
        // 进度条下拉的结束位置
        swipeRefreshLayout.setProgressViewEndTarget(true,200);
        // 刷新事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts paging at page 1 and blocks scroll loading until the reply
                // decides whether more pages exist.
                num=1;
                canflash=false;
                getLB();
            }
        });

        // Both requests run at once; their replies may arrive in either order and are told apart
        // by arg1.
        getLB();
        getbanner();

        // banner
        myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The gallery position can be larger than the banner count, so it is wrapped with
                // the modulo: with 3 banners, position 7 maps to banner 1. The click is reported
                // with request code 100, which the handler has no case for.
                HttpHelper.AddBannerClick(handler,context,list_banner.get(position%list_banner.size()).getAD_ID(),100);
                Intent it=null;
                // 按跳转类型打开对应页面
                switch (list_banner.get(position%list_banner.size()).getJUMPTYPE()){
                    case 2:
                        it=new Intent(context,H5Activity.class);
                        it.putExtra("name",list_banner.get(position%list_banner.size()).getJUMPVALUE());
                        break;
                    case 20:
                        it=new Intent(context,QuanBuFeiLeiActivity.class);
                        it.putExtra("position",0);
                        break;
                    case 21:
                        it=new Intent(context,QuanBuFeiLeiActivity.class);
                        it.putExtra("position",1);
                        break;
                    case 22:
                        it=new Intent(context,QuanBuFeiLeiActivity.class);
                        it.putExtra("position",2);
                        break;
                    case 10:
                        it=new Intent(context,ShangPingXiangQingActivity.class);
                        it.putExtra("id",list_banner.get(position%list_banner.size()).getJUMPVALUE());
                        it.putExtra("type",1);
                        break;
                    case 11:
                        it=new Intent(context,ShangPingXiangQingActivity.class);
                        it.putExtra("id",list_banner.get(position%list_banner.size()).getJUMPVALUE());
                        it.putExtra("type","2");
                        break;
                    case 12:
                        it=new Intent(context,ShangPingXiangQingActivity.class);
                        it.putExtra("id",list_banner.get(position%list_banner.size()).getJUMPVALUE());
                        it.putExtra("type","3");
                        break;
                }
                if(it!=null){
                    startActivity(it);
                }
            }
        });

        ListView_Id.setOnItemClickListener(itemClickListener);
        ListView_Id.setOnScrollListener(scrollListener);
    }

    List<OnLineTuangouInfo> list;
    List<BannerInfo> list_banner;

    AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
           // Position 0 is the header, so data rows are shifted by one: position 3 opens list item
           // 2.
           if(position!=0){
               Intent intent = new Intent(context, ShangPingXiangQingActivity.class);
               intent.putExtra("id",list.get(position-1).getGOODS_ID());
               intent.putExtra("type","3");
               startActivity(intent);
           }
        }
    };

    /**
     * True only while the last reply was a full page, so scrolling to the bottom fetches exactly
     * one next page at a time.
     */
    private boolean canflash=false;

    AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the last row is visible and the list is not empty. canflash is cleared
            // before the request so repeated scroll callbacks during loading do not send the same
            // page twice.
            if((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount!=0)){
                if(canflash){
                    canflash=false;
                    getLB();
                }
            }
        }
    };

    // 列表页码
    int num=1;

    private void getLB(){
        // Page size "20" must match the 20 checked in handleMessage.
        HttpHelper.GroupPurchaseGoodsList(handler,context,"3",num+"","20",LB);
    }

    private void getbanner(){
        // The banner reply comes back with arg1 set to BANNER.
        HttpHelper.BannerList(handler, context, "4", BANNER, true);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Case 1 carries a server reply, case 2 a failed request, 10 ends a refresh after page
            // 1 is shown, and 101 counts down the remaining times.
            switch (msg.what) {
                // 成功
                case 1:
                    String json = (String) msg.obj;
                    int requestType=msg.arg1;

                    Log.i("TT", json);
                    JSONObject jsonobj = JSON.parseObject(json);
                    boolean isture = jsonobj.getBoolean("SUCCESS");
                    if (isture) {
                        if(requestType==LB){
                            OnLineTuangouBean bean= JsonUtils.formJsonStr(json,OnLineTuangouBean.class);
                            Log.i("tag", "-------------------->" + (bean == null) +json);
                            // Page 1 replaces the list instead of adding to it; message 10 is
                            // queued and runs after this message is done, stopping the refresh
                            // spinner.
                            if(num==1){
                                list.clear();
                                handler.sendEmptyMessage(10);
                            }
                            list.addAll(bean.getOBJECT());
                            if(adapter_tuangou!=null){
                                adapter_tuangou.setList(list);
                                adapter_tuangou.notifyDataSetChanged();
                            }

                            // A short page means the last page: 20 rows move num from 1 to 2 and
                            // allow scroll loading, while 12 rows leave num at 1 and stop it.
                            if(bean.getOBJECT().size()<20){
                                canflash=false;
                            }else{
                                canflash=true;
                                num++;
                            }
                        }

                        if(requestType==BANNER){
                            BannerBean bean = JsonUtils.formJsonStr(json, BannerBean.class);
                            // Banners are replaced, not added to, and a new GalleryAdapter is set
                            // each time.
                            list_banner.clear();
                            list_banner.addAll(bean.getOBJECT());
                            GalleryAdapter adapter = new GalleryAdapter(context, list_banner);
                            myGallery.setAdapter(adapter);
                            // With a single banner the position dots are hidden.
                            if(list_banner.size()==1){
                                myGallery.setdotLayoutvisibility(false);
                            }
                        }

                    } else {
                        String msgf = jsonobj.getString("MSG");
                        showToast(context, msgf);
                        // On a server-reported error for the list, scroll loading is allowed again
                        // so the same page can be retried, and the spinner stops.
                        if(requestType==LB){
                            canflash=true;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    break;
                case 2:
                    Log.i("TT", "请求失败");
                    showToast(context, "请求失败");
                    // Only a failed list request reopens scroll loading; the spinner is stopped
                    // for either request type.
                    if(msg.arg1==LB){
                        canflash=true;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    break;

                case 10:
                    key="1";
                    swipeRefreshLayout.setRefreshing(false);
                    break;

                case 101:
                    // Each pass takes 1000 from every row's remaining time, stopping at the first
                    // row whose OK is "2", so rows after it are not counted down.
                    for(int i=0;i<list.size();i++){

                        if("2".equals(list.get(i).getOK())){
                            break;
                        }

                        // SURPLUSTIME is a number of milliseconds in string form: "5000" becomes
                        // "4000". Once a value would drop below zero, the list is reloaded from
                        // page 1 instead.
                        long timen=Long.parseLong(list.get(i).getSURPLUSTIME())-1000;
                        if(timen>=0){
                            list.get(i).setSURPLUSTIME(timen+"");
                        }else{

                            num=1;
                            getLB();
                        }
                    }

                    // The adapter shares this list, so notifying it redraws the updated times.
                    adapter_tuangou.notifyDataSetChanged();
                    break;
            }
        }

    };

    /**
     * Reloads from page 1 without clearing canflash; the reply's page-size check sets it again.
     */
    @Override
    public void call() {
        num=1;
        getLB();
    }
}
