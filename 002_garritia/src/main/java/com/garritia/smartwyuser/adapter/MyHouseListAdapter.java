/*
 * Shows the user's houses as rows with an area name, a room name and a fixed owner badge. Rows
 * stay empty until setDatas hands over a list. getView inflates and sizes a row only when no
 * recycled view is given, caching its views in a ListItem tag, then fills the texts for the
 * position. Sizes are design values passed to the inherited setViewParams, and font sizes are
 * scaled by AdaptiveUtil.getFontSize with designWidth and dw.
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
import com.garritia.smartwylib.pojo.json.AreaInfoJson;
import com.garritia.smartwyuser.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 我的房屋列表适配器
 *
 */
public class MyHouseListAdapter extends BaseAdapterNew {

    private static Logger logger = LoggerFactory
            .getLogger(MyHouseListAdapter.class);

    // 上下文对象
    private Context context = null;
    private List<AreaInfoJson> datas = null;

    /**
     * 构造函数
     */
    public MyHouseListAdapter(Context context,  int dw, int dh) {
        this.context = context;
        //数据缩放系数初始化
        this.dw = dw;
        this.dh = dh;
    }

    @Override
    public int getCount() {
        // Null-safe, so the list can be attached before any data arrives.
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
        // Lookups and sizing run only for a newly inflated row; recycled rows reuse the holder
        // from their tag.
        if (view == null) {
            view = View.inflate(context, R.layout.my_house_item_layout, null);
            listItem = new ListItem();

            listItem.rl_type_item_main = (RelativeLayout)view.findViewById(R.id.rl_type_item_main);
            setViewParams(listItem.rl_type_item_main, null, null, null, 170);


            listItem.iv_icon = (ImageView)view.findViewById(R.id.iv_icon);
            setViewParams(listItem.iv_icon, 30, null, 52, 52);

            listItem.tv_title = (TextView)view.findViewById(R.id.tv_title);
            listItem.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
            setViewParams(listItem.tv_title, 30, null, null, null);

            listItem.tv_text = (TextView)view.findViewById(R.id.tv_text);
            listItem.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
            setViewParams(listItem.tv_text, 30, 10, null, null);

            listItem.tv_value = (TextView)view.findViewById(R.id.tv_value);
            listItem.tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
            setViewParams(listItem.tv_value, 590, null, 95, 45);

            listItem.iv_right_arrows = (ImageView)view.findViewById(R.id.iv_right_arrows);
            setViewParams(listItem.iv_right_arrows, 30, null, 9, 18);

            view.setTag(listItem);
        } else {
            listItem = (ListItem) view.getTag();
        }
        // Binding is guarded apart from view setup: an error for one row is logged, and the row
        // keeps whatever text it had before the failing step.
        try {
            AreaInfoJson typeInfo = datas.get(position);

            listItem.tv_text.setText(typeInfo.getDisplay_room_name());
            listItem.tv_title.setText(typeInfo.getArea_name());
            // The badge text and its blue shape are the same for every row and are not taken from
            // the item.
            listItem.tv_value.setText("业主");
            listItem.tv_value.setBackgroundResource(R.drawable.shape_blue_button);

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return view;
    }

    class ListItem {
        public RelativeLayout rl_type_item_main;
        public ImageView iv_icon;
        public TextView tv_title;
        public TextView tv_text;
        public TextView tv_value;
        public ImageView iv_right_arrows;
    }

    public List<AreaInfoJson> getDatas() {
        return datas;
    }

    /**
     * Holds the argument itself, not a copy, so later changes to that list show up in the rows
     * when they are next bound.
     */
    public void setDatas(List<AreaInfoJson> datas) {
        this.datas = datas;
    }
}
