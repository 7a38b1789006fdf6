/*
 * Supplies rows for a ListView of SanJiErJiLeiMuInfo groups, where only the group at curShowIndex
 * shows its select tag and an inner ListView of its THIRDLIST entries. Binding that group builds a
 * new FeiLeiExChildAdapter with curShowChildIndex as the highlighted child, and then UiUtil sets
 * the inner list's height. Taps on a group row report the group position through FeiLeiExListener,
 * and taps on an inner child report both the group and child positions. The adapter never changes
 * curShowIndex or curShowChildIndex itself; they move only through their setters.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.SanJiErJiLeiMuInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeiLeiExGroupAdapter extends BaseAdapterNew {
    private static Logger logger = LoggerFactory.getLogger(FeiLeiExGroupAdapter.class);

    private Context context = null;
    private List<SanJiErJiLeiMuInfo> list = new ArrayList<SanJiErJiLeiMuInfo>();

    /**
     * Optional. Each click handler checks it for null, so taps are ignored while no listener is
     * set.
     */
    private FeiLeiExListener feiLeiExListener = null;
    /**
     * -1 matches no position, so every group starts collapsed.
     */
    private int curShowIndex = -1;
    /**
     * Passed to each child adapter as its selected row. One value serves whichever group is
     * expanded.
     */
    private int curShowChildIndex = 0;

    public FeiLeiExGroupAdapter(Context context, int dw, int dh) {
        this.context = context;
        this.dw = dw;
        this.dh = dh;
    }

    public static interface FeiLeiExListener {
        void onGroupClick(int groupPosition);

        void onChildClick(int groupPosition, int childPosition);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int groupPosition, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // The row's parts are looked up and sized once when it is inflated, kept in a
        // ChildViewHolder stored as the tag, and fetched back when a recycled row comes in.
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feilei_gourp, null, false);

            childViewHolder.ly = (RelativeLayout) convertView.findViewById(R.id.ly);
            setViewParams(childViewHolder.ly, null, null, null, 120);

            childViewHolder.rl_select_tag = (RelativeLayout) convertView.findViewById(R.id.rl_select_tag);
            setViewParams(childViewHolder.rl_select_tag, null, null, 8, 70);

            childViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.name);
            childViewHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
            setViewParams(childViewHolder.tvTitle, 40, null, null, null);

            childViewHolder.lv_main_search = (ListView) convertView.findViewById(R.id.lv_main_search);

            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        SanJiErJiLeiMuInfo feiLeiInfo = this.list.get(groupPosition);
        // The listener is replaced on every bind because it captures groupPosition. A recycled row
        // that kept its old listener would report the position it was first bound to.
        childViewHolder.ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feiLeiExListener != null) {
                    feiLeiExListener.onGroupClick(groupPosition);
                }
            }
        });

        childViewHolder.tvTitle.setText(feiLeiInfo.getCATEGORYNAME());

        // With curShowIndex 2, binding row 2 shows the tag and the child list. Rows 0, 1 and 3
        // hide both with GONE, which also gives up their space.
        if (groupPosition == curShowIndex) {
            childViewHolder.rl_select_tag.setVisibility(View.VISIBLE);
            childViewHolder.lv_main_search.setVisibility(View.VISIBLE);

            // A new child adapter is built on each bind of the expanded row. The selection index
            // and list are set before setAdapter, so the first layout of the inner list already
            // uses them.
            FeiLeiExChildAdapter feiLeiExChildAdapter = new FeiLeiExChildAdapter(context, dw, dh);
            feiLeiExChildAdapter.setCurSelectIndex(curShowChildIndex);
            feiLeiExChildAdapter.setList(feiLeiInfo.getTHIRDLIST());
            childViewHolder.lv_main_search.setAdapter(feiLeiExChildAdapter);
            feiLeiExChildAdapter.notifyDataSetChanged();

            // Runs after setAdapter, so the helper receives the inner list with its new adapter
            // attached.
            UiUtil.setListViewHeightBasedOnChildren(childViewHolder.lv_main_search);

            // childPosition is the inner list's own row index, paired with the outer groupPosition
            // captured for this bind.
            childViewHolder.lv_main_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
                    if (feiLeiExListener != null) {
                        feiLeiExListener.onChildClick(groupPosition, childPosition);
                    }
                }
            });

        } else {
            childViewHolder.rl_select_tag.setVisibility(View.GONE);
            childViewHolder.lv_main_search.setVisibility(View.GONE);
        }

        return convertView;
    }

    public int getCurShowIndex() {
        return curShowIndex;
    }

    /**
     * Stores the value without calling notifyDataSetChanged, so rows reflect it only after the
     * next refresh.
     */
    public void setCurShowIndex(int curShowIndex) {
        this.curShowIndex = curShowIndex;
    }

    public int getCurShowChildIndex() {
        return curShowChildIndex;
    }

    public void setCurShowChildIndex(int curShowChildIndex) {
        this.curShowChildIndex = curShowChildIndex;
    }

    public List<SanJiErJiLeiMuInfo> getList() {
        return list;
    }

    public void setList(List<SanJiErJiLeiMuInfo> list) {
        this.list = list;
    }

    public FeiLeiExListener getFeiLeiExListener() {
        return feiLeiExListener;
    }

    public void setFeiLeiExListener(FeiLeiExListener feiLeiExListener) {
        this.feiLeiExListener = feiLeiExListener;
    }

    /**
     * Caches the looked-up row views so that recycled rows skip findViewById.
     */
    public class ChildViewHolder {
        RelativeLayout ly, rl_select_tag;
        TextView tvTitle;
        ImageView iv_dot;
        ListView lv_main_search;
    }
}
