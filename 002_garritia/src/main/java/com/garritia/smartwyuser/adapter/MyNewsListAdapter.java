/*
 * Backs a list of news entries held as MainInfoPojo objects that the caller supplies through
 * setDatas. The list view reads counts, items and row views from it. getView inflates
 * my_news_item_layout only when it gets no recycled row, sizes the children through the inherited
 * setViewParams and AdaptiveUtil font sizes, and caches them in a ListItem stored as the row's
 * tag. Later reuse of a row therefore only rebinds the title, date, icon and status badge.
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
import com.garritia.smartwyuser.pojo.MainInfoPojo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyNewsListAdapter extends BaseAdapterNew {
	private static Logger logger = LoggerFactory.getLogger(MyNewsListAdapter.class);
	private Context context = null;
    private List<MainInfoPojo> datas = null;
    
    /**
     * dw and dh go into fields inherited from BaseAdapterNew and feed every font-size calculation.
     * datas stays null until setDatas runs, so the list reports zero rows before then.
     */
    public MyNewsListAdapter(Context context,int dw,int dh) {
        this.context = context;
        this.dw = dw;
        this.dh = dh;
    }
    
    @Override
    public int getCount() {
        return (datas==null)?0:datas.size();
    }
    
    @Override
    public Object getItem(int position) {
    	return (datas==null)?null:datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids follow positions and shift whenever setDatas
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
	    ListItem listItem;
		// A null view means there is no recycled row to reuse. Lookups and sizing run once here,
		// and the children are kept in a ListItem tag so recycled rows skip findViewById and
		// setViewParams.
		if (view == null) {
		    view = View.inflate(context, R.layout.my_news_item_layout, null);
		    
		    listItem = new ListItem();
		    listItem.rl_type_item_main = (RelativeLayout)view.findViewById(R.id.rl_type_item_main);
		    setViewParams(listItem.rl_type_item_main, null, null, null, 200);
		    
		    listItem.rl_content = (RelativeLayout)view.findViewById(R.id.rl_content);
		    setViewParams(listItem.rl_content, null, null, 720, null);

		    listItem.iv_icon = (ImageView)view.findViewById(R.id.iv_icon);
		    setViewParams(listItem.iv_icon, 20, 40, 160, 120);

		    listItem.tv_text = (TextView)view.findViewById(R.id.tv_text);
		    // Sizes are applied in pixels. AdaptiveUtil computes them from the design size (28
		    // here), designWidth and dw.
		    listItem.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		    setViewParams(listItem.tv_text,30,40,520,null);
		    
		    listItem.tv_date = (TextView)view.findViewById(R.id.tv_date);
		    listItem.tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.tv_date,30,125,520,null);
		    
		    listItem.tv_status = (TextView)view.findViewById(R.id.tv_status);
		    listItem.tv_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(24, designWidth, dw));
		    setViewParams(listItem.tv_status,570,115,130,50);

		    view.setTag(listItem);
		} else {
		    listItem = (ListItem) view.getTag();
		}

		// getView is only reached for positions below getCount, which is non-zero only when datas
		// is set.
		MainInfoPojo typeInfo = datas.get(position);
		listItem.tv_text.setText(typeInfo.getTitle());
		listItem.tv_date.setText(typeInfo.getDate());
		listItem.iv_icon.setImageResource(typeInfo.getResId());
		// Tag 1 gives the blue outline with the weekly-briefing label and tag 2 the green outline
		// with the convenience-info label. Any other value, including 0, falls through to the
		// orange life-encyclopedia style. Every branch sets background, colour and text, so a
		// recycled row never keeps an earlier badge.
		if(typeInfo.getTag() == 1){
			listItem.tv_status.setBackgroundResource(R.drawable.shape_hollow_blue_button);
			listItem.tv_status.setTextColor(context.getResources().getColor(R.color.color_head_bg_new));
			listItem.tv_status.setText("每周简报");
		}else if(typeInfo.getTag() == 2){
			listItem.tv_status.setBackgroundResource(R.drawable.shape_hollow_green_button);
			listItem.tv_status.setTextColor(context.getResources().getColor(R.color.color_info_green_text));
			listItem.tv_status.setText("便民信息");
		}else{
			listItem.tv_status.setBackgroundResource(R.drawable.shape_hollow_orange_button);
			listItem.tv_status.setTextColor(context.getResources().getColor(R.color.color_info_orange_text));
			listItem.tv_status.setText("生活百科");
		}
			    
		return view;
    }
    
    /**
     * Holder for one row's child views. It is created once per inflated row and read back from the
     * tag on reuse.
     */
    class ListItem{
    	public RelativeLayout rl_content;
		public RelativeLayout rl_type_item_main;
    	public ImageView iv_icon;
    	public TextView tv_text;
    	public TextView tv_date;
    	public TextView tv_status;
    	public RelativeLayout rl_info;
    }
    
    public List<MainInfoPojo> getDatas() {
	    return datas;
    }
    
    /**
     * Keeps the caller's list reference as given and does not notify the list view itself.
     */
    public void setDatas(List<MainInfoPojo> datas) {
	    this.datas = datas;
    }
}
