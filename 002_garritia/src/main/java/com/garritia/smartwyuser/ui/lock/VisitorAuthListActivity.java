/*
 * Loads a list of visitor authorizations through MallAgent, shows them in an XListView, and lets
 * the user open one in a confirmation dialog and share its image. onCreate builds the views, shows
 * a loading dialog with a five-second timer, then starts the query. The HTTP callback parses the
 * JSON reply into visitorAuthJsons and posts REFRESH_LIST, while the timer posts REQUEST_TIMEOUT.
 * The Handler applies both messages on its own thread. Whichever message is handled first closes
 * the loading dialog and cancels the timer, and a reply that arrives after the timeout still fills
 * the list. Tapping an item builds a CustomAffirmAlertDialog whose confirm button passes a Bitmap
 * to showShare.
 */
package com.garritia.smartwyuser.ui.lock;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.jsonstaff.VisitorAuthJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.SweetAlertDialog;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.MyVisitorAuthListAdapter;
import com.garritia.smartwyuser.view.CustomAffirmAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 访客授权列表
 */
public class VisitorAuthListActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(VisitorAuthListActivity.class);
	
	private SweetAlertDialog loadingDialog = null;
	private Timer timerDialog = null;
	/**
	 * Filled by the query callback and read by the handler; it stays null when the reply is blank
	 * or an empty array, which makes the handler show the empty view.
	 */
	private List<VisitorAuthJson> visitorAuthJsons = null;
	private MyVisitorAuthListAdapter visitorAuthListAdapter = null;
	private RelativeLayout rl_not_data = null;
	private CustomAffirmAlertDialog affirmAlertDialog = null;
	/**
	 * Message codes for handler: REFRESH_LIST is posted by the query callback, REQUEST_TIMEOUT by
	 * timerDialog's task.
	 */
	private final int REFRESH_LIST = 0;
	private final int REQUEST_TIMEOUT = 1;
	
	/**
	 * 创建函数
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visitor_auth_list_layout);
		
		initStutasBar();
		initView();
		// The loading dialog and timer are set up before the query starts; whichever of the two
		// messages is handled first dismisses the dialog.
		showLoadDialog();
		queryVisitorAuthList();
	}
	
	/**
	 * release object on destroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer here drops a pending timeout task, and each field is nulled so the
		// handler's null checks skip it.
		try {
			if(affirmAlertDialog!=null){
				affirmAlertDialog.cancel();
				affirmAlertDialog = null;
			}
			if(timerDialog!=null){
				timerDialog.cancel();
				timerDialog = null;
			}
			if(loadingDialog!=null){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * 查询访客授权列表
	 */
	private void queryVisitorAuthList(){
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryVisitorAuthList("", new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				logger.debug("queryVisitorAuthList() - result:{}", result);
				
				try{
					// The reply is parsed as a JSON array; e.g. "[]" gives size 0, so
					// visitorAuthJsons keeps its previous value and nothing is added.
					if(StringUtils.isBlank(result) == false){
						JSONArray jsonList = JSONObject.parseArray(result);
						if(jsonList!=null && jsonList.size()>0){
							logger.debug("queryVisitorAuthList() - jsonList:{}", jsonList);
							visitorAuthJsons = new ArrayList<VisitorAuthJson>();
							
							for(int i=0; i<jsonList.size(); i++){
								VisitorAuthJson authJson = jsonList.getObject(i, VisitorAuthJson.class);
								logger.debug("queryVisitorAuthList() - authJson:{}", authJson);
								visitorAuthJsons.add(authJson);
							}
						}
					}
				}catch(Exception e){
					logger.error(e.getMessage(), e);
				}
				
				// Sent after the try/catch, so even a blank or failed reply reaches the handler,
				// which closes the loading dialog and refreshes the view.
				handler.sendEmptyMessage(REFRESH_LIST);
			}
		});
	}
	
	/**
	 * Loading...
	 */
	private void showLoadDialog(){
		// A dialog is built only when none exists, so a second call while loading does nothing and
		// does not restart the timer.
		if(loadingDialog==null){
			loadingDialog = new SweetAlertDialog(this, 5).setTitleText("Loading");
			loadingDialog.show();
			loadingDialog.setCancelable(false);
			loadingDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
			
			if(timerDialog!=null){
				timerDialog.cancel();
				timerDialog = null;
			}
			
			// After 5*1000 ms, that is five seconds, the task runs on the Timer's own thread, so
			// it only posts REQUEST_TIMEOUT and leaves the view work to handler.
			timerDialog = new Timer();
			timerDialog.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(REQUEST_TIMEOUT);
				}
			}, 5*1000);
		}
	}
	
	private void initStutasBar(){
		try{
			// Only when translucent bars are on is the spacer shown and given the status bar
			// height; otherwise it keeps the layout's own visibility.
			if(Contants.IS_SHOW_TRANSLUCENT_BARS){
				RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				
				ViewGroup.LayoutParams lp = rl_stutas_bar.getLayoutParams();
				lp.height = UiUtil.getStatusBarHeight(getApplicationContext());
			}
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * init layout params.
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
		// Font size 30 is scaled using designWidth and the device width dw, as for the other text
		// on this screen.
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		XListView ll_info_list = (XListView) findViewById(R.id.ll_info_list);
		ll_info_list.setPullLoadEnable(false);//不能上拉
		ll_info_list.setPullRefreshEnable(false);//不能下拉
		ll_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// One is subtracted from the clicked position to index the adapter data; e.g.
				// position 3 reads element 2.
				VisitorAuthJson visitorAuthJson = visitorAuthListAdapter.getDatas().get(position - 1);
				logger.debug("onItemClick() - visitorAuthJson:{}", visitorAuthJson);
				if(visitorAuthJson != null){
                    // 获取类型：1二维码，3人脸识别
				    int vType = 1;
				    // visitor_type 1 selects face recognition (3); any other value keeps the QR
				    // code type (1), which then uses key_data instead of the photo as the token.
				    if(visitorAuthJson.getVisitor_type()==1){
                        vType = 3;
				    }
				    
					// 默认使用访客照片
					String token = visitorAuthJson.getVisitor_photo();
					// 二维码类型使用密钥数据
					if(vType == 1){
						token = visitorAuthJson.getKey_data();
					}
					logger.debug("handle - vType:{}, token:{}", vType, token);
					
					// 标题
					String vName = visitorAuthJson.getVisitor_name();
					// A null name is replaced with an empty string so the title does not contain
					// the text "null".
					if(vName == null){
						vName = "";
					}
					String title = "尊敬的访客" + vName;
					// 欢迎日期
					String contentDate = "欢迎于" + visitorAuthJson.getStart_valid_date();
					// 到访地址
					String contentAddress = "到访" + visitorAuthJson.getRoom_addr();
					// 温馨提示
					String info;
					if(vType==1){
						info = "温馨提示：请将二维码对准门禁识别探头";
					}else{
						info = "温馨提示：人脸识别时对准门禁识别探头";
					}
					// 重新创建确认弹框
					if(affirmAlertDialog!=null){
						affirmAlertDialog.cancel();
						affirmAlertDialog = null;
					}
					// Title, date, address, tip, token and type are passed as separate values; the
					// dialog reports clicks back through the listener set below.
					affirmAlertDialog = new CustomAffirmAlertDialog(VisitorAuthListActivity.this, title, 
							contentDate, contentAddress, info, token, vType, 1);
					affirmAlertDialog.setAlertDialogListener(new CustomAffirmAlertDialog.CustomAffirmAlertDialogListener() {
						@Override
						public void onConfirmClick(Bitmap bitmap) {
							// Only confirm acts: the Bitmap supplied by the dialog is handed to
							// showShare, while close and cancel add nothing.
							showShare(bitmap);
						}
						
						@Override
						public void onCloseClick() {	
						}
						
						@Override
						public void onCancelClick() {	
						}
					});
					affirmAlertDialog.show();
				}
			}
		});
		visitorAuthListAdapter = new MyVisitorAuthListAdapter(this, dw, dh);
		ll_info_list.setAdapter(visitorAuthListAdapter);
		
		rl_not_data = (RelativeLayout) findViewById(R.id.rl_not_data);
		ImageView iv_not_data = (ImageView) findViewById(R.id.iv_not_data);
		setViewParams(iv_not_data, null, null, 365, 365);
		TextView tv_not_data = (TextView) findViewById(R.id.tv_not_data);
		tv_not_data.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		setViewParams(tv_not_data, null, 30, null, null);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			// 返回
			case R.id.rl_back:
				finish();
				break;
				
			default:
				break;
		}
	}
	
	/**
     *  打开分享弹框
     */
    private void showShare(final Bitmap bitmap) {
		// The title, text and title link set below act as defaults that the customize callback
		// clears for each platform.
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setSilent(false);

        // 标题
        String titleStr = getAppName(this);
        // getAppName returns null when the label lookup fails, so a blank result falls back to a
        // fixed title.
        if(StringUtils.isBlank(titleStr) == true){
            titleStr = "社区之家";
        }
		oks.setTitle(titleStr);
		// 标题链接
		oks.setTitleUrl("https://app.example/download");
		// 分享文本
		oks.setText(titleStr);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For every chosen platform, text, title and link are cleared and only the bitmap
                // is kept, so the share carries just the image.
                paramsToShare.setText(null);
                paramsToShare.setTitle(null);
                paramsToShare.setTitleUrl(null);
                paramsToShare.setImageData(bitmap);
            }
        });

        oks.setImageUrl("http://static.example/icon/img_logo_icon.png");
		// 分享的图片数据
		oks.setImageData(bitmap);
		oks.show(this);
    }

    /**
     * 获取App名称
     * @param mContext
     * @return
     */
    public static String getAppName(Context mContext){
        // Reads the label resource of the app's own package; any failure is printed and null is
        // returned.
        String appName = null;

        try{
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            int lableRes = packageInfo.applicationInfo.labelRes;
            appName = mContext.getResources().getString(lableRes);
        }catch(Exception e){
            e.printStackTrace();
        }

        return appName;
    }
	
	/**
	 * 接收器
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				// 刷新列表
				case REFRESH_LIST:
					try{
						// The timer is cancelled first so the timeout cannot fire after the list
						// has arrived.
						if(timerDialog!=null){
							timerDialog.cancel();
							timerDialog = null;
						}
						if(loadingDialog!=null){
							loadingDialog.dismiss();
							loadingDialog.cancel();
							loadingDialog = null;
						}
						
						// 更新列表视图
						if(visitorAuthJsons!=null && visitorAuthJsons.size()>0){
							rl_not_data.setVisibility(View.GONE);
							
							visitorAuthListAdapter.setDatas(visitorAuthJsons);
							visitorAuthListAdapter.notifyDataSetChanged();
						}else{
							rl_not_data.setVisibility(View.VISIBLE);
							
							visitorAuthListAdapter.setDatas(new ArrayList<VisitorAuthJson>());
							visitorAuthListAdapter.notifyDataSetChanged();
						}
					}catch(Exception e){
						logger.error(e.getMessage(), e);
					}
					break;
					
				// 请求超时
				case REQUEST_TIMEOUT:
					try{
						// A timeout only closes the dialog; the list stays as it is, and a later
						// REFRESH_LIST still fills it.
						if(loadingDialog!=null){
							loadingDialog.dismiss();
							loadingDialog.cancel();
							loadingDialog = null;
						}
						
						if(timerDialog!=null){
							timerDialog.cancel();
							timerDialog = null;
						}
					}catch(Exception e){
						logger.error(e.getMessage(), e);
					}
					break;
					
				default:
					break;
			}
		};
	};
}
