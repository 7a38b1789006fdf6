/*
 * Lists a fixed set of community names in a non-refreshing list, and closes when the user taps
 * back or any row. onCreate sets dw and dh from the screen size before calling initView. initView
 * needs them because it uses dw to scale the title text and passes both to CommunityAdapter. The
 * names come from getCommunitys, not from a request.
 */
package com.garritia.smartwyuser.ui.other;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwylib.view.xlistview.XListView;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.adapter.CommunityAdapter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 选择社区
 */
public class ChooseCommunityActivity extends BaseActivity implements View.OnClickListener {
    private static Logger logger = LoggerFactory.getLogger(ChooseCommunityActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_community_layout);

        initStutasBar();
        // These must be set before initView, which reads dw for the title size and passes dw and
        // dh to the adapter.
        dw = AdaptiveUtil.getScreenWidthPixels(this);
        dh = AdaptiveUtil.getScreenHeightPixels(this);

        initView();
    }

    /**
     * NewApi is suppressed because setOverScrollMode is guarded below by an SDK version check.
     */
    @SuppressLint("NewApi")
    private void initView() {
        RelativeLayout rl_head = (RelativeLayout) this.findViewById(R.id.rl_head);
        this.setViewParams(rl_head, null, null, null, 100);

        RelativeLayout rl_back = (RelativeLayout) this.findViewById(R.id.rl_back);
        this.setViewParams(rl_back, 10, null, 90, 90);
        rl_back.setOnClickListener(this);

        ImageView iv_back = (ImageView) this.findViewById(R.id.iv_back);
        this.setViewParams(iv_back, null, null, 18, 31);

        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

        XListView xlv_data = (XListView) this.findViewById(R.id.xlv_data);
        // setOverScrollMode exists from API level 9, so older devices skip it and keep the default
        // overscroll.
        if (Build.VERSION.SDK_INT >= 9) {
            xlv_data.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        this.setViewParams(xlv_data, null, 10, null, null);
        // Pull to refresh and load more are both off, because the list is built once from local
        // data.
        xlv_data.setPullLoadEnable(false);
        xlv_data.setPullRefreshEnable(false);

        List<String> communitys = this.getCommunitys();
        CommunityAdapter communityAdapter = new CommunityAdapter(this, communitys, dw, dh);
        xlv_data.setAdapter(communityAdapter);

        // Every row tap finishes the activity, and the tapped position is not read.
        xlv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                ChooseCommunityActivity.this.finish();
            }

        });
    }

    /**
     * Returns a new list of three names on each call, in the order the rows appear.
     */
    private List<String> getCommunitys() {
        List<String> list = new ArrayList<String>();
        list.add("青松雅苑");
        list.add("海滨花园");
        list.add("明珠公寓");
        return list;
    }

    /**
     * Shows the spacer and sizes it to the status bar height only when translucent bars are
     * enabled. Failures are logged so that onCreate goes on to initView.
     */
    private void initStutasBar() {
        try {
            if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
                RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
                rl_stutas_bar.setVisibility(View.VISIBLE);
                rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(this
                        .getApplicationContext());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public void onClick(View view) {
        // Only rl_back uses this listener, so any other id does nothing.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

}
