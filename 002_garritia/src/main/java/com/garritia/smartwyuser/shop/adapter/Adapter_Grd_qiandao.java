/*
 * Lays out one month of sign-in days as a seven-column grid. The constructor reads the week field
 * of the first day as a count of leading empty cells. getCount rounds that offset plus the day
 * count up to whole weeks. getView shifts each position back by the offset to find its day and
 * colours the cell by that day's isSignIn value.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.QianDaoDayInfo;

import java.util.List;

/******************************************************************************
 * 签到界面每月的日期适配器
 ******************************************************************************/
public class Adapter_Grd_qiandao extends BaseAdapterNew {
    private Context context;
    List<QianDaoDayInfo> list;
    LayoutInflater inflater;
    int flag;

    public Adapter_Grd_qiandao(Context context, List<QianDaoDayInfo> list, int screenWidth, int screenHight) {
        this.context = context;
        this.dw = screenWidth;
        this.dh = screenHight;
        this.list = list;
        flag = 0;
        if (list != null) {
            // Requires at least one entry whose week is a numeric string; an empty list or a
            // non-numeric value throws here.
            String string = list.get(0).getWeek();
            flag = Integer.parseInt(string);
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Example: 30 days with offset 3 give (30 + 3) / 7 * 7 + 7 = 35 cells. When size plus
        // offset is already a multiple of seven, e.g. 28 and 0, the result is still 35, adding one
        // whole blank week.
        return list == null ? 0 : (list.size() + flag) / 7 * 7 + 7;
    }

    @Override
    public Object getItem(int position) {
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_grd_qiandao, null);
        RelativeLayout rl_item_main = (RelativeLayout) view.findViewById(R.id.rl_item_main);
        setViewParams(rl_item_main, null, null, 87, 86);
        TextView day = (TextView) view.findViewById(R.id.day);
        day.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        setViewParams(day, 5, 5, null, null);
        // Cells before the offset and after the last day keep the layout's defaults and get no
        // text.
        if (position >= flag && position < list.size() + flag) {
            QianDaoDayInfo info = list.get(position - flag);
            day.setText(info.getDAYS());
            // Only the exact string "0" takes the not-signed background; any other value,
            // including null, gets the select_qiandao background and white text.
            if ("0".equals(info.getIsSignIn())) {
                rl_item_main.setBackgroundResource(R.drawable.selected_qiandao_no);
            } else {
                rl_item_main.setBackgroundResource(R.drawable.select_qiandao);
                day.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
        return view;
    }
}
