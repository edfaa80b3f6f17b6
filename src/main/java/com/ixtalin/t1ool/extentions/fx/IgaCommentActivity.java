/*
 * Builds a screen where the user writes a post or a comment, optionally with pictures, and sends
 * it to the server. The layout and title depend on the "commentType" extra. Picked or photographed
 * images go into the static mDataList. That list is saved to shared preferences on pause and
 * reloaded when a new intent arrives. When the user commits a type-1 post, every image is resized,
 * saved as a JPEG, uploaded in its own task, and the returned URLs are joined into mPicLink. Once
 * every task finishes, requestPublish sends the text and links through FindProcessor, broadcasts a
 * refresh, clears the list and finishes.
 */
package com.ixtalin.t1ool.extentions.fx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvavik.prescholleducation.adapter.ImagePublishAdapter;
import com.elvavik.prescholleducation.model.ImageItem;
import com.elvavik.prescholleducation.network.ServerUrlConstants;
import com.ixtalin.t1ool.http.HttpMgr;
import com.elvavik.prescholleducation.utils.CustomConstants;
import com.wq.photo.widget.PickConfig;
import com.ixtalin.t1ool.R;
import com.elvavik.prescholleducation.activity.ImageBucketChooseActivity;
import com.elvavik.prescholleducation.activity.ImageZoomActivity;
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
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Registered as the click listener for the two title buttons, the commit button and the add-image
 * view, all handled in onClick.
 */
public class IgaCommentActivity extends Activity implements View.OnClickListener {

	private Uri mTakePhotoUri;
	private EditText contentEt;
	private GridView picsGv;
	/**
	 * Request code for startActivityForResult; TAKE_PICTURE is the one takePhoto uses and
	 * onActivityResult matches.
	 */
	private static final int FILE_SELECT_CODE = 0;
	private static final int TAKE_PICTURE = 1;
	public static final int PICK_FROM_FILE = 1002;
	public static final int CROP_IMAGE = 1003;
	public static final int TAKE_PHOTO = 1004;
	private ImagePublishAdapter mAdapter;
	/**
	 * Static, so the selected images outlive this instance. It is the same list the adapter,
	 * ImageZoomActivity and the upload tasks see, which is why it is cleared after a successful
	 * publish and on back.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Taken from the launching intent's extras; stays 0 when the extra is absent.
	 */
	private int igaId = 0;
	private int userId  = 0;
	/**
	 * Chooses the request in requestPublish: 1 posts text plus picture links, 2 sends a game
	 * comment, any other value sends an iga comment.
	 */
	private int commentType;
	protected ProgressDialog uploadDialog;
	/**
	 * Semicolon-terminated list of uploaded image URLs built by uploadPics and sent only for
	 * commentType 1.
	 */
	private String mPicLink = "";
	private Gson gson = new Gson();
	/**
	 * Camera output file set by takePhoto and read back in onActivityResult, because the capture
	 * result is written to this file rather than returned.
	 */
	private String path = "";
	public static final String FRESH_IGA_PAGE_ACTION = "com.ixtalin.t1ool.fresh_iga_page_action";

	/**
	 * Number of upload tasks that have finished without aborting; compared with the list size to
	 * decide when to publish.
	 */
	int count = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fx_iga_comment1);
		contentEt = (EditText) findViewById(R.id.iga_content_et);
		contentEt.setFocusable(true);
		contentEt.requestFocus();
		InputTools.ShowKeyboard(contentEt);
		picsGv = (GridView)findViewById(R.id.class_photos_publish_pics_gv);
		picsGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new ImagePublishAdapter(IgaCommentActivity.this, mDataList);
		picsGv.setAdapter(mAdapter);
		
		picsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
		  		long id) {
			// Hides the keyboard before leaving for the picker or the zoom screen.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// A position equal to the image count is the cell after the last image, treated as the
			// add slot; any smaller position is an existing image.
			if (position == getDataSize()) {
				int maxsize = CustomConstants.getSize();
				// Remaining slots as a string, parsed back below; with the limit of 4 and 1 image
				// already chosen this is "3", so at most 3 more can be picked.
				String size = "" + (maxsize - mDataList.size());
				int chose_mode = 2;

				UCrop.Options options = new UCrop.Options();

				options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
				options.setCompressionQuality(50);

				// Picked paths come back through onActivityResult under
				// PickConfig.PICK_REQUEST_CODE as the "data" string list.
				new PickConfig.Builder(IgaCommentActivity.this)
						.isneedcrop(false)//是否裁剪
						.actionBarcolor(Color.parseColor("#E91E63"))
						.statusBarcolor(Color.parseColor("#D81B60"))
						.isneedcamera(true)//是否需要自带相机
						.isSqureCrop(false)//裁剪尺寸 是否正方形
						.setUropOptions(options)//UCrop配置
						.maxPickSize(Integer.parseInt(size))//最大选择图片数量
						.spanCount(Integer.parseInt("3"))//每行显示个数
						.pickMode(chose_mode)//设置选取模式
						.build();
			} else {
				// Passes the whole list and the tapped index so the zoom screen opens on that
				// image.
				Intent intent = new Intent(IgaCommentActivity.this,
						ImageZoomActivity.class);
				intent.putExtra("image_list", (Serializable) mDataList);
				intent.putExtra("current_img_position", position);
				startActivity(intent);
			}
		  }
		});
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			igaId = bundle.getInt("igaId", 0);
			userId = bundle.getInt("userId", 0);
			commentType = bundle.getInt("commentType", 0);
		}
		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		Button topBarRightBtn = (Button) findViewById(R.id.btn_title_right_text);
		findViewById(R.id.btn_title_left_text).setOnClickListener(this);
		topBarRightBtn.setOnClickListener(this);
		topBarRightBtn.setText("发布");
		topBarRightBtn.setVisibility(View.VISIBLE);
		findViewById(R.id.iga_comment_commit_btn).setOnClickListener(this);
		findViewById(R.id.btn_title_left_text).setVisibility(View.VISIBLE);
		
		// Only type 1 shows the picture grid; other types keep its space but hide it.
		if (commentType == 1) {
			titleTv.setText("发表社圈动态");
			picsGv.setVisibility(View.VISIBLE);
		} else {
			titleTv.setText("发起评论");
			picsGv.setVisibility(View.INVISIBLE);
		}
		// Sets the shared image limit to 4, which getAvailableSize, the picker and the camera
		// result all read later.
		CustomConstants.setSize(4);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads the saved list and appends incoming images. The adapter must then be given the
		// list again because getTempFromPref may replace the mDataList reference.
		initData(intent);
		mAdapter.refreshList(mDataList);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Results from the picker or camera are added in onActivityResult, which runs before
		// onResume, so refreshing here makes them appear.
		notifyDataChanged();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Persists the current selection so onNewIntent can restore it.
		saveTempToPref();
	}
	
	private void notifyDataChanged() {
		mAdapter.notifyDataSetChanged();
	}


	private void saveTempToPref() {
		new Thread() {
			public void run() {
				SharedPreferences sp = getSharedPreferences("myApp", Context.MODE_PRIVATE);
				// Runs on a background thread so the blocking commit does not stall the UI; the
				// list is stored as JSON under "pref_temp_images".
				String prefStr = gson.toJson(mDataList);
				sp.edit().putString("pref_temp_images", prefStr).commit();
			}
		}.start();
	}
	
	private void initData(Intent intent) {
		getTempFromPref();
		// Order matters: the saved list is restored first, then the intent's "image_list" items
		// are appended to it.
		List<ImageItem> incomingDataList = (List<ImageItem>) intent.getSerializableExtra("image_list");
		if (incomingDataList != null) {
			mDataList.addAll(incomingDataList);
		}
	}
	
	private void getTempFromPref() {
		SharedPreferences sp = getSharedPreferences("myApp", Context.MODE_PRIVATE);
		String prefStr = sp.getString("pref_temp_images", null);
		if (!TextUtils.isEmpty(prefStr)) {
			List<ImageItem> tempImages = gson.fromJson(prefStr, new TypeToken<List<ImageItem>>(){}.getType());
			// Replaces the static list with a new object when saved data exists; an empty or
			// missing preference leaves the current list untouched.
			mDataList = tempImages;
		}
	}

	private int getDataSize() {
		// Guards against a null list, which a stored JSON "null" would produce.
		return mDataList == null ? 0 : mDataList.size();
	}

	/**
	 * 得了可以添加多少图片
	 */
	private int getAvailableSize() {
		// Clamped at zero; for example a limit of 4 with 5 images gives 0 rather than -1.
		int availSize = CustomConstants.getSize() - mDataList.size();
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}

	/**
	 * Shows a full-width bottom dialog with album, camera and cancel buttons; each button
	 * dismisses the dialog after acting.
	 */
	public void showMenuWindow() {
        View v1 = LayoutInflater.from(this).inflate(
                R.layout.item_complaint_popup, null);
        Button photoBtn = (Button) v1.findViewById(R.id.item_popupwindows_Photo);
        Button cancleBtn = (Button) v1.findViewById(R.id.item_popupwindows_cancel);
        Button cameraBtn = (Button) v1.findViewById(R.id.item_popupwindows_camera);
        final Dialog dialog =  new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        
        photoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
      			Intent intent = new Intent(IgaCommentActivity.this, ImageBucketChooseActivity.class);
				// Tells the album screen how many more images fit and which screen asked.
				intent.putExtra("can_add_image_size", getAvailableSize());
				intent.putExtra("TAG", IgaCommentActivity.class.getSimpleName());
	        	startActivity(intent);
				dialog.dismiss();
			}
		});
        
        cameraBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
				dialog.dismiss();
			}
		});
        
        cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
        
        dialog.show();
        // Cleared after show so the dialog window can take focus and interact with the input
        // method.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    	final Window win = dialog.getWindow();                
        win.setGravity(Gravity.BOTTOM);
        // The custom view replaces the dialog's content, then the window is stretched to the
        // display width with wrapped height.
        win.setContentView(v1);
  	  WindowManager m = win.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高      
        int width = d.getWidth();
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        win.setWindowAnimations(R.style.personal_info_bottom_dialog);
    }

	public void takePhoto() {
		// 首先构造一个拍照intent
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// 指定照片路径
		File vFile = new File(Environment.getExternalStorageDirectory()
				+ "/myimage/", String.valueOf(System.currentTimeMillis())
				+ ".jpg");

		// Creates the directory when the file is new, otherwise deletes the old file so the camera
		// writes a fresh one.
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}

		this.path = vFile.getPath();
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each returned path becomes a new ImageItem; no size check is made here because the
		// picker was already limited to the free slots.
		if (resultCode == RESULT_OK && requestCode == PickConfig.PICK_REQUEST_CODE ) {
			ArrayList<String> paths = data.getStringArrayListExtra("data");
			for (int i = 0; i < paths.size(); i++) {
				ImageItem item = new ImageItem();;
				item.sourcePath = paths.get(i);
				mDataList.add(item);
			}
		}

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case FILE_SELECT_CODE:{
					if (data != null) {
						Uri fileImagePath = data.getData();
					}

					break;
				}
				case TAKE_PICTURE:
					if (TAKE_PICTURE == requestCode) {
						// Adds the photo only if the limit is not reached and takePhoto recorded a
						// path.
						if (mDataList.size() < CustomConstants.getSize() && resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
							ImageItem item = new ImageItem();;
							item.sourcePath = path;
							mDataList.add(item);
						}
					}
					break;
				default:
					break;
			}
		}
	}
	
	private void requestPublish() {
		// Sends the text, and for type 1 the collected picture links, with a progress indicator;
		// the result arrives in doPostJob on the UI thread.
		new LoadableAsyncTask<Void, Void, CommonInfo>(this, R.string.publishing, R.string.get_server_fail, false, true, false) {
			@Override
			protected CommonInfo doBackgroudJob() throws Exception {
				String content;
				// An empty field is sent as an empty string; only types other than 1 are blocked
				// from publishing empty text in onClick.
				if (TextUtils.isEmpty(contentEt.getText())) {
					content = "";
				} else {
					content = contentEt.getText().toString();
				}
				final CommonInfo info  =  commentType == 1 ? 
						FindProcessor.getInstance().releseIgaComment(userId, content, mPicLink)
						   : commentType == 2 ? FindProcessor.getInstance().releseGameComment(
						   igaId, userId, content) : FindProcessor.getInstance().getIgaCommentResult(igaId, userId, content);
				return info;
			}

			@Override
			protected void doPostJob(Exception exception, CommonInfo result) throws Exception {
				if (result != null) {
					// On "success" the screen returns RESULT_OK, and type-1 posts broadcast
					// FRESH_IGA_PAGE_ACTION so listeners can reload.
					if ("success".equals(result.getRet())) {
						UiTools.showToast(IgaCommentActivity.this, "发布成功!");
						IgaCommentActivity.this.setResult(RESULT_OK);
						IgaCommentActivity.this.finish();
						InputTools.HideKeyboard(contentEt);
						
						if (commentType == 1) {
							Intent intent = new Intent(FRESH_IGA_PAGE_ACTION);
							IgaCommentActivity.this.sendBroadcast(intent);
						}
						// Cleared after finish so the next opening starts with no images.
						mDataList.clear();
					} else {
						UiTools.showToast(activity.get(), result.getInfo());
					}
				} else {
					// Reached only when result is null, so the reason part is always empty.
					UiTools.showToast(activity.get(), "发布失败!失败原因："+ ((result == null) ? "" : result.getInfo()));
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(activity.get(), "发布失败![信息" + e.getMessage() +"]");
			}
		}.execute(new Void[0]);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fx_iga_add_iv:

			// Index 0 of this list maps to the camera and index 1 to the device file picker in
			// onChoiceOver.
			final List<String> list = new ArrayList<String>();
			String Mode1 = "拍照";
			String Mode2 = "从本地相册选择";
			list.add(Mode1);
			list.add(Mode2);

			SingleChoicePanel panel = new SingleChoicePanel(this, "", list);
			panel.show(new SingleChoicePanel.ChoiceOverListener() {
				@Override
				public void onChoiceOver(int id) {
					if (0 == id) {
						takePhoto();
					} else if (1 == id) {
						pickFromFile();
						mTakePhotoUri = null;
					}
				}
			}, new SingleChoicePanel.ChoiceCancelListener() {

				@Override
				public void onChoiceCancel() {
				}
			});
			break;

		case R.id.btn_title_right_text:
		case R.id.iga_comment_commit_btn:
			// Type 1 uploads pictures first, and the last finishing upload calls requestPublish;
			// without images it publishes immediately, even with empty text. Other types need
			// non-blank text.
			if (commentType == 1) {
				if (mDataList != null && !mDataList.isEmpty()) {
					uploadPics(mDataList);
				} else {
					requestPublish();
				}
			} else if (TextUtils.isEmpty(contentEt.getText()) || TextUtils.isEmpty(contentEt.getText().toString().trim())) {
				UiTools.showToast(this, "请填写评论内容!");
				return;
			} else {
				requestPublish();
			}
			break;

		case R.id.btn_title_left_text:
			// Discards the shared selection so it does not reappear next time.
			mDataList.clear();
			finish();
			InputTools.HideKeyboard(contentEt);
			break;
		default:
			break;
		}
	}
	
	private void pickFromFile() {
		// Without external storage the picker is not started and a toast explains why.
		if (!FileUtils.hasExternalSdcard(true)) {
			UiTools.showToast(this, "没有SD卡，无法选择照片");
			return;
		}

		startActivityForResult(UiTools.getFileIntent(), PICK_FROM_FILE);
	}


	/**
	 * Uploads one file and, on a non-blank reply, stores it as the only link in mPicLink; an
	 * exception clears mPicLink and is rethrown to dealUnhandleException, which shows the failure
	 * alert.
	 */
	private void uploadGagPic(final String path) {
		new PostGetTask<String>(this, R.string.upload, R.string.fail_register, false, true, false) {
			@Override
			protected String doBackgroudJob() throws Exception {
				return UserProfileProcessor.getInstance().uploadIgaPic(path, Cookies.getLoginAccount());
			}

			@Override
			protected void doPostJob(Exception e, String result) throws Exception {
				if (e == null && result != null && !TextUtils.isEmpty(result.trim())) {
					mPicLink = result;
					UiTools.showSimpleAlert("上传成功！", IgaCommentActivity.this);
					int maxSize = DimenTools.getPxFromDp(IgaCommentActivity.this, 480);
					BitmapUtil.decodeWithMaxSize(IgaCommentActivity.this, Uri.fromFile(new File(path)), maxSize, 0.0f, true);
				} else {
					if (e != null) {
						mPicLink = "";
						throw e;
					} else {

						UiTools.showSimpleAlert("上传失败！", IgaCommentActivity.this);
						mPicLink = "";
					}
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showSimpleAlert("上传失败！", IgaCommentActivity.this);
			}

		}.execute(new Void[0]);
	}
	
	private void uploadPics(final List<ImageItem> mDataList) {
		// All tasks are created before any runs, so a failing task's cancel loop reaches every
		// task in the batch.
		final List<PostGetTask<String>> tasks = new ArrayList<PostGetTask<String>>();
		count = 0;
		mPicLink = "";
		for (int i = 0; i < mDataList.size(); i ++) {
			final int j = i;
			final ImageItem imageItem = mDataList.get(i);
			PostGetTask<String> getTask = new PostGetTask<String>(this, R.string.parents_publishing, -1, false, true, false) { 
				@Override
				protected String doBackgroudJob() throws Exception {
					String q = "";
					String s1;
					try {
						// Scales the image to at most 800 and saves it; any failure here returns
						// "", which counts as done but adds no link.
						Bitmap bitmap = BitmapUtil.decodeWithMaxSize(IgaCommentActivity.this, Uri.fromFile(new File(imageItem.sourcePath)), 800);
						s1 = saveMyBitmap(bitmap, "" + j);
					} catch (Exception exception) {
						return q;
					}
					final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
					// Delays task j by j*10 ms, for example 30 ms for the fourth image.
					Thread.sleep(j * 10);
					Date curDate = new Date(System.currentTimeMillis());
					String s0 = formatter.format(curDate);
					// Upload name is the account, the 14-digit yyyyMMddHHmmss time, the index and
					// "gag.jpeg"; the index keeps names in one batch distinct.
					String s2 = Cookies.getLoginAccount() + s0 + j + "gag.jpeg";
					
					JSONObject jsonObject = uploadAvatar(s1, s2);
					String s3 = jsonObject.optString("ret");
					// A non-success reply yields null, which makes doPostJob cancel the whole
					// batch; success yields the "fileurl" value.
					if (s3 != null && s3.equals("success")) {
						q = jsonObject.optString("fileurl");
					} else {
						q = null;
					}
					return q;
				}

				@Override
				protected void doPostJob(Exception exception, String result) throws Exception {
					if (!TextUtils.isEmpty(result)) {
						// Links are appended in completion order, so two uploads give "u1;u2;" or
						// "u2;u1;"; the task that brings count to the list size triggers
						// requestPublish.
						mPicLink = mPicLink + result + ";";
						count ++ ;
						if (count == mDataList.size()) {
							requestPublish();
						}
					} else if (result == null) {
						// Cancels every task in the batch, so count never reaches the list size
						// and nothing is published.
						for (int k = 0; k< tasks.size(); k ++) {
							tasks.get(k).cancel(true);
						}
					} else if (result.equals("")) {
						count ++ ;
						if (count == mDataList.size()) {
							requestPublish();
						}
					} 
				
				}

				@Override
				protected void dealUnhandleException(Exception e) {
					// An unhandled exception in any task also cancels the batch.
					for (int k = 0; k< tasks.size(); k ++) {
						tasks.get(k).cancel(true);
					}
				}
			};
			tasks.add(getTask);
		}
		
		for (int i = 0; i < tasks.size(); i ++) {
			tasks.get(i).execute(new Void[0]);
		}
	}
	
	/**
	 * 通过文件路径上传头像
	 * 
	 * @param path 路径
	 * @param fileName 文件名称
	 * @throws Exception
	 */
	public JSONObject uploadAvatar(String path, String fileName) throws Exception {
		// Posts the file as a multipart upload with these form fields; the caller reads "ret" and
		// "fileurl" from the returned JSON.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "file");
		params.put("dirname", "lxmSchool");
		params.put("filename", fileName);
		return HttpMgr.getInstance().postBitMap(ServerUrlConstants.getUploadFileServerUrl(), path, params);
	}
	
	@SuppressLint("NewApi")
	private String saveMyBitmap(Bitmap bitmap, String i) {  
	    String path = null;  
	    final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		Date curDate = new Date(System.currentTimeMillis());
		String s0 = formatter.format(curDate);
	    // The saved file is DCIM/<i><account><time>gag.jpeg, so index "0" and index "1" from the
	    // same second stay separate files.
	    String fileName = Cookies.getLoginAccount() + s0 + "gag.jpeg";
	    File f = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
	    		+ File.separator + i + fileName);
	    f.getParentFile().mkdirs();
	    FileOutputStream fOut = null;  
	    try {  
	        f.createNewFile();  
	        fOut = new FileOutputStream(f);  
	    } catch (FileNotFoundException e) {  
	        e.printStackTrace();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }  
	    // JPEG quality 50 keeps upload size down; the file is written through the stream opened
	    // above.
	    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);  
	    try {  
	        fOut.flush();  
	        // The path is set only after a successful flush, so a flush failure makes the method
	        // return null.
	        path = f.getPath();
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }  
	    try {  
	        fOut.close();  
	    } catch (IOException e) {  
	        e.printStackTrace();  
	    }  
	    return path;  
	}  
}
