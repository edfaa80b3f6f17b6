/*
 * Drives the shopping screens end to end under Robolectric against a local server, whose Store
 * tables the tests read and edit directly. A @Before step logs the test account in through the
 * login screen. Each test then opens a screen, clicks through it, and waits with
 * AppTestSupport.waitUntil until the Store or the UI shows the result. Reads of the Store are made
 * while holding its lock. Payment flows go through pay(), which runs the started pay screen with
 * success switched on or off and hands its result back to the caller, so each flow is checked both
 * unpaid and paid.
 */
package com.ixtalin.t1ool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elvavik.prescholleducation.activity.SingleFragmentActivity;
import com.ixtalin.t1ool.common.ui.AllAppsListActivity;
import com.ixtalin.t1ool.common.ui.CommentActivity;
import com.ixtalin.t1ool.common.ui.LoginVerifyActivity;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.common.ui.ProductDetailActivity;
import com.ixtalin.t1ool.common.ui.RenewActivity;
import com.ixtalin.t1ool.common.ui.fragment.ProductsFragment;
import com.ixtalin.t1ool.extentions.hd.DetailActivity;
import com.ixtalin.t1ool.extentions.hq.MyBoughtActivity;
import com.ixtalin.t1ool.extentions.hq.MyOrderActivity;
import com.ixtalin.t1ool.extentions.hq.ShoppingMainFragment;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;

import java.util.HashMap;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** The Shopping tab: local orders, my orders and their payment, online products, purchases, renewals and my apps. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

	/**
	 * Tables of the server started before each test; tests read rows from it and edit them in
	 * place, both to set up state and to check it.
	 */
	private Store store;
	/** The view of the Shopping tab that shoppingTab() opened. */
	private View tab;

	@Before
	public void logIn() throws Exception {
		AppTestSupport.useNetwork(true);
		// The server is started before each test and its Store is kept for the helpers below.
		store = AppTestSupport.startServer();
		UserProfileProcessor.getInstance().getServerUrl();
		LoginVerifyActivity login = Robolectric.buildActivity(LoginVerifyActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// Login counts as done once the login screen finishes.
		AppTestSupport.waitUntil(login::isFinishing);
		// The screen the login started is dropped, so later checks of started activities see only
		// what the tests themselves start.
		shadowOf(login).clearNextStartedActivities();
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> table(String name) {
		// Store tables are raw; the double cast views one as rows keyed by column name, without
		// copying it.
		return (List<Map<String, Object>>) (List<?>) store.table(name);
	}

	/**
	 * Returns the first row whose column matches. Both sides go through String.valueOf, so an
	 * Integer 10001 matches the String "10001" and the other way round. Returns null when no row
	 * matches.
	 */
	private Map<String, Object> row(String table, String key, Object value) {
		synchronized (store) {
			for (Map<String, Object> r : table(table)) if (String.valueOf(value).equals(String.valueOf(r.get(key)))) return r;
		}
		return null;
	}

	/**
	 * Takes the next activity the given one started, fails unless it has the expected class, and
	 * creates and resumes it with that intent. It throws if nothing was started.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void toast(String text) throws Exception {
		// Matches on contains, so callers reset ShadowToast first when an older toast could hold
		// the same text.
		AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
	}

	/** The dialog that shows with this view in it. */
	private static View inDialog(int id) throws Exception {
		// Only the newest dialog is searched, and only while it is showing, so a view in an older
		// dialog doesn't count.
		AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** Clicks the confirm button of the app's confirm dialog (XActionDialogFragment). */
	private static void confirm() throws Exception {
		inDialog(R.id.btn_confirm).performClick();
		// Idling the main looper runs what the click posted before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pays on the pay screen the activity started, paid or not, and hands its result back. */
	@SuppressWarnings("unchecked")
	private static void pay(Activity from, boolean paid) throws Exception {
		// Waits for the caller to start an activity for a result. The pay screen is built from the
		// class name in that intent, not from a fixed class.
		AppTestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		Activity pay = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
		// The paid switch is on only for this click and is cleared right after the wait, so later
		// payments fail unless a test turns it on again.
		PayTask.setPaid(paid);
		String notPaid = pay.getString(R.string.pay_not_paid);
		// Reset before the click, so the not-paid check can't match a toast from an earlier
		// attempt.
		ShadowToast.reset();
		pay.findViewById(R.id.pay_btn).performClick();
		// The pay screen either finishes (paid) or stays open and shows the not-paid toast.
		AppTestSupport.waitUntil(() -> pay.isFinishing() || notPaid.equals(ShadowToast.getTextOfLatestToast()));
		PayTask.setPaid(false);
		// A screen that stayed open is reported as RESULT_CANCELED; a finished one passes back its
		// own result code and data.
		shadowOf(from).receiveResult(intent, pay.isFinishing() ? shadowOf(pay).getResultCode() : Activity.RESULT_CANCELED,
				shadowOf(pay).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void clickPositive() throws Exception {
		// Waits for the newest AlertDialog to show, then presses its positive button.
		AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void chooseInDialog(int id, int position) throws Exception {
		// Clicks the row at the given position of the list with this id inside the newest dialog.
		shadowOf((ListView) inDialog(id)).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private MainActivity shoppingTab() throws Exception {
		// Extra value 4 opens MainActivity on the shopping page.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.SWITCH_TO_PAGE, 4);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		tab = null;
		// The tab view is taken from the visible ShoppingMainFragment; the assert fails when none
		// is visible.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof ShoppingMainFragment && f.isVisible()) tab = f.getView();
		assertNotNull(tab);
		return main;
	}

	private int orderCount() {
		synchronized (store) {
			int n = 0;
			// Counts only rows with user id 10001, the id that addOrder writes.
			for (Map<String, Object> o : table("localOrders")) if (Integer.valueOf(10001).equals(o.get("iUserID"))) n++;
			return n;
		}
	}

	private Map<String, Object> addOrder(int product, int num) {
		Map<String, Object> o = new HashMap<>();
		synchronized (store) {
			// Ids follow the table size: with 3 rows the new id is 9003, which stays unique while
			// rows are only appended.
			o.put("iOrderRecordID", 9000 + table("localOrders").size());
			o.put("iUserID", 10001);
			o.put("iProductID", product);
			o.put("iNum", num);
			o.put("strAcitveTime", "2026-12-20 10:00:00");
			// Written as unsettled with no deal type; the payment tests later wait for iIsDeal to
			// become 1 and then check iDealType.
			o.put("iIsDeal", 0);
			o.put("iDealType", 0);
			o.put("strDealTime", "");
			table("localOrders").add(o);
		}
		// The returned map is the row in the table itself, so tests can poll it for the server's
		// later changes.
		return o;
	}

	/** My orders, with the handle of the newest order clicked. */
	private MyOrderActivity handleNewestOrder() throws Exception {
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.hq_order_listview);
		// Waits for more than one child before clicking; the newest order is taken to be at row 0.
		AppTestSupport.waitUntil(() -> list.getChildCount() > 1);
		list.getChildAt(0).findViewById(R.id.btn_handle).performClick();
		return orders;
	}

	@Test
	public void shoppingTabPlacesLocalOrdersAndReachesTheShopkeeper() throws Exception {
		MainActivity main = shoppingTab();
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		// Once loaded, the grid holds three products.
		AppTestSupport.waitUntil(() -> grid.getChildCount() == 3);
		int before = orderCount();

		ShadowToast.reset();
		// Ordering with no quantity chosen shows a toast and adds no order.
		tab.findViewById(R.id.btn_title_right_text).performClick();
		toast("下单数量为零");
		assertEquals(before, orderCount());

		grid.getChildAt(0).findViewById(R.id.iv_shopping_product_item_image).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Two plus clicks on the first product give the quantity of 2 that is checked later in My
		// orders.
		grid.getChildAt(0).findViewById(R.id.ib_plus).performClick();
		grid.getChildAt(0).findViewById(R.id.ib_plus).performClick();
		tab.findViewById(R.id.btn_title_right_text).performClick();
		AppTestSupport.waitUntil(() -> orderCount() == before + 1);
		// The order is already stored when the AlertDialog is dismissed with its positive button.
		clickPositive();

		tab.findViewById(R.id.btn_my_order).performClick();
		// My orders opens from the tab; its first row is the order just placed.
		MyOrderActivity orders = next(main, MyOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.hq_order_listview);
		AppTestSupport.waitUntil(() -> list.getChildCount() > 1);
		assertEquals("鲜牛奶（箱）", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		assertEquals(" 数量：2", ((TextView) list.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());

		tab.findViewById(R.id.btn_call_shopkeeper).performClick();
		// The call button starts an ACTION_CALL intent with a tel: URI. The info button opens the
		// shopkeeper's DetailActivity with userid 10002.
		AppTestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000002", call.getDataString());
		tab.findViewById(R.id.btn_shopkeeper_info).performClick();
		AppTestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("10002", profile.getStringExtra("userid"));
	}

	@Test
	public void payingAnOrderByPointsLowersThePoints() throws Exception {
		synchronized (store) {
			// 600 points are set before paying. The 100 left afterwards means the order of two
			// units of product 3 cost 500 points.
			row("shopPoints", "iUserID", 10001).put("iLeftScore", 600);
		}
		Map<String, Object> order = addOrder(3, 2);
		handleNewestOrder();
		// Option 0 followed by the positive button settles this order by points, with no pay
		// screen, and marks it dealt with deal type 2.
		chooseInDialog(R.id.listview, 0);
		clickPositive();
		AppTestSupport.waitUntil(() -> Integer.valueOf(1).equals(order.get("iIsDeal")));
		assertEquals(2, order.get("iDealType"));
		assertEquals(100, row("shopPoints", "iUserID", 10001).get("iLeftScore"));
	}

	/** The detail screen of an online product, opened from the online page of the tab. */
	private static ActivityController<ProductDetailActivity> product(MainActivity main, int type, String name) throws Exception {
		LinearLayout types = (LinearLayout) main.findViewById(R.id.ll_home_page_product_type_list);
		AppTestSupport.waitUntil(() -> types.getChildCount() == 2);
		LinearLayout products = (LinearLayout) types.getChildAt(type).findViewById(R.id.ll_product_item);
		products.getChildAt(0).findViewById(R.id.iv_product_pic).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<ProductDetailActivity> detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup();
		assertEquals(name, ((TextView) detail.get().findViewById(R.id.tv_product_detail_name)).getText().toString());
		return detail;
	}

	private int boughtCount() {
		synchronized (store) {
			return table("boughtProducts").size();
		}
	}

	@Test
	public void buyingAProductRecordsItOnlyWhenPaid() throws Exception {
		MainActivity main = shoppingTab();
		// The online page lists two product types. The product of type 1 is refused with a toast;
		// the product of type 0 is bought.
		tab.findViewById(R.id.rb_online).performClick();
		ProductDetailActivity refused = product(main, 1, "儿童体检套餐").get();
		ShadowToast.reset();
		refused.findViewById(R.id.btn_buy).performClick();
		toast("该产品暂停销售");

		ActivityController<ProductDetailActivity> detail = product(main, 0, "宝宝学英语");
		int before = boughtCount();
		detail.get().findViewById(R.id.btn_buy).performClick();
		// The first attempt is confirmed but left unpaid, so no purchase is recorded.
		confirm();
		pay(detail.get(), false);
		assertEquals(before, boughtCount());
		detail.get().findViewById(R.id.btn_buy).performClick();
		// Waits until the confirm dialog shows, then recreates the activity before confirming, to
		// check that confirming still works after recreation.
		inDialog(R.id.btn_confirm);
		detail.recreate();
		confirm();
		pay(detail.get(), true);
		AppTestSupport.waitUntil(() -> boughtCount() == before + 1);
		synchronized (store) {
			// The new purchase sits at the old count as its index, because rows are appended.
			Map<String, Object> bought = table("boughtProducts").get(before);
			assertEquals("13800000001", bought.get("account"));
			// The purchase is recorded for the logged-in account with the product's unique sign
			// 3001.
			assertEquals(3001, bought.get("iUniqueSign"));
		}
	}

	@Test
	public void payingAnOrderInCashRecordsItOnlyWhenPaid() throws Exception {
		// Here option 0 leads to a pay screen, while in the points test the same option settled
		// without one, so the choices on offer differ between the two setups.
		Map<String, Object> order = addOrder(2, 1);
		MyOrderActivity orders = handleNewestOrder();
		chooseInDialog(R.id.listview, 0);
		clickPositive();
		pay(orders, false);
		// Unpaid: the order stays unsettled, and its handle button can be used again.
		assertEquals(0, order.get("iIsDeal"));
		((ListView) orders.findViewById(R.id.hq_order_listview)).getChildAt(0).findViewById(R.id.btn_handle).performClick();
		chooseInDialog(R.id.listview, 0);
		clickPositive();
		pay(orders, true);
		AppTestSupport.waitUntil(() -> Integer.valueOf(1).equals(order.get("iIsDeal")));
		// A cash payment is recorded as deal type 1.
		assertEquals(1, order.get("iDealType"));
	}

	@Test
	public void renewingAPurchaseExtendsItOnlyWhenPaid() throws Exception {
		// The purchase with uid P3001-1 is the one shown in row 0 of the bought list.
		Map<String, Object> bought = row("boughtProducts", "strProductUid", "P3001-1");
		String deadline = (String) bought.get("strDeadLine");
		MyBoughtActivity activity = Robolectric.buildActivity(MyBoughtActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_bought_products_container);
		AppTestSupport.waitUntil(() -> list.getChildCount() > 0);
		list.getChildAt(0).findViewById(R.id.bt_bought_product_renew).performClick();
		confirm();
		// Position 1 of the renewal choices adds one year, as the later check shows.
		chooseInDialog(R.id.lv, 1);
		pay(activity, false);
		assertEquals(deadline, bought.get("strDeadLine"));
		list.getChildAt(0).findViewById(R.id.bt_bought_product_renew).performClick();
		confirm();
		chooseInDialog(R.id.lv, 1);
		pay(activity, true);
		AppTestSupport.waitUntil(() -> !deadline.equals(bought.get("strDeadLine")));
		// Expected deadline: the first four characters are read as the year and increased by one,
		// and the rest stays unchanged.
		assertEquals(Integer.parseInt(deadline.substring(0, 4)) + 1 + deadline.substring(4), bought.get("strDeadLine"));

		// RenewActivity opened for unique sign 3001 lists two renewal units.
		Intent specs = new Intent(RuntimeEnvironment.getApplication(), RenewActivity.class).putExtra("uniqueSign", "3001");
		ListView units = (ListView) Robolectric.buildActivity(RenewActivity.class, specs).setup().get().findViewById(R.id.lv_renew_list);
		AppTestSupport.waitUntil(() -> units.getCount() == 2);
	}

	@Test
	public void evaluatingAPurchaseStoresTheComment() throws Exception {
		synchronized (store) {
			// Allowing a comment makes the evaluate button usable for this purchase; submitting
			// the comment sets the flag back to 0.
			row("boughtProducts", "strProductUid", "P3001-1").put("isCanGiveComment", 1);
		}
		MyBoughtActivity bought = Robolectric.buildActivity(MyBoughtActivity.class).setup().get();
		ListView list = (ListView) bought.findViewById(R.id.lv_bought_products_container);
		AppTestSupport.waitUntil(() -> list.getChildCount() > 0);
		list.getChildAt(0).findViewById(R.id.bt_bought_product_evaluate).performClick();
		CommentActivity comment = next(bought, CommentActivity.class);
		((EditText) comment.findViewById(R.id.et_comment_content)).setText("内容丰富，值得购买");
		comment.findViewById(R.id.btn_title_right_text).performClick();
		AppTestSupport.waitUntil(comment::isFinishing);
		// The comment is stored under the logged-in account.
		assertEquals("13800000001", row("productComments", "strComment", "内容丰富，值得购买").get("strAccount"));
		assertEquals(0, row("boughtProducts", "strProductUid", "P3001-1").get("isCanGiveComment"));
	}

	/** My apps, hosted by the app's single-fragment screen, with its list loaded. */
	private ActivityController<SingleFragmentActivity> myApps() throws Exception {
		// SingleFragmentActivity hosts ProductsFragment; the grid must show more than one cell
		// before the tests click it.
		Intent intent = SingleFragmentActivity.getActivityIntent(RuntimeEnvironment.getApplication(), ProductsFragment.class, null);
		ActivityController<SingleFragmentActivity> host = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup();
		AppTestSupport.waitUntil(() -> ((GridView) host.get().findViewById(R.id.gv_products_list)).getCount() > 1);
		return host;
	}

	@Test
	public void addingAnAppPutsItAmongMyApps() throws Exception {
		FragmentActivity host = myApps().get();
		GridView grid = (GridView) host.findViewById(R.id.gv_products_list);
		int count = grid.getCount();
		// The last cell starts the app picker. Its intent is peeked first so it can be passed back
		// with the result, and then next() consumes it.
		shadowOf(grid).performItemClick(count - 1);
		AppTestSupport.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent pick = shadowOf(host).peekNextStartedActivity();
		AllAppsListActivity all = next(host, AllAppsListActivity.class);
		// Picking the first app finishes the picker at once.
		shadowOf((ListView) all.findViewById(R.id.lv_all_apps)).performItemClick(0);
		assertTrue(all.isFinishing());
		shadowOf(host).receiveResult(pick, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
		// After the result the grid shows one more cell. The Store then holds as many apps for
		// this account as the grid had cells before, so the grid shows one cell beyond the stored
		// apps.
		AppTestSupport.waitUntil(() -> grid.getCount() == count + 1);
		synchronized (store) {
			int mine = 0;
			for (Map<String, Object> r : table("userApps")) if ("13800000001".equals(r.get("account"))) mine++;
			assertEquals(count, mine);
		}
	}

	@Test
	public void usingAnAppThatIsNotInstalledOffersTheDownload() throws Exception {
		ActivityController<SingleFragmentActivity> host = myApps();
		// Cell 1 is an app that isn't installed, so a download prompt shows.
		shadowOf((GridView) host.get().findViewById(R.id.gv_products_list)).performItemClick(1);
		assertEquals("应用没有安装，需要下载安装！", ((TextView) inDialog(R.id.dialog_content)).getText().toString());
		// Recreating the host checks that the prompt shows again afterwards.
		host.recreate();
		assertEquals("应用没有安装，需要下载安装！", ((TextView) inDialog(R.id.dialog_content)).getText().toString());
	}
}
