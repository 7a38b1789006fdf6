/*
 * Shows the user's affairs in four tabs. onResume fetches the full list from MallAgent, and the
 * callback parses the reply and posts showList through handler so views are updated on the thread
 * that created the activity. showList refills all four adapters at once, putting every row in the
 * all list and also in the tab tabOfStatus picks. The member arrays, the keys and the resource id
 * arrays in initView all share the tab index 0 to 3, and a row click opens the screen openDetail
 * maps its status to.
 */
package com.garritia.smartwyuser.ui.repairs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.MyAffairInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.AffairItemListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 我的报事列表页面 -- 新（事务接口）
 * 
 * Four tabs like RepairsListActivity: 全部, 处理中 (status 0-2), 待评价 (3), 已完成 (4, 5). A row opens the detail
 * screen that matches its status.
 */
public class RepairsListActivityNew extends BaseActivity implements View.OnClickListener {

	private static Logger logger = LoggerFactory.getLogger(RepairsListActivityNew.class);

	/**
	 * These texts are both the tab titles and the tab spec tags that the change listener compares
	 * to find the selected index, so each must be distinct.
	 */
	private final String TAB_KEY_ALL = "全部";
	private final String TAB_KEY_TYPE = "处理中";
	private final String TAB_KEY_EVALUATE = "待评价";
	private final String TAB_KEY_SCENE = "已完成";

	private TabHost tabHost = null;
	/**
	 * Lists in tab order: all, in progress, to evaluate, finished.
	 */
	private AffairItemListAdapter[] adapters = new AffairItemListAdapter[4];
	private RelativeLayout[] notDataViews = new RelativeLayout[4];
	private TextView[] tabTitles = new TextView[4];
	private ImageView[] tabTags = new ImageView[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repairs_list_layout);
		initStutasBar();
		try {
			initView();
			// Tab 0 is current after the tabs are added, so switching to tab 1 fires the change
			// listener, which highlights 处理中. If initView throws, the error is only logged and the
			// screen keeps whatever was built.
			tabHost.setCurrentTab(1);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return, so a request evaluated or confirmed in a detail screen moves to its new tab.
		if (dialog == null) {
			// The dialog field is inherited; showList sets it to null, so a second onResume before
			// a reply arrives does not start another dialog.
			startDialog("请求超时，请稍后重试");
		}
		queryAllRepairsList();
	}

	private Handler handler = new Handler();

	/**
	 * Shows a reply's rows in the four lists; a null list means the query failed and the lists stay as they were.
	 */
	private void showList(List<MyAffairInfoJson> infos) {
		// The dialog is closed before either outcome, failure or rows, is shown.
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
			dialog = null;
		}
		// Null comes from a blank reply, an unparsed result or a non-success code; the lists keep
		// their old rows and only the message is shown.
		if (infos == null) {
			showFailedProblem("网络不给力，请稍候重试");
			return;
		}
		List<List<MyAffairInfoJson>> lists = new ArrayList<List<MyAffairInfoJson>>();
		for (int i = 0; i < 4; i++) {
			lists.add(new ArrayList<MyAffairInfoJson>());
		}
		// Every row goes into list 0; a row with status 3, for example, is also added to list 2,
		// while a status outside 0 to 5 appears only under 全部.
		for (MyAffairInfoJson info : infos) {
			lists.get(0).add(info);
			int tab = tabOfStatus(info.getAffairStatus());
			if (tab > 0) {
				lists.get(tab).add(info);
			}
		}
		for (int i = 0; i < 4; i++) {
			adapters[i].setDatas(lists.get(i));
			adapters[i].notifyDataSetChanged();
			// The placeholder shows exactly when that tab's list is empty, so a success reply
			// without rows empties every tab and shows all four placeholders.
			notDataViews[i].setVisibility(lists.get(i).size() > 0 ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * The tab index a status belongs to besides 全部: 1 处理中, 2 待评价, 3 已完成, -1 none.
	 */
	private int tabOfStatus(int status) {
		// These groups must stay in step with openDetail's switch, so a row's tab and the screen
		// it opens agree.
		switch (status) {
		case 0:
		case 1:
		case 2:
			return 1;
		case 3:
			return 2;
		case 4:
		case 5:
			return 3;
		default:
			return -1;
		}
	}

	/**
	 * 查询我的报事列表
	 */
	private void queryAllRepairsList() {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryAllRepairsList(new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				logger.debug("queryAllRepairsList() - result:{}", result);
				List<MyAffairInfoJson> infos = null;
				if (!StringUtils.isBlank(result)) {
					// The reply is parsed twice: once into OperateResult to check the code, then
					// as a raw object to read the rows array.
					OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
					if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {
						infos = new ArrayList<MyAffairInfoJson>();
						// A success reply with no rows array leaves infos empty but not null, so
						// it still counts as success.
						JSONArray jsonList = JSONObject.parseObject(result).getJSONArray("rows");
						if (jsonList != null) {
							for (int i = 0; i < jsonList.size(); i++) {
								infos.add(jsonList.getObject(i, MyAffairInfoJson.class));
							}
						}
					}
				}
				final List<MyAffairInfoJson> rows = infos;
				// showList touches views, so it is posted to handler rather than run on the
				// callback's thread; an exception there is logged.
				handler.post(new Runnable() {
					public void run() {
						try {
							showList(rows);
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
					}
				});
			}
		});
	}

	/**
	 * Opens the detail screen for a row by its status.
	 */
	private void openDetail(MyAffairInfoJson info) {
		Intent intent;
		switch (info.getAffairStatus()) {
		case 0:
		case 1:
		case 2:
			intent = new Intent(this, MyRepairsDetailActivityNew.class);
			break;
		case 3:// 待评价
			intent = new Intent(this, MyRepairsDetailEvaluateActivityNew.class);
			break;
		case 4:// 待回访
		case 5:// 已完成
			intent = new Intent(this, MyRepairsDetailFinishActivityNew.class);
			// Status 4 (待回访) passes 1 and status 5 passes 0 in TYPE_IS_VISIT, the only difference
			// between the two finished cases.
			intent.putExtra(MyRepairsDetailFinishActivityNew.TYPE_IS_VISIT, info.getAffairStatus() == 4 ? 1 : 0);
			break;
		default:
			return;
		}
		// Every opened screen receives the row id under the key repairId.
		intent.putExtra("repairId", info.getId());
		startActivity(intent);
	}

	/**
	 * 沉浸式状态栏时显示状态栏占位并设置其高度
	 */
	private void initStutasBar() {
		try {
			// Only when the translucent-bar flag is set is the placeholder shown and given the
			// status bar's height; any exception is logged and onCreate carries on.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Inflates a tab indicator and sizes its title and underline.
	 */
	private RelativeLayout initTab(int layout, int itemId, int titleId, int tagId, String title, int index) {
		// The indicator is inflated without a parent; index chooses the slots in tabTitles and
		// tabTags that selectTab later recolours and shows.
		RelativeLayout tab = (RelativeLayout) LayoutInflater.from(this).inflate(layout, null);
		setViewParams(tab.findViewById(itemId), null, null, null, 100);
		tabTitles[index] = (TextView) tab.findViewById(titleId);
		tabTitles[index].setText(title);
		tabTitles[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		tabTags[index] = (ImageView) tab.findViewById(tagId);
		setViewParams(tabTags[index], null, null, 32, 6);
		return tab;
	}

	/**
	 * Highlights the title and underline of the selected tab.
	 */
	private void selectTab(int index) {
		// All four slots are read, so this may run only after every initTab call has filled
		// tabTitles and tabTags.
		for (int i = 0; i < 4; i++) {
			tabTitles[i].setTextColor(getResources().getColor(
					i == index ? R.color.color_head_bg : R.color.color_info_date_text));
			tabTags[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}

	private void initView() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);
		TextView tv_head_name = (TextView) findViewById(R.id.tv_head_name);
		tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		// Index i in keys, indicators, contents, lists, notData and notDataText describes the same
		// tab and is also the index into the member arrays; reordering one array breaks the match.
		final String[] keys = { TAB_KEY_ALL, TAB_KEY_TYPE, TAB_KEY_EVALUATE, TAB_KEY_SCENE };
		RelativeLayout[] indicators = {
				initTab(R.layout.tabhost_all_item_layout, R.id.re_tabhost_all, R.id.tv_tabhost_item_all, R.id.iv_all, keys[0], 0),
				initTab(R.layout.tabhost_map_item_layout, R.id.re_tabhost_map, R.id.tv_tabhost_item_title1, R.id.iv_tag1, keys[1], 1),
				initTab(R.layout.tabhost_evaluate_item_layout, R.id.re_tabhost_evaluate, R.id.tv_tabhost_item_title2, R.id.iv_tag2, keys[2], 2),
				initTab(R.layout.tabhost_list_item_layout, R.id.re_tabhost_list, R.id.tv_tabhost_item_title, R.id.iv_tag, keys[3], 3) };
		int[] contents = { R.id.rl_all_list, R.id.rl_type_list, R.id.rl_evaluate_list, R.id.rl_scene_list };
		int[] lists = { R.id.ll_all_list, R.id.ll_process_list, R.id.ll_evaluate_list, R.id.ll_finish_list };
		int[] notData = { R.id.rl_not_data_all, R.id.rl_not_data_process, R.id.rl_not_data_evaluate, R.id.rl_not_data_finish };
		int[] notDataText = { R.id.tv_not_data_all, R.id.tv_not_data_process, R.id.tv_not_data_evaluate, R.id.tv_not_data_finish };

		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		for (int i = 0; i < 4; i++) {
			tabHost.addTab(tabHost.newTabSpec(keys[i]).setIndicator(indicators[i]).setContent(contents[i]));
		}
		// Highlights tab 0, the one TabHost makes current when the first tab is added; later
		// changes go through the listener.
		selectTab(0);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				for (int i = 0; i < keys.length; i++) {
					if (keys[i].equals(tabId)) {
						selectTab(i);
					}
				}
			}
		});

		for (int i = 0; i < 4; i++) {
			RelativeLayout content = (RelativeLayout) findViewById(contents[i]);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
			// The layout params are cast to FrameLayout.LayoutParams, so each content view must
			// sit directly in a FrameLayout.
			layoutParams.topMargin = AdaptiveUtil.getTranslateY(20, dh, designHeight);
			content.setLayoutParams(layoutParams);

			XListView listView = (XListView) findViewById(lists[i]);
			// Pull to refresh and load more are both off; the lists change only through showList.
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			setViewParams(listView, null, null, null, 1200);
			adapters[i] = new AffairItemListAdapter(this, dw, dh);
			// Only the all list shows each row's status; the other tabs hold one status group each.
			adapters[i].setShowStatus(i == 0);
			listView.setAdapter(adapters[i]);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						// getItemAtPosition skips the XListView header row.
						Object item = parent.getItemAtPosition(position);
						if (item instanceof MyAffairInfoJson) {
							openDetail((MyAffairInfoJson) item);
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			});

			notDataViews[i] = (RelativeLayout) findViewById(notData[i]);
			TextView tv_not_data = (TextView) findViewById(notDataText[i]);
			tv_not_data.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			this.finish();
			break;
		}
	}
}
