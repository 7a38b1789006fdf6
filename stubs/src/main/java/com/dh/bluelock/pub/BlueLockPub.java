// Stand-in for the Bluetooth door-lock SDK (com.dh.bluelock.pub.BlueLockPub), which is not served here: a lock
// device. The locks in range come from the system property "bluelock.inRange" (comma-separated lock ids as the
// locks advertise them, the access_device_code of the app's key list; empty by default). oneKeyOpenDevice opens
// the first key of the list set by setLockMode whose lock is in range and reports result 0 with its id through
// openCloseDeviceCallBack; with none in range it reports NO_DEVICE_FOUND. Callbacks arrive on the main looper.
package com.dh.bluelock.pub;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dh.bluelock.imp.BlueLockPubCallBackBase;
import com.dh.bluelock.object.LEDevice;

import java.util.ArrayList;
import java.util.List;

public class BlueLockPub {
	private static final String IN_RANGE = "bluelock.inRange";
	private static final int OPENED = 0;
	private static final int NO_DEVICE_FOUND = 1;
	private static final int BATTERY = 100;

	private final List<BlueLockPubCallBackBase> callBacks = new ArrayList<BlueLockPubCallBackBase>();
	private List<LEDevice> keys;

	public static BlueLockPub bleLockInit(Context context) {
		return new BlueLockPub();
	}

	public int bleInit(Context context) {
		return 0;
	}

	public void addResultCallBack(BlueLockPubCallBackBase callBack) {
		callBacks.add(callBack);
	}

	public void removeResultCallBack(BlueLockPubCallBackBase callBack) {
		callBacks.remove(callBack);
	}

	public void setLockMode(int mode, List<LEDevice> devices, boolean b) {
		keys = devices;
	}

	public void oneKeyOpenDevice(BluetoothDevice device, String deviceId, String devicePsw) {
		String opened = null;
		List<String> inRange = new ArrayList<String>();
		for (String id : System.getProperty(IN_RANGE, "").split(",")) {
			if (id.trim().length() > 0) {
				inRange.add(id.trim().toUpperCase());
			}
		}
		if (keys != null) {
			for (LEDevice key : keys) {
				if (key.getDeviceId() != null && inRange.contains(key.getDeviceId().trim().toUpperCase())) {
					opened = key.getDeviceId();
					break;
				}
			}
		}
		final int result = opened != null ? OPENED : NO_DEVICE_FOUND;
		final String[] params = opened != null ? new String[] { opened } : new String[0];
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BlueLockPubCallBackBase callBack : new ArrayList<BlueLockPubCallBackBase>(callBacks)) {
					callBack.openCloseDeviceCallBack(result, BATTERY, params);
				}
			}
		});
	}

	public void oneKeyDisconnectDevice(String deviceId) {
	}

	public void stopScanDevice() {
	}
}
