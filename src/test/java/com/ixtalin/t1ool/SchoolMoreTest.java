/*
 * Robolectric tests that open the school screens the way the module menu does, logged in as a
 * parent or as a teacher, against a test server started before each test. Screens are built from
 * SingleFragmentActivity intents, and follow-on screens are started from the intents their callers
 * queue. Results are handed back by hand. Helpers poll for list loads, toasts, alerts and progress
 * dialogs. They read the store's tables by key, under the store's lock, to check what each request
 * saved or removed. Some tests pass data through static fields that the screens share, such as the
 * publish screens' picture list.
 */
package com.ixtalin.t1ool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavik.prescholleducation.activity.ChildGameActivity;
import com.elvavik.prescholleducation.activity.ChildrenGamesListActivity;
import com.elvavik.prescholleducation.activity.ClassPhotosPublishActivity;
import com.elvavik.prescholleducation.activity.CloudResourceActivity;
import com.elvavik.prescholleducation.activity.OnlineStudyActivity;
import com.elvavik.prescholleducation.activity.SingleFragmentActivity;
import com.elvavik.prescholleducation.activity.TempWebActivity;
import com.elvavik.prescholleducation.activity.UploadCloudResourceActivity;
import com.elvavik.prescholleducation.fragment.ClassNoticeDetailFragment;
import com.elvavik.prescholleducation.fragment.ClassNoticeFragment;
import com.elvavik.prescholleducation.fragment.ClassScheduleFragment;
import com.elvavik.prescholleducation.fragment.QingjiaFragment;
import com.elvavik.prescholleducation.fragment.ScoresFragment;
import com.elvavik.prescholleducation.fragment.TeacherCommentFragment;
import com.elvavik.prescholleducation.model.ImageItem;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** The Education tab's second part: each screen opened as the module menu opens it, as a parent or a teacher. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class SchoolMoreTest {

	/**
	 * The test server's data, read through table, find and stored.
	 */
	private Store store;

	@Before
	public void serverAddresses() throws Exception {
		AppTestSupport.useNetwork(true);
		store = AppTestSupport.startServer();
		UserProfileProcessor.getInstance().getServerUrl();
	}

	/** Logs in through the login screen, as the app's login gate starts it. */
	private static void logIn(String account, String password) throws Exception {
		AppTestSupport.logIn(account, password);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The module menu's way: SingleFragmentActivity hosting the fragment, with the row's t_wap. */
	private static Activity open(Class<? extends Fragment> fragment, Bundle args) {
		Intent intent = SingleFragmentActivity.getActivityIntent(RuntimeEnvironment.getApplication(), fragment, args);
		return Robolectric.buildActivity(SingleFragmentActivity.class, intent.putExtra("t_wap", "")).setup().get();
	}

	private static Activity start(Intent intent) {
		// A missing started intent fails here, rather than later as an unclear null in
		// Robolectric.
		assertNotNull(intent);
		return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
	}

	/** Waits until a list screen has read its last page (its loading footer is gone). */
	private static ListView loaded(Activity activity, int listId) throws Exception {
		ListView list = (ListView) activity.findViewById(listId);
		// A list counts as fully loaded once its loading footer is gone and it has an adapter.
		AppTestSupport.waitUntil(() -> list.getFooterViewsCount() == 0 && list.getAdapter() != null);
		return list;
	}

	private static View row(ListView list, int position) {
		// A null convertView builds a new row each call, so the row shows the adapter's current
		// data and is not a child attached to the list.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * The toast is cleared first, so an older toast cannot be mistaken for the action's own.
	 */
	private static String toastAfter(Runnable action) throws Exception {
		ShadowToast.reset();
		action.run();
		AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * ProgressDialog is an AlertDialog, so it is excluded, and the wait lasts until the real
	 * answer shows.
	 */
	private static AlertDialog alert() throws Exception {
		AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void confirm() throws Exception {
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work posted by the button's click run before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void choose(int item) {
		// Clicks a row of the list inside the latest dialog, which is how the single-choice
		// dialogs in these screens are answered.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(item);
	}

	private List<Map<String, Object>> table(String name) {
		// Recast through List<?>, because the store hands back a list of plain objects.
		return (List<Map<String, Object>>) (List<?>) store.table(name);
	}

	private Map<String, Object> find(String table, String key, Object value) {
		// Iterates under the store's monitor, so any writer that synchronizes on the same object
		// can't change the table during the scan.
		synchronized (store) {
			for (Map<String, Object> r : table(table)) {
				// Both sides are compared as strings, so an Integer 10001 matches "10001"; a row
				// missing the key matches a value of null, since both give "null".
				if (String.valueOf(value).equals(String.valueOf(r.get(key)))) {
					return r;
				}
			}
		}
		return null;
	}

	private Callable<Boolean> stored(String table, String key, Object value) {
		// A poll condition for waitUntil, run again on each check.
		return () -> find(table, key, value) != null;
	}

	@Test
	public void aParentAsksForLeaveAndDeletesTheRequest() throws Exception {
		logIn("13800000001", "123456");
		Activity list = open(QingjiaFragment.class, null);
		ListView rows = loaded(list, R.id.listview);
		assertEquals("请假条", ((TextView) list.findViewById(R.id.top_tv)).getText().toString());
		assertTrue(rows.getAdapter().getCount() >= 1);

		list.findViewById(R.id.top_btn_right).performClick();
		Intent createIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		Activity create = start(createIntent);
		// An empty reason is refused with a toast before anything is sent.
		assertEquals("请输入请假原因", toastAfter(() -> create.findViewById(R.id.commit).performClick()));
		type(create, R.id.notice_edit, "发烧请假");
		create.findViewById(R.id.commit).performClick();
		AppTestSupport.waitUntil(create::isFinishing);
		Map<String, Object> request = find("qingjia", "qingjiareason", "发烧请假");
		// The request is saved under the logged-in parent's id.
		assertEquals(10001, request.get("userid"));

		// RESULT_OK makes the list load again, and the new request then shows first.
		shadowOf(list).receiveResult(createIntent, Activity.RESULT_OK, null);
		AppTestSupport.waitUntil(() -> "发烧请假".equals(((TextView) row(rows, 0).findViewById(R.id.des)).getText().toString()));
		row(rows, 0).findViewById(R.id.delete).performClick();
		confirm();
		// The delete is confirmed in the alert, and the row must leave the store.
		AppTestSupport.waitUntil(() -> find("qingjia", "qingjiareason", "发烧请假") == null);
	}

	@Test
	public void theTeacherApprovesALeaveRequest() throws Exception {
		logIn("13800000002", "654321");
		Activity list = open(QingjiaFragment.class, null);
		ListView rows = loaded(list, R.id.listview);
		View first = row(rows, 0);
		// The process button's tag carries the request id, used to find the row in the store.
		Object id = first.findViewById(R.id.process).getTag();
		first.findViewById(R.id.process).performClick();
		choose(1);
		// The second choice approves, which sets ipass to 1 and records a pass time.
		AppTestSupport.waitUntil(() -> Integer.valueOf(1).equals(find("qingjia", "qingjiaid", id).get("ipass")));
		assertTrue(String.valueOf(find("qingjia", "qingjiaid", id).get("passtime")).length() > 0);
	}

	@Test
	public void theTeacherPublishesAClassNoticeAndAParentReadsIt() throws Exception {
		logIn("13800000002", "654321");
		Activity list = open(ClassNoticeFragment.class, null);
		loaded(list, R.id.listview);
		list.findViewById(R.id.top_btn_right).performClick();
		Activity publish = start(shadowOf(list).getNextStartedActivityForResult().intent);
		type(publish, R.id.notice_title_edit, "家长会");
		// A title with no content is refused with a toast.
		assertEquals("请输入内容！", toastAfter(() -> publish.findViewById(R.id.notice_publish).performClick()));
		type(publish, R.id.notice_edit, "周六上午九点开家长会。");
		publish.findViewById(R.id.notice_publish).performClick();
		AppTestSupport.waitUntil(stored("classnotices", "caption", "家长会"));
		// The new notice's id is kept to check its readers after the parent opens it.
		Object id = find("classnotices", "caption", "家长会").get("noticeid");

		logIn("13800000001", "123456");
		Activity parentList = open(ClassNoticeFragment.class, null);
		ListView rows = loaded(parentList, R.id.listview);
		assertEquals("家长会", ((TextView) row(rows, 0).findViewById(R.id.notice_title)).getText().toString());
		shadowOf(rows).performItemClick(0);
		Activity detail = start(shadowOf(parentList).getNextStartedActivityForResult().intent);
		assertEquals("周六上午九点开家长会。", ((TextView) detail.findViewById(R.id.notice_content)).getText().toString());
		// Opening the notice adds the parent's id to its readers, and the parent gets no delete
		// button.
		AppTestSupport.waitUntil(() -> ((List<Object>) find("classnotices", "noticeid", id).get("readers")).contains(10001));
		assertEquals(View.GONE, detail.findViewById(R.id.top_btn_right).getVisibility());
	}

	@Test
	public void theTeacherDeletesAClassNoticeFromItsPage() throws Exception {
		logIn("13800000002", "654321");
		Activity list = open(ClassNoticeFragment.class, null);
		ListView rows = loaded(list, R.id.listview);
		shadowOf(rows).performItemClick(0);
		Activity detail = start(shadowOf(list).getNextStartedActivityForResult().intent);
		// The notice id is read from the fragment bundle inside the detail screen's intent.
		Object id = ((com.elvavik.prescholleducation.model.json.ClassNoticeNode) detail.getIntent()
				.getBundleExtra(SingleFragmentActivity.INTENT_EXTRA_FRAGMENT_BUNDLE)
				.getSerializable(ClassNoticeDetailFragment.EXTRA_CLASS_NOTICE_NODE)).getNoticeid();
		detail.findViewById(R.id.top_btn_right).performClick();
		confirm();
		AppTestSupport.waitUntil(detail::isFinishing);
		assertEquals(null, find("classnotices", "noticeid", id));
		// The detail screen finishes with RESULT_OK so its list can reload.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	@Test
	public void onlineStudyListsTheClassSchoolAndOtherLinks() throws Exception {
		logIn("13800000001", "123456");
		Activity study = Robolectric.buildActivity(OnlineStudyActivity.class).setup().get();
		ListView classList = (ListView) study.findViewById(R.id.classStudyResource);
		AppTestSupport.waitUntil(() -> classList.getAdapter() != null && classList.getAdapter().getCount() > 0);
		assertEquals("亲子阅读指导", classList.getAdapter().getItem(0));
		// The other-resources list holds one entry, and a class item opens the web screen on its
		// study page.
		assertEquals(1, ((ListView) study.findViewById(R.id.otherStudyResource)).getAdapter().getCount());
		shadowOf(classList).performItemClick(0);
		Intent web = shadowOf(study).getNextStartedActivity();
		assertEquals(TempWebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("/files/study/reading.html"));
	}

	@Test
	public void aFileUploadedToTheCloudDiskIsListedAndCanBeDeleted() throws Exception {
		logIn("13800000001", "123456");
		Activity disk = Robolectric.buildActivity(CloudResourceActivity.class, new Intent().putExtra("t_wap", "")).setup().get();
		ListView files = (ListView) disk.findViewById(R.id.listview);
		// The class zone must list at least one file before uploading starts.
		disk.findViewById(R.id.btn_zone_class).performClick();
		AppTestSupport.waitUntil(() -> files.getAdapter().getCount() > 0);
		assertEquals("小一班教学计划", ((TextView) row(files, 0).findViewById(R.id.name)).getText().toString());

		// Written to external storage, where the upload screen's file chooser looks.
		File picked = new File(Environment.getExternalStorageDirectory(), "homework.pdf");
		FileOutputStream out = new FileOutputStream(picked);
		out.write("作业答案".getBytes("UTF-8"));
		out.close();
		disk.findViewById(R.id.top_btn_right).performClick();
		Intent uploadIntent = shadowOf(disk).getNextStartedActivityForResult().intent;
		Activity upload = Robolectric.buildActivity(UploadCloudResourceActivity.class, uploadIntent).setup().get();
		// Submitting with no file chosen is refused.
		assertEquals("请选择文件", toastAfter(() -> upload.findViewById(R.id.btn_submit).performClick()));
		new File(Environment.getExternalStorageDirectory(), "empty.pdf").createNewFile();
		// An empty file is rejected when chosen, and submitting afterwards still finds no file.
		assertEquals("请选择正确的文件", toastAfter(() -> pickFile(upload, "empty.pdf")));
		type(upload, R.id.et_name, "空文件");
		assertEquals("a rejected file is not uploaded", "请选择文件",
				toastAfter(() -> upload.findViewById(R.id.btn_submit).performClick()));
		pickFile(upload, "homework.pdf");
		assertEquals(picked.getAbsolutePath(), ((TextView) upload.findViewById(R.id.tv_file_path)).getText().toString());
		type(upload, R.id.et_name, "作业答案");
		upload.findViewById(R.id.btn_submit).performClick();
		AppTestSupport.waitUntil(upload::isFinishing);
		Map<String, Object> row = find("yunpan", "name", "作业答案");
		String url = String.valueOf(row.get("url"));
		// The bytes stored for the URL must be the bytes written, read back as UTF-8.
		assertEquals("作业答案", new String(store.file(url.substring(url.indexOf("/files/") + 7)), "UTF-8"));

		// RESULT_OK is passed back by hand before switching to the personal zone, where the new
		// file shows first.
		shadowOf(disk).receiveResult(uploadIntent, Activity.RESULT_OK, null);
		disk.findViewById(R.id.btn_zone_personal).performClick();
		AppTestSupport.waitUntil(() -> files.getAdapter().getCount() > 0);
		row(files, 0).findViewById(R.id.download).performClick();
		Intent[] view = new Intent[1];
		// Takes started intents until one is ACTION_VIEW, writing each into the array so the
		// lambda can hand it out.
		AppTestSupport.waitUntil(() -> (view[0] = shadowOf(disk).getNextStartedActivity()) != null
				&& Intent.ACTION_VIEW.equals(view[0].getAction()));
		// row is the store map found after the upload; its download count is read again after the
		// download.
		assertEquals(Integer.valueOf(1), row.get("downloadsum"));
		assertEquals(url, view[0].getDataString());
		row(files, 0).findViewById(R.id.delete).performClick();
		confirm();
		AppTestSupport.waitUntil(() -> find("yunpan", "name", "作业答案") == null);
	}

	private static void pickFile(Activity upload, String name) {
		// Opens the file chooser and clicks every entry whose "name" equals name; when no entry
		// matches, nothing is clicked.
		upload.findViewById(R.id.ll_upload_file).performClick();
		ListView entries = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			if (name.equals(((Map<String, Object>) entries.getAdapter().getItem(i)).get("name"))) {
				shadowOf(entries).performItemClick(i);
			}
		}
	}

	/**
	 * Depth-first search that returns the first ListView under view, or null if there is none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aChildPicksAGameFromTheList() throws Exception {
		logIn("13800000001", "123456");
		Activity games = Robolectric.buildActivity(ChildrenGamesListActivity.class).setup().get();
		ListView list = (ListView) games.findViewById(R.id.videos_list);
		// The list must show as many games as the store's games table holds.
		AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == table("games").size());
		shadowOf(list).performItemClick(0);
		Intent play = shadowOf(games).getNextStartedActivity();
		assertEquals("2048", play.getStringExtra("strGameName"));
		assertTrue(play.getStringExtra("strHtml5Link").endsWith("/files/games/2048.html"));
		// The game screen takes its title from the name in the intent.
		Activity game = Robolectric.buildActivity(ChildGameActivity.class, play).setup().get();
		assertEquals("2048", ((TextView) game.findViewById(R.id.top_tv)).getText().toString());
	}

	/** Waits until the screen's background work is done (no progress dialog shows). */
	private static void idle() throws Exception {
		// Done when the latest dialog is gone, hidden, or not a ProgressDialog.
		AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
				|| !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
	}

	private static void writePicture(String path) throws Exception {
		// Parent folders are made first, because the cache path's folder may not exist.
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private void assertUploaded(String url) {
		// The URL must point into the lxmSchool files folder, and the text after "/files/" must be
		// a file key the store holds.
		assertTrue(url, url.contains("/files/lxmSchool/"));
		assertNotNull(store.file(url.substring(url.indexOf("/files/") + 7)));
	}

	@Test
	public void theTeacherPublishesAScoreWithAPhotoThenDeletesIt() throws Exception {
		logIn("13800000002", "654321");
		Activity list = open(ScoresFragment.class, null);
		ListView rows = loaded(list, R.id.listview);
		list.findViewById(R.id.top_btn_right).performClick();
		Intent publishIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		Activity publish = start(publishIntent);
		// Waits for the student list to load, which the student chooser needs.
		idle();
		type(publish, R.id.score_edit, "期中考试：优秀");
		// A score with no student chosen is refused with a toast.
		assertEquals("请选择学生", toastAfter(() -> publish.findViewById(R.id.commit).performClick()));
		publish.findViewById(R.id.student_name).performClick();
		choose(0);
		assertEquals("王小明", ((TextView) publish.findViewById(R.id.student_name)).getText().toString());

		// The picture picker hands its pick back in the publish screens' shared list.
		ImageItem photo = new ImageItem();
		photo.sourcePath = new File(publish.getCacheDir(), "score.jpg").getPath();
		writePicture(photo.sourcePath);
		// The publish screen reads the picked pictures from this static list, the same one the
		// picture picker fills.
		ClassPhotosPublishActivity.mDataList.add(photo);
		publish.findViewById(R.id.commit).performClick();
		AppTestSupport.waitUntil(publish::isFinishing);
		Map<String, Object> score = find("chengji", "content", "期中考试：优秀");
		// The score is saved for the first student's user id, with its photo uploaded.
		assertEquals(10001, score.get("studentuserid"));
		assertUploaded(String.valueOf(score.get("piclink")));

		// The publish screen's own result code is handed back, and the list then shows the new
		// score first.
		shadowOf(list).receiveResult(publishIntent, shadowOf(publish).getResultCode(), null);
		AppTestSupport.waitUntil(() -> "期中考试：优秀".equals(((TextView) row(rows, 0).findViewById(R.id.des)).getText().toString()));
		row(rows, 0).findViewById(R.id.delete).performClick();
		confirm();
		AppTestSupport.waitUntil(() -> find("chengji", "content", "期中考试：优秀") == null);
	}

	@Test
	public void theTeacherCommentsOnAChildAndTheParentReadsIt() throws Exception {
		logIn("13800000002", "654321");
		Activity list = open(TeacherCommentFragment.class, null);
		loaded(list, R.id.listview);
		list.findViewById(R.id.top_btn_right).performClick();
		Activity publish = start(shadowOf(list).getNextStartedActivityForResult().intent);
		idle();
		// An empty comment is refused before any student is chosen.
		assertEquals("请输入评语", toastAfter(() -> publish.findViewById(R.id.commit).performClick()));
		publish.findViewById(R.id.student_name).performClick();
		choose(0);
		type(publish, R.id.score_edit, "小明这周学会了系鞋带。");
		publish.findViewById(R.id.commit).performClick();
		AppTestSupport.waitUntil(publish::isFinishing);
		assertEquals(10001, find("pingyu", "content", "小明这周学会了系鞋带。").get("studentuserid"));

		logIn("13800000001", "123456");
		Activity parent = open(TeacherCommentFragment.class, null);
		ListView rows = loaded(parent, R.id.listview);
		assertEquals("小明这周学会了系鞋带。", ((TextView) row(rows, 0).findViewById(R.id.des)).getText().toString());
		// A parent sees the comment, but the publish button is hidden.
		assertEquals(View.INVISIBLE, parent.findViewById(R.id.top_btn_right).getVisibility());
	}

	@Test
	public void theTimetableShowsAndTheTeacherPublishesANewPicture() throws Exception {
		logIn("13800000002", "654321");
		Activity schedule = open(ClassScheduleFragment.class, null);
		// The save button shows once the timetable has loaded.
		AppTestSupport.waitUntil(() -> schedule.findViewById(R.id.saveBtn).getVisibility() == View.VISIBLE);
		schedule.findViewById(R.id.top_btn_right).performClick();
		Intent picker = shadowOf(schedule).getNextStartedActivityForResult().intent;
		String picture = new File(schedule.getCacheDir(), "timetable.jpg").getPath();
		writePicture(picture);
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(picture);
		// The picker's answer is faked with the "data" string-list extra holding the one picture.
		shadowOf(schedule).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
		// The upload replaces the picture link of class 1086701 with a new jzy.jpeg file.
		AppTestSupport.waitUntil(() -> String.valueOf(find("kechengbiao", "classID", 1086701).get("piclink")).contains("jzy.jpeg"));
		assertUploaded(String.valueOf(find("kechengbiao", "classID", 1086701).get("piclink")));
	}

	private static String alertText() throws Exception {
		AlertDialog dialog = alert();
		dialog.dismiss();
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void aParentRegistersAChildIntoAClassThenResetsThePassword() throws Exception {
		com.elvavik.prescholleducation.activity.RegisterActivtiy register = Robolectric.buildActivity(
				com.elvavik.prescholleducation.activity.RegisterActivtiy.class).setup().get();
		// Waits for the provinces to load before choosing.
		idle();
		// The first province, city and kindergarten are chosen in turn, since each list depends on
		// the choice before it.
		for (int id : new int[] {R.id.btn_select_province, R.id.btn_select_city, R.id.btn_select_kindergarten}) {
			register.findViewById(id).performClick();
			choose(0);
		}
		register.findViewById(R.id.btn_select_class).performClick();
		choose(1);
		assertEquals("中一班", ((TextView) register.findViewById(R.id.btn_select_class)).getText().toString());
		type(register, R.id.et_account, "13900000021");
		register.findViewById(R.id.btn_get_verify_code).performClick();
		assertTrue(alertText().startsWith("短信码获取成功"));
		type(register, R.id.et_verify_code, "000000");
		type(register, R.id.et_password, "abc123");
		type(register, R.id.et_child_name, "小雨");
		// A wrong code is refused by the server with a toast.
		assertEquals("验证码错误", toastAfter(() -> register.findViewById(R.id.btn_register).performClick()));
		type(register, R.id.et_verify_code, "123456");
		// Choosing the city again empties the kindergarten and class chosen under it.
		register.findViewById(R.id.btn_select_city).performClick();
		choose(0);
		// With the kindergarten emptied, registering is refused until it is chosen again.
		assertEquals("请选择幼儿园", toastAfter(() -> register.findViewById(R.id.btn_register).performClick()));
		register.findViewById(R.id.btn_select_kindergarten).performClick();
		choose(0);
		register.findViewById(R.id.btn_select_class).performClick();
		choose(1);
		register.findViewById(R.id.btn_register).performClick();
		assertTrue(alertText().startsWith("恭喜你，注册成功"));
		Map<String, Object> user = store.user("13900000021");
		// The new user is stored with the chosen school and second class, and a student record
		// with the child's name.
		assertEquals(10867, user.get("iSchoolId"));
		assertEquals(1086702, ((List<Object>) user.get("classes")).get(0));
		assertEquals("小雨", find("students", "userid", user.get("iUserID")).get("childname"));

		com.elvavik.prescholleducation.activity.ResetPasswordActivtiy reset = Robolectric.buildActivity(
				com.elvavik.prescholleducation.activity.ResetPasswordActivtiy.class).setup().get();
		type(reset, R.id.et_account, "13900000021");
		reset.findViewById(R.id.btn_get_verify_code).performClick();
		alertText();
		type(reset, R.id.et_verify_code, "123456");
		type(reset, R.id.et_password, "xyz789");
		reset.findViewById(R.id.btn_register).performClick();
		// The reset result is confirmed, after which the store must hold the new password.
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("xyz789", store.user("13900000021").get("pass"));
	}
}
