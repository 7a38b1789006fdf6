/*
 * Collects a member's name and phone number plus one of two type choices, then submits them for
 * the room passed in the launching intent. Clicks on the back area, the two type boxes and the
 * save button all go through onClick. Save checks both fields before addHousePerson opens a
 * progress dialog and sends the request. The request callback only parses the reply and posts
 * AUTH_SUCCESS or AUTH_FAIL to the handler. The handler closes the dialog, then either finishes
 * the screen with a toast or shows the error text. The type field is the state shared between
 * chooseType and the request.
 */
package com.garritia.smartwyuser.ui.other;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.pojo.AddHouseInfo;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddPersonActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key under which the launching screen passes the room id that onCreate reads.
	 */
	public static final String ROOM_ID = "roomId";
	
	private static Logger logger = LoggerFactory.getLogger(AddPersonActivity.class);
	
	private EditText edt_name_text;
	private EditText edt_phone_text;
	
	private RelativeLayout rl_complain;
	private TextView tv_complain_text;
	
	private RelativeLayout rl_suggest;
	private TextView tv_suggest_text;
	
	/**
	 * Stays null if the intent carries no ROOM_ID extra, and is passed to the request as it is.
	 */
	private String roomId = null;
	
	/**
	 * Type code sent with the request. chooseType sets it to 2 or 4, and it keeps the int default
	 * 0 until one of the two boxes is tapped.
	 */
	private int type;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_house_person_layout);
		
		initStutasBar();
		initView();
		
		this.roomId = this.getIntent().getStringExtra(ROOM_ID);
		logger.debug("onCreate() - roomId:{}", this.roomId);
	}
	
	/**
	 * Shows the spacer view and sizes it to the status bar height only when translucent bars are
	 * enabled. This runs in onCreate before the first layout pass, so the new height is used
	 * without asking for a relayout. Any failure, such as a missing view, is logged instead of
	 * stopping onCreate.
	 */
	private void initStutasBar(){
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
                RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
                rl_stutas_bar.setVisibility(View.VISIBLE);
                rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(this.getApplicationContext());
            }
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			this.finish();
			break;
		case R.id.btn_save:
			// Name and phone are checked in that order. A blank value shows a short prompt asking
			// for that field, and the break leaves the switch without sending anything, so each
			// tap shows at most one prompt.
			String uName = edt_name_text.getText().toString();
			if(StringUtils.isBlank(uName)){
				Toast.makeText(this.getApplicationContext(), "请输入成员姓名", Toast.LENGTH_SHORT).show();
				break;
			}
			
			String uPhone = edt_phone_text.getText().toString();
			if(StringUtils.isBlank(uPhone)){
				Toast.makeText(this.getApplicationContext(), "请输入成员手机号码", Toast.LENGTH_SHORT).show();
				break;
			}
			
			this.addHousePerson(uName, uPhone);
			break;
		case R.id.rl_complain:
			// Inside chooseType, box one maps to type 2 and box two maps to type 4, not to the
			// index passed here.
			this.chooseType(1);
			break;
		case R.id.rl_suggest:
			this.chooseType(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Message codes that the request callback posts to the handler below.
	 */
	private final int AUTH_SUCCESS = 0x04;
	private final int AUTH_FAIL = 0x05;
	/**
	 * Created on the thread that builds the activity, which is the main thread. This lets
	 * handleMessage touch views and the dialog even when the request callback runs elsewhere.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String desc;
			switch (msg.what) {
			
			case AUTH_SUCCESS:
				try {
					// dialog is the progress dialog opened by startDialog. Setting it to null
					// after dismiss and cancel keeps a later message from closing it a second
					// time.
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					
					// The toast uses the application context, so it stays visible after finish
					// closes the activity.
					Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT)
							.show();
					finish();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
				
			case AUTH_FAIL:
				try {
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					// obj holds the server's error text or null. A null or blank value falls back
					// to the generic network message.
					desc = (String) msg.obj;
					if (StringUtils.isBlank(desc)) {
						desc = "网络不给力~";
					}
					showFailedProblem(desc);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			}
		}
	};
	
	/**
	 * Opens the progress dialog first, then hands the form values to MallAgent. The reply comes
	 * back through the listener, which reaches the UI only through handler messages.
	 */
	private void addHousePerson(String uName, String uPhone){
		this.startDialog("网络不给力~");
		
		MallAgent mallAgent = MallAgent.getInstance();
		// type goes out as its decimal string, for example "4" after the second box is chosen, or
		// "0" if no box was tapped.
		mallAgent.addHousePerson(roomId, "2", uName, uPhone, String.valueOf(type), 
				new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				try {
					logger.debug("addHousePerson() - result:{}", result);
					
					OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
					// Success needs both a parsed object and a code equal to RESULT_CODE_SUCCEED.
					// A reply that parses to null takes the failure branch with no obj, so the
					// handler shows the fallback text.
					if(operateResult != null && operateResult.getCode() == OperateResult.RESULT_CODE_SUCCEED){
						handler.sendEmptyMessage(AUTH_SUCCESS);
					}else{
						Message message = new Message();
						message.what = AUTH_FAIL;
						if(operateResult != null){
							message.obj = operateResult.getError_msg();
						}
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}
	
	/**
	 * Highlights the tapped box with the select background and white text, and resets the other
	 * box to the unselect background and header colour. It also records the matching type code.
	 * Any index other than 1 is treated as the second box.
	 */
	private void chooseType(int index){
		if(index == 1){
			rl_complain.setBackgroundResource(R.drawable.img_suggest_type_select);
			rl_suggest.setBackgroundResource(R.drawable.img_suggest_type_unselect);
			
			tv_complain_text.setTextColor(getResources().getColor(R.color.white));
			tv_suggest_text.setTextColor(getResources().getColor(R.color.color_head_bg));
			
			type = 2;
		}else{
			rl_complain.setBackgroundResource(R.drawable.img_suggest_type_unselect);
			rl_suggest.setBackgroundResource(R.drawable.img_suggest_type_select);
			
			tv_complain_text.setTextColor(getResources().getColor(R.color.color_head_bg));
			tv_suggest_text.setTextColor(getResources().getColor(R.color.white));
			
			type = 4;
		}
	}
	
	/**
	 * Sizes the header, input rows, type boxes and save button through setViewParams. Each text
	 * size is scaled from the inherited designWidth to the screen width dw and applied in raw
	 * pixels.
	 */
	private void initView() {
		RelativeLayout rl_head = (RelativeLayout) this.findViewById(R.id.rl_head);
		this.setViewParams(rl_head, null, null, null, 100);
		
		RelativeLayout rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
		this.setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		
		ImageView iv_back = (ImageView) this.findViewById(R.id.iv_back);
		this.setViewParams(iv_back, null, null, 60, 60);
		
		TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		int textSize = 28;
		// wid (710) is shared by the name, phone and type rows, so all three get the same width.
		int wid = 710;
		
		RelativeLayout rl_name = (RelativeLayout) this.findViewById(R.id.rl_name);
		this.setViewParams(rl_name, null, 10, null, 100);
		
		RelativeLayout rl_name_text = (RelativeLayout) this.findViewById(R.id.rl_name_text);
		this.setViewParams(rl_name_text, null, null, null, 100);
		this.setViewParams(rl_name_text, null, null, wid, null);
		
		edt_name_text = (EditText) this.findViewById(R.id.edt_name_text);
		edt_name_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));

		RelativeLayout rl_phone = (RelativeLayout) this.findViewById(R.id.rl_phone);
		this.setViewParams(rl_phone, null, 10, null, 100);
		
		RelativeLayout rl_phone_text = (RelativeLayout) this.findViewById(R.id.rl_phone_text);
		this.setViewParams(rl_phone_text, null, null, null, 100);
		this.setViewParams(rl_phone_text, null, null, wid, null);
		
		edt_phone_text = (EditText) this.findViewById(R.id.edt_phone_text);
		edt_phone_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));
		
		RelativeLayout rl_type = (RelativeLayout) this.findViewById(R.id.rl_type);
		this.setViewParams(rl_type, null, null, null, 300);
		this.setViewParams(rl_type, null, null, wid, null);
		
		TextView tv_type_text = (TextView) this.findViewById(R.id.tv_type_text);
		tv_type_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));
		this.setViewParams(tv_type_text, null, 30, null, null);
		
		rl_complain = (RelativeLayout) this.findViewById(R.id.rl_complain); 
		this.setViewParams(rl_complain, null, 60, 220, 70);
		rl_complain.setOnClickListener(this);
		
		tv_complain_text = (TextView) this.findViewById(R.id.tv_complain_text); 
		tv_complain_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		rl_suggest = (RelativeLayout) this.findViewById(R.id.rl_suggest); 
		this.setViewParams(rl_suggest, 40, 60, 220, 70);
		rl_suggest.setOnClickListener(this);
		
		tv_suggest_text = (TextView) this.findViewById(R.id.tv_suggest_text); 
		tv_suggest_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		Button btn_save = (Button) this.findViewById(R.id.btn_save);
		this.setViewParams(btn_save, null, 120, 670, 90);
		btn_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));	
		btn_save.setOnClickListener(this);
		this.setOnClickStyle(btn_save, btn_save, 0.8f);
	}
	
	private List<AddHouseInfo> getData(){
		List<AddHouseInfo> list = new ArrayList<AddHouseInfo>();
		list.add(new AddHouseInfo("请选择小区", null));
		list.add(new AddHouseInfo("请选择楼栋", null));
		list.add(new AddHouseInfo("请选择单元", null));
		list.add(new AddHouseInfo("请选择楼层", null));
		list.add(new AddHouseInfo("请选择房间", null));
		
		return list;
	}
}
