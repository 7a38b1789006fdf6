/*
 * Screen for entering a new delivery address, or editing one passed in the intent, and sending it
 * to the server. onCreate fills the form, either from the passed address or from the stored user
 * profile with a fixed default region, and then starts loading the region lists. Each region reply
 * arrives in the handler, fills one of three lists and requests the next level for that list's
 * first entry. A popup with three wheels lets the user pick a region: turning a wheel requests its
 * child level, and confirming copies the picks into the str_*1 fields. The send button checks the
 * fields and posts an add or update request, and a successful reply closes the screen.
 */
package com.garritia.smartwyuser.shop.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.LogUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.db.dao.UserInfoDAO;
import com.garritia.smartwylib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.smartwylib.pojo.json.UserInfoJson;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.adapter.MyWheelAdapter;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.bean.DiQuBean;
import com.garritia.smartwyuser.shop.bean.DiQuInfo;
import com.garritia.smartwyuser.shop.bean.UserAddeessInfo;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;
import com.garritia.smartwyuser.shop.utils.StringUtils;
import com.garritia.smartwylib.view.wheel.OnWheelChangedListener;
import com.garritia.smartwylib.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from the ContentView annotation, and the ViewInject fields are bound by
 * x.view().inject in onCreate, so none of these views can be used before that call.
 */
@ContentView(R.layout.activity_tian_jia_xin_di_zhi)
public class TianJiaXinDiZhiActivity extends KLBaseActivity {


    private static Logger logger = LoggerFactory.getLogger(TianJiaXinDiZhiActivity.class);
    @ViewInject(R.id.back)
    ImageView back;

    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.edt_shouhuoren)
    EditText edt_shouhuoren;
    @ViewInject(R.id.edt_dianhua)
    EditText edt_dianhua;
    @ViewInject(R.id.diqu)
    TextView diqu;
    @ViewInject(R.id.edt_address)
    EditText edt_address;
    @ViewInject(R.id.sw)
    CheckBox sw;
    @ViewInject(R.id.send)
    TextView send;

    /**
     * Request tags passed with each HTTP call and compared with msg.arg1 in the handler to tell
     * the replies apart: SEND is for add or update, and DQ1 to DQ3 are for the three region
     * levels.
     */
    private static final int SEND = 3;
    private final static int DQ1 = 4;
    private final static int DQ2 = 5;
    private final static int DQ3 = 6;

    /**
     * Items of the three region levels. Each list is cleared and refilled in place when its reply
     * arrives, and the wheel adapters are rebuilt over the same list objects.
     */
    List<DiQuInfo> list_diqu1;
    List<DiQuInfo> list_diqu2;
    List<DiQuInfo> list_diqu3;
    /**
     * These wheels live in the popup layout and stay null until a PopupWindows is built, which is
     * why the handler checks them before setting adapters.
     */
    WheelView wheel_sheng;
    WheelView wheel_shi;
    WheelView wheel_qu;
    /**
     * adapter backs the first-level wheel, adapter1 the second and adapter2 the third. The handler
     * builds them, and the popup attaches them when it opens.
     */
    MyWheelAdapter adapter;
    MyWheelAdapter adapter1;
    MyWheelAdapter adapter2;
    @ViewInject(R.id.ly_xuanzhe)
    RelativeLayout ly_xuanzhe;

    Context context;
    UserAddeessInfo info;
    String ISDEFAULT = "0";//是否默认地址0为不默认；1为默认地址
    boolean ismoren = false;
    private UserInfoDAO userInfoDAO = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the annotated views, which initView and the lines below then use, so it must come
        // first.
        x.view().inject(this);
        context = this;
        userInfoDAO = new UserInfoDAOImpl(this);
        initView();
        initStutasBar();
        // Any value that checkNull rejects is replaced by "0", so the flag sent on save is always
        // a string.
        ISDEFAULT = getIntent().getStringExtra("moren");
        if (!StringUtils.checkNull(ISDEFAULT)) ISDEFAULT = "0";
        // A passed address puts the screen in edit mode: the fields are prefilled, the button and
        // title change, and send later calls UpdateUserAddress with its ADDRESS_ID.
        info = getIntent().getParcelableExtra("info");
        if (info != null) {
            edt_address.setText(info.getADDRESS());
            edt_dianhua.setText(info.getCONSIGNEETEL());
            edt_shouhuoren.setText(info.getCONSIGNEE());
            send.setText("确定修改");
            title.setText("修改地址");
            str_sheng.setAREA_ID(info.getPROVINCE());
            str_sheng.setAREANAME(info.getPROVINCENAME());
            str_shi.setAREA_ID(info.getCITY());
            str_shi.setAREANAME(info.getCITYNAME());
            str_qu.setAREA_ID(info.getDISTRICT());
            str_qu.setAREANAME(info.getDISTRICTNAME());
            // The "1" fields hold the region shown in diqu and sent on save. The plain fields
            // follow the wheels and are copied over only on confirm. They share objects here, but
            // the wheel listener and the reply handler assign new list items rather than changing
            // these objects, so the shown region stays as set.
            str_sheng1 = str_sheng;
            str_shi1 = str_shi;
            str_qu1 = str_qu;
            diqu.setText(str_sheng.getAREANAME() + "  " + str_shi.getAREANAME() + "  " + str_qu.getAREANAME());
        } else {
            // New address: the detail field is prefilled with the first area entry's name followed
            // by its room name, and the contact fields with the stored phone and nickname.
            UserInfoJson userInfo = userInfoDAO.queryUserInfo();
            edt_address.setText(userInfo.getAreaInfoJsons().get(0).getArea_name() + userInfo.getAreaInfoJsons().get(0).getDisplay_room_name());
            edt_dianhua.setText(userInfo.getPhone());
            edt_shouhuoren.setText(userInfo.getNickname());
            // Fixed default region IDs and names, shown until the user confirms another pick.
            str_sheng.setAREA_ID("500000");
            str_sheng.setAREANAME("重庆");
            str_shi.setAREA_ID("500100");
            str_shi.setAREANAME("重庆市");
            str_qu.setAREA_ID("500105");
            str_qu.setAREANAME("江北区");
            str_sheng1 = str_sheng;
            str_shi1 = str_shi;
            str_qu1 = str_qu;
            diqu.setText(str_sheng1.getAREANAME() + "  " + str_shi1.getAREANAME() + "  " + str_qu1.getAREANAME());
        }
        // The lists are created before the first region request goes out, so the replies find them
        // ready.
        list_diqu1 = new ArrayList<>();
        list_diqu2 = new ArrayList<>();
        list_diqu3 = new ArrayList<>();
        send.setOnClickListener(clickListener);
        ly_xuanzhe.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
        sw.setOnCheckedChangeListener(changeListener);
        // Starts the chained load: level 1 under parent "100000". Its reply requests level 2 for
        // the first entry, and that reply requests level 3 the same way.
        getdiqu("100000", 1, DQ1);
    }

    /**
     * Scales each header and form row to the screen by passing design sizes to setViewParams, and
     * design font sizes through AdaptiveUtil.getFontSize with designWidth and dw. Text sizes are
     * set with COMPLEX_UNIT_PX, so the scaled values are treated as pixels.
     */
    private void initView() {

        RelativeLayout rl_head = (RelativeLayout) this.findViewById(R.id.rl_head);
        setViewParams(rl_head, null, null, null, 100);

        RelativeLayout rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
        setViewParams(rl_back, 10, null, 90, 90);
        // Tapping the whole back area closes the screen, alongside the back icon that
        // clickListener handles.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        setViewParams(back, null, null, 21, 40);
        setOnClickStyle(rl_back,back);

        TextView tv_title = (TextView) this.findViewById(R.id.title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,  AdaptiveUtil.getFontSize(32, designWidth, dw) );

        RelativeLayout rl_consignee = (RelativeLayout) this.findViewById(R.id.rl_consignee);
        setViewParams(rl_consignee, null, null, null, 100);

        TextView tv_consignee_text = (TextView) this.findViewById(R.id.tv_consignee_text);
        tv_consignee_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,  AdaptiveUtil.getFontSize(28, designWidth, dw) );
        setViewParams(tv_consignee_text, 20, null, null, null);

        edt_shouhuoren.setTextSize(TypedValue.COMPLEX_UNIT_PX,  AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(edt_shouhuoren, 10, null, null, null);

        RelativeLayout rl_phone = (RelativeLayout) this.findViewById(R.id.rl_phone);
        setViewParams(rl_phone, null, null, null, 100);

        TextView tv_phone_text = (TextView) this.findViewById(R.id.tv_phone_text);
        tv_phone_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,  AdaptiveUtil.getFontSize(28, designWidth, dw) );
        setViewParams(tv_phone_text, 20, null, null, null);

        edt_dianhua.setTextSize(TypedValue.COMPLEX_UNIT_PX,  AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(edt_dianhua, 10, null, null, null);

        setViewParams(ly_xuanzhe, null, null, null, 100);

        TextView tv_region_text = (TextView) this.findViewById(R.id.tv_region_text);
        tv_region_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,  AdaptiveUtil.getFontSize(28, designWidth, dw) );
        setViewParams(tv_region_text, 20, null, null, null);

        diqu.setTextSize(TypedValue.COMPLEX_UNIT_PX,  AdaptiveUtil.getFontSize(28, designWidth, dw));

        RelativeLayout rl_address = (RelativeLayout) this.findViewById(R.id.rl_address);
        setViewParams(rl_address, null, null, null, 300);

        edt_address.setTextSize(TypedValue.COMPLEX_UNIT_PX,  AdaptiveUtil.getFontSize(28, designWidth, dw));
        setViewParams(edt_address, null, null, 720, 240);

        RelativeLayout rl_default = (RelativeLayout) this.findViewById(R.id.rl_default);
        setViewParams(rl_default, null, 20, null, 100);

        TextView tv_default_text = (TextView) this.findViewById(R.id.tv_default_text);
        tv_default_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,  AdaptiveUtil.getFontSize(28, designWidth, dw) );
        setViewParams(tv_default_text, 20, null, null, null);

        setViewParams(sw, null, null, 125, 75);

        setViewParams(send, null, null, null, 110);
        send.setTextSize(TypedValue.COMPLEX_UNIT_PX,  AdaptiveUtil.getFontSize(30, designWidth, dw));
        setOnClickStyle(send,send, 0.8f);
    }

    /**
     * 为沉浸状态做适配
     */
    private void initStutasBar() {
        try {
            //如果展示沉浸状态栏
            if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
                RelativeLayout rl_stutas_bar = (RelativeLayout) this.findViewById(R.id.rl_stutas_bar);
                rl_stutas_bar.setVisibility(View.VISIBLE);

                //高度设为状态栏高度
                rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Keeps the working picks in step with the wheels, branching on wheel id, with newValue as the
     * index into the matching list. For example, turning the first wheel to index 2 requests level
     * 2 under list_diqu1.get(2)'s AREA_ID with tag DQ2 and stores that item in str_sheng. The
     * reply then resets the lower levels to their first entries. A third-level turn only stores
     * the item.
     */
    OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            switch (wheel.getId()) {
                case R.id.wheel_sheng:
                    getdiqu(list_diqu1.get(newValue).getAREA_ID(), 2, DQ2);
                    str_sheng = list_diqu1.get(newValue);
                    break;
                case R.id.wheel_shi:
                    getdiqu(list_diqu2.get(newValue).getAREA_ID(), 3, DQ3);
                    str_shi = list_diqu2.get(newValue);
                    break;
                case R.id.wheel_qu:
                    str_qu = list_diqu3.get(newValue);
                    break;
            }
        }
    };
    /**
     * Working picks that follow the wheels and the load chain. They are not shown or sent until
     * the popup's ok copies them.
     */
    DiQuInfo str_sheng = new DiQuInfo();
    DiQuInfo str_shi = new DiQuInfo();
    DiQuInfo str_qu = new DiQuInfo();
    /**
     * Confirmed region, shown in diqu and sent with the address. Only onCreate and the popup's ok
     * button assign these fields.
     */
    DiQuInfo str_sheng1 = new DiQuInfo();
    DiQuInfo str_shi1 = new DiQuInfo();
    DiQuInfo str_qu1 = new DiQuInfo();

    /**
     * num is the level (1 to 3), sent as a string, and fly is the tag the handler checks. The
     * result arrives later through handler, not as a return value.
     */
    private void getdiqu(String pid, int num, int fly) {
        HttpHelper.AreaList(handler, context, pid, num + "", fly);
    }

    /**
     * popupwindow
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(final Context mContext, View parent) {
            super(mContext);

            View view = View.inflate(mContext, R.layout.pop_diquxuanzhe,
                    null);


            this.setWidth(LayoutParams.FILL_PARENT);
            this.setHeight(LayoutParams.FILL_PARENT);

            // A background together with setFocusable and setOutsideTouchable lets the popup close
            // on an outside touch or the back key.
            this.setBackgroundDrawable(new BitmapDrawable());

            this.setFocusable(true);

            this.setOutsideTouchable(true);

            this.setContentView(view);

            // The popup is shown before the wheels are looked up and given adapters, and all of
            // this runs within the constructor.
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

            this.update();
            TextView tv = (TextView) view.findViewById(R.id.tv);
            TextView ok = (TextView) view.findViewById(R.id.ok);
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            wheel_sheng = (WheelView) view.findViewById(R.id.wheel_sheng);
            wheel_shi = (WheelView) view.findViewById(R.id.wheel_shi);
            wheel_qu = (WheelView) view.findViewById(R.id.wheel_qu);
            wheel_sheng.setViewAdapter(adapter);
            wheel_shi.setViewAdapter(adapter1);
            wheel_qu.setViewAdapter(adapter2);
            // All three wheels share one listener that tells them apart by view id.
            wheel_sheng.addChangingListener(changedListener);
            wheel_shi.addChangingListener(changedListener);
            wheel_qu.addChangingListener(changedListener);

            // cancel and tv both close the popup without copying the picks, so diqu and the saved
            // region keep their last confirmed values.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dismiss();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming copies the working picks into the confirmed fields and redraws
                    // the region text from them.
                    str_sheng1 = str_sheng;
                    str_shi1 = str_shi;
                    str_qu1 = str_qu;

                    diqu.setText(str_sheng1.getAREANAME() + "  " + str_shi1.getAREANAME() + "  " + str_qu1.getAREANAME());
                    LogUtil.log.i("----------->"+str_sheng1.getAREA_ID()+"-->"+str_shi1.getAREA_ID()+"-->"+str_qu1.getAREA_ID());
                    dismiss();
                }
            });
        }

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.ly_xuanzhe:
                    // Hides the keyboard first so it does not cover the popup, which opens at the
                    // bottom of ly_xuanzhe's window.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }

                    // The constructor shows the popup itself, so no reference needs to be kept.
                    new PopupWindows(context, ly_xuanzhe);
                    break;

                case R.id.send:

                    // The checks run in order: name, phone, detail address, then region. The first
                    // failure shows its own toast and nothing is sent. The phone must be non-empty
                    // and exactly 11 characters, so a 10-digit number fails. info then chooses
                    // between add and update, and both use the confirmed region IDs and the
                    // current ISDEFAULT.
                    if (StringUtils.checkNull(Edtext(edt_shouhuoren))) {
                        if (StringUtils.checkNull(Edtext(edt_dianhua)) && Edtext(edt_dianhua).length() == 11) {

                            if (StringUtils.checkNull(Edtext(edt_address))) {
                                if (str_sheng1!=null){

                                    if (info == null) {
                                        HttpHelper.AddUserAddress(handler, context, Edtext(edt_shouhuoren), Edtext(edt_dianhua), str_sheng1.getAREA_ID(), str_shi1.getAREA_ID(), str_qu1.getAREA_ID(), Edtext(edt_address), ISDEFAULT, SEND);
                                    } else {
                                        HttpHelper.UpdateUserAddress(handler, context, Edtext(edt_shouhuoren), Edtext(edt_dianhua), str_sheng1.getAREA_ID(), str_shi1.getAREA_ID(), str_qu1.getAREA_ID(), Edtext(edt_address), ISDEFAULT, info.getADDRESS_ID(), SEND);
                                    }

                                }else {
                                    Toast.makeText(context,"请选择地区",Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(context, "请输入详细地址", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "请输入收货人", Toast.LENGTH_SHORT).show();
                    }

                    break;

                case R.id.back:

                    finish();

                    break;

                default:

                    break;

            }

        }

    };
    /**
     * Turns the checkbox state into the "1" or "0" flag sent with the address.
     */
    CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                ISDEFAULT = "1";
            } else {
                ISDEFAULT = "0";
            }
        }
    };

    /**
     * Receives every server reply on the main thread. For what 1, obj holds the reply JSON and
     * arg1 the request tag. The SUCCESS key decides between handling the data and showing MSG as a
     * toast.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:

                    int requestType = msg.arg1;
                    String reslut = msg.obj.toString();
                    JSONObject object = JSON.parseObject(reslut);
                    boolean isture = object.getBoolean("SUCCESS");
                    String string = object.getString("MSG");

                    if (isture) {

                        // A successful add or update shows the server message and closes the
                        // screen.
                        if (requestType == SEND) {
                            showToast(string);
                            finish();
                        }

                        // First level: refill the list, take its first entry as the working pick,
                        // build the adapter that the next popup attaches, and request the second
                        // level for that entry.
                        if (requestType == DQ1) {
                            DiQuBean bean = JsonUtils.formJsonStr(reslut, DiQuBean.class);
                            list_diqu1.clear();
                            list_diqu1.addAll(bean.getOBJECT());
                            str_sheng = list_diqu1.get(0);
                            adapter = new MyWheelAdapter(context, list_diqu1);
                            getdiqu(list_diqu1.get(0).getAREA_ID(), 2, DQ2);
                        }

                        // Second level: if there are entries, pick the first and request its third
                        // level. If there are none, clear the third level and its wheel and reset
                        // both lower picks to empty entries, so no items from the previous parent
                        // remain.
                        if (requestType == DQ2) {
                            DiQuBean bean = JsonUtils.formJsonStr(reslut, DiQuBean.class);
                            list_diqu2.clear();
                            list_diqu2.addAll(bean.getOBJECT());

                            if (list_diqu2.size() > 0) {
                                str_shi = list_diqu2.get(0);
                                getdiqu(list_diqu2.get(0).getAREA_ID(), 3, DQ3);
                            } else {
                                str_shi = new DiQuInfo();
                                str_qu = new DiQuInfo();
                                list_diqu3.clear();
                                adapter2 = new MyWheelAdapter(context, list_diqu3);
                                if (wheel_qu != null) {
                                    wheel_qu.setViewAdapter(adapter2);
                                }
                            }

                            // The second-level adapter is rebuilt in both cases, and it is set on
                            // the wheel only once the popup has been opened.
                            adapter1 = new MyWheelAdapter(context, list_diqu2);
                            if (wheel_shi != null) {
                                wheel_shi.setViewAdapter(adapter1);
                            }

                        }

                        if (requestType == DQ3) {
                            DiQuBean bean = JsonUtils.formJsonStr(reslut, DiQuBean.class);
                            list_diqu3.clear();
                            list_diqu3.addAll(bean.getOBJECT());
                            // str_qu takes the first district, or an empty entry when the list is empty.
                            if (list_diqu3.size() > 0) {
                                str_qu = list_diqu3.get(0);
                            } else {
                                str_qu = new DiQuInfo();
                            }
                            // The third-level wheel gets a fresh adapter over the refilled list
                            // when it exists. Otherwise the next popup picks up adapter2.
                            adapter2 = new MyWheelAdapter(context, list_diqu3);
                            if (wheel_qu != null) {
                                wheel_qu.setViewAdapter(adapter2);
                            }
                        }

                    } else {
                        showToast(string);
                    }
                    break;

                // what 2 only shows a generic failure toast. Nothing is retried, so a region
                // request that fails here ends the load chain.
                case 2:
                    showToast("请求失败");
                    break;

                default:
                    break;
            }
        }
    };

}
