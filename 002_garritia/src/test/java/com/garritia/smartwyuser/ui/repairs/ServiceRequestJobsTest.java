/*
 * Drives service requests through the real screens against the test server's store. A request is
 * filled in with a type, address, note, photos and a voice note, submitted, then followed through
 * the list tabs, the detail screens, rating and the timeline. Saved requests are checked in the
 * store's affairs collection, and their attachments by fetching each URL. Navigation rests on
 * Robolectric recording started activities: next pops an activity's next recorded intent and
 * checks its target, so calls must follow the order in which the screens start one another. Notes
 * act as keys, because affairWithNote expects exactly one affair per note.
 */
package com.garritia.smartwyuser.ui.repairs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garritia.smartwylib.net.MallAgent;
import com.garritia.smartwylib.pojo.json.MyAffairInfoJson;
import com.garritia.smartwyuser.adapter.AffairItemListAdapter;
import com.garritia.smartwyuser.AppTest;
import com.garritia.smartwyuser.R;
import com.garritia.smartwyuser.ui.MainActivity;
import com.garritia.smartwyuser.ui.other.ShowManyPhotoActivity;
import com.garritia.smartwyuser.util.Player;
import com.garritia.smartwyuser.util.vocie.AudioFileFunc;
import com.garritia.smartwyuser.util.vocie.RecordButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Submit a service request with photos and a voice note, read the price list, follow my requests to
 * their detail and timeline, and confirm and rate a request once the staff have dealt with it.
 */
public class ServiceRequestJobsTest extends AppTest {

	/**
	 * The resident of room 1001 files a request with one camera photo, one gallery photo and a
	 * voice note, previews and plays them, then submits.
	 */
	@Test
	public void submitWithPhotosAndVoiceOpensMyRequests() throws Exception {
		CommitAffairTaskActivity form = openForm();
		// Type position 0 is stored as affair_type 1 with the subject 室内维修, as asserted below.
		pickType(form, 0);
		type(form, R.id.edt_address_text, "1号楼1001");
		type(form, R.id.edt_content_text, "厨房水管漏水");
		ImageView photo = addPhoto(form, true);
		addPhoto(form, false);
		// the preview opens the picture full size
		photo.performClick();
		Intent preview = next(form, ShowManyPhotoActivity.class);
		// The preview's filePath extra equals the photo view's tag, so the tag carries the
		// picture's file path.
		assertEquals(photo.getTag(), preview.getStringExtra("filePath"));
		ShowManyPhotoActivity shown = Robolectric.buildActivity(ShowManyPhotoActivity.class, preview).setup().get();
		assertNotNull(((ImageView) shown.findViewById(R.id.iv_photo)).getDrawable());
		// the recorded voice note plays back
		recordVoice(form);
		// Registers a 1500 ms clip with no preparation delay for the recorded wav path, so the
		// shadow media player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AudioFileFunc.getWavFilePath()),
				new ShadowMediaPlayer.MediaInfo(1500, 0));
		form.findViewById(R.id.rl_play_content).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Playback starts asynchronously, and the shared Player's mediaPlayer may still be
				// null, hence the null check.
				MediaPlayer player = Player.getInstance().mediaPlayer;
				return player != null && player.isPlaying();
			}
		});

		RepairsListActivityNew list = submit(form).get();
		JSONObject affair = affairWithNote("厨房水管漏水");
		assertEquals(1, affair.getIntValue("affair_type"));
		assertEquals("室内维修", affair.getString("subject_name"));
		assertEquals("1号楼1001", affair.getString("addr"));
		JSONArray attachments = affair.getJSONArray("affair_attachments");
		// Three attachments: the two photos, then the voice note, expected with source_type 1, 1
		// and 6 in that order.
		assertEquals(3, attachments.size());
		int[] sourceTypes = { 1, 1, 6 };
		for (int i = 0; i < 3; i++) {
			assertEquals(sourceTypes[i], attachments.getJSONObject(i).getIntValue("source_type"));
			// each attachment is a file the server holds
			String url = attachments.getJSONObject(i).getString("url");
			// Opens each URL and expects HTTP 200; the assertion message names the URL that
			// failed.
			HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
			assertEquals(url, 200, get.getResponseCode());
			get.disconnect();
		}
		// The new request shows on the list as 处理中.
		assertTrue(texts(list).contains("处理中"));
	}

	/**
	 * Reaches the form from the Service tab rather than the home grid, then follows the help icon
	 * to 事务说明 and on to the price list.
	 */
	@Test
	public void helpIconLeadsToServiceDescriptionAndPriceList() throws Exception {
		CommitAffairTaskActivity form = openFormFromServiceTab();
		form.findViewById(R.id.iv_answer_icon).performClick();
		AffairAboutActivity about = Robolectric.buildActivity(AffairAboutActivity.class, next(form, AffairAboutActivity.class))
				.setup().get();
		assertTrue(texts(about).contains("事务说明"));
		about.findViewById(R.id.tv_info).performClick();
		final RepairsPriceListActivity prices = Robolectric.buildActivity(RepairsPriceListActivity.class,
				next(about, RepairsPriceListActivity.class)).setup().get();
		// The price list loads asynchronously, so the wait is on one entry and the other checks
		// follow it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(prices).contains("水电维修");
			}
		});
		assertTrue(texts(prices).contains("门窗维修"));
		assertTrue(texts(prices).contains("80"));
	}

	/**
	 * A request of type position 1 with one photo and a voice note; its detail, opened from list
	 * tab 1, holds both as attachments.
	 */
	@Test
	public void myRequestOpensItsDetailWithPhotoVoiceAndTimeline() throws Exception {
		CommitAffairTaskActivity form = openForm();
		pickType(form, 1);
		type(form, R.id.edt_address_text, "3号楼电梯间");
		type(form, R.id.edt_content_text, "电梯按钮失灵");
		addPhoto(form, true);
		recordVoice(form);
		RepairsListActivityNew list = submit(form).get();

		final MyRepairsDetailActivityNew detail = Robolectric.buildActivity(MyRepairsDetailActivityNew.class,
				openRow(list, 1, "电梯按钮失灵", MyRepairsDetailActivityNew.class)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The detail loads after the screen is built, so the wait covers both the note and
				// the status text.
				return texts(detail).contains("电梯按钮失灵") && texts(detail).contains("等待物业处理");
			}
		});
		assertTrue(texts(detail).contains("公区维修"));
		AdapterView<?> attachments = (AdapterView<?>) detail.findViewById(R.id.gv_aff_img);
		// One photo plus one voice note gives 2 items in the attachment grid, and the no-photo
		// hint stays hidden.
		assertEquals(2, attachments.getAdapter().getCount());
		assertEquals(View.GONE, detail.findViewById(R.id.tv_not_data_photo).getVisibility());
	}

	/**
	 * Walks one request through dealt by staff (status 3), confirmed, rated (status 4), then shown
	 * as finished with its timeline.
	 */
	@Test
	public void dealtRequestIsConfirmedRatedAndFinished() throws Exception {
		CommitAffairTaskActivity form = openForm();
		pickType(form, 2);
		type(form, R.id.edt_address_text, "小区南门");
		type(form, R.id.edt_content_text, "门禁卡能否补办");
		ActivityController<RepairsListActivityNew> list = submit(form);
		// The request's id from the store is needed by the staff call below.
		final String id = affairWithNote("门禁卡能否补办").getString("id");

		// the property staff deal with it through the app's own staff call
		final List<String> dealt = new ArrayList<String>();
		// The staff step goes through MallAgent directly, with no staff screen; the listener only
		// records that an answer came, and the wait below ends on it.
		MallAgent.getInstance().dealRepairsTask(null, id, "20001", true, 1, "已答复：可到物业中心补办", new ArrayList<String>(),
				null, null, new MallAgent.OnHttpResultListener() {
					public void theResult(String result) {
						dealt.add(result);
					}
				});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !dealt.isEmpty();
			}
		});
		assertEquals(3, affairWithNote("门禁卡能否补办").getIntValue("affair_status"));

		// back on the list it now waits for the evaluation
		list.pause().stop().restart().start().resume();
		final MyRepairsDetailEvaluateActivityNew detail = Robolectric.buildActivity(MyRepairsDetailEvaluateActivityNew.class,
				openRow(list.get(), 2, "门禁卡能否补办", MyRepairsDetailEvaluateActivityNew.class)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(detail).contains("已答复：可到物业中心补办");
			}
		});
		assertTrue(texts(detail).contains("陈师傅"));
		// Confirming starts the rating screen; peekNextStartedActivity leaves that intent
		// recorded, so next can still pop it below.
		detail.findViewById(R.id.rl_confirmed_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(detail).peekNextStartedActivity() != null;
			}
		});
		assertTrue(affairWithNote("门禁卡能否补办").getBooleanValue("confirmed"));

		AffairEvaluateActivity evaluate = Robolectric.buildActivity(AffairEvaluateActivity.class,
				next(detail, AffairEvaluateActivity.class)).setup().get();
		AdapterView<?> grades = (AdapterView<?>) evaluate.findViewById(R.id.gv_data);
		// Grade position 1 is stored as score 3 and is shown as 中评 on the finished detail.
		grades.performItemClick(null, 1, 1);
		type(evaluate, R.id.edt_text, "答复及时");
		// A voice note recorded on the rating screen is saved as an evaluation attachment with
		// source_type 7.
		recordVoice(evaluate);
		evaluate.findViewById(R.id.btn_save).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return evaluate.isFinishing();
			}
		});
		// Saving the rating also closes the detail screen that opened it.
		assertTrue(detail.isFinishing());
		JSONObject affair = affairWithNote("门禁卡能否补办");
		assertEquals(4, affair.getIntValue("affair_status"));
		assertEquals(3, affair.getJSONObject("evaluation").getIntValue("score"));
		assertEquals(7, affair.getJSONArray("evaluation_attachments").getJSONObject(0).getIntValue("source_type"));

		// The same background-and-back cycle; the request now sits in the finished tab (3).
		list.pause().stop().restart().start().resume();
		final MyRepairsDetailFinishActivityNew finished = Robolectric.buildActivity(MyRepairsDetailFinishActivityNew.class,
				openRow(list.get(), 3, "门禁卡能否补办", MyRepairsDetailFinishActivityNew.class)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(finished).contains("答复及时");
			}
		});
		assertTrue(texts(finished).contains("中评"));
		// rl_button opens the timeline, which must show both the staff reply and the rating text.
		finished.findViewById(R.id.rl_button).performClick();
		final AffairTimeLineActivity timeline = Robolectric.buildActivity(AffairTimeLineActivity.class,
				next(finished, AffairTimeLineActivity.class)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(timeline).contains("答复及时");
			}
		});
		assertTrue(texts(timeline).contains("已答复：可到物业中心补办"));
	}

	/**
	 * A type-3 request is refused with no note and adds no record; an upload refused by the server
	 * leaves no photo slot, and the request then goes in with no attachments.
	 */
	@Test
	public void emptyNoteIsRefusedAndFailedPhotoUploadIsDropped() throws Exception {
		CommitAffairTaskActivity form = openForm();
		pickType(form, 3);
		// the complaint type fills in the user's address
		assertTrue(((EditText) form.findViewById(R.id.edt_address_text)).getText().length() > 0);
		// The affairs are counted before the tap, so the refusal is checked in the store as well
		// as on screen.
		int before = store().all("affairs").size();
		form.findViewById(R.id.rl_button).performClick();
		assertEquals("请输入详细内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals(before, store().all("affairs").size());

		// an upload the server refuses leaves no photo behind
		form.getSharedPreferences(com.garritia.smartwylib.comm.Contants.SP_FILE_NAME, 0).edit()
				.putString("up_token", "stale").commit();
		// With up_token replaced by a value the server refuses, this upload fails. answerPhoto is
		// used instead of addPhoto, which would wait for a new slot that never shows.
		answerPhoto(form, true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "图片上传失败，网络不给力".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(0, shownSlots(form).size());
		type(form, R.id.edt_content_text, "楼道堆放杂物");
		RepairsListActivityNew list = submit(form).get();
		// The refused photo is not sent with the request.
		assertEquals(0, affairWithNote("楼道堆放杂物").getJSONArray("affair_attachments").size());
		assertEquals(3, affairWithNote("楼道堆放杂物").getIntValue("affair_type"));
		assertTrue(texts(list).contains("楼道堆放杂物"));
	}

	@Test
	public void visitorIsAskedToBindAHouseInsteadOfTheForm() throws Exception {
		// A visitor account: tapping 我要报事 shows the bind-house dialog instead of the form.
		MainActivity main = loginToMain("13800000002", "123456");
		((AdapterView<?>) main.findViewById(R.id.gv_button)).performItemClick(null, 0, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(dialogTexts(dialog).contains("使用该功能需要绑定房屋信息~"));
	}

	/** Logs in as the resident of room 1001 and taps 我要报事 on the home grid. */
	private static CommitAffairTaskActivity openForm() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		((AdapterView<?>) main.findViewById(R.id.gv_button)).performItemClick(null, 0, 0);
		return Robolectric.buildActivity(CommitAffairTaskActivity.class, next(main, CommitAffairTaskActivity.class)).setup()
				.get();
	}

	/** Logs in as the resident of room 1001 and taps 我要报事 on the Service tab. */
	private static CommitAffairTaskActivity openFormFromServiceTab() throws Exception {
		MainActivity main = loginToMain("13800000001", "123456");
		// Switches to the Service tab, then runs the main looper so that its grid exists before
		// gv_feature is looked up.
		main.findViewById(R.id.RelativeLayout2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AdapterView<?>) main.findViewById(R.id.gv_feature)).performItemClick(null, 1, 1);
		return Robolectric.buildActivity(CommitAffairTaskActivity.class, next(main, CommitAffairTaskActivity.class)).setup()
				.get();
	}

	private static Intent next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with the name of the screen that started nothing, rather than on a null intent in
		// the line below.
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void pickType(CommitAffairTaskActivity form, int position) {
		((AdapterView<?>) form.findViewById(R.id.gv_type)).performItemClick(null, position, position);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * SLOTS and PHOTOS run in parallel: index i is a slot container and its picture, for at most
	 * three photos.
	 */
	private static final int[] SLOTS = { R.id.rl_photo, R.id.rl_photo_two, R.id.rl_photo_three };
	private static final int[] PHOTOS = { R.id.iv_photo, R.id.iv_photo_two, R.id.iv_photo_three };

	/**
	 * Adds a photo through 拍照 (camera) or 从相册选择 (gallery) in the photo popup and waits for a new preview slot to
	 * show and the upload to end; returns that slot's picture. The form picks the slot by the number of photos uploaded
	 * so far, as a user sees the preview before the upload ends; the main looper is therefore run without pauses until
	 * the preview shows.
	 */
	private static ImageView addPhoto(final CommitAffairTaskActivity form, boolean camera) throws Exception {
		// Visible slots before the upload, used to find afterwards which slot is new.
		final List<Integer> before = shownSlots(form);
		answerPhoto(form, camera);
		// The loop is capped at 15 s, so a photo that never shows ends it; the waitFor after it
		// then decides the outcome.
		long end = System.currentTimeMillis() + 15000;
		while (shownSlots(form).size() == before.size() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Exactly one new slot and a closed loading dialog together mean the upload is
				// over.
				return shownSlots(form).size() == before.size() + 1 && !loadingShown();
			}
		});
		List<Integer> now = shownSlots(form);
		// Set difference: with slot 0 shown before and slots 0 and 1 now, 1 is left, and PHOTOS[1]
		// is returned; removeAll matches the Integer values by equals.
		now.removeAll(before);
		return (ImageView) form.findViewById(PHOTOS[now.get(0)]);
	}

	private static List<Integer> shownSlots(Activity form) {
		List<Integer> shown = new ArrayList<Integer>();
		// Collects the indices of the visible slots in ascending order.
		for (int i = 0; i < SLOTS.length; i++) {
			if (form.findViewById(SLOTS[i]).getVisibility() == View.VISIBLE) {
				shown.add(i);
			}
		}
		return shown;
	}

	/** Taps the add-photo button and a popup entry, and answers the camera or the gallery with a picture. */
	private static void answerPhoto(CommitAffairTaskActivity form, boolean camera) throws Exception {
		form.findViewById(R.id.iv_add_photo).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(camera ? R.id.rl_take_photo : R.id.rl_pick_photo).performClick();
		Intent request = shadowOf(form).getNextStartedActivity();
		// For the camera, the picture is written to the file the form named in EXTRA_OUTPUT; for
		// the gallery, to a new temp file.
		File picture = camera ? new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
				: File.createTempFile("gallery", ".jpg");
		// Writes a 1600 × 1200 solid blue JPEG at quality 90 into that file.
		Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		FileOutputStream file = new FileOutputStream(picture);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, file);
		} finally {
			file.close();
		}
		Intent answer = null;
		// The camera's answer carries no data, because the picture already sits at the output
		// path.
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		} else {
			assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
			// The gallery answer is a content URI whose stream is registered with the shadow
			// resolver to read the JPEG, sent with a read-permission flag.
			Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
			shadowOf(form.getContentResolver()).registerInputStream(document, new FileInputStream(picture));
			answer = new Intent().setData(document).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		// Delivers RESULT_OK to the form for the request it made.
		shadowOf(form).receiveResult(request, Activity.RESULT_OK, answer);
	}

	private static String dialogTexts(Dialog dialog) {
		StringBuilder sb = new StringBuilder();
		List<View> views = new ArrayList<View>();
		views.add(dialog.getWindow().getDecorView());
		// A breadth-first walk of the dialog's view tree, adding one line per TextView.
		while (!views.isEmpty()) {
			View v = views.remove(0);
			if (v instanceof TextView) {
				sb.append(((TextView) v).getText()).append('\n');
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					views.add(((ViewGroup) v).getChildAt(i));
				}
			}
		}
		return sb.toString();
	}

	/** Whether the upload's loading dialog is still up. */
	private static boolean loadingShown() {
		// Only the latest dialog is checked, so a dialog shown after the loading one would hide
		// its state.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	/** Holds the record button, releases it and waits for the voice upload to show the play button. */
	private static void recordVoice(final Activity activity) throws Exception {
		RecordButton button = (RecordButton) activity.findViewById(R.id.btn_voice);
		// Both events share the down time t, and the release's event time is 1500 ms later, giving
		// a press of that length.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 10, 0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.rl_play).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void aRequestWithNoDisplayNameIsTitledBySubtype() {
		// An affair with only a subtype name set gets that name as its list title.
		MyAffairInfoJson affair = new MyAffairInfoJson();
		affair.setAffairSubtypeName("水电维修");
		AffairItemListAdapter adapter = new AffairItemListAdapter(RuntimeEnvironment.getApplication(), 720, 1280);
		adapter.setDatas(java.util.Collections.singletonList(affair));
		// With a null convertView, getView inflates a fresh row.
		View row = adapter.getView(0, null, null);
		assertEquals("水电维修", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
	}

	/** Taps 提交 and follows the form to the list of my requests, once it shows the new request. */
	private static ActivityController<RepairsListActivityNew> submit(final CommitAffairTaskActivity form) throws Exception {
		// The note is read before the tap because the form finishes once it submits.
		final String note = ((EditText) form.findViewById(R.id.edt_content_text)).getText().toString();
		form.findViewById(R.id.rl_button).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		});
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		final ActivityController<RepairsListActivityNew> list = Robolectric.buildActivity(RepairsListActivityNew.class,
				next(form, RepairsListActivityNew.class)).setup();
		// The list loads asynchronously, so waiting for the note avoids reading it early. The
		// controller is returned so that tests can cycle its lifecycle.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(list.get()).contains(note);
			}
		});
		return list;
	}

	/** Shows the list's tab and taps the row with the note; returns the detail screen's intent. */
	private static Intent openRow(final RepairsListActivityNew list, int tab, final String note, Class<?> detail)
			throws Exception {
		((android.widget.TabHost) list.findViewById(R.id.tabhost)).setCurrentTab(tab);
		// Indexed by tab: 0 all, 1 in process, 2 to evaluate, 3 finished.
		int[] lists = { R.id.ll_all_list, R.id.ll_process_list, R.id.ll_evaluate_list, R.id.ll_finish_list };
		final ListView view = (ListView) list.findViewById(lists[tab]);
		// The tab's list loads asynchronously, so the wait is for the row before its position is
		// read.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(view, note) >= 0;
			}
		});
		int position = row(view, note);
		view.performItemClick(null, position, position);
		return next(list, detail);
	}

	private static int row(ListView view, String note) {
		// Linear scan by note; items that are not MyAffairInfoJson are skipped, and -1 means no
		// such row yet.
		for (int i = 0; i < view.getCount(); i++) {
			Object item = view.getItemAtPosition(i);
			if (item instanceof com.garritia.smartwylib.pojo.json.MyAffairInfoJson
					&& note.equals(((com.garritia.smartwylib.pojo.json.MyAffairInfoJson) item).getNote())) {
				return i;
			}
		}
		return -1;
	}

	private static JSONObject affairWithNote(String note) {
		List<JSONObject> found = store().where("affairs", "note", note);
		// Exactly one match is required, so a note reused by another request in the shared store
		// fails here.
		assertEquals(1, found.size());
		return found.get(0);
	}
}
