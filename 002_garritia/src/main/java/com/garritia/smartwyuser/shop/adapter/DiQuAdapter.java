/*
 * Lists DiQuInfo area names as plain text rows and highlights the row whose position equals flag
 * with the colormain background and white text. flag starts at 0, so the first row stays
 * highlighted until setitemBackgroundColor picks another.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.DiQuInfo;

import java.util.List;

/******************************************************************************
 * 地区弹出框的地区适配器
 ******************************************************************************/
public class DiQuAdapter extends BaseAdapter {
    Context context;
    List<DiQuInfo> list;
    LayoutInflater inflater;
    int flag;

    public DiQuAdapter(Context context, List<DiQuInfo> list) {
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
        // A null list makes this return the boxed Integer 0.
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list == null ? 0 : position;
    }

    public void setitemBackgroundColor(int i) {
        // Only stores the index. Rows already drawn change only when the list view rebuilds them,
        // for example after the caller calls notifyDataSetChanged.
        flag = i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DiQuInfo info = list.get(position);
        View view = inflater.inflate(R.layout.item_grd_shousuo, null);
        Vinfo vinfo = new Vinfo();
        vinfo.tv = (TextView) view.findViewById(R.id.tv_item_grd_shousuo);
        vinfo.tv.setText(info.getAREANAME());
        // A negative index, or one past the last row, highlights no row.
        if (position == flag) {
            vinfo.tv.setBackgroundColor(context.getResources().getColor(R.color.colormain));
            vinfo.tv.setTextColor(context.getResources().getColor(R.color.white));
        }
        return view;
    }

    class Vinfo {
        TextView tv;
    }
}
