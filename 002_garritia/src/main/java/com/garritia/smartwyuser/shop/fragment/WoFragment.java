/*
 * Builds the user's "my" page: initView inflates the layout, looks up the order-status rows and
 * menu rows, and gives each of them one shared click listener. That listener turns a clicked view
 * id into an Intent for the matching activity and starts it, except for the share row, which opens
 * a popup whose buttons go back to the same listener. The order-status rows all open the orders
 * activity and differ only in the "jinlai" extra. The Handler only reports errors, as toasts, for
 * replies posted as message 1 or 2.
 */
package com.garritia.smartwyuser.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.activity.BangZhuZhongXinActivity;
import com.garritia.smartwyuser.shop.activity.DizhiguanliActivity;
import com.garritia.smartwyuser.shop.activity.WoDeDingDanActivity;
import com.garritia.smartwyuser.shop.activity.WoDePingJiaActivity;
import com.garritia.smartwyuser.shop.activity.WodeYouHuiQuanActivity;
import com.garritia.smartwyuser.shop.view.RoundImageView;

public class WoFragment extends BaseFragment {
    View view;
    Context context;
    RelativeLayout ly_daifukuai,ly_daifahuo,ly_daishouhuo,ly_daipingjia;
    TextView daifukuai,tip_daifukuai,daifahuo,tip_daifahuo,daishouhuo,tip_daishouhuo,daipingjia,tip_daipingjia;
    RoundImageView hd;
    TextView name;
    TextView yonghu;
    LinearLayout dizhihuanli,wodeyouhuiquan,wodepingjia,bangzuzhongxin,woyaofenxiang;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, container, false);
        context=getActivity();

        ly_daifahuo=(RelativeLayout) view.findViewById(R.id.ly_daifahuo);
        ly_daishouhuo=(RelativeLayout) view.findViewById(R.id.ly_daishouhuo);
        ly_daipingjia=(RelativeLayout) view.findViewById(R.id.ly_daipingjia);
        ly_daifukuai=(RelativeLayout) view.findViewById(R.id.ly_daifukuai);

        daifukuai=(TextView) view.findViewById(R.id.daifukuai);
        tip_daifukuai=(TextView) view.findViewById(R.id.tip_daifukuai);
        daifahuo=(TextView) view.findViewById(R.id.daifahuo);
        tip_daifahuo=(TextView) view.findViewById(R.id.tip_daifahuo);
        daishouhuo=(TextView) view.findViewById(R.id.daishouhuo);
        tip_daishouhuo=(TextView) view.findViewById(R.id.tip_daishouhuo);
        daipingjia=(TextView) view.findViewById(R.id.daipingjia);
        tip_daipingjia=(TextView) view.findViewById(R.id.tip_daipingjia);

        name=(TextView) view.findViewById(R.id.name);
        yonghu=(TextView) view.findViewById(R.id.yonghu);
        hd=(RoundImageView) view.findViewById(R.id.hd);
        dizhihuanli=(LinearLayout)view.findViewById(R.id.dizhihuanli);
        wodeyouhuiquan=(LinearLayout)view.findViewById(R.id.wodeyouhuiquan);
        wodepingjia=(LinearLayout)view.findViewById(R.id.wodepingjia);
        bangzuzhongxin=(LinearLayout)view.findViewById(R.id.bangzuzhongxin);
        woyaofenxiang=(LinearLayout)view.findViewById(R.id.woyaofenxiang);

        // Every clickable row shares clickListener, which tells them apart by view id, so a new
        // row needs both a listener call here and a case there.
        ly_daifahuo.setOnClickListener(clickListener);
        ly_daishouhuo.setOnClickListener(clickListener);
        ly_daipingjia.setOnClickListener(clickListener);
        ly_daifukuai.setOnClickListener(clickListener);
        dizhihuanli.setOnClickListener(clickListener);
        wodeyouhuiquan.setOnClickListener(clickListener);
        wodepingjia.setOnClickListener(clickListener);
        bangzuzhongxin.setOnClickListener(clickListener);
        woyaofenxiang.setOnClickListener(clickListener);





        return view;
    }

//    微信分享
    private IWXAPI iwxapi;

    @Override
    public void loadData(){
        init();
    }

    PopupWindow pop;
    private void init(){
    }

    private void fenxiangpop(){
        // A new popup and layout are created on each share click; the close text view dismisses
        // whichever popup was created last.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_fenxiang, null);
        pop=new PopupWindow(context);
        pop.setContentView(view);
        // Its width is taken from MyApplication.wid, and it is shown at the window origin, with
        // woyaofenxiang used only to find the window.
        pop.setWidth(MyApplication.wid);
        pop.showAtLocation(woyaofenxiang,Gravity.NO_GRAVITY,0,0);

        towx=(TextView)view.findViewById(R.id.towxhy);
        topyq=(TextView)view.findViewById(R.id.towxpyq);
        towx.setOnClickListener(clickListener);
        topyq.setOnClickListener(clickListener);
        // toqq is only given the listener if it has been assigned.
        if(toqq!=null){
            toqq.setOnClickListener(clickListener);
        }
        view.findViewById(R.id.tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    TextView towx,topyq,toqq;
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // It stays null for the share row and the share buttons, so those clicks start no
            // activity.
            Intent it=null;
            switch (v.getId()){
                // 待付款
                case R.id.ly_daifukuai:
                    it=new Intent(context, WoDeDingDanActivity.class);
                    // The four order rows open the same activity with "jinlai" set from 0 for
                    // awaiting payment through 3 for awaiting review.
                    it.putExtra("jinlai",0);
                    break;
                // 待发货
                case R.id.ly_daifahuo:
                    it=new Intent(context, WoDeDingDanActivity.class);
                    it.putExtra("jinlai",1);
                    break;
                // 待收货
                case R.id.ly_daishouhuo:
                    it=new Intent(context, WoDeDingDanActivity.class);
                    it.putExtra("jinlai",2);
                    break;
                // 待评论
                case R.id.ly_daipingjia:
                    it=new Intent(context, WoDeDingDanActivity.class);
                    it.putExtra("jinlai",3);
                    break;
                // 我的优惠券
                case R.id.wodeyouhuiquan:
                    it=new Intent(context, WodeYouHuiQuanActivity.class);
                    break;
                // 地址管理
                case R.id.dizhihuanli:
                    it=new Intent(context, DizhiguanliActivity.class);
                    break;
                // 我的评价
                case R.id.wodepingjia:
                    it=new Intent(context, WoDePingJiaActivity.class);
                    break;
                // 帮助中心
                case R.id.bangzuzhongxin:
                    it=new Intent(context, BangZhuZhongXinActivity.class);
                    break;
                // 我要分享
                case R.id.woyaofenxiang:
                    // Opens the popup instead of an activity.
                    fenxiangpop();
                    break;

                case R.id.towxhy:
                    new SendMessageToWX.Req();
                    break;
            }

            if(it!=null){
                startActivity(it);
            }
        }
    };

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 成功
                case 1:
                    String json = (String) msg.obj;
                    int requestType=msg.arg1;

                    Log.i("TT", json);
                    JSONObject jsonobj = JSON.parseObject(json);
                    boolean isture = jsonobj.getBoolean("SUCCESS");
                    if (!isture) {
                        String msgf = jsonobj.getString("MSG");
                        Toast.makeText(getActivity(), msgf, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    Log.i("TT", "请求失败");
                    Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

}
