/*
 * Holds four numeric-text fields (dfhNUM, dpjNUM, dshNUM, dfkNUM) plus USER_ID, USERDELETED and
 * TYPE, all as Strings. Most field names match the keys of the sample record in the comment below.
 */
package com.garritia.smartwyuser.shop.bean;

public class DingdantipsInfo {
	/**
	 * 		"dfhNUM": "5",
		"dpjNUM": "2",
		"dshNUM": "3",
		"dfkNUM": "3",
		"USERDELETED": "0",
		"TYPE": "1"
	 */
	String dfhNUM;
	String USER_ID;
	String dpjNUM;
	String dshNUM;
	String dfkNUM;
	String USERDELETED;
	String TYPE;
	public String getDfhNUM() {
		return dfhNUM;
	}
	public void setDfhNUM(String dfhNUM) {
		this.dfhNUM = dfhNUM;
	}
	public String getUSER_ID() {
		return USER_ID;
	}
	/**
	 * The parameter name differs from the field only in case, so the bare assignment reaches the
	 * field. If the parameter were renamed to USER_ID, the line would assign the parameter to
	 * itself and leave the field unchanged.
	 */
	public void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}
	public String getDpjNUM() {
		return dpjNUM;
	}
	public void setDpjNUM(String dpjNUM) {
		this.dpjNUM = dpjNUM;
	}
	public String getDshNUM() {
		return dshNUM;
	}
	public void setDshNUM(String dshNUM) {
		this.dshNUM = dshNUM;
	}
	public String getDfkNUM() {
		return dfkNUM;
	}
	public void setDfkNUM(String dfkNUM) {
		this.dfkNUM = dfkNUM;
	}
	public String getUSERDELETED() {
		return USERDELETED;
	}
	public void setUSERDELETED(String uSERDELETED) {
		USERDELETED = uSERDELETED;
	}
	public String getTYPE() {
		return TYPE;
	}
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}
	

}
