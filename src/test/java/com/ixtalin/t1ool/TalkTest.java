/*
 * Exercises the contacts and chat screens under Robolectric against a local server, logging in as
 * different seeded accounts and checking both the UI and the server's Store tables. Screens are
 * opened by hand: next() drains the application's started-activity queue and returns the last
 * intent, and open() builds and resumes the activity for it. Lists are read through their adapters
 * with rows(), row() and clickRow(). These match on the joined text of a freshly built row view,
 * not on laid-out children. Checks that wait on the Store go through waitStore(), which holds the
 * store's lock while the condition runs.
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
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.t1ool.common.ui.DialogActivity;
import com.ixtalin.t1ool.common.ui.LoginVerifyActivity;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.common.ui.widget.BadgeView;
import com.ixtalin.t1ool.extentions.hd.AddContactsActivity;
import com.ixtalin.t1ool.extentions.hd.ContactsActivity;
import com.ixtalin.t1ool.extentions.hd.CreateGroupActivity;
import com.ixtalin.t1ool.extentions.hd.DetailActivity;
import com.ixtalin.t1ool.extentions.hd.MemberListActivity;
import com.ixtalin.t1ool.common.ui.widget.RoundCornerImageView;
import com.ixtalin.t1ool.extentions.hd.SearchGroupsActivity;
import com.ixtalin.t1ool.extentions.hd.data.SeachGroupInfos;
import com.ixtalin.t1ool.extentions.hd.SearchGroupsListActivity;
import com.ixtalin.t1ool.extentions.hd.SearchStrangersActivity;
import com.ixtalin.t1ool.extentions.hd.StrangersListActivity;
import com.ixtalin.t1ool.extentions.fx.ImageActivity;
import com.ixtalin.t1ool.jpush.NewContentDataUtil;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;
import com.elvavik.prescholleducation.activity.JqActivity;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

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

/** The contacts screens: friends, groups, requests, searches, profiles, group detail and chat. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class TalkTest {

	/**
	 * Tables of the server started before each test; tests check them directly and sometimes edit
	 * them.
	 */
	private Store store;

	@Before
	public void server() throws Exception {
		AppTestSupport.useNetwork(true);
		store = AppTestSupport.startServer();
		UserProfileProcessor.getInstance().getServerUrl();
		// One chat event handler per app process: made anew for this test's application.
		Field event = RongCloudEvent.class.getDeclaredField("mRongCloudInstance");
		event.setAccessible(true);
		event.set(null, null);
		RongCloudEvent.init(RuntimeEnvironment.getApplication());
	}

	private static void logIn(String account, String password) throws Exception {
		AppTestSupport.logIn(account, password);
		// Drains what the login started, so the next check sees only activities started later.
		next();
	}

	/** The activity started last (all others started before it are dropped), or null. */
	private static Intent next() {
		Intent last = null;
		// Reads the queue until it is empty and keeps the last intent. Returns null when nothing
		// was started, which the permission test relies on.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = i;
		return last;
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent detail(String key, String value) {
		// Tests pass userid for a person and group_id for a group. DetailActivity opened with
		// neither shows the logged-in user.
		return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra(key, value);
	}

	/** The texts of every row of the list, one line a row. */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		// Each row is built anew with a null convertView, so rows that are off screen or were
		// never laid out are read too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		return sb.toString();
	}

	private static String texts(View v) {
		// Buttons are TextViews, so their labels are included. Each text gets a trailing space,
		// and leaf views of other kinds add nothing.
		if (v instanceof TextView) return ((TextView) v).getText() + " ";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/** The row of the list whose texts hold the word. */
	private static View row(ListView list, String word) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (texts(v).contains(word)) return v;
		}
		// Fails with the text of the whole list, to show what was there.
		throw new AssertionError(word + " not in " + rows(list));
	}

	private static void clickRow(ListView list, String word) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (texts(list.getAdapter().getView(i, null, list)).contains(word)) {
				// The row view is built fresh, and the id passed is the position, not the
				// adapter's item id. Positions count any header rows of a wrapped adapter.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		throw new AssertionError(word + " not in " + rows(list));
	}

	private static void waitFor(Activity a, int listId, String word) throws Exception {
		// Checks for an adapter first, so the wait keeps going instead of failing while the
		// adapter is still unset.
		AppTestSupport.waitUntil(() -> ((ListView) a.findViewById(listId)).getAdapter() != null && rows((ListView) a.findViewById(listId)).contains(word));
	}

	private static void toast(String text) throws Exception {
		// Needs an exact text match, unlike the substring match in the shopping tests.
		AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null && text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void confirm() throws Exception {
		AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitStore(Callable<Boolean> condition) throws Exception {
		// The condition runs under the store's lock, so group() and has() scan the tables without
		// interleaving with other code that locks the store.
		AppTestSupport.waitUntil(() -> { synchronized (store) { return condition.call(); } });
	}

	private Map<String, Object> group(int id) {
		// Compares with the boxed int, so only an Integer id matches. Returns null when no group
		// has the id, which is how a dissolved group is detected.
		for (Object g : store.table("groups")) if (((Map<String, Object>) g).get("iGroupid").equals(id)) return (Map<String, Object>) g;
		return null;
	}

	private boolean has(String table, String k1, int v1, String k2, int v2) {
		for (Object o : store.table(table)) {
			Map<String, Object> r = (Map<String, Object>) o;
			// Both values are compared as boxed ints; every row of the table must carry both keys.
			if (r.get(k1).equals(v1) && r.get(k2).equals(v2)) return true;
		}
		return false;
	}

	private static MainActivity talkTab() {
		// Extra value 1 opens MainActivity on the talk page.
		return open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.SWITCH_TO_PAGE, 1));
	}

	@Test
	public void talkTabAsksALoggedOutUserToLogIn() throws Exception {
		// Logged out, the talk page starts the login screen and the conversation list is never
		// added.
		Cookies.setIsLogin(false);
		MainActivity main = talkTab();
		assertEquals(LoginVerifyActivity.class.getName(), next().getComponent().getClassName());
		assertNull(main.findViewById(R.id.fragment_conversion_list));
	}

	@Test
	public void talkTabContactsButtonClearsItsBadge() throws Exception {
		logIn("13800000001", "123456");
		// Open flag 1 and a count of 1 under key 5 make a badge show on both the contacts button
		// and the main tab found by its label. getCompoundDrawables()[2] is the right-hand
		// drawable.
		Cookies.setOpenFlag(1);
		NewContentDataUtil.initData().put(5, 1);
		MainActivity main = talkTab();
		shadowOf(Looper.getMainLooper()).idle();
		View page = (View) main.findViewById(R.id.fragment_conversion_list).getParent();
		Button contacts = page.findViewById(R.id.btn_title_right_text);
		TextView tab = withText(main.findViewById(R.id.ll_main_tabs), "互动");
		assertNotNull(contacts.getCompoundDrawables()[2]);
		assertNotNull(tab.getCompoundDrawables()[2]);
		// The left title image opens JqActivity.
		page.findViewById(R.id.btn_title_left_img).performClick();
		assertEquals(JqActivity.class.getName(), next().getComponent().getClassName());
		// Opening contacts resets the count under key 5 to 0 and removes both badges.
		contacts.performClick();
		assertEquals(ContactsActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(0, (int) NewContentDataUtil.initData().get(5));
		assertNull(contacts.getCompoundDrawables()[2]);
		assertNull(tab.getCompoundDrawables()[2]);
	}

	@Test
	public void chatPortraitAndPictureClicksAndTheConversationList() throws Exception {
		logIn("13800000001", "123456");
		talkTab();
		// The chat is opened from a conversation URI of the same form the friends list starts.
		ConversationActivity chat = open(ConversationActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("rong://com.ixtalin.t1ool/conversation/private?targetId=10002&title=李老师")).setClass(RuntimeEnvironment.getApplication(), ConversationActivity.class));
		// Clicking the portrait text opens a profile with userid 10002, the chat's target.
		clickText(chat.getWindow().getDecorView(), "头像");
		assertEquals("10002", next().getStringExtra("userid"));
		// A second chat is built from the same intent, so its list includes the image message
		// added here.
		RongIM.getConversation(Conversation.ConversationType.PRIVATE, "10002", "李老师").getMessages()
				.add(new Message("10002", new ImageMessage(null, Uri.parse("http://127.0.0.1/files/a.png"))));
		ListView messages = find(open(ConversationActivity.class, chat.getIntent()).getWindow().getDecorView(), ListView.class);
		// The image row is found by its summary text, and clicking it opens ImageActivity with the
		// image URL.
		clickRow(messages, "[图片]");
		Intent picture = next();
		assertEquals(ImageActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals("http://127.0.0.1/files/a.png", picture.getStringExtra("image_url"));
		// A new talk page's conversation list shows the chat's title with the image summary.
		assertTrue(rows(find(talkTab().findViewById(R.id.fragment_conversion_list), ListView.class)).contains("李老师：[图片]"));
	}

	@Test
	public void friendsAndGroupsFromTheStoreOpenTheirChats() throws Exception {
		logIn("13800000001", "123456");
		ContactsActivity contacts = open(ContactsActivity.class, null);
		// Waits until the friend has loaded before checking the signature.
		waitFor(contacts, R.id.friends_list, "李老师");
		assertEquals("陪孩子一起长大", ((TextView) contacts.findViewById(R.id.me_signature)).getText().toString());
		View window = contacts.getWindow().getDecorView();
		// A measure and layout pass at exactly 480 by 800 px checks that the friends list gets a
		// nonzero height within the screen.
		window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		window.layout(0, 0, 480, 800);
		assertTrue(contacts.findViewById(R.id.friends_list).getHeight() > 0);
		clickRow(contacts.findViewById(R.id.friends_list), "李老师");
		Intent chat = next();
		assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
		// The title in the started URI is percent-encoded UTF-8.
		assertEquals("rong://com.ixtalin.t1ool/conversation/private?targetId=10002&title=%E6%9D%8E%E8%80%81%E5%B8%88", chat.getData().toString());

		contacts.findViewById(R.id.groups).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(contacts, R.id.groups_list, "小一班家长群");
		// The groups list leaves out one group that is in the store; clicking a listed group
		// starts a group conversation.
		assertFalse(rows(contacts.findViewById(R.id.groups_list)).contains("亲子阅读会"));
		clickRow(contacts.findViewById(R.id.groups_list), "小一班家长群");
		assertEquals("/conversation/group", next().getData().getPath());
	}

	@Test
	public void sendingASensitiveWordIsBlocked() throws Exception {
		logIn("13800000001", "123456");
		ContactsActivity contacts = open(ContactsActivity.class, null);
		waitFor(contacts, R.id.friends_list, "李老师");
		clickRow(contacts.findViewById(R.id.friends_list), "李老师");
		ConversationActivity chat = open(ConversationActivity.class, next());
		EditText box = find(chat.getWindow().getDecorView(), EditText.class);
		box.setText("明天一起去公园吧");
		// The first message is sent. The second holds a blocked word, so an alert activity starts
		// instead and the message isn't shown.
		clickText(chat.getWindow().getDecorView(), "发送");
		box.setText("有人找我代考");
		clickText(chat.getWindow().getDecorView(), "发送");
		Intent alert = next();
		assertEquals(DialogActivity.class.getName(), alert.getComponent().getClassName());
		assertEquals("消息中含有敏感词，发送失败", alert.getStringExtra("message"));
		String shown = rows(find(chat.getWindow().getDecorView(), ListView.class));
		assertTrue(shown.contains("明天一起去公园吧"));
		assertFalse(shown.contains("有人找我代考"));
	}

	/** The first view of the type in the tree. */
	private static <T extends View> T find(View v, Class<T> type) {
		// Searches depth-first, parent before children; returns null when no view of the type
		// exists.
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			T e = find(((ViewGroup) v).getChildAt(i), type);
			if (e != null) return e;
		}
		return null;
	}

	/** The view in the tree that shows the text. */
	private static TextView withText(View v, String text) {
		// Matches the full text only; clickText throws a NullPointerException when no view shows
		// the text.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = withText(((ViewGroup) v).getChildAt(i), text);
			if (t != null) return t;
		}
		return null;
	}

	private static void clickText(View v, String text) {
		withText(v, text).performClick();
	}

	@Test
	public void agreeingToARequestMakesANewFriend() throws Exception {
		logIn("13800000001", "123456");
		ContactsActivity contacts = open(ContactsActivity.class, null);
		contacts.findViewById(R.id.requests).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(contacts, R.id.requests_list, "申请加入群组");
		// The badge counts pending requests: 2 before and 1 after one request is agreed.
		BadgeView badge = find(contacts.getWindow().getDecorView(), BadgeView.class);
		assertEquals("2", badge.getText().toString());
		ListView list = contacts.findViewById(R.id.requests_list);
		// The handle button opens a popup window, and its agree button accepts the first request.
		list.getAdapter().getView(0, null, list).findViewById(R.id.handle_message).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.agree).performClick();
		// Accepting stores a friendship with the logged-in id as a and the requester as b.
		waitStore(() -> has("friends", "a", 10001, "b", 10003));
		AppTestSupport.waitUntil(() -> "1".equals(badge.getText().toString()));
		// A newly opened contacts screen lists the new friend.
		waitFor(open(ContactsActivity.class, null), R.id.friends_list, "豆豆爸爸");
	}

	@Test
	public void searchStrangersAndAskToBeFriends() throws Exception {
		logIn("13800000001", "123456");
		AddContactsActivity add = open(AddContactsActivity.class, null);
		add.findViewById(R.id.search_friend).performClick();
		// Searching with the default criteria opens the strangers list.
		SearchStrangersActivity search = open(SearchStrangersActivity.class, next());
		search.findViewById(R.id.right).performClick();
		StrangersListActivity list = open(StrangersListActivity.class, next());
		waitFor(list, R.id.hd_strangers_listview, "乐乐妈妈");
		String found = rows(list.findViewById(R.id.hd_strangers_listview));
		assertFalse(found.contains("李老师"));     // already a friend
		assertTrue(found.contains("阳阳爸爸"));    // no grade chosen: all grades
		ShadowToast.reset();
		// Checking one stranger and submitting sends a friend request from 10001 to 20001.
		row(list.findViewById(R.id.hd_strangers_listview), "乐乐妈妈").findViewById(R.id.check).performClick();
		list.findViewById(R.id.right).performClick();
		toast("申请成功！");
		assertTrue(has("friendRequests", "from", 10001, "to", 20001));

		search.findViewById(R.id.ll_grade).performClick();
		// After a grade is chosen, the search runs again, and the started list intent carries the
		// age range with both ends 5.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(2);   // 大班
		search.findViewById(R.id.right).performClick();
		Intent bigClass = next();
		assertEquals("5", bigClass.getStringExtra("agebegin"));
		assertEquals("5", bigClass.getStringExtra("ageend"));
	}

	@Test
	public void searchGroupsAndJoinAnOpenOne() throws Exception {
		logIn("13800000001", "123456");
		open(AddContactsActivity.class, null).findViewById(R.id.search_group).performClick();
		SearchGroupsActivity search = open(SearchGroupsActivity.class, next());
		// The group type label appears once the search screen has loaded its types.
		AppTestSupport.waitUntil(() -> "家长群".equals(((TextView) search.findViewById(R.id.tv_group_type)).getText().toString()));
		search.findViewById(R.id.right).performClick();
		SearchGroupsListActivity list = open(SearchGroupsListActivity.class, next());
		waitFor(list, R.id.hd_strangers_listview, "中一班家长群");
		ListView groups = (ListView) list.findViewById(R.id.hd_strangers_listview);
		// The list wraps its adapter to hold header views; the inner adapter returns the item
		// objects.
		Adapter adapter = ((HeaderViewListAdapter) groups.getAdapter()).getWrappedAdapter();
		SeachGroupInfos.GroupBriefInfo group = (SeachGroupInfos.GroupBriefInfo) adapter.getItem(0);
		// Binds a row for a group that has a picture and completes that picture's load by hand,
		// then rebinds the same view for the group with no link. The image must no longer be that
		// bitmap, so a reused row doesn't keep another group's picture.
		group.setStrPicLink("http://127.0.0.1:18631/files/group.png");
		View recycled = adapter.getView(0, null, groups);
		RoundCornerImageView photo = (RoundCornerImageView) recycled.findViewById(R.id.head_photo);
		Bitmap picture = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		photo.onComplete("http://127.0.0.1:18631/files/group.png", picture);
		group.setStrPicLink("");
		adapter.getView(0, recycled, groups);   // the row again, for a group with no picture
		assertFalse(((BitmapDrawable) photo.getDrawable()).getBitmap() == picture);
		ShadowToast.reset();
		row(list.findViewById(R.id.hd_strangers_listview), "中一班家长群").findViewById(R.id.check).performClick();
		list.findViewById(R.id.right).performClick();
		// Joining the checked group adds 10001 to the members of group 30005.
		toast("加入群组成功！");
		assertTrue(((List<Object>) group(30005).get("members")).contains(10001));

		DetailActivity open = open(DetailActivity.class, detail("group_id", "30003"));
		AppTestSupport.waitUntil(() -> ((TextView) open.findViewById(R.id.tv_group_owner_name)).getText().toString().equals("群主：乐乐妈妈"));
		ShadowToast.reset();
		// On the detail screen of group 30003, the send button joins the group and opens its chat.
		open.findViewById(R.id.btn_send_msg).performClick();
		toast("加入群组成功！");
		Intent chat = next();
		assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("30003", chat.getData().getQueryParameter("targetId"));
		assertTrue(((List<Object>) group(30003).get("members")).contains(10001));
	}

	@Test
	public void createAGroupOnlyWithThePermission() throws Exception {
		logIn("13800000001", "123456");
		open(AddContactsActivity.class, null).findViewById(R.id.create_group).performClick();
		CreateGroupActivity create = open(CreateGroupActivity.class, next());
		((EditText) create.findViewById(R.id.et_group_name)).setText("篮球兴趣小组");
		ShadowToast.reset();
		create.findViewById(R.id.right).performClick();
		toast("创建群组成功！");
		boolean made = false;
		// The new group is found in the store by its name.
		for (Object g : store.table("groups")) made |= "篮球兴趣小组".equals(((Map<String, Object>) g).get("strGroupName"));
		assertTrue(made);

		Map<String, Object> refused = new LinkedHashMap<>();
		// The third account's login response is overridden with iCanCreateGroup 0. After logging
		// in as that account, the create button shows a refusal toast and starts nothing.
		refused.put("iCanCreateGroup", 0);
		store.user("13800000003").put("login", refused);
		logIn("13800000003", "111111");
		ShadowToast.reset();
		open(AddContactsActivity.class, null).findViewById(R.id.create_group).performClick();
		assertEquals("对不起，您没有创建群组的权限", ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}

	@Test
	public void personProfileAddsAndDeletesFriends() throws Exception {
		logIn("13800000001", "123456");
		DetailActivity self = open(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class));
		// DetailActivity with no extras shows the logged-in user's own profile.
		AppTestSupport.waitUntil(() -> "小明妈妈".equals(((TextView) self.findViewById(R.id.person_detail_nickname)).getText().toString()));
		DetailActivity other = open(DetailActivity.class, detail("userid", "20002"));
		// On a stranger's profile, once the right title text is visible, the right button sends a
		// friend request and closes the screen.
		AppTestSupport.waitUntil(() -> other.findViewById(R.id.right_text).getVisibility() == View.VISIBLE);
		other.findViewById(R.id.right).performClick();
		AppTestSupport.waitUntil(other::isFinishing);
		assertTrue(has("friendRequests", "from", 10001, "to", 20002));

		logIn("13800000004", "444444");
		// Logged in as user 20001, whose friendship with 10002 is in the store, the profile shows
		// the delete button; deleting removes that pair.
		DetailActivity friend = open(DetailActivity.class, detail("userid", "10002"));
		AppTestSupport.waitUntil(() -> friend.findViewById(R.id.btn_delete_friend).getVisibility() == View.VISIBLE
				&& "李老师".equals(((TextView) friend.findViewById(R.id.person_detail_nickname)).getText().toString()));
		friend.findViewById(R.id.btn_delete_friend).performClick();
		confirm();
		AppTestSupport.waitUntil(friend::isFinishing);
		assertFalse(has("friends", "a", 10002, "b", 20001));
	}

	/** The group's own screen as a member reaches it: contacts, the group's chat, its settings button. */
	private static DetailActivity groupSettings(String name) throws Exception {
		ContactsActivity contacts = open(ContactsActivity.class, null);
		contacts.findViewById(R.id.groups).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(contacts, R.id.groups_list, name);
		clickRow(contacts.findViewById(R.id.groups_list), name);
		ConversationActivity chat = open(ConversationActivity.class, next());
		clickText(chat.getWindow().getDecorView(), "设置");
		Intent link = next();
		// The settings link is resolved through the package manager, so the check is on the
		// activity the intent would start, which is then opened with that intent.
		assertEquals(DetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		return open(DetailActivity.class, link);
	}

	@Test
	public void leaveAGroupAndDissolveOwnGroup() throws Exception {
		logIn("13800000001", "123456");
		DetailActivity member = groupSettings("阳光幼儿园老师群");
		AppTestSupport.waitUntil(() -> member.findViewById(R.id.btn_exit_group).getVisibility() == View.VISIBLE);
		// A plain member sees the exit button but not the dissolve button.
		assertEquals(View.GONE, member.findViewById(R.id.btn_release_group).getVisibility());
		member.findViewById(R.id.btn_exit_group).performClick();
		confirm();
		// Leaving removes 10001 from group 30002, after which the screen starts another activity.
		waitStore(() -> !((List<Object>) group(30002).get("members")).contains(10001));
		AppTestSupport.waitUntil(() -> next() != null);

		logIn("13800000005", "555555");
		DetailActivity owner = groupSettings("亲子阅读会");
		// The owner account sees the dissolve button; confirming deletes group 30004 from the
		// store.
		AppTestSupport.waitUntil(() -> owner.findViewById(R.id.btn_release_group).getVisibility() == View.VISIBLE);
		owner.findViewById(R.id.btn_release_group).performClick();
		confirm();
		waitStore(() -> group(30004) == null);
	}

	@Test
	public void onlyTheCreatorRemovesMembers() throws Exception {
		logIn("13800000001", "123456");
		DetailActivity detail = open(DetailActivity.class, detail("group_id", "30001"));
		AppTestSupport.waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_group_owner_name)).getText().toString().equals("群主：小明妈妈"));
		detail.findViewById(R.id.iv_to_memberlist).performClick();
		MemberListActivity members = open(MemberListActivity.class, next());
		ListView list = members.findViewById(R.id.members_list);
		// The creator's member list leaves out the creator and shows the delete button on a
		// member's row.
		assertFalse(rows(list).contains("小明妈妈"));
		View row = row(list, "乐乐妈妈");
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_delete_member).getVisibility());
		ShadowToast.reset();
		row.findViewById(R.id.btn_delete_member).performClick();
		confirm();
		toast("移除成功");
		// Once the toast shows, 20001 has been taken out of the members of group 30001.
		assertFalse(((List<Object>) group(30001).get("members")).contains(20001));

		logIn("13800000002", "654321");
		DetailActivity other = open(DetailActivity.class, detail("group_id", "30001"));
		AppTestSupport.waitUntil(() -> ((TextView) other.findViewById(R.id.tv_group_owner_name)).getText().toString().equals("群主：小明妈妈"));
		other.findViewById(R.id.iv_to_memberlist).performClick();
		ListView theirs = open(MemberListActivity.class, next()).findViewById(R.id.members_list);
		// For a member who isn't the creator, the delete button is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, row(theirs, "李老师").findViewById(R.id.btn_delete_member).getVisibility());
	}
}
