/*
 * Lists second-level categories, each row showing the category name above a MyGridView of the
 * third-level categories in its THIRDLIST. Each getView inflates a fresh row, builds a new
 * Adapter_Grd_sanjileimu for that row's grid, and wires the grid's item clicks to open
 * SearchActivity for the tapped third-level category. The category list can be read or replaced
 * through getList and setList.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.activity.SearchActivity;
import com.garritia.smartwyuser.shop.bean.SanJiErJiLeiMuInfo;
import com.garritia.smartwyuser.shop.view.MyGridView;

import java.util.List;

public class FeiLeiAllAdapter extends BaseAdapterNew {

    List<SanJiErJiLeiMuInfo> list;
    Context context;
    LayoutInflater inflater;
    /**
     * Overwritten for every row built, so it refers only to the grid adapter of the last row.
     */
    Adapter_Grd_sanjileimu adapter_grd_sanjileimu;
    int flag;


    public FeiLeiAllAdapter(Context context, List<SanJiErJiLeiMuInfo> list, int dw, int dh) {
        this.dw = dw;
        this.dh = dh;
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public List<SanJiErJiLeiMuInfo> getList() {
        return list;
    }

    /**
     * Only swaps the reference; the adapter is not notified here, so rows already on screen stay
     * as they are until the list is redrawn.
     */
    public void setList(List<SanJiErJiLeiMuInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the boxed 0 rather than an item.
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
        final SanJiErJiLeiMuInfo info = list.get(position);

        convertView = inflater.inflate(R.layout.item_erjisanjileimu, null);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_item_main);

        RelativeLayout rl_head_info = (RelativeLayout) convertView.findViewById(R.id.rl_head_info);
        setViewParams(rl_head_info, null, null, 280, 100);
        TextView tv_line_left = (TextView) convertView.findViewById(R.id.tv_line_left);
        setViewParams(tv_line_left, null, null, 50, null);
        TextView tv_line_right = (TextView) convertView.findViewById(R.id.tv_line_right);
        setViewParams(tv_line_right, null, null, 50, null);

        TextView erjileimu = (TextView) convertView.findViewById(R.id.erjileimu);
        erjileimu.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));


        MyGridView grd = (MyGridView) convertView.findViewById(R.id.grd);


        erjileimu.setText(info.getCATEGORYNAME());

        // The grid's adapter and the click handler below both read this row's THIRDLIST, so a grid
        // position indexes the same entry in both.
        adapter_grd_sanjileimu = new Adapter_Grd_sanjileimu(context, info.getTHIRDLIST(), dw, dh);
        grd.setAdapter(adapter_grd_sanjileimu);
        grd.setOnItemClickListener((AdapterView.OnItemClickListener) new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2,
                                    long arg3) {

                Intent it = new Intent(context, SearchActivity.class);
                // arg2 is the tapped grid position; info is the final row item captured when this
                // row was built.
                String s = info.getTHIRDLIST().get(arg2).getCATEGORY_ID();
                it.putExtra("id3", s);
                it.putExtra("name", info.getTHIRDLIST().get(arg2).getCATEGORYNAME());
                // The extras passed are id3 with the CATEGORY_ID, name, the fixed oneyid marker,
                // and tuangou only when CATEGORYTYPE is exactly "3".
                it.putExtra("oneyid", "oneyid");
                if ("3".equals(info.getCATEGORYTYPE())) {
                    it.putExtra("tuangou", "tuangou");
                }
                context.startActivity(it);
            }
        });

        return convertView;
    }

}
