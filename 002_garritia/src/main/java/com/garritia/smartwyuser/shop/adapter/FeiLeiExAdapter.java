/*
 * Feeds a two-level category menu to an expandable list. The count and lookup methods read
 * straight from the shared list field, and the two view methods turn a group or a child into a
 * recycled row that shows its CATEGORYNAME and marks it when isSelect() is true. The caller
 * replaces data through setList and changes selection by flipping each bean's select state, which
 * rows pick up when they are next bound. Each group's THIRDLIST must be non-null, because the
 * child count and child lookups use it without a check.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.baseactivitys.BaseExpandableListAdapterNew;
import com.garritia.smartwyuser.shop.bean.SanJiErJiLeiMuInfo;
import com.garritia.smartwyuser.shop.bean.SanJiLeiMuInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Two-level adapter: groups are the SanJiErJiLeiMuInfo entries of list, and children are the
 * entries of each group's THIRDLIST, which getChildView reads as SanJiLeiMuInfo.
 */
public class FeiLeiExAdapter extends BaseExpandableListAdapterNew {

	private static Logger logger = LoggerFactory.getLogger(FeiLeiExAdapter.class);
	Context	context;
	LayoutInflater inflater;
	/**
	 * Starts as an empty list, so every count is zero until setList is called; setList(null) also
	 * gives zero groups through the null checks below.
	 */
	List<SanJiErJiLeiMuInfo> list = new ArrayList<SanJiErJiLeiMuInfo>();
	int flag;

	/**
	 * dw and dh are inherited fields; dw is later passed with designWidth to
	 * AdaptiveUtil.getFontSize to scale each text size.
	 */
	public FeiLeiExAdapter(Context context,int dw,int dh) {
		super();
		this.dw = dw;
		this.dh = dh;
		this.context= context;
		inflater= LayoutInflater.from(context);
	}
	
	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return list == null ? 0 : list.get(groupPosition).getTHIRDLIST().size();
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return list == null ? null : list.get(groupPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list == null ? null : list.get(groupPosition).getTHIRDLIST().get(childPosition);
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves, so a child id repeats across groups: child 0 of group
		// 0 and child 0 of group 1 both report 0.
		return groupPosition;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	public List<SanJiErJiLeiMuInfo> getList() {
		return list;
	}
	
	public void setList(List<SanJiErJiLeiMuInfo> list) {
		// The previous list is emptied in place before it is replaced, so any other holder of that
		// list object sees it cleared. Passing the current list back in keeps its contents.
		if (this.list != null && this.list != list) {
			this.list.clear();
		}
		this.list = list;
	}
	
	/**
	 * 大类
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		// Lookups, sizing and font scaling run only when a row is first inflated; a recycled
		// convertView carries its holder in its tag, so those steps are skipped.
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_feilei_gourp, parent, false);
			childViewHolder.ly = (RelativeLayout) convertView.findViewById(R.id.ly);
			setViewParams(childViewHolder.ly, null, null, null, 120);
			childViewHolder.rl_select_tag = (RelativeLayout) convertView.findViewById(R.id.rl_select_tag);
			setViewParams(childViewHolder.rl_select_tag, null, null, 8, 70);
			childViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.name);
			// The scaled font size is applied in raw pixels.
			childViewHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
			setViewParams(childViewHolder.tvTitle, 40, null, null, null);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		// The group is read from list on every bind, so groupPosition must be below
		// getGroupCount().
		SanJiErJiLeiMuInfo feiLeiInfo = list.get(groupPosition);
		childViewHolder.tvTitle.setText(feiLeiInfo.getCATEGORYNAME());
		// Visibility is set in both branches because a recycled row keeps whatever state the
		// previous group left on it; only a selected group shows the select tag.
		if(feiLeiInfo.isSelect()){
			childViewHolder.rl_select_tag.setVisibility(View.VISIBLE);
		}else{
			childViewHolder.rl_select_tag.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * 小类
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		// Same first-use setup as the group row, with the dot image sized as well and a smaller
		// base font of 25 instead of 30.
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_feilei_child, parent, false);
			childViewHolder.ly = (RelativeLayout) convertView.findViewById(R.id.ly);
			setViewParams(childViewHolder.ly, null, null, null, 120);
			childViewHolder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
			setViewParams(childViewHolder.iv_dot, 20, null, 48, 48);
			childViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.name);
			childViewHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth,	dw));
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		// Every THIRDLIST element must be a SanJiLeiMuInfo; any other type throws
		// ClassCastException here.
		SanJiLeiMuInfo sanJiErJiLeiMuInfo = list.get(groupPosition).getTHIRDLIST().get(childPosition);
		logger.debug("getChildView() - sanJiErJiLeiMuInfo:{}",sanJiErJiLeiMuInfo);
		childViewHolder.tvTitle.setText(sanJiErJiLeiMuInfo.getCATEGORYNAME());
		// Text color and dot image are set in both branches so a reused row drops the previous
		// child's selected look.
		if(sanJiErJiLeiMuInfo.isSelect()){
			childViewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_head_bg));
			childViewHolder.iv_dot.setBackgroundResource(R.drawable.img_shop_select_icon);
		}else{
			childViewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.color_black_70));
			childViewHolder.iv_dot.setBackgroundResource(R.drawable.img_shop_unselect_icon);
		}
		
		return convertView;
	}
	
	public class GroupViewHolder {
		TextView tvTitle;
	}
	
	public class ChildViewHolder {
		ImageView iv_dot;
		RelativeLayout ly;
		RelativeLayout rl_select_tag;
		TextView tvTitle;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	public void setitemBackgroundColor(int position) {
		flag = position;
	}
}
