/*
 * Lets the user rate a finished repair as one of three grades, add optional text and an optional
 * voice note, then submit the evaluation to the server. onCreate reads the repair id, handler user
 * id and repair type from the intent. Tapping the grid sets ratingGrade, and a finished recording
 * is uploaded at once, with its remote location kept in curVoiceUrl. Network and timer callbacks
 * never touch views themselves; they post codes to handler, which runs on the main thread where
 * the activity built it and updates dialogs, panels and toasts, finishing the screen on success.
 */
package com.garritia.smartwyuser.ui.repairs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import com.garritia.smartwylib.net.MallAgent.OnHttpResultListener;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.def.UserScoreEnum;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.PhotoUtils;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.SweetAlertDialog;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.EvaluateChooseAdapter;
import com.garritia.smartwyuser.pojo.EvaluateChooseInfo;
import com.garritia.smartwyuser.util.Player;
import com.garritia.smartwyuser.util.Player.PlayListener;
import com.garritia.smartwyuser.util.vocie.AudioRecorder;
import com.garritia.smartwyuser.util.vocie.RecordButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 事务评价界面
 *
 */
public class AffairEvaluateActivity extends BaseActivity implements OnClickListener{

	private static Logger logger = LoggerFactory.getLogger(AffairEvaluateActivity.class);
	
	/** 被评价的维修类型ID参数 */
	public static final String REPAIR_TYPE = "repairType";
	
	/** 接单人的id参数 */
	public static final String DEAL_USER_ID = "dealUserId";
	
	/** 被评价的维修ID参数 */
	public static final String REPAIR_ID = "repairId";
	
	private EditText edt_text = null;
	
	/**
	 * Replaced in onCreate by the intent extra, which is null when the intent lacks it.
	 */
	private String repairId = "";
	
	/**
	 * Id of the user who took the order, passed unchanged to the server on submission.
	 */
	private String dealUserId;
	
	/** 被评价的维修类型ID */
	private int typeId = 1;
	
	/** 评价分数 */
	private int ratingGrade = 5;
	
	/** 评价选择数据 */
	private EvaluateChooseAdapter evaluateChooseAdapter;
	
	/** 用户信息 */
	private UserInfoJson userInfo = null;
	
	/** 用户信息数据库操作对象 */
	private UserInfoDAO userInfoDAO = null;
	
	/**
	 * Local file of the last finished recording, used for playback, while curVoiceUrl holds its
	 * uploaded location for submission.
	 */
	private String curVoicePath = null;
	
	private RecordButton btn_voice;
	
	/**加载圈*/
	private SweetAlertDialog loadingDialog = null;
	
	/**加载计时器*/
	private Timer timerDialog = null;
	
	private AudioRecorder audioRecorder;
	
	private RelativeLayout rl_record;
	
	private RelativeLayout rl_play;
	
	private ImageView iv_play;
	
	/**
	 * Decides whether a tap on the play panel starts or stops playback; the completion listener
	 * sets it back to false.
	 */
	private boolean isPlay = false;
	
	private RelativeLayout rl_voice;
	
	/**
	 * Set only when an upload reports success; null means the evaluation is sent without a voice
	 * note.
	 */
	private String curVoiceUrl = null;
	
	/**
	 * Message codes for handler; the values only need to differ from each other.
	 */
	private final int ADD_EVALUATION_SUCCESS = 0;//添加评价成功
	
	private final int ADD_EVALUATION_FAIL = 1;//添加评价失败
	
	private final int REQUEST_TIMEOUT = 2;//请求超时
	
	private final int UPLOAD_SUCCESS_VOICE = 6;//上传语音成功 
	
	private final int UPLOAD_FAIL_VOICE = 5;//上传语音失败

	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_EVALUATION_SUCCESS://添加评价成功
				// The inherited dialog is the one opened by startDialog on submission; nulling it
				// means a later message finds nothing to close.
				if (dialog != null){
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
				
				//发送关闭界面的广播
				Intent intent = new Intent("closeActivityAction");
				// Screens listening for this action can close themselves before this one finishes.
				sendBroadcast(intent);
				
				finish();
				break;
				
			case ADD_EVALUATION_FAIL://添加评价失败
				try{
					if (dialog != null){
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					// obj carries the server's error_msg when one was parsed; null or blank falls
					// back to the default network message.
					String desc = (String)msg.obj;
					if (StringUtils.isBlank(desc))
						desc = "网络不给力";
					showFailedProblem(desc);
				}catch (Exception e){
					logger.error(e.getMessage(), e);
				}
				break;
				
			// Arrives both from the five-second timer and after every upload result, so the
			// loading circle closes on whichever comes first; the second arrival finds both fields
			// null and does nothing.
			case REQUEST_TIMEOUT://Loading关闭
				try{
					if (loadingDialog != null){
						loadingDialog.dismiss();
						loadingDialog.cancel();
						loadingDialog = null;
					}
					if (timerDialog != null){
						timerDialog.cancel();
						timerDialog = null;
					}
				}catch (Exception e){
					logger.error(e.getMessage(), e);
				}
				break;
				
			case UPLOAD_FAIL_VOICE://上传语音失败
				try{
					Toast.makeText(getApplicationContext(), "语音上传失败，网络不给力", Toast.LENGTH_SHORT).show();
				}catch (Exception e){
					logger.error(e.getMessage(), e);
				}
				break;
				
			case UPLOAD_SUCCESS_VOICE://上传语音成功
				try{
					// After a successful upload the record panel is swapped for the play panel.
					rl_record.setVisibility(View.GONE);
					rl_play.setVisibility(View.VISIBLE);
				}catch (Exception e){
					logger.error(e.getMessage(), e);
				}
				break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.affair_evaluate_layout);
		
		initStutasBar();
		initView();
		
		userInfoDAO = new UserInfoDAOImpl(this);
		// The stored user's id becomes the evaluator id in addUserEvaluation.
		userInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - userInfo:{}", userInfo);
		
		try{
			Intent intent = getIntent();
			dealUserId = intent.getStringExtra(DEAL_USER_ID);
			repairId = intent.getStringExtra(REPAIR_ID);
			// Defaults to 1 when the extra is absent, and 1 is later sent as evaluation type 2.
			typeId = intent.getIntExtra(REPAIR_TYPE, 1);
			logger.debug("onCreate() - repairId:{}, typeId:{}, dealUserId:{}", repairId, typeId, dealUserId);
		}catch (Exception e){
			logger.error(e.getMessage(), e);
		}
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		try{
			Player player = Player.getInstance();
			// Stops the shared Player so a voice note does not keep playing once this screen
			// leaves the foreground.
			player.stop();
		}catch (Exception e){
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * 初始化沉浸式布局
	 */
	private void initStutasBar(){
		try{
			if (Contants.IS_SHOW_TRANSLUCENT_BARS){
				RelativeLayout rl_stutas_bar = (RelativeLayout)findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				// The spacer takes the status bar's height so content starts below a translucent
				// bar.
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(this.getApplicationContext());
			}
		}catch (Exception e){
			logger.error(e.getMessage(), e);
		}
	}
	
	private void initView(){
		RelativeLayout rl_head = (RelativeLayout)findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		
		RelativeLayout rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 60, 60);
		
		TextView tv_head_name = (TextView)findViewById(R.id.tv_head_name);
		tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		//评价选择
		RelativeLayout rl_evaluate = (RelativeLayout)findViewById(R.id.rl_evaluate);
		setViewParams(rl_evaluate, null, null, null, 470);
		
		GridView gv_data = (GridView)findViewById(R.id.gv_data);
		// The grid position indexes this same list, so this order decides which grade each cell
		// gives.
		List<EvaluateChooseInfo> data = new ArrayList<EvaluateChooseInfo>();
		data.add(new EvaluateChooseInfo("好评", R.drawable.img_good_selet, R.drawable.img_good_unselet, UserScoreEnum.GOOD));
		data.add(new EvaluateChooseInfo("中评", R.drawable.img_middling_selet, R.drawable.img_middling_unselet, UserScoreEnum.GENERAL));
		data.add(new EvaluateChooseInfo("差评", R.drawable.img_bad_selet, R.drawable.img_bad_unselet, UserScoreEnum.BAD));
		evaluateChooseAdapter = new EvaluateChooseAdapter(this, data, dw, dh);
		gv_data.setAdapter(evaluateChooseAdapter);
		gv_data.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try{
					EvaluateChooseInfo info = evaluateChooseAdapter.getData().get(position);
					// For example, tapping position 2 stores the BAD enum's intValue; until any
					// tap the grade stays at its default of 5.
					ratingGrade = info.getUserScoreEnum().intValue();
					// Recording the index and redrawing lets the adapter show the selected icon
					// for this cell.
					evaluateChooseAdapter.setCurIndex(position);
					evaluateChooseAdapter.notifyDataSetChanged();
				}catch (Exception e){
					logger.error(e.getMessage(), e);
				}
			}
			
		});
		
		RelativeLayout rl_content = (RelativeLayout)findViewById(R.id.rl_content);
		setViewParams(rl_content, null, 20, 730, 200);
		
		edt_text = (EditText)findViewById(R.id.edt_text);
		edt_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		
		// Shared design font size for the voice labels below.
		int textSize = 25;
		
		rl_voice = (RelativeLayout)findViewById(R.id.rl_voice);
		setViewParams(rl_voice, null, null, null, 280);
		
		RelativeLayout rl_voice_text = (RelativeLayout)findViewById(R.id.rl_voice_text);
		setViewParams(rl_voice_text, null, null, null, 280);
		
		rl_record = (RelativeLayout)findViewById(R.id.rl_record);
		
		TextView tv_voice_text = (TextView)findViewById(R.id.tv_voice_text);
		tv_voice_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));
		setViewParams(tv_voice_text, 55, 30, null, null);
		
		TextView tv_voice_info_text = (TextView)findViewById(R.id.tv_voice_info_text);
		tv_voice_info_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(textSize, designWidth, dw));
		setViewParams(tv_voice_info_text, null, 60, null, null);
		
		ImageView iv_voice_icon = (ImageView)findViewById(R.id.iv_voice_icon);
		setViewParams(iv_voice_icon, null, null, 60, 60);
		
		btn_voice = (RecordButton)findViewById(R.id.btn_voice);
		setViewParams(btn_voice, null, 10, 128, 128);
		btn_voice.setInfoTextView(tv_voice_info_text);
		
		audioRecorder = new AudioRecorder();
		// The button drives this recorder and reports the finished file through recordEnd.
		btn_voice.setAudioRecord(audioRecorder);
		btn_voice.setRecordListener(new RecordButton.RecordListener() {
			
			@Override
			public void recordEnd(String filePath) {
				logger.debug("recordEnd() - 录音完毕 - filePath:{}", filePath);
				curVoicePath = filePath;
				
				// Upload starts as soon as recording ends, so the play panel appears only after
				// the upload succeeds.
				uploadVoice(filePath);
			}
		});
		
		rl_play = (RelativeLayout)findViewById(R.id.rl_play);
		setViewParams(rl_play, null, null, 150, 150);
		
		RelativeLayout rl_play_content = (RelativeLayout)findViewById(R.id.rl_play_content);
		setViewParams(rl_play_content, null, null, 110, 110);
		rl_play_content.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					logger.debug("playVoice() - url:{}", curVoicePath);
					// Taps are ignored when nothing was recorded or the note was cleared.
					if (StringUtils.isBlank(curVoicePath))
						return;
					
					// The same panel toggles: the first tap plays, the next one stops.
					if (!isPlay){
						Player player = Player.getInstance();
						// A fresh listener is attached on each play so completion resets this
						// screen's icon and flag.
						player.setPlayListener(new PlayListener(){

							@Override
							public void onCompletion() {
								logger.debug("onCompletion() - 1111111111");
								// The icon and isPlay are reset when playback ends.
								iv_play.setBackgroundResource(R.drawable.img_voice_icon);
								isPlay = false;
							}
							
						});
						// iv_play is read only when the panel is tapped, after initView has
						// assigned it further down.
						iv_play.setBackgroundResource(R.drawable.img_voice_player_icon);
						player.startPlay(AffairEvaluateActivity.this, true, curVoicePath);
						player.play();
						isPlay = true;
					}else{
						Player player = Player.getInstance();
						player.stop();
						iv_play.setBackgroundResource(R.drawable.img_voice_icon);
						isPlay = false;
					}
				}catch (Exception e){
					logger.error(e.getMessage(), e);
				}
			}
		});
		
		iv_play = (ImageView)findViewById(R.id.iv_play);
		setViewParams(iv_play, null, null, 48, 48);
		
		ImageView iv_voice_close = (ImageView)findViewById(R.id.iv_voice_close);
		setViewParams(iv_voice_close, null, null, 48, 48);
		iv_voice_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					//清空当前的语音URL
					curVoiceUrl = null;
					curVoicePath = null;
					
					rl_record.setVisibility(View.VISIBLE);
					rl_play.setVisibility(View.GONE);
				}catch (Exception e){
					logger.error(e.getMessage(), e);
				}
			}
		});
		
		Button btn_save = (Button)findViewById(R.id.btn_save);
		setViewParams(btn_save, null, 80, 670, 90);
		btn_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		btn_save.setOnClickListener(this);
		setOnClickStyle(btn_save, btn_save, 0.8f);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.rl_back://返回
			finish();
			break;
			
		case R.id.btn_save://保存
			addUserEvaluation();
			break;
		}
	}
	
	/**
	 * 显示加载等待圈
	 */
	private void showLoadDialog(){
		// Cancelling the earlier timer keeps a pending timeout from closing the newly shown
		// dialog.
		if (timerDialog != null){
			timerDialog.cancel();
			timerDialog = null;
		}
	    loadingDialog = new SweetAlertDialog(this, 5)
	        .setTitleText("Loading");
	    loadingDialog.show();
	    loadingDialog.setCancelable(false);
	    loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
	    
	    // The timer fires on a background thread, so it posts to handler instead of touching the
	    // dialog.
	    timerDialog = new Timer();
	    timerDialog.schedule(new TimerTask() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(REQUEST_TIMEOUT);
			}
		}, 5000L);
	}
	
	private void uploadVoice(String fileName){
		showLoadDialog();
		
		// Upload token saved in shared preferences under up_token; null if it was never stored.
		String token = this.getSharedPreferences(Contants.SP_FILE_NAME, Context.MODE_PRIVATE).getString("up_token", null);
		PhotoUtils.UploadVoice(fileName, token, new PhotoUtils.UploadImageListener() {
			
			@Override
			public void onUploadImageResult(int result, String filePath) {
				logger.debug("UploadVoice() - result:{}, filePath:{}", result, filePath);
				// Result 0 means success, and filePath is then the uploaded location, not the
				// local file.
				if (result == 0){//上传成功
					curVoiceUrl = filePath;
					handler.sendEmptyMessage(UPLOAD_SUCCESS_VOICE);
				}else{
					handler.sendEmptyMessage(UPLOAD_FAIL_VOICE);
				}
				// Closes the loading circle after either outcome and cancels the pending timeout.
				handler.sendEmptyMessage(REQUEST_TIMEOUT);
			}
		});
	}

	private void addUserEvaluation(){
		//显示等待圈
		startDialog("网络不给力，请稍候重试");
		
		String content = edt_text.getText().toString();
		// Blank text, whitespace only included, is sent as an empty string.
		if (StringUtils.isBlank(content))
			content = "";
		logger.debug("addUserEvaluation() - content:{}", content);
		MallAgent mallAgent = MallAgent.getInstance();
		
		int aType = 1;
		// Maps the repair type to the evaluation type: typeId 1 sends 2, any other value, such as
		// 3, sends 1.
		if (typeId == 1){
			aType = 2;
		}
		
		// ratingGrade is 5 if the user never tapped a grade, and curVoiceUrl is null without an
		// uploaded note.
		mallAgent.addUserEvaluate(userInfo.getUser_id(), aType, repairId, dealUserId, content, ratingGrade,curVoiceUrl, new OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				logger.debug("addUserEvaluation() - result:{}", result);
				boolean data_id = false;
				try{
					// A missing key, a null value or unparseable text throws here and leaves the
					// flag false, so the failure path runs.
					data_id = JSONObject.parseObject(result).getBoolean("result");
				}catch (Exception e){
					logger.error(e.getMessage(), e);
				}
				try{
					if (!data_id){//添加失败
						OperateResult operateResult = null;
						try{
							// The same response is parsed again to pull out the server's error
							// message.
							operateResult = JSONObject.parseObject(result, OperateResult.class);
							logger.debug("addUserEvaluation() - operateResult:{}", operateResult);
						}catch (Exception e){
							logger.error(e.getMessage(), e);
						}
						
						Message message = new Message();
						message.what = ADD_EVALUATION_FAIL;
						// obj is set only when a message exists, so the handler can fall back to
						// its default text.
						if (operateResult != null && operateResult.getError_msg() != null){
							message.obj = operateResult.getError_msg();
						}
						handler.sendMessage(message);
					}else{//添加成功
						handler.sendEmptyMessage(ADD_EVALUATION_SUCCESS);
					}
				}catch (Exception e){
					logger.error(e.getMessage(), e);
				}
			}
		});
	}
}
