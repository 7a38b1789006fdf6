/*
 * Hands one camera preview frame, together with the camera's preview size, to the handler that
 * asked for it.
 */
package com.garritia.smartwyuser.ui.qrcode.sweep.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives one preview frame (NV21) and sends it to the handler that asked for it.
 */
final class PreviewCallback implements Camera.PreviewCallback {

	private static Logger logger = LoggerFactory.getLogger(PreviewCallback.class);

	private final CameraManager cameraManager;
	private Handler previewHandler;
	private int previewMessage;

	PreviewCallback(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	void setHandler(Handler previewHandler, int previewMessage) {
		this.previewHandler = previewHandler;
		this.previewMessage = previewMessage;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Null until CameraManager.openDriver has read the preview size, and no frame is sent
		// before then.
		Point cameraResolution = cameraManager.getCameraResolution();
		if (previewHandler != null && cameraResolution != null) {
			// arg1 is the width, arg2 the height and obj the raw frame bytes, which is the layout
			// DecodeHandler reads.
			Message message = previewHandler.obtainMessage(previewMessage, cameraResolution.x,
					cameraResolution.y, data);
			message.sendToTarget();
			// Cleared so that one request delivers one frame; later frames are only logged until
			// setHandler is called again.
			previewHandler = null;
		} else {
			logger.debug("onPreviewFrame() - got preview callback, but no handler for it");
		}
	}
}
