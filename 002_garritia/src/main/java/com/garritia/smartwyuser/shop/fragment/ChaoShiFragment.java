/*
 * Builds the shop home screen: a list of recommended goods loaded 20 at a time, with a header
 * holding a banner gallery and swipeable pages of second-level categories, four per page. Each
 * request goes through HttpHelper with this fragment's handler and a request code (LB, LB_MORE,
 * BANNER or ER), and handler sorts the response by that code into the matching list and view.
 * Paging runs on the shared num and canflash fields: pull-to-refresh resets them and the scroll
 * listener reads them. initView must run before loadData, because loadData reads view and context.
 */
package com.garritia.smartwyuser.shop.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.activity.H5Activity;
import com.garritia.smartwyuser.shop.activity.QuanBuFeiLeiActivity;
import com.garritia.smartwyuser.shop.activity.SearchActivity;
import com.garritia.smartwyuser.shop.activity.ShangPingXiangQingActivity;
import com.garritia.smartwyuser.shop.adapter.Adapter_Grd_erjileimu;
import com.garritia.smartwyuser.shop.adapter.GalleryAdapter;
import com.garritia.smartwyuser.shop.adapter.TuiJianAdapter;
import com.garritia.smartwyuser.shop.bean.BannerBean;
import com.garritia.smartwyuser.shop.bean.BannerInfo;
import com.garritia.smartwyuser.shop.bean.ErJiLeiMuBean;
import com.garritia.smartwyuser.shop.bean.ErJiLeiMuInfo;
import com.garritia.smartwyuser.shop.bean.TuiJianShangPingBean;
import com.garritia.smartwyuser.shop.bean.TuiJianShangPingInfo;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;
import com.garritia.smartwyuser.shop.view.MyGallery;
import com.garritia.smartwyuser.shop.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("ResourceAsColor")
public class ChaoShiFragment extends BaseFragment {

    private static Logger logger = LoggerFactory.getLogger(ChaoShiFragment.class);

    private ListView ListView_Id;
    View view;
    Context context;
    TuiJianAdapter adapter_tuijian;
    List<TuiJianShangPingInfo> list;
    /**
     * Request codes passed to HttpHelper and read back from msg.arg1 in handler: LB for the first
     * goods page, LB_MORE for later pages, BANNER for the gallery and ER for the category pages.
     */
    private static final int LB = 1;
    private static final int BANNER = 2;
    private static final int ER = 3;
    private static final int LB_MORE = 4;

    private MyGridView grd;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Page number of the next goods request; it starts at 1 and only goes up after a full page of
     * 20 arrives.
     */
    int num = 1;
    /**
     * Set to "1" by mHandler once a first goods page has been shown; nothing else in this class
     * reads it.
     */
    private String key = "0";
    int sum = 0;

    private boolean canflash = false;
    View headview;
    MyGallery myGallery;
    /**
     * Filled in place on each BANNER response, so the gallery adapter and the banner click
     * listener share one list.
     */
    List<BannerInfo> list_banner;
    ViewPager page;
    RadioGroup group;
    List<ErJiLeiMuInfo> list_erji;
    /**
     * One inflated page view per group of four categories; instantiateItem and destroyItem both
     * index into it by pager position.
     */
    List<View> viewList;
    int width;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        // view is kept in a field because init looks up the list and refresh layout in it later.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        context = getActivity();
        list_banner = new ArrayList<BannerInfo>();
        return view;
    }

    @Override
    public void loadData() {
        // init builds headview and looks up ListView_Id, so it has to run before the header is
        // added.
        init();
        // The header is added before setAdapter. Older Android versions need that order, and it is
        // also why goods positions in the list are shifted by one.
        ListView_Id.addHeaderView(headview);
        list = new ArrayList<TuiJianShangPingInfo>();
        // list is passed in and later changed in place, so the adapter only needs
        // notifyDataSetChanged.
        adapter_tuijian = new TuiJianAdapter(context, list, dw, dh);
        ListView_Id.setAdapter(adapter_tuijian);
        // The goods, banner and category requests are all sent at once; their responses can come
        // back in any order because handler handles each code on its own.
        getshuju();
        ListView_Id.setOnItemClickListener(itemClickListener);
        getbanner();
        geterjileimu();
    }

    private void getbanner() {
        HttpHelper.BannerList(handler, context, "2", BANNER, true);
    }

    private void geterjileimu() {
        HttpHelper.SecondClassList(handler, context, "1", ER);
    }

    private void getshuju() {
        // Requests page num with a page size of "20", and chooses the code from num: page 1 is LB,
        // which replaces the list, and any later page is LB_MORE, which appends.
        HttpHelper.RecommendGoodsList(handler, context, "1", num + "", "20", num == 1 ? LB : LB_MORE);
    }

    public void init() {
        // The header is inflated without a parent; every setViewParams call below sizes one header
        // part by fixed design values.
        headview = LayoutInflater.from(context).inflate(R.layout.headview_chaoshipage, null);

        myGallery = (MyGallery) headview.findViewById(R.id.myGallery);
        setViewParams(myGallery, null, null, null, 340);

        page = (ViewPager) headview.findViewById(R.id.page);
        page.setOnPageChangeListener(pageChangeListener);
        setViewParams(page, null, null, null, 160);

        RelativeLayout rl_type = (RelativeLayout) headview.findViewById(R.id.rl_type);
        setViewParams(rl_type, null, null, null, 200);

        grd = (MyGridView) headview.findViewById(R.id.grd);
        setViewParams(grd, null, null, null, 160);

        group = (RadioGroup) headview.findViewById(R.id.group);
        group.setOnCheckedChangeListener(checkedChangeListener);
        setViewParams(group, null, null, null, 40);

        TextView tv_line = (TextView) headview.findViewById(R.id.tv_line);
        setViewParams(tv_line, null, null, null, 10);

        RelativeLayout rl_list_head = (RelativeLayout) headview.findViewById(R.id.rl_list_head);
        setViewParams(rl_list_head, null, null, 730, 100);

        TextView tuijian = (TextView) headview.findViewById(R.id.tuijian);
        // The 32 font size is scaled by AdaptiveUtil from designWidth to dw before it is applied
        // in raw pixels.
        tuijian.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(32,designWidth,dw));
        setViewParams(tuijian, 5, null, 186, 38);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        ListView_Id = (ListView) view.findViewById(R.id.ListView_Id);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressBackgroundColor(R.color.white);
        swipeRefreshLayout.setProgressViewEndTarget(true, 200);
        // A refresh reloads only the goods. It restarts at page 1 and turns off scroll loading
        // until that response decides whether more pages exist. Banners and categories are not
        // reloaded.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                num = 1;
                canflash = false;
                getshuju();
            }
        });

        myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The gallery position is reduced modulo the banner count. For example, with 3
                // banners a click at position 7 maps to banner 1. The click is reported under code
                // 100, which no branch in handler matches.
                HttpHelper.AddBannerClick(handler, context, list_banner.get(i % list_banner.size()).getAD_ID(), 100);

                Intent intent = null;
                // JUMPTYPE picks the screen to open: 2 opens the web page with JUMPVALUE, 10 to 12
                // open goods details for JUMPVALUE with type 1, "2" or "3", and 20 to 22 open the
                // category screen at tab 0 to 2.
                switch (list_banner.get(i % list_banner.size()).getJUMPTYPE()) {
                    case 2:
                        intent = new Intent(context, H5Activity.class);
                        intent.putExtra("name",list_banner.get(i % list_banner.size()).getJUMPVALUE());
                        break;
                    case 10:
                        intent = new Intent(context, ShangPingXiangQingActivity.class);
                        intent.putExtra("id", list_banner.get(i % list_banner.size()).getJUMPVALUE());
                        intent.putExtra("type", 1);
                        break;
                    case 11:
                        intent = new Intent(context, ShangPingXiangQingActivity.class);
                        intent.putExtra("id", list_banner.get(i % list_banner.size()).getJUMPVALUE());
                        intent.putExtra("type", "2");
                        break;
                    case 12:
                        intent = new Intent(context, ShangPingXiangQingActivity.class);
                        intent.putExtra("id", list_banner.get(i % list_banner.size()).getJUMPVALUE());
                        intent.putExtra("type", "3");
                        break;
                    case 20:
                        intent = new Intent(context, QuanBuFeiLeiActivity.class);
                        intent.putExtra("position", 0);
                        break;
                    case 21:
                        intent = new Intent(context, QuanBuFeiLeiActivity.class);
                        intent.putExtra("position", 1);
                        break;
                    case 22:
                        intent = new Intent(context, QuanBuFeiLeiActivity.class);
                        intent.putExtra("position", 2);
                        break;
                }
                // Any other JUMPTYPE leaves intent null, so the click is only reported and no
                // screen opens.
                if(intent!=null) startActivity(intent);
            }
        });

        ListView_Id.setOnScrollListener(scrollListener);
    }


    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        // The list counts as at its end when the first visible position plus the visible count
        // equals the total. The nonzero check keeps an empty list from matching, since 0 + 0
        // equals 0.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Load the next page once the end of the list is reached
            if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount != 0) {
                if (canflash) {
                    // Cleared before the request so repeated onScroll calls at the bottom don't
                    // send the same page twice. Only a successful LB response sets it back to
                    // true (LB or LB_MORE), so after a failed or unsuccessful response loading stays off until the
                    // next refresh.
                    canflash = false;
                    getshuju();
                }
            }
        }
    };

    /**
     * Runs when a first-page goods response has been applied: it stops the refresh spinner and
     * records that with key.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    key = "1";
                    swipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    /**
     * Opens goods details for the tapped recommended item, passing its id and its goods type as a
     * string.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int item, long id) {

            // Position 0 is the header view, so it is skipped; position 3, for example, is
            // list.get(2).
            if (item != 0) {
                Intent intent = new Intent(context, ShangPingXiangQingActivity.class);
                TuiJianShangPingInfo tuiJianShangPingInfo = list.get(item - 1);
                logger.debug("onItemClick() - tuiJianShangPingInfo:{}", tuiJianShangPingInfo);
                intent.putExtra("id", list.get(item - 1).getGOODS_ID());
                intent.putExtra("type", list.get(item - 1).getGOODSTYPE() + "");
                startActivity(intent);
            }
        }
    };

    /**
     * Each radio button's tag is its page index, so checking a button moves the pager to that
     * page.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkid) {
            RadioButton rb = (RadioButton) group.findViewById(checkid);
            if (rb != null) {
                page.setCurrentItem(Integer.parseInt(rb.getTag() + ""));
            }
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        // The reverse link: when the user swipes to page i, the radio button tagged i is checked.
        // Its listener then asks for the page that is already current.
        @Override
        public void onPageSelected(int i) {
            ((RadioButton) group.findViewWithTag(i)).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Responses arrive as what 1, which carries a reply with a SUCCESS flag, or what 2, where the
     * request failed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // For a response message, arg1 carries the request code (LB, LB_MORE, BANNER or ER)
                    // that was passed to HttpHelper, and obj carries the raw JSON text.
                    String result = (String) msg.obj;
                    int requestType = msg.arg1;
                    Log.i("TT", requestType + "------>" + result);

                    //成功失败的状态
                    JSONObject object = JSON.parseObject(result);
                    boolean isture = object.getBoolean("SUCCESS");
                    if (isture) {
                        // An LB_MORE reply is applied only while num is above 1. A more-page reply
                        // that arrives after a refresh has reset num to 1 is dropped, so it can't
                        // append to the new first page.
                        if (requestType == LB || (requestType == LB_MORE && num > 1)) {
                            TuiJianShangPingBean shangPingBean = JsonUtils.fromJson(result, TuiJianShangPingBean.class);
                            // A first page replaces the list and stops the refresh spinner through
                            // mHandler.
                            if (requestType == LB) {
                                list.clear();
                                mHandler.sendEmptyMessage(1);
                            }
                            list.addAll(shangPingBean.getOBJECT());
                            adapter_tuijian.notifyDataSetChanged();
                            // A page with fewer than 20 goods is taken as the last one. With a
                            // full page, num moves ahead. For example, page 1 returns 20, so num
                            // becomes 2 and scrolling may load page 2; if page 2 returns 7,
                            // loading stops.
                            if (shangPingBean.getOBJECT().size() < 20) {
                                canflash = false;
                            } else {
                                canflash = true;
                                num++;
                            }
                        }
                        if (requestType == ER) {
                            parseER(result);
                        }
                        if (requestType == BANNER) {
                            BannerBean bean = JsonUtils.formJsonStr(result, BannerBean.class);
                            list_banner.clear();
                            list_banner.addAll(bean.getOBJECT());
                            GalleryAdapter adapter = new GalleryAdapter(context, list_banner);
                            myGallery.setAdapter(adapter);
                            // A single banner has nothing to page through, so the gallery's dot
                            // row is hidden.
                            if (list_banner.size() == 1) myGallery.setdotLayoutvisibility(false);
                        }
                    } else {
                        // An unsuccessful reply shows the server's MSG text and ends any refresh
                        // in progress.
                        String string = object.getString("MSG");
                        swipeRefreshLayout.setRefreshing(false);
                        showToast(context, string);
                    }
                    break;
                // A failed request also ends the refresh and shows a fixed message; canflash is
                // not touched here.
                case 2:
                    Log.i("TT", "请求失败");
                    swipeRefreshLayout.setRefreshing(false);
                    showToast(context, "请求失败");
                    break;
            }
        }
    };

    /**
     * Turns the category reply into one pager page per four categories. It adds a matching radio
     * button for each page and installs an adapter that fills each page's grid when the pager
     * builds it.
     */
    private void parseER(String result) {
        try {
            ErJiLeiMuBean leiMuBean = JsonUtils.formJsonStr(result, ErJiLeiMuBean.class);
            list_erji = new ArrayList<ErJiLeiMuInfo>();
            list_erji.addAll(leiMuBean.getOBJECT());
            viewList = new ArrayList<View>();
            // The page count minus one, by integer division: 9 categories give (9 - 1) / 4 = 2, so
            // three pages; 0 categories give (-1) / 4 = 0, so one empty page.
            int len = (list_erji.size() - 1) / 4;
            logger.debug("parseER() - len:{}",len);
            for (int i = 0; i <= len; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.fragment_pager, null);

                RadioButton radioButton = new RadioButton(context);
                radioButton.setButtonDrawable(R.drawable.chk_canyinerji);
                radioButton.setPadding(5, 5, 5, 5);
                // The tag is the page index as an Integer; onPageSelected finds the button by that
                // tag and onCheckedChanged parses it back.
                radioButton.setTag(i);
                group.addView(radioButton);
                // Checking the first button fires checkedChangeListener, which moves the pager to
                // page 0.
                if (i == 0)
                    radioButton.setChecked(true);

                viewList.add(view);
            }

            // The radio group is shown only when there are at least two pages to switch between.
            if (len > 0) {
                group.setVisibility(View.VISIBLE);
            } else {
                group.setVisibility(View.GONE);
            }
        } catch (Exception e1) {
            logger.error(e1.getMessage(), e1);
        }

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // The same formula as len + 1, so the pager has as many pages as there are radio
                // buttons made above.
                return (list_erji.size() - 1) / 4 + 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // It removes the prebuilt view for that position, the same view instantiateItem
                // added, so the view can be added again when the page comes back.
                container.removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {

                // Pages reuse the views in viewList rather than inflating new ones; only the
                // grid's adapter and listener are set again.
                View view = viewList.get(position);
                try {


                    GridView grd = (GridView) view.findViewById(R.id.grd);
                    List<ErJiLeiMuInfo> items = new ArrayList<ErJiLeiMuInfo>();
                    // A page gets four items when more follow it; otherwise it gets the rest. With
                    // 9 categories, page 1 takes items 4 to 8 and page 2 takes only item 8.
                    if (list_erji.size() > (position + 1) * 4) {
                        items = list_erji.subList(position * 4, (position + 1) * 4);
                    } else if (list_erji.size() > 0) {
                        Log.i("tag", list_erji.size() + "--------------L>" + position);
                        // This branch also covers a last page that is exactly full: with 8
                        // categories, page 1 takes subList(4, 8).
                        items = list_erji.subList(position * 4, list_erji.size());
                    }
                    // pageItems holds this page's items. The item click listener below reads it
                    // too.
                    final List<ErJiLeiMuInfo> pageItems = items;
                    // The grid adapter sizes its cells from dw and dh, the same screen values the
                    // goods adapter uses.
                    Adapter_Grd_erjileimu adapter = new Adapter_Grd_erjileimu(context, pageItems, dw, dh);
                    grd.setAdapter(adapter);

                    grd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(context, SearchActivity.class);
                            intent.putExtra("id2", pageItems.get(i).getCATEGORY_ID());
                            intent.putExtra("name", pageItems.get(i).getCATEGORYNAME());
                            intent.putExtra("oneyid", "oneyid");
                            startActivity(intent);
                        }
                    });

                    // The view is added to the pager container only after its grid is set up; if
                    // setup throws, the error is logged and the view is returned without being
                    // added.
                    container.addView(view);
                } catch (Exception e) {
                    logger.error(e.getMessage(),e);
                }

                return view;
            }
        };
        // Each ER reply sets a new adapter, which drops the pages the pager built from the
        // previous one.
        page.setAdapter(pagerAdapter);
    }

}
