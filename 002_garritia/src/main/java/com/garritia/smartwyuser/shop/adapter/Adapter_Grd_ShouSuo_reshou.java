package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.ReShouInfo;

import java.util.List;

/******************************************************************************
 * 搜索界面热门搜索的适配器
 ******************************************************************************/
public class Adapter_Grd_ShouSuo_reshou extends BaseAdapterNew {
    Context context;
    List<ReShouInfo> list;
    LayoutInflater inflater;

    public Adapter_Grd_ShouSuo_reshou(Context context, List<ReShouInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        // No screen size is passed in, so the text keeps the layout's size.
        View view = inflater.inflate(R.layout.item_grd_shousuo, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_item_grd_shousuo);
        tv.setText(list.get(position).getKEYWORD());
        return view;
    }
}
