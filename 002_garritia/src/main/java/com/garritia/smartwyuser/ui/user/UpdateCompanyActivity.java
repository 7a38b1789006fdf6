/*
 * Lets the user edit their work unit and send it to the server. onCreate inflates the shared
 * address layout and sizes the views. It then fills the text box from the "company" intent extra
 * and loads the stored user record through the local DAO. Tapping the submit area reads the box
 * and rejects blank input with a toast; otherwise it sends the text through
 * MallAgent.updateUserInfo with the stored user id. The result callback turns the JSON reply into
 * a COMMIT_SUCCESS or COMMIT_FAIL message, and the handler either shows a success toast and closes
 * the screen or shows the error text.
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

/**
 * 描述：修改工作单位
 */
public class UpdateCompanyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key under which callers pass the current work unit; UpdateJobAddressActivity
	 * uses the same key string.
	 */
	public final static String TAG_COMPANY = "company";

	private static Logger logger = LoggerFactory.getLogger(UpdateCompanyActivity.class);

	private EditText edt_text = null;// 工作单位文本框
	private String company = null;// 工作单位
	/**
	 * Filled in onCreate and left null if the DAO query throws; updateUserCompany reads its user
	 * id when submitting.
	 */
	private UserInfoJson userInfo = null;// 用户信息
	private UserInfoDAO userInfoDAO = null;// 用户信息表操作类

	/**
	 * Codes for messages posted to handler; as final ints with constant values they can serve as
	 * case labels in handleMessage.
	 */
	private final int COMMIT_SUCCESS = 0;// 提交成功
	private final int COMMIT_FAIL = 1;// 提交失败

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_address_layout);
		initStutasBar();
		initView();
		// Read after initView because edt_text is only assigned there; setSelection with the text
		// length puts the cursor after the last character, e.g. position 6 for a six-character
		// name.
		company = this.getIntent().getStringExtra(TAG_COMPANY);
		if (!StringUtils.isBlank(company)) {// 如果工作单位不为空
			edt_text.setText(company);
			edt_text.setSelection(company.length());
		}
		// A database failure is only logged, leaving userInfo null instead of stopping the screen
		// from opening.
		try {
			userInfoDAO = new UserInfoDAOImpl(this);// 用户信息表操作类
			userInfo = userInfoDAO.queryUserInfo();// 获取用户信息
			logger.debug("onCreate() - userInfo:{}", userInfo);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	// 初始化状态栏
	private void initStutasBar() {
		try {
			// The status-bar spacer is shown and given the device status bar height only when
			// translucent bars are enabled; any error finding or sizing it is logged and the
			// layout keeps its default.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				// 初始化 状态栏
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil
						.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Sizes the header, back button, title, input row and submit area through BaseActivity helpers
	 * fed with design values, and registers this activity as click listener for the back and
	 * submit areas.
	 */
	private void initView() {
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		this.setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		this.setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		this.setViewParams(iv_back, null, null, 16, 32);

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		// The title font is scaled from a design size of 30 against designWidth and dw, the same
		// scaling that gives the input and button text their size of 28.
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		tv_head_title.setText("修改工作单位");

		int textSize = AdaptiveUtil.getFontSize(28, designWidth, dw);

		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		this.setViewParams(rl_content, null, 20, null, 120);
		edt_text = (EditText) findViewById(R.id.edt_text);
		edt_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		this.setViewParams(rl_button, null, 70, 600, 100);
		rl_button.setOnClickListener(this);
		TextView tv_button = (TextView) findViewById(R.id.tv_button);
		tv_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		this.setViewParams(tv_button, null, 30, null, null);
		this.setOnClickStyle(rl_button, rl_button, 0.8f);
	}

	@Override
	public void onClick(View view) {
		// Only the back and submit areas register this listener, so any other id falls through
		// with no action.
		switch (view.getId()) {
		case R.id.rl_back:// 返回
			finish();
			break;
		case R.id.rl_button:// 提交按钮
			updateUserCompany();
			break;
		}
	}

	// 执行修改工作单位操作
	private void updateUserCompany() {
		// Reads the box at tap time, shadowing the company field, so edits made after the screen
		// opened are what gets sent.
		String company = edt_text.getText().toString();
		if (StringUtils.isBlank(company)) {
			Toast.makeText(getApplicationContext(), "请输入工作单位", Toast.LENGTH_SHORT).show();
		} else {
			MallAgent mallAgent = MallAgent.getInstance();// 获取MallAgent实例
			// The text goes in the sixth argument with every other field null; this relies on
			// userInfo having been loaded in onCreate.
			mallAgent.updateUserInfo(userInfo.getUser_id(), null, null, null, null, company, null, new MallAgent.OnHttpResultListener() {// 修改个人信息
				@Override
				public void theResult(String result) {
					try {
						logger.debug("updateUserCompany() - result:{}", result);
						// Stays false unless the reply parses and its "result" field is true; any
						// exception while parsing, including unboxing an absent field, is caught
						// and counts as failure.
						boolean data_id = false;
						try {
							data_id = JSONObject.parseObject(result).getBoolean("result");
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
						if (!data_id) {
							OperateResult operateResult = null;
							try {
								// On failure the reply is parsed again as OperateResult to pick up
								// error_msg; if this parse also fails, the message carries no
								// text.
								operateResult = JSONObject.parseObject(result, OperateResult.class);
								logger.debug("updateUserCompany() - operateResult:{}", operateResult);
							} catch (Exception e) {
								logger.error(e.getMessage(), e);
							}
							// Results are posted to handler instead of touching views here, so
							// toasts and finish run on the handler's thread.
							Message message = new Message();
							message.what = COMMIT_FAIL;
							if (operateResult != null && operateResult.getError_msg() != null) {
								message.obj = operateResult.getError_msg();
							}
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(COMMIT_SUCCESS);
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			});
		}
	}

	/** 消息处理器 */
	Handler handler = new Handler() {
		// Built with no Looper argument, so it binds to the looper of the thread that constructs
		// the activity.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMIT_SUCCESS:// 提交成功
				// Closes any open dialog before leaving; setting it to null stops a later message
				// from closing it again.
				if (dialog != null) {
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case COMMIT_FAIL:// 提交失败
				try {
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					// A failure reply with no error_msg leaves obj null, so desc is blank and the
					// generic "网络不给力" text is shown instead.
					String desc = (String) msg.obj;
					if (StringUtils.isBlank(desc)) {
						desc = "网络不给力";
					}
					showFailedProblem(desc);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			}
		}
	};
}
