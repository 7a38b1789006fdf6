/*
 * Runs a camera preview on a SurfaceView and hands frames to a CaptureActivityHandler, then closes
 * the screen with a beep and a vibration once handleDecode is called. The camera only opens once a
 * surface exists. onResume opens it at once when hasSurface is already true; otherwise it
 * registers this activity as the SurfaceHolder callback so that surfaceCreated opens it. onPause
 * stops the handler and closes the driver, so each resume starts from a closed camera. A failure
 * to open the camera is posted to messageHandler, which shows a dialog that ends the screen.
 */
package com.garritia.smartwyuser.ui.qrcode.sweep;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothClass;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.qrcode.sweep.camera.CameraManager;
import com.garritia.smartwyuser.ui.qrcode.sweep.decoding.CaptureActivityHandler;
import com.garritia.smartwyuser.ui.qrcode.sweep.decoding.InactivityTimer;
import com.garritia.smartwyuser.ui.qrcode.sweep.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens the camera and scans barcodes, drawing a viewfinder to help the user
 * place the barcode correctly.
 */
public class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	/**
	 * The catch blocks here log through this and swallow the exception, so a failing step in a
	 * lifecycle callback does not crash the activity.
	 */
	private static Logger logger = LoggerFactory
			.getLogger(CaptureActivity.class);

	/**
	 * initCamera creates this only after the driver opens, and only when it is null. onPause quits
	 * it and nulls it, so getHandler returns null while the screen is paused.
	 */
	private CaptureActivityHandler handler = null;
	private ViewfinderView viewfinderView = null;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume reads it to choose between
	 * opening the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface;
	/**
	 * onResume resets this and characterSet to null, and initCamera passes them unchanged to the
	 * CaptureActivityHandler constructor.
	 */
	private Vector<BarcodeFormat> decodeFormats = null;
	private String characterSet = null;
	private InactivityTimer inactivityTimer = null;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Recomputed on each resume: it is false unless the ringer mode is normal, while vibrate is
	 * always set back to true.
	 */
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * Used for both stereo channels of the beep; VIBRATE_DURATION is in milliseconds, as
	 * Vibrator.vibrate(long) expects.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;
	private UserInfoDAO userInfoDAO = null;
	private UserInfoJson userInfo = null;
	private BluetoothClass.Device curDevice = null;

	/**
	 * Values for Message.what that messageHandler switches on; any other value falls to the
	 * default case and is ignored.
	 */
	private final int BIND_SUCCESS = 1;
	private final int BIND_FAIL = 2;
	private final int NOT_NETWORK = 3;
	private final int OPEN_CAMERA_FAIL = 4;

	/**
	 * A Handler built with no arguments is bound to the creating thread's Looper, here the main
	 * thread, so dialogs and finish() run on the UI thread even when messages are posted from
	 * elsewhere.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {

			case NOT_NETWORK:
				showFailedProblem("网络无连接，请检查网络");
				break;

			case BIND_SUCCESS:
				bindDeviceSuccess();
				break;

			case BIND_FAIL:
				try {
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					// msg.obj must be a String or null; null falls back to the default failure
					// text, and a cast failure is only logged by the catch below.
					String msgStr = (String) msg.obj;
					if (msgStr == null) {
						msgStr = "绑定失败";
					}
					showFailedProblem(msgStr, true);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;

			case OPEN_CAMERA_FAIL:
				cameraOpenFail();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.capture_layout);
		// Must run before any CameraManager.get() call in initCamera or onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		initStutasBar();
		initView();
	}

	/**
	 * 初始化状态栏
	 * 
	 */
	private void initStutasBar() {
		try {
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				// systemBars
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
	 * 初始化view
	 */
	private void initView() {
		RelativeLayout rl_head_choice = (RelativeLayout) findViewById(R.id.rl_head);
		this.setViewParams(rl_head_choice, null, null, null, 100);

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(30, designWidth, dw));

		ImageView button_back = (ImageView) findViewById(R.id.button_back);
		this.setViewParams(button_back, null, null, 16, 32);

		RelativeLayout rl_head_back = (RelativeLayout) findViewById(R.id.rl_head_back);
		this.setViewParams(rl_head_back, 10, null, 90, 90);
		rl_head_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			if (hasSurface) {
				// The activity was paused but not stopped, so the surface
				// still exists. Therefore
				// surfaceCreated() won't be called, so init the camera here.
				int result = initCamera(surfaceHolder);
				// A non-zero result means openDriver threw; the dialog is shown through the
				// message queue instead of inline.
				if (result != 0) {
					messageHandler.sendEmptyMessage(OPEN_CAMERA_FAIL);
				}
			} else {
				// Install the callback and wait for surfaceCreated() to init
				// the
				// camera.
				surfaceHolder.addCallback(this);
				// Push buffers are required for camera preview surfaces on older Android versions
				// and ignored on newer ones.
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
			decodeFormats = null;
			characterSet = null;

			playBeep = true;
			AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
			// Silent and vibrate ringer modes turn the beep off, and initBeepSound then skips
			// creating the player.
			if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
				playBeep = false;
			}
			initBeepSound();
			vibrate = true;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (handler != null) {
				// The handler is stopped and dropped before the driver closes, so the next
				// initCamera builds a fresh handler on the reopened camera.
				handler.quitSynchronously();
				handler = null;
			}
			CameraManager.get().closeDriver();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// The timer and the player are released only here, so they outlive pause and resume
			// cycles.
			inactivityTimer.shutdown();
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		super.onDestroy();
	}

	/**
	 * Returns 0 on success and 1 when openDriver throws anything. An exception from the handler
	 * constructor is only logged, and the method still returns 0.
	 */
	private int initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			logger.error(ioe.getMessage(), ioe);
			return 1;
		} catch (RuntimeException e) {
			logger.error(e.getMessage(), e);
			return 1;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return 1;
		}
		try {
			if (handler == null) {
				handler = new CaptureActivityHandler(this, decodeFormats,
						characterSet);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return 0;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// The guard stops a repeated callback from opening the camera a second time while the
			// surface is already known.
			if (!hasSurface) {
				hasSurface = true;
				int result = initCamera(holder);
				logger.debug("surfaceCreated() - result:{}", result);
				if (result != 0) {
					messageHandler.sendEmptyMessage(OPEN_CAMERA_FAIL);
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// With the flag cleared, the next onResume registers the callback and waits for
		// surfaceCreated again.
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		try {
			viewfinderView.drawViewfinder();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Handler scan result
	 * 
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		// The timer is told of activity, feedback is played, and the screen finishes without
		// calling setResult.
		try {
			inactivityTimer.onActivity();
			playBeepSoundAndVibrate();
			finish();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/** 绑定设备 */
	private void deviceBind(final String res) {
	}

	private void cameraOpenFail() {
		try {
			// The only button dismisses the dialog and finishes, so a camera that cannot be opened
			// always ends this screen.
			AlertDialog.Builder builder = createDialog(CaptureActivity.this);
			builder.setMessage("当前摄像头不可用，请检查摄像头权限是否开启或摄像头是否被占用");
			builder.setPositiveButton("知道了",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							finish();
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void bindDeviceSuccess() {
		try {
			// The dialog field comes from BaseActivity; it is dismissed and cleared before the
			// result is returned.
			if (dialog != null) {
				dialog.dismiss();
				dialog.cancel();
				dialog = null;
			}
			Intent resultIntent = new Intent();
			Bundle bundle = new Bundle();
			// The caller receives RESULT_OK with the extra "result" set to "success".
			bundle.putString("result", "success");
			resultIntent.putExtras(bundle);
			CaptureActivity.this.setResult(Activity.RESULT_OK, resultIntent);
			finish();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void initBeepSound() {
		// The player is built once and reused on later resumes. If the first resume had playBeep
		// false, a later resume with a normal ringer creates it then.
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor is closed once setDataSource has taken it. On IOException the
				// player is set to null, so playBeepSoundAndVibrate plays no sound.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				// A synchronous prepare lets start() play at once when a decode arrives.
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding to the start lets the next start() replay the whole beep.
			mediaPlayer.seekTo(0);
		}
	};

	private void playBeepSoundAndVibrate() {
		try {
			// Both the flag and a prepared player are needed; vibration only depends on vibrate.
			if (playBeep && mediaPlayer != null) {
				mediaPlayer.start();
			}
			if (vibrate) {
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(VIBRATE_DURATION);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
}
