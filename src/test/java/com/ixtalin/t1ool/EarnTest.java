/*
 * Screen-level tests of the earnings lists, the points records, the health manager screens,
 * general information and the self-update dialogs. Every screen here reads its data from the local
 * server's Store. Before each test, @Before puts the device online and starts the server, and most
 * tests then log in through AppTestSupport.logIn. The helpers read views, wait for list adapters
 * to fill and take the next started intent after idling the looper. The update tests edit the
 * Store's appVersion setting and always restore version code 32 in finally, which
 * anEqualVersionIsTheLatest depends on.
 */
package com.ixtalin.t1ool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.t1ool.common.ui.BannerLinkActivity;
import com.ixtalin.t1ool.common.ui.HealthManagerActivity;
import com.ixtalin.t1ool.common.ui.InformationConsultActivity;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.common.ui.ViewWebContentActivity;
import com.ixtalin.t1ool.common.ui.WelcomeActivity;
import com.ixtalin.t1ool.common.ui.widget.LoginHelper;
import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.PullToRefreshStaggeredGridView;
import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.PullToRefreshSwipeListview;
import com.ixtalin.t1ool.extentions.zq.EarnLargeActivity;
import com.ixtalin.t1ool.extentions.zq.EarnLargeDetailActivity;
import com.ixtalin.t1ool.extentions.zq.EarnLittleDetailActivity;
import com.ixtalin.t1ool.extentions.zq.widget.StaggeredGridView.StaggeredGridView;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;
import com.ixtalin.t1ool.service.AutoUpdateVersionService;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

/** Earnings, health, general information and the self-update, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class EarnTest {

	/**
	 * The Store is shared with the server's threads, so this class writes to it only inside
	 * synchronized(store).
	 */
	private Store store;
	/**
	 * This is the base URL of the files the server serves, used to build the expected page URLs.
	 */
	private String files;

	@Before
	public void serverAddresses() throws Exception {
		AppTestSupport.useNetwork(true);
		store = AppTestSupport.startServer();
		// The return value is dropped; only the call's effect on UserProfileProcessor is wanted
		// before any screen is built.
		UserProfileProcessor.getInstance().getServerUrl();
		files = RuntimeEnvironment.getApplication().getString(R.string.web_server_url_remote) + "/files/";
	}

	/** Logs in as the parent 13800000001 through the login screen, started by LoginHelper's gate. */
	private static void logIn() throws Exception {
		AppTestSupport.logIn("13800000001", "123456");
	}

	private static String text(View parent, int id) {
		// The text is read from a view found by id under the given parent, either a whole window
		// or a single row.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// A fresh row is built from the adapter without a convert view, so its bound values can be
		// read even if the list was never laid out.
		return list.getAdapter().getView(position, null, list);
	}

	private static ListView list(Activity activity, int id) throws Exception {
		// The list fills only after a background request, so this waits for the view, its adapter
		// and at least one row.
		AppTestSupport.waitUntil(() -> activity.findViewById(id) != null && ((ListView) activity.findViewById(id)).getAdapter() != null
				&& ((ListView) activity.findViewById(id)).getCount() > 0);
		return (ListView) activity.findViewById(id);
	}

	private static Intent nextStarted(Activity activity) {
		// Idling first lets click handlers posted to the main looper run and start their activity.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void largeTasksAndTheirRecordsComeFromTheStore() throws Exception {
		logIn();
		EarnLargeActivity earn = Robolectric.buildActivity(EarnLargeActivity.class).setup().get();
		// The pull-to-refresh widget wraps the actual ListView, which holds the rows.
		ListView tasks = ((PullToRefreshSwipeListview) earn.findViewById(R.id.earn_large_p2rlv)).getRefreshableView();
		// The stored tasks give three rows, and the header text below shows the same count.
		AppTestSupport.waitUntil(() -> tasks.getCount() == 3);
		View root = earn.getWindow().getDecorView();
		assertEquals("已参与 3 项", text(root, R.id.zq_has_join_tv));
		assertEquals("1", text(root, R.id.zq_has_get_tv));
		View first = row(tasks, 0);
		assertEquals("推荐新用户注册", text(first, R.id.zq_task_name_tv));
		assertEquals("50 元", text(first, R.id.zq_task_money_tv));
		// The phone button inside the row and the row itself start different activities. Each
		// getNextStartedActivity call consumes one intent, so the dial is checked before the row
		// is clicked.
		first.findViewById(R.id.item_right_phone).performClick();
		Intent dial = nextStarted(earn);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000002", dial.getDataString());
		first.performClick();
		Intent page = nextStarted(earn);
		assertEquals(BannerLinkActivity.class.getName(), page.getComponent().getClassName());
		// The page URL is the files base plus the task's relative path.
		assertEquals(files + "earn/task1.html", page.getStringExtra("url"));

		earn.findViewById(R.id.zq_large_total_layout).performClick();
		// The detail screen is built from the intent that the click on the total layout started.
		EarnLargeDetailActivity detail = Robolectric.buildActivity(EarnLargeDetailActivity.class, nextStarted(earn)).setup().get();
		assertEquals("已完成 2 项", text(detail.getWindow().getDecorView(), R.id.zq_has_worked_tv));
		ListView records = ((PullToRefreshSwipeListview) detail.findViewById(R.id.earn_large_detail_p2rlv)).getRefreshableView();
		AppTestSupport.waitUntil(() -> records.getCount() == 3);
		View second = row(records, 1);
		assertEquals("亲子活动问卷调查", text(second, R.id.zq_task_name_tv));
		assertEquals("2026-12-01", text(second, R.id.zq_large_work_time_tv));
		// The second record has no payment time, so its whole payment-time row is hidden; the
		// first record below shows both times.
		assertEquals(View.GONE, second.findViewById(R.id.zq_get_time_ll).getVisibility());
		View paid = row(records, 0);
		assertEquals("2026-11-02", text(paid, R.id.zq_large_work_time_tv));
		assertEquals("2026-11-05", text(paid, R.id.zq_large_get_time_tv));
	}

	@Test
	public void pointsRecordsShowTheStoredTotal() throws Exception {
		logIn();
		EarnLittleDetailActivity little = Robolectric.buildActivity(EarnLittleDetailActivity.class).setup().get();
		StaggeredGridView grid = ((PullToRefreshStaggeredGridView) little.findViewById(R.id.ptrstgv)).getRefreshableView();
		// The grid holds four cells: position 0 shows the total score, and the records start at
		// position 1.
		AppTestSupport.waitUntil(() -> grid.getCount() == 4);
		assertEquals("50", text(grid.getAdapter().getView(0, null, grid), R.id.earn_little_score_tv));
		View record = grid.getAdapter().getView(1, null, grid);
		assertEquals("完成每日签到", text(record, R.id.earn_little_name_tv));
		assertEquals("学习乐园", text(record, R.id.earn_little_plat_tv));
		assertEquals("2026-12-01", text(record, R.id.earn_little_date_tv));
		assertEquals("08:30:00", text(record, R.id.earn_little_time_tv));
	}

	@Test
	public void theExaminationReportAndTheQueryShowStoredValues() throws Exception {
		logIn();
		HealthManagerActivity health = Robolectric.buildActivity(HealthManagerActivity.class).setup().get();
		// This button loads the examination reports, and the list helper waits until they arrive.
		health.findViewById(R.id.bt_health_manager_query_physical_exam).performClick();
		ListView reports = list(health, R.id.lv_physical_exam_report);
		assertEquals(2, reports.getCount());
		assertEquals("2026年秋季入园体检", text(row(reports, 0), R.id.tv_report_name));

		// The query button fills the indicator names list; clicking category position 1 below
		// switches that list to the indicators of that category.
		health.findViewById(R.id.bt_physical_exam_query).performClick();
		ListView indicators = list(health, R.id.lv_health_knowledge_name_list);
		assertEquals(2, indicators.getCount());
		assertEquals("身高：108cm（正常）", indicators.getItemAtPosition(0));
		ListView types = (ListView) health.findViewById(R.id.lv_health_knowledge_category_list);
		// performItemClick is given no view, only the position and id, which is enough for the
		// screen's item listener.
		types.performItemClick(null, 1, 1);
		ListView blood = (ListView) health.findViewById(R.id.lv_health_knowledge_name_list);
		assertEquals(1, blood.getCount());
		assertEquals("血红蛋白：118g/L（正常）", blood.getItemAtPosition(0));
	}

	@Test
	public void remindersOfThePickedDay() throws Exception {
		logIn();
		HealthManagerActivity health = Robolectric.buildActivity(HealthManagerActivity.class).setup().get();
		health.findViewById(R.id.bt_health_manager_health_notify).performClick();
		AppTestSupport.waitUntil(() -> health.findViewById(R.id.tv_health_notify_time) != null);
		health.findViewById(R.id.tv_health_notify_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 11 shows as the twelfth month in the label checked
		// below.
		picker.updateDate(2026, 11, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ListView reminders = list(health, R.id.lv_health_notify_message_list);
		assertEquals("2026年12月15日", text(health.getWindow().getDecorView(), R.id.tv_health_notify_time));
		assertEquals(2, reminders.getCount());
		assertEquals("今天入园晨检，请带好体检卡", ((TextView) row(reminders, 0)).getText().toString());
	}

	@Test
	public void healthKnowledgeItemsOpenTheirPages() throws Exception {
		// This test does not log in, so it also shows the knowledge list loading for a user who is
		// not logged in.
		HealthManagerActivity health = Robolectric.buildActivity(HealthManagerActivity.class).setup().get();
		health.findViewById(R.id.bt_health_manager_health_knowledge).performClick();
		ListView types = list(health, R.id.lv_health_knowledge_category_list);
		assertEquals("饮食营养", text(row(types, 0), R.id.tv_item_category_name));
		types.performItemClick(null, 1, 1);
		ListView names = (ListView) health.findViewById(R.id.lv_health_knowledge_name_list);
		assertEquals(1, names.getCount());
		names.performItemClick(null, 0, 0);
		Intent page = nextStarted(health);
		assertEquals(ViewWebContentActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(files + "health/k3.html", page.getStringExtra("url"));
		assertEquals("冬季预防感冒", page.getStringExtra("title"));
	}

	@Test
	public void generalInformationItemsOpenTheirPages() throws Exception {
		// No login here either, and the category list loads when the screen is built.
		InformationConsultActivity info = Robolectric.buildActivity(InformationConsultActivity.class).setup().get();
		ListView types = list(info, R.id.lv_health_knowledge_category_list);
		assertEquals(2, types.getCount());
		types.performItemClick(null, 1, 1);
		ListView names = (ListView) info.findViewById(R.id.lv_health_knowledge_name_list);
		assertEquals("居家用电常识", names.getItemAtPosition(1));
		// The item at position 1 of the second category opens its page, so the URL is that item's
		// path under the files base.
		names.performItemClick(null, 1, 1);
		Intent page = nextStarted(info);
		assertEquals(ViewWebContentActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(files + "info/i3.html", page.getStringExtra("url"));
	}

	/** The update service of this test's application (the singleton outlives the application of an earlier test). */
	private static AutoUpdateVersionService updateService() throws Exception {
		Field instance = AutoUpdateVersionService.class.getDeclaredField("mInstance");
		Field ctx = AutoUpdateVersionService.class.getDeclaredField("mCtx");
		instance.setAccessible(true);
		ctx.setAccessible(true);
		// The service is replaced when there is none yet, or when its mCtx is an application other
		// than this test's.
		if (instance.get(null) == null || ctx.get(instance.get(null)) != RuntimeEnvironment.getApplication()) {
			// The application's start has registered an earlier test's service for the update
			// broadcast; that one would answer with its own application.
			if (instance.get(null) != null) {
				((AutoUpdateVersionService) instance.get(null)).release();
			}
			// Clearing the static field makes getInstance build a new service for the current
			// application, and init is called on it before use.
			instance.set(null, null);
			AutoUpdateVersionService.getInstance(RuntimeEnvironment.getApplication()).init();
		}
		return AutoUpdateVersionService.getInstance(RuntimeEnvironment.getApplication());
	}

	@SuppressWarnings("unchecked")
	private void storedVersion(int code, String forced) {
		// The server thread reads this map, so it is edited under the Store's lock.
		synchronized (store) {
			Map<String, Object> version = (Map<String, Object>) store.settings().get("appVersion");
			version.put("versionCode", code);
			// The version name is derived from the code, so 33 gives "3.3" and 32 gives "3.2", the
			// name the equal-version test expects.
			version.put("versionName", code / 10 + "." + code % 10);
			version.put("isforce", forced);
		}
	}

	private static AlertDialog waitForAlert() throws Exception {
		// ProgressDialog is a subclass of AlertDialog, so it is excluded; otherwise a progress
		// dialog could be mistaken for the offer or the answer.
		AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aNewerVersionIsOfferedAtStartAndDownloadedForTheInstaller() throws Exception {
		// Code 33 is newer than the 32 that the equal-version test treats as current, and "0"
		// makes the update optional, so the offer can be cancelled.
		storedVersion(33, "0");
		try {
			updateService();
			Cookies.saveBeenUsed();
			Robolectric.buildActivity(WelcomeActivity.class).setup();
			AlertDialog offer = waitForAlert();
			assertEquals("修复若干问题，提升稳定性", shadowOf(offer).getMessage().toString());
			assertTrue(shadowOf(offer).isCancelable());
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Intent[] install = new Intent[1];
			// The one-element array carries the intent out of the lambda. The loop consumes each
			// started intent and only stops on a VIEW intent, which skips any activities started
			// earlier.
			AppTestSupport.waitUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
					&& Intent.ACTION_VIEW.equals(install[0].getAction()));
			// The download is handed to the package installer through its APK MIME type.
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			assertTrue(install[0].getData().getPath().endsWith("lxm-update.apk"));
		} finally {
			// Restoring code 32 keeps the other tests seeing an equal version, even if this test
			// fails.
			storedVersion(32, "0");
		}
	}

	@Test
	public void aForcedUpdateCanOnlyBeTakenOrTheAppLeft() throws Exception {
		// "1" marks the update as forced, so the dialog below must not be cancellable.
		storedVersion(33, "1");
		try {
			Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			updateService().checkNewVersion(false);
			AlertDialog offer = waitForAlert();
			assertFalse(shadowOf(offer).isCancelable());
			assertEquals("退出", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			// The negative button of a forced offer leaves the app, and the looper is idled so its
			// handler can finish the main screen.
			offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(main.isFinishing());
		} finally {
			storedVersion(32, "0");
		}
	}

	@Test
	public void anEqualVersionIsTheLatest() throws Exception {
		// The stored code 32 equals the current version, and with argument true the check shows a
		// message dialog saying the current version is already the latest.
		updateService().checkNewVersion(true);
		AlertDialog echo = waitForAlert();
		assertEquals("当前版本 3.2 已是最新版本", shadowOf(echo).getMessage().toString());
	}
}
