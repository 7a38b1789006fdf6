/*
 * Shows the user's addresses as rows with consignee, phone, full address, a default checkbox, and
 * edit and delete buttons. Editing starts TianJiaXinDiZhiActivity with the row's UserAddeessInfo
 * under the extra "info". Checking the checkbox or pressing delete reports the row position to the
 * GouWuCheCheck set through setGouWuCheCheck. The adapter itself never changes the list or any
 * default flag.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.activity.TianJiaXinDiZhiActivity;
import com.garritia.smartwyuser.shop.bean.UserAddeessInfo;
import com.garritia.smartwyuser.shop.utils.GouWuCheCheck;

import java.util.List;

/******************************************************************************
 * 地址管理适配器
 ******************************************************************************/
public class DiZhiGuanLiAdapter extends BaseAdapterNew {

    /**
     * Must be set through setGouWuCheCheck before a user checks a box or taps delete, because both
     * listeners call it without a null check.
     */
    GouWuCheCheck checkordel;
    Context context;
    List<UserAddeessInfo> list;
    LayoutInflater inflater;

    /**
     * The GouWuCheCheck is not taken here, so a freshly built adapter has a null callback.
     */
    public DiZhiGuanLiAdapter(Context context, List<UserAddeessInfo> list, int screenWidth, int screenHight) {
        this.dw = screenWidth;
        this.dh = screenHight;

        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public void setGouWuCheCheck(GouWuCheCheck gouWuCheCheck) {
        this.checkordel = gouWuCheCheck;
    }

    @Override
    public Object getItem(int position) {

        // Assumes list is non-null and position is within range.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call. The ListItem holder is stored as the tag, but
        // convertView is never read, so each row gets fresh listeners bound to its own position
        // and info.
        View itemView = inflater.inflate(R.layout.item_dizhi, null);

        ListItem listItem = new ListItem();

        listItem.rl_item_main = (RelativeLayout) itemView.findViewById(R.id.rl_item_main);
        setViewParams(listItem.rl_item_main, null, null, null, 210);

        ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        setViewParams(iv_icon, 30, null, 64, 64);

        listItem.rl_content = (RelativeLayout) itemView.findViewById(R.id.rl_content);
        setViewParams(listItem.rl_content, 10, null, 730, 190);

        listItem.name = (TextView) itemView.findViewById(R.id.name);
        listItem.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(listItem.name, 30, 5, 300, null);

        listItem.tel = (TextView) itemView.findViewById(R.id.tel);
        listItem.tel.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(listItem.tel, 430, null, 300, null);

        listItem.addr = (TextView) itemView.findViewById(R.id.addr);
        listItem.addr.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(listItem.addr, 30, 15, null, null);

        listItem.rl_bottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
        setViewParams(listItem.rl_bottom, 30, null, null, 70);

        listItem.checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
        listItem.checkbox.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));

        listItem.rl_edit = (RelativeLayout) itemView.findViewById(R.id.rl_edit);
        setViewParams(listItem.rl_edit, 370, null, null, null);

        listItem.iv_edit = (ImageView) itemView.findViewById(R.id.iv_edit);
        setViewParams(listItem.iv_edit, null, null, 32, 34);

        listItem.bianji = (TextView) itemView.findViewById(R.id.bianji);
        listItem.bianji.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(listItem.bianji, 5, null, null, null);

        listItem.rl_del = (RelativeLayout) itemView.findViewById(R.id.rl_del);
        setViewParams(listItem.rl_del, 30, null, null, null);

        listItem.iv_del = (ImageView) itemView.findViewById(R.id.iv_del);
        setViewParams(listItem.iv_del, null, null, 32, 34);

        listItem.shanchu = (TextView) itemView.findViewById(R.id.shanchu);
        listItem.shanchu.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(listItem.shanchu, 5, null, null, null);

        itemView.setTag(listItem);

        final UserAddeessInfo info = list.get(position);


        listItem.name.setText("收货人：" + info.getCONSIGNEE());

        listItem.tel.setText(info.getCONSIGNEETEL());

        // The four parts are joined with no separator, and any null part appears as the text null.
        listItem.addr.setText("收货地址：" + info.getPROVINCENAME() + info.getCITYNAME() + info.getDISTRICTNAME() + info.getADDRESS());

        // Keeping the checkbox out of focus lets the list row still receive its own item clicks,
        // which a focusable child would take over.
        listItem.checkbox.setFocusable(false);
        listItem.checkbox.setFocusableInTouchMode(false);

        // Only an ISDEFAULT of exactly "1" marks the default. That checkbox is also disabled, so
        // the default cannot be unchecked from here, while every other row starts unchecked.
        if ("1".equals(info.getISDEFAULT())) {
            listItem.checkbox.setChecked(true);
            listItem.checkbox.setTextColor(context.getResources().getColor(R.color.color_qian_gouwuche));
            listItem.checkbox.setEnabled(false);
        } else {
            listItem.checkbox.setChecked(false);
        }
        // The listener is attached after setChecked, so setting the initial state above does not
        // fire changshi.
        listItem.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked reports the row; unchecking does nothing.
                if (isChecked) {
                    checkordel.changshi(position);
                }
            }
        });

        listItem.rl_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TianJiaXinDiZhiActivity.class);
                // putExtra accepts the info object directly, so UserAddeessInfo must be
                // Serializable or Parcelable for this to compile.
                intent.putExtra("info", info);
                context.startActivity(intent);
            }
        });

        listItem.rl_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the position is passed, so it refers to the row's place in list at the time
                // this row was built.
                checkordel.canyin(position);

            }
        });

        return itemView;
    }

    /**
     * Holds the looked-up views of one row; getView fills it and sets it as the row's tag.
     */
    class ListItem {
        public CheckBox checkbox;
        public TextView bianji;
        public TextView shanchu;
        public TextView addr;
        public TextView name;
        public TextView tel;

        public RelativeLayout rl_item_main;
        public RelativeLayout rl_content;
        public RelativeLayout rl_bottom;
        public RelativeLayout rl_del;
        public RelativeLayout rl_edit;

        public ImageView iv_edit;
        public ImageView iv_del;
    }


}
