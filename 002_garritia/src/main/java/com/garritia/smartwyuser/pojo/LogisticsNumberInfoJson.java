/*
 * Bean holding a tracking number and the shippers found for it. Its plain getters and setters let
 * a JSON mapper fill it.
 */
package com.garritia.smartwyuser.pojo;

import java.util.List;

/**
 * 按快递单号识别出的物流公司
 */
public class LogisticsNumberInfoJson {
	private String logisticCode;
	private List<ShipperInfoJson> shippers;

	public String getLogisticCode() {
		return logisticCode;
	}

	public void setLogisticCode(String logisticCode) {
		this.logisticCode = logisticCode;
	}

	public List<ShipperInfoJson> getShippers() {
		return shippers;
	}

	public void setShippers(List<ShipperInfoJson> shippers) {
		this.shippers = shippers;
	}
}
