/*
 * Robolectric tests for the Monitor page: its tabs and privilege checks, the camera list and video
 * player, the child's position, track and fence, and the attendance list. Each test logs the
 * parent in against a fresh test server and opens the main screen on the Monitor page. It then
 * acts through the views, and checks the map's overlays, started intents and the server store.
 * Helpers find the Monitor tab by its text, collect the markers from a map, and set a date through
 * its dialog.
 */
package com.ixtalin.t1ool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayItem;
import com.elvavik.prescholleducation.activity.CheckAttendanceActivity;
import com.elvavik.prescholleducation.activity.ElectronicFenceActivity;
import com.elvavik.prescholleducation.activity.HistoryLocaionActivity;
import com.elvavik.prescholleducation.activity.JqActivity;
import com.elvavik.prescholleducation.activity.PlayActivity;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.jpush.NewContentDataUtil;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** The Monitor tab: its tabs and privileges, the cameras and live video, the child's track and fence, attendance. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

	/**
	 * The test server's data, used to set per-user answers and to check what the screens sent.
	 */
	private Store store;

	@Before
	public void serverAddresses() throws Exception {
		AppTestSupport.useNetwork(true);
		store = AppTestSupport.startServer();
		UserProfileProcessor.getInstance().getServerUrl();
	}

	/** Logs the parent in, then opens the main screen on the Monitor page and waits for its three pages. */
	private static MainActivity openMonitor() throws Exception {
		// The three page views are awaited before returning, because the tests reach into all of
		// them.
		AppTestSupport.logIn("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.SWITCH_TO_PAGE, 2)).setup().get();
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.fl_content) != null
				&& ((ViewGroup) main.findViewById(R.id.fl_content)).getChildCount() == 3);
		// Empties the queue of started activities, so each test's getNextStartedActivity sees only
		// what it triggers itself.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// screens the log-in started
		}
		return main;
	}

	/**
	 * Matched by the tab's text against the monitor_tab string; fails the test with an
	 * AssertionError when no tab matches.
	 */
	private static TextView monitorTab(MainActivity main) {
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_main_tabs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			if (tab.getText().toString().equals(main.getString(R.string.monitor_tab))) {
				return tab;
			}
		}
		throw new AssertionError("no Monitor tab");
	}

	@SuppressWarnings("unchecked")
	private static List<OverlayItem> markers(MapView map) {
		List<OverlayItem> items = new ArrayList<OverlayItem>();
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof ItemizedOverlay) {
				items.addAll(((ItemizedOverlay<OverlayItem>) overlay).getAllItem());
			}
		}
		return items;
	}

	/**
	 * The month is zero-based, as DatePickerDialog takes it; idling after the positive button lets
	 * the dialog's listener set the field.
	 */
	private static void pickDate(Activity screen, int field, int year, int month, int day) {
		screen.findViewById(field).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theTabsFollowThePrivilegesAndTheVideoTabClearsTheBadge() throws Exception {
		// 11 videos "1" shown, 12 location "2" asks querycanuse first, 13 attendance "0" hidden
		Object privileges = store.user("13800000001").put("strAppModualPrivilege", "1111111111120111111111111111111");
		// A pending count of 2 under key 11 should show as the badge on the Monitor tab.
		NewContentDataUtil.initData().put(11, 2);
		MainActivity main;
		try {
			main = openMonitor();
		} finally {
			store.user("13800000001").put("strAppModualPrivilege", privileges);
		}
		assertTrue(monitorTab(main).isSelected());
		assertTrue(main.findViewById(R.id.videos).isSelected());
		assertEquals(View.GONE, main.findViewById(R.id.attendance_check).getVisibility());
		// Index 2 of the compound drawables is the right-hand one, where the badge sits.
		assertNotNull(monitorTab(main).getCompoundDrawables()[2]);
		main.findViewById(R.id.jq).performClick();
		assertEquals(JqActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.videos).performClick();
		assertNull(monitorTab(main).getCompoundDrawables()[2]);
		// Opening the video tab must zero the pending count as well as hide the badge.
		assertEquals(0, (int) NewContentDataUtil.initData().get(11));

		main.findViewById(R.id.locate).performClick();
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.tv_position).isShown());
		assertTrue(main.findViewById(R.id.locate).isSelected());
		assertFalse(main.findViewById(R.id.videos_list).isShown());
	}

	@Test
	public void aCameraOpensOnlyWhenTheServerAllowsAndPlaysWithSnapshotAndReport() throws Exception {
		MainActivity main = openMonitor();
		ListView cameras = (ListView) main.findViewById(R.id.videos_list);
		AppTestSupport.waitUntil(() -> cameras.getAdapter().getCount() > 0);
		TextView first = (TextView) cameras.getAdapter().getView(0, null, cameras).findViewById(R.id.tv_video_title);
		assertEquals("小一班教室", first.getText().toString());

		// This per-user "login" answer makes the server refuse video, so its description is
		// toasted and no player is started.
		Map<String, Object> rights = new HashMap<String, Object>();
		rights.put("iVideoCanUse", 0);
		rights.put("strVideoCanNotUseDes", "视频服务已到期");
		store.user("13800000001").put("login", rights);
		ShadowToast.reset();
		cameras.performItemClick(null, 0, 0);
		AppTestSupport.waitUntil(() -> "视频服务已到期".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(main).getNextStartedActivity());

		// Without the entry, the server allows video again.
		store.user("13800000001").remove("login");
		cameras.performItemClick(null, 0, 0);
		// peek leaves the intent queued, so the next line still takes it.
		AppTestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("rtsp://127.0.0.1:554/cam/1086701/1", play.getStringExtra("videolinkstr"));

		PlayActivity player = Robolectric.buildActivity(PlayActivity.class, play).setup().get();
		AppTestSupport.waitUntil(() -> "已经加载成功，请观阅...".equals(ShadowToast.getTextOfLatestToast()));
		player.findViewById(R.id.capture_photo).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("抓拍成功"));
		// The snapshot must be the one file in this folder under external storage.
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "示例科技").list().length);

		player.findViewById(R.id.tv_report_error).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		((EditText) report.findViewById(R.id.et_error)).setText("画面卡顿");
		report.findViewById(R.id.btn_ok).performClick();
		// The report reaches the server's videoProblems table, and the newest entry holds the
		// typed text.
		AppTestSupport.waitUntil(() -> !store.table("videoProblems").isEmpty());
		List<Object> problems = store.table("videoProblems");
		assertEquals("画面卡顿", ((Map<?, ?>) problems.get(problems.size() - 1)).get("content"));
	}

	@Test
	public void theChildsTrackOfADateRangeGoesOnTheMapAndTheFenceShowsThePosition() throws Exception {
		MainActivity main = openMonitor();
		main.findViewById(R.id.locate).performClick();
		TextView position = (TextView) main.findViewById(R.id.tv_position);
		AppTestSupport.waitUntil(() -> position.isShown() && position.getText().toString().contains("小明"));

		// The track screen is built from the intent the fragment started; its device comes from
		// the static field that the fragment set.
		main.findViewById(R.id.btn_history).performClick();
		HistoryLocaionActivity history = Robolectric.buildActivity(HistoryLocaionActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ShadowToast.reset();
		// A query with no dates picked is refused with a toast.
		history.findViewById(R.id.queryButton).performClick();
		assertEquals(history.getString(R.string.device_history_input_begin_time), ShadowToast.getTextOfLatestToast());

		pickDate(history, R.id.start_time, 2024, 4, 20);
		pickDate(history, R.id.end_time, 2024, 4, 20);
		history.findViewById(R.id.queryButton).performClick();
		MapView map = (MapView) history.findViewById(R.id.mv_locate_map);
		// The first day has three points; their coordinates are checked after the same
		// micro-degree conversion the fragment uses.
		AppTestSupport.waitUntil(() -> markers(map).size() == 3);
		assertEquals((int) (Double.valueOf("39.9876") * 1E6), markers(map).get(0).getPoint().getLatitudeE6());
		assertEquals((int) (Double.valueOf("116.3162") * 1E6), markers(map).get(2).getPoint().getLongitudeE6());
		pickDate(history, R.id.start_time, 2024, 4, 21);
		pickDate(history, R.id.end_time, 2024, 4, 21);
		history.findViewById(R.id.queryButton).performClick();
		// After the second query the map must hold one marker and one route overlay, so nothing
		// from the first query stays on it.
		AppTestSupport.waitUntil(() -> markers(map).size() == 1);
		int routes = 0;
		for (Overlay overlay : map.getOverlays()) routes += overlay instanceof GraphicsOverlay ? 1 : 0;
		assertEquals(1, routes);

		main.findViewById(R.id.btn_fence).performClick();
		ElectronicFenceActivity fence = Robolectric.buildActivity(ElectronicFenceActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The fence shows the single point the position fragment handed it.
		assertEquals(1, markers((MapView) fence.findViewById(R.id.locate_map)).size());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the fence's title fits at its own size",
				((TextView) fence.findViewById(R.id.electronic_fence_title)).getTextSize() > 10);

		// With the static node cleared, the track screen cannot know its device and must finish at
		// once.
		HistoryLocaionActivity.requestDeviceNode = null;   // as after the process was restarted
		assertTrue(Robolectric.buildActivity(HistoryLocaionActivity.class).setup().get().isFinishing());
	}

	@Test
	public void attendanceShowsTheStoredRecordsInTheTabAndOnItsScreen() throws Exception {
		MainActivity main = openMonitor();
		main.findViewById(R.id.attendance_check).performClick();
		ListView records = (ListView) main.findViewById(R.id.lv_attendance);
		// The page's list shows three records from the store, as maps with a "time" key; the
		// standalone screen must load the same three.
		AppTestSupport.waitUntil(() -> records.isShown() && records.getAdapter().getCount() == 3);
		assertEquals("2024-05-21 08:01:55", ((Map<?, ?>) records.getAdapter().getItem(0)).get("time"));

		CheckAttendanceActivity screen = Robolectric.buildActivity(CheckAttendanceActivity.class).setup().get();
		ListView own = (ListView) screen.findViewById(R.id.lv_attendance);
		AppTestSupport.waitUntil(() -> own.getAdapter().getCount() == 3);
	}
}
