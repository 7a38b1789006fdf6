/*
 * Shows the details of one finished repair order. onCreate builds and sizes the views, reads the
 * order id and flags from the launching Intent, then asks MallAgent for the order details. The
 * result callback parses the reply with fastjson into repairsInfoDetailJson and then posts
 * REFRESH_INFO to the handler, which fills the worker, order, evaluation and attachment views.
 * repairsInfoDetailJson is the state shared by the callback, the handler and the phone button in
 * onClick; it stays null until a successful reply, and each reader checks for null. initView must
 * run before any refresh, because the handler writes into the view fields that initView assigns.
 */
package com.garritia.smartwyuser.ui.repairs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.def.UserScoreEnum;
import com.garritia.smartwylib.pojo.json.AffairDetailMobileDto;
import com.garritia.smartwylib.pojo.json.AffairDispatch;
import com.garritia.smartwylib.pojo.json.UserEvaluation;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.ImageAndVoiceViewAdapter;
import com.garritia.smartwyuser.util.Player;
import com.garritia.smartwyuser.view.InfoFollowPopupWindow;

import java.text.DecimalFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 完成的订单详情信息
 */
public class MyRepairsDetailFinishActivityNew extends BaseActivity implements OnClickListener
{

	/** 日志记录工具*/
	private static Logger logger = LoggerFactory.getLogger(MyRepairsDetailFinishActivityNew.class);


	/***************** 变量 **********************************************************/
	// 订单详情信息JSON对象

	private AffairDetailMobileDto repairsInfoDetailJson = null;

	
	/***************** 头部详情 *******************************************************/
	private TextView tv_order_text_content = null;// 订单编号
	/**
	 * Text views filled by the handler once details arrive; until then they show whatever the
	 * layout defines.
	 */
	private TextView tv_dispose_text_content = null;// 处理情况
	private TextView tv_nickname = null;// 维修人员
	private TextView tv_not_data_photo_deal = null;// 无处理图片提示
	private GridView gv_aff_img_deal = null;// 处理图片
	
	/***************** 维修详情 *******************************************************/
	private TextView tv_repairs_type_content = null;// 报修类型
	private TextView tv_commit_dispose_content = null;// 服务描述
	private TextView tv_not_data_photo = null;// 无报修图片提示
	private GridView gv_aff_img = null;// 报修图片
	
	/***************** 评价 **********************************************************/
	private TextView tv_grade = null;//评价等级
	private TextView tv_evaluate_content = null;// 评价内容
	private ImageView iv_evaluate_result = null;//评价结果
	private RelativeLayout rl_evaluate_info = null;//评价信息
	private GridView gv_aff_voice_evaluate = null;
	
	
	
	/***************** 维修人员 *******************************************************/
	private ImageView iv_icon = null;
	private ImageView iv_status_tag = null;

	/***************** 处理标识*******************************************************/
	public static final String TYPE_IS_VISIT = "isVisit";
	public static final String TYPE_IS_SUGGEST = "isSuggest";
	/**
	 * Read from the TYPE_IS_SUGGEST extra in onCreate and set to 0 when the extra is absent.
	 */
	private int isSuggest = 0;
	public static final String REPAIR_ID = "repairId";
	/**
	 * Order id from the REPAIR_ID extra; it is sent to the detail query and passed on to the
	 * timeline screen, and it is null when the extra is missing.
	 */
	private String repairId = null;

	/**************** 用户选择菜单requestCode *****************************************/
	public static final int TYPE_CHOOSE_REQUEST_CODE = 301;
	/***********************************************************************************/


	/**
	 * 消息处理器
	 */
	private final int REFRESH_INFO = 0x00;
	/**
	 * The handler is created while the activity is being constructed, so it binds to that thread's
	 * looper and handleMessage runs there; the network callback posts REFRESH_INFO instead of
	 * touching views itself.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// REFRESH_INFO is also sent after an empty or failed reply; then repairsInfoDetailJson
			// is still null on the first load and the null check below leaves every view
			// unchanged.
			case REFRESH_INFO:// 刷新工单详情
				// The outer catch logs any exception so a bad field cannot crash the message loop;
				// views set before the failing step keep their new values.
				try
				{
					if (repairsInfoDetailJson != null)	
					{
						/***************** 维修人员 *******************************/
						if (!StringUtils.isBlank(repairsInfoDetailJson.getDealUserName()))
						{
							tv_nickname.setText(repairsInfoDetailJson.getDealUserName());
						}
						
						/***************** 维修人员头像 ******************************/
						if (!StringUtils.isBlank(repairsInfoDetailJson.getDealUseravatar()))
						{
							imageLoad(iv_icon,repairsInfoDetailJson.getDealUseravatar());
						}
						
						/***************** 订单 **********************************/
						String strOrderNo = repairsInfoDetailJson.getId() + "";
						if (!StringUtils.isBlank(strOrderNo))
						{
							tv_order_text_content.setText(strOrderNo);
						}
						
						
						// The processing result comes from the dispatch record; with no dispatch
						// or a blank result, the view keeps its layout text.
						if (repairsInfoDetailJson.getAffairDispatch() != null)
						{
							AffairDispatch affairDispatch = repairsInfoDetailJson.getAffairDispatch();
							// 获取当前维修人员的处理情况
							String dealResult = affairDispatch.getDealResult();
							if (!StringUtils.isBlank(dealResult))
							{
								tv_dispose_text_content.setText(dealResult);
							}
						}
						
						
						// A null list and an empty list both count as no photos: the hint is shown
						// and the grid keeps whatever adapter it had, which is none on the first
						// refresh.
						if(repairsInfoDetailJson.getDealAttachments() != null && repairsInfoDetailJson.getDealAttachments().size() > 0)
						{
							//隐藏无图片提示
							tv_not_data_photo_deal.setVisibility(View.GONE);
							
							// 初始化维修附件
							ImageAndVoiceViewAdapter imageViewAdapter = new ImageAndVoiceViewAdapter(MyRepairsDetailFinishActivityNew.this, repairsInfoDetailJson.getDealAttachments(), dw, dh);
							
							// Each refresh builds a fresh adapter over the current list and the
							// inherited dw and dh values, replacing any earlier one.
							gv_aff_img_deal.setAdapter(imageViewAdapter);
						}else
						{
							//显示无图片提示
							tv_not_data_photo_deal.setVisibility(View.VISIBLE);
						}
						//设置评价信息
						try
						{
							
							// The evaluation has its own try, so a score that fails to parse or
							// map only skips the rating views; the evaluation attachments and
							// repair details below are still filled.
							if(repairsInfoDetailJson.getUserEvaluation() != null)
							{
								UserEvaluation userEvaluation = repairsInfoDetailJson.getUserEvaluation();
								
								// DecimalFormat with pattern "0" rounds a fractional score to a
								// whole number using its default half-even rounding before
								// parsing. For example, 2.6 becomes "3" and 2.5 becomes "2".
								int userScore = Integer.parseInt(new DecimalFormat("0").format(userEvaluation.getUserScore()));
								
								UserScoreEnum enUserScore = UserScoreEnum.valueOf(userScore);
								// Only GOOD and GENERAL get their own drawables; any other mapped
								// value falls through to the third branch.
								if(enUserScore == UserScoreEnum.GOOD)
								{
									//好评
									iv_evaluate_result.setBackgroundResource(R.drawable.img_good_selet);
								}else if(enUserScore == UserScoreEnum.GENERAL)
								{
									//中评
									iv_evaluate_result.setBackgroundResource(R.drawable.img_middling_selet);
								}else
								{
									//差评
									iv_evaluate_result.setBackgroundResource(R.drawable.img_bad_selet);
								}
								
								// 评价等级文字
								tv_grade.setText(enUserScore.strValue());
								
								
								String strUserEvaluation = userEvaluation.getUserEvaluation();
								// This only checks for null, so an empty evaluation text still
								// overwrites the view with an empty string.
								if(strUserEvaluation != null)
								{
									tv_evaluate_content.setText(strUserEvaluation);
								}
							}
						} catch (Exception e1)
						{
							logger.error(e1.getMessage(),e1);// 异常日志记录
						}
						
						
						// Unlike the photo grids, this grid has no hint view; with no evaluation
						// attachments it is simply left without an adapter.
						if(repairsInfoDetailJson.getEvaluationAttachments() != null && repairsInfoDetailJson.getEvaluationAttachments().size() > 0)
						{
							// 初始化语音评论列表
							ImageAndVoiceViewAdapter imageViewAdapter = new ImageAndVoiceViewAdapter(MyRepairsDetailFinishActivityNew.this, repairsInfoDetailJson.getEvaluationAttachments(), dw, dh);
							gv_aff_voice_evaluate.setAdapter(imageViewAdapter);
						}
						
						
						/***************** 维修详情 *********************************/
						tv_repairs_type_content.setText(repairsInfoDetailJson.getAffairTypeDisplayName());
						
						//设置服务描述
						if(!StringUtils.isBlank(repairsInfoDetailJson.getNote()))
						{
							// An empty or blank note leaves the description view with its layout
							// text.
							tv_commit_dispose_content.setText(repairsInfoDetailJson.getNote()); 
						}
						
						//设置报修图片
						if(repairsInfoDetailJson.getAffairAttachments() != null && repairsInfoDetailJson.getAffairAttachments().size() > 0)
						{
							
							//隐藏无图片提示
							tv_not_data_photo.setVisibility(View.GONE);
							
							// 初始化报修附件
							ImageAndVoiceViewAdapter imageViewAdapter = new ImageAndVoiceViewAdapter(MyRepairsDetailFinishActivityNew.this, repairsInfoDetailJson.getAffairAttachments(), dw, dh);
							// Same pattern as the processing photos: the hint is hidden only when
							// there is at least one repair attachment.
							gv_aff_img.setAdapter(imageViewAdapter);
						}else
						{
							//显示无图片提示
							tv_not_data_photo.setVisibility(View.VISIBLE);
						}
						

					}
				} catch (Exception ex)
				{
					logger.error(ex.getMessage(), ex);
				}
				break;
			default:
				break;
			}
		}
	};


	/**
	 * <b>方法名</b>：onCreate<br>
	 * <b>功能说明</b>：创建维修信息详情<br>
	 *
	 * @param savedInstanceState
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// setContentView must come before initView because every findViewById there needs the
		// inflated layout. initView must also finish before the query starts, because the handler
		// writes into the fields it assigns.
		super.onCreate(savedInstanceState);

		// 设置视图文件
		setContentView(R.layout.my_repairs_detail_finish_layout);
		
		//初始化沉浸式头部
		initStutasBar();
		
		//初始化视图控件信息
		initView();
		
		Intent intent = getIntent();

		// Both int extras fall back to 0 when absent, so a caller that omits TYPE_IS_VISIT gets
		// the finished tag.
		isSuggest = intent.getIntExtra(TYPE_IS_SUGGEST, 0);
		repairId = intent.getStringExtra(REPAIR_ID);

		int isVisit = intent.getIntExtra(TYPE_IS_VISIT, 0);
		logger.debug("onCreate() - repairId:{}, isSuggest:{}, isVisit:{}", repairId, isSuggest, isVisit);
		// Any nonzero isVisit value selects the follow-up visit tag; only 0 shows the finished
		// tag.
		if (isVisit == 0)
		{
			// 已完成工单标签
			iv_status_tag.setBackgroundResource(R.drawable.img_repairs_finish_tag);
		} else
		{
			// 随访回访标签
			iv_status_tag.setBackgroundResource(R.drawable.img_repairs_visit_tag);
		}

		// 查询工单详情
		queryAllAffairDetails(repairId);

	}

	/**
	 * <b>方法名</b>：onPause<br>
	 * <b>功能说明</b>：该方法用来停止播放语音<br>
	 *
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause()
	{
		// The base onPause runs first; then playback on the shared Player instance is stopped so
		// audio does not continue after the screen leaves the foreground. Failures are only
		// logged.
		super.onPause();
		
		try
		{
			Player player = Player.getInstance();
			player.stop();
		}catch (Exception e)
		{
			logger.error(e.getMessage(),e);
		}
	}

	/**
	 * <b>方法名</b>：queryAllAffairDetails<br>
	 * <b>功能说明</b>：根据当前报修ID获取报修详情<br>
	 *
	 * @param repairId
	 */
	private void queryAllAffairDetails(String repairId)
	{
		MallAgent mallAgent = MallAgent.getInstance();
		// The reply arrives through theResult; this method itself returns at once and sets no
		// state.
		mallAgent.queryAllAffairDetails(repairId  + "", new MallAgent.OnHttpResultListener() {
			
			public void theResult(String result)
			{
				
				logger.debug("queryAllAffairDetails() - result:{}", result);
				// A blank reply skips parsing but still falls through to the message post below.
				if(!StringUtils.isBlank(result))
				{
					// The same reply string is parsed twice: first as OperateResult to read the
					// status code, then as AffairDetailMobileDto. The detail fields are therefore
					// read from the top level of the same JSON object.
					OperateResult operateResult = com.alibaba.fastjson.JSONObject.parseObject(result, OperateResult.class);
					logger.debug("queryAllAffairDetails() - operateResult:{}", operateResult);
					// Calling equals on the constant keeps a missing code from throwing; any code
					// other than the success code leaves repairsInfoDetailJson unchanged.
					if(operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode()))
					{
						//解析返回的json字符串为json对象
						repairsInfoDetailJson = com.alibaba.fastjson.JSONObject.parseObject(result, AffairDetailMobileDto.class);
						logger.debug("queryAllAffairDetails() - repairsInfoDetailJson:{}", repairsInfoDetailJson);
						
					}
				}
				// The message is posted whatever the outcome, and the handler decides from
				// repairsInfoDetailJson whether there is anything to show.
				handler.sendEmptyMessage(REFRESH_INFO);					
				
			}
		});
	}

	/**
	 * <b>方法名</b>：initStutasBar<br>
	 * <b>功能说明</b>：沉浸式状态栏|设置头部参数<br>
	 *
	 */
	private void initStutasBar()
	{
		/****************** 设置状态栏参数(main用) **************************************************/
		try
		{
			// The status bar spacer is shown only when the shared translucent bars flag is set;
			// otherwise it keeps its layout visibility.
			if(Contants.IS_SHOW_TRANSLUCENT_BARS)
			{
				RelativeLayout rl_stutas_bar = (RelativeLayout)findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				// The spacer height is set through its existing layout params to the measured
				// status bar height before the first layout pass.
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		} catch (Exception e)
		{
			logger.error(e.getMessage(),e);
		}
	}
	/**
	 * <b>方法名</b>：initView<br>
	 * <b>功能说明</b>：初始化视图控件信息<br>
	 *
	 */
	private void initView()
	{
		
		/***************************** 公用区域 **********************************************/
		/***************************** 头部信息【 订单状态栏 】****************************************/
		//根布局
		RelativeLayout rl_head = (RelativeLayout)findViewById(R.id.rl_head);
		// setViewParams and setOnClickStyle come from BaseActivity; null passes are left as they
		// appear for each dimension.
		setViewParams(rl_head, null, null, null, 100);
		
		//返回按钮
		RelativeLayout rl_back  = (RelativeLayout)findViewById(R.id.rl_back);
		setViewParams(rl_back, 10, null, 90, 90);
		rl_back.setOnClickListener(this);
		
		ImageView iv_back  = (ImageView)findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 60, 60);
		
		//设置头部文字
        TextView tv_head_name = (TextView)findViewById(R.id.tv_head_name);
        // Font sizes are computed by AdaptiveUtil from a design value and the inherited
        // designWidth and dw fields, then applied in raw pixels.
        tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,  AdaptiveUtil.getFontSize(30, designWidth, dw));
        
		//订单进度按钮
		RelativeLayout rl_button  = (RelativeLayout)findViewById(R.id.rl_button);
		setViewParams(rl_button, 580, null, 110, 90);
		rl_button.setOnClickListener(this);
		
		TextView tv_button = (TextView)findViewById(R.id.tv_button);
		tv_button.setTextSize(TypedValue.COMPLEX_UNIT_PX,  AdaptiveUtil.getFontSize(25, designWidth, dw));
		//设置点击效果
		setOnClickStyle(rl_button,tv_button,0.8F);
	/***************************** 头部（ 订单状态栏 ）END ***************************************/
		
		/***************************** 悬浮订单区域 **********************************************/

		//添加悬浮效果
		RelativeLayout rl_commit_info = (RelativeLayout)findViewById(R.id.rl_commit_info);
		// zoomSize and fontSize below are computed once and reused by every label that takes the
		// common sizes.
		setViewParams(rl_commit_info, null, 30, 710, 833);
		
		//全局字体大小
		int zoomSize = AdaptiveUtil.getFontSize(28, designWidth, dw);
		
		//订单信息大小
		int fontSize = AdaptiveUtil.getFontSize(25, designWidth, dw);
		/***************************** 内容信息 **********************************************/		
		//根布局
		RelativeLayout rl_main_content = (RelativeLayout)findViewById(R.id.rl_main_content);
		setViewParams(rl_main_content, null, null, null, 1300);
		
		//工单状况标签
		iv_status_tag = (ImageView)findViewById(R.id.iv_status_tag);
		setViewParams(iv_status_tag, null, null, 100, 100);
		
	
	/***************************** 维修工人员基本信息区域 **********************************************/		
		
		RelativeLayout rl_employee_info = (RelativeLayout)findViewById(R.id.rl_employee_info);
		setViewParams(rl_employee_info, null, null, null, 140);
		rl_employee_info.setOnClickListener(this);
		
		//维修人员图标
		iv_icon = (ImageView)findViewById(R.id.iv_icon);
		setViewParams(iv_icon, 30, null, 98, 98);
		
		//维修人员昵称
		tv_nickname = (TextView)findViewById(R.id.tv_nickname);
		tv_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX,  AdaptiveUtil.getFontSize(30, designWidth, dw));
		setViewParams(tv_nickname, 30, null, null, null);

		//维修人员联系电话
		RelativeLayout rl_ei_phone  = (RelativeLayout)findViewById(R.id.rl_ei_phone);
		setViewParams(rl_ei_phone, 530, null, 100, 82);	
		// Clicks on the phone row reach the rl_ei_phone case in onClick, which dials only once
		// details with a phone number have loaded.
		rl_ei_phone.setOnClickListener(this);
		
		ImageView iv_ei_phone = (ImageView)findViewById(R.id.iv_ei_phone);
		setViewParams(iv_ei_phone, null, null, 82, 82);
		//设置点击效果
		setOnClickStyle(rl_ei_phone,iv_ei_phone,0.8F);
		
	/***************************** 维修人员基本信息区域 END **********************************************/
		
		//订单编号
		RelativeLayout rl_order_desc = (RelativeLayout)findViewById(R.id.rl_order_desc);
		setViewParams(rl_order_desc, null, 20, null, 60);
		
		TextView tv_order_text = (TextView)findViewById(R.id.tv_order_text);
		tv_order_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		setViewParams(tv_order_text, 30, null, null, null);
		
		// This field and the other content views assigned here are the ones the handler writes to,
		// so they must be set before REFRESH_INFO is handled.
		tv_order_text_content = (TextView)findViewById(R.id.tv_order_text_content);
		tv_order_text_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		setViewParams(tv_order_text_content, 30, null, null, null);
		
		
		//维修人员处理情况
		RelativeLayout rl_em_dispose_desc  = (RelativeLayout)findViewById(R.id.rl_em_dispose_desc);
		setViewParams(rl_em_dispose_desc, null, null, null, 60);
		
		TextView tv_dispose_text = (TextView)findViewById(R.id.tv_dispose_text);
		tv_dispose_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		setViewParams(tv_dispose_text, 30, null, null, null);
		
		tv_dispose_text_content = (TextView)findViewById(R.id.tv_dispose_text_content);
		tv_dispose_text_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		setViewParams(tv_dispose_text_content, 30, null, null, null);
		
		//上传处理图片
		RelativeLayout rl_em_dispose_photo  = (RelativeLayout)findViewById(R.id.rl_em_dispose_photo);
		setViewParams(rl_em_dispose_photo, null, null, null, 170);
		
		TextView tv_dispose_photo_text = (TextView)findViewById(R.id.tv_dispose_photo_text);
		tv_dispose_photo_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		setViewParams(tv_dispose_photo_text, 30, null, null, null);
		
		tv_not_data_photo_deal  = (TextView)findViewById(R.id.tv_not_data_photo_deal);
		tv_not_data_photo_deal.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		setViewParams(tv_not_data_photo_deal, 30, null, null, null);
		
		//维修详情图片
		gv_aff_img_deal  = (GridView)findViewById(R.id.gv_aff_img_deal);
		// The processing photo grid gets its adapter only from the handler; initView only sizes
		// it.
		setViewParams(gv_aff_img_deal, 20, 10,470, null);
		
		
		
		
	/***************************** 客服热线区域 **********************************************/
		RelativeLayout rl_call_service = (RelativeLayout)findViewById(R.id.rl_call_service);
		setViewParams(rl_call_service, null, null, null, 100);
		// The hotline row goes to the rl_call_service case in onClick.
		rl_call_service.setOnClickListener(this);
		
		//客服电话图标
		ImageView iv_call_service = (ImageView)findViewById(R.id.iv_call_service);
		setViewParams(iv_call_service, null, null, 44, 39);
		
		//客服内容。
		TextView tv_call_service_text = (TextView)findViewById(R.id.tv_call_service_text);
		tv_call_service_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, zoomSize);
		setViewParams(tv_call_service_text, 10, null, null, null);
	/***************************** 客服热线区域 END **********************************************/
	
		//根布局
		rl_evaluate_info = (RelativeLayout)findViewById(R.id.rl_evaluate_info);
		// Evaluation container; its child views get their values in the evaluation block of the
		// handler.
		setViewParams(rl_evaluate_info, null, null, null, 270);
		
		//评价信息
		TextView tv_evaluate_info_text = (TextView)findViewById(R.id.tv_evaluate_info_text);
		tv_evaluate_info_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		setViewParams(tv_evaluate_info_text, 30, 40, null, null);
		
		//评价等级
		RelativeLayout rl_grade = (RelativeLayout)findViewById(R.id.rl_grade);
		setViewParams(rl_grade, 10, null, null, 120);
		
		iv_evaluate_result = (ImageView)findViewById(R.id.iv_evaluate_result);
		setViewParams(iv_evaluate_result, 20, 20, 50, 50);
		
		tv_grade = (TextView)findViewById(R.id.tv_grade);
		tv_grade.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
        setViewParams(tv_grade, 10, null, null, null);
		
		
		gv_aff_voice_evaluate  = (GridView)findViewById(R.id.gv_aff_voice_evaluate);
		// Grid for evaluation attachments, filled from getEvaluationAttachments in the handler.
		setViewParams(gv_aff_voice_evaluate, 380, null, 170, null);
		
		//评价等级内容
		RelativeLayout rl_evaluate_content = (RelativeLayout)findViewById(R.id.rl_evaluate_content);
		setViewParams(rl_evaluate_content, 20, 10, 473, 68);
		
		tv_evaluate_content = (TextView)findViewById(R.id.tv_evaluate_content);
		tv_evaluate_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
		 setViewParams(tv_evaluate_content, 20, null, null, null);
		
		//根布局
		RelativeLayout rl_repairs_detail = (RelativeLayout)findViewById(R.id.rl_repairs_detail);
		setViewParams(rl_repairs_detail, null, 30, 710, 350);
		
		//报修类型
		RelativeLayout rl_repairs_type = (RelativeLayout)findViewById(R.id.rl_repairs_type);
		setViewParams(rl_repairs_type, null, 20, null, 60);
		
		TextView tv_repairs_type_text = (TextView)findViewById(R.id.tv_repairs_type_text);
		tv_repairs_type_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		setViewParams(tv_repairs_type_text, 30, null, null, null);
		
		tv_repairs_type_content = (TextView)findViewById(R.id.tv_repairs_type_content);
		tv_repairs_type_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		setViewParams(tv_repairs_type_content, 30, null, null, null);
		
		
		//服务描述
		RelativeLayout rl_commit_dispose_desc  = (RelativeLayout)findViewById(R.id.rl_commit_dispose_desc);
		setViewParams(rl_commit_dispose_desc, null, null, null, 60);
		
		TextView tv_commit_dispose_text = (TextView)findViewById(R.id.tv_commit_dispose_text);
		tv_commit_dispose_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		setViewParams(tv_commit_dispose_text, 30, null, null, null);
		
		tv_commit_dispose_content = (TextView)findViewById(R.id.tv_commit_dispose_content);
		tv_commit_dispose_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		setViewParams(tv_commit_dispose_content, 30, null, null, null);
		
		
		
		
		
		//添加图片
		RelativeLayout rl_commit_dispose_photo  = (RelativeLayout)findViewById(R.id.rl_commit_dispose_photo);
		setViewParams(rl_commit_dispose_photo, null, null, null, 170);
		
		TextView tv_commit_dispose_photo_text = (TextView)findViewById(R.id.tv_commit_dispose_photo_text);
		tv_commit_dispose_photo_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		setViewParams(tv_commit_dispose_photo_text, 30, null, null, null);
		
		tv_not_data_photo  = (TextView)findViewById(R.id.tv_not_data_photo);
		tv_not_data_photo.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		setViewParams(tv_not_data_photo, 30, null, null, null);
		
		gv_aff_img  = (GridView)findViewById(R.id.gv_aff_img);
		setViewParams(gv_aff_img, 20, 10,470, null);
	

		
		
	/***************************** 内容信息END ****************************************************/


	}


	/**
	 * Replaced by a new popup on each createSharePop call; the earlier reference is dropped
	 * without being dismissed here.
	 */
	private InfoFollowPopupWindow menuWindow = null;
	/**
	 * <b>方法名</b>：createSharePop<br>
	 * <b>功能说明</b>：创建订单跟踪弹窗<br>
	 *
	 */
	@SuppressWarnings("deprecation")
	private void createSharePop()
	{
		// The popup gets the title text and the inherited dw and dh values; the last argument is
		// passed as null.
		menuWindow = new InfoFollowPopupWindow(MyRepairsDetailFinishActivityNew.this, "订单跟踪", dw, dh, null);

		// 显示窗口
		menuWindow.showAtLocation((View) findViewById(R.id.rl_main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}
	/**
	 * <b>方法名</b>：onClick<br>
	 * <b>功能说明</b>：点击事件监听器<br>
	 *
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// Each case matches a view id; ids with no case, including any other view registered with
		// this listener, fall to default and do nothing.
		switch (v.getId())
		{
		case R.id.rl_back:
		{
			finish();
			break;
		}
		
		// Opens the order tracking popup anchored to the bottom centre of rl_main.
		case R.id.rl_type:
		{
			//订单跟踪弹窗
			createSharePop();
			break;
		}
		
		case R.id.rl_button:
		{
			//进入工单跟详情界面
			Intent intent = new Intent(MyRepairsDetailFinishActivityNew.this, AffairTimeLineActivity.class);
			// Passes the same order id on under the same REPAIR_ID key this activity reads in
			// onCreate.
			intent.putExtra(REPAIR_ID, repairId);
			startActivity(intent);
			break;
		}
		case R.id.rl_ei_phone:
		{
			//维修人员电话
			try
			{
				// Before the details load, or when the number is blank, this shows a short toast
				// instead of dialling.
				if( repairsInfoDetailJson != null && !StringUtils.isBlank(repairsInfoDetailJson.getDealUserTel()))
				{
					//拨打电话，用户电话服务人员电话
					UiUtil.call(MyRepairsDetailFinishActivityNew.this, repairsInfoDetailJson.getDealUserTel());
				}else
				{
					Toast.makeText(getApplicationContext(), "维修人员号码不正确", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e)
			{
				logger.error(e.getMessage(),e);
			}
			break;
		}
		case R.id.rl_call_service:
		{
			//拨打客服热线
			try
			{
				// Dials the fixed service hotline; any exception from UiUtil.call is logged and
				// the click is otherwise ignored.
				UiUtil.call(MyRepairsDetailFinishActivityNew.this, "4001234567");
			} catch (Exception e)
			{
				logger.error(e.getMessage(),e);
			}
			break;
		}
		default:
		{
			break;
		}
		}
	}

}
