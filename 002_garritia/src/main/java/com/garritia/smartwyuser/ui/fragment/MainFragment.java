/*
 * Drives the app's home screen: an area-name header, a swipeable banner with page tags, a rotating
 * notice line, a service grid, a news list and three ad tiles. onCreateView binds and sizes the
 * views and reads the stored user. It then starts two requests: bottom ads, answered in mhandler,
 * and portal data, whose callback stores portalInfoJson and posts REFRESH_UI to handler. Banner
 * swipes and the message broadcast also post to handler, so view updates run on its Looper.
 * onDestroyView unregisters the receiver, stops both flippers and clears mMainView, so each new
 * view is rebuilt from scratch. In visitor mode, several actions show a bind-house prompt instead.
 */
package com.garritia.smartwyuser.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseFragment;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.OperateResult;
import com.garritia.smartwylib.pojo.json.AreaInfoJson;
import com.garritia.smartwylib.pojo.json.BannerInfoJson;
import com.garritia.smartwylib.pojo.json.NewsInfoJson;
import com.garritia.smartwylib.pojo.json.PortalInfoJson;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.PhotoUtils;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.MainInfoListAdapter;
import com.garritia.smartwyuser.adapter.ServiceAdapter;
import com.garritia.smartwyuser.pojo.ServiceInfo;
import com.garritia.smartwyuser.shop.activity.H5Activity;
import com.garritia.smartwyuser.shop.activity.QuanBuFeiLeiActivity;
import com.garritia.smartwyuser.shop.activity.ShangPingXiangQingActivity;
import com.garritia.smartwyuser.shop.bean.BannerBean;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.HttpURL;
import com.garritia.smartwyuser.shop.utils.JsonUtils;
import com.garritia.smartwyuser.ui.MainActivity;
import com.garritia.smartwyuser.ui.lock.AddVisitorAuthAcitvity;
import com.garritia.smartwyuser.ui.message.MyMessageNoticeActivity;
import com.garritia.smartwyuser.ui.other.AnnouncementListActivity;
import com.garritia.smartwyuser.ui.other.NewsDetailActivity;
import com.garritia.smartwyuser.ui.other.NewsListActivity;
import com.garritia.smartwyuser.ui.other.PropertyFeeHouseListActivity;
import com.garritia.smartwyuser.ui.other.WyTeamActivity;
import com.garritia.smartwyuser.ui.qrcode.sweep.CaptureActivity;
import com.garritia.smartwyuser.ui.repairs.CommitAffairTaskActivity;
import com.garritia.smartwyuser.ui.user.MyHouseInfoActivity;
import com.garritia.smartwyuser.view.CustomShowInfoAlertDialog;
import com.garritia.smartwyuser.view.GestureViewFliper;
import com.garritia.smartwyuser.view.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The NewApi suppression only silences lint for the whole class; the SDK_INT check in
 * registerReceiverMessage is what keeps the API 33 call off older devices.
 */
@SuppressLint("NewApi")
public class MainFragment extends BaseFragment implements View.OnClickListener {

    private static Logger logger = LoggerFactory.getLogger(MainFragment.class);

    /**
     * Root view, inflated only while this is null. onDestroyView resets it to null, so each new
     * view lifecycle inflates a fresh layout.
     */
    private View mMainView = null;
    /**
     * Handler code for moving the banner indicator; arg1 carries the flipper index posted by
     * onFliperChanged.
     */
    private final int SHOW_NEXT = 0;
    /**
     * Banner page tags in page order, rebuilt by addAdTags and highlighted by
     * displayRatio_selelct. onDestroyView sets it to null, and onCreateView makes a new list when
     * it finds null.
     */
    private ArrayList<ImageView> views = new ArrayList<ImageView>();
    private Context context;

    private LinearLayout ll_tv_type = null;
    private ViewFlipper viewFlipperNotice = null;
    private ServiceAdapter mineButtonAdapter = null;
    /**
     * Set by the queryPortalInfo callback only when the response code is RESULT_CODE_SUCCEED. It
     * stays null otherwise, and REFRESH_UI then updates nothing. onFliperClick also reads its
     * banner list by page index.
     */
    private PortalInfoJson portalInfoJson = null;
    private MainInfoListAdapter tuanGouMainAdatper = null;
    private XListView xl_tuangou = null;
    private RelativeLayout rl_ad_tag_content = null;
    private GestureViewFliper filpperBanner = null;
    private TextView tv_head_title = null;
    /**
     * Read from the local database in onCreateView. It supplies the header's area name and the
     * user id that appDistribution reports.
     */
    private UserInfoJson userInfo = null;
    private UserInfoDAO userInfoDAO = null;
    private ImageView iv_red_dot;
    /**
     * Kept so onDestroyView can unregister the same instance; it is set back to null once
     * unregistered.
     */
    private BroadcastReceiver broadcastReceiver = null;
    /**
     * Null until mhandler gets a successful ad reply. The tile clicks in onClick search its OBJECT
     * list by ADDESC.
     */
    BannerBean bottomadbean;//底部广告图数据
    /**
     * The banner list last shown, copied from portalInfoJson in REFRESH_UI.
     */
    private List<BannerInfoJson> banner = null;

    private final int REFRESH_UI = 1;//更新轮播界面
    private final int REFRESH_BANNER = 3;//广告
    private final int SHOW_RED_DOT = 4;//红点

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment. The network
     * callbacks and the broadcast receiver post here instead of touching views themselves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_NEXT:
                    int index = msg.arg1;
                    showNextView(index);
                    break;
                // Rebuilds the notice, news and banner sections from portalInfoJson. The three
                // lists are first copied into a new PortalInfoJson. If any source list is null,
                // its size() call throws, the exception is logged below, and no section is updated
                // from this message.
                case REFRESH_UI:
                    try {
                        if (portalInfoJson != null) {
                            PortalInfoJson portalInfoJsonNew = new PortalInfoJson();
                            List<BannerInfoJson> bannerSource = portalInfoJson.getBanner();
                            List<BannerInfoJson> bannerList = new ArrayList<BannerInfoJson>();
                            int i = 0;
                            for (i = 0; i < bannerSource.size(); i++) {
                                bannerList.add(bannerSource.get(i));
                            }
                            portalInfoJsonNew.setBanner(bannerList);

                            List<NewsInfoJson> noticeSource = portalInfoJson.getNotice();
                            List<NewsInfoJson> noticeList = new ArrayList<NewsInfoJson>();
                            for (i = 0; i < noticeSource.size(); i++) {
                                noticeList.add(noticeSource.get(i));
                            }
                            portalInfoJsonNew.setNotice(noticeList);

                            List<NewsInfoJson> newsSource = portalInfoJson.getNews();
                            List<NewsInfoJson> newsList = new ArrayList<NewsInfoJson>();
                            for (i = 0; i < newsSource.size(); i++) {
                                newsList.add(newsSource.get(i));
                            }
                            portalInfoJsonNew.setNews(newsList);

                            // Notices replace the placeholder texts only when the list is
                            // non-empty; otherwise the two fixed texts added by initFlipper keep
                            // rotating.
                            List<NewsInfoJson> notice = portalInfoJsonNew.getNotice();
                            if (notice != null && notice.size() > 0) {
                                updateNoticeListUi(notice);
                            }

                            List<NewsInfoJson> news = portalInfoJsonNew.getNews();
                            if (news != null && news.size() > 0) {
                                // A new adapter is made on each refresh. The height call runs
                                // again because the list now has rows, while the call in initView
                                // ran before any adapter was set.
                                tuanGouMainAdatper = new MainInfoListAdapter(getActivity(), dw, dh);
                                tuanGouMainAdatper.setDatas(news);
                                xl_tuangou.setAdapter(tuanGouMainAdatper);
                                UiUtil.setListViewHeightBasedOnChildren(xl_tuangou);
                            }


                            // initBannerFilter installs the listeners first. Then one page per
                            // banner is added, flipping starts, and addAdTags builds one tag per
                            // page and sets pageCount, which showNextView uses to wrap.
                            banner = portalInfoJsonNew.getBanner();
                            if (banner != null && banner.size() > 0) {
                                initBannerFilter();
                                for (i = 0; i < banner.size(); i++) {
                                    // Inflating with a null parent drops the root's layout
                                    // attributes, so MATCH_PARENT params are set on the page
                                    // explicitly before it is added to the flipper.
                                    View view = LayoutInflater.from(context).inflate(R.layout.banner_item_padding, null);
                                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                    view.setLayoutParams(layoutParams);
                                    ImageView banner_image = (ImageView) view.findViewById(R.id.banner_image);
                                    setViewParams(banner_image, null, null, 730, 330);
                                    imageLoad(banner_image, banner.get(i).getThumbnail());
                                    filpperBanner.addView(view);
                                }
                                filpperBanner.startFlipping();
                                addAdTags(banner.size());
                            }
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                // Only makes the dot visible; nothing in this handler hides it.
                case SHOW_RED_DOT:
                    try {
                        if (iv_red_dot != null) {
                            iv_red_dot.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;

            }

        }
    };
    /**
     * Number of banner pages used to wrap the indicator index. It starts at 3 and is replaced by
     * the real count in addAdTags.
     */
    int pageCount = 3;
    /**
     * The three bottom ad tiles. mhandler fills them with images, and onClick opens the ad whose
     * ADDESC matches the tile: 左, 右上 or 右下.
     */
    ImageView rl_commodity_one;
    ImageView rl_commodity_two;
    ImageView rl_commodity_three;

    /**
     * Order matters here. dw and dh must be set before initView, which scales fonts and tag sizes
     * from them, and initView must run before tv_head_title is used. The area name is the first
     * AreaInfoJson's name, or an empty string when there is no user, no list or a null first
     * entry. Both requests start after the views exist, because their handlers write into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.main_fragment_layout, null);
            if (views == null) {
                views = new ArrayList<ImageView>();
            }
            initStutasBar();
            dw = AdaptiveUtil.getScreenWidthPixels(getActivity());
            dh = AdaptiveUtil.getScreenHeightPixels(getActivity());
        }
        context = getActivity();
        initView();
        // The DAO is made anew and the stored user re-read on every call, so a user saved
        // elsewhere shows once the view is recreated.
        userInfoDAO = new UserInfoDAOImpl(getActivity());
        userInfo = userInfoDAO.queryUserInfo();
        try {

            logger.debug("onCreate() - userInfo:{}", userInfo);
            String areaName = "";
            if (userInfo != null && userInfo.getAreaInfoJsons() != null && userInfo.getAreaInfoJsons().size() > 0) {
                AreaInfoJson areaInfoJson = userInfo.getAreaInfoJsons().get(0);
                if (areaInfoJson != null) {
                    areaName = areaInfoJson.getArea_name();
                }
            }

            tv_head_title.setText(areaName);

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        getbottomad();
        logger.debug("onCreateView() - ");
        queryPortalInfo();
        // Registered on every onCreateView and unregistered in onDestroyView, so each view
        // lifecycle has exactly one receiver.
        registerReceiverMessage();
        return mMainView;
    }

    /**
     * 注册接收到消息的广播
     */
    private void registerReceiverMessage() {
        // Any broadcast from this app with the action HAVE_NEWS_MESSAGE shows the red dot on the
        // message button; the receiver is not exported (a signature permission before API 33).
        // Opening the message screen hides it again.
        IntentFilter intentFilter = new IntentFilter("HAVE_NEWS_MESSAGE");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logger.debug("registerReceiverMessage() - ");
                // Posts to handler rather than touching iv_red_dot directly, so the visibility
                // change happens inside the handler's try block.
                handler.sendEmptyMessage(SHOW_RED_DOT);
            }
        };
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(broadcastReceiver, intentFilter, getActivity().getPackageName() + ".permission.JPUSH_MESSAGE", null);
        }
    }

    /**
     * 查询底部推荐图片
     */
    private void getbottomad() {
        // The reply arrives later in mhandler, and the ad tiles get images only if it reports
        // SUCCESS.
        HttpHelper.BannerList(mhandler, context, "1", 3, false);
    }

    /**
     * Handles HttpHelper replies. What 1 carries a JSON string in obj and a request type in arg1,
     * and only type 3 is acted on. What 2 shows a generic request-failed toast. A reply whose
     * SUCCESS is false shows its MSG text instead.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message mag) {
            super.handleMessage(mag);
            switch (mag.what) {
                case 1:
                    int requestType = mag.arg1;
                    String reslut = mag.obj.toString();
                    JSONObject object = JSON.parseObject(reslut);
                    boolean isture = object.getBoolean("SUCCESS");
                    String string = object.getString("MSG");
                    if (isture) {
                        switch (requestType) {
                            case 3://底部广告
                                // The same string is parsed again, now into BannerBean, because
                                // the first parse only read SUCCESS and MSG. The stored bean is
                                // what the tile clicks in onClick search later.
                                bottomadbean = JsonUtils.formJsonStr(reslut, BannerBean.class);
                                // Reads at most the first three entries of OBJECT. ADDESC "左"
                                // fills the left image, "右上" the upper right one, and any other
                                // value the third image.
                                for (int i = 0; i < 3 && i < bottomadbean.getOBJECT().size(); i++) {
                                    if ("左".equals(bottomadbean.getOBJECT().get(i).getADDESC())) {
                                        imageLoad(rl_commodity_one, HttpURL.PictureURL + bottomadbean.getOBJECT().get(i).getADPIC());
                                    } else if ("右上".equals(bottomadbean.getOBJECT().get(i).getADDESC())) {
                                        imageLoad(rl_commodity_two, HttpURL.PictureURL + bottomadbean.getOBJECT().get(i).getADPIC());
                                    } else {
                                        imageLoad(rl_commodity_three, HttpURL.PictureURL + bottomadbean.getOBJECT().get(i).getADPIC());
                                    }

                                }
                                break;
                        }
                    } else {
                        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * A blank reply or a non-success code leaves portalInfoJson as it was. REFRESH_UI is still
     * posted whenever parsing does not throw, so handler decides from portalInfoJson alone. A
     * parse exception is logged and skips the post.
     */
    private void queryPortalInfo() {
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.queryPortalInfo(new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                try {
                    if (!StringUtils.isBlank(result)) {
                        // The reply is parsed twice: first as OperateResult to check the code,
                        // then as PortalInfoJson for the banner, notice and news lists.
                        OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
                        logger.debug("queryPortalInfo() - operateResult:{}", operateResult);
                        if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {
                            portalInfoJson = JSONObject.parseObject(result, PortalInfoJson.class);
                            logger.debug("queryPortalInfo() - portalInfoJson:{}", portalInfoJson);
                        }
                    }
                    handler.sendEmptyMessage(REFRESH_UI);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.debug("onPause() - ");
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.debug("onResume() - ");
    }

    /**
     * Each cleanup group has its own try block, so a failure while unregistering still lets the
     * flippers be stopped. Stopping and emptying the flippers halts their timers and drops the
     * banner and notice views. Nulling mMainView makes the next onCreateView inflate a new layout,
     * since initView always rebinds every field from mMainView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logger.debug("onDestroyView() - ");
        try {
            if (broadcastReceiver != null) {
                // A receiver must be unregistered from the same Context it was registered with,
                // which is why getActivity() is used here as in registerReceiverMessage.
                getActivity().unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        try {
            if (viewFlipperNotice != null) {
                viewFlipperNotice.stopFlipping();
                viewFlipperNotice.removeAllViews();
                viewFlipperNotice = null;
            }

            if (filpperBanner != null) {
                filpperBanner.stopFlipping();
                filpperBanner.removeAllViews();
                filpperBanner = null;
            }

            rl_ad_tag_content.removeAllViews();
            if (views != null) {
                views.clear();
                views = null;
            }

            mMainView = null;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * When Contants.IS_SHOW_TRANSLUCENT_BARS is set, the rl_stutas_bar spacer is shown and given
     * the status bar's height. It runs only right after inflating, and any error is only logged.
     */
    private void initStutasBar() {

        try {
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
     * Overrides the inherited imageLoad. The local file path is derived from the URL itself:
     * fileUrl "a/b" gives Contants.SDUrl + "/a/b.jpg", so each distinct URL gets its own path.
     * Errors are only logged.
     */
    @Override
    public void imageLoad(ImageView imageView, String fileUrl) {
        try {

            logger.debug("imageLoad() - fileUrl:{}", fileUrl);
            PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl + "/" + fileUrl + ".jpg", fileUrl, null);

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Shown when a visitor-mode user picks a house-bound feature. Confirming opens
     * MyHouseInfoActivity, and cancelling does nothing further.
     */
    private void showBindHouseDialog() {
        CustomShowInfoAlertDialog alertDialog = new CustomShowInfoAlertDialog(getActivity(), "提示", "使用该功能需要绑定房屋信息~");
        alertDialog.setAlertDialogListener(new CustomShowInfoAlertDialog.CustomShowInfoDialogListener() {

            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(getActivity(), MyHouseInfoActivity.class);
                getActivity().startActivity(intent);
            }

            @Override
            public void onCancelClick() {

            }
        });
        alertDialog.show();
    }

    /**
     * Binds every view from mMainView, sizes it with setViewParams and AdaptiveUtil, and wires
     * clicks. Font sizes scale a design size from designWidth to the screen width dw, so dw must
     * already be set. It also creates the notice flipper through initFlipper, so a second call on
     * the same layout would add another flipper to ll_tv_type.
     */
    private void initView() {

        RelativeLayout rl_head = (RelativeLayout) mMainView.findViewById(R.id.rl_head);
        setViewParams(rl_head, null, null, null, 100);

        RelativeLayout rl_community = (RelativeLayout) mMainView.findViewById(R.id.rl_community);
        setViewParams(rl_community, 20, null, 500, 90);
        rl_community.setOnClickListener(this);

        ImageView iv_community = (ImageView) mMainView.findViewById(R.id.iv_community);
        setViewParams(iv_community, null, null, 35, 40);

        tv_head_title = (TextView) mMainView.findViewById(R.id.tv_head_title);
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(36, designWidth, dw));
        setViewParams(tv_head_title, 10, null, null, null);

        RelativeLayout rl_scan = (RelativeLayout) mMainView.findViewById(R.id.rl_scan);
        setViewParams(rl_scan, 580, null, 90, 90);
        rl_scan.setOnClickListener(this);

        ImageView iv_scan = (ImageView) mMainView.findViewById(R.id.iv_scan);
        setViewParams(iv_scan, null, null, 45, 45);

        RelativeLayout rl_message = (RelativeLayout) mMainView.findViewById(R.id.rl_message);
        setViewParams(rl_message, null, null, 90, 90);
        rl_message.setOnClickListener(this);

        ImageView iv_message = (ImageView) mMainView.findViewById(R.id.iv_message);
        setViewParams(iv_message, null, null, 41, 39);

        iv_red_dot = (ImageView) mMainView.findViewById(R.id.iv_red_dot);
        setViewParams(iv_red_dot, 50, 20, 15, 15);

        RelativeLayout rl_top_ad = (RelativeLayout) mMainView.findViewById(R.id.rl_top_ad);
        setViewParams(rl_top_ad, null, null, null, 383);

        ImageView iv_top_blue_bg = (ImageView) mMainView.findViewById(R.id.iv_top_blue_bg);
        setViewParams(iv_top_blue_bg, null, null, null, 519);

        // Only bound here. Its pages, listeners and timing come later, when REFRESH_UI calls
        // initBannerFilter.
        filpperBanner = (GestureViewFliper) mMainView.findViewById(R.id.fliper_banner);

        RelativeLayout rl_ad_tag = (RelativeLayout) mMainView.findViewById(R.id.rl_ad_tag);
        setViewParams(rl_ad_tag, null, 370, null, 5);

        rl_ad_tag_content = (RelativeLayout) mMainView.findViewById(R.id.rl_ad_tag_content);

        ImageView iv_button_line = (ImageView) mMainView.findViewById(R.id.iv_button_line);
        setViewParams(iv_button_line, null, null, 620, null);

        RelativeLayout rl_notice = (RelativeLayout) mMainView.findViewById(R.id.rl_notice);
        setViewParams(rl_notice, null, null, null, 100);
        rl_notice.setOnClickListener(this);

        ImageView iv_notice = (ImageView) mMainView.findViewById(R.id.iv_notice);
        setViewParams(iv_notice, 30, null, 126, 27);

        ll_tv_type = (LinearLayout) mMainView.findViewById(R.id.ll_tv_type);
        setViewParams(ll_tv_type, 30, null, 400, 60);

        // Must come after ll_tv_type is bound, since the new notice flipper is added into it.
        initFlipper();

        RelativeLayout ll_function = (RelativeLayout) mMainView.findViewById(R.id.rl_function);
        setViewParams(ll_function, null, 20, 730, 269);

        GridView gv_button = (GridView) mMainView.findViewById(R.id.gv_button);
        setViewParams(gv_button, 15, null, 700, null);
        // The grid items come from getFeatureServiceInfos, and the click handler below relies on
        // their order.
        mineButtonAdapter = new ServiceAdapter(getActivity(), getFeatureServiceInfos(), dw, dh);
        gv_button.setAdapter(mineButtonAdapter);
        gv_button.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    if (mineButtonAdapter != null) {
                        ServiceInfo serviceInfo = mineButtonAdapter.getData().get(position);

                        // The "全部" item has no target activity and is matched by its name. It
                        // calls selectAllButton on the host, which must be a MainActivity for this
                        // cast to succeed.
                        if ("全部".equals(serviceInfo.getName())) {
                            MainActivity mainActivity = (MainActivity) getActivity();
                            mainActivity.selectAllButton();
                        } else {
                            if (MyApplication.isVisitoMode()) {
                                // These positions follow the order in getFeatureServiceInfos. 0
                                // 我要报事, 1 自助缴费 and 3 邀请访客 need a bound house, while 2 服务团队 opens
                                // even for visitors. Reordering that list means updating these
                                // numbers.
                                if (position == 0 || position == 1 || position == 3) {
                                    showBindHouseDialog();
                                } else {
                                    // Items without a target activity show the not-yet-available
                                    // toast instead of starting anything.
                                    if (serviceInfo != null && serviceInfo.getIntentActivit() != null) {
                                        Intent intent = new Intent(getActivity(), serviceInfo.getIntentActivit());
                                        getActivity().startActivity(intent);
                                    } else {
                                        Toast.makeText(getActivity(), "该功能暂未开放", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {

                                if (serviceInfo != null && serviceInfo.getIntentActivit() != null) {
                                    Intent intent = new Intent(getActivity(), serviceInfo.getIntentActivit());
                                    getActivity().startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), "该功能暂未开放", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                    }

                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        });

        RelativeLayout rl_shop_info = (RelativeLayout) mMainView.findViewById(R.id.rl_shop_info);
        setViewParams(rl_shop_info, null, 20, null, null);

        RelativeLayout rl_info_top = (RelativeLayout) mMainView.findViewById(R.id.rl_info_top);
        setViewParams(rl_info_top, null, null, null, 100);
        rl_info_top.setOnClickListener(this);

        ImageView iv_info_icon = (ImageView) mMainView.findViewById(R.id.iv_info_icon);
        setViewParams(iv_info_icon, 20, null, 38, 38);

        TextView tv_info_text = (TextView) mMainView.findViewById(R.id.tv_info_text);
        tv_info_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
        setViewParams(tv_info_text, 20, null, null, null);

        RelativeLayout rl_more = (RelativeLayout) mMainView.findViewById(R.id.rl_more);
        setViewParams(rl_more, 570, null, 200, 90);

        TextView tv_more_text = (TextView) mMainView.findViewById(R.id.tv_more_text);
        tv_more_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));

        ImageView iv_more_right_arrows = (ImageView) mMainView.findViewById(R.id.iv_more_right_arrows);
        setViewParams(iv_more_right_arrows, null, null, 50, 50);

        xl_tuangou = (XListView) mMainView.findViewById(R.id.xl_tuangou);
        xl_tuangou.setOverScrollMode(View.OVER_SCROLL_NEVER);
        xl_tuangou.setPullLoadEnable(false);
        xl_tuangou.setPullRefreshEnable(false);
        xl_tuangou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    logger.debug("onItemClick() - position:{}", position);
                    List<NewsInfoJson> datas = tuanGouMainAdatper.getDatas();
                    // The position is shifted by one, so position 1 opens the first news item.
                    // Position 0 gives index -1, which throws and is only logged.
                    NewsInfoJson newsInfoJson = datas.get(position - 1);
                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("infoStr", newsInfoJson.getTitle());
                    intent.putExtra("url", newsInfoJson.getUrl());
                    startActivity(intent);
                    // Runs after the detail screen starts. If userInfo is null, this call throws
                    // inside the try, so the screen still opens and only the report is skipped.
                    appDistribution(userInfo.getUser_id());
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }

            }
        });
        UiUtil.setListViewHeightBasedOnChildren(xl_tuangou);
        xl_tuangou.setFocusable(false);

        RelativeLayout rl_commodity_info = (RelativeLayout) mMainView.findViewById(R.id.rl_commodity_info);
        setViewParams(rl_commodity_info, null, 20, null, 495);

        RelativeLayout rl_commodity_top = (RelativeLayout) mMainView.findViewById(R.id.rl_commodity_top);
        setViewParams(rl_commodity_top, null, null, null, 100);
        rl_commodity_top.setOnClickListener(this);

        ImageView iv_commodity_icon = (ImageView) mMainView.findViewById(R.id.iv_commodity_icon);
        setViewParams(iv_commodity_icon, 20, null, 38, 38);

        TextView tv_commodity_text = (TextView) mMainView.findViewById(R.id.tv_commodity_text);
        tv_commodity_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
        setViewParams(tv_commodity_text, 20, null, null, null);

        RelativeLayout rl_more_commodity = (RelativeLayout) mMainView.findViewById(R.id.rl_more_commodity);
        setViewParams(rl_more_commodity, 570, null, 200, 90);

        TextView tv_more_text_commodity = (TextView) mMainView.findViewById(R.id.tv_more_text_commodity);
        tv_more_text_commodity.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));

        ImageView iv_more_right_arrows_commodity = (ImageView) mMainView.findViewById(R.id.iv_more_right_arrows_commodity);
        setViewParams(iv_more_right_arrows_commodity, null, null, 50, 50);

        RelativeLayout rl_commodity_content = (RelativeLayout) mMainView.findViewById(R.id.rl_commodity_content);
        setViewParams(rl_commodity_content, null, null, null, 330);

        // Each tile gets a click listener and the 0.8f press style from setOnClickStyle; its image
        // arrives later from mhandler.
        rl_commodity_one = (ImageView) mMainView.findViewById(R.id.rl_commodity_one);
        setViewParams(rl_commodity_one, null, null, 358, 326);
        rl_commodity_one.setOnClickListener(this);
        setOnClickStyle(rl_commodity_one, rl_commodity_one, 0.8f);

        rl_commodity_two = (ImageView) mMainView.findViewById(R.id.rl_commodity_two);
        setViewParams(rl_commodity_two, 15, null, 358, 156);
        rl_commodity_two.setOnClickListener(this);
        setOnClickStyle(rl_commodity_two, rl_commodity_two, 0.8f);

        rl_commodity_three = (ImageView) mMainView.findViewById(R.id.rl_commodity_three);
        setViewParams(rl_commodity_three, 15, 15, 358, 156);
        rl_commodity_three.setOnClickListener(this);
        setOnClickStyle(rl_commodity_three, rl_commodity_three, 0.8f);

    }

    /**
     * 应用分发
     */

    private void appDistribution(String userId) {
        // Reports a news open for the given user, with app type Contants.APPTYPE_USER and the tag
        // OWNER_NEWS. The reply is only logged, so a failure has no effect on the screen.
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.appDistribution(userId, Contants.APPTYPE_USER + "", "OWNER_NEWS", "", new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                logger.debug("appDistribution() - result:{}", result);
            }
        });
    }

    /**
     * Configures the banner flipper before REFRESH_UI adds pages: auto start, a 4000 ms interval,
     * and listeners for page changes and taps. The in and out animations are set only when the
     * displayed child is not 0. A freshly bound flipper shows child 0, so on first load the pages
     * change without these animations.
     */
    private void initBannerFilter() {
        try {
            logger.debug("initBannerFilter() - ");
            filpperBanner.setAutoStart(true);
            filpperBanner.setFlipInterval(4000);
            if (filpperBanner.getDisplayedChild() != 0) {
                filpperBanner.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_come_in));
                filpperBanner.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_get_out));
            }

            // Page changes are posted as SHOW_NEXT with the index in arg1, so the indicator update
            // runs in handler.
            filpperBanner.setOnFacousChangedListener(new GestureViewFliper.FlipperFacousChangedListener() {

                @Override
                public void onFliperChanged(int index) {
                    try {
                        Message message = new Message();
                        message.what = SHOW_NEXT;
                        message.arg1 = index;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                }

                @Override
                public void onFliperClick(int index) {
                    logger.debug("onFliperClick() - index:{}", index);
                    try {
                        // Indexes portalInfoJson's own banner list, which holds the same entries
                        // in the same order as the copy that built the pages. Only act "url" does
                        // anything: params is parsed as a JSON object, and its url field opens
                        // NewsDetailActivity. Other acts are ignored, and unparsable params are
                        // logged.
                        List<BannerInfoJson> banner = portalInfoJson.getBanner();
                        BannerInfoJson bannerInfoJson = banner.get(index);
                        logger.debug("onFliperClick() - position:{}, bannerInfoJson:{}", index, bannerInfoJson);
                        if (bannerInfoJson.getAct() != null && bannerInfoJson.getAct().equals("url")) {

                            String url = JSONObject.parseObject(bannerInfoJson.getParams()).getString("url");
                            logger.debug("onFliperClick() - url:{}", url);
                            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);

                        }

                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }

                }


            });

            // Calls startFlipping again only when the flipper is already flipping. On first load,
            // flipping starts in REFRESH_UI once the pages exist.
            if (filpperBanner.isAutoStart() && filpperBanner.isFlipping()) {
                filpperBanner.startFlipping();
            }
            logger.debug("initBannerFilter() - End");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * 初始化轮播item
     */
    private void initFlipper() {
        // The flipper must exist before addText, which adds into viewFlipperNotice. The two fixed
        // texts carry no url, so tapping them does nothing, and updateNoticeListUi replaces them
        // when the server returns notices.
        createViewFlipper();
        addText("一栋停水通知", null);
        addText("电梯维修通知", null);
        ll_tv_type.addView(viewFlipperNotice);
        viewFlipperNotice.startFlipping();
    }

    /**
     * Sets pageCount to size and rebuilds one tag per banner page, with the first one selected.
     * Each tag is wid wide and placed at wid * i plus a fixed offset, so tags sit edge to edge.
     * With wid 34 and an offset of 5, tag i = 2 starts at 34 * 2 + 5 = 73. With size 0, the
     * container and list are only cleared.
     */
    private void addAdTags(int size) {
        try {
            pageCount = size;
            logger.debug("addAdTags() - size:{}", size);
            rl_ad_tag_content.removeAllViews();
            if (views != null) {
                views.clear();
            }
            int wid, hei;
            for (int i = 0; i < size; i++) {

                ImageView imageView = new ImageView(getActivity());
                if (i == 0) {
                    imageView.setImageResource(R.drawable.img_main_selected);
                } else {
                    imageView.setImageResource(R.drawable.img_main_noselected);
                }

                wid = AdaptiveUtil.getScaleW(34, 1.0f, dw, designWidth);
                hei = AdaptiveUtil.getScaleH(4, 1.0f, dh, designHeight);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(wid, hei);
                int left = (wid) * (i) + AdaptiveUtil.getTranslateX(5, dw, designWidth);
                layoutParams.leftMargin = left;
                imageView.setLayoutParams(layoutParams);
                rl_ad_tag_content.addView(imageView);
                views.add(imageView);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * The order of this list fixes the grid positions used by the visitor-mode check in initView.
     * The last item, "全部", has no target activity and is handled by its name.
     */
    private List<ServiceInfo> getFeatureServiceInfos() {
        List<ServiceInfo> serviceInfos = new ArrayList<ServiceInfo>();

        serviceInfos.add(new ServiceInfo(1, "我要报事", R.drawable.img_service_bsbx_icon, 1, CommitAffairTaskActivity.class, false, 53, 53));
        serviceInfos.add(new ServiceInfo(3, "自助缴费", R.drawable.img_service_zzjf_icon, 1, PropertyFeeHouseListActivity.class, false, 48, 34));
        serviceInfos.add(new ServiceInfo(4, "服务团队", R.drawable.img_service_tdfw_icon, 1, WyTeamActivity.class, false, 34, 51));
        serviceInfos.add(new ServiceInfo(4, "邀请访客", R.drawable.img_service_fktx_icon, 1, AddVisitorAuthAcitvity.class, false, 44, 48));
        serviceInfos.add(new ServiceInfo(5, "全部", R.drawable.img_main_all_icoc, 1, null, false, 46, 46));
        return serviceInfos;
    }

    /**
     * 更新公告轮播UI
     *
     * @param data
     */
    private void updateNoticeListUi(List<NewsInfoJson> data) {
        // Removes every current text, including initFlipper's placeholders. It then adds one
        // clickable text per notice, carrying its title and url, and restarts flipping.
        try {
            viewFlipperNotice.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                NewsInfoJson newsInfoJson = data.get(i);
                addText(newsInfoJson.getTitle(), newsInfoJson.getUrl());
            }
            viewFlipperNotice.startFlipping();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * The url rides in the view's tag and the title in its text. On click, both are read back from
     * the view, and NewsDetailActivity opens only when the url is non-null. The 10 px left padding
     * is a raw pixel value, not scaled with dw.
     */
    public void addText(String text, String url) {
        try {
            TextView tv_add = new TextView(getActivity());
            tv_add.setTextColor(getResources().getColor(R.color.color_black_60));
            tv_add.setText(text);
            tv_add.setSingleLine(true);
            tv_add.setTag(url);
            tv_add.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
            tv_add.setGravity(Gravity.CENTER_VERTICAL);
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        String text = ((TextView) view).getText().toString();
                        String url = (String) view.getTag();
                        logger.debug("addText() - url:{}", url);

                        if (url != null) {
                            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                            intent.putExtra("infoStr", text);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }

                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            tv_add.setPadding(10, 0, 0, 0);
            viewFlipperNotice.addView(tv_add, lp);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Builds the notice flipper with a 5000 ms interval and new slide animations, and stores it in
     * viewFlipperNotice, replacing any earlier one. It is not attached until initFlipper adds it
     * to ll_tv_type.
     */
    public void createViewFlipper() {
        ViewFlipper flipper = new ViewFlipper(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        flipper.setLayoutParams(lp);
        flipper.setFlipInterval(5000);
        flipper.setInAnimation(getInAnim());
        flipper.setOutAnimation(getOutAnim());
        viewFlipperNotice = flipper;
    }

    /**
     * The incoming text slides up from 50 px below its place to its place over 500 ms, the same
     * duration as getOutAnim, so the old and new texts move together.
     */
    public Animation getInAnim() {
        Animation inAnim = new TranslateAnimation(0, 0, 50, 0);
        inAnim.setDuration(500);
        inAnim.setFillAfter(false);
        inAnim.setStartOffset(0);
        return inAnim;
    }

    /**
     * The outgoing text moves from its place to 100 px above it over 500 ms; fillAfter false means
     * the end offset is not kept once the animation finishes.
     */
    public Animation getOutAnim() {
        Animation outAnim = new TranslateAnimation(0, 0, 0, -100);
        outAnim.setDuration(500);
        outAnim.setFillAfter(false);
        outAnim.setStartOffset(0);
        return outAnim;
    }

    /**
     * Maps a flipper index to a tag, and any index at or above pageCount selects the first tag.
     * With 3 banners, index 2 highlights the third tag and index 3 highlights the first.
     */
    private void showNextView(int currentPage) {
        try {

            if (currentPage >= pageCount) {
                displayRatio_selelct(0);
            } else {
                displayRatio_selelct(currentPage);
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Highlights only the tag at index and clears all others; an index outside the list leaves
     * every tag unselected.
     */
    private void displayRatio_selelct(int index) {
        try {
            ImageView imageView;
            for (int i = 0; i < views.size(); i++) {
                imageView = views.get(i);

                if (index == i) {
                    imageView.setImageResource(R.drawable.img_main_selected);
                } else {
                    imageView.setImageResource(R.drawable.img_main_noselected);
                }

            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * rl_community and rl_commodity_top have click listeners but take no action here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_community:

                break;
            case R.id.rl_scan:
                Intent scanIntent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(scanIntent);
                break;
            case R.id.rl_message:
                try {
                    Intent intent = new Intent(getActivity(), MyMessageNoticeActivity.class);
                    startActivity(intent);
                    // Hiding the dot after startActivity means a failed start leaves it visible,
                    // since the exception skips this line.
                    iv_red_dot.setVisibility(View.GONE);
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                break;
            case R.id.rl_notice:
                Intent noticeIntent = new Intent(getActivity(), AnnouncementListActivity.class);
                startActivity(noticeIntent);
                break;
            case R.id.rl_info_top:
                Intent infoIntent = new Intent(getActivity(), NewsListActivity.class);
                startActivity(infoIntent);
                break;
            case R.id.rl_commodity_top:
                break;
            // Tile one opens the entry among the first three ads whose ADDESC is 左. JUMPTYPE picks
            // the target: 2 opens H5Activity with JUMPVALUE as name, 10 to 12 open
            // ShangPingXiangQingActivity with JUMPVALUE as id plus a type extra, and 20 to 22 open
            // QuanBuFeiLeiActivity at position 0 to 2. Any other type starts nothing, and if
            // several entries match, each one starts an activity.
            case R.id.rl_commodity_one:
                if (MyApplication.isVisitoMode()) {
                    showBindHouseDialog();
                } else if (bottomadbean != null) {
                    for (int i = 0; i < 3 && i < bottomadbean.getOBJECT().size(); i++) {
                        if ("左".equals(bottomadbean.getOBJECT().get(i).getADDESC())) {
                            Intent commodityOneIntent = null;
                            switch (bottomadbean.getOBJECT().get(i).getJUMPTYPE()) {
                                case 2://H5
                                    commodityOneIntent = new Intent(context, H5Activity.class);
                                    commodityOneIntent.putExtra("name", bottomadbean.getOBJECT().get(i).getJUMPVALUE());
                                    break;
                                case 10:
                                    commodityOneIntent = new Intent(context, ShangPingXiangQingActivity.class);
                                    commodityOneIntent.putExtra("id", bottomadbean.getOBJECT().get(i).getJUMPVALUE());
                                    commodityOneIntent.putExtra("type", 1);
                                    break;
                                case 11:
                                    commodityOneIntent = new Intent(context, ShangPingXiangQingActivity.class);
                                    commodityOneIntent.putExtra("id", bottomadbean.getOBJECT().get(i).getJUMPVALUE());
                                    commodityOneIntent.putExtra("type", "2");
                                    break;
                                case 12:
                                    commodityOneIntent = new Intent(context, ShangPingXiangQingActivity.class);
                                    commodityOneIntent.putExtra("id", bottomadbean.getOBJECT().get(i).getJUMPVALUE());
                                    commodityOneIntent.putExtra("type", "3");
                                    break;
                                case 20:
                                    commodityOneIntent = new Intent(context, QuanBuFeiLeiActivity.class);
                                    commodityOneIntent.putExtra("position", 0);
                                    break;
                                case 21:
                                    commodityOneIntent = new Intent(context, QuanBuFeiLeiActivity.class);
                                    commodityOneIntent.putExtra("position", 1);
                                    break;
                                case 22:
                                    commodityOneIntent = new Intent(context, QuanBuFeiLeiActivity.class);
                                    commodityOneIntent.putExtra("position", 2);
                                    break;
                            }
                            if (commodityOneIntent != null) {
                                startActivity(commodityOneIntent);
                            }
                        }
                    }
                }
                break;
            // Tile two uses the same JUMPTYPE mapping for the entry whose ADDESC is 右上; the whole
            // search runs inside a try, so any exception is logged.
            case R.id.rl_commodity_two:
                try {
                    if (MyApplication.isVisitoMode()) {
                        showBindHouseDialog();
                    } else {
                        for (int i = 0; i < 3 && i < bottomadbean.getOBJECT().size(); i++) {
                            if ("右上".equals(bottomadbean.getOBJECT().get(i).getADDESC())) {
                                Intent commodityTwoIntent = null;
                                switch (bottomadbean.getOBJECT().get(i).getJUMPTYPE()) {
                                    case 2://H5
                                        commodityTwoIntent = new Intent(context, H5Activity.class);
                                        commodityTwoIntent.putExtra("name", bottomadbean.getOBJECT().get(i).getJUMPVALUE());
                                        break;
                                    case 10:
                                        commodityTwoIntent = new Intent(context, ShangPingXiangQingActivity.class);
                                        commodityTwoIntent.putExtra("id", bottomadbean.getOBJECT().get(i).getJUMPVALUE());
                                        commodityTwoIntent.putExtra("type", 1);
                                        break;
                                    case 11:
                                        commodityTwoIntent = new Intent(context, ShangPingXiangQingActivity.class);
                                        commodityTwoIntent.putExtra("id", bottomadbean.getOBJECT().get(i).getJUMPVALUE());
                                        commodityTwoIntent.putExtra("type", "2");
                                        break;
                                    case 12:
                                        commodityTwoIntent = new Intent(context, ShangPingXiangQingActivity.class);
                                        commodityTwoIntent.putExtra("id", bottomadbean.getOBJECT().get(i).getJUMPVALUE());
                                        commodityTwoIntent.putExtra("type", "3");
                                        break;
                                    case 20:
                                        commodityTwoIntent = new Intent(context, QuanBuFeiLeiActivity.class);
                                        commodityTwoIntent.putExtra("position", 0);
                                        break;
                                    case 21:
                                        commodityTwoIntent = new Intent(context, QuanBuFeiLeiActivity.class);
                                        commodityTwoIntent.putExtra("position", 1);
                                        break;
                                    case 22:
                                        commodityTwoIntent = new Intent(context, QuanBuFeiLeiActivity.class);
                                        commodityTwoIntent.putExtra("position", 2);
                                        break;
                                }
                                if (commodityTwoIntent != null) {
                                    startActivity(commodityTwoIntent);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                break;
            // Tile three uses the same JUMPTYPE mapping, but only for an entry whose ADDESC is 右下.
            case R.id.rl_commodity_three:
                if (MyApplication.isVisitoMode()) {
                    showBindHouseDialog();
                } else if (bottomadbean != null) {
                    for (int i = 0; i < 3 && i < bottomadbean.getOBJECT().size(); i++) {
                        if ("右下".equals(bottomadbean.getOBJECT().get(i).getADDESC())) {
                            Intent commodityThreeIntent = null;
                            switch (bottomadbean.getOBJECT().get(i).getJUMPTYPE()) {
                                case 2://H5
                                    commodityThreeIntent = new Intent(context, H5Activity.class);
                                    commodityThreeIntent.putExtra("name", bottomadbean.getOBJECT().get(i).getJUMPVALUE());
                                    break;
                                case 10:
                                    commodityThreeIntent = new Intent(context, ShangPingXiangQingActivity.class);
                                    commodityThreeIntent.putExtra("id", bottomadbean.getOBJECT().get(i).getJUMPVALUE());
                                    commodityThreeIntent.putExtra("type", 1);
                                    break;
                                case 11:
                                    commodityThreeIntent = new Intent(context, ShangPingXiangQingActivity.class);
                                    commodityThreeIntent.putExtra("id", bottomadbean.getOBJECT().get(i).getJUMPVALUE());
                                    commodityThreeIntent.putExtra("type", "2");
                                    break;
                                case 12:
                                    commodityThreeIntent = new Intent(context, ShangPingXiangQingActivity.class);
                                    commodityThreeIntent.putExtra("id", bottomadbean.getOBJECT().get(i).getJUMPVALUE());
                                    commodityThreeIntent.putExtra("type", "3");
                                    break;
                                case 20:
                                    commodityThreeIntent = new Intent(context, QuanBuFeiLeiActivity.class);
                                    commodityThreeIntent.putExtra("position", 0);
                                    break;
                                case 21:
                                    commodityThreeIntent = new Intent(context, QuanBuFeiLeiActivity.class);
                                    commodityThreeIntent.putExtra("position", 1);
                                    break;
                                case 22:
                                    commodityThreeIntent = new Intent(context, QuanBuFeiLeiActivity.class);
                                    commodityThreeIntent.putExtra("position", 2);
                                    break;
                            }
                            if (commodityThreeIntent != null) {
                                startActivity(commodityThreeIntent);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 根据指定包名拉起所指定的应用
     *
     * @param pkg Activity所在package
     * @param cls Activity类名
     */
    private void launchActivity(String pkg, String cls) {
        // Starts the named activity of another package with ACTION_MAIN and an explicit
        // ComponentName, once isAppInstalled finds the package. Otherwise it shows a not-installed
        // toast. Nothing starts when SDK_INT is below 9.
        logger.debug("launchActivity() - pkg:{}, cls:{}", pkg, cls);
        try {
            if (this.isAppInstalled(getActivity().getApplicationContext(), pkg)) {

                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction(Intent.ACTION_MAIN);
                    ComponentName comName = new ComponentName(pkg, cls);
                    intent.setComponent(comName);
                    startActivity(intent);
                }

            } else {
                Toast.makeText(getActivity().getApplicationContext(), "未安装该应用", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Returns true when PackageManager finds the package and false when it throws
     * NameNotFoundException. On Android 11 and later, packages hidden by package visibility rules
     * also read as not installed.
     */
    private boolean isAppInstalled(Context context, String packagename) {
        PackageInfo packageInfo = null;
        boolean installed = false;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        if (packageInfo != null) {
            installed = true;
        } else {
            installed = false;
        }
        return installed;
    }

    /**
     * Builds and binds one banner page per holder. createView inflates the page and keeps its
     * ImageView, and onBind loads the banner thumbnail into that kept view, so onBind must follow
     * createView on the same holder.
     */
    public class BannerPaddingViewHolder implements MZViewHolder<Integer> {
        private ImageView mImageView = null;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            logger.debug("BannerPaddingViewHolder - createView() - ");
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item_padding, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            setViewParams(mImageView, null, null, 730, 330);
            return view;
        }

        @Override
        public void onBind(Context context, int position, BannerInfoJson data) {
            // 数据绑定
            logger.debug("onBind() - position:{}, data:{}", position, data.getThumbnail());
            imageLoad(mImageView, data.getThumbnail());
        }

        /**
         * Shows the img_ad_one_img placeholder when the network is unavailable or the URL is
         * blank. Unlike the fragment's imageLoad, it passes the same local path, Contants.SDUrl +
         * "/img.jpg", for every URL.
         */
        public void imageLoad(ImageView imageView, String fileUrl) {
            try {
                if (Network.isAvailable(getActivity())) {
                    if (StringUtils.isBlank(fileUrl)) {
                        imageView.setImageResource(R.drawable.img_ad_one_img);
                    } else {
                        PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl + "/" + "img.jpg", fileUrl, null);
                    }

                } else {
                    imageView.setImageResource(R.drawable.img_ad_one_img);
                }

            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

    }

}
