/*
 * Builds the services screen of the user app: two grids of service entries, one for the feature
 * list and one for the property (wuye) list, each backed by a ServiceAdapter and a click listener
 * that opens the matching screen. onCreateView inflates the layout only once per view lifetime,
 * reloads the stored user record and then calls initView, which lays out the headers, builds both
 * entry lists and wires their listeners. The listeners read the same list fields by click
 * position. In visitor mode, some entries open a dialog asking the user to bind a house instead of
 * opening the screen. Some property entries start shop screens and then report the visit through
 * MallAgent.appDistribution.
 */
package com.garritia.smartwyuser.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseFragment;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.ServiceAdapter;
import com.garritia.smartwyuser.pojo.ServiceInfo;
import com.garritia.smartwyuser.shop.activity.QuanBuFeiLeiActivityNew;
import com.garritia.smartwyuser.shop.activity.ZiXiTongMainActivity;
import com.garritia.smartwyuser.ui.lock.AddVisitorAuthAcitvity;
import com.garritia.smartwyuser.ui.logistics.LogisticsActivity;
import com.garritia.smartwyuser.ui.other.AnnouncementListActivity;
import com.garritia.smartwyuser.ui.other.PropertyFeeHouseListActivity;
import com.garritia.smartwyuser.ui.other.WyTeamActivity;
import com.garritia.smartwyuser.ui.repairs.CommitAffairTaskActivity;
import com.garritia.smartwyuser.ui.user.MyHouseInfoActivity;
import com.garritia.smartwyuser.view.CustomShowInfoAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能服务
 */
public class ServiceFragment extends BaseFragment {

	/**
	 * Shared by all instances; used to log caught exceptions and debug traces in place of
	 * rethrowing them.
	 */
	private static Logger logger = LoggerFactory.getLogger(ServiceFragment.class);
	
	/**
	 * Cached inflated root; it stays non-null across repeated onCreateView calls until
	 * onDestroyView clears it.
	 */
	private View mMainView = null;
	/**
	 * Kept as fields so the grid click listeners can look up the clicked ServiceInfo by position
	 * in the same list the adapter shows.
	 */
	private List<ServiceInfo> featureServiceInfos = null;
	private List<ServiceInfo> wuyeServiceInfos = null;
	/**
	 * Loaded from the local database on each onCreateView; its user id is sent with
	 * appDistribution reports.
	 */
	private UserInfoJson userInfo = null;
	private UserInfoDAO userInfoDAO = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflation, status-bar setup and screen measuring run only when no view is cached, so a
		// reused view is not rebuilt; dw and dh are then used for sizing in initView and by both
		// adapters.
		if (mMainView == null) {
			mMainView = inflater.inflate(R.layout.service_fragment_layout, null);
			// Must run after mMainView is assigned, because it looks up the status-bar placeholder
			// inside it.
			initStutasBar();
			dw = AdaptiveUtil.getScreenWidthPixels(getActivity());
			dh = AdaptiveUtil.getScreenHeightPixels(getActivity());
		}
		// Runs on every call, even with a cached view, so userInfo reflects the latest stored
		// record; initView is also rerun, rebuilding both lists and adapters.
		userInfoDAO = new UserInfoDAOImpl(getActivity());
		userInfo = userInfoDAO.queryUserInfo();
		initView();
		return mMainView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the cache forces the next onCreateView to inflate and measure again.
		mMainView = null;
	}
	
	private void initStutasBar() {
		try {
			// The placeholder is shown and given the system status-bar height only when
			// translucent bars are enabled; otherwise it keeps its layout default. Any lookup or
			// sizing exception is logged, not rethrown.
			if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
				RelativeLayout rl_stutas_bar = (RelativeLayout) mMainView.findViewById(R.id.rl_stutas_bar);
				rl_stutas_bar.setVisibility(View.VISIBLE);
				rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getActivity().getApplicationContext());
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Reports which shop section the user opened; the app type constant is turned into a string by
	 * concatenation, and the response is only logged, so a failed report has no effect on
	 * navigation.
	 */
	private void appDistribution(String userId, String type) {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.appDistribution(userId, Contants.APPTYPE_USER + "", type, "", 
				new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
			    logger.debug("appDistribution() - result:{}", result);

			}
		});
	}
	
	private void initView() {
		RelativeLayout rl_head = (RelativeLayout) mMainView.findViewById(R.id.rl_head);
		setViewParams(rl_head, null, null, null, 100);
		TextView tv_head_name = (TextView) mMainView.findViewById(R.id.tv_head_name);
		tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		
		RelativeLayout rl_feature = (RelativeLayout) mMainView.findViewById(R.id.rl_feature);
		setViewParams(rl_feature, null, 35, 690, null);
		setViewParams(rl_feature, null, null, null, 400);
		
		RelativeLayout rl_feature_text = (RelativeLayout) mMainView.findViewById(R.id.rl_feature_text);
		setViewParams(rl_feature_text, null, 30, null, 50);
		ImageView iv_text_icon = (ImageView) mMainView.findViewById(R.id.iv_text_icon);
		setViewParams(iv_text_icon, 30, null, 6, 30);
		TextView tv_feature = (TextView) mMainView.findViewById(R.id.tv_feature);
		tv_feature.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		setViewParams(tv_feature, 10, null, null, null);
		
		GridView gv_feature = (GridView) mMainView.findViewById(R.id.gv_feature);
		featureServiceInfos = getFeatureServiceInfos();
		ServiceAdapter serviceAdapterFeature = new ServiceAdapter(getActivity(), featureServiceInfos, dw, dh);
		gv_feature.setAdapter(serviceAdapterFeature);
		// Feature list click: positions map to the order built in getFeatureServiceInfos, so
		// reordering that list changes which entries need a bound house.
		gv_feature.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					//功能服务
					ServiceInfo serviceInfo = featureServiceInfos.get(position);
					if (MyApplication.isVisitoMode()) {
						// In visitor mode positions 0, 1 and 3 (AddVisitorAuthAcitvity,
						// CommitAffairTaskActivity, PropertyFeeHouseListActivity) show the
						// bind-house dialog; positions 2 and 4 open their screens directly.
						if (position != 0 && position != 1 && position != 3) {
							if (serviceInfo != null) {
								Intent intent = new Intent(getActivity(), serviceInfo.getIntentActivit());
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(getActivity(), "该功能暂未开放", Toast.LENGTH_SHORT).show();
							}
						} else {
							showBindHouseDialog();
						}
					} else {
						logger.debug("onItemClick() - position:{}", position);
						// Outside visitor mode, an entry with no target class shows a
						// not-yet-available toast instead of starting an activity.
						if (featureServiceInfos != null && serviceInfo != null) {
							if (serviceInfo.getIntentActivit() != null) {
								Intent intent = new Intent(getActivity(), serviceInfo.getIntentActivit());
								getActivity().startActivity(intent);
							} else {
								Toast.makeText(getActivity(), "该功能暂未开放", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
		
		RelativeLayout rl_wuye = (RelativeLayout) mMainView.findViewById(R.id.rl_wuye);
		setViewParams(rl_wuye, null, 20, 690, null);
		setViewParams(rl_wuye, null, null, null, 560);
		
		RelativeLayout rl_wuye_text = (RelativeLayout) mMainView.findViewById(R.id.rl_wuye_text);
		setViewParams(rl_wuye_text, null, 30, null, 50);
		ImageView iv_text_icon_wuye = (ImageView) mMainView.findViewById(R.id.iv_text_icon_wuye);
		setViewParams(iv_text_icon_wuye, 30, null, 6, 30);
		TextView tv_wuye = (TextView) mMainView.findViewById(R.id.tv_wuye);
		tv_wuye.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		setViewParams(tv_wuye, 10, null, null, null);
		
		GridView gv_wuye = (GridView) mMainView.findViewById(R.id.gv_wuye);
		wuyeServiceInfos = getWuyeServiceInfos();
		ServiceAdapter serviceAdapterWuye = new ServiceAdapter(getActivity(), wuyeServiceInfos, dw, dh);
		gv_wuye.setAdapter(serviceAdapterWuye);
		// Property list click: every entry in visitor mode shows the bind-house dialog; otherwise
		// dispatch is by the entry's display name, so the names here must match the labels in
		// getWuyeServiceInfos exactly.
		gv_wuye.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					//物业服务
					if (MyApplication.isVisitoMode()) {
						showBindHouseDialog();
					} else {
						if (wuyeServiceInfos != null) {
							ServiceInfo serviceInfo = wuyeServiceInfos.get(position);
							if (serviceInfo != null) {
								if (serviceInfo.getName().equals("智能家居")) {
									//启动智能家居
									launchActivity("com.garritia.smarthomebywa", "com.garritia.smarthomebywa.ui.LoginActivity");
								} else if (serviceInfo.getName().equals("社区超市")) {
									// The supermarket and dining entries share
									// QuanBuFeiLeiActivityNew and differ only in typeId, 1 or 2;
									// group buying opens ZiXiTongMainActivity with flag 3.
									Intent intent = new Intent(getActivity(), QuanBuFeiLeiActivityNew.class);
									intent.putExtra("typeId", 1);
									startActivity(intent);
									// The report is sent after the activity is started, so
									// navigation happens even if reading the user id fails; such a
									// failure is caught and logged below.
									appDistribution(userInfo.getUser_id(), "OWNER_GOODS");
								} else if (serviceInfo.getName().equals("社区团购")) {
									Intent intent = new Intent(getActivity(), ZiXiTongMainActivity.class);
									intent.putExtra("flag", 3);
									startActivity(intent);
									appDistribution(userInfo.getUser_id(), "OWNER_GROUP");
								} else if (serviceInfo.getName().equals("社区餐饮")) {
									Intent intent = new Intent(getActivity(), QuanBuFeiLeiActivityNew.class);
									intent.putExtra("typeId", 2);
									startActivity(intent);
									appDistribution(userInfo.getUser_id(), "OWNER_FOOD");
								} else {
									// Entries without a name match fall back to their target
									// class; in the current list only the entry holding
									// LogisticsActivity has one, so the rest show the toast.
									if (serviceInfo.getIntentActivit() != null) {
										Intent intent = new Intent(getActivity(), serviceInfo.getIntentActivit());
										getActivity().startActivity(intent);
									} else {
										Toast.makeText(getActivity(), "该功能暂未开放", Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								Toast.makeText(getActivity(), "该功能暂未开放", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		});
	}
	
	/**
	 * Shared by both grids for visitor mode; confirming opens MyHouseInfoActivity so the user can
	 * bind a house, and cancelling adds no action of its own.
	 */
	private void showBindHouseDialog() {
		CustomShowInfoAlertDialog alertDialog = new CustomShowInfoAlertDialog(
				getActivity(), "提示", "使用该功能需要绑定房屋信息~");
		alertDialog.setAlertDialogListener(new CustomShowInfoAlertDialog.CustomShowInfoDialogListener() {
			
			@Override
			public void onConfirmClick() {
				Intent intent = new Intent(getActivity(),
						MyHouseInfoActivity.class);
				getActivity().startActivity(intent);
			}
			
			@Override
			public void onCancelClick() {
				
			}
		});
		alertDialog.show();
	}
	
	/**
	 * 启动智能家居
	 * 检测包名和启动activity
	 */
	private void launchActivity(String pkg, String cls) {
	    logger.debug("launchActivity() - pkg:{}, cls:{}", pkg, cls);
	    try {
            // Checks installation first so a missing app gives a short toast instead of an
            // activity-not-found exception.
            if (isAppInstalled(getActivity().getApplicationContext(), pkg)) {
                Intent intent = new Intent();
                // Below GINGERBREAD nothing is started and no message is shown.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction(Intent.ACTION_MAIN);
                    ComponentName comName = new ComponentName(pkg, cls);
                    intent.setComponent(comName);
                    // Exceptions from starting the external component are caught below and only
                    // logged.
                    startActivity(intent);
                }
            } else {
            	Toast.makeText(getActivity().getApplicationContext(), "未安装该应用", 
            			Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
	}
	
	private boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo = null;
        try {
            // Flags 0 fetch only basic package data; NameNotFoundException leaves packageInfo
            // null, which is reported as not installed.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

	
	/**
	 * Order matters: the feature click listener's visitor-mode check uses positions 0, 1 and 3 of
	 * this list.
	 */
	private List<ServiceInfo> getFeatureServiceInfos() {
		List<ServiceInfo> serviceInfos = new ArrayList<>();
		serviceInfos.add(new ServiceInfo(2, "邀请访客", R.drawable.img_service_fktx_icon, 
				1, AddVisitorAuthAcitvity.class, false, 44, 48));
		serviceInfos.add(new ServiceInfo(3, "我要报事", R.drawable.img_service_bsbx_icon,
				1, CommitAffairTaskActivity.class, false, 53, 53));
		serviceInfos.add(new ServiceInfo(5, "小区公告", R.drawable.img_service_xqgg_icon, 
				1, AnnouncementListActivity.class, false, 53, 53));
		serviceInfos.add(new ServiceInfo(6, "自助缴费", R.drawable.img_service_zzjf_icon,
				1, PropertyFeeHouseListActivity.class, false, 48, 34));
		serviceInfos.add(new ServiceInfo(7, "服务团队", R.drawable.img_service_tdfw_icon,
				1, WyTeamActivity.class, false, 34, 51));
		return serviceInfos;
	}
	
	/**
	 * Several entries share the id 4; click handling uses the list position and display name, not
	 * this id. Only the last entry carries a target class; the others are either matched by name
	 * in the click listener or show the not-yet-available toast.
	 */
	private List<ServiceInfo> getWuyeServiceInfos() {
		List<ServiceInfo> serviceInfos = new ArrayList<>();
		serviceInfos.add(new ServiceInfo(1, "社区超市", R.drawable.img_service_sqcs_icon, 1,
				null, false, 53, 53));
		serviceInfos.add(new ServiceInfo(2, "社区团购", R.drawable.img_service_sqtg_icon,
				1, null, false, 46, 48));
		serviceInfos.add(new ServiceInfo(3, "社区餐饮", R.drawable.img_service_sqcy_icon, 1,
				null, false, 53, 53));
		serviceInfos.add(new ServiceInfo(4, "社区租售", R.drawable.img_service_sqzs_icon,
				1, null, false, 46, 48));
		serviceInfos.add(new ServiceInfo(4, "社区家政", R.drawable.img_service_sqjz_icon, 1,
				null, false, 53, 53));
		serviceInfos.add(new ServiceInfo(4, "社区养生", R.drawable.img_service_sqys_icon,
				1, null, false, 53, 53));
		serviceInfos.add(new ServiceInfo(4, "社区教育", R.drawable.img_service_sqjy_icon,
				1, null, false, 53, 47));
		serviceInfos.add(new ServiceInfo(4, "智能家居", R.drawable.img_service_znjj_icon,
				1, null, false, 50, 49));
		serviceInfos.add(new ServiceInfo(4, "快递物流", R.drawable.img_service_znjj_icon,
				1, LogisticsActivity.class, false, 50, 49));
		return serviceInfos;
	}
	
}
