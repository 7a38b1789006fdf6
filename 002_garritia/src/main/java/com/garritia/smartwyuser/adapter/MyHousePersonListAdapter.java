/*
 * Lists the people linked to a house, each row showing a name, a phone number and a relation
 * badge. Rows stay empty until setDatas. getView inflates and sizes a row only when no recycled
 * view is offered, caches its views in a ListItem tag, then writes the three texts for the
 * position. Sizes are design values passed to the inherited setViewParams, with fonts scaled from
 * designWidth and dw.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwylib.pojo.jsonstaff.HousePersonnelJson;
import com.garritia.smartwyuser.R;

import java.util.List;

/**
 * 我的房屋人员列表
 *
 */
public class MyHousePersonListAdapter extends BaseAdapterNew {

    // 上下文对象
    private Context context = null;
    private List<HousePersonnelJson> datas = null;

    /**
     * 构造函数
     */
    public MyHousePersonListAdapter(Context context,  int dw, int dh) {
        this.context = context;
        //数据缩放系数初始化
        this.dw = dw;
        this.dh = dh;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ListItem listItem;
        // Lookup and sizing happen once per inflated row; later binds reuse the holder from the
        // tag.
        if (view == null) {
            view = View.inflate(context, R.layout.my_house_person_item_layout, null);
            listItem = new ListItem();

            listItem.rl_type_item_main = (RelativeLayout)view.findViewById(R.id.rl_type_item_main);
            setViewParams(listItem.rl_type_item_main, null, null, null, 150);

            listItem.iv_icon = (ImageView)view.findViewById(R.id.iv_icon);
            setViewParams(listItem.iv_icon, 30, null, 52, 52);

            listItem.tv_text = (TextView)view.findViewById(R.id.tv_text);
            listItem.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
            setViewParams(listItem.tv_text, 30, null, null, null);

            listItem.tv_phone = (TextView)view.findViewById(R.id.tv_phone);
            listItem.tv_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
            setViewParams(listItem.tv_phone, 30, 10, null, null);

            listItem.tv_value = (TextView)view.findViewById(R.id.tv_value);
            listItem.tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
            setViewParams(listItem.tv_value, 590, null, 95, 45);

            listItem.iv_right_arrows = (ImageView)view.findViewById(R.id.iv_right_arrows);
            setViewParams(listItem.iv_right_arrows, 30, null, 16, 32);

            view.setTag(listItem);
        } else {
            listItem = (ListItem) view.getTag();
        }
        // A failure while binding one row goes to standard error through printStackTrace rather
        // than a logger, and the row keeps its earlier text.
        try {
            HousePersonnelJson typeInfo = datas.get(position);

            listItem.tv_text.setText(typeInfo.getUser_name());
            listItem.tv_phone.setText(typeInfo.getPhone());
            // Unlike the house list's fixed badge, the text here is the relation from the record;
            // the blue shape is the same for every row.
            listItem.tv_value.setText(typeInfo.getRelation());
            listItem.tv_value.setBackgroundResource(R.drawable.shape_blue_button);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * View holder for one row, attached as the view's tag.
     */
    class ListItem {
        public RelativeLayout rl_type_item_main;
        public ImageView iv_icon;
        public TextView tv_text;
        public TextView tv_phone;
        public TextView tv_value;
        public ImageView iv_right_arrows;
    }


    public List<HousePersonnelJson> getDatas() {
        return datas;
    }

    /**
     * Stores the caller's list by reference; getCount then follows that list's size.
     */
    public void setDatas(List<HousePersonnelJson> datas) {
        this.datas = datas;
    }
}
