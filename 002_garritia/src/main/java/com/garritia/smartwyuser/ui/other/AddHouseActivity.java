/*
 * Lets the user pick a house one level at a time (area, build, cell, floor, room) from a five-row
 * list, then go on to AddHouseAuthenActivity. Tapping row n starts AddHouseChooseInfoActivity for
 * a result, passing type n+1 and the ids chosen so far. onActivityResult stores the returned id in
 * the matching field and shows the returned text in row typeTag-1. The five id fields and the
 * adapter's row texts are shared state that these steps keep in step. Save is allowed only once
 * roomId passes the blank check, and it forwards the row texts and roomId.
 */
package com.garritia.smartwyuser.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.AddHouseAdapter;
import com.garritia.smartwyuser.pojo.AddHouseInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <ul>
 * <li>Description: 添加房屋activity</li>
 * </ul>
 **/
public class AddHouseActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(AddHouseActivity.class);

	/**
	 * Extra keys that the returned result Intent must use for the display text, the id value and
	 * the 1-based level.
	 */
	public static final String TEXT_STR = "textStr";

	public static final String VALUE_STR = "valueStr";

	public static final String TYPE_TAG = "typeTag";
	
	/**
	 * Results with any other request code are ignored by onActivityResult.
	 */
	public static final int REQUEST_CODE = 201;

	private AddHouseAdapter addHouseAdapter = null;

	/**
	 * Ids of the chosen levels. Each is null until picked, and is reset to "" when a higher level
	 * is picked again.
	 */
	private String areaId = null;
	private String buildId = null;
	private String cellId = null;
	private String floorId = null;
	private String roomId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_house_layout);
		initStutasBar();
		initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			logger.debug("onActivityResult() - requestCode:{}, resultCode:{}", requestCode, resultCode);
			// Both a cancelled pick and a result from another request leave every id and row
			// unchanged.
			if (resultCode != RESULT_OK || requestCode != REQUEST_CODE) {
				return;
			}

			String textStr = data.getStringExtra(TEXT_STR);
			String valueStr = data.getStringExtra(VALUE_STR);
			// A missing type gives -1, which reaches the default branch, so nothing is changed.
			int typeTag = data.getIntExtra(TYPE_TAG, -1);
			logger.debug("onActivityResult() - typeTag:{}, valueStr:{}", typeTag,valueStr);
			// Choosing a level clears every level below it
			switch (typeTag) {
			// Row index is always typeTag-1. For example, typeTag 3 sets cellId and row 2, blanks
			// floorId, roomId and rows 3–4, and leaves the area and build selections as they were.
			case 1:
				areaId = valueStr;
				AddHouseInfo area = addHouseAdapter.getData().get(0);
				area.setContentText(textStr);
				addHouseAdapter.notifyDataSetChanged();

				buildId = "";
				AddHouseInfo build = addHouseAdapter.getData().get(1);
				build.setContentText("");
				addHouseAdapter.notifyDataSetChanged();

				cellId = "";
				AddHouseInfo cell = addHouseAdapter.getData().get(2);
				cell.setContentText("");
				addHouseAdapter.notifyDataSetChanged();

				floorId = "";
				AddHouseInfo floor = addHouseAdapter.getData().get(3);
				floor.setContentText("");
				addHouseAdapter.notifyDataSetChanged();

				roomId = "";
				AddHouseInfo room = addHouseAdapter.getData().get(4);
				room.setContentText("");
				addHouseAdapter.notifyDataSetChanged();
				break;
			case 2:
				buildId = valueStr;
				AddHouseInfo build1 = addHouseAdapter.getData().get(1);
				build1.setContentText(textStr);
				addHouseAdapter.notifyDataSetChanged();

				cellId = "";
				AddHouseInfo cell1 = addHouseAdapter.getData().get(2);
				cell1.setContentText("");
				addHouseAdapter.notifyDataSetChanged();

				floorId = "";
				AddHouseInfo floor1 = addHouseAdapter.getData().get(3);
				floor1.setContentText("");
				addHouseAdapter.notifyDataSetChanged();

				roomId = "";
				AddHouseInfo room1 = addHouseAdapter.getData().get(4);
				room1.setContentText("");
				addHouseAdapter.notifyDataSetChanged();
				break;
			case 3:
				cellId = valueStr;
				AddHouseInfo cell2 = addHouseAdapter.getData().get(2);
				cell2.setContentText(textStr);
				addHouseAdapter.notifyDataSetChanged();

				floorId = "";
				AddHouseInfo floor2 = addHouseAdapter.getData().get(3);
				floor2.setContentText("");
				addHouseAdapter.notifyDataSetChanged();

				roomId = "";
				AddHouseInfo room2 = addHouseAdapter.getData().get(4);
				room2.setContentText("");
				addHouseAdapter.notifyDataSetChanged();
				break;
			case 4:
				floorId = valueStr;
				AddHouseInfo floor3 = addHouseAdapter.getData().get(3);
				floor3.setContentText(textStr);
				addHouseAdapter.notifyDataSetChanged();

				roomId = "";
				AddHouseInfo room3 = addHouseAdapter.getData().get(4);
				room3.setContentText("");
				addHouseAdapter.notifyDataSetChanged();
				break;
			case 5:
				roomId = valueStr;
				AddHouseInfo room4 = addHouseAdapter.getData().get(4);
				room4.setContentText(textStr);
				addHouseAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Only when translucent bars are on does this show the placeholder view and set its height to
	 * the status bar height. Any failure, such as a missing view, is logged and the screen still
	 * loads.
	 */
	private void initStutasBar() {
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.btn_save:
			// roomId is only set by a type-5 result, and any higher-level pick resets it, so this
			// check requires a full, current selection.
			if (!StringUtils.isBlank(roomId)) {
				Intent intent = new Intent(AddHouseActivity.this, AddHouseAuthenActivity.class);
				// Row texts are joined with no separator, so texts "A","B","C","D","E" give
				// "ABCDE". If reading the rows throws, "roomStr" is left out, but roomId is still
				// sent and the next screen still starts.
				StringBuffer infoStr = new StringBuffer("");
				try {
					List<AddHouseInfo> data = addHouseAdapter.getData();
					infoStr.append(data.get(0).getContentText());
					infoStr.append(data.get(1).getContentText());
					infoStr.append(data.get(2).getContentText());
					infoStr.append(data.get(3).getContentText());
					infoStr.append(data.get(4).getContentText());
					intent.putExtra("roomStr", infoStr.toString());
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				intent.putExtra("roomId", roomId);
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "请选择房间信息", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	private void initView() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 60, 60);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		// Not focusable, so rows can take item clicks.
		ListView ll_other_list = (ListView) findViewById(R.id.ll_other_list);
		ll_other_list.setFocusable(false);

		// The row order from getData fixes the mapping used everywhere else: position 0 is area
		// and position 4 is room.
		addHouseAdapter = new AddHouseAdapter(this, getData(), dw, dh);
		ll_other_list.setAdapter(addHouseAdapter);
		ll_other_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					Intent intent = new Intent(AddHouseActivity.this, AddHouseChooseInfoActivity.class);
					// The 0-based position becomes the 1-based type that onActivityResult expects
					// back as typeTag. roomId is not sent, because no row is chosen below room.
					intent.putExtra("typeStr", position + 1);
					intent.putExtra("areaId", areaId);
					intent.putExtra("buildId", buildId);
					intent.putExtra("cellId", cellId);
					intent.putExtra("floorId", floorId);
					startActivityForResult(intent, REQUEST_CODE);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});

		Button btn_save = (Button) findViewById(R.id.btn_save);
		setViewParams(btn_save, null, 120, 670, 90);
		btn_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		btn_save.setOnClickListener(this);

		setOnClickStyle(btn_save, btn_save, 0.8f);
	}

	/**
	 * Builds the five placeholder rows in level order. Their texts are replaced by the chosen
	 * names, or set to "" when a higher level changes.
	 */
	private List<AddHouseInfo> getData() {
		List<AddHouseInfo> list = new ArrayList<>();
		list.add(new AddHouseInfo("请选择小区", null));
		list.add(new AddHouseInfo("请选择楼栋", null));
		list.add(new AddHouseInfo("请选择单元", null));
		list.add(new AddHouseInfo("请选择楼层", null));
		list.add(new AddHouseInfo("请选择房间", null));
		return list;
	}
}
