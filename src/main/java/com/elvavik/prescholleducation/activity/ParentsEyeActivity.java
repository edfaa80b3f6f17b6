/*
 * Lets a parent send written feedback with an optional photo. The photo comes from the camera or a
 * gallery picker. onActivityResult decodes it down to a bounded size, re-saves it as a quality-50
 * JPEG through saveMyBitmap, deletes the copy it replaces, stores the new path in mPhotoPath and
 * previews it. On commit, startPostFeeds uploads that JPEG through uploadAvatar when a path is
 * set, then posts the text with the returned file URL. mPhotoPath is state shared by all these
 * steps, and onDestroy deletes whatever copy it still names.
 */
package com.elvavik.prescholleducation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.prescholleducation.R;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.network.ServerUrlConstants;
import com.ixtalin.t1ool.http.HttpMgr;
import com.elvavik.prescholleducation.network.http.UserProfileHttpMgr;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.ixtalin.t1ool.utils.DensityUtil;
import com.elvavik.prescholleducation.utils.UiTools;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 家长眼
 *
 */

public class ParentsEyeActivity extends CommonActivity
{
	/**
	 * Request code whose result carries the chosen image as a content Uri in getData(). It is
	 * handled apart from the picker and camera results.
	 */
	private static final int FILE_SELECT_CODE = 0;
	/**
	 * Request code for the camera capture. The output file path is stored in mTakePhotoFilePath
	 * before launch, so the result handler can find the file.
	 */
	private static final int TAKE_PHOTO = 1;
	//调用相机
	private TextView mTakePhotoButton;
	//从相册选择
	private TextView mSelectPhotoButton;
	//提交按钮
	private TextView mCommitButton;
	//反馈内容
	private EditText mFeedbackEdit;
	//图片
	private ImageView mPhotoImg;
	//需要提交得图片路径
	private String mPhotoPath;
	//保存相会照相机得图片路径
	private String mTakePhotoFilePath;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// init must run after addContentView, because its findViewById lookups need the inflated
		// views to be attached.
		View view = mLayoutInflater.inflate(R.layout.activity_parents_eye, null);
		addContentView(view);
		setTopTitle(getString(R.string.parents_eye));
		setTopLeftBtnText(getString(R.string.back));
		init();
	}

	private void init()
	{
		mTakePhotoButton = (TextView)findViewById(R.id.parents_take_photo);
		mSelectPhotoButton = (TextView)findViewById(R.id.parents_select_photo);
		mCommitButton = (TextView)findViewById(R.id.parents_commit);
		mFeedbackEdit = (EditText)findViewById(R.id.parents_feedback);
		mPhotoImg = (ImageView)findViewById(R.id.parents_imageview);
		//取消焦点
		mFeedbackEdit.clearFocus();
		mTakePhotoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				//调用照相机
				Intent intent = new Intent(
				"android.media.action.IMAGE_CAPTURE");
				// The camera writes the full-size picture to this timestamped file. Its path is
				// kept in a field because the result Intent is not read for it.
				File temp = new File(getFilePath(System.currentTimeMillis() + ".jpg"));
				mTakePhotoFilePath = temp.getAbsolutePath();
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
				startActivityForResult(intent, TAKE_PHOTO);
			}
		});
		mSelectPhotoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Picker settings: cropping off, camera entry on, at most one image ("1"), three
				// thumbnails per row, mode 2. The chosen paths come back to onActivityResult under
				// PickConfig.PICK_REQUEST_CODE in the "data" string list.
				String size = "1";
				int chose_mode = 2;
				UCrop.Options options = new UCrop.Options();
				options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
				options.setCompressionQuality(50);

				new PickConfig.Builder(ParentsEyeActivity.this)
				.isneedcrop(false)//是否需要裁剪功能
				.actionBarcolor(Color.parseColor("#E91E63"))
				.statusBarcolor(Color.parseColor("#D81B60"))
				.isneedcamera(true)//是否需要拍照功能
				.isSqureCrop(false)//是否方形裁剪
				.setUropOptions(options)//这里设置裁剪参数
				.maxPickSize(Integer.parseInt(size))//设置最大可选图片数量
				.spanCount(Integer.parseInt("3"))//gridview每行显示个数
				.pickMode(chose_mode)//选择模式
				.build();
			}
		});
		//提交
		mCommitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				UiTools.hideSoftInputWindow(ParentsEyeActivity.this, v);
				String feedbackinfo = mFeedbackEdit.getText().toString();
				// Text alone, a photo alone or both are submitted; a toast appears instead only
				// when both are empty.
				if(TextUtils.isEmpty(feedbackinfo) && TextUtils.isEmpty(mPhotoPath))
				{
					Toast.makeText(ParentsEyeActivity.this, "提交内容为空！", Toast.LENGTH_SHORT).show();
				}else
				{
					startPostFeeds(feedbackinfo);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//图片选择器返回
		if(resultCode == RESULT_OK && requestCode == PickConfig.PICK_REQUEST_CODE)
		{
			//返回集合
			ArrayList<String> mPhotoList = data.getStringArrayListExtra("data");
			// Each listed path is decoded with a size bound of 800 and re-saved, and each
			// iteration deletes the previous copy before replacing mPhotoPath, so only the last
			// pick survives. The first empty path returns from the whole method, which also skips
			// the branches below.
			for (int i = 0; i < mPhotoList.size(); i++)
			{
				mTakePhotoFilePath = mPhotoList.get(i);
				if(TextUtils.isEmpty(mTakePhotoFilePath))
					return;
				try {
					Bitmap bitmap = BitmapUtil.decodeWithMaxSize(this, Uri.fromFile(new File(mTakePhotoFilePath)), 800);
					//保存到本地
					String path = saveMyBitmap(bitmap);
					if(mPhotoPath!=null){
						File file = new File(mPhotoPath);
						if (file.exists()&&file.isFile()) {
							file.delete();//删除上一次生成缓存文件
						}
					}
					mPhotoPath = path;
					try {
						// Skipping Picasso's memory cache makes each new file decode fresh. The
						// target is the screen size less 15dp on each axis: 1080x1920 px at
						// density 3 loses 45 px, giving 1035x1875, and the image is scaled to fit
						// inside it.
						Picasso.with(this).load(new File(mPhotoPath)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
								.centerInside()
								.resize((int)(DensityUtil.getWidth(this)-DensityUtil.dip2px(this, 15)), (int)(DensityUtil.getHeight(this)-DensityUtil.dip2px(this, 15)))
								.into(mPhotoImg);
					} catch (OutOfMemoryError e) {
						// An out-of-memory error while previewing only requests a GC. mPhotoPath
						// is already set, so the photo can still be submitted.
						System.gc();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if(resultCode==RESULT_OK){
			//返回图片
			if(requestCode==FILE_SELECT_CODE){
				if(data!=null){
					Uri uri = data.getData();
					if(uri!=null){

						String path = null;
						Bitmap bitmap = null;
						try {
							// This result is previewed straight from the Uri before any copy
							// exists, and it is decoded with a bound of 1080 rather than 800. If
							// decoding or saving throws, the preview still shows but mPhotoPath
							// keeps its previous value.
							Picasso.with(this).load(uri)
								.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
									.centerInside()
									.resize((int)(DensityUtil.getWidth(this)-DensityUtil.dip2px(this, 15)), (int)(DensityUtil.getHeight(this)-DensityUtil.dip2px(this, 15)))
									.into(mPhotoImg);
						} catch (OutOfMemoryError e) {
							System.gc();
						}
						try {
							//上一次的文件
							String slf_path = mPhotoPath;
							bitmap = BitmapUtil.decodeWithMaxSize(this, uri, 1080);
							//保存到本地
							path = saveMyBitmap(bitmap);
							if(mPhotoPath!=null){
								File file = new File(mPhotoPath);
								if (file.exists()&&file.isFile()) {
									file.delete();//删除上一次生成缓存文件
								}
							}
							//记录上传地址
							mPhotoPath = path;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			else if(TAKE_PHOTO == requestCode){
				// mTakePhotoFilePath was set when the camera was launched. When it is empty there
				// is no capture to read, and nothing changes.
				if (!TextUtils.isEmpty(mTakePhotoFilePath)) {
					try {
						Bitmap bitmap = BitmapUtil.decodeWithMaxSize(this, Uri.fromFile(new File(mTakePhotoFilePath)), 800);
						//保存到本地
						String path = saveMyBitmap(bitmap);
						if(mPhotoPath!=null){
							File file = new File(mPhotoPath);
							if (file.exists()&&file.isFile()) {
								file.delete();//删除上一次生成缓存文件
							}
						}
						// The full-size capture is deleted once its compressed copy exists, so
						// only the file named by mPhotoPath remains.
						new File(mTakePhotoFilePath).delete();
						mPhotoPath = path;
						try {
							Picasso.with(ParentsEyeActivity.this).load(new File(mPhotoPath)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
									.centerInside()
									.resize((int)(DensityUtil.getWidth(ParentsEyeActivity.this)-DensityUtil.dip2px(ParentsEyeActivity.this, 15)), (int)(DensityUtil.getHeight(ParentsEyeActivity.this)-DensityUtil.dip2px(ParentsEyeActivity.this, 15)))
									.into(mPhotoImg);
						} catch (OutOfMemoryError e) {
							System.gc();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes the last compressed copy. Copies from earlier picks were already deleted as each
		// one was replaced.
		if(mPhotoPath!=null){
			File file = new File(mPhotoPath);
			if (file.exists()&&file.isFile()) {
				file.delete();//删除上一次生成缓存文件
			}
		}
	}

	/**
	 * 提交家长眼
	 * @param feedBack
	 */
	private void startPostFeeds(final String feedBack)
	{
		new PostGetTask<JSONObject>(this, R.string.parents_publishing, -1, false, true, false) {
			// With a photo, two requests run in order: the upload must report ret "success" before
			// its fileurl is posted with the text. Any other upload reply returns null, which
			// doPostJob passes over without a message. Without a photo, an empty URL is sent with
			// the text.
			@Override
			protected JSONObject doBackgroudJob() throws Exception {
				//有图片时先上传图片
				if(!TextUtils.isEmpty(mPhotoPath)){
					SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
					java.util.Date curDate = new java.util.Date(System.currentTimeMillis());
					String timeStr = formatter.format(curDate);
					// The server-side name joins the login account, a 14-digit second-resolution
					// timestamp and "jzy.jpeg".
					String fileName = Cookies.getLoginAccount()  + timeStr + "jzy.jpeg";
					//上传图片
					JSONObject result = uploadAvatar(mPhotoPath,fileName);
					String ret = result.optString("ret");
					if(ret!=null&&ret.equals("success"))
					{
						String fileurl = result.optString("fileurl");
						return UserProfileHttpMgr.getInstance().setParentEyePic(fileurl,feedBack);
					}else
					{
						return null;
					}
				}else
				{
					return UserProfileHttpMgr.getInstance().setParentEyePic("",feedBack);
				}
			}
			@Override
			protected void doPostJob(Exception error, JSONObject result) throws Exception {
				if (result != null) {
					String ret = result.optString("ret");
					// On success the form is cleared, an alert is shown and the activity finishes,
					// and finishing runs onDestroy, which deletes the uploaded copy. On failure,
					// the server's "info" text is shown.
					if (ret.equals("success")) {
						Toast.makeText(ParentsEyeActivity.this, "发布成功",
								Toast.LENGTH_SHORT).show();
						mFeedbackEdit.setText("");
						mPhotoImg.setImageBitmap(null);
						UiTools.showSimpleAlert("您的意见已经提交，校方领导们会尽快给出处理意见并且电话联系您！", ParentsEyeActivity.this);
						ParentsEyeActivity.this.finish();
					} else {
						Toast.makeText(ParentsEyeActivity.this,
								"发布失败，失败原因：" + result.optString("info"),
								Toast.LENGTH_LONG).show();
					}
				}
			}
			@Override
			protected void dealUnhandleException(Exception e) {
				// Shows the exception's message in a long toast, with the same prefix as a
				// server-reported failure.
				Toast.makeText(ParentsEyeActivity.this,
						"发布失败，失败原因：" + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}.execute();
	}

	public JSONObject uploadAvatar(final String file,final String fileName)throws Exception
	{
		// The request names the command "file", the folder "lxmSchool" and the server-side
		// filename. The local file at the given path is posted to the upload URL with these
		// parameters.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "file");
		params.put("dirname", "lxmSchool");
		params.put("filename", fileName);
		return HttpMgr.getInstance().postBitMap(ServerUrlConstants.getUploadFileServerUrl(), file, params);
	}


	/**
	 * 保存路径
	 * @param filename 文件名称
	 */
	private String getFilePath(String filename)
	{
		// The name is appended directly after the DCIM folder name, so "1234.jpg" gives the
		// external cache dir, a separator, then "DCIM1234.jpg".
		String file_path = this.getExternalCacheDir() + File.separator + Environment.DIRECTORY_DCIM + filename;
		return file_path;
	}

	/**
	 * 保存图片到本地
	 * @param mBitmap
	 */
	@SuppressLint("NewApi")
	private String saveMyBitmap(Bitmap mBitmap) {
		// The copy goes under the external storage root with the same naming as the upload, so two
		// saves within one second get the same file name. createNewFile leaves an existing file in
		// place, and the stream overwrites it. path is set only after flush succeeds, so a null
		// return means the write did not finish.
		String path = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
		java.util.Date curDate = new java.util.Date(System.currentTimeMillis());
		String timeStr = formatter.format(curDate);
		String fileName = Cookies.getLoginAccount() + timeStr + "jzy.jpeg";
		File f = new File(Environment.getExternalStorageDirectory()+File.separator+Environment.DIRECTORY_DCIM +
				fileName);
		FileOutputStream fOut = null;
		try {
			f.createNewFile();
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
		try {
			fOut.flush();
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
