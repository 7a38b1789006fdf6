/*
 * Shows one row per category from a FeiLeiInfo list and highlights each row whose isCheck is true.
 * Every getView inflates a fresh row, sizes it and sets the name; a checked row gets the main
 * colour, a visible line and white backgrounds.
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
import com.garritia.smartwyuser.shop.bean.FeiLeiInfo;

import java.util.List;

/**
 * @function 分类listview的适配器
 */
public class FeiLeiAdapter extends BaseAdapterNew {

    /**
     * Held by reference; a null list gives zero rows, and getItem then returns 0 instead of an
     * item.
     */
    List<FeiLeiInfo> list;
    Context context;
    LayoutInflater inflater;
    int flag;


    public FeiLeiAdapter(Context context, List<FeiLeiInfo> list, int dw, int dh) {
        this.dh = dh;
        this.dw = dw;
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

    public void setitemBackgroundColor(int position) {
        this.flag = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeiLeiInfo info = list.get(position);
        // Because each call makes a fresh view, an unchecked row needs only its text colour set:
        // the line's visibility and the backgrounds come from the layout defaults, not from a row
        // that was checked before.
        convertView = inflater.inflate(R.layout.item_feilei, null);
        RelativeLayout ly = (RelativeLayout) convertView.findViewById(R.id.ly);
        setViewParams(ly, null, null, null, 120);

        TextView line = (TextView) convertView.findViewById(R.id.line);
        setViewParams(line, null, null, 5, null);

        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        name.setText(info.getName());

        // Selection comes only from each item's isCheck flag, so moving the highlight means
        // changing those flags in the list.
        if (info.isCheck()) {
            name.setTextColor(context.getResources().getColor(R.color.color_main_lan));
            line.setVisibility(View.VISIBLE);
            name.setBackgroundColor(context.getResources().getColor(R.color.white));
            ly.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            name.setTextColor(context.getResources().getColor(R.color.color_info_date_text));
        }


        return convertView;
    }

}
