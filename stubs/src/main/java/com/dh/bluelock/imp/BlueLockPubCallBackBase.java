// Stand-in for the Bluetooth door-lock SDK's callback base (com.dh.bluelock.imp.BlueLockPubCallBackBase): the
// app overrides the methods it handles. The SDK is not served here.
package com.dh.bluelock.imp;

import com.dh.bluelock.object.LEDevice;

public class BlueLockPubCallBackBase {

	/** result 0: the lock opened; params[0] is the lock's device id. */
	public void openCloseDeviceCallBack(int result, int battery, String... params) {
	}

	public void disconnectDeviceCallBack(int result, int status) {
	}

	public void connectDeviceCallBack(int result, int status) {
	}

	public void scanDeviceCallBack(LEDevice ledevice, int result, int rssi) {
	}
}
