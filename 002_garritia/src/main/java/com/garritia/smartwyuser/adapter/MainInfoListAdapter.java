/*
 * Shows a list of news items, each row with a thumbnail, a title, a publish time and a tag text. A
 * row view is inflated and sized only when the list has none to recycle, and its child views are
 * kept in a ListItem holder stored in the view's tag, so later binds only fill in values. Sizes
 * pass through the inherited setViewParams, and font sizes are scaled from design values against
 * designWidth and the screen width dw. getCount, getItem and getView all read the one list set by
 * setDatas.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.pojo.json.NewsInfoJson;
import com.garritia.smartwylib.util.PhotoUtils;
import com.garritia.smartwyuser.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description:首页信息列表的适配器
 */

public class MainInfoListAdapter extends BaseAdapterNew {
	//日志工具
	private static Logger logger = LoggerFactory.getLogger(MainInfoListAdapter.class);

	/**
	 * Used only to inflate row layouts.
	 */
	private Context context = null;
	
	//主页一条公告的高度
	private int infoHeight = 200;

	/**
	 * dw and dh go into inherited fields; dw is the width every font size here is scaled against.
	 */
	public MainInfoListAdapter(Context context,int dw,int dh) {
		this.context = context;
		this.dw = dw;
		this.dh = dh;
	}

	private List<NewsInfoJson> datas = null;

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list asks getView for no row until setDatas
		// supplies data.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when the data
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem listItem = null;
		// Only a freshly inflated row has its views looked up and sized; a recycled row already
		// carries both, so this block runs once per row view, not once per bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.main_info_item_layout, null);
			listItem = new ListItem();

			//整个item容器
			listItem.rl_type_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_type_item_main);
			// The last two values of setViewParams are width and height, as MineButtonAdapter
			// passes an icon's width and height there; here only the height is set, from
			// infoHeight, 200.
			setViewParams(listItem.rl_type_item_main,null,null,null,infoHeight);

			//内容容器
			listItem.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			setViewParams(listItem.rl_content,null,null,720,null);

			//图标ImageView
			listItem.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			setViewParams(listItem.iv_icon,20,40,160,120);

			//新闻标题
			listItem.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
			// The design size 28 is converted against designWidth and dw and applied in raw
			// pixels, so the text grows or shrinks with the screen width.
			listItem.tv_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28,designWidth,dw));
			setViewParams(listItem.tv_text,30,40,520,null);

			//时间
			listItem.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			listItem.tv_date.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(25,designWidth,dw));
			setViewParams(listItem.tv_date,30,125,520,null);

			//容器
			listItem.rl_status = (RelativeLayout) convertView.findViewById(R.id.rl_status);
			setViewParams(listItem.rl_status,570,115,130,50);

			//状态
			listItem.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			listItem.tv_status.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(24,designWidth,dw));
			
			// The tag lets the recycled branch reach the child views without another findViewById.
			convertView.setTag(listItem);
		} else {
			listItem = (ListItem) convertView.getTag();
		}
		// Any exception while binding is logged and the row is still returned, showing whatever
		// values it held before.
		try {
			NewsInfoJson typeInfo = datas.get(position);
			/**
				新闻标题
			**/
			listItem.tv_text.setText(typeInfo.getTitle());
			/**
				新闻时间
			**/
			listItem.tv_date.setText(typeInfo.getPublish_time());
			/**
				新闻类别
			**/
			listItem.tv_status.setText(typeInfo.getTags());

			imageLoad(listItem.iv_icon,typeInfo.getThumbnail());


		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}

		return convertView;
	}
	/**
	 * @Title: imageLoad
	 * @Description:加载图片 
	 */
	@Override
	public void imageLoad(ImageView imageView,String fileUrl){
		// Passes PhotoUtils the target view, a local path built from Contants.SDUrl plus
		// "/img.jpg", and the item's thumbnail URL, with null as the last argument.
		PhotoUtils.displayImageCacheElseNetworkl(imageView,Contants.SDUrl+"/img.jpg", fileUrl, null);
	}

	/**
	 * 获取数据
     */
	public List<NewsInfoJson> getDatas() {
		return datas;
	}

	/**
	 * 设置数据
	 */
	public void setDatas(List<NewsInfoJson> datas) {
		// The list held before, if it is not the one passed in, is emptied in place before the new
		// one is taken. Callers must not keep using the old list after this.
		if(this.datas !=null && this.datas != datas){
			this.datas.clear();
		}
		this.datas = datas;
	}

	class ListItem {
		/** 整个itemRelativeLayout */
		public RelativeLayout rl_type_item_main;
		/** 内容容器**/
		public RelativeLayout rl_content;
		/** 状态容器**/
		public RelativeLayout rl_status;
		/** 信息容器**/
		public RelativeLayout rl_info;
		/** 图标 */
		public ImageView iv_icon;
		/** 文字 */
		public TextView tv_text;
		/** 时间 */
		public TextView tv_date;
		/** 状态 */
		public TextView tv_status;

		
	}

}
