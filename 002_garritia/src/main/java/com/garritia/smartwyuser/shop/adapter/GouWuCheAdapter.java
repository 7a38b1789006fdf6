/*
 * Builds one shopping-cart row per ChaoShiShangPingList entry, showing the picture, name,
 * discounted price, struck-through original price, specification and quantity. The row's checkbox
 * writes the selection back into the entry's EDITTIME field and then reports the position to the
 * GouWuCheCheck callback according to goods type. The plus and minus buttons forward the position
 * and type to sumjia and sumjian. The callback set through setGouWuCheCheck must be present before
 * the user touches a row. Entries from closed stores, and off-sale entries outside edit mode, get
 * an overlay and disabled controls.
 */
package com.garritia.smartwyuser.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.smartwylib.base.BaseAdapterNew;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.shop.bean.ChaoShiShangPingList;
import com.garritia.smartwyuser.shop.utils.GouWuCheCheck;
import com.garritia.smartwyuser.shop.utils.HttpURL;

import java.text.DecimalFormat;
import java.util.List;

public class GouWuCheAdapter extends BaseAdapterNew {

	List<ChaoShiShangPingList> list;
	LayoutInflater inflater;
	Context context;
	/**
	 * Edit mode; while true, off-sale goods in an open store stay enabled. Only rows built after a
	 * change see the new value.
	 */
	boolean isbianji = false;
	GouWuCheCheck gouWuCheCheck;
	
	public GouWuCheAdapter(Context context, List<ChaoShiShangPingList> list,int dw,int dh) {
		this.dw=dw;
		this.dh=dh;
		this.list=list;
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	
	/**
	 * 设置编辑状态
	 * @param isbianji
	 */
	public void setIsbianji(boolean isbianji){
		this.isbianji = isbianji;
	}
	
	/**
	 * 设置商品选择接口
	 */
	public void setGouWuCheCheck(GouWuCheCheck gouWuCheCheck) {
		this.gouWuCheCheck=gouWuCheCheck;
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// A new row is inflated on every call and the incoming view is ignored, so nothing left by
		// an earlier row has to be reset; the null parent also means the root's XML layout params
		// are not applied.
		View view1=inflater.inflate(R.layout.item_gouwuche_item, null);
		ListItem listItem=new ListItem();
		listItem.ly= (RelativeLayout) view1.findViewById(R.id.ly);
		setViewParams(listItem.ly, null, null,null, 250);
		listItem.rl_lose = (RelativeLayout) view1.findViewById(R.id.rl_lose);
		setViewParams(listItem.rl_lose, null, null,null, 50);
		listItem.tv_lose = (TextView) view1.findViewById(R.id.tv_lose);
		listItem.tv_lose.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(24,designWidth,dw));
		
		listItem.rl_img = (RelativeLayout) view1.findViewById(R.id.rl_img);
		setViewParams(listItem.rl_img, 30, null, 182, 182);
		listItem.img= (ImageView) view1.findViewById(R.id.img);
		setViewParams(listItem.img, null, null, 180, 180);
		listItem.img_frame = (ImageView) view1.findViewById(R.id.img_frame);
		setViewParams(listItem.img_frame, null, null, 182, 182);
		listItem.rl_text_info = (RelativeLayout) view1.findViewById(R.id.rl_text_info);
		setViewParams(listItem.rl_text_info, 30, null, 440, 180);
		listItem.rl_info_one = (RelativeLayout) view1.findViewById(R.id.rl_info_one);
		setViewParams(listItem.rl_info_one, null, null, null, 50);
		listItem.name= (TextView) view1.findViewById(R.id.name);
		listItem.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28,designWidth,dw));
		setViewParams(listItem.name, null, null, 220, null);
		listItem.zhehoujia= (TextView) view1.findViewById(R.id.zhehoujia);
		listItem.zhehoujia.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28,designWidth,dw));
		listItem.rl_info_two = (RelativeLayout) view1.findViewById(R.id.rl_info_two);
		setViewParams(listItem.rl_info_two, null, null, null, 35);
		listItem.guige= (TextView) view1.findViewById(R.id.guige);
		listItem.guige.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25,designWidth,dw));
		listItem.yuanjia= (TextView) view1.findViewById(R.id.yuanjia);
		listItem.yuanjia.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25,designWidth,dw));
		listItem.rl_info_three = (RelativeLayout) view1.findViewById(R.id.rl_info_three);
		setViewParams(listItem.rl_info_three, null, null, null, 38);
		listItem.rl_info_four = (RelativeLayout) view1.findViewById(R.id.rl_info_four);
		setViewParams(listItem.rl_info_four, null, 5, 181, 52);
		listItem.jian = (TextView) view1.findViewById(R.id.jian);
		listItem.jian.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30,designWidth,dw));
		setViewParams(listItem.jian, null, null, 47, null);
		listItem.jia = (TextView) view1.findViewById(R.id.jia);
		listItem.jia.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30,designWidth,dw));
		setViewParams(listItem.jia, null, null, 47, null);
		listItem.checkbox_item = (CheckBox) view1.findViewById(R.id.checkbox_item);
		setViewParams(listItem.checkbox_item, 29, null, null, null);
		
		final ChaoShiShangPingList info=list.get(position);
		//购物车里的已选
		TextView shuliang = (TextView) view1.findViewById(R.id.shuliang);
		shuliang.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28,designWidth,dw));
		TextView shuliang_show = (TextView) view1.findViewById(R.id.shuliang_show);
		shuliang_show.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28,designWidth,dw));
		setViewParams(shuliang_show, null, null, 81, null);

		imageLoad(listItem.img,HttpURL.PictureURL+info.getLOGOIMG());
		listItem.name.setText(info.getGOODSNAME());
		// Prices are strings parsed as doubles, so a null or non-numeric PRICE or MARKETPRICE
		// throws NumberFormatException; a value of "12.5" is shown as ¥12.50.
		DecimalFormat df = new DecimalFormat("0.00");
		listItem.zhehoujia.setText("¥"+df.format(Double.parseDouble(info.getPRICE())));
		listItem.yuanjia.setText("¥"+df.format(Double.parseDouble(info.getMARKETPRICE())));
		// ORs in the strike-through flag and keeps the paint's other flags.
		listItem.yuanjia.getPaint().setFlags(listItem.yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		listItem.guige.setText(info.getSPECIFICATIONS());
		
		shuliang.setText("x"+info.getGOODS_NUM());
		shuliang_show.setText(info.getGOODS_NUM());
		
		// EDITTIME doubles as the selection flag: a one-character value means selected. It is
		// applied before the listener is attached, so setting the initial state fires no callback.
		if (info.getEDITTIME().length()==1) {
			listItem.checkbox_item.setChecked(true);
		}
		listItem.checkbox_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				Log.i("tag","---------------->"+position);
				if (isChecked) {
					Log.i("tag","---------------->"+position);
					// "0" has length 1 and so reads as selected on the next rebuild; the unchecked
					// value has four characters and reads as not selected.
					list.get(position).setEDITTIME("0");
				}else {
					Log.i("tag","---------------->"+position);
					list.get(position).setEDITTIME("2017");
				}
				// info is the same entry as list.get(position); goods of any type other than "1"
				// or "2" only get their EDITTIME updated, with no callback.
				if("1".equals(info.getGOODS_TYPE())){		// 超市商品
					Log.i("tag","------changshi---------->"+position);
					gouWuCheCheck.changshi(position);
				}else if("2".equals(info.getGOODS_TYPE())){	// 餐饮商品
					Log.i("tag",list.get(position).getGOODSNAME()+"-----canyin-----1------>"+position);
					gouWuCheCheck.canyin(position);
				}
			}
		});
		// A closed store (STORE_STATUS "0") always gets the overlay and disabled controls, even in
		// edit mode. For an open store with STORE_STATUS "1", ISONSALE "0" and isbianji false, the
		// row is also disabled. With ISONSALE "1", or in edit mode, the overlay is hidden and the
		// row stays enabled.
		if (!"0".equals(info.getSTORE_STATUS())) {
			
			if (!"0".equals(info.getISONSALE()) || isbianji) {
				listItem.rl_lose.setVisibility(View.GONE);
				view1.setEnabled(true);
			}else {
				listItem.rl_lose.setVisibility(View.VISIBLE);
				view1.setEnabled(false);
				if("0".equals(info.getSTORE_STATUS())){
					listItem.tv_lose.setText("已歇业");
				}
				
				listItem.checkbox_item.setEnabled(false);
				
				listItem.jia.setEnabled(false);
				listItem.jian.setEnabled(false);
			}

		}else {
			listItem.rl_lose.setVisibility(View.VISIBLE);
			view1.setEnabled(false);
			if("0".equals(info.getSTORE_STATUS())){
				listItem.tv_lose.setText("已歇业");
			}
			
			listItem.checkbox_item.setEnabled(false);
			
			listItem.jia.setEnabled(false);
			listItem.jian.setEnabled(false);
		}
		
		
		// Listeners are attached even to disabled buttons, but a disabled view does not deliver
		// clicks, so unavailable rows send no quantity changes from here.
		listItem.jia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				Log.i("tag","------jia-------->"+list.get(position).getGOODS_TYPE());
				System.out.print("------jia-------->"+list.get(position).getGOODS_TYPE());
				gouWuCheCheck.sumjia(position,list.get(position).getGOODS_TYPE());//正在处理的位置
			}
		});
		listItem.jian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View clickedView) {
				gouWuCheCheck.sumjian(position,list.get(position).getGOODS_TYPE());//正在处理的位置
				
			}
		});
		
		
		return view1;
	}

	class ListItem{
		public ImageView img,img_frame;
		public TextView name,guige,yuanjia,zhehoujia,jian,jia;
		public CheckBox checkbox_item;
		public RelativeLayout ly,rl_img,rl_text_info,rl_info_one,rl_info_two,rl_info_three,rl_info_four,rl_lose;
		public TextView tv_lose;
	}
	
}
