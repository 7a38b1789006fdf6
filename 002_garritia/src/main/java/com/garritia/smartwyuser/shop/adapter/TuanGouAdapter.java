/*
 * Lists group-buy offers; each row shows the product image, name, joined and needed counts, and a
 * status line driven by the item's OK state. getView inflates a new row on every call, sizes its
 * views, and for states 0 and 1 starts a CountDownTimer that ticks each second. Each tick shows
 * the remaining time and writes it back into the item's SURPLUSTIME, and the WuCanCallback is
 * called when the count ends. Timers are kept per position, so binding a position again cancels
 * its earlier timer first. setcallback must be called before any countdown can end, because
 * onFinish calls callback directly.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.LogUtil;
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

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TuanGouAdapter extends BaseAdapterNew {
	private Logger logger = LoggerFactory.getLogger(TuanGouAdapter.class);
	Context context;
	List<OnLineTuangouInfo> list;
	LayoutInflater inflater;
	/**
	 * Called when any row's countdown finishes; it is set through setcallback.
	 */
	WuCanCallback callback;
	// The running countdown of each row, so a rebound row replaces the timer it had before.
	private final SparseArray<CountDownTimer> timers = new SparseArray<CountDownTimer>();

	public TuanGouAdapter(Context context, List<OnLineTuangouInfo> list, int dw, int dh) {
		this.dw = dw;
		this.dh = dh;
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
	
	public void setcallback(WuCanCallback callback){
		this.callback =callback;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new holder and a new view are made on every call and convertView is ignored.
		final ListItem listItem = new ListItem();
		View view_context = inflater.inflate(R.layout.item_zaixiantuangou, null);

		listItem.rl_item_main = (RelativeLayout) view_context.findViewById(R.id.rl_item_main);
		setViewParams(listItem.rl_item_main, null, null, null, 620);
		
		listItem.rl_img = (RelativeLayout) view_context.findViewById(R.id.rl_img);
		setViewParams(listItem.rl_img, null, null, 732, 382);
		listItem.img = (ImageView) view_context.findViewById(R.id.img);
		setViewParams(listItem.img, null, null, 730, 380);
		listItem.img_frame = (ImageView) view_context.findViewById(R.id.img_frame);
		setViewParams(listItem.img_frame, null, null, 732, 382);
		listItem.yiguoqi = (ImageView) view_context.findViewById(R.id.yiguoqi);
		setViewParams(listItem.yiguoqi, null, null, 223, 180);

		listItem.guige = (TextView) view_context.findViewById(R.id.guige);
		listItem.guige.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(32, designWidth, dw));
		setViewParams(listItem.guige, 50, 20, 540, null);

		listItem.rl_info = (RelativeLayout) view_context.findViewById(R.id.rl_info);
		setViewParams(listItem.rl_info, 50, null, null, 55);
		listItem.zhehoujia = (TextView) view_context.findViewById(R.id.zhehoujia);
		listItem.zhehoujia.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(40, designWidth, dw));
		listItem.yuanjia = (TextView) view_context.findViewById(R.id.yuanjia);
		listItem.yuanjia.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(23, designWidth, dw));
		setViewParams(listItem.yuanjia, 10, 15, null, null);

		listItem.cantuan = (TextView) view_context.findViewById(R.id.cantuan);
		listItem.cantuan.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(23, designWidth, dw));
		setViewParams(listItem.cantuan, 10, 15, null, null);

		listItem.canjiatuanhou = (TextView) view_context.findViewById(R.id.canjiatuanhou);
		listItem.canjiatuanhou.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(26, designWidth, dw));
		setViewParams(listItem.canjiatuanhou, 550, 100, 160, 55);
		
		listItem.cantuandaojishi = (TextView) view_context.findViewById(R.id.cantuandaojishi);
		listItem.cantuandaojishi.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(listItem.cantuandaojishi, 50, null, null, null);

		view_context.setTag(listItem);

		LogUtil.log.i("-------------------------position==>" + position);

		final OnLineTuangouInfo info = list.get(position);
		logger.debug("getView() - info:{}", info);

		imageLoad(listItem.img, HttpURL.PictureURL + info.getLOGOIMG());
		if (!StringUtils.isBlank(info.getGOODSNAME())) {
			listItem.guige.setText(info.getGOODSNAME());
		}
		// The flag is ORed in, so the paint keeps its other flags.
		listItem.yuanjia.getPaint().setFlags(listItem.yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		// Cancels and drops the timer from this position's previous bind before a new one can
		// start; state 2 starts none, so that position ends up with no timer.
		CountDownTimer oldTimer = timers.get(position);
		if (oldTimer != null) {
			oldTimer.cancel();
			timers.remove(position);
		}
		// OK selects the row's state: 0 counts down to the end of the group buy, 1 counts down to
		// its start with the buy button disabled and grey, and 2 shows it as ended with the
		// expired image. A number outside these matches no case and leaves the status line unset,
		// and a non-numeric OK throws.
		switch (Integer.parseInt(info.getOK())) {
		case 0:
			// SURPLUSTIME is taken as milliseconds, with a tick every 1000 ms. Each tick writes
			// the remainder back to the item, so a later bind restarts from the time reached
			// rather than from the first value.
			timers.put(position, new CountDownTimer(Long.parseLong(info.getSURPLUSTIME()), 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// The milliseconds are cut to whole seconds before formatting: 90061500 ms
					// becomes 90061 s, shown as 1天1时1分1秒.
					listItem.cantuandaojishi.setText("距团购结束：" + getdaojishishijian(millisUntilFinished / 1000));
					list.get(position).setSURPLUSTIME(millisUntilFinished + "");
				}

				@Override
				public void onFinish() {
					// Tells the owner that this row's time is up; cancel then stops the timer,
					// which stays in timers until the position is bound again.
					callback.call();
					cancel();
				}
			}.start());
			listItem.yiguoqi.setVisibility(View.INVISIBLE);
			break;
		case 1:
			
			timers.put(position, new CountDownTimer(Long.parseLong(info.getSURPLUSTIME()), 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					listItem.cantuandaojishi.setText("距团购开始：" + getdaojishishijian(millisUntilFinished / 1000));
					list.get(position).setSURPLUSTIME(millisUntilFinished + "");
				}

				@Override
				public void onFinish() {
					callback.call();
					cancel();
				}
			}.start());
			listItem.yiguoqi.setVisibility(View.INVISIBLE);
			listItem.canjiatuanhou.setEnabled(false);
			listItem.canjiatuanhou.setBackgroundColor(context.getResources().getColor(R.color.color_text_hui));
			break;
		case 2:
			listItem.canjiatuanhou.setEnabled(false);
			listItem.canjiatuanhou.setBackgroundColor(context.getResources().getColor(R.color.color_text_hui));
			listItem.cantuandaojishi.setText("团购已结束");
			listItem.yiguoqi.setVisibility(View.VISIBLE);
			break;
		}
		// For example, HAVESUM 3 and NEEDSUM 2 show as 已参团3人，还需2人.
		listItem.cantuan.setText("已参团" + info.getHAVESUM() + "人，还需" + info.getNEEDSUM() + "人");
		listItem.canjiatuanhou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Order confirmation opens only when MyApplication.uidflag is set, with the goods
				// id passed under the key goodid; otherwise AppContext.toLoginActivity is called.
				if (MyApplication.uidflag) {
					Intent intent_goumai = new Intent(context, QueRenDingDanActivity.class);
					intent_goumai.putExtra("goodid", info.getGOODS_ID());
					context.startActivity(intent_goumai);
				} else {
					AppContext.toLoginActivity(context);
				}
			}
		});

		return view_context;
	}

	public class ListItem {
		RelativeLayout rl_item_main;
		RelativeLayout rl_img;
		ImageView img;
		ImageView img_frame;
		ImageView yiguoqi;
		TextView guige;
		RelativeLayout rl_info;
		TextView zhehoujia;
		TextView yuanjia;
		TextView cantuan;
		TextView canjiatuanhou;
		TextView cantuandaojishi;
		
	}

	/**
	 * Turns a count of seconds into days, hours, minutes and seconds, and any negative input gives
	 * all zeros. For 90061, the whole hours are 90061/3600 = 25, which is 1 day and 25 % 24 = 1
	 * hour; the minutes are 1501 % 60 = 1 and the seconds 90061 % 60 = 1, giving 1天1时1分1秒.
	 */
	public String getdaojishishijian(long cha) {
		String s;
		if (cha < 0) {
			s = "0天0时0分0秒";
		} else {
			int day = (int) (cha / 60 / 60) / 24;
			int h = (int) (cha / 60 / 60) % 24;
			int m = (int) (cha / 60) % 60;
			int sec = (int) (cha) % 60;
			s = day + "天" + h + "时" + m + "分" + sec + "秒";
		}
		return s;
	}
}
