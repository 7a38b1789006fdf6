/*
 * Holds one entry whose fields match the keys of the sample record in the comment below;
 * ErJiLeiMuBean carries a list of these entries in its OBJECT field.
 */
package com.garritia.smartwyuser.shop.bean;

public class ErJiLeiMuInfo {
	
	/**
	 * "DELETED": "0",
          "CATEGORY_ID": "6fc5d2d5e5c64ad2893c0b8b31b09087",
          "CATEGORYTYPE": "0",
          "CATEGORYNAME": "奶制品",
          "LOGOIMG": "/customer/product/PIC/170321/047e6e1500fc4aa0888e40681457e72f.jpg",
          "PARENTID": "94c8805fa6fb4f5a95957ed0f5b22bbb",
          "CATEGORYGRADE": "1",
          "ORDERIDX": "0"
	 */
	String DELETED;
	String CATEGORY_ID;//63218cb86ee14cfbaa37e4734b2bb45c",
	/**
	 * CATEGORYTYPE is the only int field here, so if it is never set it reads 0. An unset value
	 * therefore cannot be told apart from an explicit 0.
	 */
	int CATEGORYTYPE;//0,
	String CATEGORYNAME;//饼干",
	String LOGOIMG;
	/**
	 * PARENTID is plain text, and nothing in this class links an entry to another entry whose
	 * CATEGORY_ID has that value.
	 */
	String PARENTID;//ID": "0",
	public String getDELETED() {
		return DELETED;
	}
	public void setDELETED(String dELETED) {
		DELETED = dELETED;
	}
	public String getCATEGORY_ID() {
		return CATEGORY_ID;
	}
	public void setCATEGORY_ID(String cATEGORY_ID) {
		CATEGORY_ID = cATEGORY_ID;
	}
	public int getCATEGORYTYPE() {
		return CATEGORYTYPE;
	}
	public void setCATEGORYTYPE(int cATEGORYTYPE) {
		CATEGORYTYPE = cATEGORYTYPE;
	}
	public String getCATEGORYNAME() {
		return CATEGORYNAME;
	}
	public void setCATEGORYNAME(String cATEGORYNAME) {
		CATEGORYNAME = cATEGORYNAME;
	}
	public String getLOGOIMG() {
		return LOGOIMG;
	}
	public void setLOGOIMG(String lOGOIMG) {
		LOGOIMG = lOGOIMG;
	}
	public String getPARENTID() {
		return PARENTID;
	}
	public void setPARENTID(String pARENTID) {
		PARENTID = pARENTID;
	}
	public String getCATEGORYGRADE() {
		return CATEGORYGRADE;
	}
	public void setCATEGORYGRADE(String cATEGORYGRADE) {
		CATEGORYGRADE = cATEGORYGRADE;
	}
	public String getORDERIDX() {
		return ORDERIDX;
	}
	public void setORDERIDX(String oRDERIDX) {
		ORDERIDX = oRDERIDX;
	}
	/**
	 * CATEGORYGRADE and ORDERIDX are declared after the accessors that use them, which Java allows
	 * because method bodies may refer to fields declared later. ORDERIDX is a String, so sorting
	 * by it compares characters and puts "10" before "2".
	 */
	String CATEGORYGRADE;//0",
	String ORDERIDX;//0"
	

}
