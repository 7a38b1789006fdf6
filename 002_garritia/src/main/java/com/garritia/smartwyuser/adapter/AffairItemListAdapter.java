/*
 * Renders MyAffairInfoJson records as card rows showing a tag icon, a title, an optional status
 * label, the note and the creation time. getView builds and sizes a card's views once, stores them
 * in a ListItem tag and reuses them on later calls; each call then binds the record at that
 * position. The title and tag icon both depend on the affair type display name, with the subtype
 * name as title when that name is blank. setShowStatus turns the status label on or off for every
 * row, and the list is supplied only through setDatas.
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
import com.garritia.smartwylib.pojo.json.MyAffairInfoJson;
import com.garritia.smartwyuser.R;

import java.util.List;

public class AffairItemListAdapter extends BaseAdapterNew {
	private Context context = null;
	private List<MyAffairInfoJson> datas = null;// 需要显示的items属性
	/**
	 * When false, getView clears tv_status on every row instead of mapping the status code.
	 */
	private boolean isShowStatus = false;

	public AffairItemListAdapter(Context context, int dw, int dh) {
		this.context = context;
		this.dw = dw;
		this.dh = dh;
	}

	public boolean isShowStatus() {
		return isShowStatus;
	}

	public void setShowStatus(boolean isShowStatus) {
		this.isShowStatus = isShowStatus;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem listItem;

		// All sizes and font sizes below are set only for a newly inflated card. A recycled card
		// keeps them and goes straight to binding.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.my_repairs_item_layout,
					null);

			listItem = new ListItem();

			listItem.rl_type_item_main = (RelativeLayout) convertView
					.findViewById(R.id.rl_type_item_main);
			setViewParams(listItem.rl_type_item_main, null, null, null, 270);

			listItem.rl_content = (RelativeLayout) convertView
					.findViewById(R.id.rl_content);
			setViewParams(listItem.rl_content, null, null, 690, 235);

			listItem.iv_tag = (ImageView) convertView
					.findViewById(R.id.iv_tag);
			setViewParams(listItem.iv_tag, 10, 50, 90, 90);

			listItem.rl_text_one = (RelativeLayout) convertView
					.findViewById(R.id.rl_text_one);
			setViewParams(listItem.rl_text_one, null, 40, null, null);

			listItem.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			// Font sizes are given in design units (32, 25 and 28 here), converted using
			// designWidth and dw, and then applied as raw pixels.
			listItem.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AdaptiveUtil.getFontSize(32, designWidth, dw));
			setViewParams(listItem.tv_title, 70, null, 500, null);

			listItem.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			listItem.tv_status.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.tv_status, 510, null, null, null);

			listItem.rl_text = (RelativeLayout) convertView
					.findViewById(R.id.rl_text);
			setViewParams(listItem.rl_text, null, null, null, 90);

			listItem.tv_text_new = (TextView) convertView
					.findViewById(R.id.tv_text_new);
			listItem.tv_text_new.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AdaptiveUtil.getFontSize(28, designWidth, dw));
			setViewParams(listItem.tv_text_new, 70, null, 500, null);

			listItem.rl_time = (RelativeLayout) convertView
					.findViewById(R.id.rl_time);
			setViewParams(listItem.rl_time, 10, 5, null, 25);

			listItem.iv_time_icon = (ImageView) convertView
					.findViewById(R.id.iv_time_icon);
			setViewParams(listItem.iv_time_icon, 70, null, 18, 18);

			listItem.tv_value = (TextView) convertView
					.findViewById(R.id.tv_value);
			listItem.tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.tv_value, 10, 30, null, null);

			listItem.iv_right_arrows = (ImageView) convertView
					.findViewById(R.id.iv_right_arrows);
			setViewParams(listItem.iv_right_arrows, 610, null, 9, 18);

			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}

		// datas is read here without a null check. getCount reports 0 while it is null, so the
		// adapter offers no rows until setDatas supplies a list.
		final MyAffairInfoJson typeInfo = datas.get(position);
		
		// Note and creation time are bound outside the try block, so they are set even when the
		// status, title or icon step throws.
		listItem.tv_text_new.setText(typeInfo.getNote());
		listItem.tv_value.setText(typeInfo.getCreateTime());

		
		// Any exception in this block is caught and ignored. The card is still returned with the
		// fields set before the exception, and on a recycled view the remaining fields keep the
		// previous record's values.
		try {
			if(isShowStatus){
				int status = typeInfo.getAffairStatus();
				// Codes 0, 1 and 2 all show as in progress. Codes outside 0 to 5 leave tv_status
				// empty.
				switch (status) {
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
				// Cleared explicitly because a recycled card may still carry a status from an
				// earlier position.
				listItem.tv_status.setText("");
			}			
			// typeName is used only in the prefix checks below. Those run only when the name is
			// not blank, so it is not null there.
			String typeName = typeInfo.getAffairTypeDisplayName();
			// A non-blank display name is used as the title. Otherwise the title is the subtype
			// name.
			if(!StringUtils.isBlank(typeInfo.getAffairTypeDisplayName())){
				listItem.tv_title.setText(typeInfo.getAffairTypeDisplayName());				
			}else{
				String subjectName=typeInfo.getAffairSubtypeName();
				listItem.tv_title.setText(subjectName);
			}
			// The tag icon is chosen by the display name's prefix, checked in this order, with a
			// fallback icon for any other name. With a blank display name the fallback icon is
			// used as well.
			if(!StringUtils.isBlank(typeInfo.getAffairTypeDisplayName())){
				// The first matching prefix wins. For example, a name starting with 公区 fails the
				// first two checks and gets the public tag icon, while any name matching none of
				// the three prefixes gets the fallback icon.
				if(typeName.startsWith("物业投诉")){
					listItem.iv_tag.setBackgroundResource(R.drawable.img_repairs_tag_complain);
				}else if(typeName.startsWith("室内")){
					listItem.iv_tag.setBackgroundResource(R.drawable.img_repairs_tag_shinneiweixiu_icon);
				}else if(typeName.startsWith("公区")){
					listItem.iv_tag.setBackgroundResource(R.drawable.img_repairs_tag_public);
				}else{
					listItem.iv_tag.setBackgroundResource(R.drawable.img_repairs_tag_wuyebaoshi_icon);
				}
			}else{
				listItem.iv_tag.setBackgroundResource(R.drawable.img_repairs_tag_wuyebaoshi_icon);
			}
		} catch (Exception e) {
			
		}

		return convertView;
	}

	/**
	 * Holds a card's looked-up views so a recycled card can be rebound without calling
	 * findViewById again.
	 */
	class ListItem {
		public RelativeLayout rl_type_item_main;
		public RelativeLayout rl_content;//内容背景
		public ImageView iv_tag;//标签
		public RelativeLayout rl_text_one;
		public TextView tv_title;//标题
		public TextView tv_status;//状态
		public RelativeLayout rl_text;
		public TextView tv_text_new;//内容
		public RelativeLayout rl_time;
		public ImageView iv_time_icon;
		public TextView tv_value;
		public ImageView iv_right_arrows;//右箭头
	}

	public List<MyAffairInfoJson> getDatas() {
		return datas;
	}

	/**
	 * Replaces the list reference only. Rows reflect the new list the next time the adapter is
	 * asked for them.
	 */
	public void setDatas(List<MyAffairInfoJson> datas) {
		this.datas = datas;
	}

}
