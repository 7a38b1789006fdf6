/*
 * Shows the details of a finished or awaiting-follow-up repair order, or of a suggestion or
 * complaint, by fetching them once when the screen opens. onCreate reads the intent extras, calls
 * initView to look up and size every view, then calls querySuggestDetail or queryRepairDetail
 * depending on isSuggest. Each network callback parses the response into repairsInfoDetailJson and
 * then posts REFRESH_INFO to the handler, which copies the fields into the views. The views must
 * be looked up before any response arrives, because the handler writes straight into them. onClick
 * reads the same repairsInfoDetailJson field to find the repair worker's phone number.
 */
package com.garritia.smartwyuser.ui.repairs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.garritia.smartwylib.pojo.UserEvaluateJson;
import com.garritia.smartwylib.pojo.json.MyRepairsInfoDetailJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.ImageViewAdapter;
import com.garritia.smartwyuser.view.InfoFollowPopupWindow;
import com.garritia.smartwyuser.view.RatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 已完成、待回访的报修详情信息
 */
public class MyRepairsDetailFinishActivity extends BaseActivity implements View.OnClickListener {

    private static Logger logger = LoggerFactory.getLogger(MyRepairsDetailFinishActivity.class);

    /**
     * Picks one of two tag images in onCreate from the isVisit extra; the handler never changes
     * it.
     */
    private ImageView iv_status_tag; // 已完成和待回访显示区别
    /**
     * Written only by the two query callbacks, and only when the response code is success. It is
     * read by the handler and by the worker-phone click. It stays null until a successful response
     * arrives.
     */
    private MyRepairsInfoDetailJson repairsInfoDetailJson = null;
    //维修人员
    private TextView tv_order_text_content = null; // 维修人员--工单ID
    private TextView tv_dispose_text_content = null; // 维修人员--处理
    private TextView tv_nickname = null; // 维修人员的名字
    private TextView tv_not_data_photo_deal = null; // 有无图片
    private GridView gv_aff_img_deal = null; // 维修人员--照片
    //报修详情
    private TextView tv_repairs_type_content = null; // 报修类型
    private TextView tv_commit_dispose_content = null; // 维修描述
    private TextView tv_not_data_photo = null; // 有无图片
    private GridView gv_aff_img = null; // 维修描述--照片
    //维修评价
    private RatingBar mRatingBar = null;
    private TextView tv_grade = null; // 等级

    private TextView tv_evaluate_content = null; // 评价
    private ImageView iv_icon = null;
    /**
     * Intent extra key for the order id. It is read in onCreate and forwarded under the same key
     * to TaskTimeLineActivity.
     */
    public static final String REPAIR_ID = "repairId";
    public static final int TYPE_CHOOSE_REQUEST_CODE = 301;
    public static final String TYPE_IS_SUGGEST = "isSuggest";
    public static final String TYPE_IS_VISIT = "isVisit";
    /**
     * A value of 1 routes loading to the suggestion endpoint and builds the type title from the
     * type code. Any other value uses the repair endpoint and builds the title from the type and
     * subject names.
     */
    private int isSuggest = 0;
    private String repairId = null;
    /**
     * The only message code the handler reacts to. Every other code falls through the switch and
     * is ignored.
     */
    private final int REFRESH_INFO = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread. Network callbacks can therefore post here and have the views updated on
     * that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_INFO:

                    try {
                        // Both query callbacks send the message even when the response was blank
                        // or failed. In that case this check is false and every view keeps the
                        // text from the layout.
                        if (repairsInfoDetailJson != null) {
                            // 获得维修人员信息---维修人员的名字
                            if (!StringUtils.isBlank(repairsInfoDetailJson.getDealuser_name())) {
                                tv_nickname.setText(repairsInfoDetailJson.getDealuser_name());
                            }
                            // 获得维修人员头像
                            if (!StringUtils.isBlank(repairsInfoDetailJson.getDeal_useravatar())) {
                                imageLoad(iv_icon, repairsInfoDetailJson.getDeal_useravatar());
                            }

                            // 获得维修人员信息---工单ID
                            if (repairsInfoDetailJson.getAffair_dispatch() != null && repairsInfoDetailJson.getAffair_dispatch().size() > 0) {
                                Map<String, Object> affair_dispatch = repairsInfoDetailJson.getAffair_dispatch();
                                // A missing value becomes an empty string and is then skipped by
                                // the blank check. A non-string value is turned into text, so a
                                // numeric id 123 shows as "123".
                                String dispatchId = affair_dispatch.get("dispatch_id") == null ? "" : String.valueOf(affair_dispatch.get("dispatch_id"));
                                if (!StringUtils.isBlank(dispatchId)) {
                                    tv_order_text_content.setText(dispatchId);
                                }

                                String dealResult = affair_dispatch.get("deal_result") == null ? "" : String.valueOf(affair_dispatch.get("deal_result"));
                                if (!StringUtils.isBlank(dealResult)) {
                                    tv_dispose_text_content.setText(dealResult);
                                }
                            }
                            // 完成后的照片
                            if (repairsInfoDetailJson.getDeal_attachments() != null && repairsInfoDetailJson.getDeal_attachments().size() > 0) {
                                tv_not_data_photo_deal.setVisibility(View.GONE);
                                List<String> imgList = new ArrayList<String>();
                                for (int i = 0; i < repairsInfoDetailJson.getDeal_attachments().size(); i++) {
                                    // Every attachment element is read as an
                                    // AffairAttachmentsInfoJson. Any other element type throws
                                    // ClassCastException, which lands in the outer catch and skips
                                    // the rest of the refresh.
                                    imgList.add(repairsInfoDetailJson.getDeal_attachments().get(i).getUrl());
                                }
                                // A new adapter is built from the URL list on every refresh, with
                                // dw and dh passed through unchanged.
                                ImageViewAdapter imageViewAdapter = new ImageViewAdapter(MyRepairsDetailFinishActivity.this, imgList, dw, dh);
                                gv_aff_img_deal.setAdapter(imageViewAdapter);
                            } else {
                                tv_not_data_photo_deal.setVisibility(View.VISIBLE);
                            }

                            // 评价
                            try {
                                if (repairsInfoDetailJson.getUser_evaluation() != null) {
                                    UserEvaluateJson user_evaluation = repairsInfoDetailJson.getUser_evaluation();
                                    int score = user_evaluation.getScore();
                                    mRatingBar.setStar(score);
                                    // The integer score is shown with a fixed ".0" suffix, so a
                                    // score of 4 gives a four-star bar and the text "4.0分".
                                    tv_grade.setText(score + ".0分");
                                    String userEva = user_evaluation.getUser_evaluation();
                                    if (userEva != null) {
                                        tv_evaluate_content.setText(userEva);
                                    }
                                }
                            } catch (Exception e) {
                                logger.error(e.getMessage(), e);
                            }
                            // 报修服务类型
                            if (isSuggest == 1) {

                                StringBuffer title = new StringBuffer();
                                String typeName = repairsInfoDetailJson.getType_code();
                                if (!StringUtils.isBlank(typeName)) {
                                    // 2002 为投诉类型编码
                                    if (typeName.equals("2002")) {
                                        title.append("投诉");
                                    } else {
                                        title.append("建议");
                                    }
                                } else {
                                    title.append("建议");
                                }
                                tv_repairs_type_content.setText(title.toString());
                            } else {
                                StringBuffer title = new StringBuffer();
                                String typeName = repairsInfoDetailJson.getType_name();
                                String subjectName = repairsInfoDetailJson.getSubject_name();
                                // Both names must be non-blank. For example, type "A" with subject
                                // "B" gives "A-B", while a blank subject gives the fixed fallback
                                // title.
                                if (StringUtils.isBlank(typeName) || StringUtils.isBlank(subjectName)) {
                                    title.append("公区报修-其他");
                                } else {
                                    title.append(typeName);
                                    title.append("-");
                                    title.append(subjectName);
                                }
                                // The StringBuffer is passed directly as a CharSequence here,
                                // whereas the suggestion branch passes its toString().
                                tv_repairs_type_content.setText(title);
                            }
                            // 描述
                            if (!StringUtils.isBlank(repairsInfoDetailJson.getNote())) {
                                tv_commit_dispose_content.setText(repairsInfoDetailJson.getNote());
                            }
                            // 报修照片
                            if (repairsInfoDetailJson.getAffair_attachments() != null && repairsInfoDetailJson.getAffair_attachments().size() > 0) {
                                tv_not_data_photo.setVisibility(View.GONE);
                                List<String> imgList = new ArrayList<String>();
                                for (int i = 0; i < repairsInfoDetailJson.getAffair_attachments().size(); i++) {
                                    // Same element rule as the completion photos; a wrong element
                                    // type aborts the refresh from this point.
                                    imgList.add(repairsInfoDetailJson.getAffair_attachments().get(i).getUrl());
                                }
                                ImageViewAdapter imageViewAdapter = new ImageViewAdapter(MyRepairsDetailFinishActivity.this, imgList, dw, dh);
                                gv_aff_img.setAdapter(imageViewAdapter);
                            } else {
                                tv_not_data_photo.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must be set before initView can find views, and initView
        // must run before a query starts, because the handler writes into the fields that initView
        // fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_repairs_detail_finish_layout);
        initStutasBar();
        initView();
        Intent intent = getIntent();
        // Missing extras default to 0, which means a repair order and the finished tag. A missing
        // order id leaves repairId null.
        isSuggest = intent.getIntExtra(TYPE_IS_SUGGEST, 0);
        repairId = intent.getStringExtra(REPAIR_ID);
        int isVisit = intent.getIntExtra(TYPE_IS_VISIT, 0);
        logger.debug("onCreate() - repairId:{}, isSuggest:{}, isVisit:{}", repairId, isSuggest, isVisit);

        // Only 0 selects the finished tag; every other value selects the follow-up tag.
        if (isVisit == 0) {
            iv_status_tag.setBackgroundResource(R.drawable.img_repairs_finish_tag);
        } else {
            iv_status_tag.setBackgroundResource(R.drawable.img_repairs_visit_tag);
        }
        // The request is chosen once here. isSuggest keeps its value so that the handler can later
        // build the matching title.
        if (isSuggest == 1) {
            querySuggestDetail(repairId);
        } else {
            queryRepairDetail(repairId);
        }


    }

    /**
     * Requests suggestion details for the id; appending an empty string turns a null id into the
     * text "null". The callback parses the reply and always triggers a refresh.
     */
    private void querySuggestDetail(String repairId) {
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.querySuggestsDetails(repairId + "", new MallAgent.OnHttpResultListener() {

            @Override
            public void theResult(String result) {
                // 返回值解析
                logger.debug("querySuggestDetail() - result:{}", result);
                if (!StringUtils.isBlank(result)) {
                    // The reply is parsed twice: first as OperateResult, to read only the status
                    // code, and then the same text as the full detail object once the code matches
                    // success.
                    OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
                    logger.debug("querySuggestDetail() - operateResult:{}", operateResult);
                    if (operateResult != null) {
                        if (OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {
                            repairsInfoDetailJson = JSONObject.parseObject(result, MyRepairsInfoDetailJson.class);
                            logger.debug("querySuggestDetail() - repairsInfoDetailJson:{}", repairsInfoDetailJson);
                        }
                    }
                }
                // This message is sent whether or not parsing succeeded, so the handler must cope
                // with repairsInfoDetailJson still being null.
                handler.sendEmptyMessage(REFRESH_INFO);
            }
        });

    }


    /**
     * Identical to querySuggestDetail except that it calls the repair details endpoint. It
     * likewise replaces repairsInfoDetailJson only on a success code and always posts
     * REFRESH_INFO.
     */
    private void queryRepairDetail(String repairId) {
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.queryRepairsDetails(repairId + "", new MallAgent.OnHttpResultListener() {

            @Override
            public void theResult(String result) {
                // 返回值解析
                logger.debug("querySuggestDetail() - result:{}", result);
                if (!StringUtils.isBlank(result)) {
                    OperateResult operateResult = JSONObject.parseObject(result, OperateResult.class);
                    logger.debug("querySuggestDetail() - operateResult:{}", operateResult);
                    if (operateResult != null) {
                        if (OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getCode())) {
                            repairsInfoDetailJson = JSONObject.parseObject(result, MyRepairsInfoDetailJson.class);
                            logger.debug("querySuggestDetail() - repairsInfoDetailJson:{}", repairsInfoDetailJson);
                        }
                    }
                }
                handler.sendEmptyMessage(REFRESH_INFO);
            }
        });
    }

    /**
     * Shows the spacer that sits behind the status bar only when the shared translucent-bars flag
     * is set. Any lookup failure is logged instead of being thrown.
     */
    private void initStutasBar() {
        try {
            if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
                RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
                rl_stutas_bar.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = rl_stutas_bar.getLayoutParams();
                // The height is written into the view's current params object; no new params
                // object is created or set.
                layoutParams.height = UiUtil.getStatusBarHeight(getApplicationContext());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Looks up every view, sets sizes and font sizes through setViewParams and AdaptiveUtil, and
     * registers this activity as the click listener for back, the timeline button, the worker row,
     * the worker phone and the service call row. It also stores into fields the views that the
     * handler later fills.
     */
    private void initView() {

        int size = 0;
        int sizeMin = 0;
        //head
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        setViewParams(rl_head, null, null, null, 100);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        setViewParams(rl_back, 10, null, 90, 90);
        rl_back.setOnClickListener(this);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        setViewParams(iv_back, null, null, 16, 32);

        TextView tv_head_name = (TextView) findViewById(R.id.tv_head_name);
        // The value from AdaptiveUtil is used as raw pixels. The same holds for every setTextSize
        // call below.
        tv_head_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

        RelativeLayout rl_button = (RelativeLayout) findViewById(R.id.rl_button);
        setViewParams(rl_button, 580, null, 110, 90);
        rl_button.setOnClickListener(this);
        TextView tv_button = (TextView) findViewById(R.id.tv_button);
        tv_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
        setOnClickStyle(rl_button, tv_button, 0.8f);

        RelativeLayout rl_commit_info = (RelativeLayout) findViewById(R.id.rl_commit_info);
        setViewParams(rl_commit_info, null, 30, 710, 733);
        // These two font sizes are computed once and reused for most labels below. size is used
        // only for the service-call text, and sizeMin is used for the row labels and contents.
        size = AdaptiveUtil.getFontSize(28, designWidth, dw);
        sizeMin = AdaptiveUtil.getFontSize(25, designWidth, dw);
        RelativeLayout rl_main_content = (RelativeLayout) findViewById(R.id.rl_main_content);
        setViewParams(rl_main_content, null, null, null, 1300);

        /**已完成和待回访显示区别**/
        iv_status_tag = (ImageView) findViewById(R.id.iv_status_tag);
        setViewParams(iv_status_tag, null, null, 100, 100);
        // 维修人员信息
        RelativeLayout rl_employee_info = (RelativeLayout) findViewById(R.id.rl_employee_info);
        setViewParams(rl_employee_info, null, null, null, 140);
        rl_employee_info.setOnClickListener(this);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        setViewParams(iv_icon, 30, null, 98, 98);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_nickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
        setViewParams(tv_nickname, 30, null, null, null);

        RelativeLayout rl_ei_phone = (RelativeLayout) findViewById(R.id.rl_ei_phone);
        setViewParams(rl_ei_phone, 530, null, 100, 82);
        rl_ei_phone.setOnClickListener(this);
        ImageView iv_ei_phone = (ImageView) findViewById(R.id.iv_ei_phone);
        setViewParams(iv_ei_phone, null, null, 82, 82);
        setOnClickStyle(rl_ei_phone, iv_ei_phone, 0.8f);

        RelativeLayout rl_order_desc = (RelativeLayout) findViewById(R.id.rl_order_desc);
        setViewParams(rl_order_desc, null, 20, null, 60);
        TextView tv_order_text = (TextView) findViewById(R.id.tv_order_text);
        tv_order_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
        setViewParams(tv_order_text, 30, null, null, null);
        tv_order_text_content = (TextView) findViewById(R.id.tv_order_text_content);
        tv_order_text_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
        setViewParams(tv_order_text_content, 30, null, null, null);

        // 维修人员处理描述
        RelativeLayout rl_em_dispose_desc = (RelativeLayout) findViewById(R.id.rl_em_dispose_desc);
        setViewParams(rl_em_dispose_desc, null, null, null, 60);
        TextView tv_dispose_text = (TextView) findViewById(R.id.tv_dispose_text);
        tv_dispose_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
        setViewParams(tv_dispose_text, 30, null, null, null);
        tv_dispose_text_content = (TextView) findViewById(R.id.tv_dispose_text_content);
        tv_dispose_text_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
        setViewParams(tv_dispose_text_content, 30, null, null, null);
        // 维修人员处理描述图片
        RelativeLayout rl_em_dispose_photo = (RelativeLayout) findViewById(R.id.rl_em_dispose_photo);
        setViewParams(rl_em_dispose_photo, null, null, null, 170);
        TextView tv_dispose_photo_text = (TextView) findViewById(R.id.tv_dispose_photo_text);
        tv_dispose_photo_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
        setViewParams(tv_dispose_photo_text, 30, null, null, null);
        /**有无图片区别**/
        tv_not_data_photo_deal = (TextView) findViewById(R.id.tv_not_data_photo_deal);
        tv_not_data_photo_deal.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
        setViewParams(tv_not_data_photo_deal, 30, null, null, null); // 加载无图片信息
        gv_aff_img_deal = (GridView) findViewById(R.id.gv_aff_img_deal);
        setViewParams(gv_aff_img_deal, 20, 10, 370, null);

        // 拨打服务热线
        RelativeLayout rl_call_service = (RelativeLayout) findViewById(R.id.rl_call_service);
        setViewParams(rl_call_service, null, null, null, 100);
        rl_call_service.setOnClickListener(this);
        ImageView iv_call_service = (ImageView) findViewById(R.id.iv_call_service);
        setViewParams(iv_call_service, null, null, 44, 39);
        TextView tv_call_service_text = (TextView) findViewById(R.id.tv_call_service_text);
        tv_call_service_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setViewParams(tv_call_service_text, 10, null, null, null);

        //用户评价
        RelativeLayout rl_evaluate_info = (RelativeLayout) findViewById(R.id.rl_evaluate_info);
        setViewParams(rl_evaluate_info, null, null, null, 170);
        TextView tv_evaluate_info_text = (TextView) findViewById(R.id.tv_evaluate_info_text);
        tv_evaluate_info_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
        setViewParams(tv_evaluate_info_text, 30, 30, null, null);
        RelativeLayout rl_grade = (RelativeLayout) findViewById(R.id.rl_grade);
        setViewParams(rl_grade, 10, 30, null, null);
        mRatingBar = (RatingBar) findViewById(R.id.ratingbar);
        // The bar starts at four stars and keeps them until the handler sets the real score. If no
        // evaluation comes back, four stars stay on screen.
        mRatingBar.initView(26, 24);
        mRatingBar.setClickable(true);
        mRatingBar.setStar(4.0f); // 星数
        setViewParams(mRatingBar, 30, null, 150, 25);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_grade.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
        setViewParams(tv_grade, 10, null, null, null);
        RelativeLayout rl_evaluate_content = (RelativeLayout) findViewById(R.id.rl_evaluate_content);
        setViewParams(rl_evaluate_content, 20, 10, 473, 68);
        tv_evaluate_content = (TextView) findViewById(R.id.tv_evaluate_content);
        tv_evaluate_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
        setViewParams(tv_evaluate_content, 20, null, null, null);

        // 报修详情
        RelativeLayout rl_repairs_detail = (RelativeLayout) findViewById(R.id.rl_repairs_detail);
        setViewParams(rl_repairs_detail, null, 30, 710, 350);
        RelativeLayout rl_repairs_type = (RelativeLayout) findViewById(R.id.rl_repairs_type);
        setViewParams(rl_repairs_type, null, 20, null, 60);
        TextView tv_repairs_type_text = (TextView) findViewById(R.id.tv_repairs_type_text);
        tv_repairs_type_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
        setViewParams(tv_repairs_type_text, 30, null, null, null);
        tv_repairs_type_content = (TextView) findViewById(R.id.tv_repairs_type_content);
        tv_repairs_type_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
        setViewParams(tv_repairs_type_content, 30, null, null, null);

        RelativeLayout rl_commit_dispose_desc = (RelativeLayout) findViewById(R.id.rl_commit_dispose_desc);
        setViewParams(rl_commit_dispose_desc, null, null, null, 60);
        TextView tv_commit_dispose_text = (TextView) findViewById(R.id.tv_commit_dispose_text);
        tv_commit_dispose_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
        setViewParams(tv_commit_dispose_text, 30, null, null, null);
        tv_commit_dispose_content = (TextView) findViewById(R.id.tv_commit_dispose_content);
        tv_commit_dispose_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
        setViewParams(tv_commit_dispose_content, 30, null, null, null);

        RelativeLayout rl_commit_dispose_photo = (RelativeLayout) findViewById(R.id.rl_commit_dispose_photo);
        setViewParams(rl_commit_dispose_photo, null, null, null, 170);
        TextView tv_commit_dispose_photo_text = (TextView) findViewById(R.id.tv_commit_dispose_photo_text);
        tv_commit_dispose_photo_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
        setViewParams(tv_commit_dispose_photo_text, 30, null, null, null);
        /**有无图片区别，同上**/
        tv_not_data_photo = (TextView) findViewById(R.id.tv_not_data_photo);
        tv_not_data_photo.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeMin);
        setViewParams(tv_not_data_photo, 30, null, null, null); // 加载无图片信息
        gv_aff_img = (GridView) findViewById(R.id.gv_aff_img);
        setViewParams(gv_aff_img, 20, 10, 370, null);
    }

    /**
     * Created anew on each createSharePop call; the previous window reference is simply replaced.
     */
    private InfoFollowPopupWindow menuWindow = null;

    /**
     * Builds the follow-up popup with a fixed title and opens it centered at the bottom of the
     * root rl_main view.
     */
    private void createSharePop() {
        // 实例化InfoFollowPopupWindow
        menuWindow = new InfoFollowPopupWindow(MyRepairsDetailFinishActivity.this, "订单跟踪", dw, dh, null);
        // 显示窗口
        menuWindow.showAtLocation(
                (View) findViewById(R.id.rl_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids that match no case do nothing.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.rl_type:
                createSharePop();
                break;

            case R.id.rl_button:
                // Opens the timeline screen, passing the id this screen received under the same
                // REPAIR_ID key.
                Intent intent = new Intent(MyRepairsDetailFinishActivity.this, TaskTimeLineActivity.class);
                intent.putExtra(REPAIR_ID, repairId);
                startActivity(intent);
                break;

            case R.id.rl_ei_phone:
                try {
                    // A number is dialled only after a successful load that included a non-blank
                    // worker phone number. A click before the response arrives, or with no number,
                    // shows the toast instead.
                    if (repairsInfoDetailJson != null && !StringUtils.isBlank(repairsInfoDetailJson.getDealuser_phone())) {
                        UiUtil.call(MyRepairsDetailFinishActivity.this, repairsInfoDetailJson.getDealuser_phone());
                    } else {
                        Toast.makeText(getApplicationContext(), "维修人员号码不正确", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                break;

            case R.id.rl_call_service:
                try {
                    // Dials the fixed number written here rather than one taken from the loaded
                    // details, so it works even before any response arrives.
                    UiUtil.call(MyRepairsDetailFinishActivity.this, "4000000000");
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
                break;
            default:
                break;
        }
    }
}
