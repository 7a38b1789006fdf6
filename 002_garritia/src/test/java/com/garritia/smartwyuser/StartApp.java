package com.garritia.smartwyuser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.garritia.stubs.backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a user does, on Robolectric as the Android host: the backend replacement (unless one already
 * answers on 127.0.0.1:8080), then the launcher activity named by the manifest, and each screen that opens by itself
 * from there. Prints each screen's texts and saves a picture of it under target/screens/.
 * Not part of the test run; README: mvn -B -pl 002_garritia -am test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = null;
		if (!answers()) {
			server = new StubServer(8080);
			server.start();
		}
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			for (int step = 0; intent != null && step < 5; step++) {
				String name = step == 0 ? launcher.activityInfo.name : intent.getComponent().getClassName();
				Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
				for (int i = 0; i < 50; i++) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(20);
				}
				System.out.println("==== " + name);
				System.out.print(AppTest.texts(activity));
				save(activity, step + "-" + activity.getClass().getSimpleName());
				intent = shadowOf(activity).getNextStartedActivity();
			}
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}

	private static boolean answers() {
		try (Socket s = new Socket("127.0.0.1", 8080)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static void save(Activity activity, String name) {
		try {
			View root = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			File file = new File(dir, name + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("(picture: " + file.getPath() + ")");
		} catch (Throwable t) {
			System.out.println("(no picture: " + t + ")");
		}
	}
}
