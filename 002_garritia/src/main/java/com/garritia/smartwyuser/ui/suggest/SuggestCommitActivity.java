/*
 * Screen where a signed-in resident files a complaint or suggestion with up to three photos.
 * onCreate prefills phone and address from the locally stored user record. Each picked or captured
 * photo goes through handlePhoto on a worker thread, where compressImage writes a shrunken JPEG
 * and uploadPhoto sends it. All UI changes, the photo slots included, are routed through the
 * main-thread handler. The uploaded paths collected in fileList are sent with the form text by
 * addSuggest. On success the screen opens the suggestion list and finishes.
 */
package com.garritia.smartwyuser.ui.suggest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.DateUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.net.MallAgent.OnHttpResultListener;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.AreaInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.PathUtils;
import com.garritia.smartwylib.util.PhotoUtils;
import com.garritia.smartwylib.util.PhotoUtils.UploadImageListener;
import com.garritia.smartwylib.util.ProviderPathUtils;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.PhotoPicPopupWindow;
import com.garritia.smartwylib.view.SweetAlertDialog;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.other.ShowManyPhotoActivity;
import com.garritia.smartwyuser.util.PhotoBitmapUtils;
import com.garritia.smartwyuser.view.MyScrollView;
import com.garritia.smartwyuser.view.MyScrollView.ScrollChangedListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Also its own click listener: every tappable view registered in initView is dispatched by view id
 * in onClick.
 */
public class SuggestCommitActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(SuggestCommitActivity.class);

	private RelativeLayout rl_complain = null;
	private TextView tv_complain_text = null;

	private RelativeLayout rl_suggest = null;
	private TextView tv_suggest_text = null;

	private EditText edt_link_phone_text;

	private EditText edt_content_text = null;
	private EditText edt_address_text = null;

	private UserInfoJson userInfo = null;
	private UserInfoDAO userInfoDAO = null;

	/**
	 * Request type code sent with the form. The default equals the value chooseType(2) sets, so
	 * the second choice starts selected.
	 */
	private String type = "2001";

	/**
	 * Paths returned by successful uploads, in upload order, not slot order. Its size at the time
	 * a message is handled decides which slot SHOW_IV_PHOTO fills and UPLOAD_FAIL clears.
	 */
	private List<String> fileList = new ArrayList<String>();

	private RelativeLayout rl_photo = null;
	private RelativeLayout rl_photo_two = null;
	private RelativeLayout rl_photo_three = null;

	/**
	 * Hand-off from the worker thread in compressImage to the SHOW_IV_PHOTO case: the scaled
	 * preview bitmap and the local path stored as the slot's tag for full-size viewing.
	 */
	private Bitmap showBitMap = null;
	private String showBitMapPath = null;

	/**
	 * Message codes for the handler. REQUEST_TIMEOUT closes the photo loading dialog, whether sent
	 * by the 5-second timer, after an upload finishes, or after a processing error.
	 */
	private final int COMMIT_SUCCESS = 0;
	private final int COMMIT_FAIL = 1;
	private final int REQUEST_TIMEOUT = 2;
	private final int UPLOAD_SUCCESS = 3;
	private final int UPLOAD_FAIL = 4;
	private final int SHOW_IV_PHOTO = 7;

	/**
	 * Created on the main thread with the activity, so messages sent from the worker thread, the
	 * timer thread or network callbacks all run here on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMIT_SUCCESS:
				// The commit progress dialog is dismissed before the success toast. The screen
				// then moves to the list and finishes, so back navigation does not return to the
				// filled form.
				if (dialog != null) {
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(SuggestCommitActivity.this, SuggestListActivity.class);
				startActivity(intent);
				finish();
				break;
			case COMMIT_FAIL:
				try {
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					// Server error text set by addSuggest. It is null when the response carried
					// none, and then the generic network message is shown.
					String desc = (String) msg.obj;
					if (StringUtils.isBlank(desc)) {
						desc = "网络不给力";
					}
					showFailedProblem(desc);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			case REQUEST_TIMEOUT:
				try {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog.cancel();
						loadingDialog = null;
					}
					if (timerDialog != null) {
						timerDialog.cancel();
						timerDialog = null;
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			// Sent before fileList grows, so its size still equals the number of earlier photos
			// and points at the slot SHOW_IV_PHOTO just filled. Example: with one stored path, the
			// second slot is cleared. Only the third-slot case has to re-show the add button,
			// because only that case hid it.
			case UPLOAD_FAIL:
				try {
					if (fileList.size() == 0) {
						iv_photo.setImageBitmap(null);
						rl_photo.setVisibility(View.GONE);
					} else if (fileList.size() == 1) {
						iv_photo_two.setImageBitmap(null);
						rl_photo_two.setVisibility(View.GONE);
					} else if (fileList.size() == 2) {
						iv_photo_three.setImageBitmap(null);
						rl_photo_three.setVisibility(View.GONE);

						iv_add_photo.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getApplicationContext(), "图片上传失败，网络不给力", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			// compressImage posts this before the upload starts, so fileList.size() is the count
			// of photos already uploaded, and the new photo takes the next free slot.
			case SHOW_IV_PHOTO:
				try {
					logger.debug("handle - SHOW_IV_PHOTO - size:{}, showBitMapPath:{}", fileList.size(), showBitMapPath);
					if (fileList.size() == 0) {
						if (iv_photo != null && showBitMap != null) {
							rl_photo.setVisibility(View.VISIBLE);
							iv_photo.setImageBitmap(showBitMap);
							iv_photo.setTag(showBitMapPath);
						}
					}
					if (fileList.size() == 1) {
						if (iv_photo_two != null && showBitMap != null) {
							// If only the second slot is showing, its photo moves to the first slot
							// so the slots keep the order of fileList.
							if (rl_photo.getVisibility() == View.GONE && rl_photo_two.getVisibility() == View.VISIBLE) {
								rl_photo.setVisibility(View.VISIBLE);
								iv_photo.setImageDrawable(iv_photo_two.getDrawable());
								iv_photo.setTag(iv_photo_two.getTag());
							}
							rl_photo_two.setVisibility(View.VISIBLE);
							iv_photo_two.setImageBitmap(showBitMap);
							iv_photo_two.setTag(showBitMapPath);
						}
					}
					if (fileList.size() == 2) {
						if (showBitMap != null) {
							// With two photos kept and the third slot already visible, an earlier
							// slot was closed. The new photo fills that gap instead of overwriting
							// the third slot.
							if (rl_photo_three.getVisibility() == View.VISIBLE) {
								if (rl_photo.getVisibility() == View.GONE) {
									rl_photo.setVisibility(View.VISIBLE);
									iv_photo.setImageBitmap(showBitMap);
									iv_photo.setTag(showBitMapPath);
								} else {
									rl_photo_two.setVisibility(View.VISIBLE);
									iv_photo_two.setImageBitmap(showBitMap);
									iv_photo_two.setTag(showBitMapPath);
								}
							} else {
								rl_photo_three.setVisibility(View.VISIBLE);
								iv_photo_three.setImageBitmap(showBitMap);
								iv_photo_three.setTag(showBitMapPath);
							}
						}
					}

					// Three slots are now filled, so no further photo can be added until one is
					// closed.
					if (fileList.size() >= 2) {
						iv_add_photo.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Request codes let onActivityResult tell a camera capture from either gallery picker. The
	 * KitKat code also triggers taking persistable permission on the returned Uri.
	 */
	private static final int TAKE_CAMERA_REQUEST = 13;
	private static final int GALLERY_REQUEST = 100;
	private static final int GALLERY_KITKAT_REQUEST = 103;

	private PhotoPicPopupWindow menuWindow = null;
	/**
	 * Popup choices: take a photo or pick one. The popup is dismissed first, so the inner dismiss
	 * checks find it already null.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			if (menuWindow != null) {
				menuWindow.dismiss();
				menuWindow = null;
			}
			switch (v.getId()) {
			case R.id.rl_take_photo:
				if (menuWindow != null) {
					menuWindow.dismiss();
					menuWindow = null;
				}
				selectImageFromCamera();
				break;
			case R.id.rl_pick_photo:
				if (menuWindow != null) {
					menuWindow.dismiss();
					menuWindow = null;
				}
				selectImageFromLocal();
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Computed once per activity instance, so every camera capture on this screen writes to the
	 * same file. onActivityResult reads the result from this path, not from the returned Intent.
	 */
	private String localCameraPath = PathUtils.getTmpPath();

	private ImageView iv_photo = null;
	private ImageView iv_photo_two = null;
	private ImageView iv_photo_three = null;
	private ImageView iv_add_photo = null;

	/**
	 * Single loading dialog for photo processing, with a timer that force-closes it after 5
	 * seconds. Both are cleared by REQUEST_TIMEOUT.
	 */
	private SweetAlertDialog loadingDialog = null;
	private Timer timerDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest_commit_layout);
		initStutasBar();
		UiUtil.FlymeSetStatusBarLightMode(getWindow(), true);
		UiUtil.MIUISetStatusBarLightMode(this, true);
		initView();

		// Prefill only. The user can edit both fields before submitting, and a missing user record
		// leaves userInfo null, which addSuggest then rejects.
		try {
			userInfoDAO = new UserInfoDAOImpl(this);
			userInfo = userInfoDAO.queryUserInfo();
			logger.debug("onCreate() - userInfo:{}", userInfo);
			if (userInfo != null) {
				if (!StringUtils.isBlank(userInfo.getPhone())) {
					edt_link_phone_text.setText(userInfo.getPhone() + "");
				}
				// Only the first area entry is used. The address is its area name followed by its
				// room display name, with blank parts dropped to empty strings.
				if (userInfo.getAreaInfoJsons() != null && userInfo.getAreaInfoJsons().size() > 0) {
					AreaInfoJson areaInfoJson = userInfo.getAreaInfoJsons().get(0);
					if (areaInfoJson != null) {
						String areaName = areaInfoJson.getArea_name();
						if (StringUtils.isBlank(areaName)) {
							areaName = "";
						}
						String displayName = areaInfoJson.getDisplay_room_name();
						if (StringUtils.isBlank(displayName)) {
							displayName = "";
						}
						edt_address_text.setText(areaName + displayName);
					}
				}
			}

			// Reports the "OWNER_COMPLAINT" event for the current uid. The result is only logged
			// and does not affect the screen.
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.appDistribution(MyApplication.uid, Contants.APPTYPE_USER + "", "OWNER_COMPLAINT", "", new OnHttpResultListener() {

				@Override
				public void theResult(String result) {
					logger.debug("appDistribution() - result:{}", result);
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

	}

	/**
	 * Shows a spacer sized to the system status bar height when Contants.IS_SHOW_TRANSLUCENT_BARS
	 * is set. Errors are logged so a layout problem cannot stop onCreate.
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

	/**
	 * Binds and sizes every view through setViewParams with fixed design values. Font sizes are
	 * passed with designWidth and dw to AdaptiveUtil.getFontSize and applied in pixels.
	 */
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

		RelativeLayout rl_head_button = (RelativeLayout) findViewById(R.id.rl_head_button);
		setViewParams(rl_head_button, 600, null, 120, 90);
		rl_head_button.setOnClickListener(this);

		TextView tv_button_text = (TextView) findViewById(R.id.tv_button_text);
		tv_button_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setOnClickStyle(rl_head_button, tv_button_text, 0.5f);

		int fontSize = 25;
		RelativeLayout rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		setViewParams(rl_type, null, null, null, 300);

		TextView tv_type_text = (TextView) findViewById(R.id.tv_type_text);
		tv_type_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(fontSize, designWidth, dw));
		setViewParams(tv_type_text, 50, 50, null, null);

		rl_complain = (RelativeLayout) findViewById(R.id.rl_complain);
		setViewParams(rl_complain, null, 60, 220, 70);
		rl_complain.setOnClickListener(this);

		tv_complain_text = (TextView) findViewById(R.id.tv_complain_text);
		tv_complain_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		rl_suggest = (RelativeLayout) findViewById(R.id.rl_suggest);
		setViewParams(rl_suggest, 40, 60, 220, 70);
		rl_suggest.setOnClickListener(this);

		tv_suggest_text = (TextView) findViewById(R.id.tv_suggest_text);
		tv_suggest_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		RelativeLayout rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		setViewParams(rl_address, null, 10, null, 100);

		RelativeLayout rl_address_text = (RelativeLayout) findViewById(R.id.rl_address_text);
		setViewParams(rl_address_text, null, null, 740, 100);

		edt_address_text = (EditText) findViewById(R.id.edt_address_text);
		edt_address_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(fontSize, designWidth, dw));

		RelativeLayout rl_link_phone = (RelativeLayout) findViewById(R.id.rl_link_phone);
		setViewParams(rl_link_phone, null, 10, null, 100);

		RelativeLayout rl_link_phone_text = (RelativeLayout) findViewById(R.id.rl_link_phone_text);
		setViewParams(rl_link_phone_text, null, null, 740, 100);

		edt_link_phone_text = (EditText) findViewById(R.id.edt_link_phone_text);
		edt_link_phone_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(fontSize, designWidth, dw));

		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 10, null, 220);

		RelativeLayout rl_content_text = (RelativeLayout) findViewById(R.id.rl_content_text);
		setViewParams(rl_content_text, null, null, 740, 200);

		edt_content_text = (EditText) findViewById(R.id.edt_content_text);
		edt_content_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(fontSize, designWidth, dw));

		RelativeLayout rl_content_photo = (RelativeLayout) findViewById(R.id.rl_content_photo);
		setViewParams(rl_content_photo, null, 40, null, 175);

		rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
		setViewParams(rl_photo, 50, null, 174, 174);

		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		setViewParams(iv_photo, null, null, 154, 154);
		iv_photo.setOnClickListener(this);

		ImageView iv_photo_close = (ImageView) findViewById(R.id.iv_photo_close);
		setViewParams(iv_photo_close, null, null, 48, 48);
		iv_photo_close.setOnClickListener(this);

		rl_photo_two = (RelativeLayout) findViewById(R.id.rl_photo_two);
		setViewParams(rl_photo_two, 30, null, 174, 174);

		iv_photo_two = (ImageView) findViewById(R.id.iv_photo_two);
		setViewParams(iv_photo_two, null, null, 154, 154);
		iv_photo_two.setOnClickListener(this);

		ImageView iv_photo_two_close = (ImageView) findViewById(R.id.iv_photo_two_close);
		setViewParams(iv_photo_two_close, null, null, 48, 48);
		iv_photo_two_close.setOnClickListener(this);

		rl_photo_three = (RelativeLayout) findViewById(R.id.rl_photo_three);
		setViewParams(rl_photo_three, 30, null, 174, 174);

		iv_photo_three = (ImageView) findViewById(R.id.iv_photo_three);
		setViewParams(iv_photo_three, null, null, 154, 154);
		iv_photo_three.setOnClickListener(this);

		ImageView iv_photo_three_close = (ImageView) findViewById(R.id.iv_photo_three_close);
		setViewParams(iv_photo_three_close, null, null, 48, 48);
		iv_photo_three_close.setOnClickListener(this);

		iv_add_photo = (ImageView) findViewById(R.id.iv_add_photo);
		iv_add_photo.setOnClickListener(this);
		setViewParams(iv_add_photo, 30, 20, 154, 154);

		RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		setViewParams(rl_button, null, 30, 670, 90);

		TextView btn_save = (TextView) findViewById(R.id.btn_save);
		btn_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));

		rl_button.setOnClickListener(this);
		setOnClickStyle(rl_button, rl_button, 0.8f);

		RelativeLayout rl_call_phone = (RelativeLayout) findViewById(R.id.rl_call_phone);
		setViewParams(rl_call_phone, null, 20, 670, 90);
		rl_call_phone.setOnClickListener(this);

		ImageView iv_call_phone = (ImageView) findViewById(R.id.iv_call_phone);
		setViewParams(iv_call_phone, null, null, 35, 32);

		TextView tv_call_phone = (TextView) findViewById(R.id.tv_call_phone);
		tv_call_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(fontSize, designWidth, dw));
		setViewParams(tv_call_phone, 22, null, null, null);

		tv_call_phone.setText("联系客服   400-000-0000");
		setOnClickStyle(rl_call_phone, rl_call_phone, 0.8f);

		ImageView iv_other_null = (ImageView) findViewById(R.id.iv_other_null);
		setViewParams(iv_other_null, null, null, null, 30);

		// Any scroll-state change of the custom scroll view closes the soft keyboard.
		MyScrollView sv_content = (MyScrollView) findViewById(R.id.sv_content);
		sv_content.setScrollChangedListener(new ScrollChangedListener() {

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {

			}

			@Override
			public void onChanged(boolean isShow) {
				hideInput();
			}
		});
	}

	/**
	 * Thumbnail taps open ShowManyPhotoActivity with the slot's tag, the local path set by
	 * SHOW_IV_PHOTO. Empty slots carry no tag and are ignored.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_button:
			addSuggest();
			break;
		case R.id.rl_complain:
			chooseType(1);
			break;
		case R.id.rl_suggest:
			chooseType(2);
			break;
		case R.id.iv_photo:
			try {
				String path = (String) iv_photo.getTag();
				logger.debug("onClick() - path:{}", path);
				if (!StringUtils.isBlank(path)) {
					Intent intent = new Intent(SuggestCommitActivity.this, ShowManyPhotoActivity.class);
					intent.putExtra("filePath", path);
					startActivity(intent);
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			break;
		// fileList keeps upload order, not slot order. Each close removes the highest index that
		// still exists, up to the slot's own position. The second slot removes index 0 when the
		// first slot is closed.
		case R.id.iv_photo_close:
			try {
				iv_photo.setImageBitmap(null);
				rl_photo.setVisibility(View.GONE);

				if (iv_add_photo.getVisibility() != View.VISIBLE) {
					iv_add_photo.setVisibility(View.VISIBLE);
				}
				fileList.remove(0);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			break;
		case R.id.iv_photo_two:
			try {
				String path = (String) iv_photo_two.getTag();
				logger.debug("onClick() two - path:{}", path);
				if (!StringUtils.isBlank(path)) {
					Intent intent = new Intent(SuggestCommitActivity.this, ShowManyPhotoActivity.class);
					intent.putExtra("filePath", path);
					startActivity(intent);
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			break;
		case R.id.iv_photo_two_close:
			try {
				iv_photo_two.setImageBitmap(null);
				rl_photo_two.setVisibility(View.GONE);
				iv_add_photo.setVisibility(View.VISIBLE);

				if (fileList.size() > 1 && rl_photo.getVisibility() == View.VISIBLE) {
					fileList.remove(1);
				} else {
					fileList.remove(0);
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			break;
		case R.id.iv_photo_three:
			try {
				String path = (String) iv_photo_three.getTag();
				logger.debug("onClick() three - path:{}", path);
				if (!StringUtils.isBlank(path)) {
					Intent intent = new Intent(SuggestCommitActivity.this, ShowManyPhotoActivity.class);
					intent.putExtra("filePath", path);
					startActivity(intent);
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			break;
		case R.id.iv_photo_three_close:
			try {
				iv_photo_three.setImageBitmap(null);
				rl_photo_three.setVisibility(View.GONE);
				iv_add_photo.setVisibility(View.VISIBLE);

				if (fileList.size() > 2) {
					fileList.remove(2);
				} else {
					if (fileList.size() > 1) {
						fileList.remove(1);
					} else {
						fileList.remove(0);
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			break;
		// Opens the photo source popup. The add button is hidden once three slots are filled, so a
		// fourth photo cannot be started from here.
		case R.id.iv_add_photo:
			createSharePop();
			break;
		case R.id.rl_call_phone:
			call("4000000000");
			break;
		default:
			break;
		}
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in, and the user still has to place
	 * the call.
	 */
	private void call(String phone) {
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			startActivity(intent);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: content, phone (non-blank
	 * and exactly 11 characters), address, then a loaded user. Example: a 10-digit phone gives the
	 * "correct phone" message even when the address is empty.
	 */
	private void addSuggest() {
		String content = edt_content_text.getText().toString();
		if (StringUtils.isBlank(content)) {
			Toast.makeText(getApplicationContext(), "请输入投诉建议内容", Toast.LENGTH_SHORT).show();
			return;
		}

		String linkPhone = edt_link_phone_text.getText().toString();
		if (StringUtils.isBlank(linkPhone)) {
			Toast.makeText(getApplicationContext(), "请输入联系电话", Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (linkPhone.length() != 11) {
				Toast.makeText(getApplicationContext(), "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		String address = edt_address_text.getText().toString();
		if (StringUtils.isBlank(address)) {
			Toast.makeText(getApplicationContext(), "请输入地址", Toast.LENGTH_SHORT).show();
			return;
		}
		if (userInfo == null) {
			Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}

		// Opens the commit progress dialog that the COMMIT_SUCCESS and COMMIT_FAIL cases dismiss.
		startDialog("网络不给力，请稍候重试");

		// Snapshot of fileList as an array. Photos whose upload has not finished yet are not
		// included.
		String[] imgList = new String[fileList.size()];
		for (int i = 0; i < fileList.size(); i++) {
			imgList[i] = fileList.get(i);
		}

		MallAgent mallAgent = MallAgent.getInstance();
		String commitTime = DateUtil.getCurrTime();
		// Success is judged only by a non-blank data_id in the response JSON. If that first parse
		// throws, data_id stays null and the response is treated as a failure, with
		// OperateResult's error_msg passed on for display.
		mallAgent.addSuggestInfo(type, userInfo.getUser_id(), commitTime, linkPhone, address, content, imgList, null, new OnHttpResultListener() {

			@Override
			public void theResult(String result) {
				try {
					logger.debug("addSuggest() - result:{}", result);
					String data_id = null;
					try {
						data_id = JSONObject.parseObject(result).getString("data_id");
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					if (StringUtils.isBlank(data_id)) {
						OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
						logger.debug("addSuggest() - operateResult:{}", operateResult);
						Message message = new Message();
						message.what = COMMIT_FAIL;
						if (operateResult != null && operateResult.getError_msg() != null) {
							message.obj = operateResult.getError_msg();
						}
						handler.sendMessage(message);
					} else {
						// The success message is sent first. The follow-up
						// "OWNER_COMPLAINT_COMMIT" report then runs on its own, and its result is
						// only logged.
						handler.sendEmptyMessage(COMMIT_SUCCESS);
						appDistribution(userInfo.getUser_id());
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}

	private void appDistribution(String userId) {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.appDistribution(userId, Contants.APPTYPE_USER + "", "OWNER_COMPLAINT_COMMIT", "", new OnHttpResultListener() {

			@Override
			public void theResult(String result) {
				logger.debug("appDistribution() - result:{}", result);
			}
		});
	}

	/**
	 * 1 selects the complaint button and code "2002". Any other value selects the suggestion
	 * button and "2001", swapping the two buttons' backgrounds and text colours.
	 */
	private void chooseType(int i) {
		if (i == 1) {
			rl_complain.setBackgroundResource(R.drawable.img_suggest_type_select);
			rl_suggest.setBackgroundResource(R.drawable.img_suggest_type_unselect);
			tv_complain_text.setTextColor(getResources().getColor(R.color.white));
			tv_suggest_text.setTextColor(getResources().getColor(R.color.color_head_bg));
			type = "2002";
		} else {
			rl_complain.setBackgroundResource(R.drawable.img_suggest_type_unselect);
			rl_suggest.setBackgroundResource(R.drawable.img_suggest_type_select);
			tv_complain_text.setTextColor(getResources().getColor(R.color.color_head_bg));
			tv_suggest_text.setTextColor(getResources().getColor(R.color.white));
			type = "2001";
		}
	}

	/**
	 * The popup is anchored to the bottom center of the root layout and sized from dw and dh. Its
	 * clicks go to itemsOnClick.
	 */
	private void createSharePop() {

		menuWindow = new PhotoPicPopupWindow(SuggestCommitActivity.this, "添加图片", dw, dh, itemsOnClick);
		menuWindow.showAtLocation((View) findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void selectImageFromCamera() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size image straight to localCameraPath through EXTRA_OUTPUT,
		// so no image data comes back in the result Intent.
		Uri imageUri = Uri.fromFile(new File(localCameraPath));

		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_CAMERA_REQUEST);
	}

	/******
	 * 选择从相册
	 */
	public void selectImageFromLocal() {
		// Below KitKat a chooser over ACTION_GET_CONTENT is used. Newer versions use
		// ACTION_OPEN_DOCUMENT limited to openable images, and each uses its own request code.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "选择图片"), GALLERY_REQUEST);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);// 提供一个选择器，许多符合原始条件的应用都会弹出。
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, GALLERY_KITKAT_REQUEST);
		}
	}

	/**
	 * Only RESULT_OK is handled, so a cancelled camera or picker leaves the form unchanged.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.debug("onActivityResult() - requestCode:{}, resultCode:{},data:{}", requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == GALLERY_REQUEST || requestCode == GALLERY_KITKAT_REQUEST) {
				Uri uri = null;
				if (requestCode == GALLERY_REQUEST) {
					uri = data.getData();
				} else {
					uri = data.getData();
					// Keeps only the read and write grant flags the picker actually gave. A
					// SecurityException is logged and the photo is still processed.
					int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					try {
						getContentResolver().takePersistableUriPermission(uri, takeFlags);
					} catch (SecurityException e) {
						logger.error(e.getMessage(), e);
					}
				}
				logger.error("onActivityResult() - uri:{}", uri);
				// Converts the picked Uri into a file path, because the decoding and EXIF steps
				// work on paths.
				String localSelectPath = ProviderPathUtils.getPath(this, data.getData());

				handlePhoto(localSelectPath);

			} else if (requestCode == TAKE_CAMERA_REQUEST) {
				logger.debug("onActivityResult() - localCameraPath:{}", localCameraPath);

				handlePhoto(localCameraPath);

			}

		}

	}

	/**
	 * The loading dialog is shown on the calling thread. Rotation fix, compression and upload run
	 * on a new thread, and any exception there closes the dialog through REQUEST_TIMEOUT.
	 */
	private void handlePhoto(final String selectPhotoPath) {
		try {
			showLoadDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The EXIF angle is read from the original file before amendRotatePhoto. A
						// blank result from amendRotatePhoto falls back to the original path.
						int degree = PhotoBitmapUtils.readPictureDegree(selectPhotoPath);

						String newPath = PhotoBitmapUtils.amendRotatePhoto(selectPhotoPath, SuggestCommitActivity.this);
						if (!StringUtils.isBlank(newPath)) {
							// The compressed copy always goes to the same file under
							// Contants.SDUrl, so each new photo overwrites the previous one's
							// file.
							String path = compressImage(newPath, Contants.SDUrl + "/a.jpg", degree);
							uploadPhoto(path);
						} else {
							String path = compressImage(selectPhotoPath, Contants.SDUrl + "/a.jpg", degree);
							uploadPhoto(path);
						}
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
						handler.sendEmptyMessage(REQUEST_TIMEOUT);
					}
				}
			}).start();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * A null name means compressImage could not open its output file. The dialog is then closed
	 * and nothing is uploaded.
	 */
	private void uploadPhoto(final String fileName) {
		if (fileName == null) {
			handler.sendEmptyMessage(REQUEST_TIMEOUT);
			return;
		}
		// The upload token comes from shared preferences under "up_token" and may be null if never
		// stored.
		String token = getSharedPreferences(Contants.SP_FILE_NAME, Activity.MODE_PRIVATE).getString("up_token", null);

		PhotoUtils.UploadImage(fileName, token, new UploadImageListener() {

			@Override
			public void onUploadImageResult(int result, String filePath) {
				logger.debug("onUploadImageResult() - result:{}, filePath:{}", result, filePath);
				// Result 0 means success. The path returned by the upload is stored for
				// addSuggest, while the slot keeps the local path for viewing.
				if (result == 0) {
					fileList.add(filePath);

					handler.sendEmptyMessage(UPLOAD_SUCCESS);
				} else {
					handler.sendEmptyMessage(UPLOAD_FAIL);
				}

				// Sent after either outcome, so the loading dialog closes as soon as the upload
				// reports back rather than waiting for the 5-second timer.
				handler.sendEmptyMessage(REQUEST_TIMEOUT);
			}
		});
	}

	/**
	 * Does nothing while a loading dialog already exists, so a second photo picked during
	 * processing gets no new dialog or timer.
	 */
	public void showLoadDialog() {
		if (loadingDialog == null) {
			loadingDialog = new SweetAlertDialog(this, 5).setTitleText("Loading");
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));

			if (timerDialog != null) {
				timerDialog.cancel();
				timerDialog = null;
			}
			// Any earlier timer is cancelled first. The new one posts REQUEST_TIMEOUT after 5000
			// ms, which closes the dialog even if processing is still running.
			timerDialog = new Timer();
			timerDialog.schedule(new TimerTask() {

				@Override
				public void run() {
					handler.sendEmptyMessage(REQUEST_TIMEOUT);
				}
			}, 5000);
		}
	}

	/**
	 * Runs on the worker thread. It writes the scaled JPEG to newPath and returns newPath, or null
	 * if the output file cannot be opened. On success it also passes the preview to the handler.
	 */
	@SuppressLint("NewApi")
	public String compressImage(String path, String newPath, int degree) {
		// For a rotated photo the work continues from a copy produced by getCompressPhoto and
		// saved by savePhotoToSD, and that copy's path is also used as the preview tag.
		if (degree != 0) {
			Bitmap newDegreePath = PhotoBitmapUtils.getCompressPhoto(path);
			path = PhotoBitmapUtils.savePhotoToSD(newDegreePath, this);
		}
		logger.debug("compressImage() - path:{}, newPath:{}", path, newPath);

		int maxSize = 800;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First decode reads only the image size, so no pixel memory is used yet.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path, options);

		int outWidth = options.outWidth;

		int outHeight = options.outHeight;

		logger.debug("compressImage() - outWidth:{}, outHeight:{}", outWidth, outHeight);

		int inSampleSize = 1;
		int maxWidSize = 800;
		int maxHeiSize = 600;
		// Sampling applies when width exceeds 800 or height exceeds 600. Both scales are ceilings
		// of the side divided by 800. Example: 4000x3000 gives ceil(5)=5 and ceil(3.75)=4, so 5.
		if ((outWidth > maxWidSize) || (outHeight > maxHeiSize)) {
			int widthScale = (int) Math.ceil(outWidth * 1.0 / maxWidSize); // 用宽度和设定宽度算出缩放倍数
			int heightScale = (int) Math.ceil(outHeight * 1.0 / maxWidSize); // 用高度和设定宽度算出缩放倍数

			inSampleSize = Math.max(widthScale, heightScale);

		}
		logger.debug("inSampleSize=" + inSampleSize);
		// BitmapFactory rounds inSampleSize down to a power of two, so 5 acts as 4 and the
		// 4000x3000 example decodes at about 1000x750.
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;

		// If the file cannot be decoded this returns null and getWidth throws. handlePhoto's catch
		// then closes the dialog.
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		logger.debug("compressImage() - w:{}, h:{}", w, h);

		int newWidth = w;
		int newHeight = h;
		// Second pass caps the longer side at 800 and keeps the aspect ratio. Example: 1000x750
		// becomes 800 x (750*800/1000) = 800x600, while 800x600 is left unchanged.
		if (w > maxSize || h > maxSize) {
			if (w > h) {
				newWidth = maxSize;
				newHeight = (int) (h * maxSize * 1.0 / w);
			} else {
				newHeight = maxSize;
				newWidth = (int) (w * maxSize * 1.0 / h);
			}
		}

		Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
		logger.debug("bitmap width=" + bitmap2.getWidth() + " h=" + bitmap2.getHeight());
		{
			FileOutputStream fileOutputStream = null;
			try {
				// JPEG at quality 80. The stream is closed in finally, including on the early null
				// return.
				fileOutputStream = new FileOutputStream(newPath);
				bitmap2.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);

			} catch (FileNotFoundException e) {
				logger.error(e.getMessage(), e);
				return null;
			} finally {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
				}
			}

		}
		// Set just before posting SHOW_IV_PHOTO, so the handler reads this photo's bitmap and
		// path. The handler runs later on the main thread.
		showBitMapPath = path;
		showBitMap = bitmap2;
		handler.sendEmptyMessage(SHOW_IV_PHOTO);
		return newPath;
	}

}
