package com.garritia.smartwyuser.ui.qrcode.sweep;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garritia.smartwyuser.AppTest;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.MainActivity;
import com.garritia.smartwyuser.ui.qrcode.sweep.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home scan icon opens the scanner; a camera frame holding a QR code is decoded, signalled and closes it. */
public class ScanJobTest extends AppTest {

	@Test
	public void aQrCodeInThePreviewIsDecodedAndTheScannerCloses() throws Exception {
		// the phone is on vibrate, so the scanner signals a read by vibrating instead of beeping (the beep's
		// AssetFileDescriptor.close() needs --add-opens java.base/java.io on JDK 17 under Robolectric)
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		MainActivity main = loginToMain("13800000001", "123456");
		main.findViewById(R.id.rl_scan).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
		final CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();

		// the system creates the preview surface; the scanner then opens the camera and asks for a frame
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
		SurfaceHolder holder = preview.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		Camera camera = CameraManager.get().getCamera();
		assertTrue(shadowOf(camera).isPreviewing());
		assertFalse(scan.isFinishing());

		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(nv21WithQrCode("garritia-device-0001", size.width, size.height));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return scan.isFinishing();
			}
		});
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(200L, shadowOf(vibrator).getMilliseconds());
	}

	/** A preview frame in the camera's NV21 format: the code black on white in the luminance plane, grey chroma. */
	private static byte[] nv21WithQrCode(String text, int width, int height) throws Exception {
		int side = Math.min(width, height) * 3 / 4;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, 0, width * height, (byte) 255);
		Arrays.fill(frame, width * height, frame.length, (byte) 128);
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (code.get(x, y)) {
					frame[(top + y) * width + left + x] = 0;
				}
			}
		}
		return frame;
	}
}
