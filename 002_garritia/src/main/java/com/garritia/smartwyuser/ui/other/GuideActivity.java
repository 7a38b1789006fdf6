/*
 * Shows a swipeable set of full-screen guide images and then moves on to the login screen.
 * onCreate picks three or four drawables depending on MyApplication.APP_TAG_LOCK, builds one page
 * view per image, hands them to GuideViewPagerAdapter and writes a first-launch marker to shared
 * preferences. The page-change listener keeps the selected page in currentIndex. Once the last
 * page is current, a scroll-state change posts START_MAIN_ACTIVITY to the handler, which starts
 * LoginActivity and finishes this activity.
 */
package com.garritia.smartwyuser.ui.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述：欢迎界面
 */
public class GuideActivity extends BaseActivity {
	private static Logger logger = LoggerFactory.getLogger(GuideActivity.class);
	/**
	 * Drawable resource ids in page order; initView turns each entry into exactly one page view in
	 * views.
	 */
	private List<Integer> pics = new ArrayList<Integer>();
	private List<View> views = new ArrayList<View>();
	/**
	 * Starts at 0 and is only updated by onPageSelected, so the last-page check sees the page the
	 * user last landed on.
	 */
	private int currentIndex;// 当前页面的索引

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		initStutasBar();
		dw = AdaptiveUtil.getScreenWidthPixels(GuideActivity.this);
		dh = AdaptiveUtil.getScreenHeightPixels(GuideActivity.this);
		// When the tag equals 20 there are three pages, otherwise four; the last-page check uses
		// pics.size(), so it follows either choice.
		if(MyApplication.APP_TAG_LOCK==20){
			pics.add(R.drawable.img_guide_one_yilin);
			pics.add(R.drawable.img_guide_two_yilin);
			pics.add(R.drawable.img_guide_three_yilin);
		}else{
			pics.add(R.drawable.img_guide_one);
			pics.add(R.drawable.img_guide_two);
			pics.add(R.drawable.img_guide_three);
			pics.add(R.drawable.img_guide_four);
		}
		// Must run after pics is filled, since initView builds one page per entry.
		initView();
		// The marker is written every time this activity is created, before the user has swiped
		// through any page; commit() writes synchronously.
		SharedPreferences sp = getSharedPreferences(Contants.SP_FILE_NAME_USER,Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(Contants.IS_FIRST_LAUNCH, "ok");
		edit.commit();
	}
	
	/**
	 * 功能描述: 沉浸式状态栏
	 */
	private void initStutasBar() {
		// Any exception here is logged and swallowed so that a layout problem does not abort
		// onCreate.
		try {
			if(Contants.IS_SHOW_TRANSLUCENT_BARS){
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				if(rl_stutas_bar!=null){
					rl_stutas_bar.setVisibility(View.VISIBLE);
					// The existing layout params are changed in place, which takes effect because
					// this runs before the first layout pass.
					rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void initView() {
		ViewPager vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		for (int i = 0; i < pics.size(); i++) {
			RelativeLayout view = new RelativeLayout(this);
			// Each background image fills the pager.
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			view.setBackgroundResource(pics.get(i));
			views.add(view);
		}
		GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(views);
		vp_guide.setAdapter(adapter);
		vp_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				logger.debug("onPageSelected() - position:{}", position);
				currentIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				logger.debug("onPageScrolled() - position:{}", position);
			}

			@Override
			public void onPageScrollStateChanged(int position) {
				logger.debug("onPageScrollStateChanged() - position:{}", position);
				// The argument is the scroll state, not a page. With four pages, this fires on any
				// drag, settle or idle transition while currentIndex is 3.
				if (currentIndex == pics.size() - 1) {
					handler.sendEmptyMessage(START_MAIN_ACTIVITY);
				}
			}
		});
	}

	/**
	 * 采用PagerAdapter来管理切换的试图
	 * 
	 */
	public class GuideViewPagerAdapter extends PagerAdapter {
		/**
		 * Holds the same list instance the activity filled, so getCount reflects it directly.
		 */
		private List<View> views;

		public GuideViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views != null ? views.size() : 0;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity check works because instantiateItem returns the page view itself as its key
			// object.
			return view == ((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}
	}

	// 进入登录界面
	private final int START_MAIN_ACTIVITY = 0;
	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, so the
	 * intent is started from that thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case START_MAIN_ACTIVITY:
				Intent intent = new Intent(GuideActivity.this,LoginActivity.class);

				startActivity(intent);
				// Finishing removes the guide from the back stack, so Back from login does not
				// return here.
				finish();
				break;
			default:
				break;
			}
		};
	};
}
