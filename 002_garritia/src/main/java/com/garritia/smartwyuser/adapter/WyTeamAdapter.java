/*
 * Shows team members (ServiceTeamJson) as rows of wy_team_item_layout with an avatar, a name and a
 * responsibility. getView sizes the row views once and keeps them in a ListItem tag. Each bind
 * fills the texts and loads the avatar through imageLoad. When the member has a phone number, the
 * bind also shows the call icon and makes a tap on the avatar open the phone dialer through call.
 */
package com.garritia.smartwyuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwylib.pojo.jsonstaff.ServiceTeamJson;
import com.garritia.smartwyuser.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 物业团队信息
 */
public class WyTeamAdapter extends BaseAdapterNew {

	private static Logger logger = LoggerFactory.getLogger(WyTeamAdapter.class);
	
	private Context context;
	private List<ServiceTeamJson> data = null;
	/**
	 * The list starts null, so getCount is 0 until setData supplies members.
	 */
	public WyTeamAdapter(Context context, int dw, int dh){
		this.context = context;
		this.dw = dw;
		this.dh = dh;
	}

	@Override
	public int getCount() {
		return (data == null) ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return (data == null) ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem item = null;
		if (convertView == null) {
			item = new ListItem();
			convertView = View.inflate(context, R.layout.wy_team_item_layout, null);
			//主项
			item.rl_item_main = (RelativeLayout)convertView.findViewById(R.id.rl_item_main);
			setViewParams(item.rl_item_main, null, null, null, 320);
			//内容区
			item.rl_content = (RelativeLayout)convertView.findViewById(R.id.rl_content);
			setViewParams(item.rl_content, null, null, 220, 270);
			
			item.iv_icon = (ImageView)convertView.findViewById(R.id.iv_icon);
			setViewParams(item.iv_icon, null, 10, 148, 148);
			
			item.iv_call_icon = (ImageView)convertView.findViewById(R.id.iv_call_icon);
			setViewParams(item.iv_call_icon, 130, 110, 46, 46);
			
			item.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			item.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(item.tv_name, null, 20, null, null);
			
			item.tv_position = (TextView)convertView.findViewById(R.id.tv_position);
			item.tv_position.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
			setViewParams(item.tv_position, null, 5, null, null);
			
			convertView.setTag(item);
		} else {
			item = (ListItem) convertView.getTag();
		}
		
		
		// Any binding error, including a position past the end of the list, is logged, and the row
		// is returned as far as it was filled.
		try {
			final ServiceTeamJson info = data.get(position);
			//名称
			item.tv_name.setText(info.getUser_name() );
			//职位
			item.tv_position.setText(info.getResponsibility() );
			//头像
			imageLoad(item.iv_icon, info.getAvatar()  );
			
			//拨打电话
			if(!StringUtils.isBlank(info.getPhone() ) ){
				
				item.iv_call_icon.setVisibility(View.VISIBLE);
				
				// The number rides on the avatar's tag and the click handler reads it from the
				// view, so the handler dials the number of the entry bound last rather than one
				// captured earlier.
				item.iv_icon.setTag(info.getPhone()  );
				item.iv_icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						try {
							String phoneNum = (String)view.getTag();
							if(!StringUtils.isBlank(phoneNum) ){
								call(phoneNum);
							}
						}catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
					}
				});
				
			}else{
				// Tag and listener are cleared so that a recycled row which showed a member with a
				// phone no longer dials that number.
				item.iv_call_icon.setVisibility(View.GONE);
				item.iv_icon.setTag(null );
				item.iv_icon.setOnClickListener(null );
			}
			
		}catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		
		return convertView;
	}
	
	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call; a phone
	 * value of 12345 becomes the URI tel:12345. A failure to start, such as no app handling the
	 * intent, is logged.
	 */
	private void call(String phone){
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
			context.startActivity(intent);
		}catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	class ListItem {
		// 主项
		public RelativeLayout rl_item_main;
		//内容区
		public RelativeLayout rl_content;
		
		public ImageView iv_icon;
		public ImageView iv_call_icon;
		public TextView tv_name;
		public TextView tv_position;
	}

	public List<ServiceTeamJson> getData() {
		return data;
	}

	public void setData(List<ServiceTeamJson> data) {
		this.data = data;
	}
}
