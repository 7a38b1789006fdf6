/*
 * Decodes camera preview frames and reports each outcome to the capture activity's handler. An
 * R.id.decode message carries the frame bytes, width and height. decode runs the zxing reader over
 * the whole frame and sends decode_succeeded with the Result and a thumbnail bitmap, or
 * decode_failed. An R.id.quit message stops this thread's looper.
 */
package com.garritia.smartwyuser.ui.qrcode.sweep.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.qrcode.sweep.CaptureActivity;

import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs on the decode thread: turns a preview frame (R.id.decode, obj = NV21 data, arg1 = width,
 * arg2 = height) into a zxing Result and tells the CaptureActivity's handler whether it succeeded.
 */
final class DecodeHandler extends Handler {

	private static Logger logger = LoggerFactory.getLogger(DecodeHandler.class);

	private final CaptureActivity activity;
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		// Hints are set once, and the same reader is reused for every frame.
		multiFormatReader.setHints(hints);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == R.id.quit) {
			// Ends this thread's message loop; messages still queued after quit are not handled.
			Looper.myLooper().quit();
		}
	}

	/**
	 * Decode the data within the whole preview frame.
	 */
	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		// The crop from 0,0 to width,height covers the whole frame, and false means the image is
		// not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
			// continue
		} finally {
			// In finally, so the reader's state is cleared whether or not a barcode was found.
			multiFormatReader.reset();
		}

		if (rawResult != null) {
			logger.debug("decode() - found barcode:{}", rawResult.getText());
			Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			// The thumbnail is rendered from the same luminance source, so it is a grey-scale
			// image at the source's thumbnail size.
			bundle.putParcelable(DecodeThread.BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
					source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
			message.setData(bundle);
			message.sendToTarget();
		} else {
			// Reached when the reader threw a ReaderException, meaning no barcode was found in
			// this frame.
			Message message = Message.obtain(activity.getHandler(), R.id.decode_failed);
			message.sendToTarget();
		}
	}
}
