/*
 * Builds one row per ordered goods item where the user rates it and writes a comment, filling
 * image, name, spec, prices and quantity from the item. Star and text changes are written straight
 * back onto the OrderShangpinLiebiao objects of the shared list, so the caller reads the results
 * from that same list. Every getView inflates a new row, and the ratings map restores the chosen
 * star value whenever a row is rebuilt, with each item starting at 5.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.OrderShangpinLiebiao;
import com.garritia.smartwyuser.shop.utils.HttpURL;

import java.text.DecimalFormat;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PingjiaSaidanAdapter extends BaseAdapterNew {
	private static Logger logger = LoggerFactory.getLogger(PingjiaSaidanAdapter.class);
	List<OrderShangpinLiebiao> list;
	Context context;
	LayoutInflater inflater;
	/**
	 * Keyed by object identity, not equals, so two items with equal fields still keep separate
	 * ratings; entries are never removed here.
	 */
	private Map<OrderShangpinLiebiao, Float> ratings = new IdentityHashMap<OrderShangpinLiebiao, Float>();

	public PingjiaSaidanAdapter(Context context,
			List<OrderShangpinLiebiao> list, int dw, int dh) {
		this.dw = dw;
		this.dh = dh;
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of a crash.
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
		// convertView is ignored and a new row is inflated each time, so each EditText and
		// RatingBar gets exactly one listener instead of gathering them across recycled rows.
		convertView = inflater.inflate(R.layout.item_shaidan,null);
		final OrderShangpinLiebiao info = list.get(position);
		
		RelativeLayout rl_item_main=(RelativeLayout) convertView.findViewById(R.id.rl_item_main);
		setViewParams(rl_item_main, null, null, null, 500);
		
		LinearLayout rl_content=(LinearLayout) convertView.findViewById(R.id.rl_content);
		setViewParams(rl_content, null, null, null, 300);
		
		ImageView img=(ImageView) convertView.findViewById(R.id.img);
		
		TextView name=(TextView) convertView.findViewById(R.id.name);
		
		TextView guige=(TextView) convertView.findViewById(R.id.guige);
		
		TextView zhehoujia=(TextView) convertView.findViewById(R.id.zhehoujia);
		TextView yuanjia=(TextView) convertView.findViewById(R.id.yuanjia);
		
		TextView shuliang=(TextView) convertView.findViewById(R.id.shuliang);
		
		RatingBar ratingBar=(RatingBar) convertView.findViewById(R.id.ratingBar);
		
		EditText edt=(EditText) convertView.findViewById(R.id.edt);
		// The font size is scaled with getFontSize from designWidth and dw, and it is applied in
		// raw pixels so the system does not rescale it.
		edt.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28,designWidth,dw));
		
		// Any exception, such as one from a non-numeric price, is logged and the partly filled row
		// is still returned; statements after the failing one are skipped, including the listener
		// registrations.
		try {
			// An item starts at 5; later rebuilds of the row show the rating already chosen.
			Float rating = ratings.get(info);
			if (rating == null) {
				rating = 5f;
				ratings.put(info, rating);
				// The default is also stored on the item, so a rating of 5 is read back even if
				// the bar is never touched.
				info.setRating(rating);
			}
			// This runs before the listener is attached, so restoring the value does not itself
			// trigger a write-back.
			ratingBar.setRating(rating);
			imageLoad(img, HttpURL.PictureURL+info.getLOGOIMG());
			
			name.setText(info.getGOODSNAME());
			
			DecimalFormat df = new DecimalFormat("0.00");
	    	// Prices arrive as strings and are shown with two decimals, e.g. "12.5" becomes
	    	// "¥12.50".
	    	zhehoujia.setText("¥"+df.format(Double.parseDouble(info.getPRICE())));
			yuanjia.setText("¥"+df.format(Double.parseDouble(info.getMARKETPRICE())));
			// Strike-through is added to the paint's existing flags, so anti-aliasing stays on.
			yuanjia.getPaint().setFlags(yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
				
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
					// The item and the map are updated together, so a rebuilt row shows the same
					// stars the item will report.
					info.setRating(ratingBar.getRating());
					ratings.put(info, ratingBar.getRating());
				}
			});
			
			shuliang.setText("x"+info.getAMOUNT());
					 
			guige.setText(info.getSPECIFICATIONS());
			
			edt.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Each keystroke replaces the comment with the whole current text, converted
					// to a String.
					info.setCOMMENT(s+"");
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		return convertView;
	}

}
