/*
 * One banner entry, held as plain fields with getters and setters. Every field except JUMPTYPE is
 * kept as text, including the begin and end times and the click count.
 */
package com.garritia.smartwyuser.shop.bean;

public class BannerInfo {
	String AD_ID;
	String ADPLACE_ID;
	String ADNAME;//广告名称
	String ADDESC;
	String ADPIC;
	/**
	 * JUMPTYPE is the only numeric field, so callers can branch on it directly. JUMPVALUE stays a
	 * string whatever the type is.
	 */
	int JUMPTYPE;
	String JUMPVALUE;
	/**
	 * Both time fields are raw strings, so a caller has to parse them before comparing them with
	 * the current time.
	 */
	String BEGINTIME;
	String ENDTIME;
	String CLICKCOUONT;
	String DELETED;

	public String getAD_ID() {
		return AD_ID;
	}
	public void setAD_ID(String aD_ID) {
		AD_ID = aD_ID;
	}
	public String getADPLACE_ID() {
		return ADPLACE_ID;
	}
	public void setADPLACE_ID(String aDPLACE_ID) {
		ADPLACE_ID = aDPLACE_ID;
	}
	public String getADNAME() {
		return ADNAME;
	}
	public void setADNAME(String aDNAME) {
		ADNAME = aDNAME;
	}
	public String getADDESC() {
		return ADDESC;
	}
	public void setADDESC(String aDDESC) {
		ADDESC = aDDESC;
	}
	public String getADPIC() {
		return ADPIC;
	}
	public void setADPIC(String aDPIC) {
		ADPIC = aDPIC;
	}
	public int getJUMPTYPE() {
		return JUMPTYPE;
	}
	public void setJUMPTYPE(int jUMPTYPE) {
		JUMPTYPE = jUMPTYPE;
	}
	public String getJUMPVALUE() {
		return JUMPVALUE;
	}
	public void setJUMPVALUE(String jUMPVALUE) {
		JUMPVALUE = jUMPVALUE;
	}
	public String getBEGINTIME() {
		return BEGINTIME;
	}
	public void setBEGINTIME(String bEGINTIME) {
		BEGINTIME = bEGINTIME;
	}
	public String getENDTIME() {
		return ENDTIME;
	}
	public void setENDTIME(String eNDTIME) {
		ENDTIME = eNDTIME;
	}
	/**
	 * The getter and setter keep the field's spelling as it stands; renaming one side without the
	 * other breaks the pairing that bean-style accessors rely on.
	 */
	public String getCLICKCOUONT() {
		return CLICKCOUONT;
	}
	public void setCLICKCOUONT(String cLICKCOUONT) {
		CLICKCOUONT = cLICKCOUONT;
	}
	public String getDELETED() {
		return DELETED;
	}
	public void setDELETED(String dELETED) {
		DELETED = dELETED;
	}
}
