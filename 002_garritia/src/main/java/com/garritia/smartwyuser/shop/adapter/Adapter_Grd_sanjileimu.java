/*
 * Binds SanJiLeiMuInfo records to grid cells, each showing the category name and an image
 * requested from HttpURL.PictureURL plus its LOGOIMG. Layout values are passed as fixed numbers to
 * the inherited setViewParams. The text size comes from AdaptiveUtil.getFontSize, using
 * designWidth and the screen width the constructor stores.
 */
package com.garritia.smartwyuser.shop.adapter;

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
import com.garritia.smartwyuser.shop.utils.HttpURL;

import java.util.List;

/******************************************************************************
 * 三级类目适配器
 ******************************************************************************/
public class Adapter_Grd_sanjileimu extends BaseAdapterNew {
    Context context;
    List<SanJiLeiMuInfo> list;
    LayoutInflater inflater;
    int flag;

    public Adapter_Grd_sanjileimu(Context context, List<SanJiLeiMuInfo> list, int screenWidth, int screenHight) {
        this.dw = screenWidth;
        this.dh = screenHight;
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, which keeps getView from reading it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the boxed Integer 0 instead of an item.
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list == null ? 0 : position;
    }

    public void setitemBackgroundColor(int i) {
        flag = i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SanJiLeiMuInfo sanJiLeiMuInfo = list.get(position);
        // Each call inflates item_sanjileimu_new afresh and never reads convertView.
        View view = inflater.inflate(R.layout.item_sanjileimu_new, null);
        RelativeLayout rl_item_main = (RelativeLayout) view.findViewById(R.id.rl_item_main);
        setViewParams(rl_item_main, null, null, null, 200);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        // The size is applied in pixels and is derived from a design value of 26.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
        ImageView img = (ImageView) view.findViewById(R.id.img);
        setViewParams(img, null, null, 130, 130);
        tv.setText(sanJiLeiMuInfo.getCATEGORYNAME());
        // The URL is a plain string join, so a null LOGOIMG ends up as the text null at the end of
        // it.
        imageLoad(img, HttpURL.PictureURL + sanJiLeiMuInfo.getLOGOIMG());
        return view;
    }
}
