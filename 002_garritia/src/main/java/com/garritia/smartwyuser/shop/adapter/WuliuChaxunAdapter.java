/*
 * Shows delivery tracking entries as a vertical timeline in reverse list order, with the last
 * element at the top. Each call inflates a fresh row and fills in the title and time. The top row
 * shows img_da and hides its upper connector line, and the bottom row hides its lower one.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.PeiSongLieBiao;

import java.util.List;

public class WuliuChaxunAdapter extends BaseAdapter {


	List<PeiSongLieBiao> list;
	Context context;
	LayoutInflater inflater;

	public WuliuChaxunAdapter(Context context,List<PeiSongLieBiao> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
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
		// Because every row is freshly inflated, visibility changes never carry over from another
		// row. That is why the position checks need no else branches to restore the lines.
		convertView = inflater.inflate(R.layout.item_wuliu, null);
		// Reverses the order. With 3 entries, position 0 reads index 2 and position 2 reads index
		// 0.
		PeiSongLieBiao info = list.get(list.size()-1-position);
		ImageView img_da = (ImageView) convertView.findViewById(R.id.img_da);
		TextView quhuo = (TextView) convertView.findViewById(R.id.quhuo);
		TextView time_quhuo = (TextView) convertView.findViewById(R.id.time_quhuo);
		TextView line2 = (TextView) convertView.findViewById(R.id.line2);
		TextView line1 = (TextView) convertView.findViewById(R.id.line1);
		// The top row hides its upper line and shows img_da, and the bottom row hides its lower
		// line. With one entry both branches run, so both lines are hidden.
		if (position == 0) {
			line1.setVisibility(View.INVISIBLE);
			img_da.setVisibility(View.VISIBLE);
		}
		if (position == list.size()-1) {
			line2.setVisibility(View.INVISIBLE);
		}
		quhuo.setText(info.getTITLE());
		time_quhuo.setText(info.getTIME());
		
		return convertView;
	}

}
