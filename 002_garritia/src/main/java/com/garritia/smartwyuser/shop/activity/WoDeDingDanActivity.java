/*
 * Shows the user's shop orders in five tabs, each with its own row list, adapter, next-page
 * counter and load-more flag, all indexed by the current tab in jinlai. Pull-to-refresh, onStart,
 * a switch to an empty tab and scrolling to the bottom all call getshuju. getshuju wraps the reply
 * in a handler that drops stale pages, tags the requesting tab into arg2 and passes the message to
 * the shared handler. The shared handler parses the JSON reply and branches on the request type in
 * arg1: list pages, order cancellation or shipping reminder. Row buttons in the adapters call back
 * through GouWuCheCheck into changshi, canyin and sumjia.
 */
package com.garritia.smartwyuser.shop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.util.UiUtil;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.adapter.DingDanDaifukuanAdapter;
import com.garritia.smartwyuser.shop.baseactivitys.KLBaseActivity;
import com.garritia.smartwyuser.shop.bean.UserOrderBean;
import com.garritia.smartwyuser.shop.bean.UserOrderInfo;
import com.garritia.smartwyuser.shop.utils.GouWuCheCheck;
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
 * 我的订单
 */
@ContentView(R.layout.activity_wo_de_ding_dan)
@SuppressLint("ResourceAsColor")
public class WoDeDingDanActivity extends KLBaseActivity implements GouWuCheCheck{
	private static Logger logger = LoggerFactory
			.getLogger(WoDeDingDanActivity.class);
    @ViewInject(R.id.ListView_Id)
    private ListView ListView_Id;
    @ViewInject(R.id.swipeLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.group)
    private RadioGroup group;
    @ViewInject(R.id.back)
    private ImageView back;

    /**
     * Index of the tab on screen, 0 to 4. It selects the entry in list, list_adapter, num and
     * canreflash, and it is also sent to the server as the tab for list requests.
     */
    int jinlai = 0;
    /**
     * Used both as a message what value and as the list request type in arg1. CD and DEL are the
     * other request types.
     */
    private static final int LB = 1;
    private static final int CHUXIAO = 2;
    /**
     * One row list per tab. Each adapter is built on the same list object in onCreate, so rows are
     * changed in place and an inner list must never be replaced.
     */
    List<List<UserOrderInfo>> list;
    List<DingDanDaifukuanAdapter> list_adapter;
    Context context;
    RadioButton oldrb;//上一个选中的按钮
 
    private static final int CD = 3;
    private static final int DEL = 4;
    /**
     * Next page to request per tab, starting at 1. A page-1 reply clears the tab's rows before
     * appending, so setting an entry back to 1 makes the next fetch replace the tab's rows rather
     * than extend them.
     */
    int[] num = {1, 1, 1, 1, 1};
    /**
     * Per-tab gate for load-more. It turns true only after a reply of at least 10 rows and is
     * cleared when the scroll listener sends the next request, so one scroll burst sends at most
     * one request.
     */
    Boolean[] canreflash = {false, false, false, false, false};
    /**
     * Opens order details with the order id and the tab. For tab 3 it also passes the order id
     * again as info and the order's goods list.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int i, long l) {
            Log.i("tag", "-----------itemClickListener--------->");
            logger.debug("itemClickListener() - jinlai:{}", jinlai);

            Intent intent = new Intent(context, DingdanXiangQingActivity.class);
            intent.putExtra("id", list.get(jinlai).get(i).getORDER_ID());
            intent.putExtra("jinlai", jinlai);
            if (jinlai == 3) {
            	UserOrderInfo userOrderInfo = list.get(3).get(i);
            	logger.debug("itemClickListener() - userOrderInfo:{}", userOrderInfo);
    			intent.putExtra("info", userOrderInfo.getORDER_ID());
    			intent.putParcelableArrayListExtra("list",(ArrayList)list.get(3).get(i).getGOODSLIST());
    		}
            startActivity(intent);
        }
    };

    /**
     * Recolors the old and new buttons, maps the checked button to a tab index and shows that
     * tab's adapter. It fetches only when the tab has no rows, so switching back to a loaded tab
     * keeps its pages and scroll data.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            RadioButton rb = (RadioButton) findViewById(group.getCheckedRadioButtonId());
            oldrb.setTextColor(context.getResources().getColor(R.color.colormain_text));
            rb.setTextColor(context.getResources().getColor(R.color.colormain));
            oldrb=rb;
            switch (rb.getId()) {
                case R.id.radio:
                    jinlai = 0;
                    break;
                case R.id.radio1:
                    jinlai = 1;
                    break;
                case R.id.radio2:
                    jinlai = 2;
                    break;
                case R.id.radio3:
                    jinlai = 3;
                    break;
                case R.id.radio4:
                    jinlai = 4;
                    break;

                default:
                    break;
            }
            ListView_Id.setAdapter(list_adapter.get(jinlai));
            if (list.get(jinlai).size() == 0) {
                getshuju();
            }
        }
    };
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the last row is visible and the list is scrolled past the first row, so a
            // list that fits on one screen (firstVisibleItem 0) never loads more. Example: first
            // 5, visible 5, total 10 triggers a request if canreflash allows.
            if (firstVisibleItem + visibleItemCount == totalItemCount
                    && firstVisibleItem != 0) {
                if (canreflash[jinlai]) {
                    canreflash[jinlai] = false;
                    getshuju();
                }
            }
        }
    };
    private String key = "0";
    /**
     * Shared handler for list, cancel and remind replies. List replies reach it through the
     * wrapper in getshuju, and cancel and remind replies come straight from HttpHelper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case LB:
                    try {
                        // Request type that the reply carries in arg1: LB, DEL or CD.
                        int requestType = msg.arg1;

                        String reslut = msg.obj.toString();
                        // A parse failure or a missing SUCCESS field throws here, and the catch
                        // below only logs it, so no toast is shown.
                        JSONObject object = JSON.parseObject(reslut);
                        boolean isture = object.getBoolean("SUCCESS");
                        String message = object.getString("MSG");
                        if (isture) {
                            // List replies are applied to the tab that sent the request, which
                            // getshuju puts in arg2.
                            if (requestType == LB) {
                                int tab = msg.arg2;

                                UserOrderBean orderBean = JsonUtils.formJsonStr(reslut, UserOrderBean.class);
                                Log.i("tag", "----------->" + (orderBean == null) + reslut);
                                logger.debug("handle() - num[tab]:{}", num[tab]);
                                // The first page replaces the tab's rows, and message 10 stops the
                                // refresh spinner.
                                if (num[tab] == 1) {
                                    list.get(tab).clear();
                                    handler.sendEmptyMessage(10);
                                }

                                list.get(tab).addAll(orderBean.getOBJECT());
                                list_adapter.get(tab).notifyDataSetChanged();
                                // A page of 10 or more rows may have a successor, so the counter
                                // moves on and load-more is enabled. Example: 10 rows on page 1
                                // set num to 2. Fewer rows leave canreflash false, so scrolling
                                // stops fetching.
                                if (orderBean.getOBJECT().size() >= 10) {
                                    num[tab]++;
                                    canreflash[tab] = true;
                                }
                            }
                            if (requestType == DEL) {
                                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                                // Removes the cancelled order from the tab it was tapped in, if it
                                // is still shown there.
                                List<UserOrderInfo> rows = list.get(tab_del);
                                for (int i = 0; i < rows.size(); i++) {
                                    if (id_del.equals(rows.get(i).getORDER_ID())) {
                                        rows.remove(i);
                                        break;
                                    }
                                }
                                list_adapter.get(tab_del).notifyDataSetChanged();
                            }
                            // A successful reminder reloads page 1 of whichever tab is shown when
                            // the reply arrives, not the tab that sent it.
                            if (requestType == CD) {
                                num[jinlai] = 1;
                                getshuju();
                                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                            // A failed list reply still stops the refresh spinner.
                            if (requestType == LB) {
                                handler.sendEmptyMessage(10);
                            }
                        }
                    } catch (Exception e) {
						logger.error(e.getMessage(), e);
                    }
                    break;
                case 2:
                    showToast("请求失败");
                    break;
                // Stops the pull-to-refresh spinner, whether the list request succeeded or failed.
                case 10:
                    try {

                        key = "1";

                        swipeRefreshLayout.setRefreshing(false);
                    } catch (Exception e) {
    					logger.error(e.getMessage(), e);
                    }

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView and the code below, because the views are injected
        // fields.
        x.view().inject(this);
        context = this;
        initView();
        initStutasBar();
        list = new ArrayList<List<UserOrderInfo>>();
        list_adapter = new ArrayList<DingDanDaifukuanAdapter>();
        // Builds five empty tabs. Each adapter receives its tab's own list object, its tab index
        // and the screen size dw and dh from the base class, and it reports row actions back to
        // this activity.
        for (int i = 0; i < 5; i++) {
            List<UserOrderInfo> list1 = new ArrayList<>();
            list.add(list1);
            DingDanDaifukuanAdapter adapter = new DingDanDaifukuanAdapter(context, list.get(i), i, dw, dh);
            adapter.setCheck(this);
            list_adapter.add(adapter);
        }

        // The opening tab comes from the jinlai extra and defaults to 0. Only 0 to 4 match an
        // adapter and a case below that sets oldrb.
        jinlai = getIntent().getIntExtra("jinlai", 0);
        ListView_Id.setAdapter(list_adapter.get(jinlai));
        switch (jinlai) {
            case 0:
                oldrb = (RadioButton) findViewById(R.id.radio);
                break;
            case 1:
                oldrb = (RadioButton) findViewById(R.id.radio1);
                break;
            case 2:
                oldrb = (RadioButton) findViewById(R.id.radio2);
                break;
            case 3:
                oldrb = (RadioButton) findViewById(R.id.radio3);
                break;
            case 4:
                oldrb = (RadioButton) findViewById(R.id.radio4);
                break;
        }
        oldrb.setChecked(true);
        oldrb.setTextColor(getResources().getColor(R.color.colormain));
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressBackgroundColor(R.color.white);
        swipeRefreshLayout.setProgressViewEndTarget(true, 200);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply replace the tab's rows instead of appending
                // to them.
                num[jinlai] = 1;
                getshuju();
            }
        });
        group.setOnCheckedChangeListener(checkedChangeListener);
        ListView_Id.setOnScrollListener(scrollListener);
        ListView_Id.setOnItemClickListener(itemClickListener);
        num[jinlai] = 1;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on first display and on each return from another screen, so the current tab
        // reloads from page 1 each time, for example after paying or cancelling.
        num[jinlai] = 1;
        getshuju();
    }

    private void initView() {

        RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
        setViewParams(title, null, null, null, 100);

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        setViewParams(rl_back, 10, null, 90, 90);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        setViewParams(back, null, null, 21, 40);
        TextView title_top = (TextView) findViewById(R.id.title_top);
        // The size scaled from the design width is applied as raw pixels.
        title_top.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));

        setViewParams(group, null, null, null, 100);
        RadioButton radioButton = (RadioButton) findViewById(R.id.radio4);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

        RadioButton radio = (RadioButton) findViewById(R.id.radio);
        radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

        RadioButton radio1 = (RadioButton) findViewById(R.id.radio1);
        radio1.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

        RadioButton radio2 = (RadioButton) findViewById(R.id.radio2);
        radio2.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

        RadioButton radio3 = (RadioButton) findViewById(R.id.radio3);
        radio3.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
    }

    private void initStutasBar() {
    	try {
    		// The status bar spacer is shown only when translucent bars are on, and its height is
    		// set to the system status bar height.
    		if(Contants.IS_SHOW_TRANSLUCENT_BARS) {
    			RelativeLayout rl_stutas_bar = (RelativeLayout) findViewById(R.id.rl_stutas_bar);
    			rl_stutas_bar.setVisibility(View.VISIBLE);
    			rl_stutas_bar.getLayoutParams().height = UiUtil.getStatusBarHeight(getApplicationContext());
    		}
        	
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void getshuju() {
    	logger.debug("getshuju() - ");
        // The tab index and page number are sent as strings, and the reply is delivered to the
        // handler tagged LB, with the requesting tab in arg2.
        final int tab = jinlai;
        // Tab and page are captured now, so a reply that arrives after the user switches tabs is
        // still applied to the tab that asked.
        final int page = num[jinlai];
        // Example: a load-more for tab 1, page 2, is in flight when pull-to-refresh sets num[1] to
        // 1. Its reply sees num[1] equal to 1, not 2, and is dropped, so the old page 2 cannot mix
        // with the fresh page 1. Messages that are not list replies pass through.
        HttpHelper.UserOrderList(new Handler() {
            public void handleMessage(Message msg) {
                // A list reply for a page that is no longer the next one of its tab is dropped.
                if (msg.what == LB && msg.arg1 == LB && num[tab] != page) {
                    return;
                }
                // The shared handler's handleMessage is called directly, so the message is
                // processed at once on this handler's thread and not queued again.
                msg.arg2 = tab;
                handler.handleMessage(msg);
            }
        }, context, jinlai + "", num[jinlai] + "", LB);
    }

    /**
     * Set by changshi before the confirm dialog opens: the tab and order id that the DEL reply
     * removes.
     */
    int tab_del=0;
    /**
     * Order id that the DEL reply looks for. It is matched by value, so a removal is skipped if a
     * reload has already dropped the row.
     */
    String id_del;
    @Override
    public void changshi(int position_lv) {
        //取消订单
    	tab_del=jinlai;
    	id_del=list.get(jinlai).get(position_lv).getORDER_ID();
    	
        quxiaodingdandialog(list.get(jinlai).get(position_lv).getORDER_ID());
    }
    
    
    
	@Override
	public void canyin(int position_lv) {
		
		Intent intent = null;
		UserOrderInfo orderInfo = list.get(jinlai).get(position_lv);
		
		
		// Unpaid, open order: opens the order confirmation screen from the order list with the
		// order id.
		if (orderInfo.getPAYSTATUS() == 0 && orderInfo.getORDERSTATUS() == 0) {// 去付款
			intent = new Intent(context, QueRenDingDanActivity.class);
			intent.putExtra("from", "dingdan");
			intent.putExtra("order_id", orderInfo.getORDER_ID());// 订单id
		} else if (orderInfo.getPAYSTATUS() == 2 && orderInfo.getSHIPPINGSTATUS() == 0 && orderInfo.getORDERSTATUS() != 5) {// 提醒发货
			// A shipping reminder is sent only when URGESTATUS is "0". Its reply comes back as CD
			// and reloads the tab.
			if("0".equals(orderInfo.getURGESTATUS())){
				HttpHelper.UserRemindOrder(handler, context,orderInfo.getORDER_ID(),"1",CD);
			}
		} else if (orderInfo.getPAYSTATUS() == 2 && orderInfo.getSHIPPINGSTATUS() == 1) {// 查询物流
			intent = new Intent(context, WuLiuChaXunActivity.class);
			intent.putExtra("order_id", orderInfo.getORDER_ID());
		} else if (orderInfo.getPAYSTATUS() == 2 && orderInfo.getORDERSTATUS() == 4) {// 去评价
			intent = new Intent(context, PingJiaShaiDanActivity.class);
			intent.putExtra("info", orderInfo);
			intent.putExtra("id",orderInfo.getORDER_ID());
			intent.putParcelableArrayListExtra("list",(ArrayList)orderInfo.getGOODSLIST());
		} else if ((orderInfo.getORDERSTATUS() == 5 && orderInfo.getPAYSTATUS() == -1)
				|| (orderInfo.getORDERSTATUS() == 5 && orderInfo.getPAYSTATUS() == 0)) {
			// 暂时不作处理（已取消）

		} else if (orderInfo.getORDERSTATUS() == 5 && orderInfo.getPAYSTATUS() == 2 && orderInfo.getRETURNSTATUS() != 1) {//联系客服（打电话）

			// ACTION_DIAL opens the dialer with the order's TEL filled in and does not place the
			// call itself.
			try {
				Intent dialIntent = new Intent(Intent.ACTION_DIAL,  
		                Uri.parse("tel:"+orderInfo.getTEL()));
				startActivity(dialIntent);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		} 
		// 这里统一跳转
		if (intent != null) {
			startActivity(intent);
		}
	}

    /**
     * The positive button sends the cancel request tagged DEL, and the shared handler then removes
     * the row recorded by changshi. The negative button only closes the dialog.
     */
    private void quxiaodingdandialog(final String id) {

        AlertDialog.Builder dia = new AlertDialog.Builder(context);
        dia.setIcon(R.drawable.img_logo_icon);
        dia.setTitle("取消订单");
        dia.setMessage("是否确定取消订单？");
        dia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            //确定按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	
            	HttpHelper.CancelOrder(handler, context,id,DEL);
            	 
            	dialog.dismiss();
            }
        });
        dia.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            //取消按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dia.show();
    }

    @Override
    public void sumjian(int position_lv, String type) {

    }

    @Override
    public void sumjia(int position_lv, String type) {
        Log.i("tag", "-----------itemClickListener--------->");
        Log.i("tag", list.get(jinlai).get(position_lv).getORDER_ID() + "-----------itemClickListener--------->" + position_lv);
        Intent intent = new Intent(context, DingdanXiangQingActivity.class);
        Log.i("tag", "-----------1----2----->");
        intent.putExtra("id", list.get(jinlai).get(position_lv).getORDER_ID());
        Log.i("tag", "-----------1---3------>");
        Log.i("tag", list.get(jinlai).get(position_lv).getORDER_ID() + "-----------jinlai--------->" + jinlai);
        Log.i("tag", "-----------1---4------>");
        startActivity(intent);
    }

	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;


}
