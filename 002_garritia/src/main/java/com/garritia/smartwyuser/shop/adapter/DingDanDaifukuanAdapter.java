/*
 * Builds one row per pending-payment order from a UserOrderInfo, sizing views through the base
 * adapter's setViewParams and AdaptiveUtil font sizes. Each row nests a MyListView backed by its
 * own DingdanItemAdapter over the order's GOODSLIST, then sets that list's height from its
 * children. Clicks on the fukuai button, the row, the goods list and the cancel button all go to
 * the GouWuCheCheck callback with the outer position, so setCheck must be called before any row
 * can be tapped. A chain of status tests then picks the fukuai label and enablement and which
 * texts stay visible.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.LogUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.UserOrderInfo;
import com.garritia.smartwyuser.shop.utils.GouWuCheCheck;
import com.garritia.smartwyuser.shop.view.MyListView;

import java.text.DecimalFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @function 订单待付款listview适配器
 */
public class DingDanDaifukuanAdapter extends BaseAdapterNew {

    private static Logger logger = LoggerFactory.getLogger(DingDanDaifukuanAdapter.class);

    /**
     * Held by reference, not copied, so changes to the caller's list show up on the next getView;
     * a null list yields zero rows.
     */
    List<UserOrderInfo> list;

    LayoutInflater inflater;
    Context context;
    /**
     * Only the value 1 is tested: it makes a fukuai click also grey out and disable that button in
     * place.
     */
    int jinlai;
    /**
     * Reassigned on every getView, so it refers only to the adapter of the most recently built
     * row.
     */
    DingdanItemAdapter itemAdapter;
    /**
     * Receives every click from the rows; it stays null until setCheck, and a click before then
     * throws a NullPointerException.
     */
    GouWuCheCheck check;


    public void setCheck(GouWuCheCheck check) {
        this.check = check;
    }

    public DingDanDaifukuanAdapter(Context context, List<UserOrderInfo> list, int jinlai, int dw, int dh) {
        this.list = list;
        this.context = context;
        this.jinlai = jinlai;
        this.dh = dh;
        this.dw = dw;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated each time, so the status branches below
        // can rely on layout defaults instead of resetting the visibility, text and enablement
        // another order left behind.
        convertView = inflater.inflate(R.layout.item_dingdan, null);
        final UserOrderInfo info = list.get(position);
        logger.debug("getView() - info:{}", info);
        final DecimalFormat df = new DecimalFormat("0.00");
        RelativeLayout ly = (RelativeLayout) convertView.findViewById(R.id.ly);
        RelativeLayout rl_shop_info = (RelativeLayout) convertView.findViewById(R.id.rl_shop_info);
        setViewParams(rl_shop_info, null, null, 710, 100);
        TextView dianpuname = (TextView) convertView.findViewById(R.id.dianpuname);
        // The value from getFontSize is applied as raw pixels.
        dianpuname.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(dianpuname, 30, null, null, null);
        TextView bianhao = (TextView) convertView.findViewById(R.id.bianhao);
        bianhao.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        RelativeLayout rl_button_info = (RelativeLayout) convertView.findViewById(R.id.rl_button_info);
        setViewParams(rl_button_info, null, null, 710, 100);
        TextView heji = (TextView) convertView.findViewById(R.id.heji);
        heji.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(heji, 30, null, 310, null);
        final TextView quxiaodingdan = (TextView) convertView.findViewById(R.id.quxiaodingdan);
        quxiaodingdan.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
        setViewParams(quxiaodingdan, 360, null, 160, 55);
        final TextView fukuai = (TextView) convertView.findViewById(R.id.fukuai);
        fukuai.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
        setViewParams(fukuai, 540, null, 160, 55);

        MyListView lv = (MyListView) convertView.findViewById(R.id.lv);
        dianpuname.setText(info.getSTORENAME());
        bianhao.setText("订单编号：" + info.getORDERNO());
        // GOODSMONEY is parsed and formatted to two decimals, e.g. "12.5" becomes 12.50; a null or
        // non-numeric value throws out of getView, since nothing here catches it.
        heji.setText("共" + info.getNUM() + "件商品，合计" + df.format(Double.parseDouble(info.getGOODSMONEY())) + "元");

        itemAdapter = new DingdanItemAdapter(context, info.getGOODSLIST(), dw, dh);
        lv.setAdapter(itemAdapter);
        fukuai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The disabled state set here lives only on this row's view; when the row is
                // rebuilt, its look comes again from URGESTATUS in the status chain.
                check.canyin(position);
                if (jinlai == 1) {
                    fukuai.setText("提醒过了");
                    fukuai.setEnabled(false);
                    fukuai.setBackgroundResource(R.drawable.bg_huiseyuanjiao);
                }
            }
        });
        ly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the row or any goods line (below) reports the outer order position with
                // "0"; the goods line's own index is dropped.
                check.sumjia(position, "0");
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2,
                                    long arg3) {
                check.sumjia(position, "0");
            }
        });
        // Runs after setAdapter, because the height is based on the children this adapter
        // supplies.
        UiUtil.setListViewHeightBasedOnChildren(lv);


        quxiaodingdan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 取消订单
                check.changshi(position);
            }
        });

        // Logs the pay status and the row count on each bind, before the status chain runs.
        LogUtil.log.i(info.getPAYSTATUS() + "------------------------------->"
                + list.size());
        // The branches are tried in order and only the first match applies. A paid order with
        // ORDERSTATUS 5 but SHIPPINGSTATUS 1 takes the shipping branch, not the cancelled-paid
        // one. If no branch matches, the layout defaults stay.
        if (info.getPAYSTATUS() == 0 && info.getORDERSTATUS() == 0) {  //未支付
            quxiaodingdan.setVisibility(View.VISIBLE);
        } else if (info.getPAYSTATUS() == 2 && info.getSHIPPINGSTATUS() == 0 && info.getORDERSTATUS() != 5) {  //已经支付未配送
            quxiaodingdan.setVisibility(View.VISIBLE);
            // Only the exact string "0" leaves the button live as 提醒发货; any other value, null
            // included, shows it as already reminded and disables it.
            if ("0".equals(info.getURGESTATUS())) {
                fukuai.setText("提醒发货");
            } else {
                fukuai.setText("提醒过了");
                fukuai.setEnabled(false);
                fukuai.setBackgroundResource(R.drawable.bg_huiseyuanjiao);
            }
        } else if (info.getPAYSTATUS() == 2 && info.getSHIPPINGSTATUS() == 1) {  // 配送中
            quxiaodingdan.setVisibility(View.INVISIBLE);
            fukuai.setText("配送状态");
            // While in delivery, the total switches to SUM instead of GOODSMONEY and appends
            // VERIFICATIONCODE, replacing the text set above.
            heji.setText("共" + info.getNUM() + "样商品，合计"
                    + df.format(Double.parseDouble(info.getSUM())) + "元"
                    + "(收货码:" + info.getVERIFICATIONCODE() + ")");
        } else if (info.getPAYSTATUS() == 2 && info.getORDERSTATUS() == 4) {  //配送完成未评价
            // Reached only when SHIPPINGSTATUS is neither 0 nor 1: a paid order with
            // SHIPPINGSTATUS 0 and ORDERSTATUS 4 already matched the unshipped branch, because 4
            // is not 5.
            quxiaodingdan.setVisibility(View.INVISIBLE);
            heji.setVisibility(View.INVISIBLE);
            fukuai.setText("立即评价");
        } else if (info.getORDERSTATUS() == 5 && info.getPAYSTATUS() == -1) {  //已退款
            quxiaodingdan.setVisibility(View.INVISIBLE);
            heji.setVisibility(View.INVISIBLE);
            fukuai.setText("已退款");
            fukuai.setBackgroundResource(R.drawable.bg_huiseyuanjiao);
            fukuai.setEnabled(false);
        } else if (info.getORDERSTATUS() == 5 && info.getPAYSTATUS() == 0) {  //取消的未支付
            quxiaodingdan.setVisibility(View.INVISIBLE);
            heji.setVisibility(View.INVISIBLE);
            fukuai.setText("已取消");
            fukuai.setBackgroundResource(R.drawable.bg_huiseyuanjiao);
            fukuai.setEnabled(false);
        } else if (info.getORDERSTATUS() == 5 && info.getPAYSTATUS() == 2) {  //取消的已支付
            quxiaodingdan.setVisibility(View.INVISIBLE);
            heji.setVisibility(View.INVISIBLE);
            fukuai.setText("申请售后");
            // RETURNSTATUS 1 overrides the label just set; any other value leaves the button
            // enabled as 申请售后.
            if (info.getRETURNSTATUS() == 1) {
                fukuai.setText("已完成");
                fukuai.setBackgroundResource(R.drawable.bg_huiseyuanjiao);
                fukuai.setEnabled(false);
            }
        }
        LogUtil.log.i(info.getPAYSTATUS() + "--------------1----------------->"
                + fukuai.getText());
        return convertView;
    }
}
