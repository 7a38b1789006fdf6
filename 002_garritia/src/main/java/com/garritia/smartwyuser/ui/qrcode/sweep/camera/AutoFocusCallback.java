/*
 * Sends one delayed message to a handler after an auto focus finishes, so that the handler can ask
 * for the next focus pass.
 */
package com.garritia.smartwyuser.ui.qrcode.sweep.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * After each auto focus, asks the handler to focus again a little later.
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {

	/**
	 * Delay between the end of one focus pass and the message that triggers the next one.
	 */
	private static final long AUTOFOCUS_INTERVAL_MS = 1500L;

	private Handler autoFocusHandler;
	private int autoFocusMessage;

	void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
		this.autoFocusHandler = autoFocusHandler;
		this.autoFocusMessage = autoFocusMessage;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (autoFocusHandler != null) {
			// The message's obj carries success as a Boolean.
			Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success);
			autoFocusHandler.sendMessageDelayed(message, AUTOFOCUS_INTERVAL_MS);
			// Cleared so that each setHandler call yields at most one message.
			autoFocusHandler = null;
		}
	}
}
