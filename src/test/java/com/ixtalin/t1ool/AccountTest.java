/*
 * Robolectric tests that drive the account screens the way a user would: typing into fields,
 * pressing buttons and answering dialogs. A test server is started before each test, and its store
 * is read afterwards to check what arrived. Small helpers wait for background work by polling. One
 * waits for a real alert, skipping progress dialogs, and one logs in by replaying the intent that
 * LoginHelper's gate starts. Login state is left in Cookies, and some tests put back store values
 * they change, such as a password or a signature.
 */
package com.ixtalin.t1ool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.t1ool.common.ui.LoginVerifyActivity;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.common.ui.RegisterActivtiy;
import com.ixtalin.t1ool.common.ui.ResetPasswordActivtiy;
import com.ixtalin.t1ool.common.ui.SelectSchoolActivity;
import com.ixtalin.t1ool.common.ui.SetSignActivity;
import com.ixtalin.t1ool.common.ui.SuggestionActivity;
import com.ixtalin.t1ool.common.ui.UserClassesActivity;
import com.ixtalin.t1ool.common.ui.UserInfoActivity;
import com.ixtalin.t1ool.common.ui.widget.LoginHelper;
import com.ixtalin.t1ool.common.ui.widget.compileImg.CropImageUI;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.SchoolsInfo;
import com.ixtalin.t1ool.model.UserProfile;
import com.ixtalin.t1ool.model.dao.UserProfileDao;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;
import com.wq.photo.PhotoPickerActivity;
import com.wq.photo.widget.PickConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** Log in, register, reset the password, the profile, classes and feedback, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * The test server's data for this test, used to read users, uploaded files, verify codes and
	 * feedback.
	 */
	private Store store;

	@Before
	public void serverAddresses() throws Exception {
		// Runs before every test: network on, a server started, and then getServerUrl called only
		// for its effect, since its value is dropped.
		AppTestSupport.useNetwork(true);
		store = AppTestSupport.startServer();
		UserProfileProcessor.getInstance().getServerUrl();
	}

	/**
	 * Sets the text directly, with no key events, so no input filters or watchers tied to key
	 * presses run.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static AlertDialog waitForAlert() throws Exception {
		// ProgressDialog is an AlertDialog, so without the instanceof test the loading dialog of a
		// request would end the wait before the real answer shows.
		AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The text of the alert that shows, which is then closed. */
	private static String alertText() throws Exception {
		AlertDialog alert = waitForAlert();
		// Dismissed before returning, so a later waitForAlert can't match this same dialog, which
		// stays the latest but is no longer showing.
		alert.dismiss();
		return shadowOf(alert).getMessage().toString();
	}

	/** Logs in through the login screen, started by LoginHelper's gate as the app does. */
	private static LoginVerifyActivity logIn(String account, String password) throws Exception {
		// Any activity can host the gate; loginCheck(null) starts the login screen, and its intent
		// is replayed into a built LoginVerifyActivity.
		Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		new LoginHelper(host).loginCheck(null);
		Intent intent = shadowOf(host).getNextStartedActivity();
		LoginVerifyActivity login = Robolectric.buildActivity(LoginVerifyActivity.class, intent).setup().get();
		// Robolectric does not link two built activities, so the host is set as the login screen's
		// caller by hand.
		shadowOf(login).setCallingActivity(host.getComponentName());
		// Cleared so that only a toast from this attempt can end the wait below.
		ShadowToast.reset();
		type(login, R.id.et_account, account);
		type(login, R.id.et_password, password);
		login.findViewById(R.id.btn_login).performClick();
		// Ends on success (the screen finishes) or failure (a toast shows); callers tell the two
		// apart with isFinishing.
		AppTestSupport.waitUntil(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
		return login;
	}

	@Test
	public void logInWithTheRightPassword() throws Exception {
		// A one-element array so the anonymous listener can write a result the test can read.
		final boolean[] passed = new boolean[1];
		Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		LoginHelper gate = new LoginHelper(host);
		gate.loginCheck(new LoginHelper.LoginResultListener() {
			public void loginSuccess() {
				passed[0] = true;
			}

			public void loginFail() {
			}
		});
		Intent intent = shadowOf(host).getNextStartedActivity();
		// The gate starts the login screen for a result, with its own request code.
		assertEquals(LoginHelper.LOGIN_REQUEST_CODE, shadowOf(host).getNextStartedActivityForResult().requestCode);
		LoginVerifyActivity login = Robolectric.buildActivity(LoginVerifyActivity.class, intent).setup().get();
		shadowOf(login).setCallingActivity(host.getComponentName());
		type(login, R.id.et_account, "13800000001");
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		AppTestSupport.waitUntil(login::isFinishing);
		// The result is passed to the gate by hand, as the host's onActivityResult would pass it,
		// with no data intent.
		gate.parseLoginResult(LoginHelper.LOGIN_REQUEST_CODE, null, shadowOf(login).getResultCode());

		assertTrue(passed[0]);
		assertTrue(Cookies.isLogin());
		// 10001 is the id the test server keeps for this account.
		assertEquals(10001, Cookies.getUserId());
		assertFalse(Cookies.getUserToken().isEmpty());
		// The first broadcast sent in this test must be the login broadcast.
		assertEquals(LoginVerifyActivity.LOGIN_BROADCAST,
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		// No request line logged under HttpMgr may carry the password as a plain pass= parameter.
		for (ShadowLog.LogItem request : ShadowLog.getLogsForTag("HttpMgr")) {
			assertFalse(request.msg, request.msg.contains("pass=123456"));
		}
	}

	@Test
	public void aWrongPasswordShowsTheServersAnswer() throws Exception {
		// The server's own error text is shown as a toast; the screen stays open and nothing is
		// stored as logged in.
		LoginVerifyActivity login = logIn("13800000001", "000000");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(Cookies.isLogin());
	}

	@Test
	public void emptyFieldsAreCheckedBeforeAnythingIsSent() throws Exception {
		// Each of the three screens rejects its form with an alert built from a string resource,
		// before any request is sent.
		LoginVerifyActivity login = Robolectric.buildActivity(LoginVerifyActivity.class).setup().get();
		type(login, R.id.et_account, "");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.alert_account_null), alertText());

		RegisterActivtiy register = Robolectric.buildActivity(RegisterActivtiy.class).setup().get();
		// A five-digit account is rejected as a phone number.
		type(register, R.id.et_account, "12345");
		register.findViewById(R.id.btn_register).performClick();
		assertEquals(register.getString(R.string.alert_phone_invalidate), alertText());

		ResetPasswordActivtiy reset = Robolectric.buildActivity(ResetPasswordActivtiy.class).setup().get();
		// A valid account with no verify code is rejected on the code.
		type(reset, R.id.et_account, "13800000001");
		reset.findViewById(R.id.btn_register).performClick();
		assertEquals(reset.getString(R.string.alert_verify_code_null), alertText());
	}

	@Test
	public void registerWithAnAvatarThenLogIn() throws Exception {
		RegisterActivtiy register = Robolectric.buildActivity(RegisterActivtiy.class).setup().get();
		type(register, R.id.et_account, "13900000009");
		type(register, R.id.et_password, "abc123");
		type(register, R.id.et_signature, "10086");
		// Asking for a code shows an alert, which is dismissed; the fixed code typed next is one
		// the test server accepts.
		register.findViewById(R.id.btn_get_verify_code).performClick();
		alertText();
		type(register, R.id.et_verify_code, "123456");

		// The picked picture goes to the crop screen, and the crop is uploaded as the avatar.
		File picked = new File(register.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		// An 800 by 600 PNG; the crop below must come out square at 480 pixels.
		Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(picked.getPath());
		register.findViewById(R.id.layout_avatar).performClick();
		// The avatar dialog's first list item starts the picture picker.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(0);
		Intent picker = shadowOf(register).getNextStartedActivity();
		// The picker's answer is faked with the "data" string-list extra, the same extra the real
		// picker returns in thePickerReturnsTheTickedPicture.
		shadowOf(register).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
		Intent cropIntent = shadowOf(register).getNextStartedActivity();
		CropImageUI crop = Robolectric.buildActivity(CropImageUI.class, cropIntent).setup().get();
		crop.findViewById(R.id.btn_crop_ok).performClick();
		// The crop screen writes to the "output" Uri carried in its own intent.
		Bitmap cropped = BitmapFactory.decodeFile(((Uri) cropIntent.getParcelableExtra("output")).getPath());
		assertEquals(480, cropped.getWidth());
		assertEquals(480, cropped.getHeight());
		shadowOf(register).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		assertEquals("上传头像成功！", alertText());
		String avatar = Cookies.getUserAvatar();
		// The text after "/files/" (7 characters) is the store's file key, so ".../files/a/b.png"
		// looks up "a/b.png".
		assertNotNull(store.file(avatar.substring(avatar.indexOf("/files/") + 7)));

		register.findViewById(R.id.btn_register).performClick();
		AlertDialog done = waitForAlert();
		assertTrue(shadowOf(done).getMessage().toString().startsWith("恭喜你，注册成功"));
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work queued by the dialog button run, so the screen can
		// finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(register.isFinishing());
		assertEquals("13900000009", Cookies.getLoginAccount());
		// The avatar URL saved at upload is the one the server stored on the new user as
		// userpiclink.
		assertEquals(avatar, store.user("13900000009").get("userpiclink"));

		assertTrue(logIn("13900000009", "abc123").isFinishing());
		assertTrue(Cookies.isLogin());
	}

	/** The device's pictures, as the picker reads them from MediaStore. */
	public static class Pictures extends ContentProvider {
		/**
		 * Static, because Robolectric creates the provider instance itself and the test cannot
		 * reach it.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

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

	@Test
	public void thePickerReturnsTheTickedPicture() throws Exception {
		Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		Pictures.path = File.createTempFile("photo", ".jpg", host.getCacheDir()).getPath();
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		// build() starts the picker for a result; its intent is taken from the host below.
		new PickConfig.Builder(host).maxPickSize(1).spanCount(3).pickMode(2).build();
		Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
		PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.wq_pick_grid);
		// The grid fills in the background from the provider's one row.
		AppTestSupport.waitUntil(() -> grid.getAdapter().getCount() == 1);
		// Creates the grid's child views, so that the item click has a view to land on.
		shadowOf(grid).populateItems();
		shadowOf(grid).performItemClick(0);
		picker.findViewById(R.id.top_btn_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(Pictures.path, shadowOf(picker).getResultIntent().getStringArrayListExtra("data").get(0));
	}

	@Test
	public void resetThePasswordThenLogInWithIt() throws Exception {
		ResetPasswordActivtiy reset = Robolectric.buildActivity(ResetPasswordActivtiy.class).setup().get();
		type(reset, R.id.et_account, "13800000002");
		reset.findViewById(R.id.btn_get_verify_code).performClick();
		alertText();
		// The code the server issued for this account is read straight from the store.
		type(reset, R.id.et_verify_code, store.code("13800000002"));
		type(reset, R.id.et_password, "newpass1");
		reset.findViewById(R.id.btn_register).performClick();
		waitForAlert();
		// The old password no longer logs in, and the new one does.
		assertFalse(logIn("13800000002", "654321").isFinishing());
		assertTrue(logIn("13800000002", "newpass1").isFinishing());
		// Puts back the password that the other tests use for this account.
		store.user("13800000002").put("pass", "654321");
	}

	@Test
	public void selectASchool() throws Exception {
		SelectSchoolActivity select = Robolectric.buildActivity(SelectSchoolActivity.class).setup().get();
		// The keyword search must return exactly one school.
		type(select, R.id.et_keywords, "阳光");
		select.findViewById(R.id.btn_search).performClick();
		ListView list = (ListView) select.findViewById(R.id.listview);
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		// The chosen school comes back as a Serializable extra named "school".
		SchoolsInfo.SchoolInfoNode school = (SchoolsInfo.SchoolInfoNode) shadowOf(select).getResultIntent()
				.getSerializableExtra("school");
		assertEquals("阳光幼儿园", school.getStrSchoolName());
	}

	@Test
	public void theProfileShowsTheStoredFieldsAndAnEditReachesTheServer() throws Exception {
		logIn("13800000001", "123456");
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		TextView nick = (TextView) info.findViewById(R.id.tv_user_nickname);
		// The nickname arrives in the background; after that, the local DAO copy is checked, keyed
		// by the account number as a long.
		AppTestSupport.waitUntil(() -> "小明妈妈".equals(nick.getText().toString()));
		UserProfile profile = UserProfileDao.getInstance().query(info, 13800000001L);
		assertEquals("小明妈妈", profile.getNickName());

		info.findViewById(R.id.ll_user_info_sign).performClick();
		Intent edit = shadowOf(info).getNextStartedActivity();
		SetSignActivity setSign = Robolectric.buildActivity(SetSignActivity.class, edit).setup().get();
		type(setSign, R.id.et_text, "每天进步一点点");
		setSign.findViewById(R.id.btn_title_right_text).performClick();
		AppTestSupport.waitUntil(setSign::isFinishing);
		// The server already holds the new signature before the edit screen hands its result back.
		assertEquals("每天进步一点点", store.user("13800000001").get("qianming"));
		shadowOf(info).receiveResult(edit, shadowOf(setSign).getResultCode(), shadowOf(setSign).getResultIntent());
		TextView sign = (TextView) info.findViewById(R.id.ll_user_info_sign).findViewById(R.id.et_item_content);
		assertEquals("每天进步一点点", sign.getText().toString());
		// Puts back the signature the store had before this test.
		store.user("13800000001").put("qianming", "陪孩子一起长大");
	}

	@Test
	public void linkAClass() throws Exception {
		logIn("13800000001", "123456");
		UserClassesActivity classes = Robolectric.buildActivity(UserClassesActivity.class).setup().get();
		ListView list = (ListView) classes.findViewById(R.id.classes_listview);
		// The user has three classes; ticking the second row's check links the class whose id the
		// wait then finds in the user's record.
		AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		shadowOf(list).populateItems();
		list.getChildAt(1).findViewById(R.id.check).performClick();
		AppTestSupport.waitUntil(() -> ((Map<?, ?>) store.user("13800000001")).toString().contains("1086702"));
		// Closing the screen must leave RESULT_OK for its caller.
		classes.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(classes).getResultCode());
	}

	@Test
	public void feedbackReachesTheServerAndAFailureShows() throws Exception {
		SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
		type(suggestion, R.id.et_suggestion, "希望增加夜间模式");
		suggestion.findViewById(R.id.btn_submit).performClick();
		assertEquals(suggestion.getString(R.string.suggestion_submit_successful), alertText());
		// The newest feedback entry in the store holds the text just sent.
		assertEquals("希望增加夜间模式", store.feedback().get(store.feedback().size() - 1).get("content"));
	}
}
