/*
 * Lists shippers under alphabetical headers and serves as a SectionIndexer for fast scrolling.
 * getView takes the first character of each shipper name, converts it with PingYinUtil, and keeps
 * the first letter as the row's catalog. The header is shown on the first row and wherever that
 * letter differs from the previous row's letter. getPositionForSection repeats the same
 * conversion, upper-cased, to find the first row of a section. data stays null until setData is
 * called.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.pojo.ShipperInfoJson;
import com.garritia.smartwyuser.util.PingYinUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 物流公司信息适配器
 *
 */
public class LogisticsCompanyInfoAdapter extends BaseAdapterNew implements SectionIndexer {
	
	private static Logger logger = LoggerFactory.getLogger(LogisticsCompanyInfoAdapter.class);
	private Context context = null;  //上下文
	private List<ShipperInfoJson> data = null; //物流公司数据源
	
	public LogisticsCompanyInfoAdapter(Context context,int dw,int dh){
		this.context = context;
		this.dw = dw;
		this.dh = dh;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null or empty shipper name throws at the substring below, outside the try block, so
		// every name needs at least one character.
		final ShipperInfoJson info = data.get(position);
		final String nickName = info.getShipperName();
		String fristText = nickName.substring(0, 1);
		if(fristText == null){
			fristText = "";
		}
		logger.debug("getView() - nickName:{}, position:{}", nickName, position);
		
		i = position;
		ListItem item = null;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.logistics_company_info_item_layout,
					null);
			item = new ListItem();
			item.rl_name = (RelativeLayout) convertView.findViewById(R.id.rl_name);
			setViewParams(item.rl_name, null, null, null, 120);
			item.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			setViewParams(item.iv_icon, 20, null, 64, 64);
			item.iv_right_arrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
			setViewParams(item.iv_right_arrow, 660, null, 16, 32);
			item.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			// Font size is scaled from a 28 size on the design width to the screen width dw.
			item.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
			setViewParams(item.tv_name, 20, null, null, null);
			
			item.rl_cag = (RelativeLayout) convertView.findViewById(R.id.rl_cag);
			setViewParams(item.rl_cag, null, null, null, 70);
			item.tvCatalog = (TextView) convertView.findViewById(R.id.tv_cag);
			item.tvCatalog.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
			setViewParams(item.tvCatalog, 20, null, null, null);
			convertView.setTag(item);
		}else {
			item = (ListItem) convertView.getTag();
		}
		 
		
		// Binding errors are logged and the row is returned as far as it was filled.
		try{
			//名字
			item.tv_name.setText(info.getShipperName());
			//头像 图标
			if(info.getIcon()!=-1)
				item.iv_icon.setBackgroundResource(info.getIcon());
			else
				item.iv_icon.setBackgroundResource(R.drawable.img_kd_default_icon);
			String catalog = PingYinUtil.getInstance().convertChineseToPinyin(fristText);
			// A multi-letter pinyin syllable is cut to its first letter, so every row groups by a
			// single letter.
			if (catalog.length() > 1) {
				catalog = catalog.substring(0, 1);
			}
			Log.d("bb", "getView() - fristText = " + fristText + "; catalog = " + catalog);
			item.tvCatalog.setText(catalog);

			// 判断是否显示索引
			if (position == 0) {
				item.rl_cag.setVisibility(View.VISIBLE);
				item.tvCatalog.setText(catalog);
			} else {
				// The previous row's letter is derived in the same way as the current one, so the
				// two compare like for like.
				String lastCatalog = PingYinUtil
						.getInstance()
						.convertChineseToPinyin(
								data.get(position - 1).getShipperName()
										.substring(0, 1)).substring(0, 1);
				if (catalog.equals(lastCatalog)) {
					item.rl_cag.setVisibility(View.GONE);
				} else {
					item.rl_cag.setVisibility(View.VISIBLE);
					item.tvCatalog.setText(catalog);
				}
			}

		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
		
		return convertView;
	}
	


	/**
	 * Returns the held list itself, not a copy.
	 */
	public List<ShipperInfoJson> getData() {
		return data;
	}

	public void setData(List<ShipperInfoJson> data) {
		this.data = data;
	}



	class ListItem {
		public ImageView iv_icon;					//图标
		public TextView tv_name;					//名字
		public RelativeLayout rl_cag;
		public TextView tvCatalog; // 目录
		public RelativeLayout rl_name;
		public ImageView iv_right_arrow;
	}
 
	static int i = 0;

	@Override
	public int getPositionForSection(int section) {
		try{
			if (data != null) {
				for (int i = 0; i < data.size(); i++) {
					String l = PingYinUtil.getInstance()
							.convertChineseToPinyin(
									data.get(i).getShipperName().substring(0, 1));
					char firstChar = l.toUpperCase().charAt(0);
					if (firstChar == section) {
						return i;
					}
				}
			}
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
