/*
 * A shop page fragment whose list shows recommended goods, under a header holding a banner
 * gallery, a paged grid of second-level categories with dot indicators, and a title row. loadData
 * builds the header and then fires three HttpHelper requests. All replies come back through
 * handler, which tells them apart by msg.arg1 (LB, BANNER or ER) and fills list, list_banner or
 * the category pager. Paging of the recommended list is shared state: num holds the next page to
 * ask for and canflash gates whether reaching the list end may ask for it. Pull-to-refresh resets
 * both and starts again at page 1.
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
import android.view.MotionEvent;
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
import com.avos.avoscloud.LogUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.activity.H5Activity;
import com.garritia.smartwyuser.shop.activity.QuanBuFeiLeiActivity;
import com.garritia.smartwyuser.shop.activity.SearchActivity;
import com.garritia.smartwyuser.shop.activity.ShangPingXiangQingActivity;
import com.garritia.smartwyuser.shop.adapter.Adapter_Grd_erjileimu;
import com.garritia.smartwyuser.shop.adapter.GalleryAdapter;
import com.garritia.smartwyuser.shop.adapter.TuiJianCanyinAdapter;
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
public class CanYinFragment extends BaseFragment {
    /**
     * Request-type tags passed to HttpHelper and compared against msg.arg1 in handler to route
     * each reply; handler's msg.what 1 and 2 are separate success and failure codes.
     */
    private final static int LB = 1;
    private final static int BANNER = 2;
    private final static int ER = 3;
    private static Logger logger = LoggerFactory.getLogger(CanYinFragment.class);
    Context context;
    View view;
    private MyGridView grd;
    TuiJianCanyinAdapter adapter_tuijian;
    private ListView ListView_Id;
    private SwipeRefreshLayout swipeRefreshLayout;
    MyGallery myGallery;
    View headview;
    List<TuiJianShangPingInfo> list;
    List<BannerInfo> list_banner;
    List<ErJiLeiMuInfo> list_erji;
    /**
     * One slice of list_erji per pager page, stored at that page's index; entries stay null until
     * the page is first instantiated.
     */
    List<List<ErJiLeiMuInfo>> sublist = new ArrayList<>();
    ViewPager page;
    RadioGroup group;
    RadioButton rb_checked;
    List<View> viewList;
    /**
     * Next page number of recommended goods to request. It starts at 1 and moves up only after a
     * full page of 20 arrives.
     */
    int num = 1;
    private String key = "0";
    int sum = 0;

    int width;
    /**
     * True only when the last load returned a full page or failed, so the scroll listener may
     * fetch again; false while a request is in flight and once the data runs out.
     */
    private boolean canflash = false;
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Fires when the last row is on screen. The zero check skips the call made while the
            // list is still empty, and canflash is cleared before fetching so repeated scroll
            // callbacks send only one request.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (totalItemCount != 0) {
                    if (canflash) {
                        canflash = false;
                        getshuju();
                    }
                }
            }
        }
    };
    /**
     * Receives message 1 from handler after page 1 of recommended goods is loaded: it sets key to
     * "1" and stops the pull-to-refresh spinner.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    key = "1";
                    swipeRefreshLayout.setRefreshing(false);
                    break;

                default:
                    break;
            }
        }
    };
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Row 0 is the header view added in loadData, so it opens nothing, and list indexes
            // lag one behind: tapping row 3 opens list.get(2).
            if (position != 0) {
                Intent intent = new Intent(context, ShangPingXiangQingActivity.class);
                intent.putExtra("id", list.get(position - 1).getGOODS_ID());//商品ID
                intent.putExtra("type", list.get(position - 1).getGOODSTYPE() + "");
                startActivity(intent);
            }
        }
    };

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        context = getActivity();
        list_banner = new ArrayList<>();
        return view;
    }

    @Override
    public void loadData() {
        // init must run first because it inflates headview and finds ListView_Id. The header is
        // added before setAdapter, and list exists before the adapter is built, because handler
        // later appends into that same list and notifies the adapter.
        init();
        ListView_Id.addHeaderView(headview);
        list = new ArrayList<>();
        adapter_tuijian = new TuiJianCanyinAdapter(context, list, dw, dh);
        ListView_Id.setAdapter(adapter_tuijian);
        getshuju();
        ListView_Id.setOnItemClickListener(itemClickListener);
        getbanner();
        geterjileimu();
    }

    //获取banner
    private void getbanner() {
        HttpHelper.BannerList(handler, context, "3", BANNER, true);
    }

    //菜品的二级分类
    private void geterjileimu() {
        HttpHelper.SecondClassList(handler, context, "2", ER);
    }

    //推荐商品
    private void getshuju() {
        // The page size "20" must match the size < 20 check in handler, which decides whether more
        // pages exist.
        HttpHelper.RecommendGoodsList(handler, context, "2", num + "", "20", LB);
    }


    /**
     * Inflates the list header, sizes its parts through setViewParams and wires the listeners for
     * gallery, pager, dots, refresh and scrolling; it also looks up ListView_Id and
     * swipeRefreshLayout from the root view, so initView must have run.
     */
    public void init() {
        // 初始化头部
        headview = LayoutInflater.from(context).inflate(R.layout.headview_chaoshipage, null);
        //自定义画廊
        myGallery = (MyGallery) headview.findViewById(R.id.myGallery);
        setViewParams(myGallery, null, null, null, 340);


        myGallery.setOnTouchListener(touchListener);

        page = (ViewPager) headview.findViewById(R.id.page);
        page.setOnPageChangeListener(pageChangeListener);

        page.setOnTouchListener(touchListener);


        setViewParams(page, null, null, null, 160);
        group = (RadioGroup) headview.findViewById(R.id.group);
        group.setOnCheckedChangeListener(checkedChangeListener);
        setViewParams(group, null, null, null, 40);


        RelativeLayout rl_type = (RelativeLayout) headview.findViewById(R.id.rl_type);
        setViewParams(rl_type, null, null, null, 200);

        grd = (MyGridView) headview.findViewById(R.id.grd);
        setViewParams(grd, null, null, null, 160);

        TextView tv_line = (TextView) headview.findViewById(R.id.tv_line);
        setViewParams(tv_line, null, null, null, 10);

        RelativeLayout rl_list_head = (RelativeLayout) headview.findViewById(R.id.rl_list_head);
        setViewParams(rl_list_head, null, null, 730, 100);
        TextView tuijian = (TextView) headview.findViewById(R.id.tuijian);
        tuijian.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
        setViewParams(tuijian, 5, null, 186, 38);


        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();

        ListView_Id = (ListView) view.findViewById(R.id.ListView_Id);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);                        //样式大小
        swipeRefreshLayout.setProgressBackgroundColor(R.color.white);    //背景色
        swipeRefreshLayout.setProgressViewEndTarget(true, 200);         //设置距离顶部的值
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新开启
                num = 1;
                canflash = false;
                getshuju();
            }
        });

        myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The gallery position is taken modulo the banner count to map it back into
                // list_banner, e.g. position 7 with 3 banners gives banner 1. The click is also
                // reported with tag 100, which none of handler's request-type checks match.
                HttpHelper.AddBannerClick(handler, context, list_banner.get(position % list_banner.size()).getAD_ID(), 100);
                Intent intent = null;
                // JUMPTYPE picks the target: 2 opens H5Activity with JUMPVALUE as "name"; 10, 11
                // and 12 open the goods detail for JUMPVALUE with type "1", "2" and "3"; 20 to 22
                // open QuanBuFeiLeiActivity at position 0 to 2. Any other value leaves intent null
                // and nothing is started.
                switch (list_banner.get(position % list_banner.size()).getJUMPTYPE()) {
                    case 2:
                        intent = new Intent(context, H5Activity.class);
                        intent.putExtra("name", list_banner.get(position % list_banner.size()).getJUMPVALUE());
                        break;

                    case 10:
                        intent = new Intent(context, ShangPingXiangQingActivity.class);
                        intent.putExtra("id", list_banner.get(position % list_banner.size()).getJUMPVALUE());
                        intent.putExtra("type", "1");
                        break;
                    case 11:
                        intent = new Intent(context, ShangPingXiangQingActivity.class);
                        intent.putExtra("id", list_banner.get(position % list_banner.size()).getJUMPVALUE());
                        intent.putExtra("type", "2");
                        break;

                    case 12:
                        intent = new Intent(context, ShangPingXiangQingActivity.class);
                        intent.putExtra("id", list_banner.get(position % list_banner.size()).getJUMPVALUE());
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
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        ListView_Id.setOnScrollListener(scrollListener);
    }


    /**
     * Handles every HttpHelper reply. what 1 carries the response JSON in msg.obj, where SUCCESS
     * decides between filling data and showing MSG; what 2 means the request itself failed.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    int requestType = msg.arg1;
                    Log.i("TT", requestType + "------>" + result);
                    JSONObject object = JSON.parseObject(result);
                    boolean isture = object.getBoolean("SUCCESS");
                    if (isture) {
                        if (requestType == LB) {
                            TuiJianShangPingBean shangPingBean = JsonUtils.fromJson(result, TuiJianShangPingBean.class);
                            // For page 1, which is the first load or a refresh, old rows are
                            // dropped before appending, and mHandler stops the spinner.
                            if (num == 1) {
                                list.clear();
                                mHandler.sendEmptyMessage(1);
                            }
                            list.addAll(shangPingBean.getOBJECT());
                            adapter_tuijian.notifyDataSetChanged();
                            // A short page means the end was reached, so further scrolling stays
                            // idle. A full page allows another load and moves num on, e.g. 20
                            // items on page 1 make the next request ask for page 2.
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
                            // With only one banner there is nothing to page through, so the
                            // gallery's dot row is hidden.
                            if (list_banner.size() == 1) {
                                myGallery.setdotLayoutvisibility(false);
                            }
                        }
                    } else {
                        // The server answered but reported failure: the spinner stops, and for the
                        // goods list canflash is set again so the next scroll to the end retries
                        // the same num.
                        String string = object.getString("MSG");
                        swipeRefreshLayout.setRefreshing(false);
                        if (requestType == LB) {
                            canflash = true;
                        }
                        showToast(context, string);
                    }
                    break;
                // Network failure follows the same recovery as a server-side failure, with a fixed
                // message instead of MSG.
                case 2:
                    Log.i("TT", "请求失败");
                    swipeRefreshLayout.setRefreshing(false);
                    if (msg.arg1 == LB) {
                        canflash = true;
                    }
                    showToast(context, "网络不给力");
            }
        }
    };

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Dots carry their page index as an Integer tag, so the page number finds its dot
            // directly. Checking it fires checkedChangeListener, which keeps rb_checked in step
            // with the pager.
            RadioButton rb = (RadioButton) group.findViewWithTag(i);
            rb.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkid) {
            // The checked dot's tag is its page index; it is read back as text and parsed to move
            // the pager. rb_checked is kept for touchListener, which advances from it.
            rb_checked = (RadioButton) group.findViewById(checkid);
            if (rb_checked != null) {
                page.setCurrentItem(Integer.parseInt("" + rb_checked.getTag()));
            }
        }
    };

    /**
     * Builds the category pager from the ER reply. It splits the categories into pages of four,
     * adds one dot per page and installs a PagerAdapter that fills each page's grid lazily. Any
     * parse or layout exception is logged and leaves the pager as it was.
     */
    private void parseER(String result) {
        try {
            // 解析
            ErJiLeiMuBean leiMuBean = JsonUtils.formJsonStr(result, ErJiLeiMuBean.class);
            list_erji = new ArrayList<>();
            list_erji.addAll(leiMuBean.getOBJECT());

            // 圆点初始化
            viewList = new ArrayList<>();
            // len is the index of the last page in groups of four, e.g. 9 categories give (9-1)/4
            // = 2, so pages 0, 1 and 2. An empty list gives -1/4 = 0 in Java integer division, so
            // still one page.
            int len = (list_erji.size() - 1) / 4;
            logger.debug("parseER() - len:{}", len);
            for (int i = 0; i <= len; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.fragment_pager, null);
                RadioButton radioButton = new RadioButton(context);
                radioButton.setButtonDrawable(R.drawable.chk_canyinerji);
                radioButton.setPadding(5, 5, 5, 5);
                radioButton.setTag(i);
                group.addView(radioButton);
                // Checking dot 0 after it joins the group goes through checkedChangeListener, so
                // rb_checked points at it before any swipe.
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                viewList.add(view);
            }
            // Dots are shown only when there are at least two pages.
            if (len > 0) {
                group.setVisibility(View.VISIBLE);
            } else {
                group.setVisibility(View.GONE);
            }

            // 适配器
            PagerAdapter pagerAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    // Must agree with the page count made above, because instantiateItem and
                    // destroyItem index viewList by page position.
                    return (list_erji.size() - 1) / 4 + 1;
                }

                @Override
                public boolean isViewFromObject(View view, Object o) {
                    return view == o;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // The page view stays in viewList, so instantiateItem can add the same view
                    // back later.
                    container.removeView(viewList.get(position));
                }

                @Override
                public Object instantiateItem(ViewGroup container, final int position) {
                    View view = viewList.get(position);
                    try {
                        final GridView grd = (GridView) view.findViewById(R.id.grd);
                        // Pads sublist with nulls so the set below has an index to write to, since
                        // pages may be instantiated out of order.
                        while (sublist.size() <= position) {
                            sublist.add(null);
                        }
                        // Each page takes items position*4 up to (position+1)*4, cut short at the
                        // list end, e.g. with 9 items page 2 gets only item 8. The slices are
                        // subList views backed by list_erji.
                        if (list_erji.size() > (position + 1) * 4) {
                            sublist.set(position, list_erji.subList(position * 4, (position + 1) * 4));
                        } else {
                            sublist.set(position, list_erji.subList(position * 4, list_erji.size()));
                        }
                        // sublist.get(position) expects this page's slice at index position, which
                        // is where it is stored whatever order pages are instantiated in.
                        Adapter_Grd_erjileimu adapter = new Adapter_Grd_erjileimu(context, sublist.get(position), dw, dh);
                        grd.setAdapter(adapter);
                        grd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                                Intent intent = new Intent(context, SearchActivity.class);
                                // position here is the page captured from instantiateItem and
                                // position2 is the cell within that page's four, so the pair
                                // selects the tapped category.
                                intent.putExtra("id2", sublist.get(position).get(position2).getCATEGORY_ID());
                                intent.putExtra("name", sublist.get(position).get(position2).getCATEGORYNAME());
                                intent.putExtra("oneyid", "oneyid");
                                startActivity(intent);
                            }
                        });
                        // The view is added to the container here and the same object is returned,
                        // which is what isViewFromObject compares.
                        container.addView(view);
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    return view;
                }
            };
            page.setAdapter(pagerAdapter);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Horizontal touch positions in pixels at finger down and finger up on the category pager; 0
     * means not yet recorded.
     */
    int x0 = 0, x1 = 0;

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the category pager is handled here. The gallery shares this listener, but its
            // events match no case and fall through.
            switch (v.getId()) {
                case R.id.page:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        x0 = (int) event.getX();
                        LogUtil.log.i("---------x0--------->" + x0);

                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // If no down position was recorded, the first move position is used as the
                        // start of the swipe instead.
                        if (x0 == 0) {
                            x0 = (int) event.getX();
                        }
                        LogUtil.log.i(x0 + "---------x0--------->" + event.getX());
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        x1 = (int) event.getX();

                        LogUtil.log.i(x0 + "---------x1--------->" + x1);

                        // A leftward swipe of more than 100 pixels advances one page, e.g. down at
                        // 400 and up at 250 gives 150. ViewPager clamps an index past the last
                        // page to the last page.
                        if (x0 - x1 > 100) {
                            LogUtil.log.i(x0 + "---------x1----2----->" + x1);
                            if (rb_checked == null) {

                                LogUtil.log.i(x0 + "---------x1----3----->" + x1);
                                // With no dot checked yet, the pager is taken to be on page 0, so
                                // the next page is 1.
                                page.setCurrentItem(1);
                            } else {
                                LogUtil.log.i(x0 + "---------x1----4----->" + x1);
                                page.setCurrentItem(Integer.parseInt("" + rb_checked.getTag()) + 1);
                            }
                        }

                        // Resetting to 0 lets the next gesture's down or first move set a fresh
                        // start point.
                        x0 = 0;
                        x1 = 0;

                    }

                    break;
            }


            // Returning false leaves the event to the view itself, so the pager still does its
            // normal drag and fling as well.
            return false;
        }
    };


}
