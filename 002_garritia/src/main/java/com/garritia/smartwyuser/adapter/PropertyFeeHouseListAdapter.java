/*
 * Backs the property-fee house list with PropertyFeeHouseInfo entries that the caller supplies
 * through setDatas. getView inflates property_fee_house_item_layout for new rows, sizes the icon,
 * two text views and the right arrow, and caches them in a ListItem tag. On each bind it fills
 * both text views from getHouse_name, and the images keep whatever the layout provides.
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
import com.garritia.smartwyuser.pojo.PropertyFeeHouseInfo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * 物业缴费 - 房屋列表 的 适配器类
 * 
 * 
 */
public class PropertyFeeHouseListAdapter extends BaseAdapterNew {
	private static Logger logger = LoggerFactory.getLogger(PropertyFeeHouseListAdapter.class);
	private Context context = null;
    private List<PropertyFeeHouseInfo> datas = null;
    /**
     * dw and dh go into inherited fields that AdaptiveUtil reads. The list is empty until setDatas
     * supplies entries.
     */
    public PropertyFeeHouseListAdapter(Context context,int dw,int dh) {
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
        // The position is returned as the id, so ids do not survive a change of list order.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
	    ListItem listItem;
		// New rows are inflated and sized once, and their children are cached in the tag so
		// recycled rows skip findViewById.
		if (view == null) {
		    view = View.inflate(context, R.layout.property_fee_house_item_layout, null);
		    listItem = new ListItem();
		    
		    listItem.rl_type_item_main = (RelativeLayout)view.findViewById(R.id.rl_type_item_main);
		    setViewParams(listItem.rl_type_item_main, null, null, null, 170);
		    
		    listItem.iv_icon = (ImageView)view.findViewById(R.id.iv_icon);
		    // The icon and the arrow are only sized here. getView sets no image on them, so both
		    // show what the layout defines.
		    setViewParams(listItem.iv_icon, 30, null, 52, 52);
		    
		    listItem.tv_title = (TextView)view.findViewById(R.id.tv_title);
		    listItem.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		    setViewParams(listItem.tv_title,30,null,null,null);
		    
		    listItem.tv_text = (TextView)view.findViewById(R.id.tv_text);
		    listItem.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		    setViewParams(listItem.tv_text,30,10,null,null);
		    
		    listItem.iv_right_arrows = (ImageView)view.findViewById(R.id.iv_right_arrows);
		    setViewParams(listItem.iv_right_arrows, 30, null, 9, 18);
		
		    view.setTag(listItem);
		} else {
		    listItem = (ListItem) view.getTag();
		}

		// Reached only for positions below getCount, which requires a non-null datas.
		PropertyFeeHouseInfo typeInfo = datas.get(position);
		listItem.tv_title.setText(typeInfo.getHouse_name());
		listItem.tv_text.setText(typeInfo.getHouse_name());

			    
		return view;
    }
    
    /**
     * Holder for one row's child views, kept in the row's tag for reuse.
     */
    public final class ListItem{
    	public RelativeLayout rl_type_item_main;
    	public ImageView iv_icon;
    	public TextView tv_title;
    	public TextView tv_text;
    	public ImageView iv_right_arrows;
    }
    
    public List<PropertyFeeHouseInfo> getDatas() {
    	return datas;
    }

    /**
     * Keeps the caller's list reference and does not notify the list view.
     */
    public void setDatas(List<PropertyFeeHouseInfo> datas) {
    	this.datas = datas;
    }
}
