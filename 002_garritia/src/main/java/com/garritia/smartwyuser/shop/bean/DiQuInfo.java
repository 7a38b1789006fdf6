package com.garritia.smartwyuser.shop.bean;

/**
 * One area record: its id, its parent's id, name, grade, region and display order. All fields are
 * stored as text.
 */
public class DiQuInfo {
	String AREA_ID;
	/**
	 * Stored as a string like AREA_ID. Matching it against another record's id is a string
	 * comparison, so equals must be used rather than ==.
	 */
	String PARENTAREAID;
	String AREANAME;
	String AREAGRADE;
	String PARTOFCHINA;
	/**
	 * The order value is text. Sorting on it as strings would put "10" before "9"; parse it to
	 * sort numerically.
	 */
	String AREAORDER;
	public String getAREA_ID() {
		return AREA_ID;
	}
	public void setAREA_ID(String aREA_ID) {
		AREA_ID = aREA_ID;
	}
	public String getPARENTAREAID() {
		return PARENTAREAID;
	}
	public void setPARENTAREAID(String pARENTAREAID) {
		PARENTAREAID = pARENTAREAID;
	}
	public String getAREANAME() {
		return AREANAME;
	}
	public void setAREANAME(String aREANAME) {
		AREANAME = aREANAME;
	}
	public String getAREAGRADE() {
		return AREAGRADE;
	}
	public void setAREAGRADE(String aREAGRADE) {
		AREAGRADE = aREAGRADE;
	}
	public String getPARTOFCHINA() {
		return PARTOFCHINA;
	}
	public void setPARTOFCHINA(String pARTOFCHINA) {
		PARTOFCHINA = pARTOFCHINA;
	}
	public String getAREAORDER() {
		return AREAORDER;
	}
	public void setAREAORDER(String aREAORDER) {
		AREAORDER = aREAORDER;
	}
	
}
