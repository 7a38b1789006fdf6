/*
 * Shows group-buy rows whose countdown text comes from one CountDownTimer per active row. setList
 * stores the list, cancels the previous timers through destory, and starts new ones in
 * updateCountDown. Each tick writes the formatted remaining time and the remaining milliseconds
 * back into the row's OnLineTuangouInfo, then posts REFRESH to handler, whose notifyDataSetChanged
 * makes getView rebuild every row from those fields. A timer that runs out calls the
 * WuCanCallback, so setcallback has to be called before any countdown can end. destory is public
 * so the owner can stop all ticks.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.activity.QueRenDingDanActivity;
import com.garritia.smartwyuser.shop.bean.OnLineTuangouInfo;
import com.garritia.smartwyuser.shop.utils.AppContext;
import com.garritia.smartwyuser.shop.utils.HttpURL;
import com.garritia.smartwyuser.shop.utils.WuCanCallback;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TuanGouAdapter2 extends BaseAdapterNew {
	private Logger logger = LoggerFactory.getLogger(TuanGouAdapter2.class);
	/**
	 * Timers started by updateCountDown for the current list. destory cancels them, and setList
	 * empties this list before updateCountDown adds new ones.
	 */
	List<CountDownTimer> list_timerNew;
	/**
	 * Message code posted by every tick; handler ignores any other what value.
	 */
	private final int REFRESH = 0;
	Context context;
	List<OnLineTuangouInfo> list;
	LayoutInflater inflater;
	WuCanCallback callback;

	/**
	 * Created without a Looper argument, so it handles messages on the looper of the thread that
	 * builds the adapter. Ticks only post to it, and the redraw happens there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REFRESH) {
				notifyDataSetChanged();
			}
		};
	};

	/**
	 * list is still null at this point, so the updateCountDown call below starts no timers;
	 * countdowns begin only once setList supplies data.
	 */
	public TuanGouAdapter2(Context context, int dw, int dh) {
		this.dw = dw;
		this.dh = dh;
		this.context = context;
		inflater = LayoutInflater.from(context);

		list_timerNew = new ArrayList<CountDownTimer>();
		updateCountDown();
	}

	public List<OnLineTuangouInfo> getList() {
		return list;
	}

	/**
	 * Each call starts a new set of timers for the new list. Timers from earlier calls are
	 * cancelled and removed from list_timerNew first.
	 */
	public void setList(List<OnLineTuangouInfo> list) {
		this.list = list;
		destory();
		list_timerNew.clear();
		updateCountDown();
	}

	@Override
	public int getCount() {
		// A null list, as before the first setList, shows zero rows.
		return list == null ? 0 : list.size();
	}

	public void setcallback(WuCanCallback callback) {
		this.callback = callback;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Starts a timer for each row whose OK field parses to 0 or 1, using SURPLUSTIME as the
	 * remaining milliseconds and a one-second tick. Status 2 and any other value get no timer. An
	 * exception, such as a non-numeric OK or SURPLUSTIME, is logged and ends the loop. Rows after
	 * the bad one then get no timer, while timers already started keep running and stay in
	 * list_timerNew.
	 */
	private void updateCountDown() {
		try {
			logger.debug("updateCountDown() - list:{}", list);
			if (list != null && list.size() > 0) {
				logger.debug("updateCountDown() - list.size():{}", list.size());
				for (int i = 0; i < list.size(); i++) {
					// Final so that the anonymous timer below keeps writing into this same row
					// object for its whole life.
					final OnLineTuangouInfo info = list.get(i);
					int status = Integer.parseInt(info.getOK());
					logger.debug("updateCountDown() -status:{}", status);
					if (status == 0 || status == 1) {// 进行中或未开始的团购
						CountDownTimer mTimer_new = new CountDownTimer(Long.parseLong(info.getSURPLUSTIME()), 1000) {

							@Override
							public void onTick(long millisUntilFinished) {
								// Only whole seconds are shown: millisUntilFinished of 59999 gives
								// 59, which formats as 0天0时0分59秒.
								String text = getdaojishishijian(millisUntilFinished / 1000);
								info.setCantuandaojishi(text);
								// The remainder is kept, so a later setList restarts this row from what is left.
								info.setSURPLUSTIME(millisUntilFinished + "");
								logger.debug("onTick() - text:{}", text);
								// Every tick of every timer posts its own refresh, so with several
								// active rows the whole list redraws several times per second.
								handler.sendEmptyMessage(REFRESH);
							}

							@Override
							public void onFinish() {
								// Requires setcallback to have been called earlier. The callback
								// runs once for each row whose countdown reaches zero.
								callback.call();
								this.cancel();
							}
						};
						mTimer_new.start();
						list_timerNew.add(mTimer_new);
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Cancels every timer in list_timerNew but leaves them in the list; setList clears the list
	 * afterwards. Null entries are skipped, and any exception is only logged.
	 */
	public void destory() {
		logger.debug("destory() - ");
		try {
			if (list_timerNew != null && list_timerNew.size() > 0) {
				for (int i = 0; i < list_timerNew.size(); i++) {
					CountDownTimer countDownTimer = list_timerNew.get(i);
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused. Sizing and every
		// status-dependent setting below therefore start from the layout's defaults each time.
		convertView = inflater.inflate(R.layout.item_zaixiantuangou, null);
		ListItem listItem = new ListItem();

		listItem.rl_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_item_main);
		setViewParams(listItem.rl_item_main, null, null, null, 620);

		listItem.rl_img = (RelativeLayout) convertView.findViewById(R.id.rl_img);
		setViewParams(listItem.rl_img, null, null, 732, 382);

		listItem.img = (ImageView) convertView.findViewById(R.id.img);
		setViewParams(listItem.img, null, null, 730, 380);

		listItem.img_frame = (ImageView) convertView.findViewById(R.id.img_frame);
		setViewParams(listItem.img_frame, null, null, 732, 382);

		listItem.yiguoqi = (ImageView) convertView.findViewById(R.id.yiguoqi);
		setViewParams(listItem.yiguoqi, null, null, 223, 180);

		listItem.guige = (TextView) convertView.findViewById(R.id.guige);
		// getFontSize derives each text size from a design value, designWidth and dw. The result
		// is applied in raw pixels through COMPLEX_UNIT_PX.
		listItem.guige.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(32, designWidth, dw));
		setViewParams(listItem.guige, 50, 20, 540, null);

		listItem.rl_info = (RelativeLayout) convertView.findViewById(R.id.rl_info);
		setViewParams(listItem.rl_info, 50, null, null, 55);

		listItem.zhehoujia = (TextView) convertView.findViewById(R.id.zhehoujia);
		listItem.zhehoujia.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(40, designWidth, dw));

		listItem.yuanjia = (TextView) convertView.findViewById(R.id.yuanjia);
		listItem.yuanjia.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
		setViewParams(listItem.yuanjia, 10, 15, null, null);

		listItem.cantuan = (TextView) convertView.findViewById(R.id.cantuan);
		listItem.cantuan.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
		setViewParams(listItem.cantuan, 10, 15, null, null);

		listItem.canjiatuanhou = (TextView) convertView.findViewById(R.id.canjiatuanhou);
		listItem.canjiatuanhou.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(26, designWidth, dw));
		setViewParams(listItem.canjiatuanhou, 550, 10, 160, 55);

		listItem.cantuandaojishi = (TextView) convertView.findViewById(R.id.cantuandaojishi);
		listItem.cantuandaojishi.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(listItem.cantuandaojishi, 40, 10, null, null);

		// getCantuandaojishi holds the text from this row's latest tick, so the countdown shown is
		// only as fresh as the last timer callback.
		final OnLineTuangouInfo info = list.get(position);
		logger.debug("getView() - info:{}", info);
		// The row's LOGOIMG path is appended to HttpURL.PictureURL; imageLoad is inherited from
		// BaseAdapterNew.
		imageLoad(listItem.img, HttpURL.PictureURL + info.getLOGOIMG());
		// A blank GOODSNAME leaves the layout's own text in guige.
		if (!StringUtils.isBlank(info.getGOODSNAME())) {
			listItem.guige.setText(info.getGOODSNAME());
		}
		listItem.zhehoujia.setText(info.getPRICE());

		listItem.yuanjia.setText(info.getMARKETPRICE());
		// STRIKE_THRU_TEXT_FLAG is ORed into the current flags, so the market price is struck out
		// while the paint keeps its other flags.
		listItem.yuanjia.getPaint().setFlags(listItem.yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中划线

		// Parsed here without a try, so a non-numeric OK value throws out of getView, unlike in
		// updateCountDown.
		int status = Integer.parseInt(info.getOK());

		// For 0, canjiatuanhou stays enabled. For 1 and 2, it is disabled and given the bg_tuangou
		// background. Only 2 shows yiguoqi. Any other value changes none of these and leaves the
		// layout's countdown text.
		switch (status) {
		case 0:// 进行中
			listItem.cantuandaojishi.setText("距团购结束：" + info.getCantuandaojishi());
			listItem.yiguoqi.setVisibility(View.INVISIBLE);
			break;
		case 1:// 未开始
			listItem.cantuandaojishi.setText("距团购开始：" + info.getCantuandaojishi());
			listItem.yiguoqi.setVisibility(View.INVISIBLE);
			listItem.canjiatuanhou.setEnabled(false);
			listItem.canjiatuanhou.setBackgroundResource(R.drawable.bg_tuangou);
			break;
		case 2:// 已结束
			listItem.canjiatuanhou.setEnabled(false);
			listItem.canjiatuanhou.setBackgroundResource(R.drawable.bg_tuangou);
			listItem.cantuandaojishi.setText("团购已结束");
			listItem.yiguoqi.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

		// HAVESUM and NEEDSUM are concatenated exactly as given, with no parsing.
		listItem.cantuan.setText("已参团" + info.getHAVESUM() + "人，还需" + info.getNEEDSUM() + "人");

		// A disabled view receives no clicks, so this runs only for status 0 rows. Logged-in users
		// (MyApplication.uidflag) open QueRenDingDanActivity with the row's GOODS_ID as extra
		// goodid; everyone else is sent to the login screen.
		listItem.canjiatuanhou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.uidflag) {
					Intent intent_goumai = new Intent(context, QueRenDingDanActivity.class);
					intent_goumai.putExtra("goodid", info.getGOODS_ID());
					context.startActivity(intent_goumai);
				} else {
					AppContext.toLoginActivity(context);
				}

			}
		});

		return convertView;
	}

	/**
	 * Holds one row's views for the span of a single getView call; it is never attached to the row
	 * as a tag.
	 */
	public class ListItem {
		public TextView cantuandaojishi;
		public TextView canjiatuanhou;
		public TextView cantuan;
		public TextView guige;
		public TextView yuanjia;
		public TextView zhehoujia;
		public ImageView img;
		public ImageView img_frame;
		public ImageView yiguoqi;
		public RelativeLayout rl_info;
		public RelativeLayout rl_img;
		public RelativeLayout rl_item_main;

	}

	/**
	 * Formats a count of seconds as days, hours, minutes and seconds with their unit characters.
	 * For l = 90061: 90061/60/60 = 25 hours, 25/24 = 1 day, 25%24 = 1, 90061/60 = 1501, 1501%60 =
	 * 1 and 90061%60 = 1, giving 1天1时1分1秒. Negative input gives all zeros.
	 */
	public String getdaojishishijian(long l) {

		String str = "";

		if (l < 0) {
			str = "0天0时0分0秒";
		} else {

			int cheng = 60;

			int hour_ = (int) (l / cheng / cheng) / 24;

			int min_ = (int) (l / cheng / cheng) % 24;

			int sec_ = (int) (l / cheng) % cheng;

			int s_ = (int) l % cheng;

			str = hour_ + "天" + min_ + "时" + sec_ + "分" + s_ + "秒";

		}
		return str;
	}
}
