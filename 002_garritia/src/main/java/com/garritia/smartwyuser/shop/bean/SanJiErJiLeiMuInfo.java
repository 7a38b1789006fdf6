/*
 * Describes one category entry with String fields, a local isSelect flag and a THIRDLIST of
 * SanJiLeiMuInfo children, forming a two-level tree that callers walk from parent to child.
 * isSelect keeps selection state on the object itself.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

/**
 * 三级 二级类目
 */
public class SanJiErJiLeiMuInfo {

	String CATEGORY_ID;
	String CATEGORYTYPE;
	String CATEGORYNAME;
	String LOGOIMG;
	String PARENTID;
	String CATEGORYGRADE;
	String ORDERIDX;
	String DELETED;
	/**
	 * Starts false and changes only through setSelect; nothing here clears it on other entries, so
	 * keeping a single selection is left to the caller.
	 */
	private boolean isSelect=false;
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	/**
	 * Null until setTHIRDLIST is called; toString then prints "THIRDLIST=null".
	 */
	List<SanJiLeiMuInfo> THIRDLIST;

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

	public List<SanJiLeiMuInfo> getTHIRDLIST() {
		return THIRDLIST;
	}

	public void setTHIRDLIST(List<SanJiLeiMuInfo> THIRDLIST) {
		this.THIRDLIST = THIRDLIST;
	}
	/**
	 * Prints every field except isSelect. List.toString calls each child's own toString, so the
	 * output nests each SanJiLeiMuInfo's name and goods.
	 */
	@Override
	public String toString() {
		return "SanJiErJiLeiMuInfo [CATEGORY_ID=" + CATEGORY_ID
				+ ", CATEGORYTYPE=" + CATEGORYTYPE + ", CATEGORYNAME="
				+ CATEGORYNAME + ", LOGOIMG=" + LOGOIMG + ", PARENTID="
				+ PARENTID + ", CATEGORYGRADE=" + CATEGORYGRADE + ", ORDERIDX="
				+ ORDERIDX + ", DELETED=" + DELETED + ", THIRDLIST="
				+ THIRDLIST + "]";
	}
	
}
