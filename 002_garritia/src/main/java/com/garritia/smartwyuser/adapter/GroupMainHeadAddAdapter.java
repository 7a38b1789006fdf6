/*
 * Supplies a fixed two-entry menu in which each row shows a label and an icon. A divider line
 * appears under every row except the last. The entries are built once in the constructor, and
 * recycled rows keep their sized views in a ListItemView tag.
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
import com.garritia.smartwyuser.R;

import java.util.ArrayList;
import java.util.List;

public class GroupMainHeadAddAdapter extends BaseAdapterNew {
    /**
     * Filled only in the constructor, though getCount and getItem still guard against null.
     */
    private List<ItemInfo> data = null;
    private Context context;

    public GroupMainHeadAddAdapter(Context context, int dw, int dh) {
        this.context = context;
        this.dw = dw;
        this.dh = dh;

        // Entries appear in insertion order, so the row at position 0 is the first one added.
        data = new ArrayList<>();
        data.add(new ItemInfo("邀请访客", R.drawable.img_lock_pop_add));
        data.add(new ItemInfo("访客通行证", R.drawable.img_lock_pop_list));
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return data == null ? null : data.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        ListItemView listItem;
        // Lookups and sizing run only when a row is first inflated. Later calls reuse the holder
        // from the tag and only rebind the text, icon and divider.
        if (view == null) {
            int size = AdaptiveUtil.getFontSize(28, designWidth, dw);

            view = View.inflate(context, R.layout.activity_group_add_item, null);
            listItem = new ListItemView();
            listItem.rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);

            listItem.mIvImg = (ImageView) view.findViewById(R.id.iv_itme_img);
            setViewParams(listItem.mIvImg, 10, null, 33, 33);

            listItem.mTvText = (TextView) view.findViewById(R.id.tv_itme_text);
            listItem.mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
            setViewParams(listItem.mTvText, 10, null, null, null);

            listItem.mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

            listItem.iv_line = (ImageView) view.findViewById(R.id.iv_line);

            view.setTag(listItem);

            setViewParams(listItem.rl_content, null, null, 230, 90);

        } else {
            listItem = (ListItemView) view.getTag();
        }

        // Text and icon are set on every bind, since a recycled row may have shown the other
        // entry.
        listItem.mTvText.setText(data.get(position).getName());
        listItem.mIvImg.setBackgroundResource(data.get(position).getIcon());
        // With two entries, data.size() - 1 is 1, so position 0 gets the color_line_pop_lock
        // divider and position 1 gets a transparent one. This leaves no visible line below the
        // final row.
        if (position == data.size() - 1) {
            listItem.iv_line.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else {
            listItem.iv_line.setBackgroundColor(context.getResources().getColor(R.color.color_line_pop_lock));
        }

        return view;
    }

    /**
     * Holds one menu entry: a label and a drawable resource id that getView uses as the icon
     * background.
     */
    class ItemInfo {
        private String name;
        private int icon;

        public ItemInfo() {
        }

        public ItemInfo(String name, int icon) {
            this.name = name;
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }

    /**
     * Row holder stored as the view tag; the fields are filled once at inflation.
     */
    class ListItemView {
        public RelativeLayout rl_content;
        public ImageView mIvImg;
        public ImageView iv_line;
        public TextView mTvText;
    }
}
