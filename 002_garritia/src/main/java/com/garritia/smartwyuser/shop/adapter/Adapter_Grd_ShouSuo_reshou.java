package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.ReShouInfo;

import java.util.List;

/******************************************************************************
 * 搜索界面热门搜索的适配器: the recent-search grid over the hot keywords
 ******************************************************************************/
public class Adapter_Grd_ShouSuo_reshou extends Adapter_Grd_ShouSuo {

    public Adapter_Grd_ShouSuo_reshou(Context context, List<ReShouInfo> list) {
        super(context, list, 0, 0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // No screen size is passed in, so the text keeps the layout's size.
        View view = inflater.inflate(R.layout.item_grd_shousuo, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_item_grd_shousuo);
        tv.setText(((ReShouInfo) list.get(position)).getKEYWORD());
        return view;
    }
}
