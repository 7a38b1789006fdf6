/*
 * Wraps a reply made of MSG, a SUCCESS flag that defaults to false, and a single
 * GouWuCheLiJiJieSuanObj in OBJECT.
 */
package com.garritia.smartwyuser.shop.bean;

/**
 * 立即结算返回为（购物车）结算界面
 */
public class GouWuCheLiJiJieSuanBean {
	String MSG;
	boolean SUCCESS;
	GouWuCheLiJiJieSuanObj OBJECT;

	public String getMSG() {
		return MSG;
	}

	public void setMSG(String mSG) {
		MSG = mSG;
	}

	public boolean isSUCCESS() {
		return SUCCESS;
	}

	public void setSUCCESS(boolean sUCCESS) {
		SUCCESS = sUCCESS;
	}

	public GouWuCheLiJiJieSuanObj getOBJECT() {
		return OBJECT;
	}

	public void setOBJECT(GouWuCheLiJiJieSuanObj oBJECT) {
		OBJECT = oBJECT;
	}

	@Override
	public String toString() {
		// String concatenation calls OBJECT's own toString. A null MSG or OBJECT prints as the
		// text null instead of throwing.
		return "GouWuCheLiJiJieSuanBean [MSG=" + MSG + ", SUCCESS=" + SUCCESS + ", OBJECT=" + OBJECT + "]";
	}

}
