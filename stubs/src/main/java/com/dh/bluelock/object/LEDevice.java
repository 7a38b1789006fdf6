// Stand-in for the Bluetooth door-lock SDK's LEDevice (com.dh.bluelock.object): a lock key the app hands to
// BlueLockPub (device id, password, signal threshold). The SDK is not served here.
package com.dh.bluelock.object;

public class LEDevice {
	private String deviceId;
	private String devicePsw;
	private int rssi;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDevicePsw(String devicePsw) {
		this.devicePsw = devicePsw;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	@Override
	public String toString() {
		return "LEDevice{deviceId=" + deviceId + ", rssi=" + rssi + "}";
	}
}
