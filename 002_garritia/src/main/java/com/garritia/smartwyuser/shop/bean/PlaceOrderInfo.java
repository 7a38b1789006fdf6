/*
 * Carries ORDERPAYNO and NEEDPAY as Strings, both null until set; any numeric use of NEEDPAY needs
 * parsing by the caller.
 */
package com.garritia.smartwyuser.shop.bean;

public class PlaceOrderInfo {
	String ORDERPAYNO;//订单号
	String NEEDPAY;//需支付金额
	public String getORDERPAYNO() {
		return ORDERPAYNO;
	}
	public void setORDERPAYNO(String oRDERPAYNO) {
		ORDERPAYNO = oRDERPAYNO;
	}
	public String getNEEDPAY() {
		return NEEDPAY;
	}
	public void setNEEDPAY(String nEEDPAY) {
		NEEDPAY = nEEDPAY;
	}
	
}
