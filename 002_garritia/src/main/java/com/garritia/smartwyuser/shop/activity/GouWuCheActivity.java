/*
 * Shows the user's shopping cart as two lists, supermarket items and restaurant items, and lets
 * the user select rows, change quantities, delete rows or go on to order confirmation. A row's
 * selection is kept in its EDITTIME string: length 1 means selected, and any other length means
 * not selected. Header and bottom checkboxes mirror the flags chaoshiquanxuan, canyinquanxuan and
 * quanxuan. Both adapters report back through the GouWuCheCheck methods this activity implements.
 * Every HTTP call replies to the shared handler, which sends successful replies to
 * handleDisposeHttpOk by request code, and each completed list load ends with a select-all through
 * message 10.
 */
package com.garritia.smartwyuser.shop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.adapter.GouWuCheAdapter;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.bean.ChaoShiShangPingList;
import com.garritia.smartwyuser.shop.bean.GouWuCheListBean;
import com.garritia.smartwyuser.shop.utils.GouWuCheCheck;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;
import com.garritia.smartwyuser.shop.utils.StringUtils;
import com.garritia.smartwyuser.shop.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from the ContentView annotation, and the ViewInject fields are filled by
 * x.view().inject in onCreate, so none of them can be used before that call.
 */
@ContentView(R.layout.activity_gou_wu_che)
public class GouWuCheActivity extends KLBaseActivity  implements GouWuCheCheck {
    /**
     * Used only to log exceptions caught in initStutasBar and checkAllCommodity.
     */
    private static Logger logger = LoggerFactory.getLogger(GouWuCheActivity.class);


    //标题栏
    @ViewInject(R.id.bianji)//编辑
    private TextView bianji;
    @ViewInject(R.id.back)//返回按钮
    private ImageView back;


    //头一：超市列表
    @ViewInject(R.id.checkbox)//选择按钮
    private ImageView checkbox;
    @ViewInject(R.id.lv_item_gouwuche)//商品列表
    private MyListView lv_chaoshi;
    @ViewInject(R.id.swipeLayout)
    private SwipeRefreshLayout swipeRefreshLayout;


    //头二：餐饮列表
    @ViewInject(R.id.checkbox_canyin)//选择按钮
    private ImageView checkbox_canyin;
    @ViewInject(R.id.lv_item_gouwuche_canyin)//商品列表
    private MyListView lv_canyin;
    @ViewInject(R.id.yincang)//编辑时隐藏的区域
    private LinearLayout yincang;

    /**底部栏*/
    @ViewInject(R.id.chk_quanbu)//全部选择
    private ImageView chk_quanbu;
    @ViewInject(R.id.heji)//合计
    private TextView heji;
    @ViewInject(R.id.jiesuan)//结算
    private TextView jiesuan;

    /** 商品列表中的占位图片 */
    @ViewInject(R.id.zhanwushuju)
    private ImageView zhanwushuju;

    @ViewInject(R.id.scroll)
    private ScrollView scroll;

    /**
     * Each adapter is built around one of the two list objects below and draws from it, so changes
     * to a list show up only after notifyDataSetChanged.
     */
    GouWuCheAdapter adapter_chaoshi,adapter_canyin;//超市和餐饮适配器

    Context context ;

    /**
     * Created once in initView and only cleared and refilled after that, because the adapters hold
     * these same list objects. Reassigning either field would leave its adapter showing a stale
     * list.
     */
    List<ChaoShiShangPingList> list_chaoshi,list_canyin;//超市和餐饮商品列表
    /**
     * Set when the user leaves for order confirmation. onRestart clears it and reloads the cart,
     * so other restarts do not trigger a reload.
     */
    boolean ishuilai=false;

    /**更新数据时Handler所用的判断标记*/
    private  String key="0";


    /**
     * Request codes passed to HttpHelper. handleDisposeHttpOk reads them back from msg.arg1 to
     * decide how to apply a reply.
     */
    private static final int SJ = 2;
    private static final int DEL = 3;
    private static final int SEND = 4;
    /**逻辑中A+1的handler*/
    private static final int ADD = 5;
    /**逻辑中B+1的handler*/
    private static final int ADD1 = 6;
    private static final int SUB = 7;
    private static final int SUB1 = 8;


    /** Listview点击事件 */
    AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

        // Opens the product detail page with the row's GOODS_ID and a type of "1" for supermarket
        // or "2" for restaurant, chosen by which list was tapped.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // If the parent id matches neither list, the intent starts without id or type extras.
            Intent intent = new Intent(context, ShangPingXiangQingActivity.class);
            switch (parent.getId()) {
                /**超市商品*/
                case R.id.lv_item_gouwuche :
                    intent.putExtra("id", list_chaoshi.get(position).getGOODS_ID());
                    intent.putExtra("type", "1");
                    break;
                /**餐饮商品*/
                case R.id.lv_item_gouwuche_canyin :
                    intent.putExtra("id", list_canyin.get(position).getGOODS_ID());
                    intent.putExtra("type", "2");
                    break;

            }
            startActivity(intent);

        }
    };


    /**
     * Index of the row whose count reply is being applied. The ADD, ADD1, SUB and SUB1 branches of
     * handleDisposeHttpOk read it.
     */
    int position_=0;

    //4全不选择的逻辑
    @Override
    public void changshi(int position_lv) {
        // Recomputes the supermarket header after a row toggle. Any row that is unselected and
        // both in stock and on sale ("1" for each) clears the supermarket and overall flags and
        // returns early. Otherwise the supermarket header becomes checked, and the overall
        // checkbox follows only if the restaurant header is already checked.
        Log.i("tag","------changshi------->" );
        //超市是否是全选的标志
        for (ChaoShiShangPingList info :list_chaoshi){
            Log.i("tag","------changshi------->"+ info.getGOODSNAME());
            // A length of 1 means selected, and an empty EDITTIME also has length up to 1, so both
            // kinds of row are passed over.
            if (info.getEDITTIME().length()<=1){
                continue;
            }else{
                //有不选的
                if ("1".equals(info.getSTORE_STATUS()) && "1".equals(info.getISONSALE())){
                    chaoshiquanxuan=false;
                    checkbox.setImageResource(R.drawable.gouwuche_no);

                    quanxuan =false;
                    chk_quanbu.setImageResource(R.drawable.gouwuche_no);


                    // Called also for its side effect: it recolours the jiesuan button to match
                    // the new count.
                    int num=getxuanzhongshangpinshuliang();
                    // In edit mode the button reads as delete, so the count and total labels are
                    // left alone.
                    if (!isbianji) {
                        jiesuan.setText("结算（"+num+"）");
                        heji.setText(getshangpingqian());
                    }
                    return;
                }
            }
        }

        //超市全部选中
        chaoshiquanxuan=true;
        // Reached when no eligible row is unselected, which includes an empty supermarket list.
        checkbox.setImageResource(R.drawable.gouwuche);

        if (canyinquanxuan) {
            quanxuan =true;
            chk_quanbu.setImageResource(R.drawable.gouwuche);
        }else{
            // When the restaurant side is not fully selected, its header icon is reset to
            // unchecked.
            checkbox_canyin.setImageResource(R.drawable.gouwuche_no);
        }

        int num=getxuanzhongshangpinshuliang();
        if (!isbianji) {
            jiesuan.setText("结算（"+num+"）");
            heji.setText(getshangpingqian());
        }

    }

    @Override
    public void canyin(int position_lv) {
        // Mirrors changshi for the restaurant list and calls the same helpers.
        Log.i("tag","------canyin------->" );

        for (ChaoShiShangPingList info :list_canyin){
            Log.i("tag","------canyin------->"+ info.getGOODSNAME());
            if (info.getEDITTIME().length()<=1){
                continue;
            }else{
                // The eligibility test differs from changshi. Here a row is skipped only if a
                // status is literally "0", so a row with STORE_STATUS null still counts as
                // eligible, while changshi requires "1" for both values.
                if ("0".equals(info.getSTORE_STATUS()) || "0".equals(info.getISONSALE())){
                    continue;
                }

                //有不选的
                canyinquanxuan=false;
                checkbox_canyin.setImageResource(R.drawable.gouwuche_no);

                quanxuan =false;
                chk_quanbu.setImageResource(R.drawable.gouwuche_no);


                int num=getxuanzhongshangpinshuliang();
                if (!isbianji) {
                    jiesuan.setText("结算（"+num+"）");
                    heji.setText(getshangpingqian());
                }
                return;

            }

        }

        //餐饮是否是全选的标志
        canyinquanxuan=true;
        checkbox_canyin.setImageResource(R.drawable.gouwuche);

        if (chaoshiquanxuan) {
            quanxuan =true;
            chk_quanbu.setImageResource(R.drawable.gouwuche);
        }else{
            checkbox.setImageResource(R.drawable.gouwuche_no);
        }

        int num=getxuanzhongshangpinshuliang();
        if (!isbianji) {
            jiesuan.setText("结算（"+num+"）");
            heji.setText(getshangpingqian());
        }


    }


    @Override
    public void sumjia(int position_lv, String Type) {
        // Each request gets its own reply handler from rowHandler, which points position_ at the
        // tapped row just before the reply is applied, so taps on different rows do not mix.
        position_ =position_lv;
        // A Type of "1" sends the count change for the supermarket row and "2" for the restaurant
        // row. Any other value sends no request.
        if ("1".equals(Type)) {
            // The local GOODS_NUM is not changed here. It changes only when a successful ADD or
            // ADD1 reply reaches handleDisposeHttpOk.
            HttpHelper.UserCartNumber(rowHandler(position_lv), context, list_chaoshi.get(position_lv).getUSER_CART_ID(), "1", ADD);
        }

        if ("2".equals(Type)) {
            HttpHelper.UserCartNumber(rowHandler(position_lv), context, list_canyin.get(position_lv).getUSER_CART_ID(), "1", ADD1);
        }
    }

    @Override
    public void sumjian(int position_lv, String Type) {
        // Same flow as sumjia but sends "-1", and the reply is tagged SUB or SUB1 so the count is
        // decremented locally.
        position_ =position_lv;
        if ("1".equals(Type)) {
        HttpHelper.UserCartNumber(rowHandler(position_lv), context, list_chaoshi.get(position_lv).getUSER_CART_ID(), "-1", SUB);
        }
        if ("2".equals(Type)) {
            HttpHelper.UserCartNumber(rowHandler(position_lv), context, list_canyin.get(position_lv).getUSER_CART_ID(), "-1", SUB1);
        }
    }

    /** Hands a count reply to handler with position_ set to the row that was tapped. */
    private Handler rowHandler(final int row) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                position_ = row;
                // Calls the shared handler's handleMessage directly instead of posting to it, so
                // position_ cannot change between setting it and applying the reply.
                handler.handleMessage(msg);
            }
        };
    }


    /**
     * 超市是否全选
     */
    boolean chaoshiquanxuan=false;
    /**
     * 餐饮是否全选
     */
    boolean canyinquanxuan=false;
    /**
     * 是否全部选中
     */
    boolean quanxuan=false;
    /**
     * 编辑时
     */
    boolean isbianji=false;

    // 2,添加各种控件的点击事件
    View.OnClickListener clickListener  = new View.OnClickListener() {
        // One listener serves the edit toggle, select-all, checkout or delete, back, and the two
        // section headers, told apart by view id.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                /** 编辑 */
                case R.id.bianji:
                    // Switching edit mode either way clears all three selection flags and marks
                    // every row with "00", which has length 2, so no row stays selected across the
                    // switch.
                    isbianji = !isbianji;
                    chaoshiquanxuan=false;
                    canyinquanxuan=false;
                    quanxuan=false;
                    chk_quanbu.setImageResource(R.drawable.gouwuche_no);
                    checkbox_canyin.setImageResource(R.drawable.gouwuche_no);
                    checkbox.setImageResource(R.drawable.gouwuche_no);
                    if(isbianji){
                        bianji.setText("完成");
                        // In edit mode the bottom button turns into a delete button. The hidden
                        // yincang area uses INVISIBLE, so it keeps its space in the layout.
                        jiesuan.setText(
                                "删 除"
                        );
                        yincang.setVisibility(View.INVISIBLE);
                        adapter_canyin.setIsbianji(true);
                        adapter_chaoshi.setIsbianji(true);
                        adapter_canyin.notifyDataSetChanged();
                        adapter_chaoshi.notifyDataSetChanged();
                    }else{
                        adapter_canyin.setIsbianji(false);
                        adapter_chaoshi.setIsbianji(false);
                        bianji.setText("编辑");
                        jiesuan.setText("结算（0）");
                        heji.setText("0.00");
                        // Leaving edit mode resets the count, the total and the button colour
                        // directly, because every row was just deselected.
                        jiesuan.setBackgroundColor(getResources().getColor(R.color.color_main_text));
                        yincang.setVisibility(View.VISIBLE);
                        adapter_canyin.notifyDataSetChanged();
                        adapter_chaoshi.notifyDataSetChanged();
                    }

                    for(int i=0;i<list_chaoshi.size();i++){
                            list_chaoshi.get(i).setEDITTIME("00");

                    }

                    for(int i=0;i<list_canyin.size();i++){
                            list_canyin.get(i).setEDITTIME("00");
                    }
                    adapter_chaoshi.notifyDataSetChanged();
                    adapter_canyin.notifyDataSetChanged();
                    break;
                /** 选择全部 */
                case R.id.chk_quanbu:
                    checkAllCommodity();

                    break;

                /** 结算 */
                case R.id.jiesuan:

                    // Builds the ids of the selected rows, each followed by ';'. For example,
                    // selected rows with ids 7 and 9 give "7;9;".
                    String idlist=getUSER_CART_ID_LIST();
                    // Goes ahead only when StringUtils.checkNull accepts the list and the list is
                    // not a lone ";".
                    if(StringUtils.checkNull(idlist)&&!";".equals(idlist)){
                        if(isbianji){
                            // The reply comes back with request code DEL. On success the rows are
                            // removed locally by the same EDITTIME marks that built this list.
                            HttpHelper.UserCatDeleted(handler,context,idlist,DEL);
                        }else{
                            ishuilai=true;//返回本页面时刷新数据
                            Intent intent = new Intent(context, QueRenDingDanActivity.class);
                            intent.putExtra("idlist",idlist);
                            // The displayed total text is passed along as "qian", so the
                            // confirmation page gets the formatted string.
                            intent.putExtra("qian",heji.getText());
                            startActivity(intent);
                        }
                    }



                    break;
                /** 返回 */
                case R.id.back:
                    finish();
                    break;

                case R.id.checkbox:
                    // Toggles the whole supermarket section. In edit mode every row is marked.
                    // Outside it only rows in stock and on sale are marked, and other rows keep
                    // their current EDITTIME.
                    chaoshiquanxuan=!chaoshiquanxuan;

                    if(chaoshiquanxuan){
                        checkbox.setImageResource(R.drawable.gouwuche);

                        for(int i=0;i<list_chaoshi.size();i++){
                            if(isbianji)
                                list_chaoshi.get(i).setEDITTIME("0");
                            else if (!isbianji && "1".equals(list_chaoshi.get(i).getSTORE_STATUS()) && "1".equals(list_chaoshi.get(i).getISONSALE())){

                                list_chaoshi.get(i).setEDITTIME("0");
                            }
                        }
                        // The overall checkbox becomes checked only if the restaurant section was
                        // already fully selected.
                        if(canyinquanxuan){
                            quanxuan =true;
                            chk_quanbu.setImageResource(R.drawable.gouwuche);
                        }
                        int num=getxuanzhongshangpinshuliang();
                        if(!isbianji){
                            jiesuan.setText("结算（"+num+"）");
                        }
                    }else{
                        quanxuan =false;
                        checkbox.setImageResource(R.drawable.gouwuche_no);
                        chk_quanbu.setImageResource(R.drawable.gouwuche_no);

                        for(int i=0;i<list_chaoshi.size();i++){
                            // The value "2017" has length 4, so it counts as unselected just like
                            // "00".
                            list_chaoshi.get(i).setEDITTIME("2017");
                        }
                        int num=getxuanzhongshangpinshuliang();
                        if(!isbianji){
                            jiesuan.setText("结算（"+num+"）");
                        }
                    }
                    // The total is recomputed after either branch because the set of selected rows
                    // changed.
                    heji.setText(getshangpingqian());
                    adapter_chaoshi.notifyDataSetChanged();
                    break;
                // Same toggle for the restaurant section. Its deselect branch marks rows "00".
                case R.id.checkbox_canyin:
                    canyinquanxuan=!canyinquanxuan;
                    if(canyinquanxuan){
                        checkbox_canyin.setImageResource(R.drawable.gouwuche);
                        for(int i=0;i<list_canyin.size();i++){
                            if(isbianji)
                                list_canyin.get(i).setEDITTIME("0");
                            else if(!isbianji && "1".equals(list_canyin.get(i).getSTORE_STATUS()) && "1".equals(list_canyin.get(i).getISONSALE())){

                                list_canyin.get(i).setEDITTIME("0");
                            }
                        }
                        if(chaoshiquanxuan){
                            quanxuan =true;
                            chk_quanbu.setImageResource(R.drawable.gouwuche);
                        }
                        int num=getxuanzhongshangpinshuliang();
                        if(!isbianji){
                            jiesuan.setText("结算（"+num+"）");
                        }

                    }else{
                        quanxuan =false;
                        checkbox_canyin.setImageResource(R.drawable.gouwuche_no);
                        chk_quanbu.setImageResource(R.drawable.gouwuche_no);

                        for(int i=0;i<list_canyin.size();i++){
                            list_canyin.get(i).setEDITTIME("00");
                        }
                        int num=getxuanzhongshangpinshuliang();
                        if(!isbianji){
                            jiesuan.setText("结算（"+num+"）");
                        }
                    }

                    heji.setText(getshangpingqian());
                    adapter_canyin.notifyDataSetChanged();
                    break;

            }

        }

    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message with what 1 goes to handleDisposeHttpOk, which reads arg1 as the request
            // code and obj as JSON text. A message with what 2 only shows a failure toast.
            switch (msg.what) {
                case 1:
                    handleDisposeHttpOk(msg);
                    break;
                case 2:
                    showToast("请求失败");
                    break;
                // Message 10 stops the refresh spinner, resets quanxuan and calls checkAllCommodity,
                // so every eligible row of the freshly loaded list is selected. It is sent after
                // each successful list load. The pull-to-refresh thread sends message 11, which
                // only stops the spinner.
                case 10:
                    key = "1";
                    swipeRefreshLayout.setRefreshing(false);
                    // checkAllCommodity flips quanxuan first, so setting it to false here makes
                    // the flip land on true and run the select branch.
                    quanxuan = false;
                    checkAllCommodity();
                    break;
                case 11:
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                default:break;
            }

        };

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView and initStutasBar, because both touch the injected
        // views.
        x.view().inject(this);
        context = this;
        //沉浸式状态栏
        initStutasBar();
        initView();
        // Initial load. This runs after initView, so the lists and adapters exist when the SJ
        // reply fills them.
        HttpHelper.UserCatList(handler, context, SJ);


    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        RelativeLayout rl_head  = (RelativeLayout) findViewById(R.id.rl_head);//标题栏自适应
        setViewParams(rl_head,
                null, null, null, 100);

        RelativeLayout rl_back  = (RelativeLayout) findViewById(R.id.rl_back);//返回按钮
        setViewParams(rl_back,
                10, null, 90, 90);
        // The back area closes the page itself. The back icon inside it is also wired to the
        // shared clickListener, which calls finish as well.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setViewParams(back, null, null, 21, 40);
        setOnClickStyle(rl_back, back);


        TextView title_top  = (TextView) findViewById(R.id.title_top);
        // Text sizes are computed by AdaptiveUtil from a design value and the designWidth and dw
        // fields inherited from KLBaseActivity.
        title_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));

        RelativeLayout rl_edit  = (RelativeLayout) findViewById(R.id.rl_edit);
        setViewParams(rl_edit,
                630, null, 90, 90);
        rl_edit.setOnClickListener(clickListener);

        setOnClickStyle(rl_edit, bianji);
        bianji.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));

        //超市header自适应
        RelativeLayout rl_head_chaoshi  = (RelativeLayout) findViewById(R.id.rl_head_chaoshi);
        setViewParams(rl_head_chaoshi,
                null, null, null, 100);

        setViewParams(checkbox,30, null, 37, 37);
        TextView name = (TextView) findViewById(R.id.name);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
        setViewParams(name,30, null,null, null);

        //餐饮header自适应
        RelativeLayout rl_head_canyin  = (RelativeLayout) findViewById(R.id.rl_head_canyin);
        setViewParams(rl_head_canyin,
                null, null, null, 100);
        setViewParams(checkbox_canyin,30, null, 37, 37);
        TextView tv_canyin = (TextView) findViewById(R.id.tv_canyin);
        tv_canyin.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
        setViewParams(tv_canyin,30, null, null, null);

        /** 初始化超市和餐饮列表数据 */
        list_chaoshi = new ArrayList<>();
        list_canyin=new ArrayList<>();
        // Both adapters get the list objects that handleDisposeHttpOk later clears and refills in
        // place.
        adapter_chaoshi = new GouWuCheAdapter(context, list_chaoshi, dw, dh);
        adapter_canyin = new GouWuCheAdapter(context, list_canyin, dw, dh);

        Log.i("tag",(lv_canyin==null)+"------>"+(lv_chaoshi==null));
        lv_canyin.setAdapter(adapter_canyin);
        lv_chaoshi.setAdapter(adapter_chaoshi);

        // Registers this activity as the callback for row toggles and quantity buttons in both
        // lists.
        adapter_chaoshi.setGouWuCheCheck(this);
        adapter_canyin.setGouWuCheCheck(this);

        /** 刷新控件的样式设定 */
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);// 刷新时的颜色变换
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //setSize（）方法传值SwipeRefreshLayout.DEFAULT(默认) SwipeRefreshLayout.LARGE(大)
        swipeRefreshLayout.setProgressBackgroundColor(R.color.white);// 刷新圆圈颜色变换为白色
        // The refresh spinner is stopped by message 10 after a successful load, or by message 11
        // from the refresh thread.
        swipeRefreshLayout.setProgressViewEndTarget(true, 200);// 刷新大小和控制方向
        // 列表刷新控件的监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The list request runs off the main thread. Message 11 is posted after the try
                // block whether or not the request threw.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            HttpHelper.UserCatList(handler, context, SJ);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(11);// 发送给主线程刷新
                    }
                }).start();
            }
        });


        // 6添加点击事件
        checkbox.setOnClickListener(clickListener);
        // Checkbox, checkout and edit taps all go through clickListener's switch on the view id.
        checkbox_canyin.setOnClickListener(clickListener);
        chk_quanbu.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
        bianji.setOnClickListener(clickListener);
        jiesuan.setOnClickListener(clickListener);
    }


    /**
     * 沉浸式状态栏
     */
    private void initStutasBar() {
        // Any exception, such as a missing status-bar view, is logged and the page keeps loading.
        try {
            if (Contants.IS_SHOW_TRANSLUCENT_BARS) { // 是否沉浸式状态栏
                RelativeLayout rl_stutas_bar  = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
                rl_stutas_bar.setVisibility(View.VISIBLE);
                int barHeight = UiUtil.getStatusBarHeight(getApplicationContext());
                // Sizes the placeholder to the status bar height so the title bar sits below the
                // translucent bar.
                rl_stutas_bar.getLayoutParams().height = barHeight;
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    //从确认订单界面返回时刷新数据
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only after returning from order confirmation, not on every restart.
        if(ishuilai){
            ishuilai =false;
            // The reload reply later sends message 10, which re-selects all eligible rows. The
            // resets below show an unselected state until that happens.
            HttpHelper.UserCatList(handler, context, SJ);
            quanxuan =false;
            chaoshiquanxuan=false;
            canyinquanxuan=false;

            checkbox.setImageResource(R.drawable.gouwuche_no);
            checkbox_canyin.setImageResource(R.drawable.gouwuche_no);
            chk_quanbu.setImageResource(R.drawable.gouwuche_no);
            jiesuan.setBackgroundColor(getResources().getColor(
                    R.color.color_main_text));
            if(!isbianji) {
                jiesuan.setText("结算（0）");
                // This runs over the lists as they stand, before the reload reply replaces them.
                heji.setText(getshangpingqian());
            }
        }
    }

    /** 删除购物车中的数据 */
    private void delUSER_CART_LIST(){
        // Matching rows are gathered first and removed afterwards, so removing from a list never
        // happens while that list is being walked by index. For example, rows marked "0", "00",
        // "0" lose the first and third.
        List<ChaoShiShangPingList> list_del=new ArrayList<>();
        for(int i=0;i<list_chaoshi.size();i++){
            if(list_chaoshi.get(i).getEDITTIME().length()==1){
                ChaoShiShangPingList info=list_chaoshi.get(i);
                list_del.add(info);
            }
        }
        for(int i=0;i<list_del.size();i++){
            list_chaoshi.remove(list_del.get(i));
        }
        list_del.clear();
        for(int i=0;i<list_canyin.size();i++){
            if(list_canyin.get(i).getEDITTIME().length()==1){
                ChaoShiShangPingList info=list_canyin.get(i);
                list_del.add(info);
            }
        }
        for(int i=0;i<list_del.size();i++){
            list_canyin.remove(list_del.get(i));
        }
        list_del.clear();
    }

    /** 获取要提交的商品ID列表 */
    private String getUSER_CART_ID_LIST(){
        // Returns an empty string when no row in either list has an EDITTIME of length 1.
        String idList="";
        for(int i=0;i<list_chaoshi.size();i++){
            if(list_chaoshi.get(i).getEDITTIME().length()==1){
                idList+=list_chaoshi.get(i).getUSER_CART_ID();
                idList+=";";
            }
        }
        for(int i=0;i<list_canyin.size();i++){
            if(list_canyin.get(i).getEDITTIME().length()==1){
                idList+=list_canyin.get(i).getUSER_CART_ID();
                idList+=";";
            }
        }
        return idList;
    }
    /** 计时结算有多少东西要买*/
    private int getxuanzhongshangpinshuliang() {
        // Counts selected rows across both lists and also recolours jiesuan: with at least one
        // row, it uses color_qian_gouwuche in edit mode and colormain otherwise; with none, it
        // uses color_main_text.
        int sum=0;
        for(int i=0;i<list_chaoshi.size();i++){
            Log.i("tag",i+"----------getGOODSNAME-------->"+list_chaoshi.get(i).getGOODSNAME());
            if(list_chaoshi.get(i).getEDITTIME().length()==1){
                Log.i("tag",i+"----------getGOODSNAME-------->"+list_chaoshi.get(i).getGOODSNAME());
                sum++;
            }
        }
        for(int i=0;i<list_canyin.size();i++){
            Log.i("tag",i+"----------getGOODSNAME-------->"+list_canyin.get(i).getGOODSNAME());
            if(list_canyin.get(i).getEDITTIME().length()==1){
                Log.i("tag",i+"----------getGOODSNAME-------->"+list_canyin.get(i).getGOODSNAME());
                sum++;
            }
        }
        Log.i("tag","----------sum-------->"+sum);
        if(sum>0){
            if(isbianji){
                jiesuan.setBackgroundColor(getResources().getColor(
                        R.color.color_qian_gouwuche)
                );
            }else{
                jiesuan.setBackgroundColor(getResources().getColor(
                        R.color.colormain)
                );
            }

        }else{
            jiesuan.setBackgroundColor(getResources().getColor(
                    R.color.color_main_text)
            );
        }

        return sum;
    }
    /** 计时购买商品的总钱*/
    private String getshangpingqian(){
        // Sums price times quantity over selected rows. For example, "3.50" times "2" plus "10"
        // times "1" gives 17.0, which is then formatted by the inherited df. A non-numeric price
        // or count throws a NumberFormatException here.
        Double sum=0.0;
        for(int i=0;i<list_chaoshi.size();i++){
            if(list_chaoshi.get(i).getEDITTIME().length()==1){
                sum+=Double.parseDouble(list_chaoshi.get(i).getPRICE())*Integer.parseInt(list_chaoshi.get(i).getGOODS_NUM());

            }
        }
        for(int i=0;i<list_canyin.size();i++){
            if(list_canyin.get(i).getEDITTIME().length()==1){
                sum+=Double.parseDouble(list_canyin.get(i).getPRICE())*Integer.parseInt(list_canyin.get(i).getGOODS_NUM());
            }

        }

        return df.format(sum);
    }

    /**  1选择所有商品 */
    private void checkAllCommodity() {
        try {
            // Each call flips quanxuan. For example, false becomes true and every eligible row
            // gets selected, while true becomes false and every row is cleared.
            quanxuan =!quanxuan;
            if (quanxuan) {
                chk_quanbu.setImageResource(R.drawable.gouwuche);
                checkbox_canyin.setImageResource(R.drawable.gouwuche);
                checkbox.setImageResource(R.drawable.gouwuche);
                chaoshiquanxuan=true;
                for (int i = 0; i < list_chaoshi.size(); i++) {
                    // In edit mode every row can be marked for deletion. Outside it, only rows
                    // with both statuses equal to "1" are marked, and other rows keep their
                    // EDITTIME.
                    if (isbianji)
                        list_chaoshi.get(i).setEDITTIME("0");
                       //非编辑状态只选中有库存且在售的商品
                    else if (!isbianji && "1".equals(list_chaoshi.get(i).getSTORE_STATUS()) && "1".equals(list_chaoshi.get(i).getISONSALE())) {
                        list_chaoshi.get(i).setEDITTIME("0");
                    }
                }

                canyinquanxuan=true;
                for(int i=0;i<list_canyin.size();i++){
                    if(isbianji) list_canyin.get(i).setEDITTIME("0");
                       //非编辑状态只选中有库存且在售的商品
                    else if("1".equals(list_canyin.get(i).getSTORE_STATUS()) && "1".equals(list_canyin.get(i).getISONSALE())){
                        list_canyin.get(i).setEDITTIME("0");
                    }
                }

                int num=getxuanzhongshangpinshuliang();
                if(!isbianji){
                    jiesuan.setText("结算（"+num+"）");
                }
                heji.setText(getshangpingqian());

            } else {
                // The deselect branch does not need the count helper, because it sets every row to
                // "00".
                if(!isbianji)jiesuan.setText("结算（0）");

                jiesuan.setBackgroundColor(getResources().getColor(
                        R.color.color_main_text));
                heji.setText("0.00");
                chaoshiquanxuan=false;
                canyinquanxuan=false;
                chk_quanbu.setImageResource(R.drawable.gouwuche_no);
                checkbox_canyin.setImageResource(R.drawable.gouwuche_no);
                checkbox.setImageResource(R.drawable.gouwuche_no);

                for (int i = 0; i < list_chaoshi.size(); i++) {
                    list_chaoshi.get(i).setEDITTIME("00");
                }

                for (int i = 0; i < list_canyin.size(); i++) {
                    list_canyin.get(i).setEDITTIME("00");
                }

            }
            adapter_chaoshi.notifyDataSetChanged();
            adapter_canyin.notifyDataSetChanged();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }
    /** 处理http_OK的方法 */
    private void handleDisposeHttpOk(Message msg) {

        // The request code tells which operation this reply belongs to, and obj holds the raw JSON
        // body.
        int requestType = msg.arg1;
        String reslut = msg.obj.toString();
        JSONObject object = JSON.parseObject(reslut);
        boolean isture = object.getBoolean("SUCCESS");
        String resultMsg = object.getString("MSG");
        if (isture) {
            /**购物车列表获取数据*/
            if (requestType == SJ) {
                // The reply is parsed a second time into the typed bean, and its two lists replace
                // the contents of the existing lists in place.
                GouWuCheListBean gouWuCheBean= JsonUtils.fromJson(reslut, GouWuCheListBean.class);

                list_canyin.clear();
                list_canyin.addAll(gouWuCheBean.getOBJECT().getRESTAURANTLIST());
                list_chaoshi.clear();
                list_chaoshi.addAll(gouWuCheBean.getOBJECT().getSUPERMARKETLIST());
                adapter_canyin.notifyDataSetChanged();
                adapter_chaoshi.notifyDataSetChanged();

                // The total reflects whatever EDITTIME values arrived with the freshly loaded
                // rows.
                heji.setText(getshangpingqian());//计时购买商品的总钱

                if (list_canyin.isEmpty() && list_chaoshi.isEmpty()) {//购物车没有数据

                    zhanwushuju.setVisibility(View.VISIBLE);
                    bianji.setVisibility(View.INVISIBLE);
                } else {
                    zhanwushuju.setVisibility(View.GONE);
                    bianji.setVisibility(View.VISIBLE);

                }

                Log.i("tag","----------->"+(gouWuCheBean==null)+reslut);
                // The select-all is queued as message 10, so it runs after this handler returns
                // and the lists have been redrawn.
                handler.sendEmptyMessage(10);
            }

            /**删除数据*/
            if (requestType == DEL) {
                // A successful delete leaves edit mode and removes the rows locally instead of
                // reloading the cart.
                Toast.makeText(context, resultMsg, Toast.LENGTH_SHORT).show();
                isbianji=false;//编辑状态关闭
                adapter_canyin.setIsbianji(false);
                adapter_chaoshi.setIsbianji(false);

                chaoshiquanxuan=false;
                canyinquanxuan=false;
                quanxuan =false;
                chk_quanbu.setImageResource(R.drawable.gouwuche_no);
                checkbox_canyin.setImageResource(R.drawable.gouwuche_no);
                checkbox.setImageResource(R.drawable.gouwuche_no);
                jiesuan.setText("结算（0）");
                jiesuan.setBackgroundColor(getResources().getColor(R.color.color_main_text));
                bianji.setText("编辑");
                heji.setText("0.0");
                yincang.setVisibility(View.VISIBLE);
                // This must run before anything resets EDITTIME, because the rows are found by the
                // same length-1 marks that built the id list.
                delUSER_CART_LIST();    //删除购物车中的数据
                adapter_canyin.notifyDataSetChanged();
                adapter_chaoshi.notifyDataSetChanged();

                if(list_canyin.isEmpty() && list_chaoshi.isEmpty()){
                zhanwushuju.setVisibility(View.VISIBLE);
                bianji.setVisibility(View.INVISIBLE);}
            }

            /** 商品数量+1 */
            if (requestType == ADD) {
                // position_ was set by rowHandler to the tapped row. The count is parsed, changed
                // and stored back as a string, so "3" becomes "4".
                int goodsNum = Integer.parseInt(list_chaoshi.get(position_).getGOODS_NUM());
                list_chaoshi.get(position_).setGOODS_NUM(goodsNum + 1 + "");

                Toast.makeText(context, resultMsg, Toast.LENGTH_SHORT).show();
                adapter_chaoshi.notifyDataSetChanged();
                heji.setText(getshangpingqian());
            }
            /** 商品数量+1 */
            if (requestType == ADD1) {
                int goodsNum = Integer.parseInt(list_canyin.get(position_).getGOODS_NUM());
                list_canyin.get(position_).setGOODS_NUM(goodsNum + 1 + "");

                adapter_canyin.notifyDataSetChanged();

                heji.setText(getshangpingqian());
                showToast(resultMsg);

            }
            /** 商品数量-1 */
            if (requestType == SUB) {
                int goodsNum = Integer.parseInt(list_chaoshi.get(position_).getGOODS_NUM());
                // The decrement is stored as computed, so "1" becomes "0".
                list_chaoshi.get(position_).setGOODS_NUM(goodsNum - 1 + "");

                adapter_chaoshi.notifyDataSetChanged();

                heji.setText(getshangpingqian());
                showToast(resultMsg);
            }
            /** 商品数量-1 */
            if (requestType == SUB1) {
                int goodsNum = Integer.parseInt(list_canyin.get(position_).getGOODS_NUM());
                list_canyin.get(position_).setGOODS_NUM(goodsNum - 1 + "");

                adapter_canyin.notifyDataSetChanged();

                heji.setText(getshangpingqian());
                showToast(resultMsg);
            }

        } else {
            // When SUCCESS is false, the server's MSG text is shown and no list or flag changes.
            showToast(resultMsg);

        }
    }

}
