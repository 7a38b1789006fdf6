/*
 * One delivery progress step: a time and a title, both strings with plain accessors.
 */
package com.garritia.smartwyuser.shop.bean;

/**
 * 配送进度
 */
public class PeiSongLieBiao {
	String TIME;
	String TITLE;

	public String getTIME() {
		return TIME;
	}

	public void setTIME(String tIME) {
		TIME = tIME;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
}
