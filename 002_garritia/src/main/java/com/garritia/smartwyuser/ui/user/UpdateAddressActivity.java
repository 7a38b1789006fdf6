/*
 * Lets the user edit their address. The text field is prefilled from the TAG_ADDRESS intent extra,
 * and the current user is loaded from the local database in onCreate. The button sends the text
 * through MallAgent.updateUserInfo. The reply is parsed as JSON: a true "result" posts
 * COMMIT_SUCCESS, which shows a toast and closes the screen. Anything else posts COMMIT_FAIL with
 * the server's error_msg or a fallback text. The network callback only posts messages, and the
 * handler does the UI work on the main looper.
 */
package com.garritia.smartwyuser.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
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
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateAddressActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key that callers use to pass in the current address.
	 */
	public static final String TAG_ADDRESS = "address";
	private static Logger logger = LoggerFactory.getLogger(UpdateAddressActivity.class);
	private EditText edt_text = null;
	private String address = null;
	/**
	 * Loaded in onCreate; its user id identifies whose address is updated.
	 */
	private UserInfoJson userInfo = null;
	private UserInfoDAO userInfoDAO = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_address_layout);
		//初始化状态布局
		initStutasBar();
		initView();
		// Read after initView because edt_text is only assigned there.
		address = getIntent().getStringExtra(TAG_ADDRESS);
		if(!StringUtils.isBlank(address)){
			edt_text.setText(address);
			// Puts the cursor after the prefilled text.
			edt_text.setSelection(address.length());
		}
		// A database error is only logged, which leaves userInfo null.
		try {
			userInfoDAO = new UserInfoDAOImpl(UpdateAddressActivity.this);
			userInfo = userInfoDAO.queryUserInfo();
			logger.debug("onCreate() - userInfo:{}", userInfo);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
	}

	/**
	 * 初始化状态布局
	 */
	private void initStutasBar(){
		try {
			if(Contants.IS_SHOW_TRANSLUCENT_BARS){
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView(){
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		// Computed once and reused for the input field's size in pixels.
		int textSize = AdaptiveUtil.getFontSize(28, designWidth, dw);

		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 20, null, 120);
		edt_text = (EditText) findViewById(R.id.edt_text);
		edt_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		setViewParams(rl_button, null, 70, 600, 100);
		rl_button.setOnClickListener(this);
		TextView tv_button = (TextView) findViewById(R.id.tv_button);
		tv_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_button, null, 30, null, null);
		setOnClickStyle(rl_button, rl_button, 0.8f);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_button:
			updateUserAddress();
			break;
		default:
			break;
		}
	}

	/**
	 * 保存地址
	 */
	private void updateUserAddress(){
		String nickName = edt_text.getText().toString();
		// Blank input only shows a toast and sends no request.
		if(StringUtils.isBlank(nickName)){
			Toast.makeText(getApplicationContext(), "请输入地址", Toast.LENGTH_SHORT).show();
		}else{
			
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.updateUserInfo(userInfo.getUser_id(), null, null, null, null, null, nickName, new MallAgent.OnHttpResultListener(){
				
				@Override
				public void theResult(String result) {
					try {
						logger.debug("updateUserAddress() - result:{}", result);
						// Defaults to false, so a reply that cannot be parsed or lacks "result"
						// takes the failure path. If the key is missing, getBoolean yields null
						// and the unboxing exception is caught. For example,
						// {"result":false,"error_msg":"x"} posts COMMIT_FAIL carrying "x".
						boolean resultOk = false;
						try {
							resultOk = JSONObject.parseObject(result).getBoolean("result");
						} catch (Exception e) {
							logger.error(e.getMessage(),e);
						}
						if(!resultOk){
							OperateResult operateResult = null;
							try {
								operateResult = JSONObject.parseObject(result, OperateResult.class);
								logger.debug("updateUserAddress() - operateResult:{}", operateResult);
							} catch (Exception e) {
								logger.error(e.getMessage(),e);
							}
							Message message = new Message();
							message.what = COMMIT_FAIL;
							// With no error text, msg.obj stays null and the handler falls back to
							// its default message.
							if(operateResult != null && operateResult.getError_msg() != null){
								message.obj = operateResult.getError_msg();
							}
							handler.sendMessage(message);
						}else{
							handler.sendEmptyMessage(COMMIT_SUCCESS);
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			});
		}
	}
	/**
	 * Message codes sent from the network callback to the handler below.
	 */
	final private int COMMIT_SUCCESS = 0;
	final private int COMMIT_FAIL = 1;
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case COMMIT_SUCCESS:
				// Any progress dialog from the base class is closed and cleared before the toast,
				// so it does not outlive the screen.
				if (dialog != null) {
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case COMMIT_FAIL:
				try {
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					String desc = (String) msg.obj;
					// Example: non-JSON text fails both parses, obj is null, and the fallback text
					// is shown.
					if(StringUtils.isBlank(desc)){
						desc = "网络不给力";
					}
					showFailedProblem(desc);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			default:
				break;
			}
		};
	};
}
