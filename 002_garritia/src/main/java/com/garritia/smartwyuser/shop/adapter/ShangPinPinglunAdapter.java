/*
 * Lists the comments on a product. Each row shows the commenter's avatar, name, text, time and a
 * star rating read from DIMENSION1. The list is taken in the constructor and used as given.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.PhotoUtils;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.ShangPingXiangQingPingLunInfo;

import java.util.ArrayList;
import java.util.List;

public class ShangPinPinglunAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<ShangPingXiangQingPingLunInfo> list;
	List<Integer> list_frist;

	public ShangPinPinglunAdapter(Context context, List<ShangPingXiangQingPingLunInfo> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		list_frist = new ArrayList<Integer>();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new view is inflated on every call and convertView is ignored, so every bind repeats
		// the lookups below.
		View view_context = inflater.inflate(R.layout.item_shangpingpinglun, null);

		ShangPingXiangQingPingLunInfo info = list.get(position);

		ImageView hd = (ImageView) view_context.findViewById(R.id.hd);
		TextView name = (TextView) view_context.findViewById(R.id.name);
		TextView content = (TextView) view_context.findViewById(R.id.content);
		TextView time = (TextView) view_context.findViewById(R.id.time);

		RatingBar ratingBar = (RatingBar) view_context.findViewById(R.id.ratingBar);
		imageLoad(hd, info.getHEADIMG());
		name.setText(info.getUSER_NAME());
		content.setText(info.getCOMMENTCONTENT());
		time.setText(info.getCHECKTIME());
		// DIMENSION1 is parsed as a float, so "4.5" gives four and a half stars; a value that does
		// not parse throws out of getView.
		ratingBar.setRating(Float.parseFloat(info.getDIMENSION1()));
		return view_context;
	}

	/**
	 * Loads fileUrl into the view, passing PhotoUtils a fixed file path under Contants.SDUrl as
	 * its second argument.
	 */
	public void imageLoad(ImageView view, String fileUrl) {
		PhotoUtils.displayImageCacheElseNetworkl(view, Contants.SDUrl + "/img.jpg", fileUrl, null);
	}

}
