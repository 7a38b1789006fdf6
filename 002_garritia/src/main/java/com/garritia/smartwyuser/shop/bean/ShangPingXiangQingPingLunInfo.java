/*
 * Holds one comment entry on a goods item as plain strings, each exposed through a getter and
 * setter that store and return the value unchanged. It has no toString and does no parsing or
 * validation, so nulls and empty strings reach callers as they came.
 */
package com.garritia.smartwyuser.shop.bean;

/**
 * 
 * 商品详情评论
 *
 */
public class ShangPingXiangQingPingLunInfo {
	
	/**
	 * All fields start as null. Unlike the goods classes, this one has no toString, so printing an
	 * instance shows only the default class name and hash.
	 */
	String COMMENT_ID;
	String DELIVERYMAN;
	String DELIVERY_ID;
	String ORDER_ID;// 订单ID
	String GOODS_ID;// 商品ID
	String GOODSTYPE;// 商品类型
	String STORE_ID;// 所属店铺
	String USER_ID;// 所属用户
	String ADDTIME;// 添加时间
	/**
	 * The check status and both times are raw strings; this class defines no status values and no
	 * time format.
	 */
	String CHECKSTATUS;// 审核状态
	String CHECKTIME;// 审核时间
	/**
	 * The five dimensions are separate string fields with no range or scale enforced here. Adding
	 * another means a new field plus its own getter and setter, since there is no array or list to
	 * extend.
	 */
	String DIMENSION1;// 维度1
	String DIMENSION2;// 维度2
	String DIMENSION3;// 维度3
	String DIMENSION4;// 维度4
	String DIMENSION5;// 维度5
	String COMMENTCONTENT;// 内容
	String DELETED;// 删除标记
	String USER_NAME;//评论会员所用的用户名字
	String HEADIMG;//头像
	
	/**
	 * The accessors for HEADIMG and USER_NAME come first, out of field order; that order has no
	 * effect on behaviour.
	 */
	public String getHEADIMG() {
		return HEADIMG;
	}

	public void setHEADIMG(String hEADIMG) {
		HEADIMG = hEADIMG;
	}

	public String getUSER_NAME() {
		return USER_NAME;
	}

	public void setUSER_NAME(String uSER_NAME) {
		USER_NAME = uSER_NAME;
	}

	public String getCOMMENT_ID() {
		return COMMENT_ID;
	}

	public void setCOMMENT_ID(String cOMMENT_ID) {
		COMMENT_ID = cOMMENT_ID;
	}

	public String getDELIVERYMAN() {
		return DELIVERYMAN;
	}

	public void setDELIVERYMAN(String dELIVERYMAN) {
		DELIVERYMAN = dELIVERYMAN;
	}

	public String getDELIVERY_ID() {
		return DELIVERY_ID;
	}

	public void setDELIVERY_ID(String dELIVERY_ID) {
		DELIVERY_ID = dELIVERY_ID;
	}

	public String getORDER_ID() {
		return ORDER_ID;
	}

	public void setORDER_ID(String oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}

	public String getGOODS_ID() {
		return GOODS_ID;
	}

	public void setGOODS_ID(String gOODS_ID) {
		GOODS_ID = gOODS_ID;
	}

	public String getGOODSTYPE() {
		return GOODSTYPE;
	}

	public void setGOODSTYPE(String gOODSTYPE) {
		GOODSTYPE = gOODSTYPE;
	}

	public String getSTORE_ID() {
		return STORE_ID;
	}

	public void setSTORE_ID(String sTORE_ID) {
		STORE_ID = sTORE_ID;
	}

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}

	public String getADDTIME() {
		return ADDTIME;
	}

	public void setADDTIME(String aDDTIME) {
		ADDTIME = aDDTIME;
	}

	public String getCHECKSTATUS() {
		return CHECKSTATUS;
	}

	public void setCHECKSTATUS(String cHECKSTATUS) {
		CHECKSTATUS = cHECKSTATUS;
	}

	public String getCHECKTIME() {
		return CHECKTIME;
	}

	public void setCHECKTIME(String cHECKTIME) {
		CHECKTIME = cHECKTIME;
	}

	public String getDIMENSION1() {
		return DIMENSION1;
	}

	public void setDIMENSION1(String dIMENSION1) {
		DIMENSION1 = dIMENSION1;
	}

	public String getDIMENSION2() {
		return DIMENSION2;
	}

	public void setDIMENSION2(String dIMENSION2) {
		DIMENSION2 = dIMENSION2;
	}

	public String getDIMENSION3() {
		return DIMENSION3;
	}

	public void setDIMENSION3(String dIMENSION3) {
		DIMENSION3 = dIMENSION3;
	}

	public String getDIMENSION4() {
		return DIMENSION4;
	}

	public void setDIMENSION4(String dIMENSION4) {
		DIMENSION4 = dIMENSION4;
	}

	public String getDIMENSION5() {
		return DIMENSION5;
	}

	public void setDIMENSION5(String dIMENSION5) {
		DIMENSION5 = dIMENSION5;
	}

	public String getCOMMENTCONTENT() {
		return COMMENTCONTENT;
	}

	public void setCOMMENTCONTENT(String cOMMENTCONTENT) {
		COMMENTCONTENT = cOMMENTCONTENT;
	}

	public String getDELETED() {
		return DELETED;
	}

	public void setDELETED(String dELETED) {
		DELETED = dELETED;
	}

}
