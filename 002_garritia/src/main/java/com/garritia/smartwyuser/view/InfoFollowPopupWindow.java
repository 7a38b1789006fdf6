/*
 * Bottom popup that shows a repair order's follow-up timeline. The constructor inflates the
 * layout, sets the title text and its scaled font size, sizes two regions through setViewParams,
 * and binds a fixed list from getRepairsFollowInfos to an XListView. It then configures the window
 * as full width, content height, focusable and animated, with a translucent backdrop. Tapping
 * above the visible panel closes it.
 */
package com.garritia.smartwyuser.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BasePopupWindow;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.MtJobListAdapter;
import com.garritia.smartwyuser.pojo.MyRepairsFollowInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("ViewConstructor") 
public class InfoFollowPopupWindow extends BasePopupWindow
{
	private static Logger logger = LoggerFactory.getLogger(InfoFollowPopupWindow.class);
	private View mMenuView = null;
	
	/**
	 * dw is passed to the base class and the adapter along with dh, and is also used to scale the
	 * title font. itemsOnClick is accepted but never referenced in this constructor.
	 */
	public InfoFollowPopupWindow(Activity context, String title, int dw, int dh, View.OnClickListener itemsOnClick) {
	    super(context, dw, dh);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog_info_follow, null);
		
		RelativeLayout rl_title = (RelativeLayout) mMenuView.findViewById(R.id.rl_title);
		// Only the last size argument, 100, is given for the title row; the other three are null.
		setViewParams(rl_title, null, null, null, 100);
		
		TextView tv_title = (TextView) mMenuView.findViewById(R.id.tv_title);
		// The 28 base size is converted using designWidth and dw and applied in raw pixels, so it
		// is not scaled again as sp.
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		tv_title.setText(title);
		
		RelativeLayout rl_info = (RelativeLayout) mMenuView.findViewById(R.id.rl_info);
		setViewParams(rl_info, null, null, null, 500);
		
		
		XListView ll_job_list = (XListView)mMenuView.findViewById(R.id.ll_of_list);
		// Both pull gestures are off because the list is filled once from local data.
		ll_job_list.setPullLoadEnable(false);    //不允许上拉加载
		ll_job_list.setPullRefreshEnable(false); //不允许下拉刷新
		MtJobListAdapter mtJobListAdapter = new MtJobListAdapter(context, getRepairsFollowInfos(), dw, dh);
		ll_job_list.setAdapter(mtJobListAdapter);
		
		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// ARGB colour 0x40000000 is black at alpha 0x40, which dims the screen behind the panel.
		ColorDrawable dwDrawable = new ColorDrawable(0x40000000);
		setBackgroundDrawable(dwDrawable);
		
		// 点击弹出框上方空白区域时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// pop_layout's top edge marks where the visible panel begins inside the full-width
				// root view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Example: if the panel's top is at 600 and a finger lifts at y 250, the popup
					// is dismissed. A lift at y 700 lands on the panel and is ignored.
					if (y < height) {
						dismiss();
					}
				}
				// Every touch on the root view is consumed, not only the ones that dismiss.
				return true;
			}
		});
	}
	
	/**
	 * Builds a new list of four fixed entries on each call, ordered newest first, all with the
	 * same first argument.
	 */
	private List<MyRepairsFollowInfo> getRepairsFollowInfos()
	{
		List<MyRepairsFollowInfo> infos = new ArrayList<MyRepairsFollowInfo>();
		
		infos.add(new MyRepairsFollowInfo(1, "评价完成, 订单结束", "2017-08-16 20:15:23"));
		infos.add(new MyRepairsFollowInfo(1, "员工002170完成维修并提交相关信息", "2017-08-14 20:15:23"));
		infos.add(new MyRepairsFollowInfo(1, "工号002170员工接单", "2017-08-13 10:15:23"));
		infos.add(new MyRepairsFollowInfo(1, "电器维修订单提交成功", "2017-08-12 20:15:23"));
		
		return infos;
	}
	
}
