/*
 * Describes a category entry held in a parent's THIRDLIST, with the same String fields and
 * isSelect flag as the parent plus BEGINTIME, ENDTIME and a goods list of ShousuoInfo. Selection
 * lives on each instance and changes only through setSelect. toString prints just CATEGORYNAME and
 * goods, so the parent's output shows names and goods for each child rather than ids.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

/**
 * 三级类目下 商品列表
 */
public class SanJiLeiMuInfo {

	String CATEGORY_ID;
	String CATEGORYTYPE;
	String CATEGORYNAME;
	String LOGOIMG;
	String PARENTID;
	String CATEGORYGRADE;
	String ORDERIDX;
	String DELETED;
	/**
	 * False until setSelect is called, and not included in toString.
	 */
	private boolean isSelect=false;
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	/**
	 * Both times are raw strings; no format is checked or parsed here.
	 */
	String BEGINTIME;
	String ENDTIME;

	/**
	 * Null until setGoods is called; in that case toString prints "goods=null".
	 */
	List<ShousuoInfo> goods;

	public String getCATEGORY_ID() {
		return CATEGORY_ID;
	}

	public void setCATEGORY_ID(String CATEGORY_ID) {
		this.CATEGORY_ID = CATEGORY_ID;
	}

	public String getCATEGORYTYPE() {
		return CATEGORYTYPE;
	}

	public void setCATEGORYTYPE(String CATEGORYTYPE) {
		this.CATEGORYTYPE = CATEGORYTYPE;
	}

	public String getCATEGORYNAME() {
		return CATEGORYNAME;
	}

	public void setCATEGORYNAME(String CATEGORYNAME) {
		this.CATEGORYNAME = CATEGORYNAME;
	}

	public String getLOGOIMG() {
		return LOGOIMG;
	}

	public void setLOGOIMG(String LOGOIMG) {
		this.LOGOIMG = LOGOIMG;
	}

	public String getPARENTID() {
		return PARENTID;
	}

	public void setPARENTID(String PARENTID) {
		this.PARENTID = PARENTID;
	}

	public String getCATEGORYGRADE() {
		return CATEGORYGRADE;
	}

	public void setCATEGORYGRADE(String CATEGORYGRADE) {
		this.CATEGORYGRADE = CATEGORYGRADE;
	}

	public String getORDERIDX() {
		return ORDERIDX;
	}

	public void setORDERIDX(String ORDERIDX) {
		this.ORDERIDX = ORDERIDX;
	}

	public String getDELETED() {
		return DELETED;
	}

	public void setDELETED(String DELETED) {
		this.DELETED = DELETED;
	}

	public String getBEGINTIME() {
		return BEGINTIME;
	}

	public void setBEGINTIME(String BEGINTIME) {
		this.BEGINTIME = BEGINTIME;
	}

	public String getENDTIME() {
		return ENDTIME;
	}

	public void setENDTIME(String ENDTIME) {
		this.ENDTIME = ENDTIME;
	}

	public List<ShousuoInfo> getGoods() {
		return goods;
	}

	public void setGoods(List<ShousuoInfo> goods) {
		this.goods = goods;
	}
	/**
	 * Leaves out the ids, times and isSelect, so two entries with the same name and goods print
	 * identically.
	 */
	@Override
	public String toString() {
		return "SanJiLeiMuInfo [CATEGORYNAME="
				+ CATEGORYNAME 
				+ ", goods=" + goods + "]";
	}

	
}
