/*
 * Shows the goods of an order being confirmed, one row each with image, name, quantity and a
 * two-decimal price. A new row has its views looked up, sized and font-scaled once, then cached in
 * a ListItem stored as the row's tag. A recycled row takes that holder back and only rebinds the
 * data.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.QuerendingdanGoodsListInfo;
import com.garritia.smartwyuser.shop.utils.HttpURL;

import java.text.DecimalFormat;
import java.util.List;

public class QuerendingdanAdapter extends BaseAdapterNew {

	List<QuerendingdanGoodsListInfo> list;
	Context context;
	LayoutInflater inflater;

	public QuerendingdanAdapter(Context context,
			List<QuerendingdanGoodsListInfo> list, int dw, int dh) {
		this.dw = dw;
		this.dh = dh;
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
		final ListItem item;
		// Only a fresh row pays for inflation, lookups and sizing; a recycled convertView already
		// carries them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_querendingdan, null);
			item = new ListItem();
			item.rl_item_main = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_main);
			setViewParams(item.rl_item_main, null, null, null, 250);
			
			item.rl_img = (RelativeLayout) convertView
					.findViewById(R.id.rl_img);
			setViewParams(item.rl_img, 30, null, 187, 187);
			
			item.img = (ImageView) convertView
					.findViewById(R.id.img);
			setViewParams(item.img, null, null, 185, 185);
			
			item.img_frame = (ImageView) convertView
					.findViewById(R.id.img_frame);
			setViewParams(item.img_frame, null, null, 187, 187);
			
			item.rl_info_content = (RelativeLayout) convertView
					.findViewById(R.id.rl_info_content);
			setViewParams(item.rl_info_content, 30, null, 490, 180);
			
			item.name = (TextView) convertView
					.findViewById(R.id.name);
			// Font sizes are scaled with getFontSize from designWidth and dw, and they are applied
			// in raw pixels so the system does not rescale them.
			item.name.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28,designWidth,dw));
			
			item.zhehoujia = (TextView) convertView
					.findViewById(R.id.zhehoujia);
			item.zhehoujia.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28,designWidth,dw));
			
			item.num = (TextView) convertView
					.findViewById(R.id.num);
			item.num.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(25,designWidth,dw));
			
			// The tag lets the else branch skip findViewById; the cast there assumes every
			// convertView passed in came from this adapter.
			convertView.setTag(item);

			
		} else {
			item = (ListItem) convertView.getTag();
		}
		
		QuerendingdanGoodsListInfo info=list.get(position);
		
		// Every field is rebound on each call because a recycled row still shows the previous
		// item's data.
		imageLoad(item.img, HttpURL.PictureURL+info.getLOGOIMG());
		item.name.setText(info.getGOODSNAME());
		item.num.setText("x"+info.getAMOUNT());
		
		DecimalFormat df = new DecimalFormat("0.00");
		// PRICE is parsed without a catch here, so a non-numeric value throws out of getView.
		item.zhehoujia.setText("¥"+df.format(Double.parseDouble(info.getPRICE())));
		
		return convertView;
	}

	/**
	 * Holds a row's looked-up views, so reusing the row needs no further lookups.
	 */
	class ListItem {
        public RelativeLayout rl_item_main,rl_img,rl_info_content;
        public ImageView img,img_frame;
        public TextView name,zhehoujia,num;
        
    }

}
