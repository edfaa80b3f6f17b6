/*
 * Drives the app's school screens under Robolectric against a local server that is started for
 * each test and keeps its data in a Store. Each test logs in as the parent or the teacher account
 * through the real login screen. It then opens screens, clicks their views and waits with
 * AppTestSupport.waitUntil for the network answers to land. Helpers count or fetch Store rows
 * under the Store's lock, write PNG files to pick, confirm the latest dialog and fill the shared
 * publish screen. setUp must run before each test because the network holder singleton, the
 * publish screen's static picture list and the teacher's stored class outlive a single test.
 */
package com.ixtalin.t1ool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavik.prescholleducation.activity.ClassPhotosActivity;
import com.elvavik.prescholleducation.activity.ClassPhotosPublishActivity;
import com.elvavik.prescholleducation.activity.HomeworkActivity;
import com.elvavik.prescholleducation.activity.HomeworkNewActivity;
import com.elvavik.prescholleducation.activity.HomeworkPublishActivity;
import com.elvavik.prescholleducation.activity.HotlineActivity;
import com.elvavik.prescholleducation.activity.JoinQQGroupActivity;
import com.elvavik.prescholleducation.activity.MainActivityreal;
import com.elvavik.prescholleducation.activity.NoticeActivity;
import com.elvavik.prescholleducation.activity.ParentsEyeActivity;
import com.elvavik.prescholleducation.activity.SchoolImageZoomActivity;
import com.elvavik.prescholleducation.activity.TempWebActivity;
import com.elvavik.prescholleducation.activity.TomorrowRecipes;
import com.elvavik.prescholleducation.activity.TrainActivity;
import com.elvavik.prescholleducation.activity.UserClassesHkActivity;
import com.elvavik.prescholleducation.service.NetworkHolder;
import com.ixtalin.t1ool.common.ui.LoginVerifyActivity;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** The Education tab and its first group of school screens, as a logged-in parent or teacher. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class SchoolTest {

	/**
	 * Account names of the two roles; every test logs the parent in with 123456 and the teacher
	 * with 654321.
	 */
	private static final String PARENT = "13800000001", TEACHER = "13800000002";
	/**
	 * Server tables for the current test, replaced in setUp; the helpers below read them only
	 * while holding the Store's lock.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.useNetwork(true);
		store = AppTestSupport.startServer();
		UserProfileProcessor.getInstance().getServerUrl();
		// One network holder serves every screen; screens of earlier tests must not hear this test's answers.
		Field listeners = NetworkHolder.class.getDeclaredField("mListeners");
		// mListeners is private, so it is reached by reflection; if the field were renamed,
		// getDeclaredField would throw NoSuchFieldException and every test would fail here in
		// setUp.
		listeners.setAccessible(true);
		((List<?>) listeners.get(NetworkHolder.getSingleNetworkHolder())).clear();
		// The publish screen keeps its picked pictures in a static list, so pictures from an
		// earlier test's publish would otherwise carry into this one.
		ClassPhotosPublishActivity.mDataList.clear();
		// Removing curClass puts the teacher back on the default class, which the class counts
		// below take as 1086701 and which aTeacherSwitchesClass changes to 1086702.
		store.user(TEACHER).remove("curClass");
		// Every test starts from the all-ones privilege string;
		// gatedRowOpensOnlyWhenTheServerAllowsIt swaps in a string with a single 0 to refuse one
		// row.
		store.user(PARENT).put("strAppModualPrivilege", "11111111111111111111111111111111");
		// Clears recorded toasts so that a wait on getLatestToast sees only this test's toasts.
		ShadowToast.reset();
	}

	/**
	 * Logs in through the real login screen so that the screens opened afterwards run as that
	 * account; it returns only once the login screen is finishing.
	 */
	private static void logIn(String account, String password) throws Exception {
		LoginVerifyActivity login = Robolectric.buildActivity(LoginVerifyActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText(account);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		AppTestSupport.waitUntil(login::isFinishing);
		// Each getNextStartedActivity call removes one queued intent, so the empty loop drains
		// them all and later checks of started screens cannot pick up the login's.
		while (shadowOf(login).getNextStartedActivity() != null) {
			// the main screen the login opens is not this test's
		}
	}

	/**
	 * setup() takes the screen through create, start and resume, so its first network request has
	 * already gone out when this returns.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens a date-range screen and queries its default range (its first answer may come before it listens). */
	private static <T extends Activity> T query(Class<T> screen) {
		T a = open(screen, new Intent());
		// A second request made after the screen listens makes sure an answer reaches it; the
		// empty Intent leaves the date fields at their defaults, which the recipes test shows end
		// today and cover 90 days.
		a.findViewById(R.id.queryButton).performClick();
		return a;
	}

	private static int pages(Activity a, int pagerId) {
		ViewPager pager = (ViewPager) a.findViewById(pagerId);
		// Returns -1 while no adapter is set, so a wait for a count of 0 cannot pass before the
		// first answer arrives.
		return pager.getAdapter() == null ? -1 : pager.getAdapter().getCount();
	}

	/**
	 * Gives the local date daysAgo days back, e.g. day(0) is today and day(3) is three days
	 * earlier; the yyyy-MM-dd text sorts in the same order as the dates.
	 */
	private static String day(int daysAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -daysAgo);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Items of the stored table for the class dated from daysAgo until today. */
	private int stored(String table, int classId, int daysAgo) {
		int n = 0;
		// The lock is held for the whole scan so the table cannot change part way through the
		// loop.
		synchronized (store) {
			for (Object o : store.table(table)) {
				Map<String, Object> m = (Map<String, Object>) o;
				// The int classId is boxed to Integer, so a row counts only if its classId is
				// stored as an Integer; a Long would never be equal. Times compare as text, so a
				// time with a clock part after the date still sorts at or after the bare day. No
				// upper bound is applied, so rows dated after today count too.
				n += m.get("classId").equals(classId) && m.get("time").toString().compareTo(day(daysAgo)) >= 0 ? 1 : 0;
			}
		}
		return n;
	}

	private Map<String, Object> last(String table) {
		synchronized (store) {
			List<Object> t = store.table(table);
			// The last row is read as the row a publish just added; an empty table makes get(-1)
			// throw IndexOutOfBoundsException.
			return (Map<String, Object>) t.get(t.size() - 1);
		}
	}

	private static void confirm() {
		// The first idle lets the screen show its dialog and the second runs the work the positive
		// click queued on the main looper; with no dialog shown, getLatestAlertDialog returns null
		// and the click throws.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File picture(String name) throws Exception {
		// Writes a real 40 by 30 PNG into the cache directory, so the screens receive a decodable
		// file path; an existing file of the same name is overwritten.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Fills the shared publish screen, picks the pictures through its picker and publishes. */
	private static void publish(Intent intent, String title, String content, File... pictures) throws Exception {
		// Makes sure the external storage directory exists before the screen opens; mkdirs just
		// returns false when it already exists.
		android.os.Environment.getExternalStorageDirectory().mkdirs();
		ClassPhotosPublishActivity pub = open(ClassPhotosPublishActivity.class, intent);
		((EditText) pub.findViewById(R.id.parents_title)).setText(title);
		((EditText) pub.findViewById(R.id.parents_content)).setText(content);
		if (pictures.length > 0) {
			AdapterView<?> grid = (AdapterView<?>) pub.findViewById(R.id.class_photos_publish_pics_gv);
			// Clicking grid position 0 starts the picker; the picker's started intent is then
			// answered with the file paths under the extra key data.
			grid.performItemClick(null, 0, 0);
			ArrayList<String> paths = new ArrayList<String>();
			for (File f : pictures) paths.add(f.getPath());
			shadowOf(pub).receiveResult(shadowOf(pub).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
		}
		// The right title button publishes, and the wait for the screen to finish means the tests
		// read the server tables only after it has closed.
		pub.findViewById(R.id.top_btn_right).performClick();
		AppTestSupport.waitUntil(pub::isFinishing);
	}

	@Test
	public void educationTabListsTheModulesAndOpensThem() throws Exception {
		logIn(PARENT, "123456");
		// A count under newcontent17 is expected to show as the tab's badge, and
		// NewContentDataUtil.items is nulled first so a value left by an earlier test is not used;
		// 17 is the id that refeshNum receives below.
		RuntimeEnvironment.getApplication().getSharedPreferences("newcontent", 0).edit().putInt("newcontent17", 1).commit();
		com.data.NewContentDataUtil.items = null;
		// Page 3 is expected to be the Education tab; the loop finds the tab by its label rather
		// than its index, and if no label matches, tab stays null and the next line throws.
		MainActivity main = open(MainActivity.class, new Intent().putExtra(MainActivity.SWITCH_TO_PAGE, 3));
		TextView tab = null;
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.ll_main_tabs);
		for (int i = 0; i < tabs.getChildCount(); i++)
			if ("教育".contentEquals(((TextView) tabs.getChildAt(i)).getText())) tab = (TextView) tabs.getChildAt(i);
		assertTrue(tab.isSelected());
		shadowOf(Looper.getMainLooper()).idle();
		// Index 2 of getCompoundDrawables is the right-hand drawable, where the badge is shown.
		assertNotNull("the new homework shows on the tab", tab.getCompoundDrawables()[2]);
		ListView menu = (ListView) main.findViewById(R.id.gridview);
		// The menu is complete once it has as many rows as the server's eduMenu table.
		AppTestSupport.waitUntil(() -> menu.getCount() == store.table("eduMenu").size());

		// Row 1 is the homework module, which opens HomeworkNewActivity with a t_wap extra.
		menu.performItemClick(null, 1, 1);
		Intent homework = shadowOf(main).getNextStartedActivity();
		assertEquals(HomeworkNewActivity.class.getName(), homework.getComponent().getClassName());
		assertTrue(homework.hasExtra("t_wap"));
		main.refeshNum(17);
		assertNull("opening the module clears the badge", tab.getCompoundDrawables()[2]);

		// Row 14 starts no screen; it shows a dialog, which appears only after the main looper
		// idles.
		menu.performItemClick(null, 14, 14);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("亲子游戏即将开通，敬请期待", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void gatedRowOpensOnlyWhenTheServerAllowsIt() throws Exception {
		logIn(PARENT, "123456");
		// The single 0 in this string is expected to refuse the row at position 5, which the wait
		// below gives time to load.
		store.user(PARENT).put("strAppModualPrivilege", "11111111111111111111011111111111");
		MainActivity main = open(MainActivity.class, new Intent().putExtra(MainActivity.SWITCH_TO_PAGE, 3));
		ListView menu = (ListView) main.findViewById(R.id.gridview);
		AppTestSupport.waitUntil(() -> menu.getCount() > 5);
		menu.performItemClick(null, 5, 5);
		AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("您暂时没有使用该功能的权限", ShadowToast.getTextOfLatestToast());
		// A refused row shows a toast and starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());

		store.user(PARENT).put("strAppModualPrivilege", "11111111111111111111111111111111");
		// The string is restored without reopening the main screen, and the wait below still
		// expects row 5 to start a screen.
		menu.performItemClick(null, 5, 5);
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
		// line can still read it.
		AppTestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(TrainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recipesOfTheDateRangeAndTheTeacherPublishesAndDeletes() throws Exception {
		logIn(TEACHER, "654321");
		TomorrowRecipes recipes = query(TomorrowRecipes.class);
		// The default range covers 90 days, so the pager shows one page per recipe row of class
		// 1086701 from that span.
		AppTestSupport.waitUntil(() -> pages(recipes, R.id.recipes_viewpager) == stored("recipes", 1086701, 90));
		// Some rows are older than 90 days, so the check above proves that the range really
		// filters.
		assertTrue(stored("recipes", 1086701, 90) < stored("recipes", 1086701, 365));
		TextView from = (TextView) recipes.findViewById(R.id.start_time), to = (TextView) recipes.findViewById(R.id.end_time);
		assertEquals(day(0), to.getText().toString());

		from.setText(day(0));
		to.setText(day(3));
		recipes.findViewById(R.id.queryButton).performClick();
		// An end date before the start date is refused with a toast shown at once, without a
		// server round trip.
		assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
		from.setText(day(120));
		to.setText(day(0));
		recipes.findViewById(R.id.queryButton).performClick();
		// A span of 120 days goes past the 90-day limit and is refused the same way.
		assertEquals("查询日期间隔不能大于90天", ShadowToast.getTextOfLatestToast());

		int before = stored("recipes", 1086701, 90);
		recipes.findViewById(R.id.delete).performClick();
		confirm();
		// Confirming the delete dialog removes exactly one stored recipe of the range.
		AppTestSupport.waitUntil(() -> stored("recipes", 1086701, 90) == before - 1);

		assertEquals(View.VISIBLE, recipes.findViewById(R.id.top_btn_right).getVisibility());
		recipes.findViewById(R.id.top_btn_right).performClick();
		Intent intent = shadowOf(recipes).getNextStartedActivity();
		// The publish screen learns what it publishes from the type extra: 2 here for recipes, 3
		// for notices and 1 for class photos.
		assertEquals(2, intent.getIntExtra("type", 0));
		publish(intent, "周五食谱", "午餐：炒饭", picture("r.png"));
		Map<String, Object> added = last("recipes");
		assertEquals("周五食谱", added.get("caption"));
		// The uploaded picture's link has a path under the teacher's account name.
		assertTrue(added.get("picLink").toString().contains("/files/lxmSchool/" + TEACHER));
		// One row was deleted and one was added, so the pager returns to the page count from
		// before the delete.
		AppTestSupport.waitUntil(() -> pages(recipes, R.id.recipes_viewpager) == before);
	}

	@Test
	public void aParentSeesNoPublishOrDelete() throws Exception {
		logIn(PARENT, "123456");
		TomorrowRecipes recipes = query(TomorrowRecipes.class);
		AppTestSupport.waitUntil(() -> pages(recipes, R.id.recipes_viewpager) > 0);
		// For a parent the publish button is hidden but still takes its space; the class selector
		// is removed entirely.
		assertEquals(View.INVISIBLE, recipes.findViewById(R.id.top_btn_right).getVisibility());
		assertTrue(recipes.findViewById(R.id.delete).getVisibility() != View.VISIBLE);
		assertEquals(View.GONE, recipes.findViewById(R.id.setclass_llayout).getVisibility());

		NoticeActivity notices = open(NoticeActivity.class, new Intent());
		ListView list = (ListView) notices.findViewById(R.id.notice_listview);
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(View.INVISIBLE, notices.findViewById(R.id.top_btn_right).getVisibility());
		// getView with a null convertView builds a fresh row, so its visibility reflects the
		// adapter's current state.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.delete_comment_btn).getVisibility());
	}

	@Test
	public void homeworkByDateRangeOneByOneAndPublishedWithAPhoto() throws Exception {
		logIn(TEACHER, "654321");
		HomeworkNewActivity byDate = query(HomeworkNewActivity.class);
		// Homework by date uses the same pager id and the same 90-day rule as recipes.
		AppTestSupport.waitUntil(() -> pages(byDate, R.id.recipes_viewpager) == stored("homework", 1086701, 90));

		HomeworkPublishActivity pub = open(HomeworkPublishActivity.class, new Intent());
		((EditText) pub.findViewById(R.id.homework_title)).setText("数一数");
		((EditText) pub.findViewById(R.id.homework_type)).setText("数学");
		((EditText) pub.findViewById(R.id.homework_content)).setText("数一数家里的杯子");
		pub.findViewById(R.id.parents_select_photo).performClick();
		Intent gallery = shadowOf(pub).getNextStartedActivity();
		// This screen's picker is answered with a file Uri set as data, not with the path list
		// that the shared publish screen takes.
		shadowOf(pub).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture("h.png"))));
		pub.findViewById(R.id.parents_commit).performClick();
		AppTestSupport.waitUntil(pub::isFinishing);
		Map<String, Object> added = last("homework");
		assertEquals("数一数", added.get("caption"));
		assertEquals("数学", added.get("cate"));
		assertEquals("数一数家里的杯子", added.get("content"));
		assertTrue(added.get("picLink").toString().startsWith("http://"));

		HomeworkActivity viewer = open(HomeworkActivity.class, new Intent());
		TextView title = (TextView) viewer.findViewById(R.id.homwork_title);
		// The viewer first shows the homework just published, which is why its title is awaited.
		AppTestSupport.waitUntil(() -> "数一数".contentEquals(title.getText()));
		viewer.findViewById(R.id.homework_forward_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The forward button moves to a different homework, so the title changes once the main
		// looper has run.
		assertTrue(!"数一数".contentEquals(title.getText()));
	}

	@Test
	public void noticesExpandZoomAndTheTeacherPublishesAndDeletes() throws Exception {
		logIn(TEACHER, "654321");
		// The controller is kept so the screen can be paused and resumed after the publish.
		ActivityController<NoticeActivity> controller = Robolectric.buildActivity(NoticeActivity.class).setup();
		NoticeActivity notices = controller.get();
		ListView list = (ListView) notices.findViewById(R.id.notice_listview);
		// A window of 3650 days takes in all of the class's notices that the list is expected to
		// show.
		int count = stored("gonggao", 1086701, 3650);
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);

		notices.findViewById(R.id.top_btn_right).performClick();
		Intent intent = shadowOf(notices).getNextStartedActivity();
		assertEquals(3, intent.getIntExtra("type", 0));
		publish(intent, "停水通知", "周六停水", picture("n.png"));
		// Pausing and resuming the same screen makes the list load again, now including the new
		// notice.
		controller.pause().resume();
		AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == count + 1);
		View first = list.getAdapter().getView(0, null, list);
		// The new notice is listed first.
		assertEquals("停水通知", ((TextView) first.findViewById(R.id.notice_list_item_caption)).getText().toString());

		list.performItemClick(null, 0, 0);
		// The row is built again after the click, because the expanded state shows only in a newly
		// built view.
		first = list.getAdapter().getView(0, null, list);
		assertEquals("the row expands", View.VISIBLE, first.findViewById(R.id.notice_item_content_llayout).getVisibility());
		first.findViewById(R.id.notice_item_pic_iv).performClick();
		Intent zoom = shadowOf(notices).getNextStartedActivity();
		assertEquals(SchoolImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
		// The zoom screen receives the stored picture link under image_url.
		assertEquals(last("gonggao").get("picLink"), zoom.getStringExtra("image_url"));

		first.findViewById(R.id.delete_comment_btn).performClick();
		confirm();
		// Deleting the first row removes the notice just added, so the stored count returns to its
		// starting value.
		AppTestSupport.waitUntil(() -> stored("gonggao", 1086701, 3650) == count);
	}

	@Test
	public void classPhotosOfTheDateRangePublishedAndDeleted() throws Exception {
		logIn(TEACHER, "654321");
		// This screen loads its default range on opening, without a query click.
		ClassPhotosActivity photos = open(ClassPhotosActivity.class, new Intent());
		int count = stored("classPhotos", 1086701, 90);
		AppTestSupport.waitUntil(() -> pages(photos, R.id.photos_viewpager) == count);

		photos.findViewById(R.id.top_btn_right).performClick();
		Intent intent = shadowOf(photos).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("type", 0));
		publish(intent, "画画课", "小朋友在画画", picture("p1.png"), picture("p2.png"));
		// The two picked pictures are stored as one link string joined by semicolons.
		assertEquals(2, last("classPhotos").get("picLink").toString().split(";").length);
		AppTestSupport.waitUntil(() -> pages(photos, R.id.photos_viewpager) == count + 1);

		photos.findViewById(R.id.delete).performClick();
		confirm();
		AppTestSupport.waitUntil(() -> stored("classPhotos", 1086701, 90) == count);
	}

	@Test
	public void parentsFeedbackWithoutAPhoto() throws Exception {
		logIn(PARENT, "123456");
		ParentsEyeActivity eye = open(ParentsEyeActivity.class, new Intent());
		// Feedback is counted over the whole table, without a class filter.
		int before = store.table("parentEye").size();
		((EditText) eye.findViewById(R.id.parents_feedback)).setText("希望增加户外活动");
		eye.findViewById(R.id.parents_commit).performClick();
		AppTestSupport.waitUntil(() -> store.table("parentEye").size() == before + 1);
		assertEquals("希望增加户外活动", last("parentEye").get("content"));
	}

	@Test
	public void parentsFeedbackWithAPickedPhotoLeavesThePictureInPlace() throws Exception {
		logIn(PARENT, "123456");
		ParentsEyeActivity eye = open(ParentsEyeActivity.class, new Intent());
		int before = store.table("parentEye").size();
		File picked = picture("picked.png");
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(picked.getPath());
		eye.findViewById(R.id.parents_select_photo).performClick();
		// The shared picker's contract is reused here: a path list under data.
		shadowOf(eye).receiveResult(shadowOf(eye).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
		eye.findViewById(R.id.parents_commit).performClick();
		AppTestSupport.waitUntil(() -> store.table("parentEye").size() == before + 1);
		// This table's picture key is piclink in lower case, unlike picLink elsewhere.
		assertTrue(String.valueOf(last("parentEye").get("piclink")).length() > 0);
		// Sending the feedback does not delete the picked picture file.
		assertTrue(picked.exists());
	}

	@Test
	public void hotlineCallGoesToTheHost() throws Exception {
		logIn(PARENT, "123456");
		HotlineActivity hotline = open(HotlineActivity.class, new Intent());
		TextView number = (TextView) hotline.findViewById(R.id.hotline_number);
		// The number comes from the server, so the test waits for it to appear before calling.
		AppTestSupport.waitUntil(() -> number.getText().toString().contains("010-62001234"));
		hotline.findViewById(R.id.hotline_call).performClick();
		Intent call = shadowOf(hotline).getNextStartedActivity();
		// A click places the call directly with ACTION_CALL and a tel: Uri built from the shown
		// number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-62001234", call.getDataString());
		assertEquals(2, ((ListView) hotline.findViewById(R.id.hotline_listview)).getAdapter().getCount());
	}

	@Test
	public void trainingCategoriesListTheirNumbers() throws Exception {
		logIn(PARENT, "123456");
		TrainActivity train = open(TrainActivity.class, new Intent());
		ListView big = (ListView) train.findViewById(R.id.hotline_category_list);
		ListView small = (ListView) train.findViewById(R.id.hotline_number_list);
		// The category list fills from the server with two entries; clicking the second one loads
		// its numbers into the other list.
		AppTestSupport.waitUntil(() -> big.getAdapter() != null && big.getAdapter().getCount() == 2);
		big.performItemClick(null, 1, 1);
		AppTestSupport.waitUntil(() -> small.getAdapter() != null && small.getAdapter().getCount() == 1);
		View row = small.getAdapter().getView(0, null, small);
		row.findViewById(R.id.train_small_listview_dial).performClick();
		// The dial button of a number row dials that row's number.
		assertEquals("tel:13900003333", shadowOf(train).getNextStartedActivity().getDataString());
	}

	@Test
	public void webPageAndTheOldModuleGrid() throws Exception {
		logIn(PARENT, "123456");
		TempWebActivity web = open(TempWebActivity.class, new Intent().putExtra("url", "http://127.0.0.1/song").putExtra("title", "在线儿歌"));
		assertEquals("http://127.0.0.1/song", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// onKeyDown returns false for a volume key, leaving the key to the system.
		assertFalse("a volume key is left to the system",
				web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		MainActivityreal grid = open(MainActivityreal.class, new Intent());
		// The tile is reached by position through nested layouts, so any change to the grid's
		// layout moves it.
		View tile = ((LinearLayout) ((LinearLayout) ((LinearLayout) grid.findViewById(R.id.main_layout)).getChildAt(0)).getChildAt(2)).getChildAt(0);
		tile.performClick();
		Intent qq = shadowOf(grid).getNextStartedActivity();
		assertEquals(JoinQQGroupActivity.class.getName(), qq.getComponent().getClassName());
		JoinQQGroupActivity join = open(JoinQQGroupActivity.class, qq);
		TextView number = (TextView) join.findViewById(R.id.qq_group_number);
		// The group number is loaded after the screen opens, so it is waited for.
		AppTestSupport.waitUntil(() -> "20181234".contentEquals(number.getText()));
	}

	@Test
	public void aTeacherSwitchesClass() throws Exception {
		Map<String, Object> login = (Map<String, Object>) store.user(TEACHER).get("login");
		// The server's login answer allows this teacher to change class; without that, the class
		// switch below would have nothing to test.
		assertEquals(1, login.get("iiscansetclass"));
		logIn(TEACHER, "654321");
		TomorrowRecipes recipes = query(TomorrowRecipes.class);
		assertEquals("小一班", ((TextView) recipes.findViewById(R.id.cur_class_tv)).getText().toString());
		recipes.findViewById(R.id.set_class_tv).performClick();
		UserClassesHkActivity classes = open(UserClassesHkActivity.class, shadowOf(recipes).getNextStartedActivity());
		ListView list = (ListView) classes.findViewById(R.id.classes_listview);
		// The class list offers three classes, and row 1 is expected to be class 1086702.
		AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 1, 1);
		AppTestSupport.waitUntil(classes::isFinishing);
		// The server now stores the chosen class as the teacher's current class.
		assertEquals(1086702, store.user(TEACHER).get("curClass"));

		TomorrowRecipes again = query(TomorrowRecipes.class);
		// A newly opened screen shows the new class and counts that class's recipes of the last 90
		// days.
		assertEquals("中一班", ((TextView) again.findViewById(R.id.cur_class_tv)).getText().toString());
		AppTestSupport.waitUntil(() -> pages(again, R.id.recipes_viewpager) == stored("recipes", 1086702, 90));
	}
}
