/*
 * Lists the stores of an order being confirmed. Each row shows a store name and a nested
 * MyListView whose QuerendingdanAdapter lists that store's goods. Rows are inflated anew on each
 * call and get a new inner adapter each time.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.GouWuCheLiJiJieSuanStorelist;
import com.garritia.smartwyuser.shop.view.MyListView;

import java.util.List;

public class QuerendingdandianpuAdapter extends BaseAdapterNew {
	List<GouWuCheLiJiJieSuanStorelist> list;
	Context context;
	LayoutInflater inflater;
	/**
	 * Overwritten on every getView, so it only refers to the inner adapter of the row bound last.
	 */
	QuerendingdanAdapter adapter;

	public QuerendingdandianpuAdapter(Context context,
			List<GouWuCheLiJiJieSuanStorelist> list, int dw, int dh) {
		this.dw = dw;
		this.dh = dh;
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields no store rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so no nested list is ever reused with another store's adapter.
		convertView = inflater.inflate(R.layout.item_querendingdandianpu, null);
        GouWuCheLiJiJieSuanStorelist info=list.get(position);
        
        RelativeLayout rl_item_head = (RelativeLayout)convertView.findViewById(R.id.rl_item_head);
        setViewParams(rl_item_head, null, null, null, 90);
        
        TextView name=(TextView) convertView.findViewById(R.id.name);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28,designWidth,dw));
        setViewParams(name, 30, null, null, null);
        
        MyListView lv=(MyListView) convertView.findViewById(R.id.lv);
        
        name.setText(info.getSTORENAME());
        // dw and dh are passed on so nested goods rows scale the same way as this row.
        adapter=new QuerendingdanAdapter(context, info.getGOODSLIST(), dw, dh);
        lv.setAdapter(adapter);
        
		return convertView;
	}

}
