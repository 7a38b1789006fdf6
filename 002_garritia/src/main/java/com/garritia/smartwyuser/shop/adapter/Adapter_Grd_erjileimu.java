/*
 * Binds a list of ErJiLeiMuInfo records to grid cells, each showing the record's CATEGORYNAME and
 * an image requested from HttpURL.PictureURL joined with its LOGOIMG. The constructor keeps the
 * list and stores the screen sizes in the inherited dw and dh fields. getView then reads dw
 * together with designWidth to size the text, so the constructor must have run before any cell is
 * drawn.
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
import com.garritia.smartwyuser.shop.bean.ErJiLeiMuInfo;
import com.garritia.smartwyuser.shop.utils.HttpURL;

import java.util.List;

/******************************************************************************
 * 二级类目适配器
 ******************************************************************************/
public class Adapter_Grd_erjileimu extends BaseAdapterNew {
    Context context;
    List<ErJiLeiMuInfo> list;
    LayoutInflater inflater;
    int flag;

    public Adapter_Grd_erjileimu(Context context, List<ErJiLeiMuInfo> list, int screenWidth, int screenHight) {
        this.dw = screenWidth;
        this.dh = screenHight;
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid, so getView is never asked for a cell and never touches
        // the null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the boxed Integer 0 rather than an ErJiLeiMuInfo.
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
        final ErJiLeiMuInfo info = list.get(position);
        // A new cell is inflated on every call and convertView is ignored, so nothing from an
        // earlier cell carries over.
        View view = inflater.inflate(R.layout.item_sanjileimu, null);
        RelativeLayout rl_item_main = (RelativeLayout) view.findViewById(R.id.rl_item_main);
        setViewParams(rl_item_main, null, null, null, 160);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        setViewParams(img, null, null, 87, 87);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        // The size is applied in pixels: the design value 28 goes through AdaptiveUtil.getFontSize
        // with designWidth and dw.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(tv, null, 10, null, null);
        tv.setText(info.getCATEGORYNAME());

        imageLoad(img, HttpURL.PictureURL + info.getLOGOIMG());
        return view;
    }
}
