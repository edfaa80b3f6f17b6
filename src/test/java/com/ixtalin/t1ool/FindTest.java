/*
 * Tests of the Find tab, all run against the local server. They cover feed paging, pull-to-refresh
 * with the new-content badge, praise, the login gate for new posts, publishing with a picture,
 * comments and deleting one's own post. They also cover game videos, banners, video recording and
 * the games list. Most tests open MainActivity on page 0, wait for the feed adapter to fill, then
 * work with rows built from that adapter, checking both the UI and the Store's tables. Rows that a
 * test adds for itself are removed in finally, so the shared Store keeps its starting content.
 */
package com.ixtalin.t1ool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.t1ool.common.ui.FindVideoActivity;
import com.ixtalin.t1ool.common.ui.LoginVerifyActivity;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.common.ui.widget.LoginHelper;
import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.PullToRefreshListView;
import com.ixtalin.t1ool.extentions.fx.FindGameActivity;
import com.ixtalin.t1ool.extentions.fx.FindGameDetailActivity;
import com.ixtalin.t1ool.extentions.fx.FindIgaDetailActivity;
import com.ixtalin.t1ool.extentions.fx.GamesActivity;
import com.ixtalin.t1ool.extentions.fx.IgaCommentActivity;
import com.ixtalin.t1ool.extentions.fx.VideoRecordingActivity;
import com.ixtalin.t1ool.extentions.fx.adapter.FindIgaAdapter;
import com.ixtalin.t1ool.extentions.fx.data.FindIgaInfo;
import com.ixtalin.t1ool.extentions.fx.widget.FindGameView;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** The Find tab: banners, the posts feed, praise, publishing and comments, game videos, recording. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

	/**
	 * The Store is shared with the server's threads, and reads that scan a table take its lock.
	 */
	private Store store;

	@Before
	public void serverAddresses() throws Exception {
		AppTestSupport.useNetwork(true);
		store = AppTestSupport.startServer();
		// The return value is dropped; only the call's effect on UserProfileProcessor is wanted
		// before screens are built.
		UserProfileProcessor.getInstance().getServerUrl();
	}

	/** Logs the parent (10001) in through the login screen, as LoginHelper's gate starts it. */
	private static void logIn() throws Exception {
		AppTestSupport.logIn("13800000001", "123456");
	}

	/** The main screen on the Find page, once the posts feed has loaded. */
	private static MainActivity openFind() throws Exception {
		// SWITCH_TO_PAGE 0 makes the main screen open on the Find page.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra(MainActivity.SWITCH_TO_PAGE, 0)).setup().get();
		// The feed loads in the background, so this waits until the list exists and holds at least
		// one post.
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.find_iga_p2rlv) != null && feed(main).getCount() > 0);
		return main;
	}

	private static FindIgaAdapter feed(MainActivity main) {
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.find_iga_p2rlv)).getRefreshableView();
		// The list wraps the FindIgaAdapter in a HeaderViewListAdapter because of its header and
		// footer views; unwrapping it makes positions count only posts.
		return (FindIgaAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The feed row of a post, laid out on its own. */
	private static View row(MainActivity main, int igaId) {
		FindIgaAdapter feed = feed(main);
		for (int i = 0; i < feed.getCount(); i++) {
			if (((FindIgaInfo) feed.getItem(i)).getIgaId() == igaId) {
				// A new FrameLayout parent lets the row be inflated on its own. The method returns
				// null when no post has that id, which deleteOwnPost uses to see that the row is
				// gone.
				return feed.getView(i, null, new android.widget.FrameLayout(main));
			}
		}
		return null;
	}

	/** A finger pull from fromY to toY over the view. */
	private static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// The gesture is a DOWN at x 50, then ten evenly spaced MOVE events, then an UP 200 ms
		// after the DOWN. A pull from 900 to 100, for example, moves 80 pixels per step.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, toY, 0));
		// Idling lets the refresh handlers that the gesture posted run before the caller waits.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Map<String, Object> find(Store store, String table, String key, int id) {
		synchronized (store) {
			for (Object o : store.table(table)) {
				// Ids in the Store may be stored as Integer or Long, so they are compared through
				// Number.intValue.
				if (((Number) ((Map<?, ?>) o).get(key)).intValue() == id) {
					return (Map<String, Object>) o;
				}
			}
		}
		return null;
	}

	/** The video cell (of a game's row) that shows the description. */
	private static View cell(View v, String description) {
		// This is a depth-first search for a TextView whose text equals the description exactly.
		if (v instanceof TextView && description.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = cell(((ViewGroup) v).getChildAt(i), description);
			if (found != null) {
				// As the recursion unwinds, the first enclosing view with id game_video_item_0 or
				// game_video_item_1 replaces the hit, and it is kept once found. If no such cell
				// encloses the text, the TextView itself is returned.
				return found.getId() == R.id.game_video_item_0 || found.getId() == R.id.game_video_item_1
						? found : v.getId() == R.id.game_video_item_0 || v.getId() == R.id.game_video_item_1 ? v : found;
			}
		}
		return null;
	}

	private static void clickDialogOk() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest alert is confirmed, and the looper is idled so its click handler runs.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void feedPagesOnPullUpAndPullDownClearsTheBadge() throws Exception {
		synchronized (store) {
			// Twenty-two extra posts, ids 1000 to 1021, make more than the one page of 20 that the
			// feed shows first.
			for (int i = 0; i < 22; i++) {
				Map<String, Object> post = new LinkedHashMap<>();
				post.put("igaId", 1000 + i);
				post.put("iUserID", 10002);
				post.put("strGagContent", "第" + i + "条");
				post.put("strPublishTime", "2024-06-01 08:00:00.0");
				store.table("findPosts").add(post);
			}
		}
		try {
			pageAndRefresh();
		} finally {
			synchronized (store) {
				// Only the added posts, ids from 1000 up, are removed, even when the test fails.
				store.table("findPosts").removeIf(p -> ((Number) ((Map<?, ?>) p).get("igaId")).intValue() >= 1000);
			}
		}
	}

	private void pageAndRefresh() throws Exception {
		logIn();   // a guest's pull up reloads the first page
		MainActivity main = openFind();
		// The first page holds 20 posts with the newest first, so the last post added, number 21,
		// is at position 0.
		assertEquals(20, feed(main).getCount());
		assertEquals("第21条", ((FindIgaInfo) feed(main).getItem(0)).getStrGagContent());

		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.find_iga_p2rlv);
		// The list is scrolled to its last row first, so the upward drag from 90% to 10% of the
		// height counts as a pull up that loads the next page.
		ptr.getRefreshableView().setSelection(ptr.getRefreshableView().getCount() - 1);
		AppTestSupport.waitUntil(() -> ptr.getRefreshableView().getLastVisiblePosition() == ptr.getRefreshableView().getCount() - 1);
		drag(ptr, ptr.getHeight() * 0.9f, ptr.getHeight() * 0.1f);
		AppTestSupport.waitUntil(() -> feed(main).getCount() > 20);
		// After the second page the feed holds every stored post, so its count equals the table
		// size.
		assertEquals(store.table("findPosts").size(), feed(main).getCount());

		// A NEWCONTENTSEND broadcast with itemNum 2 puts a right-hand drawable on the first tab;
		// the pull-down refresh below reloads the first page of 20 and removes it.
		main.sendBroadcast(new Intent("NEWCONTENTSEND").putExtra("itemNum", 2));
		shadowOf(Looper.getMainLooper()).idle();
		TextView tab = (TextView) ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(0);
		assertNotNull(tab.getCompoundDrawables()[2]);
		ptr.getRefreshableView().setSelection(0);
		AppTestSupport.waitUntil(() -> ptr.getRefreshableView().getFirstVisiblePosition() == 0);
		drag(ptr, ptr.getHeight() * 0.1f, ptr.getHeight() * 0.9f);
		AppTestSupport.waitUntil(() -> feed(main).getCount() == 20 && !ptr.isRefreshing());
		assertNull(tab.getCompoundDrawables()[2]);
	}

	@Test
	public void praiseCountsOnce() throws Exception {
		MainActivity main = openFind();
		int before = ((Number) find(store, "findPosts", "igaId", 1).get("admireSum")).intValue();
		View praise = row(main, 1).findViewById(R.id.parise_rlayout);
		praise.performClick();
		// Post 1 sits last in the newest-first feed, so the last item is the one whose praise
		// count is watched.
		AppTestSupport.waitUntil(() -> ((FindIgaInfo) feed(main).getItem(feed(main).getCount() - 1)).getAdmireSum() == before + 1);
		praise.performClick();
		// The second click gets time for any background request and an idle; the stored count must
		// still be one above the starting value.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, ((Number) find(store, "findPosts", "igaId", 1).get("admireSum")).intValue());
	}

	@Test
	public void newPostAsksToLogInFirst() throws Exception {
		MainActivity main = openFind();
		main.findViewById(R.id.btn_new_gag).performClick();
		// This test does not log in, and the click opens the login screen for a result instead of
		// the composer.
		Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(LoginVerifyActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void publishAPostWithAPictureThenItComesFirst() throws Exception {
		logIn();
		MainActivity main = openFind();
		main.findViewById(R.id.btn_new_gag).performClick();
		Intent start = shadowOf(main).getNextStartedActivity();
		// A new post is composed with commentType 1, while a comment uses 0, as
		// commentOnAPostThenTheFeedShowsTheCount checks.
		assertEquals(1, start.getIntExtra("commentType", 0));
		IgaCommentActivity compose = Robolectric.buildActivity(IgaCommentActivity.class, start).setup().get();
		File png = new File(compose.getCacheDir(), "pic.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ArrayList<String> paths = new ArrayList<>();
		paths.add(png.getPath());
		Intent picker = new Intent("pick");   // the picture picker's answer (request 10607)
		compose.startActivityForResult(picker, 10607);
		// The picker's answer is delivered as a list of paths under "data", matching the request
		// code the composer was started with.
		shadowOf(compose).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
		((EditText) compose.findViewById(R.id.iga_content_et)).setText("新的吐槽");
		compose.findViewById(R.id.btn_title_right_text).performClick();
		AppTestSupport.waitUntil(compose::isFinishing);

		// The published post is appended at the end of the Store's table.
		Map<?, ?> post = (Map<?, ?>) store.table("findPosts").get(store.table("findPosts").size() - 1);
		assertEquals("新的吐槽", post.get("strGagContent"));
		assertEquals(10001, ((Number) post.get("iUserID")).intValue());
		String link = post.get("strGagPicLink").toString();
		// The picture link holds "/files/" followed by the stored file name up to the first ';';
		// the 7 skips the length of "/files/", and the file must exist in the Store.
		assertNotNull(store.file(link.substring(link.indexOf("/files/") + 7, link.indexOf(';'))));
		AppTestSupport.waitUntil(() -> "新的吐槽".equals(((FindIgaInfo) feed(main).getItem(0)).getStrGagContent()));
	}

	@Test
	public void commentOnAPostThenTheFeedShowsTheCount() throws Exception {
		logIn();
		MainActivity main = openFind();
		row(main, 2).performClick();
		Intent detailIntent = shadowOf(main).getNextStartedActivity();
		FindIgaDetailActivity detail = Robolectric.buildActivity(FindIgaDetailActivity.class, detailIntent).setup().get();
		ListView comments = (ListView) detail.findViewById(R.id.detail_comment_lv);
		// The comment count is taken before commenting, so the checks below expect exactly one
		// more.
		int before = comments.getAdapter().getCount();
		detail.findViewById(R.id.detail_comment_btn).performClick();
		Intent commentIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(0, commentIntent.getIntExtra("commentType", -1));
		IgaCommentActivity compose = Robolectric.buildActivity(IgaCommentActivity.class, commentIntent).setup().get();
		((EditText) compose.findViewById(R.id.iga_content_et)).setText("说得好");
		compose.findViewById(R.id.btn_title_right_text).performClick();
		AppTestSupport.waitUntil(compose::isFinishing);
		// Only the composer's result code is passed back to the detail screen; no data intent is
		// sent.
		shadowOf(detail).receiveResult(commentIntent, shadowOf(compose).getResultCode(), null);
		AppTestSupport.waitUntil(() -> comments.getAdapter().getCount() == before + 1);
		assertEquals(detail.getString(R.string.find_comment_sum, before + 1),
				((TextView) detail.findViewById(R.id.detail_comment_sum_tv)).getText().toString());
		// The detail intent carries the post's feed position, which is used to find the same
		// post's item in the feed.
		int position = detailIntent.getIntExtra("position", -1);
		AppTestSupport.waitUntil(() -> ((FindIgaInfo) feed(main).getItem(position)).getStrCommentSum() == before + 1);
	}

	@Test
	public void deleteOwnPost() throws Exception {
		logIn();
		MainActivity main = openFind();
		View delete = row(main, 3).findViewById(R.id.delete_iga_btn);
		// For the logged-in account, post 3 shows its delete button and post 2 does not.
		assertEquals(View.VISIBLE, delete.getVisibility());
		assertEquals(View.GONE, row(main, 2).findViewById(R.id.delete_iga_btn).getVisibility());
		delete.performClick();
		clickDialogOk();
		// Both the Store row and the feed row of post 3 must disappear.
		AppTestSupport.waitUntil(() -> find(store, "findPosts", "igaId", 3) == null && row(main, 3) == null);
	}

	@Test
	public void gameVideosOpenAGameAndRefuseAVideoThatMayNotPlay() throws Exception {
		MainActivity main = openFind();
		main.findViewById(R.id.tv_game_title).performClick();
		// Child 0 of find_game_ll is not a game, so the wait needs more than one child before
		// child 1 is read as the first game.
		AppTestSupport.waitUntil(() -> main.findViewById(R.id.find_game_ll) != null
				&& ((ViewGroup) main.findViewById(R.id.find_game_ll)).getChildCount() > 1);
		FindGameView game = (FindGameView) ((ViewGroup) main.findViewById(R.id.find_game_ll)).getChildAt(1);
		ShadowToast.reset();
		cell(game, "丢手绢").performClick();   // under review
		AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("审核"));
		cell(game, "老鹰捉小鸡").performClick();
		// The playable cell opens the game detail screen directly, carrying video id 1.
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(FindGameDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("gamevideoid", 0));

		// "More" opens the full video list of game 1, whose screen title is checked below.
		game.findViewById(R.id.find_game_more_tv).performClick();
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(1, more.getIntExtra("iGameID", 0));
		FindGameActivity all = Robolectric.buildActivity(FindGameActivity.class, more).setup().get();
		ListView list = ((PullToRefreshListView) all.findViewById(R.id.find_game_p2rlv)).getRefreshableView();
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals("亲子游戏", ((TextView) all.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void gameVideoDetailShowsItsCommentsAndPlays() throws Exception {
		FindGameDetailActivity detail = Robolectric.buildActivity(FindGameDetailActivity.class,
				new Intent().putExtra("gamevideoid", 1).putExtra("igaIUserID", 10001)).setup().get();
		ListView comments = (ListView) detail.findViewById(R.id.detail_comment_lv);
		AppTestSupport.waitUntil(() -> comments.getAdapter().getCount() > 0);
		assertEquals("老鹰捉小鸡", ((TextView) detail.findViewById(R.id.detail_content_tv)).getText().toString());
		detail.findViewById(R.id.detail_pic_iv).performClick();
		Intent play = shadowOf(detail).getNextStartedActivity();
		assertEquals(FindVideoActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getStringExtra("video_url").endsWith("/files/find/video1.mp4"));
	}

	@Test
	public void bannerOpensItsPage() throws Exception {
		MainActivity main = openFind();
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_iga_banner);
		// The wait needs both banners in the adapter and at least one page laid out, so the pager
		// has a child to click.
		AppTestSupport.waitUntil(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(FindVideoActivity.class.getName(), open.getComponent().getClassName());
		FindVideoActivity page = Robolectric.buildActivity(FindVideoActivity.class, open).setup().get();
		// The banner's page loads in the screen's WebView, and the URL it last loaded must point
		// at the banner file.
		assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl()
				.endsWith("/files/find/banner1.html"));
	}

	@Test
	public void recordAndPublishAGameVideo() throws Exception {
		logIn();
		VideoRecordingActivity record = Robolectric.buildActivity(VideoRecordingActivity.class).setup().get();
		record.findViewById(R.id.video_record_btn).performClick();
		// The login screen the log-in opened for its result may still be listed before the camera.
		Intent[] started = new Intent[1];
		AppTestSupport.waitUntil(() -> shadowOf(record).peekNextStartedActivityForResult() != null
				&& MediaStore.ACTION_VIDEO_CAPTURE.equals((started[0] = shadowOf(record).getNextStartedActivityForResult().intent).getAction()));
		Intent capture = started[0];
		// The capture intent limits the recording to 8, the value EXTRA_DURATION_LIMIT carries in
		// seconds.
		assertEquals(8, capture.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
		// Writing bytes to the EXTRA_OUTPUT path and then answering RESULT_OK gives the screen the
		// file a camera would have left.
		try (FileOutputStream out = new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			out.write("standin video".getBytes("UTF-8"));
		}
		shadowOf(record).receiveResult(capture, Activity.RESULT_OK, new Intent());
		// The table size is read before publishing, so the new video row is the one at that index.
		int before = store.table("findVideos").size();
		record.findViewById(R.id.btn_title_right_text).performClick();
		AppTestSupport.waitUntil(record::isFinishing);
		Map<?, ?> video = (Map<?, ?>) store.table("findVideos").get(before);
		assertEquals(10001, ((Number) video.get("iUserid")).intValue());
		String link = video.get("strVideoLink").toString();
		// This link has no ';', so everything after "/files/" is the file key, and the stored
		// bytes must equal those written above.
		assertEquals("standin video", new String(store.file(link.substring(link.indexOf("/files/") + 7)), "UTF-8"));
	}

	@Test
	public void gamesListShowsTheGames() throws Exception {
		GamesActivity games = Robolectric.buildActivity(GamesActivity.class).setup().get();
		// The games list fills in the background, so the wait needs both the view and an adapter
		// with the two stored games.
		AppTestSupport.waitUntil(() -> games.findViewById(R.id.games_lv) != null
				&& ((ListView) games.findViewById(R.id.games_lv)).getAdapter().getCount() == 2);
		assertTrue(((ListView) games.findViewById(R.id.games_lv)).getAdapter().getItem(0).toString().startsWith("2048"));
	}
}
