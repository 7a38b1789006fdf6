/*
 * Shows the detail page of one goods item inside a fragment, for either an ordinary item or a
 * group-buy item. loadData sends a detail request through HttpHelper with this fragment's handler,
 * and handleMessage parses the JSON reply into a bean that setshuju or setshuju_tuangou copies
 * into the views and a WebView. The group-buy path also starts a CountDownTimer that rewrites the
 * remaining-time text each second; when a not-yet-started sale reaches zero, it requests the
 * details again. Scroll position is reported through a YouCanCallback, and the detail flow also
 * reads and writes static fields of ShangPingXiangQingActivity.
 */
package com.garritia.smartwyuser.shop.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.activity.ShangPingXiangQingActivity;
import com.garritia.smartwyuser.shop.adapter.GalleryAdapter;
import com.garritia.smartwyuser.shop.bean.ShangPingXiangQingBean;
import com.garritia.smartwyuser.shop.bean.ShangPingXiangQingInfo;
import com.garritia.smartwyuser.shop.bean.TuangouShangPingXiangQingBean;
import com.garritia.smartwyuser.shop.bean.TuangouShangShangPingXiangQingInfo;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;
import com.garritia.smartwyuser.shop.utils.YouCanCallback;
import com.garritia.smartwyuser.shop.view.MyGallery;
import com.garritia.smartwyuser.shop.view.MyVerticalScrollview;

import java.text.DecimalFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XiangqingFragment extends BaseFragment {

    /**
     * Request codes handed to HttpHelper; the handler compares msg.arg1 against them to decide
     * which bean type to parse the reply into.
     */
    private static final int SJ = 1;
    private static final int SJ_TUANHOU = 2;
    private static Logger logger = LoggerFactory.getLogger(XiangqingFragment.class);
    /**
     * Must be set through setyoucancallback before the first scroll event, since onScroll calls it
     * with no null check.
     */
    YouCanCallback canCallback;
    View view;
    private Context context;
    private MyGallery mygallery;
    private TextView daojishi, chaoshi, name, miaoshu, dianpuname, shangpinxiangqing;
    private TextView yuanjia, yishou, zhehoujia;
    private RatingBar ratingBar;
    private RelativeLayout ly_toxq;
    private WebView web;
    private MyVerticalScrollview scroll;
    /**
     * True when the "weizi" argument equals "shangping"; onHiddenChanged uses it to choose between
     * scrolling to the top and scrolling to the detail section.
     */
    boolean isshangping = false;
    ShangPingXiangQingBean xiangQingBean;
    TuangouShangPingXiangQingBean tuangouShangPingXiangQingBean;
    /**
     * Filled from the "id" and "type" arguments in initView; a type of "3" routes loadData and the
     * timers to the group-buy request.
     */
    String ID = "";
    String type = "";
    /**
     * Reports true while the page sits above the detail section and is not yet at its bottom, and
     * false otherwise.
     */
    MyVerticalScrollview.OnScrollListener onScrollListener = new MyVerticalScrollview.OnScrollListener() {

        @Override
        public void onScroll(int scrolly) {
            Log.i("tag", scroll.getHeight() + "-scroll.getChildAt(0).getHeight();->" + scroll.getChildAt(0).getHeight());
            // The child height minus the viewport height is the largest scroll offset. For
            // example, with content 3000 px, viewport 1000 px and ly_toxq at 1500, scrolly 1200
            // gives true, 1600 gives false (past the section), and if ly_toxq were at 2500,
            // scrolly 2000 would still give false because the bottom has been reached.
            if (scrolly < ly_toxq.getTop() && scrolly < scroll.getChildAt(0).getHeight() - scroll.getHeight()) {
                canCallback.call(true);
            } else {
                canCallback.call(false);
            }
        }
    };

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that constructs
     * the fragment; every view update below relies on that.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sets the ended text first as the default, then replaces it with a start or end
                // countdown unless OK is "2". This reads tuangouShangPingXiangQingBean, so that
                // bean must already be parsed when this message arrives.
                case 101:
                    daojishi.setText("团购已结束");
                    if (!"2".equals(tuangouShangPingXiangQingBean.getOBJECT().getOK())) {
                        // SURPLUSTIME is in milliseconds and integer division truncates toward
                        // zero: "90061000" gives 90061 s, shown as 1天1时1分1秒, while "-500" gives 0
                        // and still counts as not negative.
                        long ju = Long.parseLong(tuangouShangPingXiangQingBean.getOBJECT().getSURPLUSTIME()) / 1000;
                        if (ju >= 0) {
                            if ("0".equals(tuangouShangPingXiangQingBean.getOBJECT().getOK()))
                                daojishi.setText("距团购结束：" + getdaojishishijian(ju));
                            else
                                daojishi.setText("距团购开始：" + getdaojishishijian(ju));
                        } else {
                            // A negative remainder means the shown phase is over, so the group
                            // details are fetched again with the SJ_TUANHOU code.
                            HttpHelper.GroupGoodsDetails(handler, context, ID, SJ_TUANHOU);
                        }
                    }
                    break;
                // A reply message carries the raw JSON in obj and the request code in arg1; the
                // top-level SUCCESS flag decides between filling the views and closing the page.
                case SJ:
                    String result = (String) msg.obj;
                    int requestType = msg.arg1;
                    Log.i("TT", result);
                    JSONObject object = JSON.parseObject(result);//最外面的大括号转化为JSONObject对象
                    boolean isture = object.getBoolean("SUCCESS");
                    if (isture) {
                        if (requestType == SJ) {
                            xiangQingBean = JsonUtils.fromJson(result, ShangPingXiangQingBean.class);
                            setshuju();
                        }
                        // These checks are independent, so an arg1 matching neither code parses
                        // the reply but updates nothing.
                        if (requestType == SJ_TUANHOU) {
                            tuangouShangPingXiangQingBean = JsonUtils.fromJson(result, TuangouShangPingXiangQingBean.class);
                            setshuju_tuangou();
                        }
                    } else {
                        // On a failed reply the server's MSG is shown as a toast and the host
                        // activity is closed; when the fragment is detached nothing is done.
                        String string = object.getString("MSG");
                        if (getActivity() != null) {
                            getActivity().finish();
                            showToast(getActivity(), string);
                        }
                    }
                    break;
                // A message with what 2 closes the host activity and shows a request-failed toast,
                // again only while the fragment is attached.
                case 2:
                    Log.i("TT", "请求失败");
                    if (getActivity() != null) {
                        getActivity().finish();
                        Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    boolean frist = true;
    /**
     * Kept so that onDestroyView can stop the group-buy timer; a timer left running would keep
     * writing into views that have been torn down.
     */
    private CountDownTimer countDownTimer;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated and dw set before initView() runs, since every font size
        // there is computed from dw.
        view = inflater.inflate(R.layout.fragment_xiangqing, container, false);
        context = getActivity();
        dw = AdaptiveUtil.getScreenWidthPixels(getActivity());
        dh = AdaptiveUtil.getScreenHeightPixels(getActivity());
        initView();
        // getArguments() is used with no null check, so the fragment must always be created with a
        // Bundle holding "weizi", "id" and "type".
        Bundle bundle = getArguments();
        Log.i("tag", "" + ly_toxq.getTop() + "-------------->" + bundle.getString("weizi") + "" + shangpinxiangqing.getTop());
        isshangping = "shangping".equals(bundle.getString("weizi"));
        ID = bundle.getString("id");
        type = bundle.getString("type");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Integer division happens before the multiplication: a width of 1080 gives 1080/75 = 14,
        // so the gallery is 980 px tall rather than 1008.
        lp.height = 70 * (MyApplication.wid / 75);
        mygallery.setLayoutParams(lp);

        scroll.setOnScrollListener(onScrollListener);
        return view;
    }

    @Override
    public void loadData() {
        // Only the exact string "3" selects the group-buy request; any other value, including a
        // missing type, requests ordinary goods details.
        if ("3".equals(type))
            HttpHelper.GroupGoodsDetails(handler, context, ID, SJ_TUANHOU);
        else
            HttpHelper.GoodsDetails(handler, context, ID, SJ);
    }

    /**
     * Binds every view and sizes it. Font sizes come from AdaptiveUtil.getFontSize with
     * designWidth and the screen width dw, and are applied as raw pixels (COMPLEX_UNIT_PX).
     */
    private void initView() {
        scroll = (MyVerticalScrollview) view.findViewById(R.id.scroll);

        // 图片
        RelativeLayout rl_top_img = (RelativeLayout) view.findViewById(R.id.rl_top_img);
        setViewParams(rl_top_img, null, null, null, 700);
        mygallery = (MyGallery) view.findViewById(R.id.mygallery);

        // 第一条横线信息
        int wid = 710;
        daojishi = (TextView) view.findViewById(R.id.daojishi);
        daojishi.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(24, designWidth, dw));

        RelativeLayout rl_info_one = (RelativeLayout) view.findViewById(R.id.rl_info_one);
        setViewParams(rl_info_one, null, 10, wid, 60);

        chaoshi = (TextView) view.findViewById(R.id.chaoshi);
        chaoshi.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(22, designWidth, dw));
        setViewParams(chaoshi, null, null, 116, 38);

        name = (TextView) view.findViewById(R.id.name);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
        setViewParams(name, 8, null, null, null);

        // 描述
        RelativeLayout rl_desc = (RelativeLayout) view.findViewById(R.id.rl_desc);
        setViewParams(rl_desc, null, null, wid, 70);
        miaoshu = (TextView) view.findViewById(R.id.miaoshu);
        miaoshu.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));

        //价格和销量
        RelativeLayout rl_price_now = (RelativeLayout) view.findViewById(R.id.rl_price_now);
        setViewParams(rl_price_now, null, null, wid, 60);

        zhehoujia = (TextView) view.findViewById(R.id.zhehoujia);
        zhehoujia.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(40, designWidth, dw));

        yuanjia = (TextView) view.findViewById(R.id.yuanjia);
        yuanjia.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(24, designWidth, dw));
        setViewParams(yuanjia, 10, 16, null, null);

        yishou = (TextView) view.findViewById(R.id.yishou);
        yishou.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
        setViewParams(yishou, null, 5, null, null);

        //商户名，logo
        RelativeLayout rl_shop_name = (RelativeLayout) view.findViewById(R.id.rl_shop_name);
        setViewParams(rl_shop_name, null, null, wid, 60);

        ImageView iv_shop_icon = (ImageView) view.findViewById(R.id.iv_shop_icon);
        setViewParams(iv_shop_icon, null, null, 32, 32);

        dianpuname = (TextView) view.findViewById(R.id.dianpuname);
        dianpuname.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
        setViewParams(dianpuname, 5, null, null, null);

        ImageView iv_line=(ImageView)view.findViewById(R.id.iv_line);
        setViewParams(iv_line,null,null,null,20);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);

        // 商品详情
        ly_toxq = (RelativeLayout) view.findViewById(R.id.ly_toxq);
        // ly_toxq's top edge is both the target of scrolltoxq and the threshold used in onScroll.
        setViewParams(ly_toxq, null, null, 730, 100);
        shangpinxiangqing = (TextView) view.findViewById(R.id.shangpinxiangqing);
        shangpinxiangqing.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
        TextView tv_line_left = (TextView) view.findViewById(R.id.tv_line_left);
        setViewParams(tv_line_left, null, null, 255, null);
        TextView tv_line_right = (TextView) view.findViewById(R.id.tv_line_right);
        setViewParams(tv_line_right, null, null, 255, null);

        web = (WebView) view.findViewById(R.id.web);
    }

    public void setyoucancallback(YouCanCallback canCallback) {
        this.canCallback = canCallback;
    }

    public void scrolltoxq() {
        // scroll is null only before initView; ly_toxq is bound in the same pass, so it is set
        // whenever scroll is.
        if (scroll != null)
            scroll.smoothScrollTo(0, ly_toxq.getTop());
    }

    public void scrolltosp() {
        if (scroll != null)
            scroll.smoothScrollTo(0, 0);
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Rereads "weizi" each time the fragment becomes visible, so the scroll position follows
     * whatever the arguments hold at that moment. It assumes the views are already bound.
     */
    public void onHiddenChanged(boolean hidd) {
        if (!hidd) {
            Bundle bundle = getArguments();
            Log.i("tag", "" + ly_toxq.getTop() + "-------------->" + bundle.getString("weizi") + "" + shangpinxiangqing.getTop());
            isshangping = "shangping".equals(bundle.getString("weizi"));
            if (isshangping)
                scrolltosp();
            else
                scrolltoxq();
        }
    }

    /**
     * Dials the store number from the ordinary-goods bean. Any exception ends in the dial-failed
     * toast, whether from a missing CALL_PHONE permission (ACTION_CALL throws SecurityException)
     * or from xiangQingBean never being filled on the group-buy path.
     */
    public void calltodainpu() {
        try {
            Intent intent_call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + xiangQingBean.getOBJECT().getTEL()));
            startActivity(intent_call);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "拨号失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds. For example, 90061 becomes
     * 1天1时1分1秒, and any negative input becomes all zeros.
     */
    private String getdaojishishijian(long cha) {
        String s = "";
        if (cha < 0)
            s = "0天0时0分0秒";
        else {
            // Total hours are cast to int before the day and hour split, so 90061 s gives 25 h,
            // which is 1 day and 1 hour.
            int day = (int) (cha / 60 / 60) / 24;
            int h = (int) (cha / 60 / 60) % 24;
            int m = (int) (cha / 60) % 60;
            int s1 = (int) (cha) % 60;
            s = day + "天" + h + "时" + m + "分" + s1 + "秒";
        }
        return s;
    }

    /**
     * Fills the page for an ordinary item from xiangQingBean, which must already be parsed. It
     * also stores the store id in a static field of ShangPingXiangQingActivity.
     */
    private void setshuju() {
        ShangPingXiangQingInfo info = xiangQingBean.getOBJECT();
        logger.debug("setshuju() - info:{}", info);

        ShangPingXiangQingActivity.shangdingID = info.getSTORE_ID();
        String lunbo = info.getALBUM();
        // ALBUM is a semicolon-separated list of images. split drops trailing empty pieces, so
        // "a.jpg;" yields one entry, and the page dots are then hidden.
        if (lunbo != null && lunbo.length() > 0) {
            String[] str = lunbo.split(";");
            if (str != null && str.length > 0) {
                GalleryAdapter galleryAdapter = new GalleryAdapter(context, str);
                mygallery.setAdapter(galleryAdapter);
                if (str.length == 1)
                    mygallery.setdotLayoutvisibility(false);
            }
        }
        // A GOODSTYPE other than 1, 2 or 3 leaves chaoshi's text unchanged; a non-numeric value
        // throws NumberFormatException.
        switch (Integer.parseInt(info.getGOODSTYPE())) {
            case 1:
                chaoshi.setText("社区超市");
                break;
            case 2:
                chaoshi.setText("社区餐饮");
                break;
            case 3:
                chaoshi.setText("社区团购");
                break;

        }
        String specification = info.getSPECIFICATIONS();
        // A blank specification is replaced with an empty string so that a null value is not
        // printed as "null" after the name.
        if (StringUtils.isBlank(specification))
            specification = "";
        name.setText(info.getGOODSNAME() + "  " + specification);
        miaoshu.setText(info.getDESCRIPTION());
        // The "0.00" pattern always shows two decimals: a PRICE of "12.5" displays as ¥12.50.
        DecimalFormat df = new DecimalFormat("0.00");
        zhehoujia.setText("¥" + df.format(Double.parseDouble(info.getPRICE())));
        yuanjia.setText("¥" + df.format(Double.parseDouble(info.getMARKETPRICE())));
        // The strike-through flag is OR-ed into the existing paint flags so that flags already set
        // are kept.
        yuanjia.getPaint().setFlags(yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        yishou.setText("已售   " + info.getSOLDCOUNT());
        dianpuname.setText(info.getSTORENAME());
        // SCORE must parse as a float, or NumberFormatException is thrown.
        ratingBar.setRating(Float.parseFloat(info.getSCORE()));

        String s = "<html> \n" +
                "                                         \"<head> \n" +
                "                                         \"<style type=\\\"text/css\\\"> \n" +
                "                                         \"body {font-size:15px;}\n" +
                "                                         \"</style> \n" +
                "                                         \"</head> \n" +
                "                                         \"<body>\n" +
                "                                         \"<script type='text/javascript'>\n" +
                "                                         \"window.onload = function(){\n" +
                "                                         \"var $img = document.getElementsByTagName('img');\n" +
                "                                         \"for(var p in  $img){\\n\"\n" +
                "                                         \" $img[p].style.width = '100%%';\n" +
                "                                         \"$img[p].style.height ='auto'\n" +
                "                                         \"}\n" +
                "                                         \"}\"\n" +
                "                                         \"</script>" +
                info.getDETAILDESC() +
                "\"\n" +
                "                                         \"</body>\"\n" +
                "                                         \"</html>\n";
        String s1="<HTML>"+info.getDETAILDESC()+"<HTML>";
        Log.i("tag", "------info.getDETAILDESC()------>"+info.getDETAILDESC());
        // Wraps DETAILDESC in a div.xq whose CSS centres paragraphs and stretches images to full
        // width. The viewport meta fixes the page to the device width at scale 1.
        String webData = "<!doctype html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "\t<meta charset=\"UTF-8\">\n" +
                "\t<meta name=\"viewport\">\n" +
                "      <meta name=\"format-detection\" content=\"telephone=no,email=no,date=no,address=no\">\n" +
                "      <meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no\">\n" +
                "\t<title>images</title>\n" +
                "</head>\n" +
                "<style>\n" +
                "\t.xq p{text-align: center;}\n" +
                "\t.xq img{width: 100%;}\n" +
                "</style>\n" +
                "<body>\n" +
                "      <div class=\"xq\">\n" + info.getDETAILDESC() + "\t</div>\n" +
                "</body>\n" +
                "</html>\n";
        Log.i("tag", ""+webData);
        // The HTML is passed as a string with about:blank as its base, so images in the detail
        // need absolute URLs.
        web.loadDataWithBaseURL("about:blank", webData, "text/html", "utf-8", null);

        // 获取WebView的配置信息类  WebSettings
        WebSettings settings = web.getSettings();

        // Single-column layout together with the wide viewport and overview mode fits the content
        // to the WebView width; JavaScript is enabled for scripts inside the detail HTML.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);//关键点
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);

        // 设置WebChromeClient类
        web.setWebChromeClient(new WebChromeClient());

    }

    @SuppressLint("ResourceAsColor")
    private void setshuju_tuangou() {
        TuangouShangShangPingXiangQingInfo info = tuangouShangPingXiangQingBean.getOBJECT();
        logger.debug("setshuju_tuangou() - info:{}", info);

        String lunbo = info.getALBUM();
        if (lunbo != null && lunbo.length() > 0) {
            String[] str = lunbo.split(";");
            if (str != null && str.length > 0) {
                GalleryAdapter galleryAdapter = new GalleryAdapter(context, str);
                mygallery.setAdapter(galleryAdapter);
                if (str.length == 1)
                    mygallery.setdotLayoutvisibility(false);
            }
        }
        switch (Integer.parseInt(info.getGOODSTYPE())) {
            case 1:
                chaoshi.setText("社区超市");
                break;
            case 2:
                chaoshi.setText("社区餐饮");
                break;
            case 3:
                chaoshi.setText("社区团购");
                break;

        }
        // The remaining-time text is made visible only on the group-buy path.
        daojishi.setVisibility(View.VISIBLE);
        name.setText(info.getGOODSNAME());
        miaoshu.setText(info.getDESCRIPTION());
        // "0.##" drops trailing zeros, unlike the ordinary path: "12.50" shows as ¥12.5 and
        // "12.00" shows as ¥12.
        DecimalFormat df = new DecimalFormat("0.##");
        zhehoujia.setText("¥" + df.format(Double.parseDouble(info.getPRICE())));
        yuanjia.setText("¥" + df.format(Double.parseDouble(info.getMARKETPRICE())));
        yuanjia.getPaint().setFlags(yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        yishou.setText("已有" + info.getSOLDCOUNT() + "人参团");
        dianpuname.setText(info.getSTORENAME());
        ratingBar.setRating(Float.parseFloat(info.getSCORE()));
        // 获取WebView的配置信息类  WebSettings
        WebSettings settings = web.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        String webData = "<!doctype html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "\t<meta charset=\"UTF-8\">\n" +
                "\t<meta name=\"viewport\">\n" +
                "      <meta name=\"format-detection\" content=\"telephone=no,email=no,date=no,address=no\">\n" +
                "      <meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no\">\n" +
                "\t<title>images</title>\n" +
                "</head>\n" +
                "<style>\n" +
                "\t.xq p{text-align: center;}\n" +
                "\t.xq img{width: 100%;}\n" +
                "</style>\n" +
                "<body>\n" +
                "      <div class=\"xq\">\n" + info.getDETAILDESC() + "\t</div>\n" +
                "</body>\n" +
                "</html>\n";
        Log.i("tag", ""+webData);
        web.loadDataWithBaseURL("about:blank", webData, "text/html", "utf-8", null);

        // Default text, which stays as it is when OK is "2".
        daojishi.setText("团购已结束");
        // The detail screen closed before this reply arrived, so its bottom bar is gone.
        if (ShangPingXiangQingActivity.rl_bottom_bug == null) {
            return;
        }
        // When OK is "2", the bottom bar is greyed and no timer is started.
        if ("2".equals(tuangouShangPingXiangQingBean.getOBJECT().getOK())) {
            ShangPingXiangQingActivity.rl_bottom_bug.setBackgroundColor(getResources().getColor(R.color.color_text_hui));
        } else {
            long l1 = Long.parseLong(tuangouShangPingXiangQingBean.getOBJECT().getSURPLUSTIME()) / 1000;
            // When OK is "0", the bottom bar is made clickable and a timer counts down SURPLUSTIME
            // to the end of the sale.
            if ("0".equals(tuangouShangPingXiangQingBean.getOBJECT().getOK())) {
                ShangPingXiangQingActivity.rl_bottom_bug.setClickable(true);
                ShangPingXiangQingActivity.rl_bottom_bug.setEnabled(true);
                // The timer runs for SURPLUSTIME milliseconds with one-second ticks; each tick
                // gets the remaining milliseconds, and they are truncated to whole seconds for
                // display.
                countDownTimer = new CountDownTimer(Long.parseLong(info.getSURPLUSTIME()), 1000) {
                    @Override
                    public void onTick(long l) {
                        daojishi.setText("距团购结束：" + getdaojishishijian(l / 1000));
                    }

                    @Override
                    public void onFinish() {
                        daojishi.setText("团购已结束");
                        cancel();
                    }
                }.start();
            } else {
                // For any other OK value, the bar is greyed and the timer counts down to the start
                // of the sale.
                ShangPingXiangQingActivity.rl_bottom_bug.setBackgroundColor(getResources().getColor(R.color.color_text_hui));
                countDownTimer = new CountDownTimer(Long.parseLong(info.getSURPLUSTIME()), 1000) {
                    @Override
                    public void onTick(long l) {
                        daojishi.setText("距团购开始：" + getdaojishishijian(l / 1000));
                    }

                    @Override
                    public void onFinish() {
                        // When the start is reached, the group details are requested again with
                        // SJ_TUANHOU so the page can show the new state of the sale.
                        HttpHelper.GroupGoodsDetails(handler, context, ID, SJ_TUANHOU);
                        daojishi.setText("团购已开始");
                        cancel();
                    }
                }.start();
            }
        }
    }
}
