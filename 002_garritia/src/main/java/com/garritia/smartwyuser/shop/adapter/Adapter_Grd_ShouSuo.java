/*
 * Grid adapter that shows each search word in the caller's list as one text cell, with the font
 * scaled to the screen width. Count, item and id are read straight from that list, so a null list
 * gives an empty grid. getView inflates a new cell for each position.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;

import java.util.List;

/******************************************************************************
 * 搜索界面最近搜索的适配器
 ******************************************************************************/
public class Adapter_Grd_ShouSuo extends BaseAdapterNew {
    Context context;
    /**
     * The caller's own list of search words (Strings); it is shown as is, so the caller changes it
     * and then calls notifyDataSetChanged.
     */
    List list;
    LayoutInflater inflater;

    public Adapter_Grd_ShouSuo(Context context, List list, int screenWidth, int screenHight) {
        this.context = context;
        this.list = list;
        // dw and dh are fields inherited from BaseAdapterNew; getView uses dw to scale the font.
        this.dw = screenWidth;
        this.dh = screenHight;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the Integer 0 rather than null.
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new cell.
        View view = inflater.inflate(R.layout.item_grd_shousuo, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_item_grd_shousuo);
        // The font is 26 design-width units scaled to the screen width dw and applied in pixels.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
        tv.setText(String.valueOf(list.get(position)));
        return view;
    }
}
