/*
 * Holds an address plus two lists of ChaoShiShangPingList, kept under SUPERMARKETLIST and
 * RESTAURANTLIST. Both lists share one element type, so only the field tells the two apart. The
 * setters store the given references unchanged.
 */
package com.garritia.smartwyuser.shop.bean;

import java.util.List;

public class GouWuCheListInfo {
	GouWuCheAddress ADDRESS;
	List<ChaoShiShangPingList> SUPERMARKETLIST;
	List<ChaoShiShangPingList> RESTAURANTLIST;
	public GouWuCheAddress getADDRESS() {
		return ADDRESS;
	}
	public void setADDRESS(GouWuCheAddress aDDRESS) {
		ADDRESS = aDDRESS;
	}
	public List<ChaoShiShangPingList> getSUPERMARKETLIST() {
		return SUPERMARKETLIST;
	}
	public void setSUPERMARKETLIST(List<ChaoShiShangPingList> sUPERMARKETLIST) {
		SUPERMARKETLIST = sUPERMARKETLIST;
	}
	public List<ChaoShiShangPingList> getRESTAURANTLIST() {
		return RESTAURANTLIST;
	}
	public void setRESTAURANTLIST(List<ChaoShiShangPingList> rESTAURANTLIST) {
		RESTAURANTLIST = rESTAURANTLIST;
	}
	
}
