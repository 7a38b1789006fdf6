/*
 * Shows search results as goods rows with image, name, description, sold count, current and
 * struck-through market price, star score and an add-to-cart button. Views are looked up and sized
 * once per new row and cached in a ListItem tag. Each bind clears the price-related fields,
 * refills everything inside a try and rebinds the cart click. A click either posts an add-to-cart
 * request through HttpHelper.AddCart, with a Handler that shows the server's message on failure,
 * or calls AppContext.toLoginActivity when MyApplication.uidflag is false.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.LogUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.ShousuoInfo;
import com.garritia.smartwyuser.shop.utils.AppContext;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.HttpURL;

import java.text.DecimalFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchAdapter extends BaseAdapterNew {
	private static Logger logger = LoggerFactory.getLogger(SearchAdapter.class);
	List<ShousuoInfo> list;
	Context context;
	LayoutInflater inflater;
	public SearchAdapter(Context context,
			List<ShousuoInfo> list, int dw, int dh) {
		this.dw = dw;
    	this.dh = dh;
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
		// A fresh row is inflated and has all its views looked up, sized and font-scaled once;
		// recycled rows skip this through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shousuo_shangpin, null);
			item = new ListItem();
			item.rl_item_main = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_main);
			setViewParams(item.rl_item_main, null, null, null, 220);
			
			item.rl_img = (RelativeLayout) convertView
					.findViewById(R.id.rl_img);
			setViewParams(item.rl_img, 30, null, 162, 172);
			
			item.img = (ImageView) convertView
					.findViewById(R.id.img);
			setViewParams(item.img, null, null, 160, 170);
			
			item.img_frame = (ImageView) convertView
					.findViewById(R.id.img_frame);
			setViewParams(item.img_frame, null, null, 162, 172);
			
			item.rl_info_content = (RelativeLayout) convertView
					.findViewById(R.id.rl_info_content);
			setViewParams(item.rl_info_content, 30, null, null, 200);
			
			item.name = (TextView) convertView
					.findViewById(R.id.name);
			// Font sizes are design values scaled with designWidth and dw by getFontSize, and they
			// are applied in raw pixels.
			item.name.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(30,designWidth,dw));
			setViewParams(item.name, null, 20, 350, null);
			
			item.content = (TextView) convertView
					.findViewById(R.id.content);
			item.content.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(25,designWidth,dw));
			setViewParams(item.content, null, 5, 350, null);
			
			item.tv_line = (TextView) convertView
					.findViewById(R.id.tv_line);
			setViewParams(item.tv_line,null, null, 700, null);
			
			item.yishou = (TextView) convertView
					.findViewById(R.id.yishou);
			item.yishou.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(23,designWidth,dw));
			setViewParams(item.yishou, null, 5, 300, null);
			
			item.rl_price_now = (RelativeLayout) convertView
					.findViewById(R.id.rl_price_now);
			setViewParams(item.rl_price_now, 320, 30, 160, null);
			
			item.rl_price = (RelativeLayout) convertView
					.findViewById(R.id.rl_price);
			setViewParams(item.rl_price, null, null, null, 55);
			
			item.zhehoujia = (TextView) convertView
					.findViewById(R.id.zhehoujia);
			item.zhehoujia.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(35,designWidth,dw));
			
			item.yuan = (TextView) convertView
					.findViewById(R.id.yuan);
			item.yuan.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(21,designWidth,dw));
			setViewParams(item.yuan, 3, 13, null, null);
			
			item.yuanjia = (TextView) convertView
					.findViewById(R.id.yuanjia);
			item.yuanjia.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(23,designWidth,dw));
			
			item.gouwuche = (TextView) convertView
					.findViewById(R.id.gouwuche);
			item.gouwuche.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(26,designWidth,dw));
			setViewParams(item.gouwuche, 610, 120, null, null);
			
			item.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar);
			setViewParams(item.ratingBar, null, 10, null, null);
			
			convertView.setTag(item);
		} else {
			item = (ListItem) convertView.getTag();
		}
		
		final ShousuoInfo info=list.get(position);
		// Because rows are recycled, the fields from the prices on are cleared first, so a failing
		// parse leaves them empty instead of showing the previous item's values. Fields set before
		// the failure are already updated.
		item.zhehoujia.setText("");
		item.yuanjia.setText("");
		item.yishou.setText("");
		item.ratingBar.setRating(0);
		try {
			imageLoad(item.img, HttpURL.PictureURL+info.getLOGOIMG());
			item.name.setText(info.getGOODSNAME());
			item.content.setText(info.getDESCRIPTION());
			
			DecimalFormat df = new DecimalFormat("0.00");
			// The current price gets two decimals and no currency sign, e.g. "8" becomes "8.00";
			// the market price below is prefixed with ¥.
			item.zhehoujia.setText(df.format(Double.parseDouble(info.getPRICE()))+"");
			item.yuanjia.setText("¥"+df.format(Double.parseDouble(info.getMARKETPRICE())));//市场价格
			// Strike-through is added to the paint's existing flags, so anti-aliasing stays on. It
			// runs on every bind, so a recycled row keeps it too.
			item.yuanjia.getPaint().setFlags(item.yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			
			// The sold count is wrapped in fixed text, e.g. a SOLDCOUNT of 12 gives "已售12笔".
			item.yishou.setText("已售"+info.getSOLDCOUNT()+"笔");
			// A null or non-numeric SCORE throws here, leaving the bar at the 0 set above.
			item.ratingBar.setRating(Float.parseFloat(info.getSCORE()));
			// Logs the raw score string whenever it parsed.
			LogUtil.log.i("-----info.getSCORE()------->"+info.getSCORE());
			
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		// This listener is registered outside the try and on every bind, replacing the previous
		// one, so a recycled button always acts on the current row's info.
		item.gouwuche.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (MyApplication.uidflag) {
					// The no-argument Handler binds to the looper of the thread running onClick,
					// which is the UI thread, so handleMessage may show Toasts directly.
					HttpHelper.AddCart(new Handler(){
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);

							// Only a what of 1 carries a response body to parse; any other value
							// is reported as a failed request.
							if (msg.what == 1) {
								String reslut = msg.obj.toString();
								JSONObject data = JSON.parseObject(reslut);
								// The body is JSON with SUCCESS and MSG fields, and MSG is shown
								// only when SUCCESS is false.
								boolean success = data.getBoolean("SUCCESS");
								String Msg = data.getString("MSG");
								if (success) {
									int sum=msg.arg1;
								} else {
									Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
							}
						}
					},context,info.getGOODS_ID(),info.getSTORE_ID(),info.getGOODSTYPE()+"",0);
				}else{
					// When the flag is false, no request is sent.
					AppContext.toLoginActivity(context);
				}
				
			}
		});
		return convertView;
	}

	public List<ShousuoInfo> getList() {
		return list;
	}

	/**
	 * Only swaps the reference; the view redraws once notifyDataSetChanged is called.
	 */
	public void setList(List<ShousuoInfo> list) {
		this.list = list;
	}

	/**
	 * Holder for a row's views, kept as the row's tag.
	 */
	class ListItem {
        public RelativeLayout rl_item_main,rl_img,rl_info_content,rl_price,rl_price_now;
        public ImageView img,img_frame;
        public TextView name,content,yishou,zhehoujia,yuanjia,yuan,gouwuche,tv_line;
        public RatingBar ratingBar;
        
    }
}
