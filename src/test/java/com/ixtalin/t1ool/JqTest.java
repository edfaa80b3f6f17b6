/*
 * Exercises the banner shop screens end to end under Robolectric against a local server whose
 * Store tables the tests read directly to check balances and records. Each test first logs in
 * through UserProfileProcessor. It then drives screens by clicking views, idling the main looper
 * and polling with AppTestSupport.waitUntil until asynchronous server replies show up. Reads of
 * the store lock it, and start holds that same lock while creating a screen. The picture test
 * instead registers the Pictures provider under the media store authority and checks the shared
 * static ClassPhotosPublishActivity.mDataList.
 */
package com.ixtalin.t1ool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elvavik.prescholleducation.activity.ClassPhotosPublishActivity;
import com.elvavik.prescholleducation.activity.ImageBucketChooseActivity;
import com.elvavik.prescholleducation.activity.ImageZoomActivity;
import com.elvavik.prescholleducation.activity.JqActivity;
import com.elvavik.prescholleducation.activity.JqDetailActivity;
import com.elvavik.prescholleducation.activity.JqFriendActivity;
import com.elvavik.prescholleducation.activity.JqRecordActivity;
import com.elvavik.prescholleducation.activity.JqSendActivity;
import com.elvavik.prescholleducation.activity.PayMainActivity;
import com.elvavik.prescholleducation.model.ImageItem;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.extentions.zq.EarnLittleActivity;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** The banner shop: buying, exchanging points, records, giving banners; picking and previewing pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class JqTest {

	/**
	 * Replaced before every test by startServer; jq and the test bodies read its jqAccounts and
	 * jqRecords lists.
	 */
	private Store store;

	@Before
	public void logIn() throws Exception {
		AppTestSupport.useNetwork(true);
		store = AppTestSupport.startServer();
		UserProfileProcessor.getInstance().getServerUrl();
		UserProfileProcessor.getInstance().loginSchool(RuntimeEnvironment.getApplication(), "13800000001", "123456");
		// Clears toasts raised during setup, so a test waiting for a toast text matches only
		// toasts from its own steps.
		ShadowToast.reset();
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> jq(String account) {
		for (Object o : store.table("jqAccounts"))
			if (account.equals(((Map<String, Object>) o).get("account"))) return (Map<String, Object>) o;
		return null;
	}

	/**
	 * Reads the banner count the server has stored for an account, under the store lock so it does
	 * not race a reply being written. The value is held as any Number, hence intValue.
	 */
	private int flags(String account) {
		synchronized (store) {
			return ((Number) jq(account).get("flags")).intValue();
		}
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
	 * screen has no view with that id.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Idles first so the latest AlertDialog has been shown, then presses its positive button. It
	 * idles again so the work posted by the click runs before the caller waits or asserts.
	 */
	private static void confirm() {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The screens ask the server in onCreate but listen only from onResume: holding the store
	 * keeps the answer back until the screen listens.
	 */
	private <T extends Activity> T start(Class<T> screen, Intent intent) {
		synchronized (store) {
			return Robolectric.buildActivity(screen, intent).setup().get();
		}
	}

	/** The shop as a user opens it: from its icon on the Find tab, which shows once the login comes back. */
	private ActivityController<JqActivity> shop() throws Exception {
		// Sets the open flag to 0 before the main screen is built, so that screen is created with
		// this flag value.
		Cookies.setOpenFlag(0);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View icon = main.findViewById(R.id.jq_iv);
		// The icon must be hidden before the login and visible right after it, which ties its
		// visibility to the login reply.
		assertNotEquals(View.VISIBLE, icon.getVisibility());
		AppTestSupport.logIn(main, "13800000001", "123456");
		assertEquals(View.VISIBLE, icon.getVisibility());
		icon.performClick();
		// getNextStartedActivity consumes the intent the icon click queued; the shop is built from
		// it.
		ActivityController<JqActivity> shop = Robolectric.buildActivity(JqActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		// Waits until the shown remaining count equals the stored flags, meaning the shop's first
		// server answer is on screen.
		AppTestSupport.waitUntil(() -> text(shop.get(), R.id.rest_count).equals(String.valueOf(flags("13800000001"))));
		// The controller is returned rather than the activity so a test can pause and resume the
		// shop.
		return shop;
	}

	@Test
	public void buyingWithMoneyPaysOnlyWhenTheBillingStandInSaysPaid() throws Exception {
		JqActivity shop = shop().get();
		// The cost follows the count in the field, also when it is typed.
		assertEquals("￥10", text(shop, R.id.money_tv));
		((EditText) shop.findViewById(R.id.get_jq_count_rt)).setText("2");
		assertEquals("￥20", text(shop, R.id.money_tv));
		shop.findViewById(R.id.buy_tv).performClick();
		// Buying starts the pay screen for a result; the price extra carries the total, 2 banners
		// at 10 each giving 20.
		Intent intent = shadowOf(shop).getNextStartedActivityForResult().intent;
		assertEquals(20, intent.getIntExtra("price", 0));
		PayMainActivity pay = Robolectric.buildActivity(PayMainActivity.class, intent).setup().get();
		assertEquals("购买锦旗 2 面", text(pay, R.id.pay_body));

		// With PayTask unpaid, the first press only toasts that payment is unfinished; the screen
		// stays open and no paid result is set.
		pay.findViewById(R.id.pay_btn).performClick();
		AppTestSupport.waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		assertNotEquals(PayMainActivity.RESULT_PAID, shadowOf(pay).getResultCode());

		// setPaid is static, so the finally resets it; otherwise it would stay set for later
		// tests.
		PayTask.setPaid(true);
		try {
			pay.findViewById(R.id.pay_btn).performClick();
			AppTestSupport.waitUntil(pay::isFinishing);
			assertEquals(PayMainActivity.RESULT_PAID, shadowOf(pay).getResultCode());
		} finally {
			PayTask.setPaid(false);
		}
	}

	@Test
	public void exchangingPointsMovesPointsToBanners() throws Exception {
		JqActivity shop = shop().get();
		// Taken after shop() has displayed the balance, so it matches the screen.
		int before = flags("13800000001");
		((EditText) shop.findViewById(R.id.get_jq_count_rt)).setText("2");
		// Switching the buy type opens a dialog whose album entry selects points. The cost then
		// reads 200 points for 2 banners, 100 each.
		shop.findViewById(R.id.buy_type_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.album).performClick();
		assertEquals("200积分", text(shop, R.id.money_tv));
		shop.findViewById(R.id.buy_tv).performClick();
		confirm();
		// The banner count rises by 2 and 50 points remain, so the account held 250 points before
		// the exchange.
		AppTestSupport.waitUntil(() -> text(shop, R.id.rest_count).equals(String.valueOf(before + 2)));
		assertEquals("50", text(shop, R.id.rest_jf_count_tv));

		// Not enough points left for one more banner: the server refuses and nothing changes.
		shop.findViewById(R.id.buy_tv).performClick();
		confirm();
		AppTestSupport.waitUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal leaves the stored count at before + 2.
		assertEquals(before + 2, flags("13800000001"));

		// 赚取积分 leads to the points earning screen.
		shop.findViewById(R.id.get_jf_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The earn screen is checked in the application's started-activity queue, not the shop's.
		assertEquals(EarnLittleActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void recordsComeTenAPageAndOpenTheirDetail() throws Exception {
		// Counts this account's rows in jqRecords under the store lock. all is the list length
		// expected once every page has loaded.
		int total = 0;
		synchronized (store) {
			for (Object o : store.table("jqRecords"))
				if ("13800000001".equals(((Map<String, Object>) o).get("account"))) total++;
		}
		final int all = total;
		// No intent is passed; start holds the store so the first page's reply waits until the
		// screen listens.
		JqRecordActivity records = start(JqRecordActivity.class, null);
		AbsListView list = (AbsListView) records.findViewById(R.id.jq_record_lv);
		AppTestSupport.waitUntil(() -> list.getCount() == 10);
		// Reporting the list as idle is what asks for more rows; the wait then expects the count
		// to reach all.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppTestSupport.waitUntil(() -> list.getCount() == all);

		// Row 0 starts the detail screen, whose count must equal the records screen's pay_count
		// text.
		list.performItemClick(list, 0, 0);
		Intent intent = shadowOf(records).getNextStartedActivity();
		JqDetailActivity detail = Robolectric.buildActivity(JqDetailActivity.class, intent).setup().get();
		assertEquals("咨询客服：4001234567", text(detail, R.id.cellno_tv));
		assertEquals(text(records, R.id.pay_count), text(detail, R.id.jq_count_tv));
	}

	/** Picks the first friend, 李老师 (13800000002), to give banners to. */
	private JqSendActivity sendToFriend(Intent intent) throws Exception {
		// The intent may be null when a test opens the friend list directly instead of from the
		// shop.
		JqFriendActivity friends = start(JqFriendActivity.class, intent);
		AdapterView<?> list = (AdapterView<?>) friends.findViewById(R.id.jq_friend_lv);
		// Waits for the friends to load, clicks row 0, then builds the send screen from the intent
		// that click started, again under the lock.
		AppTestSupport.waitUntil(() -> list.getCount() > 0);
		list.performItemClick(list, 0, 0);
		return start(JqSendActivity.class, shadowOf(friends).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void givingBannersMovesThemToTheFriend() throws Exception {
		ActivityController<JqActivity> shop = shop();
		// The give entry starts the friend list. The shop is paused afterwards so it stays behind
		// the new screens.
		shop.get().findViewById(R.id.give_rlayout).performClick();
		shop.pause();
		JqSendActivity send = sendToFriend(shadowOf(shop.get()).getNextStartedActivity());
		assertEquals("李老师", text(send, R.id.name_tv));
		// Both balances are read before sending; afterwards the receiver gains exactly 1 and the
		// sender loses 1.
		int mine = flags("13800000001"), theirs = flags("13800000002");
		((EditText) send.findViewById(R.id.count_et)).setText("1");
		((EditText) send.findViewById(R.id.explain_et)).setText("谢谢老师");
		send.findViewById(R.id.send_tv).performClick();
		confirm();
		AppTestSupport.waitUntil(() -> flags("13800000002") == theirs + 1);
		assertEquals(mine - 1, flags("13800000001"));
		// The newest jqRecords row belongs to the receiving account and keeps the explanation text
		// in t_des.
		synchronized (store) {
			List<Object> records = store.table("jqRecords");
			Map<String, Object> last = (Map<String, Object>) records.get(records.size() - 1);
			assertEquals("13800000002", last.get("account"));
			assertEquals("谢谢老师", last.get("t_des"));
		}
		// The shop, still behind, asks again on the "send_suc" broadcast; the answer comes while it is paused.
		AppTestSupport.waitUntil(send::isFinishing);
		// Idling delivers the broadcast to the shop. The sleep gives its new request time to be
		// answered while the shop is still paused.
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(1000);
		// After resuming, the shop must show mine - 1, taken from the reply that arrived while it
		// was paused.
		shop.resume();
		AppTestSupport.waitUntil(() -> text(shop.get(), R.id.rest_count).equals(String.valueOf(mine - 1)));
	}

	@Test
	public void aZeroCountIsRefused() throws Exception {
		JqSendActivity send = sendToFriend(null);
		int mine = flags("13800000001");
		((EditText) send.findViewById(R.id.count_et)).setText("0");
		send.findViewById(R.id.send_tv).performClick();
		// A zero count is rejected on the client with a toast before any confirmation dialog.
		assertEquals("赠送数量必须大于0", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Passes if no dialog ever appeared or the latest one is not showing; the stored balance
		// is unchanged either way.
		assertTrue(dialog == null || !dialog.isShowing());
		assertEquals(mine, flags("13800000001"));
	}

	/** The device's pictures, as the media store lists them. */
	public static class Pictures extends ContentProvider {
		/**
		 * Static list of file paths the provider reports. It survives between tests, so the test
		 * clears and refills it before registering the provider.
		 */
		static final List<String> paths = new ArrayList<String>();

		public boolean onCreate() {
			return true;
		}

		/**
		 * One row per path: an id counting from 1, the path, and the bucket name Camera. Each row
		 * has three values, so the caller's projection must name three columns in that order, or
		 * MatrixCursor.addRow throws. Uri, selection, args and order are ignored.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < paths.size(); i++)
				cursor.addRow(new Object[] { String.valueOf(i + 1), paths.get(i), "Camera" });
			return cursor;
		}

		/**
		 * The remaining operations do nothing; the provider only answers queries.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void pickingAndPreviewingPictures() throws Exception {
		Pictures.paths.clear();
		// Writes two 40 by 30 JPEG temp files and lists their paths in creation order.
		for (int i = 0; i < 2; i++) {
			File file = File.createTempFile("pic", ".jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
			}
			Pictures.paths.add(file.getPath());
		}
		// Registers Pictures under the media store authority so the picker's queries reach it.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		// The picker writes its result into this static list, so it is emptied first.
		ClassPhotosPublishActivity.mDataList.clear();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBucketChooseActivity.class)
				.putExtra("can_add_image_size", 1).putExtra("TAG", "ClassScheduleFragment");
		ImageBucketChooseActivity picker = Robolectric.buildActivity(ImageBucketChooseActivity.class, intent).setup().get();
		AdapterView<?> buckets = (AdapterView<?>) picker.findViewById(R.id.image_bucket_lv);
		// Both pictures carry the bucket name Camera, so the picker shows a single bucket.
		assertEquals(1, buckets.getCount());
		buckets.performItemClick(buckets, 0, 0);
		AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.image_choose_gv);
		assertEquals(2, grid.getCount());
		// Item 1 fills the one-picture limit set by can_add_image_size, so item 0 is then refused
		// with a toast and the button reads 1 of 1.
		grid.performItemClick(grid, 1, 1);
		grid.performItemClick(grid, 0, 0);
		assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(1/1)", text(picker, R.id.top_btn_right));
		picker.findViewById(R.id.top_btn_right).performClick();
		assertTrue(picker.isFinishing());
		// Finishing leaves only the second path in mDataList.
		assertEquals(1, ClassPhotosPublishActivity.mDataList.size());
		assertEquals(Pictures.paths.get(1), ClassPhotosPublishActivity.mDataList.get(0).sourcePath);

		Intent preview = new Intent(RuntimeEnvironment.getApplication(), ImageZoomActivity.class)
				.putExtra("image_list", new ArrayList<ImageItem>(ClassPhotosPublishActivity.mDataList))
				.putExtra("current_img_position", 0);
		ImageZoomActivity zoom = Robolectric.buildActivity(ImageZoomActivity.class, preview).setup().get();
		assertEquals("1/1", text(zoom, R.id.image_pager_index_tv));
		// The right button removes the previewed picture from mDataList; since it was the only
		// one, the preview finishes.
		zoom.findViewById(R.id.image_pager_right_btn).performClick();
		assertTrue(ClassPhotosPublishActivity.mDataList.isEmpty());
		assertTrue(zoom.isFinishing());
	}
}
