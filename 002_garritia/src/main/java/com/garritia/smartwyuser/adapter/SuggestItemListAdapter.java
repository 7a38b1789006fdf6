/*
 * Shows suggestion and complaint records (MyRepairsInfoJson) as rows of my_repairs_item_layout.
 * The list starts empty and is supplied through setDatas, and the isShowStatus flag decides
 * whether each row's status label shows text. getView builds and sizes the row views once and
 * caches them in a ListItem tag. On every bind it fills the note, commit time, status and a title
 * with a matching tag image: type code 2002 selects the complaint look and every other code the
 * suggestion look.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwylib.pojo.json.MyRepairsInfoJson;
import com.garritia.smartwyuser.R;

import java.util.List;

/**
 * 建议列表
 */
public class SuggestItemListAdapter  extends BaseAdapterNew{
	private Context context = null;
	private List<MyRepairsInfoJson> datas = null;
	private boolean isShowStatus = false;
	
	/**
	 * No list is taken here, so getCount returns 0 and no row is drawn until setDatas provides
	 * one.
	 */
	public SuggestItemListAdapter(Context context, int dw, int dh){
		this.context = context;
		this.dw = dw;
		this.dh = dh;
	}
	
	@Override
	public int getCount() {
		return (datas == null) ? 0 : datas.size();
	}

	public boolean isShowStatus() {
		return isShowStatus;
	}

	/**
	 * getView reads the flag on each bind, so a change shows only on rows bound after it, for
	 * example after notifyDataSetChanged.
	 */
	public void setShowStatus(boolean isShowStatus) {
		this.isShowStatus = isShowStatus;
	}

	@Override
	public Object getItem(int position) {
		return (datas == null) ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem listItem = null;
		// Inflation, lookups and sizing run only for a new row; a recycled row gets its ListItem
		// back from the tag and skips all of this.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.my_repairs_item_layout, null);
			
			listItem = new ListItem();
			
			listItem.rl_type_item_main = (RelativeLayout)convertView.findViewById(R.id.rl_type_item_main);
			setViewParams(listItem.rl_type_item_main, null, null, null, 315);
			
			listItem.rl_content = (RelativeLayout)convertView.findViewById(R.id.rl_content);
			setViewParams(listItem.rl_content, null, null, 710, 235);
			
			listItem.iv_tag = (ImageView)convertView.findViewById(R.id.iv_tag);
			setViewParams(listItem.iv_tag, 10, 50, 90, 90);
			
			listItem.rl_text_one = (RelativeLayout)convertView.findViewById(R.id.rl_text_one);
			setViewParams(listItem.rl_text_one, null, 40, null, null);
			
			listItem.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			listItem.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
			setViewParams(listItem.tv_title, 70, null, 500, null);
			
			listItem.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
			listItem.tv_status.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.tv_status, 510, null, null, null);
			
			listItem.rl_text = (RelativeLayout)convertView.findViewById(R.id.rl_text);
			setViewParams(listItem.rl_text, null, null, null, 90);
			
			listItem.tv_text_new = (TextView)convertView.findViewById(R.id.tv_text_new);
			listItem.tv_text_new.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
			setViewParams(listItem.tv_text_new, 70, null, 500, null);
			
			listItem.rl_time = (RelativeLayout)convertView.findViewById(R.id.rl_time);
			setViewParams(listItem.rl_time, null, 5, null, 25);
			
			listItem.iv_time_icon = (ImageView)convertView.findViewById(R.id.iv_time_icon);
			setViewParams(listItem.iv_time_icon, 70, null, 18, 18);
			
			listItem.tv_value = (TextView)convertView.findViewById(R.id.tv_value);
			listItem.tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.tv_value, 10, 30, null, null);
			
			listItem.iv_right_arrows = (ImageView)convertView.findViewById(R.id.iv_right_arrows);
			setViewParams(listItem.iv_right_arrows, 610, null, 9, 18);
			
			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}
		
		// Note and commit time are set outside the try below, so an error there leaves getView. An
		// error inside the try is dropped silently, and the row keeps whatever status, title and
		// tag the recycled view showed before.
		MyRepairsInfoJson info = datas.get(position);
		listItem.tv_text_new.setText(info.getNote());
		listItem.tv_value.setText(info.getCommit_time());

		try{
			if(isShowStatus){
				// Codes 0 to 2 all show as in progress, 3 as awaiting evaluation, 4 as awaiting a
				// follow-up visit, and 5 as completed. Any other code clears the label text.
				switch (info.getAffair_status()) {
				case 0:
				case 1:
				case 2:
					listItem.tv_status.setText("处理中");
					break;
				case 3:
					listItem.tv_status.setText("待评价");
					break;
				case 4:
					listItem.tv_status.setText("待回访");
					break;
				case 5:
					listItem.tv_status.setText("已完成");
					break;
				default:
					listItem.tv_status.setText("");
					break;
				}
			}else{
				// Cleared explicitly so that a recycled row does not keep a status from its
				// previous entry.
				listItem.tv_status.setText("");
			}
			
			// Holds the one title word. Example: type code "2002" passes the blank check and
			// equals 2002, giving the title 投诉 with the complaint tag image.
			StringBuffer sb = new StringBuffer();
			String typeName = info.getType_code();
			// Any code other than 2002, blank included, is shown as a suggestion.
			if(!StringUtils.isBlank( typeName ) ){
				// 2002 为投诉类型编码
				if(typeName.equals("2002") ){
					sb.append("投诉");
					listItem.iv_tag.setBackgroundResource(R.drawable.img_repairs_tag_complain);
				}else{
					sb.append("建议");
					listItem.iv_tag.setBackgroundResource(R.drawable.img_repairs_tag_suggest);
				}
			}else{
				sb.append("建议");
				listItem.iv_tag.setBackgroundResource(R.drawable.img_repairs_tag_suggest);
			}
			
			listItem.tv_title.setText(sb.toString());
		}catch (Exception e) {
			
		}
		
		return convertView;
	}
	
	/**
	 * View holder stored as the row's tag; its fields are filled once when the row is inflated and
	 * reused for every later entry.
	 */
	class ListItem{
		
		public RelativeLayout rl_type_item_main;
		public RelativeLayout rl_content;
		public ImageView iv_tag;
		public RelativeLayout rl_text_one;
		public TextView tv_title;
		public TextView tv_status;
		public RelativeLayout rl_text;
		public TextView tv_text_new;
		public RelativeLayout rl_time;
		public ImageView iv_time_icon;
		public TextView tv_value;
		public ImageView iv_right_arrows;
	}

	public List<MyRepairsInfoJson> getDatas() {
		return datas;
	}

	/**
	 * Keeps the passed reference without notifying; a null list makes getCount return 0.
	 */
	public void setDatas(List<MyRepairsInfoJson> datas) {
		this.datas = datas;
	}
}
