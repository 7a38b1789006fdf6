/*
 * Sets up a header-only screen. onCreate inflates the layout, sizes the status bar spacer and the
 * header, and wires the back area, whose click finishes the activity. No data is loaded, and no
 * other view is handled.
 */
package com.garritia.smartwyuser.ui.other;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseActivity;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 绑定房屋
 */
public class BandHouseActivity extends BaseActivity implements View.OnClickListener {
    private static Logger logger = LoggerFactory.getLogger(BandHouseActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.band_house_layout);

        initStutasBar();
        initView();
    }

    /**
     * Shows the spacer and matches it to the status bar height only when translucent bars are
     * enabled. Any failure is logged so that onCreate continues.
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
        // Only rl_back is registered with this listener, so any other id falls through the switch
        // with no action.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * The title text size is scaled from designWidth to the screen width dw and applied in raw
     * pixels. The header and back area are sized through setViewParams.
     */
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
    }

}
