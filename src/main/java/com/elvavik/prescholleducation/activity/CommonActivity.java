/*
 * Base activity that installs a shared layout with a title bar and a content area, and gives
 * subclasses hooks for login results, activity results, handler messages and network responses.
 * onCreate must run first: it binds the title-bar views and the content container and fetches the
 * shared NetworkHolder, after which a subclass inflates its own view and passes it to
 * addContentView. Each show or hide method for a side of the title bar also records the current
 * view for that side in leftView or rightView, and setTopViewStatus and
 * onRightBtnClick(OnClickListener) act on that recorded view. Every message posted to mHandler is
 * passed on to processUIHandlerMessage.
 */
package com.elvavik.prescholleducation.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.prescholleducation.R;
import com.elvavik.prescholleducation.service.NetworkHolder;

public class CommonActivity extends Activity implements NetworkHolder.OnResponseListener {
	/**
	 * 每个Activity 都有一些固有的请求码
	 **/
	public static final int REQUEST_CODE_LOGIN = 0;

	/**
	 * Only REQUEST_CODE_LOGIN is acted on in this class; any other code, this one included,
	 * reaches only dealActivityResult.
	 */
	public static final int REQUEST_CODE_SUB_ACTIVITY_BASE = 512;
	private LinearLayout mMainLayout;
	private Button mLeftButton;
	private Button mRightButton;
	/**
	 * Bound to the same view id as mLeftButton, so the left image and the left button are one
	 * view, and showing or hiding either one changes both.
	 */
	private Button mLeftImageView;
	private ImageView mRightImageView;
	private TextView mTitle;
	private LinearLayout mTopLayout;
	protected LayoutInflater mLayoutInflater;
	protected View mMainView;

	/**
	 * The view currently shown on each side, or null after the matching hide call; middleView is
	 * only ever the title.
	 */
	private View leftView;
	private View middleView;
	private View rightView;

	protected NetworkHolder mNetworkHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because the window rejects feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		mLayoutInflater = LayoutInflater.from(getBaseContext());
		mMainLayout = (LinearLayout) findViewById(R.id.main_layout);
		mLeftButton = (Button) findViewById(R.id.top_btn_left);
		mRightButton = (Button) findViewById(R.id.top_btn_right);
		mTitle = (TextView) findViewById(R.id.top_tv);
		middleView = mTitle;
		mLeftImageView = (Button) findViewById(R.id.top_btn_left);
		mRightImageView = (ImageView) findViewById(R.id.image_right);
		mTopLayout = (LinearLayout) findViewById(R.id.title_bar);
		// Shared instance; this class does not register itself as a listener, which is left to
		// subclasses, as ElectronicFenceActivity does in onStart.
		mNetworkHolder = NetworkHolder.getSingleNetworkHolder();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A login result runs dealLoginSuccess for RESULT_OK and dealLoginCheckCancel for any
		// other result code, which finishes the activity by default; dealActivityResult still runs
		// afterwards for every request code, login included.
		switch (requestCode) {
		case REQUEST_CODE_LOGIN: {
			if (resultCode == RESULT_OK) {
				dealLoginSuccess();
			} else {
				dealLoginCheckCancel();
			}
		}
			break;
		}
		dealActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 处理基类登录成功的消息处理
	 */
	protected void dealLoginSuccess() {

	}

	/**
	 * 登录认证取消时的处理, 子类可继承该方法进行个性化的处理.
	 */
	protected void dealLoginCheckCancel() {
		finish();
	}

	protected void dealActivityResult(int requestCode, int resultCode,
                                      Intent data) {

	}

	/**
	 * 统一消息处理
	 *
	 * @param msg
	 */
	protected void processUIHandlerMessage(Message msg) {
	}

	/**
	 * Keeps the view as mMainView and appends it to main_layout, filling width and height; calling
	 * it again adds a second child, and mMainView then points only to the newest one.
	 */
	protected void addContentView(View view) {
		mMainView = view;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mMainView.setLayoutParams(lp);
		mMainLayout.addView(mMainView);
	}

	protected void setTopTitle(String _str) {
		mTitle.setText(_str);
	}

	protected void hideTopBar() {
		mTopLayout.setVisibility(View.GONE);
	}

	protected void showTopBar() {
		mTopLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE keeps the button's space in the bar, and clearing leftView means
	 * setTopViewStatus(0, ...) needs a show method to run again first.
	 */
	protected void hideTopLeftBtn() {
		mLeftButton.setVisibility(View.INVISIBLE);
		leftView = null;
	}

	protected void hideTopRightBtn() {
		mRightButton.setVisibility(View.INVISIBLE);
		rightView = null;
	}

	protected void showTopLeftBtn() {
		mLeftButton.setVisibility(View.VISIBLE);
		leftView = mLeftButton;
	}

	protected void showTopRightBtn() {
		mRightButton.setVisibility(View.VISIBLE);
		rightView = mRightButton;
	}

	protected void showTopRightImage() {
		mRightImageView.setVisibility(View.VISIBLE);
		rightView = mRightImageView;
	}

	protected void showTopLeftImage() {
		mLeftImageView.setVisibility(View.VISIBLE);
		leftView = mLeftImageView;
	}

	protected void hideTopRightImage() {
		mRightImageView.setVisibility(View.INVISIBLE);
		rightView = null;
	}

	protected void hideTopLeftImage() {
		mLeftImageView.setVisibility(View.INVISIBLE);
		leftView = null;
	}

	/**
	 * Shows the button first, so setting its text also makes it the current left view.
	 */
	protected void setTopLeftBtnText(String _str) {
		showTopLeftBtn();
		mLeftButton.setText(_str);
	}

	protected void setTopRightBtnText(String _str) {
		showTopRightBtn();
		mRightButton.setText(_str);
	}

	protected void setTopLeftImageView(android.graphics.drawable.Drawable d) {
		showTopLeftImage();
		mLeftImageView.setBackgroundDrawable(d);
	}

	/**
	 * After showTopRightImage, rightView is mRightImageView, so the cast holds; the same drawable
	 * is set both as background and as image.
	 */
	protected void setTopRightImageView(android.graphics.drawable.Drawable d) {
		showTopRightImage();
		mRightImageView.setBackgroundDrawable(d);
		((ImageView) rightView).setImageDrawable(d);
	}

	/**
	 * The view's tag must be a numeric string: "1" goes to the button handler and "2" to the image
	 * handler, any other number is ignored, and a missing or non-numeric tag makes Integer.valueOf
	 * throw NumberFormatException.
	 */
	public void onLeftClick(View v) {
		String str_tag = (String) v.getTag();
		if (Integer.valueOf(str_tag) == 1)
			onLeftBtnClick(v);
		else if (Integer.valueOf(str_tag) == 2)
			onLeftImageClick(v);
	}

	public void onRightClick(View v) {
		String str_tag = (String) v.getTag();
		if (Integer.valueOf(str_tag) == 1)
			onRightBtnClick(v);
		else if (Integer.valueOf(str_tag) == 2)
			onRightImageClick(v);
	}

	public void onRightBtnClick(View view) {

	}

	/**
	 * Sets the listener on whichever right view was last shown, so a show call must come first,
	 * since rightView is null after a hide.
	 */
	public void onRightBtnClick(android.view.View.OnClickListener _listerner) {

		rightView.setOnClickListener(_listerner);
	}

	/**
	 * By default the left button closes the activity; subclasses override this for other
	 * behaviour.
	 */
	public void onLeftBtnClick(View view) {
		finish();
	}

	public void onRightImageClick(View view) {

	}

	public void onLeftImageClick(View view) {
		finish();
	}

	/**
	 * True for null or empty; a string of only spaces counts as valid, so " " returns false.
	 */
	public boolean isInValidate(String str) {
		if (str == null || str.length() < 1) {
			return true;
		}
		return false;
	}

	/**
	 * 通过位置来设置 当前 TopView 的状态.
	 *
	 * @param pos
	 *            0 表示左边的 ,1表示是中间的 2 表示右边的
	 * @param bEnabled
	 *            btn 是否可操作
	 * @param bVisible
	 *            是否可见
	 * @param bPressed
	 *            是否被按下
	 * @param bSelected
	 *            是否被选中
	 */
	public void setTopViewStatus(int pos, boolean bEnabled, int bVisible,
			boolean bPressed, boolean bSelected) {

		// middleView is the title view set in onCreate.
		// bVisible takes View.VISIBLE, INVISIBLE or GONE, not a boolean.
		switch (pos) {
		// The chosen side must be shown first, because leftView and rightView are null after a
		// hide call; a position outside 0 to 2 falls to default and changes nothing.
		case 0:
			leftView.setSelected(bSelected);
			leftView.setPressed(bPressed);
			leftView.setEnabled(bEnabled);
			leftView.setVisibility(bVisible);
			break;
		case 1:
			middleView.setSelected(bSelected);
			middleView.setPressed(bPressed);
			middleView.setEnabled(bEnabled);
			middleView.setVisibility(bVisible);
			break;
		case 2:
			rightView.setSelected(bSelected);
			rightView.setPressed(bPressed);
			rightView.setEnabled(bEnabled);
			rightView.setVisibility(bVisible);
			break;
		default:
			break;
		}
	}

	/**
	 * Codes for messages sent to mHandler; nothing in this class handles them, and
	 * processUIHandlerMessage decides what each one does.
	 */
	protected final int MSG_SHOW_TOAST = 0x001;
	protected final int MSG_SHOW_PROGRESS_DIALOG = 0x002;
	protected final int MSG_DISMISS_PROGRESS_DIALOG_DUE_TO_NETWORK_TIME_OUT = 0x003;
	protected final int MSG_DISMISS_PROGRESS_DIALOG = 0x004;
	protected static final int MSG_SUB_ACTIVITY_BASE = 0x100;
	protected static final int MSG_LOAD_RES_SUCCESS = 0x06;
	/**
	 * Created when the activity object is constructed, so it is bound to that thread's looper.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			processUIHandlerMessage(msg);
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * Empty callbacks for NetworkHolder responses; subclasses override them to act on a command's
	 * JSON or error text.
	 */
	@Override
	public void onSuccess(String cmd, String json) {

	}

	/**
	 * 请求失败的处理
	 * 
	 */
	@Override
	public void onError(String cmd, String error) {
	}

	/**
	 * Shows a dialog with the given text and one OK button with no listener, so pressing it only
	 * dismisses the dialog.
	 */
	protected void showSimpleAlert(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
				.setPositiveButton(getString(R.string.ok), null);
		builder.create().show();
	}

}
