/*
 * Base for expandable list adapters. Every adapter method has an empty default: no groups, no
 * children, null views and ids of 0. It adds setViewParams, which turns positions and sizes given
 * for a 750 by 1334 design into device margins and sizes through AdaptiveUtil. Subclasses must set
 * dw and dh before calling it, since both start at 0.
 */
package com.garritia.smartwyuser.shop.baseactivitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;

import com.garritia.appkits.ui.AdaptiveUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseExpandableListAdapterNew extends BaseExpandableListAdapter{
	private static Logger logger = LoggerFactory.getLogger(BaseExpandableListAdapterNew.class);
	/**
	 * Reference design size that every value passed to setViewParams is measured against.
	 */
	public int designWidth = 750;
	public int designHeight = 1334;
	public int dw = 0;
	public int dh = 0;
	
	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}
	
	/**
	 * Each null argument leaves that property unchanged. The view's params must be
	 * RelativeLayout.LayoutParams; any other type throws inside the try, which is logged, and the
	 * view is left as it was.
	 */
	public void setViewParams(View view, Integer left, Integer top, Integer width, Integer height){
		if(view == null){
			logger.error("setViewParams() - view is null.");
			return;
		}
		try {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
			// A view that has no params yet gets wrap_content in both directions before the
			// margins and sizes are applied.
			if(lp == null){
				lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
			if(left != null){
				lp.leftMargin = AdaptiveUtil.getTranslateX(left,dw,designWidth);
			}
			if(top != null){
				lp.topMargin = AdaptiveUtil.getTranslateY(top,dh,designHeight);
			}
			if(width != null && height != null){
				// keep the aspect ratio by using the smaller of the two scale factors
				float scaleW = (float)AdaptiveUtil.getScaleW(width,1.0F,dw,designWidth)/width;
				float scaleH = (float)AdaptiveUtil.getScaleH(height,1.0F,dh,designHeight)/height;
				// For example, with width 250 and height 198, if scaleW is 1.44 and scaleH is 1.2,
				// both use 1.2. The cast truncates, giving 300 by 237.
				float scale = scaleW<scaleH?scaleW:scaleH;
				lp.width = (int) (width*scale);
				lp.height = (int) (height*scale);
			}else{
				// When only one dimension is given, it is scaled on its own axis alone.
				if(width != null){
					lp.width = AdaptiveUtil.getScaleW(width,1.0F,dw,designWidth);
				}
				if(height != null){
					lp.height = AdaptiveUtil.getScaleH(height,1.0F,dh,designHeight);
				}
			}
			view.setLayoutParams(lp);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}

}
