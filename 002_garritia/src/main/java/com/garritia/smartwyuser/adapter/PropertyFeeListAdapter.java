/*
 * Binds a list of property fee records to list rows, inflating each row once and reusing it
 * through the ListItem holder kept in the view's tag. The screen supplies the records with
 * setDatas and the room context with the setters. getView reads each record by position. For a
 * record with status 1, it wires a pay button that starts PropertyFeePayActivity with that room
 * context. Row heights, view sizes and font sizes are worked out once per inflated row in
 * adaptiveItemView, from the dw and dh given to the constructor. Exceptions inside the sizing and
 * binding blocks are logged rather than thrown.
 */
package com.garritia.smartwyuser.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwylib.pojo.json.PropertyFeeInfo;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.other.PropertyFeePayActivity;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 物业费缴费记录-列表适配器
 */
public class PropertyFeeListAdapter extends BaseAdapterNew {
		
	/** 日志对象 */
	private static Logger logger = LoggerFactory.getLogger(PropertyFeeListAdapter.class);
	/**
	 * dw and dh are fields inherited from BaseAdapterNew. They are the inputs to the height and
	 * font scaling done in adaptiveItemView.
	 */
	public PropertyFeeListAdapter(Context context, int dw, int dh) {
		this.context = context;
		this.dw = dw;
		this.dh = dh;
	}

	/**
	 * Stays null until setDatas is called, and getCount reports 0 rows while it is null.
	 */
	private List<PropertyFeeInfo> datas = null;
	private Context context = null;
	
	/**
	 * Room context handed to the payment screen. The click listener reads these fields when the
	 * button is tapped, not when the row is bound, so values set after rows are shown still reach
	 * the Intent. Every row shares the same values.
	 */
	private String sn = "";
	private String areaId = "";
	private String roomId = "";
	private String roomName = "";
	private String dataJson = "";
	
	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getDataJson() {
		return dataJson;
	}

	public void setDataJson(String dataJson) {
		this.dataJson = dataJson;
	}
	
	/**
	 * Null-safe, so the adapter can be attached to a list before any data arrives.
	 */
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	/**
	 * The position doubles as the id, so an id is not tied to a record and changes when the list
	 * content shifts.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views are looked up and sized only when no recycled view is given. After that, every visible
	 * element is set for the current record, because a recycled row still carries the previous
	 * record's text, lines and button state.
	 */
	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem listItem = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.property_fee_item_layout, null);
			listItem = new ListItem();
			// 设置相应控件的参数
			adaptiveItemView(listItem, convertView);
			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}
		// Not guarded against a null list, since the list only asks for positions below getCount,
		// which is 0 while datas is null.
		final PropertyFeeInfo historyInfo = datas.get(position);
		listItem.rl_item_main.setVisibility(View.VISIBLE);
		String year = "";
		String mouth = "";
		try {
			// 缴费项目类型
			listItem.tv_desc_text.setText(historyInfo.getDesc());
			// Expects datetime shaped like YYYY-MM. Characters 0-3 are the year, and index 4 is
			// skipped as the separator. A null or too short string leaves the missing parts empty.
			String datetime = historyInfo.getDatetime();
			year = datetime != null && datetime.length() >= 4 ? datetime.substring(0,4) : "";
			// With exactly 4 characters, the year is filled and the month stays empty. A
			// 5-character value also yields an empty month, since substring(5) returns an empty
			// string.
			mouth = datetime != null && datetime.length() >= 5 ? datetime.substring(5) : "";
			// The month part goes to tv_time and the year part to tv_date.
			listItem.tv_time.setText(mouth);
			listItem.tv_date.setText(year);
			// 物业费金额
			listItem.tv_content.setText("¥" + historyInfo.getFee());
			// The first row hides its top connector line and the last row hides its bottom one, so
			// a one-item list hides both. Both branches are needed because a recycled row may have
			// had either line hidden.
			if (position == 0) {
				listItem.iv_line_top.setVisibility(View.GONE);
			} else {
				listItem.iv_line_top.setVisibility(View.VISIBLE);
			}
			if (position == datas.size() - 1) {
				listItem.iv_line_bottom.setVisibility(View.GONE);
			} else {
				listItem.iv_line_bottom.setVisibility(View.VISIBLE);
			}
			// 交费按钮的状态
			switch (historyInfo.getStatus()) {
				// Status 1 shows the pay button and hides the status icon, and any other value
				// shows the icon instead. A new listener is set on each bind, replacing the one
				// from the row's earlier record.
				case 1:
					listItem.btn_fee.setVisibility(View.VISIBLE);
					listItem.iv_status_icon.setVisibility(View.GONE);
					listItem.btn_fee.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The extras come from the adapter-wide fields, not from historyInfo:
							// houseId carries roomId, houseName carries roomName and payDataJson
							// carries dataJson.
							Intent intent = new Intent(context,PropertyFeePayActivity.class);
							intent.putExtra("areaId",areaId);
							intent.putExtra("houseId", roomId);
							intent.putExtra("houseName", roomName);
							intent.putExtra("payDataJson", dataJson);
							context.startActivity(intent);
						}
					});
					break;
				default:
					listItem.btn_fee.setVisibility(View.GONE);
					listItem.iv_status_icon.setVisibility(View.VISIBLE);
					break;
			}
		} catch (Exception e) {
			// The view is still returned, so a failure leaves the row only partly bound for this
			// record.
			logger.error(e.getMessage(),e);
		} 
		return convertView;
	}
	
	/**
	 * @Description: 设置相应控件的参数
	 * @param listItem
	 * @param convertView
	 */
	private void adaptiveItemView(ListItem listItem, View convertView) {
		// Runs once per newly inflated row, caching each child view in the holder and scaling it
		// through the inherited setViewParams. Font sizes come from AdaptiveUtil.getFontSize with
		// designWidth and dw, and the main row height comes from AdaptiveUtil.getScaleH with dh
		// and designHeight.
		try {
			listItem.rl_item_main = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_main);
			// The cast requires rl_item_main's parent in the item layout to be a LinearLayout.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listItem.rl_item_main.getLayoutParams();
					layoutParams.height = AdaptiveUtil.getScaleH(170, 1.0F,dh, designHeight);
			listItem.rl_item_main.setLayoutParams(layoutParams);
			listItem.iv_line_top = (ImageView) convertView.findViewById(R.id.iv_line_top);
			setViewParams(listItem.iv_line_top, null, null, null, 75);
			listItem.iv_line_bottom = (ImageView) convertView.findViewById(R.id.iv_line_bottom);
			setViewParams(listItem.iv_line_bottom, null, null, null, 75);
			listItem.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
			setViewParams(listItem.iv_dot, null, null, 20, 20);
			listItem.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			setViewParams(listItem.rl_content, 30, null, 610, 150);
			listItem.iv_wy_icon = (ImageView) convertView.findViewById(R.id.iv_wy_icon);
			setViewParams(listItem.iv_wy_icon, 30, null, 60, 60);
			listItem.tv_desc_text = (TextView) convertView.findViewById(R.id.tv_desc_text);
			// The value from getFontSize is applied as raw pixels.
			listItem.tv_desc_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(listItem.tv_desc_text, 30, null, null, null);
			listItem.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			listItem.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(45, designWidth, dw));
			setViewParams(listItem.tv_content, 30, null, null, null);
			listItem.rl_date = (RelativeLayout) convertView.findViewById(R.id.rl_date);
			setViewParams(listItem.rl_date, null, null, 100, null);
			listItem.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			listItem.tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(40, designWidth, dw));
			listItem.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			listItem.tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
			listItem.btn_fee = (Button) convertView.findViewById(R.id.btn_fee);
			listItem.btn_fee.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
			setViewParams(listItem.btn_fee, 420, null, 134, 59);
			listItem.iv_status_icon = (ImageView) convertView.findViewById(R.id.iv_status_icon);
			setViewParams(listItem.iv_status_icon, 440, null, 106, 90);
		} catch (Exception e) {
			// If a step throws, the error is logged and every holder field after that step stays
			// null.
			logger.error(e.getMessage(), e);
		}
	}

	// 缴费记录列表子项控件定义
	public final class ListItem {
		/**
		 * The holder is attached as the row's tag, so findViewById runs once per inflated row
		 * rather than once per bind.
		 */
		public RelativeLayout rl_item_main;
		public ImageView iv_line_top;
		public ImageView iv_line_bottom;
		public ImageView iv_dot;
		public RelativeLayout rl_content;
		public ImageView iv_wy_icon;
		public TextView tv_desc_text;
		public RelativeLayout rl_item_content;
		public TextView tv_content;
		public RelativeLayout rl_date;
		public TextView tv_time;
		public TextView tv_date;
		public Button btn_fee;
		public ImageView iv_status_icon;
	}

	public List<PropertyFeeInfo> getDatas() {
		return datas;
	}

	/**
	 * Keeps the caller's list by reference without refreshing anything, so notifyDataSetChanged is
	 * needed afterwards for the list to redraw.
	 */
	public void setDatas(List<PropertyFeeInfo> datas) {
		this.datas = datas;
	}

}
