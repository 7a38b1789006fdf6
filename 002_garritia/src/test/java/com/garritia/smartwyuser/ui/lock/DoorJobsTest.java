/*
 * Exercises the door tab under Robolectric. It covers Bluetooth unlock against the lock codes
 * listed in the bluelock.inRange system property, and the door QR code decoded back to the lock
 * token. It also covers visitor invitations with and without a photo, and the visitor history that
 * reopens a QR pass. Helpers open the lock tab and wait for MallAgent's worker pool to drain. They
 * drive popups and dialogs through Robolectric shadows. They play the camera by writing a JPEG to
 * the URI the app passes, and read QR images back with zxing. Server-side effects are checked in
 * store() tables such as visitors and events.
 */
package com.garritia.smartwyuser.ui.lock;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garritia.smartwylib.db.dao.impl.LockDeviceInfoDAOImpl;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.json.LockDeviceInfoJson;
import com.garritia.smartwyuser.AppTest;
import com.garritia.smartwyuser.MyApplication;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.MainActivity;
import com.garritia.smartwyuser.ui.fragment.LockFragment;
import com.garritia.smartwyuser.view.CustomAffirmAlertDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open the door, my door QR code, invite a visitor (QR or face pass), visitor history. */
public class DoorJobsTest extends AppTest {

	@After
	public void clearLocksInRange() {
		// Cleared after each test so the locks one test puts in range do not leak into the next.
		System.clearProperty("bluelock.inRange");
	}

	@Test
	public void openDoorOpensAWhitelistedLockInRange() throws Exception {
		// A comma-separated list of lock codes in range; only the second appears in the white list
		// checked below.
		System.setProperty("bluelock.inRange", "OTHER-LOCK,XFJY-B1U1-01");
		MainActivity main = loginToMain("13800000001", "123456");
		// the white list fetched at login is stored
		List<String> stored = new ArrayList<String>();
		for (LockDeviceInfoJson lock : new LockDeviceInfoDAOImpl(main).getLockDeviceInfoJsons()) {
			stored.add(lock.getAccess_device_code());
		}
		// The message shows the stored codes if either expected lock is missing.
		assertTrue(stored.toString(), stored.contains("XFJY-GATE-01") && stored.contains("XFJY-B1U1-01"));

		LockFragment lock = openLockTab(main);
		// Counts OWNER_ENTRANCE events before the tap so the wait below asks for exactly one more.
		final int events = store().where("events", "event", "OWNER_ENTRANCE").size();
		tapOpen(lock);
		assertEquals("开锁成功", ShadowToast.getTextOfLatestToast());
		// the usage event is sent
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return store().where("events", "event", "OWNER_ENTRANCE").size() == events + 1;
			}
		});
	}

	@Test
	public void openDoorWithNoLockInRangeFails() throws Exception {
		// The only lock in range is absent from the white list, so the unlock must fail.
		System.setProperty("bluelock.inRange", "OTHER-LOCK");
		LockFragment lock = openLockTab(loginToMain("13800000001", "123456"));
		tapOpen(lock);
		assertEquals("开锁失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myDoorQrCodeCarriesTheLockToken() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		final String token = MyApplication.getInstance().getLockToken();
		// The token's prefix is checked, not its full value.
		assertTrue(token, token.startsWith("DOOR-1-10001-"));
		LockFragment lock = openLockTab(main);
		final ImageView qr = (ImageView) lock.getView().findViewById(R.id.iv_image);
		// The QR image is drawn some time after the tab opens, so the test waits until the view
		// holds a bitmap.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return qr.getDrawable() instanceof BitmapDrawable;
			}
		});
		// Decoding the drawn image must give back exactly the application's lock token.
		assertEquals(token, decode(qr.getDrawable()));
	}

	@Test
	public void inviteVisitorWithoutPhotoGetsAQrPassToShare() throws Exception {
		final AddVisitorAuthAcitvity add = openInvite(loginToMain("13800000001", "123456"));
		((EditText) add.findViewById(R.id.edt_name)).setText("王小明");
		((EditText) add.findViewById(R.id.edt_phone)).setText("13911112222");
		add.findViewById(R.id.rl_button).performClick();
		final CustomAffirmAlertDialog pass = waitForPass();
		assertEquals("尊敬的访客王小明", text(pass, R.id.tv_title_text));
		JSONObject stored = store().one("visitors", "visitor_name", "王小明");
		// A pass without a photo is stored with visitor_type 2; the photo test below expects 1.
		assertEquals(2, stored.getIntValue("visitor_type"));
		assertEquals("13911112222", stored.getString("visitor_phone"));
		// The pass dialog's QR image encodes the key_data the server stored for this visitor.
		assertEquals(stored.getString("key_data"), decode(((ImageView) pass.findViewById(R.id.iv_image)).getDrawable()));

		// The log is cleared so that shared() sees only what this confirm click logs.
		ShadowLog.clear();
		pass.findViewById(R.id.confirm_button).performClick();
		assertTrue(shared());
		// the form is cleared for the next visitor
		assertEquals("", ((EditText) add.findViewById(R.id.edt_name)).getText().toString());
	}

	@Test
	public void inviteVisitorWithPhotoSavesAFacePass() throws Exception {
		final AddVisitorAuthAcitvity add = openInvite(loginToMain("13800000001", "123456"));
		((EditText) add.findViewById(R.id.edt_name)).setText("李四");
		((EditText) add.findViewById(R.id.edt_phone)).setText("13922223333");
		takePhoto(add);

		add.findViewById(R.id.rl_button).performClick();
		CustomAffirmAlertDialog pass = waitForPass();
		assertEquals("温馨提示：人脸识别时对准门禁识别探头", text(pass, R.id.tv_info_text));
		assertEquals("尊敬的访客李四", text(pass, R.id.tv_title_text));
		// The welcome line uses today's date in yyyy-MM-dd form.
		assertEquals("欢迎于" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(pass, R.id.tv_content_text_date));
		JSONObject stored = store().one("visitors", "visitor_name", "李四");
		assertEquals(1, stored.getIntValue("visitor_type"));
		// The stored photo path must point under /files/visitor/.
		assertTrue(stored.getString("visitor_photo"), stored.getString("visitor_photo").contains("/files/visitor/"));
	}

	@Test
	public void inviteVisitorWithoutNameIsRefused() throws Exception {
		AddVisitorAuthAcitvity add = openInvite(loginToMain("13800000001", "123456"));
		((EditText) add.findViewById(R.id.edt_phone)).setText("13933334444");
		add.findViewById(R.id.rl_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "请填写访客姓名和手机号".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A refused form must leave no visitor row for the phone number that was typed.
		assertNull(store().one("visitors", "visitor_phone", "13933334444"));
	}

	@Test
	public void visitorHistoryListsBothPassesAndReopensAQrPass() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		AddVisitorAuthAcitvity add = openInvite(main);
		((EditText) add.findViewById(R.id.edt_name)).setText("赵六");
		((EditText) add.findViewById(R.id.edt_phone)).setText("13944445555");
		add.findViewById(R.id.rl_button).performClick();
		// closing the pass clears the form; the date is picked again on the wheel
		waitForPass().findViewById(R.id.btn_close).performClick();
		final EditText date = (EditText) add.findViewById(R.id.edt_date);
		assertEquals("", date.getText().toString());
		date.performClick();
		// Confirming the wheel without scrolling fills in today's date.
		latestPopup().getContentView().findViewById(R.id.rl_affirm).performClick();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), date.getText().toString());
		((EditText) add.findViewById(R.id.edt_name)).setText("钱七");
		((EditText) add.findViewById(R.id.edt_phone)).setText("13955556666");
		takePhoto(add);
		add.findViewById(R.id.rl_button).performClick();
		waitForPass().findViewById(R.id.btn_close).performClick();

		add.findViewById(R.id.rl_history).performClick();
		Intent intent = shadowOf(add).getNextStartedActivity();
		assertEquals(VisitorAuthListActivity.class.getName(), intent.getComponent().getClassName());
		final VisitorAuthListActivity list = Robolectric.buildActivity(VisitorAuthListActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list).contains("赵六") && texts(list).contains("钱七");
			}
		});
		ListView rows = (ListView) list.findViewById(R.id.ll_info_list);
		// Keeps the last row whose serialized item mentions 赵六; it stays -1 if no row matches.
		int qrRow = -1;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object row = rows.getAdapter().getItem(i);
			if (row != null && JSONObject.toJSONString(row).contains("赵六")) {
				qrRow = i;
			}
		}
		rows.performItemClick(null, qrRow, 0);
		CustomAffirmAlertDialog pass = waitForPass();
		assertEquals(store().one("visitors", "visitor_name", "赵六").getString("key_data"),
				decode(((ImageView) pass.findViewById(R.id.iv_image)).getDrawable()));
		ShadowLog.clear();
		pass.findViewById(R.id.confirm_button).performClick();
		assertTrue(shared());
	}

	/** 照片 → 拍照: the camera writes a photo where the app asked, and the app shows it. */
	private static void takePhoto(AddVisitorAuthAcitvity add) throws Exception {
		add.findViewById(R.id.rl_photo).performClick();
		latestPopup().getContentView().findViewById(R.id.rl_take_photo).performClick();
		// the camera writes the photo where the app asked
		ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A blank 640×480 JPEG is written to the path of the output URI the app supplied.
		BufferedImage photo = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(photo, "jpg", new File(out.getPath()));
		final ImageView iv_photo = (ImageView) add.findViewById(R.id.iv_photo);
		final Drawable before = iv_photo.getDrawable();
		// RESULT_OK with no data intent, so the app must read the photo from the file it named.
		shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog loading = ShadowDialog.getLatestDialog();
				// Done when the photo view holds a new, non-null drawable and the latest dialog
				// has closed.
				return iv_photo.getDrawable() != before && iv_photo.getDrawable() != null && !loading.isShowing();
			}
		});
	}

	private static LockFragment openLockTab(MainActivity main) throws Exception {
		main.findViewById(R.id.RelativeLayout3).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// the tab refreshes the stored white list on MallAgent's worker threads: let that end first
		java.lang.reflect.Field field = MallAgent.class.getDeclaredField("executorService");
		field.setAccessible(true);
		final java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) field.get(MallAgent.getInstance());
		// The pool is idle only when no task is running and none is queued.
		until(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof LockFragment && f.isVisible()) {
				return (LockFragment) f;
			}
		}
		// Reached when no visible LockFragment exists after the tab click.
		throw new AssertionError("lock tab not shown");
	}

	/** Bluetooth is on; taps 一键开门 and waits for the lock's answer. */
	private static void tapOpen(LockFragment lock) throws Exception {
		// The shadow Bluetooth adapter is switched on before the tap.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// Resets recorded toasts so the wait below ends only on a toast raised by this tap.
		ShadowToast.reset();
		lock.getView().findViewById(R.id.btn_retry).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
	}

	/** From the lock tab's "+" menu, row 0 (邀请访客). */
	private static AddVisitorAuthAcitvity openInvite(MainActivity main) throws Exception {
		LockFragment lock = openLockTab(main);
		lock.getView().findViewById(R.id.rl_more).performClick();
		// Row 0 of the "+" popup's list is the invite entry.
		ListView menu = (ListView) latestPopup().getContentView().findViewById(R.id.lv_add_lay);
		menu.performItemClick(null, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AddVisitorAuthAcitvity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AddVisitorAuthAcitvity.class, intent).setup().get();
	}

	private static PopupWindow latestPopup() {
		// Reads the most recent popup recorded for the whole application, and fails if there is
		// none.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		return popup;
	}

	private static CustomAffirmAlertDialog waitForPass() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Waits for a CustomAffirmAlertDialog that is showing; other dialogs such as
				// loading ones do not count.
				return d instanceof CustomAffirmAlertDialog && d.isShowing();
			}
		});
		return (CustomAffirmAlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** The pass was handed to the share UI (the ShareSDK stand-in logs each share). */
	private static boolean shared() {
		// Any log under the OnekeyShare tag counts as a share, so callers clear ShadowLog first.
		return !ShadowLog.getLogsForTag("OnekeyShare").isEmpty();
	}

	/** Reads the QR code drawn in an image view back with zxing. */
	private static String decode(Drawable drawable) throws Exception {
		// The drawable must be a BitmapDrawable, and the whole image is read as ARGB pixels.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// HybridBinarizer turns the luminance into black and white for QRCodeReader; decode throws
		// when no code is found.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
	}
}
