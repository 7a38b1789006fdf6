/*
 * Collects a repair, report or complaint from the signed-in user and submits it together with up
 * to three uploaded photos and an optional uploaded voice clip. The UI is built in initView, and
 * the user's first area supplies a default address for one type entry. A picked or captured photo
 * is rotated and compressed on a worker thread, previewed, then uploaded; its returned address
 * goes into fileList. A recorded clip is uploaded the same way into curVoiceUrl. Every background
 * result is posted to the main-thread handler, which updates the slots and dialogs and, on a
 * successful submit, opens the repairs list and finishes this screen.
 */
package com.garritia.smartwyuser.ui.repairs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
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
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.AreaInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.PathUtils;
import com.garritia.smartwylib.util.PhotoUtils;
import com.garritia.smartwylib.util.ProviderPathUtils;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.PhotoPicPopupWindow;
import com.garritia.smartwylib.view.SweetAlertDialog;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.AffairTypeListAdapter;
import com.garritia.smartwyuser.pojo.AffairTypeInfo;
import com.garritia.smartwyuser.ui.other.ShowManyPhotoActivity;
import com.garritia.smartwyuser.util.PhotoBitmapUtils;
import com.garritia.smartwyuser.util.Player;
import com.garritia.smartwyuser.util.vocie.AudioRecorder;
import com.garritia.smartwyuser.util.vocie.RecordButton;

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
 * 提交维修信息界面
 */
public class CommitAffairTaskActivity extends BaseActivity implements View.OnClickListener {

	private static Logger logger = LoggerFactory.getLogger(CommitAffairTaskActivity.class);

	private EditText edt_content_text = null;
	private UserInfoJson userInfo = null;
	private UserInfoDAO userInfoDAO = null;
	/**
	 * Both are set from the selected type entry in addRepairsInfo, as decimal strings, just before
	 * the form is checked and sent.
	 */
	private String typeId = null;
	private String subjectId = null;

	private EditText edt_address_text = null;
	/**
	 * Addresses returned by successful image uploads, in the order the uploads finished. Its size
	 * decides which preview slot a new photo fills in SHOW_IV_PHOTO and which slot UPLOAD_FAIL
	 * hides, and the three close buttons remove entries from it by index.
	 */
	private List<String> fileList = new ArrayList<>();

	private RelativeLayout rl_photo = null;
	private RelativeLayout rl_photo_two = null;
	private RelativeLayout rl_photo_three = null;
	/**
	 * Written by compressImage on the worker thread just before SHOW_IV_PHOTO is posted, then read
	 * by the handler on the main thread. The path is the local file, so tapping a preview can open
	 * it in ShowManyPhotoActivity.
	 */
	private Bitmap showBitMap = null;
	private String showBitMapPath = null;
	/**
	 * Local file of the latest recording. Playback uses this path, while the submit sends
	 * curVoiceUrl instead.
	 */
	private String curVoicePath = null;

	private RelativeLayout rl_voice = null;
	private RecordButton btn_voice = null;
	private AudioRecorder audioRecorder = null;
	private RelativeLayout rl_record = null;

	private RelativeLayout rl_play = null;
	private ImageView iv_play = null;

	/**
	 * Area name followed by room display name, taken from the stored user in onCreate. It stays
	 * empty when there is no user or area, or when reading them throws.
	 */
	private String defaultAddress = "";
	/**
	 * Tracks whether the shared Player is playing, so the play button toggles between start and
	 * stop. onPause and the completion callback reset it to false.
	 */
	private boolean isPlay = false;
	/**
	 * Set only when a voice upload reports success, and cleared by the voice close button. While
	 * it is null the submit carries no voice.
	 */
	private String curVoiceUrl = null;

	/**
	 * Message codes for the handler. REQUEST_TIMEOUT also serves as the plain "hide the loading
	 * dialog" signal, sent after each upload finishes as well as by the timer.
	 */
	private final int COMMIT_SUCCESS = 0;
	private final int COMMIT_FAIL = 1;
	private final int REQUEST_TIMEOUT = 2;
	private final int UPLOAD_SUCCESS = 3;
	private final int UPLOAD_FAIL = 4;
	private final int SHOW_IV_PHOTO = 7;

	private final int UPLOAD_SUCCESS_VOICE = 6;
	private final int UPLOAD_FAIL_VOICE = 5;

	/**
	 * Created during construction on the main thread, so the no-argument Handler binds to the main
	 * looper. Upload callbacks, the worker thread in handlePhoto and the loading timer post here,
	 * and only this code touches the views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// The dialog and startDialog belong to BaseActivity. After a successful submit the
				// user goes to the repairs list, and finish removes this form from the back stack.
				case COMMIT_SUCCESS:
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(CommitAffairTaskActivity.this, RepairsListActivityNew.class);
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
						// The server's error text, when addRepairsInfo found one, otherwise null.
						// A null or blank value falls back to the generic network message.
						String desc = (String) msg.obj;
						if (StringUtils.isBlank(desc)) {
							desc = "网络不给力";
						}
						showFailedProblem(desc);
					} catch (Exception ex) {
						logger.error(ex.getMessage(), ex);
					}
					break;
				// Only closes the loading dialog and cancels its timer, and shows nothing. This is
				// why a late timer firing after an upload already closed the dialog is harmless.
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
				// Nothing is done here because SHOW_IV_PHOTO already showed the preview before the
				// upload began.
				case UPLOAD_SUCCESS:

					break;
				case UPLOAD_FAIL:
					try {
						// fileList does not yet contain the failed photo, so its size points at
						// the slot the preview was placed in. For example, with one photo already
						// uploaded the size is 1, and the second slot is cleared.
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
				// Swaps the record panel for the play panel, so another clip cannot be recorded
				// until the close button clears this one.
				case UPLOAD_SUCCESS_VOICE:
					try {
						rl_record.setVisibility(View.GONE);
						rl_play.setVisibility(View.VISIBLE);
					} catch (Exception ex) {
						logger.error(ex.getMessage(), ex);
					}
					break;
				case UPLOAD_FAIL_VOICE:
					try {
						Toast.makeText(getApplicationContext(), "语音上传失败，网络不给力", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					break;
				case SHOW_IV_PHOTO:
					try {
						logger.debug("handle - SHOW_IV_PHOTO - size:{}, showBitMapPath:{}", fileList.size(), showBitMapPath);
						// compressImage posts this message before uploadPhoto is called, so
						// fileList normally holds only the earlier uploads. A size of 0 means the
						// new photo takes the first slot.
						if (fileList.size() == 0 && iv_photo != null && showBitMap != null) {
							rl_photo.setVisibility(View.VISIBLE);
							iv_photo.setImageBitmap(showBitMap);
							iv_photo.setTag(showBitMapPath);
						}
						if (fileList.size() == 1 && iv_photo_two != null && showBitMap != null) {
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
						// With two photos listed, a visible third slot means one of the first two
						// was closed. The gap is filled with slot one first, otherwise slot two.
						// If the third slot is hidden, the new photo goes there.
						if (fileList.size() == 2 && showBitMap != null) {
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
						// INVISIBLE rather than GONE keeps the add button's space in the row. The
						// close handlers test for exactly INVISIBLE before showing it again.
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
	 * Request codes that onActivityResult uses to tell the camera from the two gallery flows.
	 */
	private static final int TAKE_CAMERA_REQUEST = 13;
	private static final int GALLERY_REQUEST = 100;
	private static final int GALLERY_KITKAT_REQUEST = 103;

	private PhotoPicPopupWindow menuWindow = null;

	public static final int TYPE_CHOOSE_REQUEST_CODE = 301;
	public static final String TYPE_CHOOSE_RESULT_TYPE_ID = "typeId";
	public static final String TYPE_CHOOSE_RESULT_TYPE_SUBJECT_ID = "subjectId";
	public static final String TYPE_CHOOSE_RESULT_TYPE_NAME = "typeName";
	/**
	 * Handles the two rows of the photo popup. The popup is dismissed and nulled first, then the
	 * camera or the gallery is launched.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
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
	 * Fixed at construction from PathUtils. The camera intent writes its capture to this file, and
	 * onActivityResult passes the same path to handlePhoto.
	 */
	private String localCameraPath = PathUtils.getTmpPath();

    /**
     * Only one loading dialog and one timeout timer are tracked. showLoadDialog cancels any
     * earlier timer before it creates new ones.
     */
    private SweetAlertDialog loadingDialog = null;
    private Timer timerDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run first because it looks up the views that later code and listeners use.
		// The user lookup only fills defaultAddress.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commit_affair_task_layout);
		initStutasBar();
		UiUtil.FlymeSetStatusBarLightMode(getWindow(), true);
		UiUtil.MIUISetStatusBarLightMode(this, true);
		initView();
		try {
			userInfoDAO = new UserInfoDAOImpl(this);
			userInfo = userInfoDAO.queryUserInfo();
			logger.debug("onCreate() - userInfo:{}", userInfo);
			if (userInfo != null && userInfo.getAreaInfoJsons() != null && userInfo.getAreaInfoJsons().size() > 0) {
				// Only the first area is used. For example, an area name "A" with a blank room
				// name gives defaultAddress "A".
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
					defaultAddress = areaName + displayName;
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		MallAgent mallAgent = MallAgent.getInstance();
		// Reports that this screen was opened. The result is only logged, and a failure does not
		// affect the form.
		mallAgent.appDistribution(MyApplication.uid, Contants.APPTYPE_USER + "", "OWNER_REPAIR", "",
				new MallAgent.OnHttpResultListener() {
					@Override
					public void theResult(String result) {
						logger.debug("appDistribution() - result:{}", result);
					}
				});

	}

	@Override
	protected void onPause() {
		// Stops any clip and resets the icon and isPlay, so returning to the screen starts from a
		// stopped state.
		super.onPause();
		try {
			Player player = Player.getInstance();
			player.stop();
			isPlay = false;
			iv_play.setBackgroundResource(R.drawable.img_voice_icon);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}

	}

	/**
	 * 初始化头部状态栏
	 */
	private void initStutasBar() {
		try {
			// The spacer view is shown and sized to the system status bar height only when
			// translucent bars are turned on.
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
	 * 加载布局
	 */
	private void initView() {
		// 头部布局
		RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 60, 60);

		TextView tv_head_name = (TextView) findViewById(R.id.tv_head_name);
		tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		RelativeLayout rl_head_button = (RelativeLayout) findViewById(R.id.rl_head_button);
		setViewParams(rl_head_button, 600, null, 120, 90);
		rl_head_button.setOnClickListener(this);
		TextView tv_button_text = (TextView) findViewById(R.id.tv_button_text);
		tv_button_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setOnClickStyle(rl_head_button, tv_button_text, 0.5f);

		int textSize = 25;

		// 维修类型
		RelativeLayout rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		setViewParams(rl_type, null, null, null, 120);

		GridView gv_type = (GridView) findViewById(R.id.gv_type);
		setViewParams(gv_type, 10, null, 640, null);
		// The type list is fixed in code. Its positions 0 to 3 are the indices the adapter stores
		// as the current selection and that addRepairsInfo reads back.
		List<AffairTypeInfo> data = new ArrayList<AffairTypeInfo>();
		data.add(new AffairTypeInfo(1, 1, "报修", "室内维修"));
		data.add(new AffairTypeInfo(1, 4, "报修", "公区维修"));
		data.add(new AffairTypeInfo(2, 19, "报事", "咨询建议"));
		data.add(new AffairTypeInfo(3, 20, "投诉", "投诉"));
		affairTypeListAdapter = new AffairTypeListAdapter(this, data, dw, dh);
		gv_type.setAdapter(affairTypeListAdapter);
		gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					affairTypeListAdapter.setCurIndex(position);
					affairTypeListAdapter.notifyDataSetChanged();
					// Choosing the fourth entry fills the address with the user's default. Any
					// other choice clears the field, including a typed address.
					if (position == 3) {
						edt_address_text.setText(defaultAddress);
					} else {
						edt_address_text.setText("");
					}
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}
			}
		});

		ImageView iv_answer_icon = (ImageView) findViewById(R.id.iv_answer_icon);
		setViewParams(iv_answer_icon, 670, null, 50, 50);
		iv_answer_icon.setOnClickListener(this);
		setOnClickStyle(iv_answer_icon, iv_answer_icon, 0.7f);

		// 维修位置
		RelativeLayout rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		setViewParams(rl_address, null, 10, null, 100);
		RelativeLayout rl_address_text = (RelativeLayout) findViewById(R.id.rl_address_text);
		setViewParams(rl_address_text, null, null, 740, 100);
		edt_address_text = (EditText) findViewById(R.id.edt_address_text);
		edt_address_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));

		// 维修内容
		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 10, null, 200);
		RelativeLayout rl_content_text = (RelativeLayout) findViewById(R.id.rl_content_text);
		setViewParams(rl_content_text, null, null, 740, 180);
		edt_content_text = (EditText) findViewById(R.id.edt_content_text);
		edt_content_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));

		// 语音
		RelativeLayout rl_or = (RelativeLayout) findViewById(R.id.rl_or);
		setViewParams(rl_or, null, null, null, 100);
		TextView tv_or_text = (TextView) findViewById(R.id.tv_or_text);
		tv_or_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_or_text, 20, null, null, null);
		rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
		setViewParams(rl_voice, null, null, null, 280);

		RelativeLayout rl_voice_text = (RelativeLayout) findViewById(R.id.rl_voice_text);
		setViewParams(rl_voice_text, null, null, null, 280);
		rl_record = (RelativeLayout) findViewById(R.id.rl_record);
		TextView tv_voice_text = (TextView) findViewById(R.id.tv_voice_text);
		tv_voice_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));
		setViewParams(tv_voice_text, 40, 30, null, null);
		TextView tv_voice_info_text = (TextView) findViewById(R.id.tv_voice_info_text);
		tv_voice_info_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));
		setViewParams(tv_voice_info_text, null, 60, null, null);
		ImageView iv_voice_icon = (ImageView) findViewById(R.id.iv_voice_icon);
		setViewParams(iv_voice_icon, null, null, 60, 60);
		btn_voice = (RecordButton) findViewById(R.id.btn_voice);
		setViewParams(btn_voice, null, 10, 128, 128);
		btn_voice.setInfoTextView(tv_voice_info_text);
		// Old recordings are deleted before the recorder is handed to the button, so earlier clips
		// do not pile up.
		audioRecorder = new AudioRecorder();
		audioRecorder.deleteAllOldFile();
		btn_voice.setAudioRecord(audioRecorder);
		btn_voice.setRecordListener(new RecordButton.RecordListener() {
			@Override
			public void recordEnd(String filePath) {
				logger.debug("recordEnd() - 录音完毕 - filePath:{}", filePath);
				// The local path is kept for playback before the upload starts. The play panel
				// appears only after the upload succeeds.
				curVoicePath = filePath;
				uploadVoice(filePath);
			}
		});

		rl_play = (RelativeLayout) findViewById(R.id.rl_play);
		setViewParams(rl_play, null, null, 150, 150);
		RelativeLayout rl_play_content = (RelativeLayout) findViewById(R.id.rl_play_content);
		setViewParams(rl_play_content, null, null, 110, 110);
		rl_play_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					logger.debug("playVoice() - url:{}", curVoicePath);
					// A blank path means there is nothing to play, so the tap is ignored.
					// Otherwise the tap starts playback, or stops it when a clip is already
					// playing.
					if (!StringUtils.isBlank(curVoicePath)) {
						if (!isPlay) {
							Player player = Player.getInstance();
							// The listener resets the icon and flag when a clip ends on its own,
							// which keeps the next tap a start rather than a stop.
							player.setPlayListener(new Player.PlayListener() {
								@Override
								public void onCompletion() {
									logger.debug("onCompletion() - 1111111111");
									iv_play.setBackgroundResource(R.drawable.img_voice_icon);
									isPlay = false;
								}
							});
							iv_play.setBackgroundResource(R.drawable.img_voice_player_icon);
							player.startPlay(CommitAffairTaskActivity.this, true, curVoicePath);
							player.play();
							isPlay = true;
						} else {
							Player player = Player.getInstance();
							player.stop();
							iv_play.setBackgroundResource(R.drawable.img_voice_icon);
							isPlay = false;
						}
					}
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}

			}
		});
		iv_play = (ImageView) findViewById(R.id.iv_play);
		setViewParams(iv_play, null, null, 48, 48);
		ImageView iv_voice_close = (ImageView) findViewById(R.id.iv_voice_close);
		setViewParams(iv_voice_close, null, null, 48, 48);
		iv_voice_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Clearing both the address and the path drops the clip from the submit and
					// stops playback taps, and the record panel comes back.
					curVoiceUrl = null;
					curVoicePath = null;
					rl_record.setVisibility(View.VISIBLE);
					rl_play.setVisibility(View.GONE);
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}
			}
		});

		// 维修照片
		RelativeLayout rl_content_photo = (RelativeLayout) findViewById(R.id.rl_content_photo);
		setViewParams(rl_content_photo, null, 40, null, 230);
		TextView tv_content_photo_text = (TextView) findViewById(R.id.tv_content_photo_text);
		tv_content_photo_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));
		setViewParams(tv_content_photo_text, 20, null, null, null);
		// Three fixed preview slots. Each image view holds its local file path as its tag, and
		// each close button shares this activity's onClick.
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

		// Opens the photo popup. SHOW_IV_PHOTO hides it once two photos are listed, and the close
		// buttons show it again.
		iv_add_photo = (ImageView) findViewById(R.id.iv_add_photo);
		iv_add_photo.setOnClickListener(this);
		setViewParams(iv_add_photo, 30, 20, 154, 154);

		// 保存布局
		RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		setViewParams(rl_button, null, 30, 670, 90);
		TextView btn_save = (TextView) findViewById(R.id.btn_save);
		btn_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		// Tapping the bottom button runs addRepairsInfo.
		rl_button.setOnClickListener(this);
		setOnClickStyle(rl_button, rl_button, 0.8f);

		// 联系客服
		RelativeLayout rl_call_phone = (RelativeLayout) findViewById(R.id.rl_call_phone);
		setViewParams(rl_call_phone, null, 20, 670, 90);
		rl_call_phone.setOnClickListener(this);
		ImageView iv_call_phone = (ImageView) findViewById(R.id.iv_call_phone);
		setViewParams(iv_call_phone, null, null, 35, 32);
		TextView tv_call_phone = (TextView) findViewById(R.id.tv_call_phone);
		tv_call_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));
		setViewParams(tv_call_phone, 22, null, null, null);
		tv_call_phone.setText("联系客服   400-000-0000");
		setOnClickStyle(rl_call_phone, rl_call_phone, 0.8f);

		// 其他布局
		ImageView iv_other_null = (ImageView) findViewById(R.id.iv_other_null);
		setViewParams(iv_other_null, null, null, null, 30);

	}

	/**
	 * 上传语音
	 */
	private void uploadVoice(String fileName) {
        // A loading dialog is shown first. The upload token is read from shared preferences under
        // "up_token", and a missing key passes null.
        showLoadDialog();
		String token = getSharedPreferences(Contants.SP_FILE_NAME, Context.MODE_PRIVATE)
				.getString("up_token", null);
		PhotoUtils.UploadVoice(fileName, token, new PhotoUtils.UploadImageListener() {
			@Override
			public void onUploadImageResult(int result, String filePath) {
				logger.debug("UploadVoice() - result:{}, filePath:{}", result, filePath);
				if (result == 0) {
					curVoiceUrl = filePath;
					handler.sendEmptyMessage(UPLOAD_SUCCESS_VOICE);
				} else {
					handler.sendEmptyMessage(UPLOAD_FAIL_VOICE);
				}
                // Sent after either outcome, so the loading dialog closes as soon as the upload
                // finishes instead of waiting for the timer.
                handler.sendEmptyMessage(REQUEST_TIMEOUT);
			}
		});
	}

	private AffairTypeListAdapter affairTypeListAdapter = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_button:
				addRepairsInfo();
				break;
			case R.id.iv_photo:
				try {
					String path = (String) iv_photo.getTag();
					logger.debug("onClick() - path:{}", path);
					if (!StringUtils.isBlank(path)) {
						Intent intent = new Intent(this, ShowManyPhotoActivity.class);
						intent.putExtra("filePath", path);
						startActivity(intent);
					}
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}

				break;
			case R.id.rl_head_button:
				Intent intent = new Intent(this, RepairsListActivityNew.class);
				startActivity(intent);
				break;
			case R.id.iv_photo_close:
				try {
					iv_photo.setImageBitmap(null);
					rl_photo.setVisibility(View.GONE);
					if (iv_add_photo.getVisibility() == View.INVISIBLE) {
						iv_add_photo.setVisibility(View.VISIBLE);
					}
					// On an empty list this removal throws IndexOutOfBoundsException. The catch
					// below logs it, and the slot stays hidden.
					fileList.remove(0);
				} catch (Exception ex) {
					logger.error(ex.getMessage(), ex);
				}

				break;
			case R.id.iv_photo_two:
				try {
					String path = (String) iv_photo_two.getTag();
					logger.debug("onClick() two - path:{}", path);
					if (!StringUtils.isBlank(path)) {
						Intent intent1 = new Intent(this, ShowManyPhotoActivity.class);
						intent1.putExtra("filePath", path);
						startActivity(intent1);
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
					// Closing the second slot removes list index 1 when it exists and the first
					// slot is still showing, otherwise index 0.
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
					if (!StringUtils.isBlank(path)) {
						Intent intent2 = new Intent(this, ShowManyPhotoActivity.class);
						intent2.putExtra("filePath", path);
						startActivity(intent2);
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
					// The last entry present is removed, so with two photos listed, index 1 goes.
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
				createSharePop();
				break;
			case R.id.iv_answer_icon:
				Intent intent1 = new Intent(this, AffairAboutActivity.class);
				startActivity(intent1);
				break;
			case R.id.rl_call_phone:
				call("4000000000");
				break;
			default:
				break;
		}
	}

	private void call(String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in. It does not place the call.
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			startActivity(intent);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * 添加维修信息
	 */
	private void addRepairsInfo() {
		// A current index of -1 means no type was chosen, so the else branch asks for one.
		int curIndex = affairTypeListAdapter.getCurIndex();

		if (curIndex != -1) {
			AffairTypeInfo affairTypeInfo = affairTypeListAdapter.getData().get(curIndex);
			typeId = affairTypeInfo.getTypeId() + "";

			subjectId = affairTypeInfo.getSubjectId() + "";
			// Checks run in this order: content, then address, then type, then the stored user;
			// the first failure shows a toast and stops the submit.
			String content = edt_content_text.getText().toString();
			if (StringUtils.isBlank(content)) {
				Toast.makeText(getApplicationContext(), "请输入详细内容", Toast.LENGTH_SHORT).show();
				return;
			}
			String address = edt_address_text.getText().toString();
			if (StringUtils.isBlank(address)) {
				Toast.makeText(getApplicationContext(), "请输入地址", Toast.LENGTH_SHORT).show();
				return;
			}
			if (StringUtils.isBlank(typeId) || StringUtils.isBlank(subjectId)) {
				Toast.makeText(getApplicationContext(), "请选择类型", Toast.LENGTH_SHORT).show();
				return;
			}
			if (userInfo == null) {
				Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
				return;
			}
			// A dialog is shown before the request and is closed by COMMIT_SUCCESS or COMMIT_FAIL
			// in the handler.
			startDialog("网络不给力，请稍候重试");
			MallAgent mallAgent = MallAgent.getInstance();
			String commitTime = DateUtil.getCurrTime();
			// Copies the uploaded image addresses in list order. Submitting with no photos sends
			// an empty array.
			String[] imgList = new String[fileList.size()];
			for (int i = 0; i < fileList.size(); i++) {
				imgList[i] = fileList.get(i);
			}
			// The commit time is the device's current time from DateUtil. curVoiceUrl may be null
			// when no clip was uploaded.
			mallAgent.addAllRepairsInfo(userInfo.getUser_id(), userInfo.getPhone(), typeId, subjectId, commitTime,
					content, address, imgList, curVoiceUrl, new MallAgent.OnHttpResultListener() {
						@Override
						public void theResult(String result) {
							try {
								logger.debug("addRepairsInfo() - result:{}", result);
								String data_id = null;
								// A non-blank data_id in the response counts as success.
								// Unparseable text leaves data_id null and falls through to the
								// failure path.
								try {
									JSONObject jsonObject = JSONObject.parseObject(result);
									data_id = jsonObject.getString("data_id");
								} catch (Exception ex) {
									logger.error(ex.getMessage(), ex);
								}
								// On failure the response is parsed again as an OperateResult to
								// get error_msg for the message. Without one, the handler shows
								// its default text.
								if (StringUtils.isBlank(data_id)) {
									OperateResult operateResult = null;
									try {
										operateResult = JSONObject.parseObject(result, OperateResult.class);
									} catch (Exception ex) {
										logger.error(ex.getMessage(), ex);
									}
									logger.debug("addRepairsInfo() - operateResult:{}", operateResult);
									Message message = new Message();
									message.what = COMMIT_FAIL;
									if (operateResult != null && operateResult.getError_msg() != null) {
										message.obj = operateResult.getError_msg();
									}
									handler.sendMessage(message);
								} else {
									// The success message is posted before the commit is reported,
									// and the report's result is only logged.
									handler.sendEmptyMessage(COMMIT_SUCCESS);
									appDistribution(userInfo.getUser_id());
								}
							} catch (Exception e) {
								logger.error(e.getMessage(), e);
							}
						}
					});

		} else {
			Toast.makeText(getApplicationContext(), "请选择类型", Toast.LENGTH_SHORT).show();
		}
	}

	private void appDistribution(String userId) {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.appDistribution(userId, Contants.APPTYPE_USER + "", "OWNER_REPAIR_COMMIT", "",
				new MallAgent.OnHttpResultListener() {
					@Override
					public void theResult(String result) {
						logger.debug("appDistribution() - result:{}", result);
					}
				});
	}

	/**
	 * 显示添加图片弹窗
	 */
	private void createSharePop() {
		// The popup is shown at the bottom center of the root layout. Its click handler is
		// itemsOnClick.
		menuWindow = new PhotoPicPopupWindow(this, "添加图片", dw, dh, itemsOnClick);
		// 显示窗口
		menuWindow.showAtLocation((View) findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	public void selectImageFromCamera() {
		// The camera saves its full-size image to localCameraPath through EXTRA_OUTPUT, so the
		// result intent's data is not used for this request.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File tmpFile = new File(localCameraPath);
			Uri imageUri = Uri.fromFile(tmpFile);
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(openCameraIntent, TAKE_CAMERA_REQUEST);
	}

	public void selectImageFromLocal() {
		// Before KitKat, ACTION_GET_CONTENT goes through a chooser. From KitKat on,
		// ACTION_OPEN_DOCUMENT uses its own request code so onActivityResult knows to take a
		// persistable permission.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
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
		// Cancelled or failed picks are ignored, so no loading dialog or preview appears.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == GALLERY_REQUEST || requestCode == GALLERY_KITKAT_REQUEST) {
				Uri uri;

				if (requestCode == GALLERY_REQUEST) {
					uri = data.getData();
				} else {
					uri = data.getData();
					// Only the read and write grant bits of the returned intent are kept. If the
					// provider refuses to persist them, a SecurityException is logged and the path
					// is still resolved.
					final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					try {
						getContentResolver().takePersistableUriPermission(uri, takeFlags);
					} catch (SecurityException e) {
						logger.error(e.getMessage(), e);
					}
				}
				logger.error("onActivityResult() - uri:{}", uri);
				// The content URI is resolved to a file path, because the rotation and compression
				// steps read files by path.
				String localSelectPath = ProviderPathUtils.getPath(this, data.getData());
				handlePhoto(localSelectPath);
			} else if (requestCode == TAKE_CAMERA_REQUEST) {
				logger.debug("onActivityResult() - localCameraPath:{}", localCameraPath);
				handlePhoto(localCameraPath);
			}
		}
	}

	/**
	 * Decoding, rotation and compression run on a new thread to keep them off the main thread. The
	 * loading dialog is shown first, while still on the calling thread.
	 */
	private void handlePhoto(String selectPhotoPath) {
		final String localSelectPath = selectPhotoPath;
		try {
			showLoadDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The degree is read from the original file before amendRotatePhoto runs, and
					// compressImage uses it to decide whether to re-save. If amendRotatePhoto
					// returns a blank path, the original file is used.
					int degree = PhotoBitmapUtils.readPictureDegree(localSelectPath);
					String newPath = PhotoBitmapUtils.amendRotatePhoto(localSelectPath, CommitAffairTaskActivity.this);
					if (!StringUtils.isBlank(newPath)) {
						// Every photo is compressed into the same a.jpg under Contants.SDUrl, so
						// each new photo overwrites the previous one before it is uploaded.
						String path = compressImage(newPath, Contants.SDUrl + "/a.jpg", degree);
						uploadPhoto(path);
					} else {
						String path = compressImage(localSelectPath, Contants.SDUrl + "/a.jpg", degree);
						uploadPhoto(path);
					}
				}
			}).start();
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

    /**
     * 显示加载进度框
     */
    private void showLoadDialog() {
        // Cancelling the old timer keeps an earlier timeout from closing this new dialog early.
        if(timerDialog != null) {
            timerDialog.cancel();
            timerDialog = null;
        }
        loadingDialog = new SweetAlertDialog(this, 5).setTitleText("Loading");
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
        timerDialog = new Timer();
        // After 5000 ms the timer thread posts REQUEST_TIMEOUT, which closes the dialog even if
        // the upload has not finished.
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
		// A null name means compressImage failed, so nothing is uploaded. The loading dialog then
		// closes through REQUEST_TIMEOUT.
		if (fileName == null) {
			return;
		}
		String token = getSharedPreferences(Contants.SP_FILE_NAME, Context.MODE_PRIVATE)
				.getString("up_token", null);
		PhotoUtils.UploadImage(fileName, token, new PhotoUtils.UploadImageListener() {
			@Override
			public void onUploadImageResult(int result, String filePath) {
				logger.debug("onUploadImageResult() - result:{}, filePath:{}", result, filePath);
				if (result == 0) {
					// Only the address returned by the upload is stored here. The preview already
					// shows the local copy.
					fileList.add(filePath);
					handler.sendEmptyMessage(UPLOAD_SUCCESS);
				} else {
					handler.sendEmptyMessage(UPLOAD_FAIL);
				}
                handler.sendEmptyMessage(REQUEST_TIMEOUT);
			}
		});
	}

	/**
	 * 压缩图片大小
	 */
	@SuppressLint("NewApi")
	public String compressImage(String path, String newPath, int degree) {
		// Runs on the worker thread from handlePhoto. A nonzero degree first replaces path with a
		// re-saved copy from PhotoBitmapUtils, which is also the path later shown and tagged in
		// the preview.
		if (degree != 0) {
			Bitmap bitmap = PhotoBitmapUtils.getCompressPhoto(path);
			path = PhotoBitmapUtils.savePhotoToSD(bitmap, this);
		}
		logger.debug("compressImage() - path:{}, newPath:{}", path, newPath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 设置为true的时候，将不会把图片加载进内存，只会解析出图片的大小
		options.inJustDecodeBounds = true;
		// This bounds-only decode fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);

		int maxSize = 800;
		int maxHeiSize = 600;
		int inSampleSize = 1;
		// 若图片宽大于800或高大于600
		logger.debug("compressImage() - outWidth:{}, outHeight:{}", options.outWidth, options.outHeight);
		// Example: a 4000 by 3000 image gives widthScale ceil(4000/800) = 5 and heightScale
		// ceil(3000/800) = 4, so inSampleSize is 5. An 800 by 600 image passes unchanged with
		// inSampleSize 1.
		if (options.outWidth > maxSize || options.outHeight > maxHeiSize) {
			int widthScale = (int) Math.ceil(options.outWidth * 1.0d / maxSize);
			int heightScale = (int) Math.ceil(options.outHeight * 1.0d / maxSize);
			inSampleSize = Math.max(widthScale, heightScale);
		}
		logger.debug("inSampleSize=" + inSampleSize);
		// 加载到内存,此时options里面就是图片大小，类型等信息
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;

		// A null bitmap means the file could not be decoded. The dialog is closed through
		// REQUEST_TIMEOUT, and null tells uploadPhoto to skip the upload.
		Bitmap bitMap = BitmapFactory.decodeFile(path, options);
		if (bitMap == null) {
			handler.sendEmptyMessage(REQUEST_TIMEOUT);
			return null;
		}
		int w = bitMap.getWidth();
		int h = bitMap.getHeight();
		logger.debug("compressImage() - w:{}, h:{}", w, h);
		int newW, newH;
		// 宽或高超过800时，按长边等比缩放到800
		if (w > maxSize || h > maxSize) {
			// Example: a decoded 1000 by 750 bitmap is wider than tall, so it becomes 800 by
			// 750*800/1000 = 600. A 600 by 900 bitmap becomes 533 by 800 through integer
			// truncation.
			if (w > h) {
				newW = maxSize;
				newH = (int) ((h * 800) * 1.0d / w);
			} else {
				newH = maxSize;
				newW = (int) ((w * 800) * 1.0d / h);
			}
		} else {
			newW = w;
			newH = h;
		}
		// The bitmap is scaled without filtering. When no scaling is needed, the sizes are equal
		// to the source.
		Bitmap newBitMap = Bitmap.createScaledBitmap(bitMap, newW, newH, false);

		logger.debug("bitmap width=" + newBitMap.getWidth() + " h=" + newBitMap.getHeight());

		FileOutputStream fos = null;
		try {
			// The result is written as JPEG at quality 80. A path that cannot be opened returns
			// null before the preview is posted, so no slot changes.
			fos = new FileOutputStream(newPath);
			// Bitmap: 需要压缩的图片
			// quality: 压缩比率
			// stream: 需要压缩的文件
			newBitMap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage(), e);
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		}

		logger.debug("compressImage() - size:{}", fileList.size());
		// The preview fields are set only after the file is written, then SHOW_IV_PHOTO is posted.
		// This happens before uploadPhoto is called with the returned path.
		showBitMapPath = path;
		showBitMap = newBitMap;
		handler.sendEmptyMessage(SHOW_IV_PHOTO);
		return newPath;
	}

	/**
	 * The three preview images in slot order. SHOW_IV_PHOTO fills them, and onClick reads their
	 * tags to open the full photo.
	 */
	private ImageView iv_photo = null;
	private ImageView iv_photo_two = null;
	private ImageView iv_photo_three = null;

	private ImageView iv_add_photo = null;

}
