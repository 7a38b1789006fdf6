/*
 * Covers the Mine tab's profile and settings jobs against the local server and its store. These
 * are editing profile fields, choosing sex and birthday from popups, uploading an avatar or face
 * photo from a gallery or camera result, sending feedback, the help and about screens, the WeChat
 * share reward, the update prompt and the hotline. Each test logs in, walks the tabs with view
 * clicks, and feeds picked pictures through Robolectric's content-resolver and activity-result
 * shadows. It then checks the screen, the latest toast or dialog, and the records in store(). The
 * helpers at the end navigate to rows, build the next started activity, make and fetch JPEGs, and
 * fake the WeChat and browser sides. Tests that change the shared version config put it back in a
 * finally block.
 */
package com.garritia.smartwyuser.ui.user;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garritia.smartwylib.comm.Contants;
import com.garritia.smartwylib.view.CustomCheckUpdateAlertDialog;
import com.garritia.smartwylib.view.wheel.WheelView;
import com.garritia.smartwyuser.AppTest;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.base.AppContext;
import com.garritia.smartwyuser.shop.activity.BangZhuZhongXinActivity;
import com.garritia.smartwyuser.shop.activity.WodeYouHuiQuanActivity;
import com.garritia.smartwyuser.ui.MainActivity;
import com.garritia.smartwyuser.ui.other.StartActivity;
import com.garritia.smartwyuser.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile and settings jobs from the Mine tab: profile and avatar, face, feedback, help, settings extras,
 * share coupon, upgrade prompt, hotline. */
public class ProfileJobsTest extends AppTest {

	@Test
	public void profileEditsAreSavedAndShownWhenTheScreenReopens() throws Exception {
		MainActivity main = loginToMain("13800000003", "123456");
		UserInfoActivity info = openProfile(main);
		// The seeded user 10003 is shown as 李四, and the expected text includes the newline after
		// the name.
		assertTrue(texts(info).contains("李四\n"));

		// Each edit opens its own screen, saves, and must close with 修改成功 before the next row is
		// tapped.
		editText(info, R.id.rl_nick_name, UpdateNickNameActivity.class, "小李");
		editText(info, R.id.rl_address, UpdateAddressActivity.class, "幸福家园1栋1单元102");
		editText(info, R.id.rl_company, UpdateCompanyActivity.class, "幸福物业");

		info.findViewById(R.id.rl_sex).performClick();
		// The sex popup reuses the photo popup's row ids. Here rl_pick_photo is the 女 row, which
		// the server stores as sex 2.
		latestPopup().getContentView().findViewById(R.id.rl_pick_photo).performClick(); // 女
		final TextView sex = (TextView) info.findViewById(R.id.tv_sex);
		waitFor(() -> "女".equals(sex.getText().toString()));
		assertEquals(2, store().user("10003").getIntValue("sex"));

		info.findViewById(R.id.rl_birthday).performClick();
		View wheels = latestPopup().getContentView();
		((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(1992 - 1950);
		((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(4);
		((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(19);
		// Wheel indexes count from the first entry: year 42 on a wheel starting at 1950 gives
		// 1992, month 4 gives 05 and day 19 gives 20. Confirming therefore yields 1992-05-20.
		wheels.findViewById(R.id.rl_affirm).performClick();
		final TextView birthday = (TextView) info.findViewById(R.id.tv_birthday);
		waitFor(() -> "1992-05-20".equals(birthday.getText().toString()));

		JSONObject user = store().user("10003");
		assertEquals("小李", user.getString("nickname"));
		assertEquals("幸福家园1栋1单元102", user.getString("address"));
		assertEquals("幸福物业", user.getString("company"));
		assertEquals("1992-05-20", user.getString("birthday"));

		// Closing and reopening makes a new screen load the profile again, so the values waited
		// for are the saved ones, not leftovers on the old screen.
		info.finish();
		final UserInfoActivity again = openProfile(main);
		waitFor(() -> "小李".equals(shown(again, R.id.tv_nick_name)) && "女".equals(shown(again, R.id.tv_sex))
				&& "1992-05-20".equals(shown(again, R.id.tv_birthday)) && "幸福物业".equals(shown(again, R.id.tv_company))
				&& "幸福家园1栋1单元102".equals(shown(again, R.id.tv_address)));
	}

	@Test
	public void profileEditRefusedByTheServerShowsItsMessageAndKeepsTheOldValue() throws Exception {
		final MainActivity main = loginToMain("13800000002", "123456");
		UserInfoActivity info = openProfile(main);
		// The session is made stale after the profile has loaded, so the nickname save is the
		// request that gets refused.
		signInElsewhere("13800000002", "123456");
		info.findViewById(R.id.rl_nick_name).performClick();
		final UpdateNickNameActivity edit = next(UpdateNickNameActivity.class);
		((EditText) edit.findViewById(R.id.edt_text)).setText("老王");
		edit.findViewById(R.id.rl_button).performClick();
		waitFor(() -> shownAlert() != null);
		assertEquals("登录已过期，请重新登录", shadowOf(shownAlert()).getMessage().toString());
		// The server copy still holds the seeded nickname 王五.
		assertEquals("王五", store().user("10002").getString("nickname"));
		// the stale session also takes the app back to login
		waitFor(() -> main.isFinishing());
	}

	@Test
	public void avatarFromGalleryIsUploadedWithTheUpTokenAndItsUrlSaved() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		// The avatar upload needs the up_token that login fetches in the background, so the test
		// waits for it first.
		waitFor(() -> upToken() != null);
		UserInfoActivity info = openProfile(main);

		info.findViewById(R.id.rl_user_icon).performClick();
		latestPopup().getContentView().findViewById(R.id.rl_pick_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		// The gallery choice goes out as ACTION_OPEN_DOCUMENT. The result below carries the
		// document URI with read and persistable permission flags.
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
		Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
		// Registering a stream for the URI lets the screen read the temp JPEG through its
		// ContentResolver.
		shadowOf(info.getContentResolver()).registerInputStream(document, new FileInputStream(picture(null)));
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(document)
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));

		// Waits until the server record has a non-empty avatar and the screen has shown 修改成功.
		waitFor(() -> !store().user("10001").getString("avatar").isEmpty() && "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		String avatar = store().user("10001").getString("avatar");
		assertTrue(avatar, avatar.startsWith("http://127.0.0.1:8080/api/files/img/"));
		// The URL is fetched from the local file server and must return JPEG bytes, so the picture
		// itself was stored, not just a link.
		assertTrue(isJpeg(fetch(avatar)));
	}

	@Test
	public void avatarUploadRefusedHidesThePictureAndKeepsTheSavedOne() throws Exception {
		MainActivity main = loginToMain("13800000003", "123456");
		waitFor(() -> upToken() != null);
		// the saved up_token has run out: the file server refuses the upload
		prefs().edit().putString("up_token", "expired-token").commit();
		final UserInfoActivity info = openProfile(main);
		// The avatar URL before the attempt, compared again after the failure.
		String before = store().user("10003").getString("avatar");

		info.findViewById(R.id.rl_user_icon).performClick();
		latestPopup().getContentView().findViewById(R.id.rl_take_photo).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera intent names its output file with EXTRA_OUTPUT. The test writes the JPEG
		// there and returns a null data intent, as a camera app that saves to the given URI does.
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(out.getPath()));
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);

		waitFor(() -> "图片上传失败，网络不给力".equals(ShadowToast.getTextOfLatestToast()));
		// On failure the icon view is hidden and the server avatar stays as it was.
		assertEquals(View.GONE, info.findViewById(R.id.iv_user_icon).getVisibility());
		assertEquals(before, store().user("10003").getString("avatar"));
	}

	@Test
	public void facePhotoFromGalleryReachesTheServer() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		// Row 2 of settings is the face access request. Submitting before a photo is chosen is
		// refused locally.
		final UserFaceAcitvity face = settingsRow(main, 2, "人脸门禁申请", UserFaceAcitvity.class);
		face.findViewById(R.id.rl_button).performClick();
		assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());

		face.findViewById(R.id.rl_photo).performClick();
		latestPopup().getContentView().findViewById(R.id.rl_pick_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(face).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
		Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A43");
		shadowOf(face.getContentResolver()).registerInputStream(document, new FileInputStream(picture(null)));
		shadowOf(face).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(document)
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
		final ImageView photo = (ImageView) face.findViewById(R.id.iv_photo);
		// Submitting waits until the photo is shown and the latest dialog is no longer showing.
		waitFor(() -> photo.getDrawable() != null && !ShadowDialog.getLatestDialog().isShowing());

		face.findViewById(R.id.rl_button).performClick();
		waitFor(() -> face.isFinishing());
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
		// face_url on the server record must serve a JPEG.
		assertTrue(isJpeg(fetch(store().user("10001").getString("face_url"))));
	}

	@Test
	public void feedbackIsSentAndEmptyTextRefused() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		final OpinionActivity opinion = mineRow(main, 1, "意见反馈", OpinionActivity.class);
		opinion.findViewById(R.id.rl_button).performClick();
		assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
		assertFalse(opinion.isFinishing());
		// The count before submitting. The new suggestion must land at exactly that index, the end
		// of the list.
		int sent = store().all("suggestions").size();

		((EditText) opinion.findViewById(R.id.edt_text)).setText("电梯按钮不灵");
		opinion.findViewById(R.id.rl_button).performClick();
		waitFor(() -> opinion.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(sent + 1, store().all("suggestions").size());
		JSONObject last = store().all("suggestions").get(sent);
		assertEquals("电梯按钮不灵", last.getString("suggestion"));
		// The suggestion is tied to user 10001, the one logged in.
		assertEquals("10001", last.getString("user_id"));
	}

	@Test
	public void helpCentreOpensFromMine() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		// Row 0 of the Mine list opens the help centre, whose text must include the first section,
		// the report item and the sixth section.
		BangZhuZhongXinActivity help = mineRow(main, 0, "帮助中心", BangZhuZhongXinActivity.class);
		String shown = texts(help);
		assertTrue(shown, shown.contains("一、如何绑定房屋？") && shown.contains("“我要报事”") && shown.contains("六、如何在商城购物？"));
	}

	@Test
	public void settingsClearCacheAndCheckUpdateToastAndAboutShowsTheVersion() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		SettingActivity settings = openSettings(main);
		// Rows 3 and 4 answer with toasts only. Row 6 starts the about screen, which next then
		// builds.
		clickRow(settings, 3);
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		clickRow(settings, 4);
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		clickRow(settings, 6);
		AboutActivity about = next(AboutActivity.class);
		assertTrue(texts(about).contains("版本号：1.0"));
	}

	@Test
	public void wechatShareSuccessGivesTheShareCouponShownInMyCoupons() throws Exception {
		MainActivity main = loginToMain("13800000003", "123456");
		SettingActivity settings = openSettings(main);
		clickRow(settings, 5); // 分享app: the share sheet (a stand-in here) hands over to WeChat
		// Sharing starts no activity in the test. The reply is delivered as WeChat delivers it, by
		// starting WXEntryActivity.
		assertNull(shadowOf(settings).getNextStartedActivity());

		final WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
				wechatAnswer(BaseResp.ErrCode.ERR_OK)).setup().get();
		waitFor(() -> entry.isFinishing());
		assertEquals("分享成功，送您一张优惠券", ShadowToast.getTextOfLatestToast());
		assertEquals(1, store().where("coupons", "USER_ID", "10003").size());

		settings.finish();
		main.findViewById(R.id.RelativeLayout5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView shopRows = (ListView) main.findViewById(R.id.ll_order_list);
		// Position 4 of the shop list is 我的优惠券. The coupon screen must list the share coupon by
		// name and by its spending condition.
		shopRows.performItemClick(null, 4, 0); // 我的优惠券
		final WodeYouHuiQuanActivity coupons = next(WodeYouHuiQuanActivity.class);
		waitFor(() -> texts(coupons).contains("分享有礼") && texts(coupons).contains("满20元可用"));
	}

	@Test
	public void newerVersionOnServerShowsUpdateDialogWhoseConfirmOpensTheDownload() throws Exception {
		// store().conf returns the live version object, so setting i to 2 makes the server report
		// a newer build. The finally block restores i and d so later tests see version 1.
		JSONObject version = store().conf("version");
		version.put("i", 2);
		version.put("d", "2.0 新版本，修复若干问题");
		try {
			// Registers an activity for ACTION_VIEW of the APK link, so the download intent has
			// something to resolve to.
			browserInstalled();
			ActivityController<MainActivity> main = loginToMainController("13800000001");
			final CustomCheckUpdateAlertDialog dialog = waitForUpdateDialog();
			assertTrue(dialogText(dialog).contains("2.0 新版本，修复若干问题"));
			dialog.findViewById(R.id.confirm_button).performClick();
			assertFalse(dialog.isShowing());
			// Confirming closes the dialog and starts a chooser that wraps ACTION_VIEW of the APK
			// URL on the local file server.
			Intent chooser = shadowOf(main.get()).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("http://127.0.0.1:8080/api/files/app/smartwyuser.apk", view.getDataString());
		} finally {
			version.put("i", 1);
			version.put("d", "1.0 正式版");
		}
	}

	@Test
	public void declinedUpdateIsNotOfferedAgainOnLaterResumes() throws Exception {
		JSONObject version = store().conf("version");
		version.put("i", 2);
		try {
			ActivityController<MainActivity> main = loginToMainController("13800000001");
			CustomCheckUpdateAlertDialog dialog = waitForUpdateDialog();
			dialog.findViewById(R.id.cancel_button).performClick();
			assertFalse(dialog.isShowing());
			// Cancelling starts nothing.
			assertNull(shadowOf(main.get()).getNextStartedActivity());

			// After pausing and resuming, the test waits 1.5 s of wall time. The latest dialog
			// must still be the same cancelled instance and hidden, so the resume made no new
			// prompt.
			main.pause().resume();
			final long until = System.currentTimeMillis() + 1500;
			waitFor(() -> System.currentTimeMillis() > until);
			assertTrue(ShadowDialog.getLatestDialog() == dialog && !dialog.isShowing());
		} finally {
			version.put("i", 1);
			// Besides the version, the static AppContext update flag is set back to true so the
			// decline does not carry into later tests in the same process.
			AppContext.setUpdateApp(true);
		}
	}

	@Test
	public void hotlineDials() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		main.findViewById(R.id.RelativeLayout5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = (ListView) main.findViewById(R.id.ll_other_list);
		assertTrue(texts(main).contains("联系客服"));
		// Row 2 of the other list is 联系客服. It starts ACTION_DIAL with the hotline number, which
		// opens the dialler rather than placing a call.
		rows.performItemClick(null, 2, 0);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	// ---- helpers ----

	/** Mine tab → header: the profile screen, once its server refresh has answered. */
	private static UserInfoActivity openProfile(MainActivity main) throws Exception {
		main.findViewById(R.id.RelativeLayout5).performClick();
		// Idling the main looper lets the tab switch complete before its header view is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.rl_user_info).performClick();
		return next(UserInfoActivity.class);
	}

	/** Taps a profile row, types the new text into the edit screen it opens, saves, and waits for the screen to close. */
	private static void editText(UserInfoActivity info, int row, Class<? extends Activity> cls, String text) throws Exception {
		info.findViewById(row).performClick();
		// next asserts the edit screen's class, so a row that opens the wrong editor fails here.
		final Activity edit = next(cls);
		((EditText) edit.findViewById(R.id.edt_text)).setText(text);
		edit.findViewById(R.id.rl_button).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Like settingsRow but for the Mine tab's ll_other_list. The title is searched in the whole
	 * screen text, then the item is clicked by position with a null view and id 0.
	 */
	private static <T extends Activity> T mineRow(MainActivity main, int position, String title, Class<T> cls) throws Exception {
		main.findViewById(R.id.RelativeLayout5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(main).contains(title));
		((ListView) main.findViewById(R.id.ll_other_list)).performItemClick(null, position, 0);
		return next(cls);
	}

	private static SettingActivity openSettings(MainActivity main) throws Exception {
		main.findViewById(R.id.RelativeLayout5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.rl_setting).performClick();
		return next(SettingActivity.class);
	}

	private static <T extends Activity> T settingsRow(MainActivity main, int position, String title, Class<T> cls) throws Exception {
		SettingActivity settings = openSettings(main);
		assertTrue(texts(settings).contains(title));
		clickRow(settings, position);
		return next(cls);
	}

	private static void clickRow(SettingActivity settings, int position) {
		ListView list = (ListView) settings.findViewById(R.id.ll_info_list);
		// The item id passed is the position itself, unlike AccountChangeJobsTest, which passes
		// the adapter's id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static <T extends Activity> T next(Class<T> cls) {
		// Same as AccountJobsTest.open: consumes the next started intent and builds that activity
		// with it, so calls must follow starts one for one.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Contants.SP_FILE_NAME, Context.MODE_PRIVATE);
	}

	private static String upToken() {
		// Null until login's background fetch has stored a token in the SP_FILE_NAME preferences.
		return prefs().getString("up_token", null);
	}

	/** A 1600×1200 JPEG written to the file (a temp file when null), as a camera or gallery holds it. */
	private static File picture(File file) throws Exception {
		if (file == null) {
			file = File.createTempFile("gallery", ".jpg");
		}
		// With null, a temp file is used, whose directory exists. The camera's output path may
		// name a directory not yet made, hence mkdirs.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Writes a solid blue 1600×1200 bitmap as a quality-90 JPEG. The stream is closed even
			// if compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return file;
	}

	private static byte[] fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Any status other than 200 fails the test before the body is read.
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		// Copies in 8 KB chunks until read returns -1 at end of stream.
		for (int n; (n = in.read(b)) != -1;) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toByteArray();
	}

	private static boolean isJpeg(byte[] b) {
		// A JPEG begins with the bytes FF D8. More than 100 bytes is also required, so a short
		// body with those two bytes does not pass.
		return b.length > 100 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
	}

	/** WeChat's answer to a share, sent to the app's wxapi.WXEntryActivity the way the WeChat SDK sends it. */
	private static Intent wechatAnswer(int errCode) {
		Application app = RuntimeEnvironment.getApplication();
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		// The error code is the only response field set, and ERR_OK marks a successful share.
		resp.errCode = errCode;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		// The SDK's token key is added to the bundle next to the response fields.
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
		args.bundle = bundle;
		// send must report success. The intent it started is then taken from the application's
		// started queue and must name WXEntryActivity.
		assertTrue(MMessageActV2.send(app, args));
		Intent answer = shadowOf(app).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		return answer;
	}

	/** A browser that can open http links. */
	private static void browserInstalled() {
		// The resolve entry matches ACTION_VIEW of exactly this URL, which the update dialog later
		// opens.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8080/api/files/app/smartwyuser.apk"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "com.example.browser.Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, browser);
	}

	/** Logs in and follows the splash to the main screen, keeping its controller for later lifecycle steps. */
	private static ActivityController<MainActivity> loginToMainController(String phone) throws Exception {
		LoginActivity login = login(phone, "123456");
		Intent start = shadowOf(login).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
		// The splash is built from the intent login started. The test waits for it to finish and
		// then builds MainActivity from the intent the splash started.
		final StartActivity splash = Robolectric.buildActivity(StartActivity.class, start).setup().get();
		waitFor(() -> splash.isFinishing());
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// setup returns the controller rather than the activity, so the caller can later pause and
		// resume the same main screen.
		return Robolectric.buildActivity(MainActivity.class, main).setup();
	}

	private static CustomCheckUpdateAlertDialog waitForUpdateDialog() throws Exception {
		// Waits until the latest dialog is an update dialog and is showing. If another dialog was
		// shown last, the wait continues.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomCheckUpdateAlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		return (CustomCheckUpdateAlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String dialogText(Dialog dialog) {
		// The update dialog shows its release text in the view with id edt_text.
		return ((TextView) dialog.findViewById(R.id.edt_text)).getText().toString();
	}
}
