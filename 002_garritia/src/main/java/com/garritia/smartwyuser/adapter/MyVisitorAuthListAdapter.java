/*
 * Backs the visitor-authorisation list with VisitorAuthJson entries that the caller supplies
 * through setDatas. getView inflates my_visitor_auth_item_layout when no row is recycled, sizes
 * its children and caches them in a ListItem tag. It then fills the visitor name, room address and
 * creation date. Binding runs inside try blocks, so an exception while reading an entry is printed
 * and the row is still returned with whatever text it had been given.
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
import com.garritia.smartwylib.pojo.jsonstaff.VisitorAuthJson;
import com.garritia.smartwyuser.R;

import java.util.List;

/***
 * 我的访客 - 访客授权的 适配器类
 * 
 */
public class MyVisitorAuthListAdapter extends BaseAdapterNew {
	private Context context = null;
    private List<VisitorAuthJson> datas = null;
    
    /**
     * dw and dh are stored in inherited fields that the font-size calls read. Until setDatas runs,
     * the list has zero rows.
     */
    public MyVisitorAuthListAdapter(Context context,int dw,int dh) {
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
	    ListItem listItem;
		// Children are looked up and sized only for a freshly inflated row. Recycled rows take the
		// cached ListItem from the tag.
		if (view == null) {
		    view = View.inflate(context, R.layout.my_visitor_auth_item_layout, null);
		    
		    listItem = new ListItem();
		    
		    listItem.rl_type_item_main = (RelativeLayout)view.findViewById(R.id.rl_type_item_main);
		    setViewParams(listItem.rl_type_item_main, null, null, null, 170);
		    
		    listItem.rl_content = (RelativeLayout)view.findViewById(R.id.rl_content);
		    setViewParams(listItem.rl_content, null, null, 710, 150);
		    
		    listItem.iv_icon = (ImageView)view.findViewById(R.id.iv_icon);
		    setViewParams(listItem.iv_icon, null, null, 80, 80);
		    
		    listItem.tv_title = (TextView)view.findViewById(R.id.tv_title);
		    listItem.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		    setViewParams(listItem.tv_title,30,null,null,null);
		    
		    listItem.tv_text = (TextView)view.findViewById(R.id.tv_text);
		    listItem.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		    setViewParams(listItem.tv_text, 30, 5, null, null);

		    listItem.tv_date = (TextView)view.findViewById(R.id.tv_date);
		    listItem.tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		    setViewParams(listItem.tv_date, null, 10, null, null);

		    view.setTag(listItem);
		} else {
		    listItem = (ListItem) view.getTag();
		}
		
		try {
			VisitorAuthJson typeInfo = datas.get(position);
			// A blank visitor name falls back to the generic visitor label, so the title is always
			// overwritten on a recycled row.
			if(!StringUtils.isBlank(typeInfo.getVisitor_name())){
				listItem.tv_title.setText(typeInfo.getVisitor_name());
			}else{
				listItem.tv_title.setText("访客");
			}
			// Only null is replaced by an empty string. An empty address is shown as it is.
			if(typeInfo.getRoom_addr() != null){
				listItem.tv_text.setText(typeInfo.getRoom_addr());
			}else{
				listItem.tv_text.setText("");
			}
			// The date is cleared before the attempt below, so a blank create time or a failed cut
			// leaves it empty rather than stale.
			listItem.tv_date.setText("");
			try {
				if(!StringUtils.isBlank(typeInfo.getCreate_time())){
					
					// Keeps characters 0 to 10 of the create time. A value shorter than 11
					// characters throws StringIndexOutOfBoundsException, which the inner catch
					// prints while the date stays empty.
					String date = typeInfo.getCreate_time().substring(0, 11);
					listItem.tv_date.setText(date);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
			    
		return view;
    }
    
    /**
     * Per-row holder of the looked-up child views, reused through the row's tag.
     */
    class ListItem{
    	public RelativeLayout rl_content;
		public RelativeLayout rl_type_item_main;
    	public ImageView iv_icon;
    	public TextView tv_title;
    	public TextView tv_text;
    	public TextView tv_date;
    }
    
    public List<VisitorAuthJson> getDatas() {
	    return datas;
    }
    
    /**
     * Stores the list reference without copying it and without notifying the list view.
     */
    public void setDatas(List<VisitorAuthJson> datas) {
	    this.datas = datas;
    }
}
