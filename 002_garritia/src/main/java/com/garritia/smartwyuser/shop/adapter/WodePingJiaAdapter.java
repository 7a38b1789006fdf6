/*
 * Fills one list row per comment record. Each row gets the goods image, name, time, quantity,
 * comment text and specification, a discounted price, a struck-through market price with a yen
 * sign, and a read-only star rating. getView reads the record at the same position it is given.
 * getCount treats a null list as empty, but getItem and getView index the list directly, so they
 * expect a non-null list.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.garritia.smartwyuser.shop.bean.MyCommentInfo;
import com.garritia.smartwyuser.shop.utils.HttpURL;

import java.text.DecimalFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WodePingJiaAdapter extends BaseAdapter {
	
	private static Logger logger = LoggerFactory.getLogger(WodePingJiaAdapter.class);
	
	List<MyCommentInfo> list;
	Context context;
	LayoutInflater inflater;

	public WodePingJiaAdapter(Context context,List<MyCommentInfo> list) {

		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view never asks for a row.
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
		// A new row is inflated on every call and convertView is never reused, so each row starts
		// from the layout defaults.
		convertView = inflater.inflate(R.layout.item_pinjia, null);
		MyCommentInfo info = list.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView content = (TextView) convertView.findViewById(R.id.content);
		TextView guige = (TextView) convertView.findViewById(R.id.guige);
		TextView zhehoujia = (TextView) convertView.findViewById(R.id.zhehoujia);
		TextView time = (TextView) convertView.findViewById(R.id.time);
		TextView yuanjia = (TextView) convertView.findViewById(R.id.yuanjia);
		TextView shuliang = (TextView) convertView.findViewById(R.id.shuliang);
		RatingBar ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
		// A parse failure here is logged; the plain text fields are filled before any parsing,
		// and the prices and the rating are parsed separately so one bad value does not hide the other.
		try {
			imageLoad(img, HttpURL.PictureURL + info.getLOGOIMG());
			name.setText(info.getGOODSNAME());
			time.setText(info.getADDTIME());
			shuliang.setText("x"+info.getAMOUNT());
			content.setText(info.getCOMMENTCONTENT());
			guige.setText(info.getSPECIFICATIONS());
			DecimalFormat df = new DecimalFormat("0.00");
			// The "0.00" pattern always gives two decimals: "12.5" shows as "12.50". If PRICE does
			// not parse, the market price and the strike-through below are skipped too.
			zhehoujia.setText(df.format(Double.parseDouble(info.getPRICE())) + "");
			yuanjia.setText("\u00a5" + df.format(Double.parseDouble(info.getMARKETPRICE())));
			// OR-ing in the strike-through flag keeps whatever flags the paint already has.
			yuanjia.getPaint().setFlags(yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		try {
			// The bar is made read-only before the rating is parsed, so it stays read-only even
			// when DIMENSION1 fails to parse.
			ratingBar.setIsIndicator(true);
			logger.debug("getView() - info.getDIMENSION1():{}", info.getDIMENSION1());
			ratingBar.setRating(Float.parseFloat(info.getDIMENSION1()));
			
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return convertView;
	}
	/**
	 * 设置图片
	 * @param view
	 * @param fileUrl
	 */
	public void imageLoad(ImageView view, String fileUrl) {
		// Hands the full picture URL built in getView to PhotoUtils, together with a fixed path
		// under Contants.SDUrl.
		PhotoUtils.displayImageCacheElseNetworkl(view, Contants.SDUrl+"/img.jpg", fileUrl, null);
	}

}
