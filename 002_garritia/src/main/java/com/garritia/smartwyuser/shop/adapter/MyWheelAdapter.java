/*
 * Feeds text rows to a wheel picker from either area beans, shown by AREANAME, or plain strings.
 * The constructor's parameter order decides which list is set, and each instance sets only one of
 * them.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.DiQuInfo;
import com.garritia.smartwylib.view.wheel.adapter.WheelViewAdapter;

import java.util.List;

public class MyWheelAdapter implements WheelViewAdapter{

	List<DiQuInfo> list;
	LayoutInflater inflater;
	Context context;
	List<String> list_str;
	
	public MyWheelAdapter(Context context, List<DiQuInfo> list) {
		this.list=list;
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	
	public MyWheelAdapter(List<String> list, Context context) {
		this.list_str = list;
		this.context=context;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getItemsCount() {
		// Zero when neither list is set; otherwise the size of the area list if it is present,
		// else the size of the string list.
		return list==null&&list_str==null?0:list==null?list_str.size():list.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Each row is inflated afresh and convertView is ignored; the white background is set on
		// every row.
		View view=inflater.inflate(R.layout.item_grd_shousuo, null);
		TextView tv= (TextView) view.findViewById(R.id.tv_item_grd_shousuo);
		if(list!=null){
			tv.setText(list.get(index).getAREANAME());
		}else if(list_str!=null){
			tv.setText(list_str.get(index));
		}
		tv.setBackgroundColor(context.getResources().getColor(R.color.white));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Observers are not stored, so this adapter sends no data-change notifications to the wheel.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		
	}

}
