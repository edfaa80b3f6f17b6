/*
 * Base activity that loads a shared layout with a title bar above an empty container, lets
 * subclasses place their own content in that container, and shows, hides or labels the bar's left
 * and right controls. leftView and rightView track whichever control on each side was last shown,
 * and setTopViewStatus acts on them. Handler messages and activity results are sent on to
 * overridable hooks. onCreate must run before any other helper here, since it looks up every view
 * these helpers use.
 */
package com.wq.photo;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 项目类，用于定义一些基本的可被复用的东西
 *
 */
public class CommonActivity extends FragmentActivity {

	protected static final int MSG_SUB_ACTIVITY_BASE 	 					= 0x100;
	/**
	 * Works out to 0x100 * 2 = 0x200 (512).
	 */
	public static final int REQUEST_CODE_SUB_ACTIVITY_BASE 	 				= MSG_SUB_ACTIVITY_BASE * 2;
	public static final int REQUEST_CODE_LOGIN						= 0;

	private LinearLayout mMainLayout;
	protected LayoutInflater mLayoutInflater;

	private LinearLayout mTopLayout;

	private Button mLeftButton;
	private Button mRightButton;

	private TextView mTitle;
	/**
	 * Null until a left control is shown, and null again after one is hidden. middleView is always
	 * the title text.
	 */
	private View leftView;
	private View middleView;
	private View rightView;

	private ImageView mRightImageView;
	/**
	 * Found by the same id as mLeftButton, so it is the same Button, and the left button and left
	 * image helpers change one view.
	 */
	private Button mLeftImageView;
	protected View mMainView;

	protected final int MSG_SHOW_TOAST 								 = 0x01;
	protected final int MSG_SHOW_PROGRESS_DIALOG 						 = 0x02;
	protected final int MSG_DISMISS_PROGRESS_DIALOG_DUE_TO_NETWORK_TIME_OUT 	 = 0x03;
	protected final int MSG_DISMISS_PROGRESS_DIALOG 						 = 0x04;
	protected static final int MSG_LOAD_RES_SUCCESS 						 = 0x06;

	/**
	 * Sends every message to processUIHandlerMessage, so subclasses override that method rather
	 * than this handler.
	 */
	protected Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			processUIHandlerMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to come before setContentView, because window features can't be requested once
		// content is set.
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
		
		// Only REQUEST_CODE_LOGIN (0) gets its own handling. dealActivityResult below still runs
		// for every request code, login included.
		switch(requestCode){
		case REQUEST_CODE_LOGIN:
			if (resultCode == RESULT_OK) {
				dealLoginSuccess();
			} else {
				dealLoginCheckCancel();
			}
			break;
		}
		
		dealActivityResult(requestCode, resultCode, data);
	}

	/**
	 *返回后子类需要的进行的处理
	 *
	 */
	protected void dealLoginSuccess() {
		
	};

	/**
	 * 处理 登录返回取消后的操作
	 */
	protected void dealLoginCheckCancel() {
		// By default a cancelled login closes this activity, and subclasses may override that.
		finish();
	}


	/**
	 * 处理返回结果，子类需要处理就在这里处理
	 *
	 */
	protected void dealActivityResult(int requestCode, int resultCode, Intent data){
		return;
	}

	protected void processUIHandlerMessage(Message msg) {
	};

	/**
	 * Adds the view to main_layout so it fills the parent. Each call adds one more child, and
	 * mMainView keeps only the latest view.
	 */
	protected void addContentView (View view) {
		mMainView = view;
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		mMainView.setLayoutParams(lp);
		mMainLayout.addView(mMainView);
	}


	protected void setTopTitle(String title) {
		mTitle.setText(title);
	}

	protected void hideTopBar() {
		mTopLayout.setVisibility(View.GONE);
	}
	
	protected void showTopBar() {
		mTopLayout.setVisibility(View.VISIBLE);
	}

	protected void hideTopLeftBtn() {
		mLeftButton.setVisibility(View.INVISIBLE);
		// Once this clears leftView, calling setTopViewStatus with pos 0 needs a left control
		// shown again first.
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
		showTopLeftBtn();
		mLeftButton.setText(title);
	}
	protected void setTopRightBtnText(String title) {
		showTopRightBtn();
		mRightButton.setText(title);
	}
	protected void setTopLeftImageView( Drawable d) {
		showTopLeftImage();
		mLeftImageView.setBackgroundDrawable(d);
	}
	protected void setTopRightImageView(Drawable d) {
		showTopRightImage();
		// The same drawable is set as the background and also as the image through rightView,
		// which showTopRightImage has just made the right ImageView.
		mRightImageView.setBackgroundDrawable(d);
		((ImageView)rightView).setImageDrawable(d);
	}

	public void onLeftClick(View v) {
		// The tag must be the text "1" for a button or "2" for an image. Any other number does
		// nothing, and text that isn't a number throws NumberFormatException.
		String str_tag = (String)v.getTag();
		if (Integer.valueOf(str_tag) == 1) {
			onLeftBtnClick(v);
		} else if (Integer.valueOf(str_tag) == 2) {
			onLeftImageClick(v);
		}
	}


	public void onRightClick(View v) {
		String str_tag = (String)v.getTag();
		if (Integer.valueOf(str_tag) == 1) {
			onRightBtnClick(v);
		} else if (Integer.valueOf(str_tag) == 2) {
			onRightImageClick(v);
		}
	}
	
	public void onRightBtnClick(View view) {
		
	}
	/**
	 * Gives the listener to whichever right control was shown last. A right button or image has to
	 * be shown first, or rightView is null.
	 */
	public void onRightBtnClick(View.OnClickListener listener) {
		rightView.setOnClickListener(listener);
	}
	
	
	public void onLeftBtnClick(View view) {
		finish();
	}
	public void onRightImageClick(View view) { 
		
	}
	public void onLeftImageClick(View view) {
		finish();
	}
	
	public boolean isInValidate(String str) {
		// True for null or for an empty string, so "" and null are handled alike.
		return str == null||str.length() < 1;
	}

	/**
	 * status of top view
	 * @param pos 0 left, 1 middle, 2 right
	 * @param enable
	 * @param visible
	 * @param pressed
	 * @param selected
	 */
	public void setTopViewStatus(int pos, boolean enable, int visible, boolean pressed, boolean selected) {
		// pos is 0 for left, 1 for the title, and 2 for right; any other value changes nothing.
		// visible takes View.VISIBLE, INVISIBLE or GONE.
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
	protected void onResume() {
		super.onResume();
	}

	protected void showSimpleAlert(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // A null listener means the confirm button only closes the dialog.
        builder.setMessage(msg).setPositiveButton("确认", null);
        builder.create().show();
	}
}
