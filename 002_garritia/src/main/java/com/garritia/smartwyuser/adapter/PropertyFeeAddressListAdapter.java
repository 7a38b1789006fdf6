/*
 * Backs the property-fee address list with PropertyFeeAddressInfo entries that the caller supplies
 * through setDatas. getView inflates property_fee_address_item_layout for new rows, sizes the
 * address, description and price texts, and caches them in a ListItem tag. It then binds the
 * address, the description and a price prefixed with the yuan sign.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.pojo.PropertyFeeAddressInfo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * 物业缴费 - 户主地址 的 适配器类
 * 
 *
 */
public class PropertyFeeAddressListAdapter extends BaseAdapterNew {
	private static Logger logger = LoggerFactory.getLogger(PropertyFeeAddressListAdapter.class);
	private Context context = null;
    private List<PropertyFeeAddressInfo> datas = null;
    /**
     * dw and dh are stored in inherited fields used for font sizing. With datas still null,
     * getCount reports zero.
     */
    public PropertyFeeAddressListAdapter(Context context,int dw,int dh) {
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
        // Ids equal positions, so they change when the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
	    ListItem listItem;
		// Only a newly inflated row has its children looked up and sized. Recycled rows reuse the
		// ListItem kept in the tag.
		if (view == null) {
		    view = View.inflate(context, R.layout.property_fee_address_item_layout, null);
		    listItem = new ListItem();
		    
		    listItem.rl_type_item_main = (RelativeLayout)view.findViewById(R.id.rl_type_item_main);
		    setViewParams(listItem.rl_type_item_main, null, null, null, 150);
		    
		    listItem.tv_title = (TextView)view.findViewById(R.id.tv_title);
		    // The three text views use the same design size of 28, converted to pixels by
		    // AdaptiveUtil from designWidth and dw.
		    listItem.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		    setViewParams(listItem.tv_title,30,null,null,null);
		    
		    listItem.tv_text = (TextView)view.findViewById(R.id.tv_text);
		    listItem.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		    setViewParams(listItem.tv_text,30,10,null,null);
		    
		    listItem.tv_price = (TextView)view.findViewById(R.id.tv_price);
		    listItem.tv_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		    setViewParams(listItem.tv_price,20,10,null,null);
		
		    view.setTag(listItem);
		} else {
		    listItem = (ListItem) view.getTag();
		}

		// Only positions below getCount reach here, and that count is non-zero only when datas is
		// set.
		PropertyFeeAddressInfo typeInfo = datas.get(position);
		listItem.tv_title.setText(typeInfo.getAddress());
		listItem.tv_text.setText(typeInfo.getDesc());
		// A blank fee clears the price instead of showing a bare currency sign. Otherwise the fee
		// string is prefixed with ¥, so a fee of "120" shows as ¥120.
		if(!StringUtils.isBlank(typeInfo.getFee())){
			listItem.tv_price.setText("¥"+typeInfo.getFee());
		} else {
			listItem.tv_price.setText("");
		}
		
			    
		return view;
    }
    
    /**
     * Holder for one row's child views, attached to the row with setTag.
     */
    public final class ListItem{
    	public RelativeLayout rl_type_item_main;
    	public TextView tv_title;
    	public TextView tv_text;
    	public TextView tv_price;
    }
    
    public List<PropertyFeeAddressInfo> getDatas() {
    	return datas;
    }

    /**
     * Stores the given list reference and leaves notifying the list view to the caller.
     */
    public void setDatas(List<PropertyFeeAddressInfo> datas) {
    	this.datas = datas;
    }
}
