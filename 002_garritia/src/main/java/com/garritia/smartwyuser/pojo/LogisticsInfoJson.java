/*
 * Bean for one shipment-tracking record whose snake_case field names match the keys it is read
 * from. A static helper picks a carrier icon drawable from the carrier name's leading characters.
 */
package com.garritia.smartwyuser.pojo;

import com.garritia.smartwyuser.R;

/**
 * 物流跟踪信息JSON对象   
 *  */
public class LogisticsInfoJson{

	// 1.订单号,
	private String express_id;
	// 2.快递单号,
	private String express_code;
	// 3.物流名称,
	private String shipper_name;
	// 4.物流编码,
	private String shipper_code;
	// 5.用户ID,,
	private String user_id;
	// 6.物流状态,
	private int express_status;
	// 7.物流轨迹
	private String last_trace;
	// 8.更新时间
	private String update_time;

	public String getExpress_code() {
		return express_code;
	}
	public void setExpress_code(String express_code) {
		this.express_code = express_code;
	}
	public String getExpress_id() {
		return express_id;
	}
	public void setExpress_id(String express_id) {
		this.express_id = express_id;
	}
	/**
	 * Kept as an int, so a missing value reads as 0.
	 */
	public int getExpress_status() {
		return express_status;
	}
	public void setExpress_status(int express_status) {
		this.express_status = express_status;
	}
	public String getLast_trace() {
		return last_trace;
	}
	public void setLast_trace(String last_trace) {
		this.last_trace = last_trace;
	}
	public String getShipper_code() {
		return shipper_code;
	}
	public void setShipper_code(String shipper_code) {
		this.shipper_code = shipper_code;
	}
	public String getShipper_name() {
		return shipper_name;
	}
	public void setShipper_name(String shipper_name) {
		this.shipper_name = shipper_name;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	@Override
	public String toString() {
		// Lists every field except in declaration order, with express_code first.
		return "LogisticsInfoJson [express_code=" + express_code
				+ ", express_id=" + express_id + ", express_status="
				+ express_status + ", last_trace=" + last_trace
				+ ", shipper_code=" + shipper_code + ", shipper_name="
				+ shipper_name + ", update_time=" + update_time + ", user_id="
				+ user_id + "]";
	}
	
	/** 获取快递图标对应的ID信息  */
	public static int getLogisticsIcon(String shipperName){
		
		// Every branch of the chain below reassigns icon, ending with a final else, so this
		// initial value never reaches the return.
		int icon =R.drawable.img_kd_yz_icon;
		
		// Matches by prefix and the first match wins, so a longer name such as "顺丰速运" still gets
		// the 顺丰 icon. A null name throws NullPointerException. Matching is case-sensitive, so
		// "ems" falls through to the default.
		if(shipperName.startsWith("圆通")){
			icon =R.drawable.img_kd_yt_icon;
		}
		else if(shipperName.startsWith("中通")){
			icon =R.drawable.img_kd_zt_icon;
		}
		else if(shipperName.startsWith("顺丰")){
			icon =R.drawable.img_kd_sf_icon;
		}
		else if(shipperName.startsWith("韵达")){
			icon =R.drawable.img_kd_yd_icon;
		}
		else if(shipperName.startsWith("申通")){
			icon =R.drawable.img_kd_st_icon;
		}
		else if(shipperName.startsWith("EMS")){
			icon =R.drawable.img_kd_ems_icon;
		}
		else if(shipperName.startsWith("百世")){
			icon =R.drawable.img_kd_bs_icon;
		}
		else if(shipperName.startsWith("天天")){
			icon =R.drawable.img_kd_tt_icon;
		}
		else if(shipperName.startsWith("宅急送")){
			icon =R.drawable.img_kd_zjs_icon;
		}
		else if(shipperName.startsWith("京东")){
			icon =R.drawable.img_kd_jd_icon;
		}
		else if(shipperName.startsWith("德邦")){
			icon =R.drawable.img_kd_db_icon;
		}
		else if(shipperName.startsWith("邮政") || shipperName.startsWith("邮政")){
			icon =R.drawable.img_kd_yz_icon;
		}
		else{
			icon =R.drawable.img_kd_default_icon;
		}
		return icon;
	}
}
