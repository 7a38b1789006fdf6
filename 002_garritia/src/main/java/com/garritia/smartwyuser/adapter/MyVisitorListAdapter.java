/*
 * Backs the user's visitor list with MyVisitorInfo entries that the caller supplies through
 * setDatas. For new rows, getView inflates my_visitor_item_layout, sizes the heading, name,
 * relation tag, address, right-hand block, status and date views, and caches them in a ListItem
 * tag. Each bind writes only the name, the address and a relation badge. tv_to_text, tv_status and
 * tv_date get font sizes here but no text.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.pojo.MyVisitorInfo;

import java.util.List;

/***
 * 我的访客 - 我的访客 的 适配器类
 * 
 */
public class MyVisitorListAdapter extends BaseAdapterNew {
	private Context context = null;
    private List<MyVisitorInfo> datas = null;
    /**
     * dw and dh land in fields inherited from BaseAdapterNew and are used by AdaptiveUtil when
     * sizing text. datas remains null, so the list shows nothing, until setDatas is called.
     */
    public MyVisitorListAdapter(Context context,int dw,int dh) {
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
    	return(datas==null)?null:datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are tied to list order rather than to a visitor.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
	    ListItem listItem;
		// Inflation, lookups and sizing happen once per new row. The ListItem saved with setTag
		// lets recycled rows skip them.
		if (view == null) {
		    view = View.inflate(context, R.layout.my_visitor_item_layout, null);
		    
		    listItem = new ListItem();
		    
		    listItem.rl_type_item_main = (RelativeLayout)view.findViewById(R.id.rl_type_item_main);
		    setViewParams(listItem.rl_type_item_main, null, null, null, 300);
		    
		    listItem.rl_content = (RelativeLayout)view.findViewById(R.id.rl_content);
		    setViewParams(listItem.rl_content, null, null, 710, 250);
		    
		    listItem.tv_to_text = (TextView)view.findViewById(R.id.tv_to_text);
		    // Every text size is a pixel value that AdaptiveUtil derives from the design size,
		    // designWidth and dw. Here the design size is 25.
		    listItem.tv_to_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		    setViewParams(listItem.tv_to_text,30,null,null,null);
		    
		    listItem.tv_title = (TextView)view.findViewById(R.id.tv_title);
		    listItem.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		    setViewParams(listItem.tv_title,30,5,null,null);

		    listItem.tv_value = (TextView)view.findViewById(R.id.tv_value);
		    listItem.tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
		    setViewParams(listItem.tv_value, 20, 5, 85, 45);
		    
		    listItem.tv_text = (TextView)view.findViewById(R.id.tv_text);
		    listItem.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
			setViewParams(listItem.tv_text,30,5,null,null);
			
			listItem.rl_right = (RelativeLayout)view.findViewById(R.id.rl_right);
			setViewParams(listItem.rl_right, 350, 30, 280, null);
			
			// tv_status receives only a font size and, unlike the other views, no setViewParams
			// call.
			listItem.tv_status = (TextView)view.findViewById(R.id.tv_status);
			listItem.tv_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		    
			listItem.tv_date = (TextView)view.findViewById(R.id.tv_date);
			listItem.tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.tv_date, null, 5, null, null);

		    view.setTag(listItem);
		} else {
		    listItem = (ListItem) view.getTag();
		}

		// Reached only for positions below getCount, which is non-zero only once datas is set.
		MyVisitorInfo typeInfo = datas.get(position);
		listItem.tv_title.setText(typeInfo.getName());
		listItem.tv_text.setText(typeInfo.getAddress());
		
		// A relation tag of 1 shows the owner label on a blue tag, and any other value shows the
		// family label on an orange tag. Both branches set text and background, so a recycled
		// row's badge is fully replaced.
		if(typeInfo.getRelationTag() == 1){
			listItem.tv_value.setText("业主");
			listItem.tv_value.setBackgroundResource(R.drawable.shape_blue_tag);
		}else{
			listItem.tv_value.setText("家人");
			listItem.tv_value.setBackgroundResource(R.drawable.shape_orange_tag);
		}
		
			    
		return view;
    }
    
    /**
     * Holder caching one row's child views between getView calls.
     */
    class ListItem{
    	public RelativeLayout rl_content;
		public RelativeLayout rl_type_item_main;
		public RelativeLayout rl_right;
		
    	public TextView tv_to_text;
    	public TextView tv_title;
    	public TextView tv_text;
    	public TextView tv_date;
    	public TextView tv_value;
    	public TextView tv_status;
    }
    public List<MyVisitorInfo> getDatas() {
	    return datas;
    }
    
    /**
     * Replaces the list reference as given. The list view is not notified here.
     */
    public void setDatas(List<MyVisitorInfo> datas) {
	    this.datas = datas;
    }

}
