/*
 * Delivery details for an order: courier name, order number, phone, estimated time and a list of
 * PeiSongLieBiao progress steps, each with TIME and TITLE. Every field is read and written only
 * through its upper-case accessors.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

/**
 * 配送信息
 */
public class ChaKanPeiSongInfo {
	String NAME;
	String ORDERNO;
	String TEL;
	String ESTIMATEDTIME;
	List<PeiSongLieBiao> LIST;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getORDERNO() {
		return ORDERNO;
	}

	public void setORDERNO(String oRDERNO) {
		ORDERNO = oRDERNO;
	}

	public String getTEL() {
		return TEL;
	}

	public void setTEL(String tEL) {
		TEL = tEL;
	}

	public String getESTIMATEDTIME() {
		return ESTIMATEDTIME;
	}

	public void setESTIMATEDTIME(String eSTIMATEDTIME) {
		ESTIMATEDTIME = eSTIMATEDTIME;
	}

	public List<PeiSongLieBiao> getLIST() {
		return LIST;
	}

	public void setLIST(List<PeiSongLieBiao> lIST) {
		LIST = lIST;
	}
}
