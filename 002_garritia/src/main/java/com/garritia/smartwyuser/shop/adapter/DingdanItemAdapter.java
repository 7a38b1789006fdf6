/*
 * Binds one goods line of an order inside the nested list that DingDanDaifukuanAdapter creates per
 * order. A row view is inflated and sized only when none is recycled, and its views are kept in a
 * ListItem tag. Every call then refills the image, name, specification, quantity and prices from
 * the OrderShangpinLiebiao at that position. Prices are formatted to two decimals after a ¥ sign,
 * and the market price is struck through.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.garritia.smartwyuser.shop.bean.OrderShangpinLiebiao;
import com.garritia.smartwyuser.shop.utils.GouWuCheCheck;
import com.garritia.smartwyuser.shop.utils.HttpURL;

import java.text.DecimalFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DingdanItemAdapter extends BaseAdapterNew {

    private static Logger logger = LoggerFactory.getLogger(DingdanItemAdapter.class);

    /**
     * Held by reference; a null list gives a count of zero.
     */
    List<OrderShangpinLiebiao> list;

    LayoutInflater inflater;
    Context context;
    GouWuCheCheck gouWuCheCheck;

    public void setGouWuCheCheck(GouWuCheCheck gouWuCheCheck) {
        this.gouWuCheCheck = gouWuCheCheck;
    }

    public DingdanItemAdapter(Context context, List<OrderShangpinLiebiao> list, int dw, int dh) {
        this.dh = dh;
        this.dw = dw;
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItem listItem = null;
        // Sizing and font setup happen only in this branch, so a recycled view keeps the sizes it
        // was given when it was first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dingdan_item, null);
            listItem = new ListItem();
            listItem.rl_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_item_main);
            setViewParams(listItem.rl_item_main, null, null, 710, 250);
            listItem.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img);
            setViewParams(listItem.rl_img, 30, null, 182, 182);

            listItem.img = (ImageView) convertView.findViewById(R.id.img);
            setViewParams(listItem.img, null, null, 180, 180);

            listItem.img_frame = (ImageView) convertView.findViewById(R.id.img_frame);
            setViewParams(listItem.img_frame, null, null, 182, 182);


            listItem.rl_text_info = (RelativeLayout) convertView.findViewById(R.id.rl_text_info);
            setViewParams(listItem.rl_text_info, 30, null, 440, 180);

            listItem.rl_info_one = (RelativeLayout) convertView.findViewById(R.id.rl_info_one);
            setViewParams(listItem.rl_info_one, null, null, null, 50);
            listItem.name = (TextView) convertView.findViewById(R.id.name);
            listItem.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
            setViewParams(listItem.name, null, null, 220, null);

            listItem.zhehoujia = (TextView) convertView.findViewById(R.id.zhehoujia);
            listItem.zhehoujia.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));


            listItem.rl_info_two = (RelativeLayout) convertView.findViewById(R.id.rl_info_two);
            setViewParams(listItem.rl_info_two, null, null, null, 35);

            listItem.guige = (TextView) convertView.findViewById(R.id.guige);
            listItem.guige.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));


            listItem.yuanjia = (TextView) convertView.findViewById(R.id.yuanjia);
            listItem.yuanjia.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));

            listItem.rl_info_three = (RelativeLayout) convertView.findViewById(R.id.rl_info_three);
            setViewParams(listItem.rl_info_three, null, null, null, 38);


            // The ListItem tag is what lets the else branch skip the findViewById lookups.
            convertView.setTag(listItem);
        } else {
            listItem = (DingdanItemAdapter.ListItem) convertView.getTag();
        }
        OrderShangpinLiebiao info = list.get(position);

        // shuliang is not part of ListItem, so it is looked up and its font size set on every
        // bind, whether the view is recycled or not.
        TextView shuliang = (TextView) convertView.findViewById(R.id.shuliang);
        shuliang.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));

        // Any exception, such as a non-numeric price, is logged and ends the bind early; the
        // fields after the failing step keep the text of whatever row the view showed before.
        try {
            // The image address is HttpURL.PictureURL with LOGOIMG appended as it is.
            imageLoad(listItem.img, HttpURL.PictureURL + info.getLOGOIMG());
            listItem.name.setText(info.getGOODSNAME());
            listItem.guige.setText(info.getSPECIFICATIONS());
            // An AMOUNT of 3 shows as x3.
            shuliang.setText("x" + info.getAMOUNT());
            DecimalFormat df = new DecimalFormat("0.00");
            // A null price clears the view's text, so no text from a recycled row remains.
            if (info.getPRICE() != null) {
                // A PRICE of "9.9" shows as ¥9.90.
                listItem.zhehoujia.setText("¥" + df.format(Double.parseDouble(info.getPRICE())));
            } else {
                listItem.zhehoujia.setText("");
            }
            if (info.getMARKETPRICE() != null) {
                listItem.yuanjia.setText("¥" + df.format(Double.parseDouble(info.getMARKETPRICE())));
            } else {
                listItem.yuanjia.setText("");
            }
            // The strike-through bit is OR'd into the existing paint flags, so repeating it on a
            // recycled view has no further effect.
            listItem.yuanjia.getPaint().setFlags(listItem.yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return convertView;
    }

    /**
     * Holder kept in the row's tag; its fields are filled once, in the inflate branch of getView.
     */
    class ListItem {
        public RelativeLayout rl_img;
        public RelativeLayout rl_text_info;
        public RelativeLayout rl_info_one;
        public RelativeLayout rl_info_two;
        public RelativeLayout rl_info_three;
        public RelativeLayout rl_item_main;
        public TextView name;
        public TextView zhehoujia;
        public TextView guige;
        public TextView yuanjia;
        public ImageView img;
        public ImageView img_frame;

    }
}
