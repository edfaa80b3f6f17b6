/*
 * Lets the user write a comment or, when commentType is 1, a circle update with an optional photo,
 * then sends it to the server. The photo path runs as a chain of activity results: the choice
 * panel starts the camera or the gallery, either result goes to a 640x640 crop, and doCrop picks a
 * file that uploadGagPic sends. A successful upload stores the returned link in mPicLink, which
 * requestPublish then includes with a type 1 post. mTakePhotoUri is shared state that tells the
 * crop step whether the image came from the camera.
 */
package com.ixtalin.t1ool.extentions.fx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.SingleChoicePanel;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.processor.FindProcessor;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.ixtalin.t1ool.utils.DimenTools;
import com.ixtalin.t1ool.utils.FileUtils;
import com.ixtalin.t1ool.utils.InputTools;
import com.ixtalin.t1ool.utils.UiTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态评论
 * 
 */
public class IgaCommentActivity1 extends Activity implements View.OnClickListener {
	/**
	 * Both default to 0 when the extras or keys are missing; igaId is used only for game and iga
	 * comments, userId for every kind of post.
	 */
	private int igaId = 0;
	private int userId = 0;

	/**
	 * Defaults to 0 without extras, which falls into the iga comment branch of requestPublish.
	 */
	private int commentType; // 1:发表动态 2:游戏评论 其他:动态评论

	private EditText contentEt;

	private ImageView avatar;
	/**
	 * Stays empty until an upload succeeds and is reset to empty when one fails, so a type 1 post
	 * without a picture sends an empty link.
	 */
	private String mPicLink = "";
	/**
	 * Request codes that onActivityResult uses to tell the gallery, crop and camera results apart.
	 */
	public final static int PICK_FROM_FILE = 1002;
	public final static int CROP_IMAGE = 1003;
	public final static int TAKE_PHOTO = 1004;

	/**
	 * Set by takePhoto and cleared when the gallery is chosen; doCrop treats null as a gallery
	 * image.
	 */
	private Uri mTakePhotoUri;
	/**
	 * Sent only after a successful type 1 post.
	 */
	public final static String FRESH_IGA_PAGE_ACTION = "com.ixtalin.t1ool.fresh_iga_page_action";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fx_iga_comment);

		// The field gets focus before the keyboard is shown, so the keyboard opens already
		// attached to the comment text.
		contentEt = (EditText) findViewById(R.id.iga_content_et);
		contentEt.setFocusable(true);
		contentEt.requestFocus();
		InputTools.ShowKeyboard(contentEt);

		avatar = ((ImageView) findViewById(R.id.fx_iga_add_iv));

		// Extras are read before the title is set, because commentType decides both the title text
		// and whether the picture view is shown.
		Bundle mIntentExtras = getIntent().getExtras();
		if (mIntentExtras != null) {
			igaId = mIntentExtras.getInt("igaId", 0);
			userId = mIntentExtras.getInt("userId", 0);
			commentType = mIntentExtras.getInt("commentType", 0);
		}

		TextView titleTv = (TextView) findViewById(R.id.tv_title);

		Button titleBtn = (Button) findViewById(R.id.btn_title_right_text);

		findViewById(R.id.btn_title_left_text).setOnClickListener(this);
		titleBtn.setOnClickListener(this);
		titleBtn.setText("发布");
		titleBtn.setVisibility(View.VISIBLE);
		findViewById(R.id.iga_comment_commit_btn).setOnClickListener(this);
		avatar.setOnClickListener(this);
		// 显示标题栏左侧按钮
		findViewById(R.id.btn_title_left_text).setVisibility(View.VISIBLE);
		if (commentType == 1) {
			titleTv.setText("发表社圈动态");
			avatar.setVisibility(View.VISIBLE);
		} else {
			titleTv.setText("发起评论");
			avatar.setVisibility(View.GONE);
		}
	}

	// 请求发布动态
	private void requestPublish() {

		new LoadableAsyncTask<Void, Void, CommonInfo>(this, R.string.publishing,
				R.string.get_server_fail, false, true, false) {

			@Override
			protected CommonInfo doBackgroudJob() throws Exception {
				// The click handler already rejects blank text, so the empty branch only guards
				// against null from getText.
				String content = "";
				if (TextUtils.isEmpty(contentEt.getText())) {
					content = "";
				} else {
					content = contentEt.getText().toString();
				}

				// Type 1 posts content and mPicLink for userId, type 2 posts a game comment on
				// igaId, and any other value posts an iga comment on igaId.
				return commentType == 1 ? FindProcessor.getInstance()
						.releseIgaComment(userId, content, mPicLink) : commentType == 2 ? FindProcessor.getInstance()
						.releseGameComment(igaId, userId, content)
						: FindProcessor.getInstance().getIgaCommentResult(igaId,
								userId, content);
			}

			@Override
			protected void doPostJob(Exception exception, CommonInfo result)
					throws Exception {
				if (result != null) {
					// Only a ret of exactly "success" counts; any other ret shows the server's
					// info text instead.
					if ("success".equals(result.getRet())) {
						UiTools.showToast(IgaCommentActivity1.this, "发布成功!");
						IgaCommentActivity1.this.setResult(RESULT_OK);
						// Sets RESULT_OK before finishing so the calling activity can refresh,
						// then hides the keyboard.
						finish();
						InputTools.HideKeyboard(contentEt);

						// 广播给主界面刷新页面
						if (commentType == 1) {
							Intent intent = new Intent(FRESH_IGA_PAGE_ACTION);
							IgaCommentActivity1.this.sendBroadcast(intent);
						}
					} else {
						UiTools.showToast(activity.get(),
								result.getInfo());
					}
				} else {
					// Reached only when result is null, so the reason part is always empty here.
					UiTools.showToast(activity.get(), "发布失败!失败原因："
							+ (result == null ? "" : result.getInfo()));
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				// Exceptions from the background call end here with their message shown in
				// brackets.
				UiTools.showToast(activity.get(), "发布失败![" + "信息" + e.getMessage()
						+ "]");
			}

		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_title_left_text: // 返回

			finish();
			InputTools.HideKeyboard(contentEt);
			break;

		// Index 0 of the panel starts the camera and index 1 the gallery; cancelling does nothing.
		case R.id.fx_iga_add_iv: {
			List<String> choices = new ArrayList<String>();
			choices.add("拍照");
			choices.add("从本地相册选择");
			SingleChoicePanel choicesDialog = new SingleChoicePanel(this, "",
					choices);

			choicesDialog.show(new SingleChoicePanel.ChoiceOverListener() {

				@Override
				public void onChoiceOver(int choice) {
					if (choice == 0) {
						takePhoto();
					} else if (choice == 1) {
						pickFromFile();
						// Clearing the camera URI makes doCrop take the gallery branch after
						// cropping.
						mTakePhotoUri = null;
					}
				}
			}, new SingleChoicePanel.ChoiceCancelListener() {

				@Override
				public void onChoiceCancel() {
				}
			});
		}
			break;
		case R.id.btn_title_right_text:
			// Both tests are needed: the second rejects whitespace-only text, so "   " shows the
			// prompt and nothing is sent.
			if (TextUtils.isEmpty(contentEt.getText())
					|| TextUtils.isEmpty(contentEt.getText().toString().trim())) {
				UiTools.showToast(this, "请填写评论内容!");
			} else {
				requestPublish();
			}
			break;

		default:
			break;
		}
	}

	// 拍照
	private void takePhoto() {
		// The camera writes its full-size image to this file through EXTRA_OUTPUT instead of
		// returning it in the result intent.
		String tempPic = FileUtils.getTempFilePath();

		Log.e("devuser", "tempPic=" + tempPic);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(new File(tempPic));

		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		// Kept so the TAKE_PHOTO result, which carries no image, can hand this file to the crop
		// step.
		mTakePhotoUri = imageUri;
		startActivityForResult(intent, TAKE_PHOTO);
	}

	private void pickFromFile() {
		// The gallery is offered only when external storage is present; otherwise a toast says
		// there is no SD card.
		if (FileUtils.hasExternalSdcard(true)) {
			Intent intent = UiTools.getFileIntent();
			startActivityForResult(intent, PICK_FROM_FILE);
		} else {
			UiTools.showToast(this, "没有SD卡，无法选择照片");
		}
	}

	private void sendToCrop(Uri uri) {
		// Asks the crop screen for a 640 by 640 result.
		Intent intent = UiTools.getCropImageIntent(IgaCommentActivity1.this,
				uri, 640, 640, false);
		startActivityForResult(intent, CROP_IMAGE);
	}

	/**
	 * Runs only when the crop result has extras. For a gallery image it decodes the temp file path
	 * with a 640 limit and saves it to the upload directory; for a camera image it uploads the
	 * photo's own path. Any exception is printed and the upload is skipped.
	 */
	private void doCrop(Intent data) {
		Bundle extras = data.getExtras();
		String path;
		Bitmap bitmap;

		try {
			if (extras != null) {

				if (mTakePhotoUri == null) {
					bitmap = BitmapUtil
							.decodeWithMaxSize(IgaCommentActivity1.this,
									Uri.fromFile(new File(FileUtils
											.getTempFilePath())), 640);

					path = FileUtils.getUploadDirPath(IgaCommentActivity1.this);
					BitmapUtil.saveToFile(bitmap, path);
				} else {
					path = mTakePhotoUri.getPath();
				}
				uploadGagPic(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void uploadGagPic(final String path) {
		new PostGetTask<String>(this, R.string.upload, R.string.fail_register,
				false, true, false) {

			@Override
			protected String doBackgroudJob() throws Exception { // 上传需要时间
				// Uploads under the logged-in account and returns the server's link text.
				String result = UserProfileProcessor.getInstance()
						.uploadIgaPic(path, Cookies.getLoginAccount());
				return result;
			}

			@Override
			protected void dealUnhandleException(Exception ex) {
				UiTools.showSimpleAlert("上传失败！", IgaCommentActivity1.this);
			}

			@Override
			protected void doPostJob(Exception ex, String result)
					throws Exception {

				// An upload counts as done only with no exception and a non-blank result; the link
				// is stored and a preview up to 480dp is decoded from the same file into the
				// picture view.
				if (ex == null && result != null
						&& !TextUtils.isEmpty(result.trim())) {
					mPicLink = result;
					UiTools.showSimpleAlert("上传成功！", IgaCommentActivity1.this);
					// 压成480P
					int maxSize = DimenTools.getPxFromDp(
							IgaCommentActivity1.this, 480);
					Bitmap bitmap = BitmapUtil.decodeWithMaxSize(
							IgaCommentActivity1.this, Uri.fromFile(new File(
									path)), maxSize, 0f, true);

					avatar.setImageBitmap(bitmap);
				} else {
					if (ex != null) {
						mPicLink = "";
						// The link is cleared before rethrowing, so a failed upload never leaves
						// an old link in place for the next post.
						throw ex;
					} else {
						UiTools.showSimpleAlert("上传失败！",
								IgaCommentActivity1.this);
						mPicLink = "";
					}
				}
			}

		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PICK_FROM_FILE:
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					sendToCrop(uri);
				}
			}

			break;
		case CROP_IMAGE:
			if (resultCode == RESULT_OK) {
				doCrop(data);
			}
			break;
		case TAKE_PHOTO:
			// The camera result needs mTakePhotoUri because the image is only in the file named
			// when the camera was started.
			if (resultCode == RESULT_OK && mTakePhotoUri != null) {
				sendToCrop(mTakePhotoUri);
			}
			break;
		}
	}
}
