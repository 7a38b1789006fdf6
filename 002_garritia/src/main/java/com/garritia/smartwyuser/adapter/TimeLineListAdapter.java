/*
 * Lists timeline entries (TimeLineInfoJson) as rows of time_line_item_layout with a title, a time
 * stamp, a message and, when an entry has attachments, a grid of image and voice items. Each
 * attachment grid is backed by an ImageAndVoiceViewAdapterList cached in map by row position. A
 * callback set on every cached adapter makes only the tapped row keep its play state and resets
 * the rest. setData and setDataF replace the entries and empty the cache, so grids are rebuilt
 * from the new attachment lists on the next bind.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwylib.pojo.json.TimeLineInfoJson;
import com.garritia.smartwyuser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 历史记录
 * 
 */

public class TimeLineListAdapter extends BaseAdapterNew {

	private static Logger logger = LoggerFactory.getLogger(TimeLineListAdapter.class);

	private List<TimeLineInfoJson> datas = null;
	private Context context = null;
	private ListView listView = null;
	private LayoutInflater layoutInflater = null;
	private int curPlayIndex = -1;

	// 存储每个Item中的GridView对象的Adapter
	private Map<Integer, ImageAndVoiceViewAdapterList> map = new HashMap<Integer, ImageAndVoiceViewAdapterList>();
	
	/**
	 * A null list becomes an empty ArrayList, so getCount and the debug log work on first use; a
	 * non-null list is kept by reference, not copied.
	 */
	public TimeLineListAdapter(Context context, List<TimeLineInfoJson> datas, int dw, int dh) {
		this.context = context;
		this.datas = datas;
		this.dw = dw;
		this.dh = dh;

		layoutInflater = LayoutInflater.from(context);

		if (this.datas == null) {
			this.datas = new ArrayList<TimeLineInfoJson>();
		}
		
		logger.debug("HistoryItemAdapter  - this.datas:{}", this.datas.size());
	}
	
	public void destory(){
	}

	@Override
	public int getCount() {
		return (null != datas) ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (null != datas) ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItem listItem = null;
		if (convertView == null) {
			listItem = new ListItem();
			convertView = layoutInflater.inflate(R.layout.time_line_item_layout, null);
			
			// Finds and sizes the row's views only when the row is first inflated; recycled rows
			// reuse the ListItem from the tag.
			this.adaptiveItemView(listItem, convertView);

			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}
		
		final TimeLineInfoJson historyInfo = datas.get(position);
		
		listItem.tv_content.setText(historyInfo.getMessage() );
		
		try{
			listItem.tv_date.setText(historyInfo.getTime_stamp() );
			listItem.tv_title.setText("创建工单");
			listItem.tv_title.setText(historyInfo.getAction_type_name());
			//有语音或者图片
			if(null != historyInfo.getAttachment_list() &&  historyInfo.getAttachment_list().size() > 0 ){
				listItem.gv_aff_img.setVisibility(View.VISIBLE);
				
				// Heights are set on every bind, 340 with attachments and 220 without, because a
				// recycled row keeps the height of the entry it showed before.
				setViewParams(listItem.rl_content, null, null, null, 340);
				setViewParams(listItem.rl_dot, null, null, null, 340);
				setViewParams(listItem.rl_item_main, null, null, null, 340);
				
				logger.debug("getView()11111 - position:{}", position );
				
				// One attachment adapter is cached per row position and built only the first time
				// that position shows attachments since the data was last set. Later binds reuse it
				// with the attachment list it was created with.
				ImageAndVoiceViewAdapterList imageViewAdapter = map.get(position);
				if (imageViewAdapter == null) {
					imageViewAdapter = new ImageAndVoiceViewAdapterList(context, historyInfo.getAttachment_list(), dw, dh);
					imageViewAdapter.setParentIndex(position);
					map.put(position, imageViewAdapter);
				}
				
				// A new listener replaces the old one on each bind, and every listener acts on the
				// shared map. Example: rows 1 and 4 are cached and row 4 reports parentIndex 4
				// with true; row 4's adapter gets true, row 1's gets false, and both redraw, so at
				// most one cached row is left playing.
				imageViewAdapter.setListener(new ImageAndVoiceViewAdapterList.ImageAndVoiceListener() {
					
					@Override
					public void onRefresh(final int parentIndex,final boolean index) {
						
						logger.debug("onRefresh() - index:{}, parentIndex:{},len:{}", index, parentIndex, map.size() );
						boolean isPlay = index;
						for(Integer key : map.keySet() ){
							ImageAndVoiceViewAdapterList item = map.get(key);
							
							if(parentIndex == key){
								//处理点击的项
								item.setCurPlayIndex(isPlay);
								item.notifyDataSetChanged();
							}else{
								item.setCurPlayIndex(false);
								item.notifyDataSetChanged();
							}
							
						}
					}
				});
				listItem.gv_aff_img.setAdapter(imageViewAdapter);
				
			}else{
				listItem.gv_aff_img.setVisibility(View.GONE);
				
				setViewParams(listItem.rl_content, null, null, null, 220);
				setViewParams(listItem.rl_dot, null, null, null, 220);
				setViewParams(listItem.rl_item_main, null, null, null, 220);
				
			}
		}catch (Exception e) {
			// Any error while binding is logged, and the row is returned with whatever fields were
			// set before it.
			logger.error(e.getMessage(), e);
		}

		return convertView;
	}
	
	/**
	 * 自适应item控件
	 * @param listItem
	 * @param convertView
	 */
	private void adaptiveItemView(ListItem listItem, View convertView){
		try{
			listItem.rl_item_main = (RelativeLayout)convertView.findViewById(R.id.rl_item_main);
			
			listItem.rl_dot = (RelativeLayout)convertView.findViewById(R.id.rl_dot);
			setViewParams(listItem.rl_dot, 40, null, 30, null);
			
			listItem.iv_dot = (ImageView)convertView.findViewById(R.id.iv_dot);
			setViewParams(listItem.iv_dot, null, null, 30, 30);
			
			//内容区
			listItem.rl_content = (RelativeLayout)convertView.findViewById(R.id.rl_content);
			// Two calls on rl_content: the first passes 30 and 610, the second passes only 180 in
			// the last position, where getView later passes 340 or 220 on each bind.
			setViewParams(listItem.rl_content, 30, null, 610, null);
			setViewParams(listItem.rl_content, null, null, null, 180);
			
			listItem.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			listItem.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
			setViewParams(listItem.tv_title, 5, 30, null, null);
			
			listItem.tv_date = (TextView)convertView.findViewById(R.id.tv_date);
			listItem.tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
			listItem.tv_title.setVisibility(View.VISIBLE);
			
			setViewParams(listItem.tv_date, 5, 10, null, null);
			
			listItem.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
			listItem.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
			setViewParams(listItem.tv_content, 5, 10, null, null);
			
			listItem.gv_aff_img = (GridView)convertView.findViewById(R.id.gv_aff_img);
			setViewParams(listItem.gv_aff_img, 5, 10, 470, null);
		}catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	public final class ListItem {
		// 主项
		public RelativeLayout rl_item_main;
		public RelativeLayout rl_dot;
		//点
		public ImageView iv_dot;
		//内容
		public RelativeLayout rl_content;

		//标题
		public TextView tv_title;
		
		//时间
		public TextView tv_date;
		
		//内容
		public TextView tv_content;
		
		//图片和语音view
		public GridView gv_aff_img;
	}

	public List<TimeLineInfoJson> getData() {
		return datas;
	}

	/**
	 * Empties the current list in place and copies the new entries into it. Because the
	 * constructor kept the caller's list, that outside list is emptied too, passing the adapter's
	 * own list leaves it empty, and a null argument throws from addAll. Clearing map makes the
	 * attachment adapters rebuild from the new entries.
	 */
	public void setData(List<TimeLineInfoJson> data) {
		if(null != this.datas){
			this.datas.clear();
		} else {
			this.datas = new ArrayList<TimeLineInfoJson>();
		}
		map.clear();
		this.datas.addAll(data);
	}
	
	/**
	 * Clears the old list, which may be a caller's list, then adopts the new reference without
	 * copying. A null argument is accepted because getCount and getItem check for null.
	 */
	public void setDataF(List<TimeLineInfoJson> data) {
		if(null != this.datas){
			this.datas.clear();
		}
		map.clear();
		this.datas = data;
	}

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}
}
