/*
 * Builds a shared screen shell for subclasses: a title bar with left, middle and right slots above
 * a content area into which a subclass places its own view. onCreateView inflates the shell and
 * caches its views, so every title-bar and content method must run after it. The show and hide
 * methods change visibility and also record which view fills the left or right slot, and
 * setTopViewStatus acts on that record. Clicks, activity results, handler messages and network
 * responses are passed on to overridable hooks, most of which do nothing here.
 */
package com.elvavik.prescholleducation.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.service.NetworkHolder;

public class CommonFragment extends Fragment implements NetworkHolder.OnResponseListener {
	public static final int REQUEST_CODE_LOGIN = 0;
	public static final int REQUEST_CODE_SUB_ACTIVITY_BASE = 0x200;
	protected LayoutInflater mLayoutInflater;
	protected View mMainView;// addContentView的容量容器
	private LinearLayout mMainLayout;
	private LinearLayout mTopLayout;
	private Button mLeftButton;
	private Button mRightButton;
	private TextView mTitle;
	private Button mLeftImageView;
	private ImageView mRightImageView;
	protected NetworkHolder mNetworkHolder;
	protected static final int MSG_SUB_ACTIVITY_BASE = 0x100;
	private View mRootView;
	private View mTitleBarLayout;
	/**
	 * The views now filling each slot: left and right are null until a show method runs and again
	 * after a hide method, while middle is the title once onCreateView has run.
	 */
	private View leftView,middleView,rightView;
	
	
	public CommonFragment() {
		super();

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_common, null);
		mLayoutInflater = LayoutInflater.from(getActivity());
		// 得到那个viewlayout
		mMainLayout = (LinearLayout) mRootView.findViewById(R.id.main_layout);
		mLeftButton = (Button) mRootView.findViewById(R.id.top_btn_left);
		mRightButton = (Button) mRootView.findViewById(R.id.top_btn_right);
		mTitle = (TextView) mRootView.findViewById(R.id.top_tv);
		middleView = mTitle;
		// This looks up the same id as mLeftButton, so the left button methods and the left image
		// methods show, hide and style one Button.
		mLeftImageView = (Button) mRootView.findViewById(R.id.top_btn_left);
		mRightImageView = (ImageView) mRootView.findViewById(R.id.image_right);
		mTopLayout = (LinearLayout) mRootView.findViewById(R.id.title_bar);

		mNetworkHolder = NetworkHolder.getSingleNetworkHolder();
		mTitleBarLayout = mRootView.findViewById(R.id.layout_title);
		return mRootView;
	}
	/**
	 * This uses the view with id layout_title, a different id from title_bar, which hideTopBar and
	 * showTopBar use.
	 */
	public void showTitle(){
		mTitleBarLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The framework handles the result first, then subclasses react to it in
		// dealActivityResult.
		dealActivityResult(requestCode, resultCode, data);
	}

	protected void dealActivityResult(int requestCode, int resultCode,
			Intent data) {

	}

	final protected int MSG_SHOW_TOAST = 1;
	final protected int MSG_SHOW_PROGRESS_DIALOG = 2;
	final protected int MSG_DISMISS_PROGRESS_DIALOG_DUE_TO_NETWORK_TIME_OUT = 3;
	final protected int MSG_DISMISS_PROGRESS_DIALOG = 4;
	protected static final int MSG_LOAD_RES_SUCCESS = 6;

	/**
	 * The Handler is created when the fragment is constructed and binds to that thread's Looper.
	 * It hands each message to processUIHandlerMessage, which is empty here, so messages have no
	 * effect unless a subclass overrides it.
	 */
	protected Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			processUIHandlerMessage(msg);
		}

	};

	protected void processUIHandlerMessage(Message msg) {
	}

	/**
	 * 添加内容的布局
	 * 
	 * @param view
	 */
	protected void addContentView(View view) {
		// This needs mMainLayout from onCreateView; a second call adds another child instead of
		// replacing the first, and mMainView keeps only the latest.
		mMainView = view;
		LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		mMainView.setLayoutParams(lp);
		mMainLayout.addView(mMainView);
	}

	protected void setTopTitle(String title) {
		mTitle.setText(title);
	}

	protected void setTopTextColor(int color) {
		mTitle.setTextColor(color);
	}

	protected void hideTopBar() {
		mTopLayout.setVisibility(View.GONE);
	}

	protected void showTopBar() {
		mTopLayout.setVisibility(View.VISIBLE);
	}

	protected void hideTopLeftBtn() {
		// INVISIBLE keeps the button's space in the bar; clearing leftView makes
		// setTopViewStatus(0, ...) throw until a left show method runs.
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

	protected void setTopLeftBtnText(String title) {
		// Showing first also stores the button in leftView, so setTopViewStatus can reach it
		// afterwards.
		showTopLeftBtn();
		mLeftButton.setText(title);
	}

	protected void setTopRightBtnText(String title) {
		showTopRightBtn();
		mRightButton.setText(title);
	}

	/**
	 * The left "image" is a Button, so the drawable is set as its background.
	 */
	protected void setTopLeftImageView(Drawable d) {
		showTopLeftImage();
		leftView.setBackgroundDrawable(d);
	}

	protected void setTopRightImageView(Drawable d) {
		showTopRightImage();
		// The drawable becomes both background and image; the cast below holds because
		// showTopRightImage has just stored mRightImageView in rightView.
		mRightImageView.setBackgroundDrawable(d);
		((ImageView) rightView).setImageDrawable(d);
	}

	public void onLeftClick(View v) {

		String str_tag = (String) v.getTag();
		// The tag is parsed as a number: "1" calls the button handler, "2" the image handler, and
		// other numbers are ignored. A null or non-numeric tag throws NumberFormatException.
		if (Integer.valueOf(str_tag) == 1) {
			onLeftBtnClick(v);
		} else if (Integer.valueOf(str_tag) == 2) {
			onLeftImageClick(v);
		}

	}

	public void onRightClick(View v) {

		String str_tag = (String) v.getTag();
		if (Integer.valueOf(str_tag) == 1) {
			onRightBtnClick(v);
		} else if (Integer.valueOf(str_tag) == 2) {
			onRightImageClick(v);
		}

	}

	public void onRightBtnClick(View view) {
	}

	/**
	 * By default both left handlers close the host activity, while the right handlers do nothing.
	 */
	public void onLeftBtnClick(View view) {
		getActivity().finish();
	}

	public void onRightImageClick(View view) {
	}

	public void onLeftImageClick(View view) {
		getActivity().finish();
	}

	public boolean isInValidate(String str) {
		// Only null and "" count as invalid; "  " has length 2 and returns false.
		if (str == null || str.length() < 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置顶部view的属性，有三个位置，左、中、右三个位置
	 * @param pos 左、中、右
	 * @param enable 是否可用
	 * @param visible 可见性
	 * @param pressed 是否按下
	 * @param selected   是否选中
	 */
	public void setTopViewStatus(int pos, boolean enable,int visible,boolean pressed,boolean selected) {
		// pos selects the slot: 0 is left, 1 is middle, 2 is right; any other value does nothing.
		// The slot must hold a view first, or this throws: left and right are set only by the show
		// methods, and middleView is the title view set in onCreateView.
		switch (pos) {
			case 0:
				leftView.setSelected(selected);
				leftView.setPressed(pressed);
				leftView.setEnabled(enable);
				leftView.setVisibility(visible);
				
				break;
			case 1:
				middleView.setSelected(selected);
				middleView.setPressed(pressed);
				middleView.setEnabled(enable);
				middleView.setVisibility(visible);
				break;
			case 2:
				rightView.setSelected(selected);
				rightView.setPressed(pressed);
				rightView.setEnabled(enable);
				rightView.setVisibility(visible);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	
	@Override
	public void onSuccess(String cmd, String json) {

	}

	@Override
	public void onError(String cmd, String msg) {

	}
	
	
	protected void showSimpleAlert(String msg) {
		// This needs an attached activity; the OK button has a null listener, so pressing it only
		// dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(msg).setPositiveButton(getString(R.string.ok), null);
		builder.create().show();
	}
	

	
}
