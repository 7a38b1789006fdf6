/*
 * Runs a repair-request form. The user picks a repair type on a separate screen, edits a prefilled
 * phone number and address, writes the content, and may fill up to three photo slots before the
 * whole request is submitted through MallAgent. Each photo goes from onActivityResult through
 * handlePhoto to a worker thread, which compresses it into one shared file and uploads it. The
 * path the upload reports is appended to fileList, which later becomes the image array of the
 * submission. The worker thread, the timeout timer and the network callbacks hand UI work to
 * handler by message code. The slot a new photo lands in is chosen from fileList.size(), so list
 * order and visible slots must change together whenever a photo is shown or closed.
 */
package com.garritia.smartwyuser.ui.repairs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
 * State shared between the UI thread and background work lives in fields. fileList, showBitMap and
 * showBitMapPath are written outside the handler and read inside it. typeId and subjectId stay
 * null until a type result arrives.
 */
public class RepairsDetailActivity extends BaseActivity implements OnClickListener {

	private static Logger logger = LoggerFactory.getLogger(RepairsDetailActivity.class);
	/** 标识：触发的为图库（版本小于4.4，不包括4.4） */
	private static final int GALLERY_REQUEST = 100;
	/** 标识：触发的为图库（版本大于4.4） */
	private static final int GALLERY_KITKAT_REQUEST = 103;
	/** 标识：触发的为相机 */
	private static final int TAKE_CAMERA_REQUEST = 13;
	/** 报修类型选择请求码 */
	public static final int TYPE_CHOOSE_REQUEST_CODE = 301;
	/** 报修类型选择结果类型id */
	public static final String TYPE_CHOOSE_RESULT_TYPE_ID = "typeId";
	/** 报修类型选择结果类型名称 */
	public static final String TYPE_CHOOSE_RESULT_TYPE_NAME = "typeName";
	/** 报修类别 */
	public static final String TYPE_CHOOSE_RESULT_TYPE_SUBJECT_ID = "subjectId";
	/** 报修类型选择textview */
	private TextView tv_type_text = null;
	/** 报修内容edittext */
	private EditText edt_content_text = null;
	/** 存储用户信息 */
	private UserInfoJson userInfo = null;
	/** 数据库操作类 */
	private UserInfoDAO userInfoDAO = null;
	/** 类型id */
	private String typeId = null;
	/** 类别id */
	private String subjectId = null;
	/** 地址信息edittext */
	private EditText edt_address_text = null;
	/** 姓名 */
	private TextView tv_linkman = null;
	/** 联系电话 */
	private TextView tv_phone = null;
	/** 联系电话edittext */
	private EditText edt_link_phone_text = null;
	/** 头像显示ImageView */
	private ImageView iv_info_icon = null;

	/** 文件list */
	private List<String> fileList = new ArrayList<String>();
	/** 显示图片rl1 */
	private RelativeLayout rl_photo = null;
	/** 显示图片rl2 */
	private RelativeLayout rl_photo_two = null;
	/** 显示图片rl3 */
	private RelativeLayout rl_photo_three = null;

	/** 内存中显示的图bitmap */
	private Bitmap showBitMap = null;
	/** 内存中显示的照片路径 */
	private String showBitMapPath = null;

	/** 提交成功 */
	private final int COMMIT_SUCCESS = 0;
	/** 提交失败 */
	private final int COMMIT_FAIL = 1;
	/** 请求超时 */
	private final int REQUEST_TIMEOUT = 2;
	/** 图片上传成功 */
	private final int UPLOAD_SUCCESS = 3;
	/** 图片上传失败 */
	private final int UPLOAD_FAIL = 4;
	/** 显示图片到ImageView */
	private final int SHOW_IV_PHOTO = 7;

	/**
	 * Handler() without a Looper binds to the thread that creates the activity, which is the main
	 * thread, so every case here may touch views. The codes are 0 to 4 and 7, and each one selects
	 * exactly one branch.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Opens the repair list and finishes this screen, so pressing back does not return to
			// a form that was already submitted.
			case COMMIT_SUCCESS:
				if (dialog != null) {
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(RepairsDetailActivity.this, RepairsListActivity.class);
				startActivity(intent);
				RepairsDetailActivity.this.finish();
				break;
			case COMMIT_FAIL:
				try {
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}

					// msg.obj is null when the server reply carried no error_msg, and then the
					// generic network text is shown instead.
					String desc = (String) msg.obj;
					if (StringUtils.isBlank(desc)) {
						desc = "网络不给力";
					}
					showFailedProblem(desc);
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}
				break;
			// Three things send this code: the 5-second timer from showLoadDialog, every upload
			// callback, and compressImage when decoding fails. Whichever arrives first closes the
			// loading dialog and cancels the timer, and later arrivals find both fields null.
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
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}
				break;
			// Nothing to do, because the slot was already filled by SHOW_IV_PHOTO before the
			// upload started and uploadPhoto has already appended the path.
			case UPLOAD_SUCCESS:
				break;
			case UPLOAD_FAIL:
				try {
					// A failed upload adds nothing to fileList, so its size still equals the value
					// SHOW_IV_PHOTO used to pick the slot. The same slot is cleared here, provided
					// no other upload or close changed the list in between.
					if (fileList.size() == 0) {
						iv_photo.setImageBitmap(null);
						rl_photo.setVisibility(View.GONE);
					} else if (fileList.size() == 1) {
						iv_photo_two.setImageBitmap(null);
						rl_photo_two.setVisibility(View.GONE);
					} else if (fileList.size() == 2) {
						iv_photo_three.setImageBitmap(null);
						rl_photo_three.setVisibility(View.GONE);
						// The add button is restored only in the third-slot case, because that is
						// the only case where SHOW_IV_PHOTO hid it.
						iv_add_photo.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getApplicationContext(), "图片上传失败，网络不给力", Toast.LENGTH_SHORT).show();

				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}
				break;
			// compressImage sends this before the upload begins, so fileList.size() counts only
			// photos uploaded earlier. For example, with one photo already uploaded the size is 1,
			// and the new photo goes to the second slot.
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
					// With two photos listed, a visible third slot means one of the first two was
					// closed. The new photo fills the first slot if that one is hidden, otherwise
					// the second, and only when both are showing does it go to the third.
					if (fileList.size() == 2) {
						if (showBitMap != null) {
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
					// INVISIBLE rather than GONE keeps the button's space in the row, so the photo
					// slots do not shift.
					if (fileList.size() >= 2) {
						iv_add_photo.setVisibility(View.INVISIBLE);
					}
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}
				break;
			default:
				break;
			}
		}

	};

	/** 自定义Popupwindow窗口 */
	private PhotoPicPopupWindow menuWindow = null;

	/**
	 * Popupwindow按钮事件
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		// The popup is dismissed before branching, so the camera or gallery screen opens without
		// the popup left on top.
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

	/** 存储相机拍摄的照片的本地路径 */
	private String localCameraPath = PathUtils.getTmpPath();

	/** 图片上传时使用的dialog */
	private SweetAlertDialog loadingDialog = null;
	/** 倒计时 */
	private Timer timerDialog = null;

	/** 显示图片1 */
	private ImageView iv_photo = null;

	/** 显示图片2 */
	private ImageView iv_photo_two = null;

	/** 显示图片3 */
	private ImageView iv_photo_three = null;

	/** 添加图片 */
	private ImageView iv_add_photo = null;

	/**
	 * setContentView must run before initView, and initView must run before the fields are filled,
	 * because the EditText and ImageView fields are only assigned there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repairs_detail_layout);
		initStutasBar();
		UiUtil.FlymeSetStatusBarLightMode(getWindow(), true);
		UiUtil.MIUISetStatusBarLightMode(this, true);
		initView();
		try {
			// User data comes from the local database. If the query returns null, the phone and
			// address fields stay empty and addRepairsInfo later asks the user to log in.
			userInfoDAO = new UserInfoDAOImpl(this);
			userInfo = userInfoDAO.queryUserInfo();
			logger.debug("onCreate() - userInfo:{}", userInfo);
			if (userInfo != null) {
				// 手机号
				if (!StringUtils.isBlank(userInfo.getPhone())) {
					edt_link_phone_text.setText(userInfo.getPhone() + "");
				}
				// Only the first area entry is used. Its area name and room display name are
				// joined directly, each blank part becoming "", so an area "B" with a blank room
				// yields "B".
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
				// 头像
				if (!StringUtils.isBlank(userInfo.getAvatar())) {
					imageLoad(iv_info_icon, userInfo.getAvatar());
				}
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}

		// 调后台接口，增加用户上报事件打点
		MallAgent mallAgent = MallAgent.getInstance();
		// Logs an "OWNER_REPAIR" usage event for MyApplication.uid as soon as the screen opens.
		// The result is only written to the debug log.
		mallAgent.appDistribution(MyApplication.uid, Contants.APPTYPE_USER + "", "OWNER_REPAIR", "",
				new OnHttpResultListener() {
					@Override
					public void theResult(String result) {

						logger.debug("appDistribution() - result:{}", result);
					}
				});
	}

	/**
	 * 初始化顶部状态栏
	 */
	private void initStutasBar() {
		// When translucent bars are enabled, a placeholder view is given the status bar's height
		// so the header is not drawn under the system bar. Any failure is only logged.
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) this.findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		// 头部
		RelativeLayout rl_head = (RelativeLayout) this.findViewById(R.id.rl_head);
		// Sizes here are numbers handed to the inherited setViewParams. Text sizes are set in raw
		// pixels computed by AdaptiveUtil from a design size, designWidth and dw.
		setViewParams(rl_head, null, null, null, 100);

		// 返回
		RelativeLayout rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		ImageView iv_back = (ImageView) this.findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);

		// 标题
		TextView tv_head_name = (TextView) this.findViewById(R.id.tv_head_name);
		tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		// 头部按钮
		RelativeLayout rl_head_button = (RelativeLayout) this.findViewById(R.id.rl_head_button);
		setViewParams(rl_head_button, 600, null, 120, 90);
		rl_head_button.setOnClickListener(this);
		TextView tv_button_text = (TextView) this.findViewById(R.id.tv_button_text);
		tv_button_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setOnClickStyle(rl_head_button, tv_button_text, 0.5f);

		// One size, 25, is shared by the form's labels and inputs, so changing it resizes all of
		// them together.
		int textSize = 25;

		// 报修类型
		RelativeLayout rl_type = (RelativeLayout) this.findViewById(R.id.rl_type);
		setViewParams(rl_type, null, null, null, 100);
		rl_type.setOnClickListener(this);
		tv_type_text = (TextView) this.findViewById(R.id.tv_type_text);
		tv_type_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));
		setViewParams(tv_type_text, 50, null, null, null);

		RelativeLayout rl_more = (RelativeLayout) this.findViewById(R.id.rl_more);
		setViewParams(rl_more, 470, null, 250, 90);
		ImageView iv_more_right_arrows = (ImageView) this.findViewById(R.id.iv_more_right_arrows);
		setViewParams(iv_more_right_arrows, null, null, 50, 50);

		// 上报人、电话
		RelativeLayout rl_info = (RelativeLayout) this.findViewById(R.id.rl_info);
		setViewParams(rl_info, null, 10, 722, 204);

		iv_info_icon = (ImageView) this.findViewById(R.id.iv_info_icon);
		setViewParams(iv_info_icon, 40, 90, 66, 66);

		RelativeLayout rl_info_linkman = (RelativeLayout) this.findViewById(R.id.rl_info_linkman);
		setViewParams(rl_info_linkman, null, 80, null, 40);
		TextView tv_linkman_text = (TextView) this.findViewById(R.id.tv_linkman_text);
		tv_linkman_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));
		setViewParams(tv_linkman_text, 30, null, null, null);
		tv_linkman = (TextView) this.findViewById(R.id.tv_linkman);
		tv_linkman.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));
		setViewParams(tv_linkman, 10, null, null, null);

		RelativeLayout rl_info_phone = (RelativeLayout) this.findViewById(R.id.rl_info_phone);
		setViewParams(rl_info_phone, null, 5, null, 40);
		TextView tv_phone_text = (TextView) this.findViewById(R.id.tv_phone_text);
		tv_phone_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));
		setViewParams(tv_phone_text, 30, null, null, null);
		tv_phone = (TextView) this.findViewById(R.id.tv_phone);
		tv_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));
		setViewParams(tv_phone, 10, null, null, null);

		// 报修地址
		RelativeLayout rl_address = (RelativeLayout) this.findViewById(R.id.rl_address);
		setViewParams(rl_address, null, 10, null, 100);

		RelativeLayout rl_address_text = (RelativeLayout) this.findViewById(R.id.rl_address_text);
		setViewParams(rl_address_text, null, null, 740, 100);
		edt_address_text = (EditText) this.findViewById(R.id.edt_address_text);
		edt_address_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));

		// 联系电话
		RelativeLayout rl_link_phone = (RelativeLayout) this.findViewById(R.id.rl_link_phone);
		setViewParams(rl_link_phone, null, 10, null, 100);

		RelativeLayout rl_link_phone_text = (RelativeLayout) this.findViewById(R.id.rl_link_phone_text);
		setViewParams(rl_link_phone_text, null, null, 740, 100);
		edt_link_phone_text = (EditText) this.findViewById(R.id.edt_link_phone_text);
		edt_link_phone_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));

		// 报修内容
		RelativeLayout rl_content = (RelativeLayout) this.findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 10, null, 280);

		RelativeLayout rl_content_text = (RelativeLayout) this.findViewById(R.id.rl_content_text);
		setViewParams(rl_content_text, null, null, 740, 360);
		edt_content_text = (EditText) this.findViewById(R.id.edt_content_text);
		edt_content_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));

		// 照片
		RelativeLayout rl_content_photo = (RelativeLayout) this.findViewById(R.id.rl_content_photo);
		setViewParams(rl_content_photo, null, 40, null, 175);

		// 照片1
		rl_photo = (RelativeLayout) this.findViewById(R.id.rl_photo);
		setViewParams(rl_photo, 50, null, 174, 174);
		iv_photo = (ImageView) this.findViewById(R.id.iv_photo);
		setViewParams(iv_photo, null, null, 154, 154);
		// Tapping a photo opens a preview. Each photo's close button is wired separately and
		// removes an entry from fileList in onClick.
		iv_photo.setOnClickListener(this);
		ImageView iv_photo_close = (ImageView) this.findViewById(R.id.iv_photo_close);
		setViewParams(iv_photo_close, null, null, 48, 48);
		iv_photo_close.setOnClickListener(this);

		// 照片2
		rl_photo_two = (RelativeLayout) this.findViewById(R.id.rl_photo_two);
		setViewParams(rl_photo_two, 30, null, 174, 174);
		iv_photo_two = (ImageView) this.findViewById(R.id.iv_photo_two);
		setViewParams(iv_photo_two, null, null, 154, 154);
		iv_photo_two.setOnClickListener(this);
		ImageView iv_photo_two_close = (ImageView) this.findViewById(R.id.iv_photo_two_close);
		setViewParams(iv_photo_two_close, null, null, 48, 48);
		iv_photo_two_close.setOnClickListener(this);

		// 照片3
		rl_photo_three = (RelativeLayout) this.findViewById(R.id.rl_photo_three);
		setViewParams(rl_photo_three, 30, null, 174, 174);
		iv_photo_three = (ImageView) this.findViewById(R.id.iv_photo_three);
		setViewParams(iv_photo_three, null, null, 154, 154);

		iv_photo_three.setOnClickListener(this);
		ImageView iv_photo_three_close = (ImageView) this.findViewById(R.id.iv_photo_three_close);
		setViewParams(iv_photo_three_close, null, null, 48, 48);
		iv_photo_three_close.setOnClickListener(this);

		// 添加图片
		iv_add_photo = (ImageView) this.findViewById(R.id.iv_add_photo);
		iv_add_photo.setOnClickListener(this);
		setViewParams(iv_add_photo, 30, 20, 154, 154);

		// 提交按钮
		RelativeLayout rl_button = (RelativeLayout) this.findViewById(R.id.rl_button);
		setViewParams(rl_button, null, 30, 670, 90);
		TextView btn_save = (TextView) this.findViewById(R.id.btn_save);
		btn_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		rl_button.setOnClickListener(this);
		this.setOnClickStyle(rl_button, rl_button, 0.8f);

		// 一键拨打客服
		RelativeLayout rl_call_phone = (RelativeLayout) this.findViewById(R.id.rl_call_phone);
		setViewParams(rl_call_phone, null, 20, 670, 90);
		rl_call_phone.setOnClickListener(this);
		ImageView iv_call_phone = (ImageView) this.findViewById(R.id.iv_call_phone);
		setViewParams(iv_call_phone, null, null, 35, 32);

		TextView tv_call_phone = (TextView) this.findViewById(R.id.tv_call_phone);
		tv_call_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));
		setViewParams(tv_call_phone, 22, null, null, null);
		// The displayed number and the number dialed in onClick are separate literals, so both
		// must be changed together.
		tv_call_phone.setText("联系客服   400-000-0000");
		this.setOnClickStyle(rl_call_phone, rl_call_phone, 0.8f);

		ImageView iv_other_null = (ImageView) this.findViewById(R.id.iv_other_null);
		setViewParams(iv_other_null, null, null, null, 30);

		MyScrollView sv_content = (MyScrollView) this.findViewById(R.id.sv_content);
		// Only onChanged is used: it hides the soft keyboard whenever the scroll view reports a
		// change.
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_type:
			Intent intent = new Intent(this, RepairsTypeChooseActivity.class);
			// The chosen type comes back in onActivityResult under TYPE_CHOOSE_REQUEST_CODE.
			startActivityForResult(intent, TYPE_CHOOSE_REQUEST_CODE);
			break;
		case R.id.rl_button:
			addRepairsInfo();
			break;
		case R.id.iv_photo:
            try {
                // The tag holds the source image path set by SHOW_IV_PHOTO. A slot that was never
                // filled has a null tag, so the tap does nothing.
                String path = (String) iv_photo.getTag();
                logger.debug("onClick() - path:{}", path);
                if(!StringUtils.isBlank(path))
                {
                    Intent intent_photo = new Intent(this, ShowManyPhotoActivity.class);
                    intent_photo.putExtra("filePath", path);
                    startActivity(intent_photo);
                }
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
            }
			break;
		case R.id.iv_photo_close:
			try {
				// The slot is hidden before fileList.remove(0). On an empty list the remove
				// throws, and the catch only logs it, leaving the slot hidden.
				iv_photo.setImageBitmap(null);
				rl_photo.setVisibility(View.GONE);
				if (iv_add_photo.getVisibility() == View.INVISIBLE) {
					iv_add_photo.setVisibility(View.VISIBLE);
				}
				fileList.remove(0);
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
			}
			break;
		case R.id.iv_photo_two:
            try {
                String path = (String) iv_photo_two.getTag();
                logger.debug("onClick() two - path:{}", path);
                if(!StringUtils.isBlank(path))
                {
                    Intent intent_photo = new Intent(this, ShowManyPhotoActivity.class);
                    intent_photo.putExtra("filePath", path);
                    startActivity(intent_photo);
                }
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
            }
			break;
		case R.id.iv_photo_two_close:
			try {
				iv_photo_two.setImageBitmap(null);
				rl_photo_two.setVisibility(View.GONE);
				iv_add_photo.setVisibility(View.VISIBLE);
				// Closing the second slot removes list index 1 when it exists and the first slot is
				// still showing, otherwise index 0.
				if (fileList.size() > 1 && rl_photo.getVisibility() == View.VISIBLE) {
					fileList.remove(1);
				} else {
					fileList.remove(0);
				}
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
			}
			break;
		case R.id.iv_photo_three:
            try {
                String path = (String) iv_photo_three.getTag();
                logger.debug("onClick() three - path:{}", path);
                if(!StringUtils.isBlank(path))
                {
                    Intent intent_photo = new Intent(this, ShowManyPhotoActivity.class);
                    intent_photo.putExtra("filePath", path);
                    startActivity(intent_photo);
                }
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
            }
			break;
		case R.id.iv_photo_three_close:
			try {
				iv_photo_three.setImageBitmap(null);
				rl_photo_three.setVisibility(View.GONE);
				if (iv_add_photo.getVisibility() == View.INVISIBLE) {
					iv_add_photo.setVisibility(View.VISIBLE);
				}
				// Removes the highest index that exists out of 2, 1 and 0. For example, with two
				// entries listed, index 1 is removed.
				if (fileList.size() > 2) {
					fileList.remove(2);
				} else if (fileList.size() > 1) {
					fileList.remove(1);
				} else {
					fileList.remove(0);
				}

			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
			}
			break;
		case R.id.iv_add_photo:
			// Opens the popup whose buttons are handled by itemsOnClick.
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
	 * 一键拨打
	 */
	private void call(String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in. The user still has to place
		// the call.
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			startActivity(intent);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * 提交报修内容
	 */
	private void addRepairsInfo() {
		// Fields are checked in a fixed order: content, phone, phone length, address, type, then
		// login. The first check that fails shows a toast and stops, so only one problem is
		// reported at a time.
		String content = edt_content_text.getText().toString();
		if (StringUtils.isBlank(content)) {
			Toast.makeText(getApplicationContext(), "请输入维修申报内容", Toast.LENGTH_SHORT).show();
			return;
		}
		String linkPhone = edt_link_phone_text.getText().toString();
		if (StringUtils.isBlank(linkPhone)) {
			Toast.makeText(getApplicationContext(), "请输入联系电话", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the length is checked, not the characters. A 10-character entry is rejected, while
		// any 11 characters pass.
		if (linkPhone.length() != 11) {
			Toast.makeText(getApplicationContext(), "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
			return;
		}
		String address = edt_address_text.getText().toString();
		if (StringUtils.isBlank(address)) {
			Toast.makeText(getApplicationContext(), "请输入维修地址内容", Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isBlank(typeId) || StringUtils.isBlank(subjectId)) {
			Toast.makeText(getApplicationContext(), "请选择报修类型", Toast.LENGTH_SHORT).show();
			return;
		}
		if (userInfo == null) {
			Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
			return;
		}

		startDialog("网络不给力，请稍候重试");

		MallAgent mallAgent = MallAgent.getInstance();
		// The commit time is taken from the device clock at the moment of submission.
		String commitTime = DateUtil.getCurrTime();
		// Copies the uploaded paths in list order, so the server receives them in the order their
		// uploads succeeded. An empty list gives an empty array.
		String[] imgList = new String[fileList.size()];
		for (int i = 0; i < fileList.size(); i++) {
			imgList[i] = fileList.get(i);
		}

		mallAgent.addRepairsInfo(userInfo.getUser_id(), typeId, subjectId, commitTime, linkPhone, content, address,
				imgList, null, new OnHttpResultListener() {

					@Override
					public void theResult(String result) {
						try {
							logger.debug("addRepairsInfo() - result:{}", result);
							String data_id = null;
							try {
								// A non-blank "data_id" in the reply is the only sign of success.
								// A reply that cannot be parsed is logged here and then follows
								// the failure path.
								data_id = JSONObject.parseObject(result).getString("data_id");

							} catch (Exception ex) {
								logger.error(ex.getMessage(), ex);
							}
							if (StringUtils.isBlank(data_id)) {
								// On failure, the reply is parsed again as an OperateResult so its
								// error_msg can be shown. The handler substitutes a generic text
								// when no message is attached.
								OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
								logger.debug("addRepairsInfo() - operateResult:{}", operateResult);
								Message message = new Message();
								message.what = COMMIT_FAIL;
								if (operateResult != null && operateResult.getError_msg() != null) {
									message.obj = operateResult.getError_msg();
								}

								handler.sendMessage(message);
							} else {
								// Success is signalled to the handler first, then the commit usage
								// event is sent. The commit event does not wait for the screen
								// change.
								handler.sendEmptyMessage(COMMIT_SUCCESS);
								// 调后台接口，增加用户提交时上报事件打点
								appDistribution(userInfo.getUser_id());
							}
						} catch (Exception ex) {
							logger.error(ex.getMessage(), ex);
						}
					}
				});
	}

	/**
	 * 调后台接口，增加用户上报事件打点
	 * 
	 * @param userId
	 */
	private void appDistribution(String userId) {
		// Same usage call as in onCreate, but with the "OWNER_REPAIR_COMMIT" event and the
		// submitting user's id.
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.appDistribution(userId, Contants.APPTYPE_USER + "", "OWNER_REPAIR_COMMIT", "",
				new OnHttpResultListener() {
					@Override
					public void theResult(String result) {

						logger.debug("appDistribution() - result:{}", result);
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void createSharePop() {
		// dw and dh are the inherited screen dimensions. The popup is anchored to the bottom
		// centre of the root layout.
		menuWindow = new PhotoPicPopupWindow(this, "添加图片", dw, dh, itemsOnClick);
		menuWindow.showAtLocation((View) this.findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 点击拍照按钮
	 */
	public void selectImageFromCamera() {
		// 激活相机
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes straight to localCameraPath, a single temp path fixed when the
		// activity is created, so each new shot replaces the previous file.
		Uri imageUri = Uri.fromFile(new File(localCameraPath));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_CAMERA_REQUEST);
	}

	/**
	 * 从本地相册选取图片
	 */
	public void selectImageFromLocal() {

		// API 19 is the boundary. Older systems use an ACTION_GET_CONTENT chooser, and newer ones
		// use ACTION_OPEN_DOCUMENT, restricted to openable images.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "选择图片"), GALLERY_REQUEST);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, GALLERY_KITKAT_REQUEST);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.debug("onActivityResult() - requestCode:{}, resultCode:{},data:{}", requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored entirely, so the type, the photos and the
		// dialogs stay as they were.
		if (resultCode == RESULT_OK) {
			// 选择类型回调
			if (requestCode == TYPE_CHOOSE_REQUEST_CODE) {
				// typeId and subjectId are overwritten even when they are blank, and the label
				// changes only for a non-blank name. A result without both ids therefore makes
				// submission ask for a type again.
				String typeName = data.getExtras().getString(TYPE_CHOOSE_RESULT_TYPE_NAME);
				typeId = data.getExtras().getString(TYPE_CHOOSE_RESULT_TYPE_ID);
				subjectId = data.getExtras().getString(TYPE_CHOOSE_RESULT_TYPE_SUBJECT_ID);
				logger.debug("onActivityResult() - typeName:{}, typeId:{}, subjectId:{}", typeName, typeId,
						subjectId);
				if (!StringUtils.isBlank(typeName)) {
					tv_type_text.setText(typeName);
				}
			}

			String localSelectPath = null;
			if (requestCode == GALLERY_REQUEST || requestCode == GALLERY_KITKAT_REQUEST) {
				Uri uri;
				if (requestCode == GALLERY_REQUEST) {
					uri = data.getData();
				} else {
					uri = data.getData();
					// Keeps only the read and write grant bits the picker returned. A
					// SecurityException is logged, and the photo is still processed.
					final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION |
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					try {
						getContentResolver().takePersistableUriPermission(uri, takeFlags);
					} catch (SecurityException e) {
						logger.error(e.getMessage(), e);
					}
				}
				logger.error("onActivityResult() - uri:{}", uri);

				// The content Uri is turned into a file path so it can be decoded and uploaded
				// like a camera photo.
				localSelectPath = ProviderPathUtils.getPath(this, data.getData());
				handlePhoto(localSelectPath);

			} else if (requestCode == TAKE_CAMERA_REQUEST) {// 如果是调用相机拍照时
				logger.debug("onActivityResult() - localCameraPath:{}", localCameraPath);
				handlePhoto(localCameraPath);

			}
		}
	}

	/**
	 * 处理图片
	 * 
	 * @param selectPhotoPath
	 */
	private void handlePhoto(final String selectPhotoPath) {
		try {
			// The dialog and its timer start on the UI thread. Decoding, compressing and uploading
			// then run on a new thread, so the screen stays responsive.
			showLoadDialog();
			final String localSelectPath = selectPhotoPath;
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// The rotation angle is read from the original file before amendRotatePhoto
					// runs. compressImage receives that same angle whichever path is used.
					int degree = PhotoBitmapUtils.readPictureDegree(localSelectPath);
					String newPath = PhotoBitmapUtils.amendRotatePhoto(localSelectPath, RepairsDetailActivity.this);
					if (!StringUtils.isBlank(newPath)) {
						// Every photo is compressed into the same a.jpg under Contants.SDUrl, so
						// each upload reads the file written just before it.
						String path = compressImage(newPath, Contants.SDUrl + "/a.jpg", degree);

						uploadPhoto(path);
					} else {
						String path = compressImage(localSelectPath, Contants.SDUrl + "/a.jpg", degree);
						uploadPhoto(path);
					}
				}
			};
			new Thread(runnable).start();

		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * 请求数据dialog
	 */
	private void showLoadDialog() {
		// Cancels a timer left from an earlier photo, so an old timeout cannot close the new
		// dialog.
		if (timerDialog != null) {
			timerDialog.cancel();
			timerDialog = null;
		}
		loadingDialog = new SweetAlertDialog(this, 5).setTitleText("Loading");
		loadingDialog.show();
		loadingDialog.setCancelable(false);

		loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));

		timerDialog = new Timer();
		// After 5 seconds the dialog closes even if the upload is still running. The upload result
		// still arrives later and updates fileList or the slots.
		timerDialog.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(REQUEST_TIMEOUT);
			}
		}, 5000);
	}

	/**
	 * 上传图片
	 */
	private void uploadPhoto(String fileName) {

		// A null name means compressImage failed. Nothing is uploaded, and the dialog is closed by
		// the timer or by the message compressImage already sent.
		if (fileName == null) {
			return;
		}
		SharedPreferences sp = getSharedPreferences(Contants.SP_FILE_NAME,
        Context.MODE_PRIVATE);
		// The upload token is read from shared preferences and may be null if it was never stored.
		String token = sp.getString("up_token", null);
		PhotoUtils.UploadImage(fileName, token, new UploadImageListener() {
			@Override
			public void onUploadImageResult(int result, String filePath) {
				logger.debug("onUploadImageResult() - result:{}, filePath:{}", result, filePath);
				// Result 0 means success, and the path the listener reports is what addRepairsInfo
				// later submits.
				if (result == 0) {
					fileList.add(filePath);
					handler.sendEmptyMessage(UPLOAD_SUCCESS);
				} else {
					handler.sendEmptyMessage(UPLOAD_FAIL);
				}
				// Sent after either outcome, so the loading dialog closes as soon as the upload
				// finishes rather than waiting for the timer.
				handler.sendEmptyMessage(REQUEST_TIMEOUT);

			}

		});
	}

	/**
	 * 压缩上传的图片
	 * 
	 * @param path
	 *            源图片路径
	 * @param newPath
	 *            新图片路径
	 * @param degree
	 *            图片旋转角度
	 * @return 新图片路径
	 */
	@SuppressLint("NewApi")
	public String compressImage(String path, String newPath, int degree) {

		// 按角度旋转图片
		if (degree != 0) {
			// A non-zero angle replaces the source with the file PhotoBitmapUtils saves from its
			// processed copy. Both the decode below and the preview path use that file.
			path = PhotoBitmapUtils.savePhotoToSD(PhotoBitmapUtils.getCompressPhoto(path), this);
		}

		logger.debug("compressImage() - path:{}, newPath:{}", path, newPath);
		final int COMPRESS_MAX_LENGTH = 800;
		final int COMPRESS_MAX_HEIGHT = 600;
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// First pass reads only the dimensions, and no pixels are allocated, so the sample size
		// can be chosen before the real decode.
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;

		logger.debug("compressImage() - outWidth:{}, outHeight:{}", newOpts.outWidth, newOpts.outHeight);
		int inSampleSize = 1;
		// For example, a 3000x2000 source gives widthScale = ceil(3000 / 800) = 4 and heightScale
		// = ceil(2000 / 800) = 3, so inSampleSize is 4 and the decode is about 750x500. A 700x500
		// source skips sampling.
		if (newOpts.outWidth > COMPRESS_MAX_LENGTH || newOpts.outHeight > COMPRESS_MAX_HEIGHT) {
			int widthScale = (int) Math.ceil(newOpts.outWidth * 1.0 / COMPRESS_MAX_LENGTH);
			int heightScale = (int) Math.ceil(newOpts.outHeight * 1.0 / COMPRESS_MAX_LENGTH);
			inSampleSize = Math.max(widthScale, heightScale);
		}
		logger.debug("inSampleSize=" + inSampleSize);
		newOpts.inJustDecodeBounds = false;
		newOpts.inSampleSize = inSampleSize;
		// Second pass decodes the pixels. A null bitmap sends the timeout message to close the
		// dialog and returns null, so uploadPhoto does nothing.
		bitmap = BitmapFactory.decodeFile(path, newOpts);
		if (bitmap == null) {
			handler.sendEmptyMessage(REQUEST_TIMEOUT);
			return null;
		}

		w = bitmap.getWidth();
		h = bitmap.getHeight();

		logger.debug("compressImage() - w:{}, h:{}", w, h);
		float hh = 0;
		float ww = 0;

		hh = h;
		ww = w;

		// The longer side is capped at 800 and the other side is scaled to keep the ratio. For
		// example, a 600x1700 source gets inSampleSize 3, which the decoder rounds down to 2,
		// giving 300x850. Then hh = 800 and ww = (int)(300 * 800 / 850) = 282.
		if (w > COMPRESS_MAX_LENGTH || h > COMPRESS_MAX_LENGTH) {
			if (w > h) {
				ww = COMPRESS_MAX_LENGTH;
				hh = (int) (h * COMPRESS_MAX_LENGTH * 1.0 / w);
			} else {
				hh = COMPRESS_MAX_LENGTH;
				ww = (int) (w * 800 * 1.0 / h);
			}
		}

		// Filtering is off, so resizing is faster but rougher. When no cap applies, the size is
		// unchanged.
		Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, (int) ww, (int) hh, false);
		logger.debug("bitmap width=" + newBitmap.getWidth() + " h=" + newBitmap.getHeight());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(newPath);
			// JPEG at quality 80. If the file cannot be opened, the error is logged and null is
			// returned, so nothing is uploaded.
			newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage(), e);
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}
			}
		}

		logger.debug("compressImage() - size:{}", fileList.size());
		// The preview keeps the source path, not the compressed file, because every photo's
		// compressed file shares one name and is overwritten. The bitmap is handed to the handler
		// through these fields.
		showBitMapPath = path;
		showBitMap = newBitmap;
		// Sent once the compressed file is written but before uploadPhoto starts, so the slot is
		// filled before fileList grows.
		handler.sendEmptyMessage(SHOW_IV_PHOTO);
		return newPath;
	}

}
