/*
 * Renders parcel tracking rows: carrier name, latest trace, update time, a carrier icon, a
 * carrier-and-code line, and a status label whose colour, border shape and two arrow tints follow
 * the delivery status. The list is empty until setDatas. getView inflates and sizes a row's twelve
 * holder views only when no recycled view is given, stores them as a ListItem tag, then rebinds
 * the fields for the position. Because recycled rows carry earlier values, texts are set or
 * cleared on each bind. setDatas empties the previous list before switching to the argument.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.pojo.LogisticsInfoJson;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyLogisticsListAdapter extends BaseAdapterNew {

    private static Logger logger = LoggerFactory
            .getLogger(MyLogisticsListAdapter.class);

    // 上下文对象
    private Context context = null;
    /**
     * Null until setDatas; it is the caller's own list, since setDatas keeps the argument itself.
     */
    private List<LogisticsInfoJson> datas = null;

    /**
     * 构造函数
     */
    public MyLogisticsListAdapter(Context context,  int dw, int dh) {
        this.context = context;
        //数据缩放系数初始化
        this.dw = dw;
        this.dh = dh;
    }

    @Override
    public int getCount() {
        // Returns 0 while no list has been set, and also after setDatas(null).
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ListItem listItem;
        // Runs once per inflated row: it finds each child, passes its design numbers to the
        // inherited setViewParams and scales fonts with AdaptiveUtil.getFontSize from 28 for the
        // title and 25 for the other texts, using designWidth and dw. Recycled rows skip all of
        // this.
        if (view == null) {
            view = View.inflate(context, R.layout.my_logistics_item_layout, null);
            listItem = new ListItem();

            listItem.rl_item_main = (RelativeLayout)view.findViewById(R.id.rl_item_main);
            setViewParams(listItem.rl_item_main,null,null,null, 270);

            listItem.rl_type_item_main = (RelativeLayout)view.findViewById(R.id.rl_type_item_main);
            setViewParams(listItem.rl_type_item_main, null, null, 740, 230);

            listItem.tv_info_str = (TextView)view.findViewById(R.id.tv_info_str);
            listItem.tv_info_str.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
            setViewParams(listItem.tv_info_str, 30, 10, null, null);

            listItem.tv_status = (TextView)view.findViewById(R.id.tv_status);
            listItem.tv_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
            setViewParams(listItem.tv_status, 540, 10, 110, null);

            listItem.rl_center = (RelativeLayout)view.findViewById(R.id.rl_center);
            setViewParams(listItem.rl_center, null, 10, null, null);

            listItem.iv_icon = (ImageView)view.findViewById(R.id.iv_icon);
            setViewParams(listItem.iv_icon, 30, null, 64, 64);

            listItem.tv_title = (TextView)view.findViewById(R.id.tv_title);
            listItem.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
            setViewParams(listItem.tv_title, 30, null, null, null);


            listItem.tv_text = (TextView)view.findViewById(R.id.tv_text);
            listItem.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
            setViewParams(listItem.tv_text, 30, 10, 500, null);

            listItem.tv_time = (TextView)view.findViewById(R.id.tv_time);
            listItem.tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
            setViewParams(listItem.tv_time, 30, 10, null, null);


            listItem.rl_border = (RelativeLayout)view.findViewById(R.id.rl_border);
            setViewParams(listItem.rl_border,null,null,15,null);

            // The two small arrow pieces get their colour at bind time from the status switch, not
            // here.
            listItem.iv_right_arrows_top = (ImageView)view.findViewById(R.id.iv_right_arrows_top);
            setViewParams(listItem.iv_right_arrows_top, null, null, 8, 8);

            listItem.iv_right_arrows_bottom = (ImageView)view.findViewById(R.id.iv_right_arrows_bottom);
            setViewParams(listItem.iv_right_arrows_bottom, null, null, 8, 8);




            view.setTag(listItem);
        } else {
            listItem = (ListItem) view.getTag();
        }
        // View lookup sits outside the try, so only binding errors are caught; they are logged,
        // and the row keeps what it showed before the failing step.
        try {
            // An out-of-range position or a null list throws here; the error is caught below and
            // the row is left unchanged.
            LogisticsInfoJson typeInfo = datas.get(position);
            // Title, trace and time are set only when not blank. A blank value clears the text.
            if(!StringUtils.isBlank(typeInfo.getShipper_name())){
                listItem.tv_title.setText(typeInfo.getShipper_name());
            } else {
                listItem.tv_title.setText("");
            }

            if(!StringUtils.isBlank(typeInfo.getLast_trace())){
                listItem.tv_text.setText(typeInfo.getLast_trace());
            } else {
                listItem.tv_text.setText("");
            }

            if(!StringUtils.isBlank(typeInfo.getUpdate_time())){
                listItem.tv_time.setText(typeInfo.getUpdate_time());
            } else {
                listItem.tv_time.setText("");
            }

            // The icon comes from the carrier name through LogisticsInfoJson.getLogisticsIcon and
            // is set as a background on every bind, so a reused row takes the icon of its new
            // carrier.
            listItem.iv_icon.setBackgroundResource(LogisticsInfoJson.getLogisticsIcon(typeInfo.getShipper_name()));
            // Joined with a full-width colon and not checked for blanks: carrier X with code 123
            // gives X：123, and string concatenation prints a null part as null.
            listItem.tv_info_str.setText(typeInfo.getShipper_name()+"："+typeInfo.getExpress_code());

            // Statuses 0 to 4 map to no trace, collected, in transit, signed and problem parcel.
            // Each case sets the label, its colour, the border shape and both arrow colours, so
            // they always match. Any other value empties the label and leaves the colour, border
            // and arrows as the recycled row showed them.
            switch (typeInfo.getExpress_status()) {
                // Colours are read from resources on each bind through
                // context.getResources().getColor.
                case 0:
                    listItem.tv_status.setText("无轨迹");
                    listItem.tv_status.setTextColor(context.getResources().getColor(R.color.color_logistics_status_zero));
                    listItem.rl_border.setBackgroundResource(R.drawable.shape_logistics_status_zero);

                    listItem.iv_right_arrows_top.setBackgroundColor(context.getResources().getColor(R.color.color_logistics_status_zero));
                    listItem.iv_right_arrows_bottom.setBackgroundColor(context.getResources().getColor(R.color.color_logistics_status_zero));
                    break;
                case 1:
                    listItem.tv_status.setText("已揽收");
                    listItem.tv_status.setTextColor(context.getResources().getColor(R.color.color_logistics_status_one));
                    listItem.rl_border.setBackgroundResource(R.drawable.shape_logistics_status_one);

                    listItem.iv_right_arrows_top.setBackgroundColor(context.getResources().getColor(R.color.color_logistics_status_one));
                    listItem.iv_right_arrows_bottom.setBackgroundColor(context.getResources().getColor(R.color.color_logistics_status_one));
                    break;
                case 2:
                    listItem.tv_status.setText("在途中");
                    listItem.tv_status.setTextColor(context.getResources().getColor(R.color.color_logistics_status_two));
                    listItem.rl_border.setBackgroundResource(R.drawable.shape_logistics_status_two);

                    listItem.iv_right_arrows_top.setBackgroundColor(context.getResources().getColor(R.color.color_logistics_status_two));
                    listItem.iv_right_arrows_bottom.setBackgroundColor(context.getResources().getColor(R.color.color_logistics_status_two));
                    break;
                case 3:
                    listItem.tv_status.setText("签收");
                    listItem.tv_status.setTextColor(context.getResources().getColor(R.color.color_logistics_status_three));
                    listItem.rl_border.setBackgroundResource(R.drawable.shape_logistics_status_three);

                    listItem.iv_right_arrows_top.setBackgroundColor(context.getResources().getColor(R.color.color_logistics_status_three));
                    listItem.iv_right_arrows_bottom.setBackgroundColor(context.getResources().getColor(R.color.color_logistics_status_three));
                    break;
                case 4:
                    listItem.tv_status.setText("问题件");
                    listItem.tv_status.setTextColor(context.getResources().getColor(R.color.color_logistics_status_four));
                    listItem.rl_border.setBackgroundResource(R.drawable.shape_logistics_status_four);

                    listItem.iv_right_arrows_top.setBackgroundColor(context.getResources().getColor(R.color.color_logistics_status_four));
                    listItem.iv_right_arrows_bottom.setBackgroundColor(context.getResources().getColor(R.color.color_logistics_status_four));
                    break;
                default:
                    listItem.tv_status.setText("");
                    break;
            }




        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return view;
    }

    /**
     * Holder attached as the row tag; its fields are assigned once at inflate time and read on
     * every bind.
     */
    class ListItem {
        public RelativeLayout rl_item_main;
        public RelativeLayout rl_type_item_main;
        public RelativeLayout rl_center;
        public TextView tv_status;
        public TextView tv_title;
        public TextView tv_text;
        public TextView tv_time;
        public TextView tv_info_str;
        public ImageView iv_icon;
        public RelativeLayout rl_border;
        public ImageView iv_right_arrows_top;
        public ImageView iv_right_arrows_bottom;
    }

    /**
     * Returns the held list itself, so edits made through it change what the rows show.
     */
    public List<LogisticsInfoJson> getDatas() {
        return datas;
    }

    /**
     * The list held before, unless it is the argument itself, is emptied, then replaced by the
     * argument itself rather than a copy. A
     * caller still holding the old list sees it empty.
     */
    public void setDatas(List<LogisticsInfoJson> datas) {
        // The identity check stops a call that passes the list already held from emptying that
        // very list before storing it back.
        if (this.datas != null && this.datas != datas) {
            this.datas.clear();
        }
        this.datas = datas;
    }
}
