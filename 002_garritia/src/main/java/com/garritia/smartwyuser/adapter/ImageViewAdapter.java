/*
 * Shows a list of image paths or URLs, loading each through the base adapter's imageLoad. Tapping
 * an image opens ShowManyPhotoActivity with that string as the "fileUrl" extra. Rows reuse
 * recycled views through a ListItem tag.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garritia.appkits.system.StringUtils;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.other.ShowManyPhotoActivity;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功    能：附件图片适配器
 */
public class ImageViewAdapter extends BaseAdapterNew {

	private static Logger logger = LoggerFactory
			.getLogger(ImageViewAdapter.class);
	
	private Context context = null; 
	/**
	 * Image locations kept by reference; a null list gives zero rows.
	 */
	private List<String> data = null;
	
	public ImageViewAdapter(Context context,List<String> data,
			int dw,int dh) {
		this.context = context;
		this.data = data;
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
		ListItem listItem = null;
		if(convertView == null)
		{
			// Inflated only when nothing is recycled, then tagged with its holder so reused views
			// skip the lookups.
			convertView = View.inflate(context, R.layout.image_file_item_layout , null);
			listItem = new ListItem();
			listItem.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img);
			setViewParams(listItem.rl_img, null, null, null, 120);
			listItem.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			setViewParams(listItem.iv_img, null, null, 110, 110);
			convertView.setTag(listItem);
		}else{
			listItem = (ListItem) convertView.getTag();
		}
		
		// 显示图片
		String imgpath = data.get(position);
		// The tag carries the path so the shared click logic always opens the image currently
		// bound to this view.
		listItem.iv_img.setTag(imgpath);
		listItem.iv_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					String fileUrl = (String) v.getTag();
					// Blank paths are ignored, and errors while starting the activity are only
					// logged.
					if (!StringUtils.isBlank(fileUrl)) {
						Intent intent = new Intent(context, ShowManyPhotoActivity.class);
						intent.putExtra("fileUrl", fileUrl);
						context.startActivity(intent);
					}
				}catch(Exception e){
					logger.error(e.getMessage(), e);
				}
			}
	    });
		
		// Called on every bind, so a recycled view is reloaded with the new path.
		super.imageLoad(listItem.iv_img, imgpath);
		
		return convertView;
	}
	
	class ListItem {
		public RelativeLayout rl_img;
		public ImageView iv_img;
	}

}
