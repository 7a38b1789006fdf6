/*
 * Shows the signed-in user's own comments in a paged list, with a way to delete them. onCreate
 * sets up an empty list and its adapter and requests page 1 through HttpHelper. Each reply comes
 * back to the handler, which tells a list load from a delete by checking msg.arg1 against SJ or
 * DEL. Scrolling to the bottom asks for the next page, but only while canreflash is set. A long
 * press opens a popup to delete that comment, and a successful delete resets paging and reloads. A
 * tap opens the goods detail screen.
 */
package com.garritia.smartwyuser.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.LogUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.adapter.WodePingJiaAdapter;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.bean.MyCommentBean;
import com.garritia.smartwyuser.shop.bean.MyCommentInfo;
import com.garritia.smartwyuser.shop.utils.HttpHelper;
import com.garritia.smartwyuser.shop.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的评价
 */
@ContentView(R.layout.activity_wo_de_ping_jia)
public class WoDePingJiaActivity extends KLBaseActivity {
    private static Logger logger = LoggerFactory.getLogger(WoDePingJiaActivity.class);
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.lv)
    ListView lv;
    Context context;
    WodePingJiaAdapter adapter;
    /**
     * The adapter wraps this same list object, so the handler changes it in place and then calls
     * notifyDataSetChanged rather than replacing it.
     */
    List<MyCommentInfo> list;
    /**
     * Placeholder shown only when a finished load leaves the list empty.
     */
    private RelativeLayout rl_not_data = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, because initView sizes the injected back view.
        x.view().inject(this);
        context = this;
        initStutasBar();
        initView();
        // The list and adapter must exist before getshuju, because the handler writes the reply
        // into them.
        list = new ArrayList<MyCommentInfo>();
        adapter = new WodePingJiaAdapter(context, list);
        lv.setAdapter(adapter);
        getshuju();
        lv.setOnItemClickListener(itemClickListener);
        lv.setOnScrollListener(scrollListener);
        lv.setOnItemLongClickListener(longClickListener);
    }

    private void initView() {
        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        setViewParams(rl_head, null, null, null, 100);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        setViewParams(rl_back, 10, null, 90, 90);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        setViewParams(back, null, null, 21, 40);
        setOnClickStyle(rl_back, back);
        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32,designWidth,dw));

        rl_not_data = (RelativeLayout) findViewById(R.id.rl_not_data);

        ImageView iv_not_data = (ImageView) findViewById(R.id.iv_not_data);
        setViewParams(iv_not_data, null, null, 400, 250);

        // Starts hidden, so the empty-state view does not flash before the first reply arrives.
        rl_not_data.setVisibility(View.GONE);

        TextView tv_not_data = (TextView) findViewById(R.id.tv_not_data);
        tv_not_data.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32,designWidth,dw));

        setViewParams(tv_not_data, null, 30, null, null);
    }

    private void initStutasBar() {
        try {
            if (Contants.IS_SHOW_TRANSLUCENT_BARS) {
                RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
                rl_stutas_bar.setVisibility(View.VISIBLE);
                rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    // 获取我的评价数据
    private void getshuju() {
        // Sends the page number as a string and tags the request with SJ, so the handler appends
        // to the list rather than treating the reply as a delete result.
        HttpHelper.UserComment(handler, context, num + "", SJ);
    }

    // 当前页码
    int num = 1;
    AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            // The popup shows itself from its constructor, so the reference is not needed.
            // Returning true consumes the long press.
            PopupWindows pop = new PopupWindows(context, view, position);
            return true;
        }
    };
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Passes the tapped comment's GOODS_ID under the key "id" to the detail screen.
            Intent intent = new Intent(context,ShangPingXiangQingActivity.class);
            intent.putExtra("id",list.get(position).getGOODS_ID());
            startActivity(intent);
        }
    };

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The sum equals the total only when the last row is visible. The zero check skips the
            // callback the list fires while it is still empty.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (totalItemCount != 0) {
                    // The flag is cleared before the request, so the many onScroll calls during
                    // one fling send only a single page request.
                    if (canreflash) {
                        canreflash = false;
                        getshuju();
                    }
                }
            }
        }
    };

    /**
     * Full-screen delete dialog for one list position. Delete sends the request and closes the
     * popup; the other two buttons only close it.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent, final int position) {
            super(mContext);
            View view = View.inflate(mContext, R.layout.pop_shanchupingjia, null);
            this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
            this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
            // A background drawable is set so the outside-touchable popup can be dismissed by a
            // touch outside its content.
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            // 显示窗口
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
            this.update();
            TextView shanchu = (TextView) view.findViewById(R.id.tv_shanchu);
            TextView tv_top = (TextView) view.findViewById(R.id.tv_top);
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            shanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment is taken from the position captured at long press. The DEL tag
                    // makes the handler reload from page 1 on success.
                    HttpHelper.DelUserComment(handler, context, list.get(position).getCOMMENT_ID(), DEL);
                    dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tv_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * True only after the last reply held a full page, so the scroll listener knows another page
     * may exist.
     */
    boolean canreflash = false;
    private static final int SJ = 3;
    private static final int DEL = 4;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what 1 carries a server reply in obj, with the request tag in arg1. On failure
                // the server MSG is shown as a toast.
                case 1:
                    int requestType = msg.arg1;
                    String reslut = msg.obj.toString();
                    JSONObject object = JSON.parseObject(reslut);
                    boolean isture = object.getBoolean("SUCCESS");
                    String string = object.getString("MSG");
                    LogUtil.log.i("---------reslut-------->" + reslut);
                    if (isture) {
                        if (requestType == SJ) {
                            // 评价列表数据
                            MyCommentBean commentBean = JsonUtils.fromJson(reslut, MyCommentBean.class);
                            // Page 1 replaces the list; later pages are appended to it.
                            if (num == 1) {
                                list.clear();
                            }
                            list.addAll(commentBean.getOBJECT());
                            if (list != null && list.size() > 0) {
                                rl_not_data.setVisibility(View.GONE);
                            } else {
                                rl_not_data.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                            // A reply with fewer than 10 items is treated as the last page.
                            // Example: page 1 returns 10, so num becomes 2 and paging stays on;
                            // page 2 returns 4, so the list holds 14, num stays 2 and paging
                            // stops.
                            if (commentBean.getOBJECT().size() < 10) {
                                canreflash = false;
                            } else {
                                {
                                    num++;
                                }
                                canreflash = true;
                            }
                        }
                        if (requestType == DEL) {
                            // 删除数据
                            showToast(string);
                            // The list is reloaded from page 1.
                            num = 1;
                            getshuju();
                        }
                    } else {
                        {
                            showToast(string);
                        }
                    }
                    break;
                // what 2 means the request itself failed, so there is no reply to parse.
                case 2:
                    showToast("请求失败");
                    break;
            }
        }

    };

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        // The menu item's id is set to the row position, so the selection handler can use it as a
        // list index.
        menu.add(0, info.position, 0, "删除");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Uses the item id stored in onCreateContextMenu as the index into the list.
        HttpHelper.DelUserComment(handler, context, list.get(item.getItemId()).getCOMMENT_ID(), DEL);
        return super.onContextItemSelected(item);
    }
}
