/*
 * Binds a list of repair follow-up records to timeline rows, each showing a title and the record's
 * date string split into a date label and a time label. The constructor keeps the caller's list,
 * or an empty one, stores the scaling values dw and dh in inherited fields and queries user info
 * once. getView inflates a row only when no recycled view is offered, sizes its children through
 * adaptiveItemView and caches them in a ListItem tag, so reused rows skip lookup and resizing.
 * setData refills the held list in place, while setDataF swaps in the caller's list.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.pojo.MyRepairsFollowInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 历史报修列表adapter
 *
 */
public class MtJobListAdapter extends BaseAdapterNew {

    private static Logger logger = LoggerFactory
            .getLogger(MtJobListAdapter.class);

    // 上下文对象
    private Context context = null;
    // 页面中的ListView对象
    private ListView listView = null;
    // 历史记录的对象List
    private List<MyRepairsFollowInfo> datas = null;
    // 用户信息表DAO对象
    private UserInfoDAO userInfoDAO = null;
    // 用户信息
    private UserInfoJson userInfo = null;
    //布局加载器对象
    private LayoutInflater layoutInflater = null;

    /**
     * dw and dh go into fields declared in BaseAdapterNew, which the sizing calls in
     * adaptiveItemView read with designWidth and designHeight, so they are in place before the
     * first getView. A null list is replaced by a new empty list, so getCount starts at 0.
     */
    public MtJobListAdapter(Context context, List<MyRepairsFollowInfo> datas,
                            int dw, int dh) {
        this.context = context;
        this.datas = datas;
        //数据缩放系数初始化
        this.dw = dw;
        this.dh = dh;
        layoutInflater = LayoutInflater.from(this.context);
        if (this.datas == null) {
            this.datas = new ArrayList<MyRepairsFollowInfo>();
        }
        // 初始化DAO
        userInfoDAO = new UserInfoDAOImpl(this.context);
        // 初始化用户信息
        userInfo = userInfoDAO.queryUserInfo();
        logger.debug("HistoryItemAdapter  - this.datas:{}", this.datas.size());
    }


    @Override
    public int getCount() {
        // Also returns 0 after setDataF has stored null in place of the list.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem listItem = null;

        // Only a freshly inflated row is looked up and resized; a recycled row brings its ListItem
        // from the tag and is only refilled with this position's data.
        if (convertView == null) {
            listItem = new ListItem();
            convertView = layoutInflater.inflate(
                    R.layout.my_repairs_follow_item_layout, null);
            //组件适配
            adaptiveItemView(listItem, convertView);
            convertView.setTag(listItem);
        } else {
            listItem = (ListItem) convertView.getTag();
        }
        MyRepairsFollowInfo historyInfo = datas.get(position);

        // Set on every bind, so whatever visibility a recycled row had is not carried over.
        listItem.rl_item_main.setVisibility(View.VISIBLE);

        listItem.tv_content.setText(historyInfo.getTitle());



        // The first ten characters are shown as the date and the rest as the time. For example,
        // "2016-05-12 10:30" gives "2016-05-12" and " 10:30", with the leading space kept. A null
        // or shorter value throws here; it is logged, and the row shows both labels empty.
        try {
            listItem.tv_time.setText("");
            listItem.tv_date.setText("");
            String time = historyInfo.getDate().substring(10);
            String date = historyInfo.getDate().substring(0,10);
            listItem.tv_time.setText(time);
            listItem.tv_date.setText(date);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return convertView;
    }

    /**
     * Looks up each child of a new row in order and gives it sizes scaled from design values; the
     * root height is 150 design units scaled by AdaptiveUtil.getScaleH with dh and designHeight,
     * and fonts of 28 and 25 go through AdaptiveUtil.getFontSize with designWidth and dw. An
     * exception stops the remaining steps and is logged, not thrown.
     */
    private void adaptiveItemView(ListItem listItem, View convertView) {
        try {

            listItem.rl_item_main = (RelativeLayout)convertView.findViewById(R.id.rl_item_main);

            // The cast needs the root's parameters to be LinearLayout.LayoutParams; they are
            // edited and set back so the new height takes effect.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listItem.rl_item_main.getLayoutParams();
            layoutParams.height = AdaptiveUtil.getScaleH(150, 1.0f, dh, designHeight);
            listItem.rl_item_main.setLayoutParams(layoutParams);


            listItem.iv_line = (ImageView)convertView.findViewById(R.id.iv_line);
            setViewParams(listItem.iv_line, 232, null, null, null);


            listItem.iv_dot = (ImageView)convertView.findViewById(R.id.iv_dot);
            setViewParams(listItem.iv_dot, null, null, 20, 20);



            listItem.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            setViewParams(listItem.rl_content, 30, null, 610, 150);

            listItem.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            listItem.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
            setViewParams(listItem.tv_content, 5, null, null, null);



            listItem.rl_date = (RelativeLayout) convertView.findViewById(R.id.rl_date);
            setViewParams(listItem.rl_date, null, null, 220, null);


            listItem.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            listItem.tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));

            listItem.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            listItem.tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));


        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * View holder kept as the row's tag; its fields are filled once in adaptiveItemView and reused
     * on every later bind.
     */
    public final class ListItem
    {
        /**
         * 主布局
         */
        public RelativeLayout rl_item_main;

        public ImageView iv_line;

        public ImageView iv_dot;

        public RelativeLayout rl_content;

        public TextView tv_content;

        public RelativeLayout rl_date;
        public TextView tv_time;
        public TextView tv_date;
    }

    public List<MyRepairsFollowInfo> getData() {
        return datas;
    }

    /**
     * Copies the argument's items into the held list after emptying it, so the list object the
     * adapter holds, and any caller sharing it, stays the same; data must not be null.
     */
    public void setData(List<MyRepairsFollowInfo> data) {
        if (datas != null) {
            datas.clear();
        }
        datas.addAll(data);
    }

    /**
     * Empties the held list, then holds the argument itself instead of a copy; a caller still
     * holding the old list sees it empty, and a null argument leaves getCount at 0.
     */
    public void setDataF(List<MyRepairsFollowInfo> data) {
        if (datas != null) {
            datas.clear();
        }
        datas = data;
    }

    /**
     * Returns whatever setListView stored, or null.
     */
    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }
}
