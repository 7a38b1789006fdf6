/*
 * Runs the sign-up screen, where the user enters a phone number, password and SMS code, then asks
 * the server to create the account. The code button checks the number, starts a 60-second
 * countdown on a java.util.Timer and requests an SMS through MallAgent.getAuthCodeByBD. The
 * register button checks the fields and calls MallAgent.register. The timer task and both network
 * callbacks never touch views; they post message codes to handler, which updates the button, shows
 * toasts, dismisses the progress dialog and opens LoginActivity on success. The timer and the
 * timeCount field are shared with handler, and onDestroy cancels the timer.
 */
package com.garritia.smartwyuser.ui.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.UserAreaInfoDAO;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserAreaInfoDAOImpl;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.other.UserAgreementInfoActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterActivity extends BaseActivity implements View.OnClickListener
{

	private static Logger logger = LoggerFactory.getLogger(RegisterActivity.class);

	/**
	 * Message codes posted to handler by the timer task and the network callbacks. Each must stay
	 * distinct because handleMessage switches on msg.what.
	 */
	private final int REFRESH_TEXT = 1;

	private final int RESET_TEXT = 2;

	private final int SEND_SMS_SUCCESS = 3;

	private final int SEND_SMS_FAIL = 4;

	private final int REGISTER_SUCCESS = 5;

	private final int REGISTER_FAIL = 6;

	private final int NOT_NETWORK = 7;

	private final int COMMIT_SUCCESS = 10;

	private final int COMMIT_FAIL = 11;

	private UserInfoDAO userInfoDAO;

	private EditText edt_logincount = null;
	private EditText edt_loginpsw = null;
	private EditText edt_code = null;
	private Button iv_get_authcode = null;

	/**
	 * Holds the countdown that is running now. getAuthCode replaces it, and the SMS-failure case
	 * and onDestroy cancel it and set it to null.
	 */
	private Timer timer = null;

	/**
	 * Seconds elapsed in the current countdown, from 0 to 60. The timer thread increments it and
	 * handler reads it to build the button label.
	 */
	private int timeCount = 0;

	/**
	 * Created as a field while the activity is built on the main thread, so the no-argument
	 * Handler binds to the main looper. Work posted from the Timer thread or network callbacks
	 * therefore runs here, where views may be changed.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case REFRESH_TEXT:
				try
				{
					if (iv_get_authcode != null) {

						iv_get_authcode.setTextColor(Color.GRAY);

						// Shows the seconds still left, for example 60 - 15 = 45 after the
						// fifteenth tick.
						iv_get_authcode.setText((60 - timeCount) + "秒后重发");
					}
				} catch (Exception e)
				{
					logger.error(e.getMessage(), e);
				}
				break;
			// Sent by the timer task once timeCount reaches 60; it restores the label and makes
			// the button clickable again.
			case RESET_TEXT:
				try
				{
					if (iv_get_authcode != null)
					{
						iv_get_authcode.setText("获取验证码");

						iv_get_authcode.setClickable(true);

						iv_get_authcode.setTextColor(getResources().getColorStateList(R.color.color_head_bg));
					}
				} catch (Exception e)
				{
					logger.error(e.getMessage(), e);
				}
				break;
			case SEND_SMS_SUCCESS:
				try
				{
					Toast.makeText(RegisterActivity.this, "短信已发送", Toast.LENGTH_SHORT).show();
				} catch (Exception e)
				{
					logger.error(e.getMessage(), e);
				}
				break;
			// msg.obj carries the server's error_msg when one was parsed, otherwise null, which
			// gives the generic toast. The countdown stops early so the user can request a new
			// code at once.
			case SEND_SMS_FAIL:
				try
				{
					String desc = (String) msg.obj;
					if (desc != null)
					{
						Toast.makeText(RegisterActivity.this, desc + "", Toast.LENGTH_SHORT).show();
					} else
					{
						Toast.makeText(RegisterActivity.this, "请求服务器异常，", Toast.LENGTH_SHORT).show();
					}
					if (timer != null)
					{
						timer.cancel();
						timer = null;
					}

					iv_get_authcode.setText("获取验证码");
					iv_get_authcode.setClickable(true);
					iv_get_authcode.setTextColor(getResources().getColorStateList(R.color.color_head_bg));
				} catch (Exception e)
				{
					logger.error(e.getMessage(), e);
				}
				break;

			// dialog is not declared in this class; it is dismissed and cleared here before the
			// screen moves to login.
			case COMMIT_SUCCESS:
				try
				{
					if (dialog != null)
					{
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
					startActivity(intent);
					RegisterActivity.this.finish();
				} catch (Exception e)
				{
					logger.error(e.getMessage(), e);
				}
				break;
			case COMMIT_FAIL:
				try
				{
					if (dialog != null)
					{
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					String desc = (String) msg.obj;
					if (desc != null)
					{
						Toast.makeText(RegisterActivity.this, desc + "", Toast.LENGTH_SHORT).show();
					} else
					{
						Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e)
				{
					logger.error(e.getMessage(), e);
				}
				break;
			// The click handler posts this code whenever Network.isAvailable reports no
			// connection.
			case NOT_NETWORK:
				showFailedProblem("网络无连接，请检查网络");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The layout must be set before initStutasBar and initView look up their views by id.
		setContentView(R.layout.register_layout);

		initStutasBar();

		initView();

		// This DAO is used only by convertUser.
		userInfoDAO = new UserInfoDAOImpl(this);
	}

	@Override
	protected void onDestroy()
	{
		// Cancelling here stops further ticks from posting to handler after the activity is gone.
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	private void initStutasBar()
	{
		try
		{
			// When translucent bars are enabled, the spacer view is shown at the status bar's
			// height so the header sits below the bar.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS)
			{
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes to LoginActivity instead of only closing this screen. The method returns false
		// for every key and never calls the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	private void initView()
	{
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		// Font sizes below come from AdaptiveUtil.getFontSize with designWidth and dw and are
		// applied in raw pixels (COMPLEX_UNIT_PX).
		setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		RelativeLayout lin_logincount = (RelativeLayout) findViewById(R.id.rel_logincount);
		setViewParams(lin_logincount, null, 25, null, 110);

		edt_logincount = (EditText) findViewById(R.id.edt_logincount);
		edt_logincount.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
		setViewParams(edt_logincount, 30, null, null, 110);

		ImageView img_user_line = (ImageView) findViewById(R.id.img_user_line);
		setViewParams(img_user_line, 30, null, 640, null);

		RelativeLayout lin_loginpsw = (RelativeLayout) findViewById(R.id.rel_loginpsw);
		setViewParams(lin_loginpsw, null, null, null, 110);

		ImageView img_psw_line = (ImageView) findViewById(R.id.img_psw_line);
		setViewParams(img_psw_line, 30, null, 640, null);

		edt_loginpsw = (EditText) findViewById(R.id.edt_loginpsw);
		edt_loginpsw.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
		setViewParams(edt_loginpsw, 30, null, null, 110);

		RelativeLayout rel_code = (RelativeLayout) findViewById(R.id.rel_code);
		setViewParams(rel_code, null, null, null, 110);

		edt_code = (EditText) findViewById(R.id.edt_code);
		edt_code.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
		setViewParams(edt_code, 30, 10, 400, 110);

		// Kept in a field because handler and getAuthCode change its label, color and
		// clickability.
		iv_get_authcode = (Button) findViewById(R.id.iv_get_authcode);
		setViewParams(iv_get_authcode, 512, null, 170, 60);
		iv_get_authcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
		iv_get_authcode.setOnClickListener(this);

		ImageView img_code_line = (ImageView) findViewById(R.id.img_code_line);
		setViewParams(img_code_line, 30, null, 640, null);

		Button btn_register = (Button) findViewById(R.id.btn_register);
		setViewParams(btn_register, null, 160, 670, 90);
		btn_register.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		btn_register.setOnClickListener(this);

		RelativeLayout rel_register_info = (RelativeLayout) findViewById(R.id.rel_register_info);
		setViewParams(rel_register_info, null, 1240, null, null);
		rel_register_info.setOnClickListener(this);

		TextView txt_nocount = (TextView) findViewById(R.id.txt_nocount);
		txt_nocount.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(24, designWidth, dw));

		TextView txt_register = (TextView) findViewById(R.id.txt_register);
		txt_register.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(24, designWidth, dw));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rl_back:
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.iv_get_authcode:
			// The phone field must be non-empty and exactly 11 characters long; for example, a
			// 10-character entry gets the invalid-number toast. Digits are not checked.
			if (Network.isAvailable(this))
			{
				String phoneStr = edt_logincount.getText().toString();
				logger.debug("authcode.click - phoneStr:{}", phoneStr);
				if (phoneStr != null && !"".equals(phoneStr))
				{
					if (phoneStr.length() == 11)
					{
						getAuthCode(phoneStr);
					} else
					{
						Toast.makeText(this, "您输入的手机号码不正确", Toast.LENGTH_SHORT).show();
					}
				} else
				{
					Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				}
			} else
			{
				handler.sendEmptyMessage(NOT_NETWORK);
			}
			break;

		case R.id.btn_register:
			// Field checks happen inside authPhone, only after a connection is confirmed.
			if (Network.isAvailable(this))
			{
				authPhone();
			} else
			{
				handler.sendEmptyMessage(NOT_NETWORK);
			}
			break;

		case R.id.rel_register_info:
			Intent intent2 = new Intent(this, UserAgreementInfoActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks phone, code and password in that order and stops with a toast at the first blank one;
	 * no length or character rules apply here. Success means the response JSON has a non-blank
	 * data_id. Otherwise the body is re-read as an OperateResult so its error_msg can be shown.
	 */
	private void authPhone()
	{
		String oldPhone = edt_logincount.getText().toString();

		if (StringUtils.isBlank(oldPhone))
		{
			Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		String authCode = edt_code.getText().toString();
		if (StringUtils.isBlank(authCode))
		{
			Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		String newPwd = edt_loginpsw.getText().toString();
		if (StringUtils.isBlank(newPwd))
		{
			Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
			return;
		}
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.register(oldPhone, authCode, newPwd, new MallAgent.OnHttpResultListener()
		{
			@Override
			public void theResult(String result)
			{
				try
				{
					logger.debug("register() - result:{}", result);
					String data_id = null;
					try
					{
						// A parse error or missing key leaves data_id null, which takes the
						// failure branch.
						data_id = JSONObject.parseObject(result).getString("data_id");
					} catch (Exception e)
					{
						logger.error(e.getMessage(), e);
					}
					if (StringUtils.isBlank(data_id))
					{
						OperateResult operateResult = null;
						try
						{
							operateResult = JSONObject.parseObject(result, OperateResult.class);

							logger.debug("register() - operateResult:{}", operateResult);

						} catch (Exception e)
						{
							logger.error(e.getMessage(), e);
						}
						Message message = new Message();
						message.what = COMMIT_FAIL;
						if (operateResult != null && operateResult.getError_msg() != null)
						{
							message.obj = operateResult.getError_msg();
						}
						handler.sendMessage(message);
					} else
					{
						handler.sendEmptyMessage(COMMIT_SUCCESS);
					}
				} catch (Exception e)
				{
					logger.error(e.getMessage(), e);
				}
			}
		});

	}

	/**
	 * Returns false with a toast for an empty phone, an empty password, a password shorter than 6
	 * characters, any '&' in the password, or an empty code, checked in that order. For example,
	 * "abc&12" passes the length check and is rejected for the '&'. If an exception is thrown it
	 * is logged and the method returns true.
	 */
	private boolean checkInput(String phone, String psw, String authCode)
	{
		try
		{
			if (phone == null || "".equals(phone))
			{
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();

				return false;
			} else if (psw == null || "".equals(psw))
			{
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();

				return false;
			} else
			{
				if (psw.length() < 6)
				{
					Toast.makeText(this, "密码长度必须大于等于6位！", Toast.LENGTH_SHORT).show();

					return false;
				} else
				{
					for (int i = 0; i < psw.length(); i++)
					{
						String token = psw.charAt(i) + "";
						if ("&".equals(token))
						{
							Toast.makeText(this, "密码不能含特殊字符", Toast.LENGTH_SHORT).show();
							return false;
						}
					}
				}
				if (authCode == null || "".equals(authCode))
				{
					Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		} catch (Exception e)
		{
			logger.error(e.getMessage(), e);
		}
		return true;
	}

	/**
	 * Disables the button and starts the countdown before the request, so repeated taps can't send
	 * overlapping requests while the timer runs.
	 */
	private void getAuthCode(String phone)
	{
		logger.debug("getAuthCode() - phone:{}", phone);

		// Cancels any earlier countdown so only one timer ever changes timeCount.
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}

		iv_get_authcode.setClickable(false);
		iv_get_authcode.setTextColor(getResources().getColorStateList(R.color.color_text));

		timeCount = 0;
		// The task cancels this local reference, so it stops its own timer even if the field later
		// points elsewhere or is null.
		final Timer countdown = new Timer();
		timer = countdown;
		// Zero delay with a 1000 ms period makes the first tick immediate, so the label reads 59
		// at once and the countdown ends after about 60 seconds.
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				timeCount++;
				handler.sendEmptyMessage(REFRESH_TEXT);
				// On the sixtieth tick REFRESH_TEXT is sent first, showing 0, and RESET_TEXT
				// follows it in queue order and restores the label.
				if (timeCount >= 60)
				{
					countdown.cancel();

					handler.sendEmptyMessage(RESET_TEXT);
				}
			}
		}, 0, 1000);

		MallAgent mallAgent = MallAgent.getInstance();
		// The app-type constant is turned into a string by concatenation with an empty string.
		mallAgent.getAuthCodeByBD(phone, Contants.APPTYPE_USER + "", new MallAgent.OnHttpResultListener()
		{
			@Override
			public void theResult(String result)
			{
				logger.debug("getAuthCode() - result:{}", result);

				try
				{
					// A blank body sends SEND_SMS_FAIL with no text, so the generic error toast
					// appears.
					if (StringUtils.isBlank(result))
					{
						handler.sendEmptyMessage(SEND_SMS_FAIL);
					} else
					{
						boolean data_id = false;
						try
						{
							// Any exception while parsing or reading the boolean "result" flag
							// leaves data_id false, so the request counts as failed.
							data_id = JSONObject.parseObject(result).getBoolean("result");
						} catch (Exception e)
						{
							logger.error(e.getMessage(), e);
						}
						if (!data_id)
						{
							OperateResult operateResult = null;
							try
							{
								operateResult = JSONObject.parseObject(result, OperateResult.class);

								logger.debug("getAuthCode() - operateResult:{}", operateResult);

							} catch (Exception e)
							{
								logger.error(e.getMessage(), e);
							}
							Message message = new Message();
							message.what = SEND_SMS_FAIL;
							if (operateResult != null && operateResult.getError_msg() != null)
							{
								message.obj = operateResult.getError_msg();
							}
							handler.sendMessage(message);
						} else
						{
							handler.sendEmptyMessage(SEND_SMS_SUCCESS);
						}
					}
				} catch (Exception e)
				{
					logger.error(e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * Stores the password on the user, inserts the user, then inserts each area entry in list
	 * order. An exception is only logged, so rows inserted before it stay in place.
	 */
	private void convertUser(UserInfoJson user, String pass)
	{
		try
		{
			user.setUserPwd(pass);
			userInfoDAO.insertUserInfo(user);
			if (user.getAreaInfoJsons() != null && user.getAreaInfoJsons().size() > 0)
			{
				UserAreaInfoDAO userAreaInfoDAO = new UserAreaInfoDAOImpl(this);
				for (int i = 0; i < user.getAreaInfoJsons().size(); i++)
				{
					userAreaInfoDAO.insertUserAreaInfo(user.getAreaInfoJsons().get(i));
				}
			}
		} catch (Exception e)
		{
			logger.error(e.getMessage(), e);
		}
	}
}
