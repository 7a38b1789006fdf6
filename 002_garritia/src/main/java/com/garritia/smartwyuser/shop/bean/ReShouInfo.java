/*
 * Holds one keyword entry as four strings: HOTKEYWORD_ID, KEYWORD, SEARCHCOUNT and ORDERIDX.
 * SEARCHCOUNT and ORDERIDX are stored as text, so sorting on them without parsing compares
 * strings; for example, "10" sorts before "9".
 */
package com.garritia.smartwyuser.shop.bean;

public class ReShouInfo {
	String HOTKEYWORD_ID;
	String KEYWORD;
	String SEARCHCOUNT;
	String ORDERIDX;
	public String getHOTKEYWORD_ID() {
		return HOTKEYWORD_ID;
	}
	public void setHOTKEYWORD_ID(String hOTKEYWORD_ID) {
		HOTKEYWORD_ID = hOTKEYWORD_ID;
	}
	public String getKEYWORD() {
		return KEYWORD;
	}
	public void setKEYWORD(String kEYWORD) {
		KEYWORD = kEYWORD;
	}
	public String getSEARCHCOUNT() {
		return SEARCHCOUNT;
	}
	public void setSEARCHCOUNT(String sEARCHCOUNT) {
		SEARCHCOUNT = sEARCHCOUNT;
	}
	public String getORDERIDX() {
		return ORDERIDX;
	}
	public void setORDERIDX(String oRDERIDX) {
		ORDERIDX = oRDERIDX;
	}
	
}
