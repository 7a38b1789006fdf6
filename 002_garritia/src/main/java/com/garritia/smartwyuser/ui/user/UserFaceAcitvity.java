/*
 * Lets a user pick a face photo by camera or picker, shrinks it to a JPEG preview and submits it
 * for face authentication. A tap on the photo area opens a popup, and the chosen file path reaches
 * onActivityResult. From there, handlePhoto shows a loading dialog while a worker thread rotates
 * and compresses the image into one fixed file. The worker writes showBitMap and curFilePath
 * directly, but reaches the views only through the handler: SHOW_IV_PHOTO sets the preview, and
 * REQUEST_TIMEOUT closes the loader, whether uploadPhoto or the 5 second timer sends it. The
 * submit button needs curFilePath from that chain before addAuth sends the image through MallAgent
 * and the handler reports the reply.
 */
package com.garritia.smartwyuser.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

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
import com.garritia.smartwylib.util.PathUtils;
import com.garritia.smartwylib.util.PhotoUtils;
import com.garritia.smartwylib.util.ProviderPathUtils;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.PhotoPicPopupWindow;
import com.garritia.smartwylib.view.SweetAlertDialog;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.util.PhotoBitmapUtils;
import com.garritia.smartwyuser.view.CustomAffirmAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用户人脸认证页面
 */
public class UserFaceAcitvity extends BaseActivity implements
		View.OnClickListener {
	private static Logger logger = LoggerFactory
			.getLogger(UserFaceAcitvity.class);
	// startActivityForResult 返回值
	public static final int EDIT_IMAGE_REQUEST_CODE = 99;
	public static final String EDIT_IMAGE_PATH = "NewImagePath";
	// 相册选择请求
	private static final int GALLERY_REQUEST = 100;
	// 拍照请求
	private static final int TAKE_CAMERA_REQUEST = 14;

	/**
	 * Request code for the document picker used on API 19 and later; onActivityResult also takes
	 * persistable access for the Uri it returns.
	 */
	private static final int GALLERY_KITKAT_REQUEST = 104;
	private ImageView iv_photo = null;
	/**
	 * Path of the compressed JPEG to submit. uploadPhoto sets it on the worker thread. It is null
	 * until a photo is processed, after a failed compression and after clearUIData, and addAuth
	 * refuses to submit while it is blank.
	 */
	private String curFilePath = null;
	/**
	 * Loaded in onCreate but read again in addAuth right before submitting, so a login change made
	 * after the page opened is seen.
	 */
	private UserInfoJson userInfo = null;
	private UserInfoDAO userInfoDAO = null;
	private CustomAffirmAlertDialog affirmAlertDialog = null;
	/**
	 * Scaled bitmap that compressImage produces on the worker thread and the handler shows on
	 * SHOW_IV_PHOTO; each new photo replaces it.
	 */
	private Bitmap showBitMap = null;

	// 提交成功
	private final int COMMIT_SUCCESS = 0;
	// 提交失败
	private final int COMMIT_FAIL = 1;
	// 刷新列表
	private final int REFRESH_LIST = 4;
	private final int SHOW_IV_PHOTO = 7;// 显示照片
	/**
	 * The handler treats this as "close the loading dialog and cancel its timer", then falls
	 * through to show the photo.
	 */
	private final int REQUEST_TIMEOUT = 8;// 关闭加载框
	private Bitmap shareBitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_user_face_layout);
		initStutasBar();

		userInfoDAO = new UserInfoDAOImpl(this);
		// May return null when no user is stored; the page still builds, and addAuth checks again.
		userInfo = userInfoDAO.queryUserInfo();

		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Recycling releases the bitmap's pixels; the field is nulled so nothing later draws a
			// recycled bitmap.
			if (shareBitmap != null) {
				shareBitmap.recycle();
				shareBitmap = null;
			}
			if (affirmAlertDialog != null) {
				affirmAlertDialog = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 获取应用名称
	 * @param context
	 * @return
	 */
	public static String getAppName(Context context) {
		String appName = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			// labelRes is 0 when the label is not a string resource; getString then throws, the
			// catch logs it, and the method returns null, which showShare replaces with a fixed
			// title.
			int labelRes = packageInfo.applicationInfo.labelRes;
			appName = context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appName;
	}

	// 清理现场UI数据
	private void clearUIData() {
		try {
			// Clearing both the preview and the path makes the submit button ask for a new photo.
			iv_photo.setImageBitmap(null);
			curFilePath = null;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Opens a one-key share panel for the given bitmap, then clears the page's photo right after
	 * show returns.
	 */
	private void showShare(final Bitmap bitmap) {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setSilent(false);

		String titleStr = getAppName(UserFaceAcitvity.this);
		if (StringUtils.isBlank(titleStr)) {
			titleStr = "宜邻生活";
		}
		oks.setTitle(titleStr);
		oks.setTitleUrl("https://www.pgyer.com/s8Au");
		oks.setText(titleStr);
		// The callback runs for the chosen platform and blanks text, title and link, so that
		// platform receives only the image.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform,
					cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
				// 只分享图片
				paramsToShare.setText(null);
				paramsToShare.setTitle(null);
				paramsToShare.setTitleUrl(null);
				paramsToShare.setImageData(bitmap);
			}
		});
		// 网络图片的url
		oks.setImageUrl("http://screen.neighbor.example/img_logo_icon.png");
		oks.setImageData(bitmap);
		oks.show(UserFaceAcitvity.this);
		clearUIData();
	}

	private void initStutasBar() {
		try {
			// Only when translucent bars are enabled is the placeholder shown and given the status
			// bar's height, so the content starts below the system bar.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) this
						.findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil
						.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

	}

	private void initView() {
		//屏幕适配
		ImageView iv_top_bg = (ImageView)this.findViewById(R.id.iv_top_bg);
		// Each view gets fixed design numbers through setViewParams. Text sizes are set in raw
		// pixels from getFontSize, which takes the design size, designWidth and dw.
		setViewParams(iv_top_bg, null, null, null, 711);
		
		RelativeLayout rl_head = (RelativeLayout) this.findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		
		RelativeLayout rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		
		ImageView iv_back = (ImageView)this.findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 32);
		
		TextView tv_head_title = (TextView) this.findViewById(R.id.tv_head_title);
		
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32,designWidth,dw));
		
		RelativeLayout rl_content = (RelativeLayout) this.findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 200, 655, 729);
		
		TextView tv_desc_title = (TextView)this.findViewById(R.id.tv_desc_title);
		tv_desc_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32,designWidth,dw));
		setViewParams(tv_desc_title, null, 110, null, null);
		
		TextView tv_desc_text = (TextView)this.findViewById(R.id.tv_desc_text);
		tv_desc_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(24,designWidth,dw));
		setViewParams(tv_desc_text, null, 10, null, null);
		
		RelativeLayout rl_show_img = (RelativeLayout)this.findViewById(R.id.rl_show_img);
		setViewParams(rl_show_img, null, 20, null, null);
		
		ImageView iv_ok = (ImageView)this.findViewById(R.id.iv_ok);
		setViewParams(iv_ok, null, null, 180, 233);
		
		ImageView iv_nok = (ImageView)this.findViewById(R.id.iv_nok);
		setViewParams(iv_nok, 10, null, 180, 233);
		
		TextView tv_info_one = (TextView)this.findViewById(R.id.tv_info_one);
		tv_info_one.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(22,designWidth,dw));
		setViewParams(tv_info_one, null, 10, null, null);
		
		TextView tv_info_two = (TextView)this.findViewById(R.id.tv_info_two);
		tv_info_two.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(22,designWidth,dw));
		setViewParams(tv_info_two, null, 5, null, null);
		
		TextView tv_info_three = (TextView)this.findViewById(R.id.tv_info_three);
		tv_info_three.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(22,designWidth,dw));
		setViewParams(tv_info_three, null, 5, null, null);
		
		RelativeLayout rl_button = (RelativeLayout)this.findViewById(R.id.rl_button);
		setViewParams(rl_button, null, 20, 540, 108);
		rl_button.setOnClickListener(this);
		
		TextView tv_button = (TextView)this.findViewById(R.id.tv_button);
		tv_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28,designWidth,dw));
		setViewParams(tv_button, null, 25, null, null);
		
		setOnClickStyle(rl_button,rl_button,0.8f);
		
		RelativeLayout rl_photo = (RelativeLayout)this.findViewById(R.id.rl_photo);
		setViewParams(rl_photo, null, 80, 195, 196);
		rl_photo.setOnClickListener(this);
		
		iv_photo = (ImageView)this.findViewById(R.id.iv_photo);
		setViewParams(iv_photo, null, null, 195, 196);
		
		ImageView iv_camera = (ImageView)this.findViewById(R.id.iv_camera);
		setViewParams(iv_camera, 130, 130, 56, 56);
	}

	@Override
	public void onClick(View view) {
		// Only the back area, the submit button and the photo area have this activity as their
		// listener, set in initView.
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_button:
			addAuth();
			break;
		case R.id.rl_photo:
			createPhotoPop();
			break;
		default:
			break;
		}
	}

	private void addAuth() {
		try {
			// Checks the processed path rather than the preview, so a photo still being
			// compressed, or one that failed to decode, cannot be sent.
			if (StringUtils.isBlank(curFilePath)) {
				Toast.makeText(getApplicationContext(), "请上传照片", Toast.LENGTH_SHORT)
						.show();
			} else {
				userInfo = userInfoDAO.queryUserInfo();
				if (userInfo == null) {
					logger.error("addAuth()- userInfo is null.");
					Toast.makeText(getApplicationContext(), "登陆信息有误",
							Toast.LENGTH_SHORT).show();
				} else {
					String photoStr = PhotoUtils.getImageStr(curFilePath);
					if (photoStr != null) {
						// Line breaks are stripped so the encoded image goes out as one line; a
						// null result is passed on unchanged.
						photoStr = photoStr.replaceAll("\r", "").replaceAll(
								"\n", "");
					}

					// The handler's COMMIT_SUCCESS and COMMIT_FAIL branches dismiss the inherited
					// dialog field once the reply arrives.
					startDialog("网络不给力，请稍候重试");
					MallAgent mallAgent = MallAgent.getInstance();
					mallAgent
							.addUserFace(
									photoStr,
									new MallAgent.OnHttpResultListener() {

										@Override
										public void theResult(String result) {
											try {
												logger.debug(
														"addUserFace() - result:{}",
														result);
												boolean isSuccess = false;
												try {
													// A reply that is not JSON, or that lacks a true
													// "result", leaves isSuccess false and takes the
													// failure branch; for example, {"result":true}
													// succeeds and a plain text body fails.
													isSuccess = JSONObject
															.parseObject(result)
															.getBoolean(
																	"result");
												} catch (Exception e) {
													logger.error(
															e.getMessage(), e);
												}
												if (!isSuccess) {
													OperateResult operateResult = null;
													try {
														operateResult = JSONObject
																.parseObject(
																		result,
																		OperateResult.class);
														logger.debug(
																"addUserFace() - operateResult:{}",
																operateResult);
													} catch (Exception e) {
														logger.error(
																e.getMessage(),
																e);
													}
													Message message = new Message();
													message.what = COMMIT_FAIL;
													// The server's error_msg travels as message.obj;
													// when it is missing, obj stays null and the handler
													// shows a default text.
													if (operateResult != null
															&& operateResult
																	.getError_msg() != null) {
														message.obj = operateResult
																.getError_msg();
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
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Created while the activity is built on the main thread, so messages from the worker thread,
	 * the Timer and the upload callback all run on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMIT_SUCCESS:
				try {
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}

					Toast.makeText(getApplicationContext(), "申请成功",
							Toast.LENGTH_SHORT).show();
					// Closing the page on success discards the picked photo and its path.
					finish();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			case COMMIT_FAIL:
				try {
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					String desc = (String) msg.obj;
					if (StringUtils.isBlank(desc)) {
						desc = "网络不给力";
					}
					Toast.makeText(getApplicationContext()
							.getApplicationContext(), desc, Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			// No break here. After closing the loader, this case falls into SHOW_IV_PHOTO, so
			// whichever of uploadPhoto or the timer comes first also shows the latest preview. A
			// second arrival finds both fields null and only sets the image again.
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
				// 继续显示照片
			case SHOW_IV_PHOTO:
				try {
					// showBitMap is null until the first compression succeeds, so an early timeout
					// leaves the preview empty.
					if (showBitMap != null && iv_photo != null) {
						iv_photo.setImageBitmap(showBitMap);
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			}
		}
	};
	
	// 拍照and相册
	private PhotoPicPopupWindow menuWindowPhoto = null;

	// 为弹出窗口实现监听类---拍照
	private View.OnClickListener itemsOnClickPhoto = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed before the choice is handled, so it does not stay over the
			// camera or picker screen.
			if (menuWindowPhoto != null) {
				menuWindowPhoto.dismiss();
				menuWindowPhoto = null;
			}
			switch (v.getId()) {
			// 照片
			case R.id.rl_take_photo:// 拍照
				if (menuWindowPhoto != null) {
					menuWindowPhoto.dismiss();
					menuWindowPhoto = null;
				}
				selectImageFromCamera();
				break;
			case R.id.rl_pick_photo:// 相册
				if (menuWindowPhoto != null) {
					menuWindowPhoto.dismiss();
					menuWindowPhoto = null;
				}
				selectImageFromLocal();
				break;
			default:
				break;
			}
		}
	};

	// 弹出拍照与相册选项
	private void createPhotoPop() {
		menuWindowPhoto = new PhotoPicPopupWindow(this, "选择照片", dw, dh,
				itemsOnClickPhoto);
		// 显示窗口
		menuWindowPhoto.showAtLocation(
				(View) findViewById(R.id.rl_main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	// 打开相机拍照
	private String localCameraPath = PathUtils.getTmpPath();
	/**
	 * The camera writes the full-size shot to localCameraPath, which is fixed once per activity
	 * instance. Every shot overwrites the same temporary file, and onActivityResult reads it from
	 * there rather than from the result Intent.
	 */
	public void selectImageFromCamera() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(new File(localCameraPath));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_CAMERA_REQUEST);
	}

	// 从相册选择
	public void selectImageFromLocal() {
		// Before API 19, a chooser over ACTION_GET_CONTENT is used; from API 19 on, the document
		// picker is used, whose Uri can receive a persistable grant.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "选择图片"),
					GALLERY_REQUEST);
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
		logger.debug(
				"onActivityResult() - requestCode:{}, resultCode:{},data:{}",
				requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving any earlier photo and path as they
		// were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Edit results are accepted but do nothing.
			case EDIT_IMAGE_REQUEST_CODE:
				break;
			case TAKE_CAMERA_REQUEST:// 相机
			case GALLERY_REQUEST:// 手机相册
			case GALLERY_KITKAT_REQUEST:// 系统文档选择
				Uri uri;
				// Camera results use the known output file, since with EXTRA_OUTPUT set the result
				// Intent need not carry data.
				if (requestCode == TAKE_CAMERA_REQUEST) {// 相机
					logger.debug("onActivityResult() - localCameraPath:{}", localCameraPath);
					handlePhoto(localCameraPath);
				} else {
					if (requestCode == GALLERY_REQUEST) {// 手机相册
						uri = data.getData();
					} else {// 系统文档选择，保留读写权限
						uri = data.getData();
						// Only the read and write grant bits of the returned flags are kept. A
						// SecurityException, raised when the Uri offers no persistable grant, is
						// logged, and the photo is still processed.
						final int takeFlags = data.getFlags()
								& (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						try {
							getContentResolver().takePersistableUriPermission(uri,
									takeFlags);
						} catch (SecurityException e) {
							logger.error(e.getMessage(), e);
						}
					}
					logger.error("onActivityResult() - uri:{}", uri);
					// The content Uri is turned into a file path because the decoding and
					// compression below work on file paths.
					String localSelectPath = ProviderPathUtils.getPath(this,
							data.getData());
					handlePhoto(localSelectPath);
				}
				break;
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Cancelling the timer on pause stops a delayed REQUEST_TIMEOUT; the loader then
			// closes only when uploadPhoto posts that message.
			if (timerDialog != null) {
				timerDialog.cancel();
				timerDialog = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private SweetAlertDialog loadingDialog = null;
	private Timer timerDialog = null;

	public void showLoadDialog() {
		// Any earlier timer is cancelled first, so only one timeout is pending at a time.
		if (timerDialog != null) {
			timerDialog.cancel();
			timerDialog = null;
		}
		loadingDialog = new SweetAlertDialog(this,
				5).setTitleText("Loading");
		loadingDialog.show();
		// The user cannot close the loader; it closes on REQUEST_TIMEOUT, posted by the timer
		// after 5000 ms or by uploadPhoto.
		loadingDialog.setCancelable(false);
		loadingDialog.getProgressHelper().setBarColor(
				getResources().getColor(R.color.blue_btn_bg_color));
		timerDialog = new Timer();
		timerDialog.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(REQUEST_TIMEOUT);
			}
		}, 5000);// 5秒执行
	}

	private void handlePhoto(String selectPhotoPath) {
		final String localSelectPath = selectPhotoPath;
		try {
			// The loader is shown on the UI thread before decoding starts on a new thread, so the
			// heavy bitmap work stays off the UI thread.
			showLoadDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The rotation is read before amendRotatePhoto, which may write a corrected
					// copy. A blank newPath falls back to the original file, and both routes
					// compress into the same fixed file under Contants.SDUrl, replacing the
					// previous photo.
					int degree = PhotoBitmapUtils.readPictureDegree(localSelectPath);
					String newPath = PhotoBitmapUtils.amendRotatePhoto(localSelectPath,
							UserFaceAcitvity.this);
					if (!StringUtils.isBlank(newPath)) {
						String path = compressImage(newPath, Contants.SDUrl
								+ "/a.jpg",degree);
						uploadPhoto(path);
					} else {
						String path = compressImage(localSelectPath, Contants.SDUrl
								+ "/a.jpg",degree);
						uploadPhoto(path);
					}
				}
			}).start();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void uploadPhoto(String path) {
		try {
			curFilePath = path;
			logger.debug("uploadPhoto() - curFilePath:{}", curFilePath);
			// Posting REQUEST_TIMEOUT here closes the loader as soon as processing ends, without
			// waiting for the timer. A null path from failed compression is stored too, so
			// submitting then asks for a photo.
			handler.sendEmptyMessage(REQUEST_TIMEOUT);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@SuppressLint("NewApi")
	public String compressImage(String path, String newPath, int degree) {
		// When a rotation is found, a compressed copy is saved first and its path replaces the
		// input, so the decode below works on that copy.
		if (degree != 0) {
			path = PhotoBitmapUtils.savePhotoToSD(
					PhotoBitmapUtils.getCompressPhoto(path), UserFaceAcitvity.this);
		}
		logger.debug("compressImage() - path:{}, newPath:{}", path, newPath);
		Bitmap cBitmap = null;
		FileOutputStream outputStream = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the dimensions; no pixels are allocated and the returned
		// bitmap is null.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		int requestH = 800;
		int requestW = 600;
		logger.debug("compressImage() - outWidth:{}, outHeight:{}",
				options.outWidth, options.outHeight);
		// Example: a 3264x2448 photo gives ratioW = ceil(4.08) = 5 and ratioH = ceil(3.06) = 4, so
		// inSampleSize is 5. BitmapFactory uses the next lower power of two, 4, giving 816x612.
		if (options.outWidth > requestH || options.outHeight > requestW) {
			int ratioW = (int) (Math.ceil(options.outWidth * 1.0 / requestH));
			int ratioH = (int) (Math.ceil(options.outHeight * 1.0 / requestH));
			inSampleSize = Math.max(ratioW, ratioH);
		}
		logger.debug("inSampleSize=" + inSampleSize);
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		bitmap = BitmapFactory.decodeFile(path, options);
		// Null means the file could not be decoded; returning null leaves showBitMap unchanged,
		// and uploadPhoto then stores the null path.
		if (bitmap == null) {
			logger.error("compressImage() - decode failed, path:{}", path);
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		logger.debug("compressImage() - w:{}, h:{}", w, h);
		int newW =  w;
		int newH = h;
		// Continuing the example, 816x612 is wider than 800, so newW = 800 and newH = (int)(800 *
		// 612 / 816) = 600. A 600x1000 portrait becomes 480x800, while images within 800 on both
		// sides keep their size.
		if (w > requestH || h > requestH) {
			if (w > h) {
				newW = requestH;
				newH = (int) (requestH * h * 1.0 / w);
			} else {
				newH = requestH;
				newW = (int) (requestH * w * 1.0 / h);
			}
		}
		cBitmap = Bitmap.createScaledBitmap(bitmap, newW, newH, false);
		logger.debug("bitmap width=" + cBitmap.getWidth() + " h="
				+ cBitmap.getHeight());
		try {
			try {
				outputStream = new FileOutputStream(newPath);
				// Written as JPEG at quality 80. If newPath cannot be opened, the method returns
				// null and the finally block has no stream to close.
				cBitmap.compress(Bitmap.CompressFormat.JPEG, 80,
						outputStream);
			} catch (FileNotFoundException e) {
				logger.error(e.getMessage(), e);
				return null;
			}
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		}
		// The preview is set only after the file is written. Its SHOW_IV_PHOTO message is queued
		// before uploadPhoto's REQUEST_TIMEOUT, so the handler shows it before that later message
		// closes the loader.
		showBitMap = cBitmap;
		handler.sendEmptyMessage(SHOW_IV_PHOTO);
		return newPath;
	}
}
