/*
 * Carrier record read by fastjson. The capitalised ShipperCode and ShipperName keys are mapped
 * onto camelCase fields, the snake_case fields bind by name, and icon is a local display value
 * that starts at -1.
 */
package com.garritia.smartwyuser.pojo;

import com.alibaba.fastjson.annotation.JSONField;

/* 物流公司信息对象 */
public class ShipperInfoJson {

	/**
	 * The key name comes from the annotation, so renaming the field does not change the JSON key
	 * it reads or writes.
	 */
	@JSONField(name = "ShipperCode")
	private String shipperCode ;  	// 物流编码
	@JSONField(name = "ShipperName")
	private String shipperName ; 	// 物流名称
	private String shipper_id ;
	private String shipper_phone ;

    //区别TextView的图标
	private int  icon = -1;
	
	
	/**
	 * fastjson deserialization can build the object through this no-argument constructor.
	 */
	public ShipperInfoJson(){
		super();
	}
	/**
	 * Leaves shipper_id and shipper_phone null and icon at -1.
	 */
	public ShipperInfoJson(String shipperCode ,String shipperName ){
		this.shipperCode = shipperCode ;
		this.shipperName = shipperName ;
	}

	public String getShipperCode() {
		return shipperCode;
	}
	public void setShipperCode(String shipperCode) {
		this.shipperCode = shipperCode;
	}
	public String getShipperName() {
		return shipperName;
	}
	public void setShipperName(String shipperName) {
		this.shipperName = shipperName;
	}
	/**
	 * Returns -1 until setIcon is called, which is not a valid resource ID. toString does not
	 * include icon.
	 */
	public int getIcon() {
		return icon;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	
	public String getShipper_id() {
		return shipper_id;
	}
	public void setShipper_id(String shipper_id) {
		this.shipper_id = shipper_id;
	}
	public String getShipper_phone() {
		return shipper_phone;
	}
	public void setShipper_phone(String shipper_phone) {
		this.shipper_phone = shipper_phone;
	}
	@Override
	public String toString() {
		return "ShipperInfoJson [ShipperCode=" + shipperCode
				+ ", ShipperName=" + shipperName + ", shipper_id=" + shipper_id
				+ ", shipper_phone=" + shipper_phone + "]";
	}

	

}
