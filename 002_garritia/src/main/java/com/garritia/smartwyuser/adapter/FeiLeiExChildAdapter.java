/*
 * Supplies rows for a ListView of SanJiLeiMuInfo entries. Each row shows the entry's CATEGORYNAME
 * with a dot icon and a background that mark whether its position equals curSelectIndex.
 * FeiLeiExGroupAdapter creates one of these for each expanded group and sets curSelectIndex and
 * the list before it attaches the adapter.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.SanJiLeiMuInfo;

import java.util.ArrayList;
import java.util.List;

public class FeiLeiExChildAdapter extends BaseAdapterNew {
    private Context context = null;
    private List<SanJiLeiMuInfo> list = new ArrayList<SanJiLeiMuInfo>();
    /**
     * Position of the highlighted row. It defaults to 0, so the first row is marked until a caller
     * sets another value. A value outside the list marks no row.
     */
    private int curSelectIndex = 0;

    public FeiLeiExChildAdapter(Context context, int dw, int dh) {
        this.context = context;
        this.dw = dw;
        this.dh = dh;
    }

    @Override
    public int getCount() {
        // setList may store null. A null list reports zero rows, so getView is never asked for
        // one.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int childPosition, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not read, so each returned view
        // carries only the styling applied below.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_feilei_child, null, false);

        RelativeLayout ly = (RelativeLayout) convertView.findViewById(R.id.ly);
        setViewParams(ly, null, null, null, 120);

        ImageView iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
        setViewParams(iv_dot, 20, null, 48, 48);

        TextView tvTitle = (TextView) convertView.findViewById(R.id.name);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));

        SanJiLeiMuInfo sanJiErJiLeiMuInfo = this.list.get(childPosition);
        tvTitle.setText(sanJiErJiLeiMuInfo.getCATEGORYNAME());

        // With three entries and curSelectIndex 1, row 1 gets the color_head_bg text colour, the
        // select icon and a white background. Rows 0 and 2 get color_black_70 text, the unselect
        // icon and a transparent background.
        if (curSelectIndex == childPosition) {
            tvTitle.setTextColor(context.getResources().getColor(R.color.color_head_bg));
            iv_dot.setBackgroundResource(R.drawable.img_shop_select_icon);
            ly.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            tvTitle.setTextColor(context.getResources().getColor(R.color.color_black_70));
            iv_dot.setBackgroundResource(R.drawable.img_shop_unselect_icon);
            ly.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }

        return convertView;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<SanJiLeiMuInfo> getList() {
        return list;
    }

    public void setList(List<SanJiLeiMuInfo> list) {
        this.list = list;
    }

    public int getCurSelectIndex() {
        return curSelectIndex;
    }

    /**
     * Takes effect only when rows are next bound, because the setter does not call
     * notifyDataSetChanged.
     */
    public void setCurSelectIndex(int curSelectIndex) {
        this.curSelectIndex = curSelectIndex;
    }
}
