/*
 * Shows search results as a list in which each entry is either a category header row or a product
 * row, chosen by isHeadType(). getView inflates a row only when it has no view to reuse, sizes its
 * views through setViewParams, and keeps them in a ListItem stored as the view's tag so recycled
 * rows skip the lookups. It then fills the row from the ShousuoInfo at that position. Tapping a
 * product's info area opens the product detail screen with its id and type. Tapping the cart
 * button sends an add-to-cart request whose reply reaches the shared handler, which either calls
 * the registered listener or shows a toast. getCount reports zero until setList supplies a list.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.LogUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.activity.ShangPingXiangQingActivity;
import com.garritia.smartwyuser.shop.bean.ShousuoInfo;
import com.garritia.smartwyuser.shop.utils.AppContext;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.HttpURL;

import java.text.DecimalFormat;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchShopAdapter extends BaseAdapterNew {
	private static Logger logger = LoggerFactory.getLogger(SearchShopAdapter.class);
	/**
	 * Stays null until setList is called; getCount treats null as empty, while getItem and getView
	 * index it directly.
	 */
	List<ShousuoInfo> list=null;
	Context context;
	LayoutInflater inflater;
	/**
	 * Optional; the handler checks it for null before calling it after a successful add to cart.
	 */
	private SearchShopAdapterListener adapterListener = null;

	public SearchShopAdapter(Context context,int dw,int dh) {
		this.dw = dw;
		this.dh = dh;	
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	public int getCount() {
		return list == null ? 0 :list.size();
	}
	public Object getItem(int position) {
		return list.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Header and product rows share one layout that holds both parts, with one part hidden, so a
	 * recycled view has its visibility set again on every bind rather than keeping the previous
	 * row's choice.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItem listItem;
		// Views are looked up and sized only when a new row is inflated; a recycled view keeps its
		// sizes and gets its ListItem back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shousuo_shangpin_new, null);
			listItem = new ListItem();
			
			listItem.rl_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_item_main);
			
			listItem.rl_item_type = (RelativeLayout) convertView.findViewById(R.id.rl_item_type);
			setViewParams(listItem.rl_item_type, null, null, null, 100);
			
			listItem.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
			// The scaled size is used as it is, in pixels.
			listItem.tv_type_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.tv_type_name, 15, null, 450, null);
			
			
			
			listItem.rl_item_content = (RelativeLayout) convertView.findViewById(R.id.rl_item_content);
			setViewParams(listItem.rl_item_content, null, null, null, 220);

			listItem.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img);
			setViewParams(listItem.rl_img, 30, null, 162, 172);
			listItem.img = (ImageView) convertView.findViewById(R.id.img);
			setViewParams(listItem.img, null, null, 160, 170);
			listItem.img_frame = (ImageView) convertView.findViewById(R.id.img_frame);
			setViewParams(listItem.img_frame, null, null, 162, 172);

			listItem.rl_info_content = (RelativeLayout) convertView.findViewById(R.id.rl_info_content);
			setViewParams(listItem.rl_info_content, 30, null, null, 200);
			listItem.name = (TextView) convertView.findViewById(R.id.name);
			listItem.name.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(30, designWidth, dw));
			setViewParams(listItem.name, null, 20, 350, null);
			listItem.content = (TextView) convertView.findViewById(R.id.content);
			listItem.content.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.content, null, 5, 350, null);
			// The content text is hidden here, at inflation, and getView never shows it again.
			listItem.content.setVisibility(View.GONE);
			listItem.yishou = (TextView) convertView.findViewById(R.id.yishou);
			listItem.yishou.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(23, designWidth, dw));
			setViewParams(listItem.yishou, null, 5, 300, null);

			listItem.rl_price_now = (RelativeLayout) convertView.findViewById(R.id.rl_price_now);
			setViewParams(listItem.rl_price_now, null, 30, 160, null);
			listItem.zhehoujia = (TextView) convertView.findViewById(R.id.zhehoujia);
			listItem.zhehoujia.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(35, designWidth, dw));
			listItem.yuan = (TextView) convertView.findViewById(R.id.yuan);
			listItem.yuan.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(21, designWidth, dw));
			setViewParams(listItem.yuan, 3, 13, null, null);

			listItem.gouwuche = (Button) convertView.findViewById(R.id.gouwuche);
			listItem.gouwuche.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(26, designWidth, dw));
			setViewParams(listItem.gouwuche, 450, 100, 80, 80);
			
			listItem.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
			setViewParams(listItem.tv_line, null, null, 700, null);
			
			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}
		// The final copy is captured by the click listeners below, so each listener acts on this
		// row's item and not on whatever the recycled view showed before.
		final ShousuoInfo info = list.get(position);
		
		if(!info.isHeadType()) {
			listItem.rl_item_type.setVisibility(View.GONE);
			listItem.rl_item_content.setVisibility(View.VISIBLE);
		
		// A new listener is set on every bind, replacing the one from the row this view held
		// before.
		listItem.rl_info_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try{
				Intent intent = new Intent(context, ShangPingXiangQingActivity.class);
				logger.debug("onItemClick() - shousuoInfo:{}", info);
				intent.putExtra("id", info.getGOODS_ID());
				intent.putExtra("type", info.getGOODSTYPE());
				context.startActivity(intent);
				}catch (Exception e){
                    logger.error(e.getMessage(),e);
                }
			}
		});

		// These steps run in order inside one try. The sold count is set and the price cleared
		// before PRICE is parsed, so a PRICE that does not parse leaves the price blank.
		try { 
			imageLoad(listItem.img, HttpURL.PictureURL + info.getLOGOIMG());
			listItem.name.setText(info.getGOODSNAME());
			// For example, a sold count of 12 shows as 已售12笔.
			listItem.yishou.setText("已售" + info.getSOLDCOUNT() + "笔");
			listItem.zhehoujia.setText("");
			// Formats to two decimals, so a PRICE of "9.5" shows as 9.50; a null PRICE makes
			// Double.parseDouble throw, and the catch below handles it.
			DecimalFormat df = new DecimalFormat("0.00");
			listItem.zhehoujia.setText(df.format(Double.parseDouble((info.getPRICE()))) + "");
			LogUtil.log.i("-----info.getSCORE()------->" + info.getSCORE());
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		listItem.gouwuche.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When MyApplication.uidflag is false, no request is sent and
				// AppContext.toLoginActivity is called instead.
				if (MyApplication.uidflag) {
					// The result comes back to this adapter only through handler below; the type
					// is turned into a string by concatenation.
					HttpHelper.AddCart(handler, context, info.getGOODS_ID(), info.getSTORE_ID(), info.getGOODSTYPE() + "",0);
				} else {
					AppContext.toLoginActivity(context);
				}
			}
		});

		} else {//对分类的操作
			try{
			listItem.rl_item_type.setVisibility(View.VISIBLE);
			listItem.rl_item_content.setVisibility(View.GONE);
			// The start time is appended only when it is not blank: a type name A with count 3 and
			// time T shows as A(3)(T), otherwise as A(3).
			if (!StringUtils.isBlank(info.getSTAR_TIME())) {
					listItem.tv_type_name.setText(info.getTypeName()	
							+ "(" + info.getCountSize() + ")" + "(" + info.getSTAR_TIME()+")");
					
			} else {
				listItem.tv_type_name.setText(info.getTypeName()+"(" + info.getCountSize()+")");
			}
			}catch(Exception e){
				logger.error(e.getMessage(),e);
			}
			
		}
		return convertView;
	}

	class ListItem {	
		RelativeLayout rl_item_type;
		TextView tv_type_name;
		RelativeLayout rl_item_content;
		RelativeLayout rl_img;
		ImageView img;
		ImageView img_frame;
		RelativeLayout rl_info_content;
		TextView name, content, yishou;

		RelativeLayout rl_price_now;
		TextView zhehoujia;
		TextView yuan;
		Button gouwuche;
		TextView tv_line;
		RelativeLayout rl_item_main;
	}

    public List<ShousuoInfo> getList() {
        return list;
    }

    /**
     * If a different list was set before, that old list object is emptied, so a caller still
     * holding it sees it cleared; passing the same list again leaves it intact. The size is logged
     * first, so a null argument throws before anything is assigned.
     */
    public void setList(List<ShousuoInfo> list) {
        logger.debug("setList() - list:{}", list.size());
        if(this.list != null && this.list != list){
            this.list.clear();
        }
        this.list = list;
    }

    /**
     * One handler serves every cart button in the adapter. A message with what equal to 1 carries
     * the reply text in obj, read as JSON holding a SUCCESS boolean and a MSG string; any other
     * what shows a fixed failure toast.
     */
    Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				String reslut = msg.obj.toString();
				JSONObject object = JSON.parseObject(reslut);
				// getBoolean yields a Boolean object, which is unboxed here, so a reply without
				// SUCCESS throws at this line.
				boolean isture = object.getBoolean("SUCCESS");
				String string = object.getString("MSG");
				logger.debug("onClick() - isture:{}, string:{}, reslut:{}", isture, string, reslut);
				if (isture) {
					if(adapterListener != null){
						adapterListener.onAddCarListener();
					}
				} else {
					// On failure, the server's MSG text is shown as the toast.
					Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context,"请求失败",Toast.LENGTH_SHORT).show();
			}
		};
	};
	public SearchShopAdapterListener getAdapterListener() {
		return adapterListener;
	}
	public void setAdapterListener(SearchShopAdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}



	/**
	 * Its method is called once for each successful add-to-cart reply, when a listener is set.
	 */
	public interface SearchShopAdapterListener{
		public void onAddCarListener();
	}

}
