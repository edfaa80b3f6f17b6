/*
 * Lets a user write a homework entry (content, type, title and date) with an optional photo and
 * publish it. A photo comes from the camera or the gallery through onActivityResult. saveMyBitmap
 * re-encodes it into the external cache, and its path goes into mPhotoPath, replacing and deleting
 * any earlier copy. The date picker writes mYear, mMonth and mDay, and updateTimeDisplay turns
 * them into both the label and the dateBuffer string that is sent. On commit, startPostFeeds first
 * uploads the photo through uploadAvatar when mPhotoPath is set, then publishes with the returned
 * file URL or an empty string. onDestroy deletes the last saved copy.
 */
package com.elvavik.prescholleducation.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.elvavik.prescholleducation.model.Cookies;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.network.ServerUrlConstants;
import com.ixtalin.t1ool.http.HttpMgr;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.ixtalin.t1ool.utils.DensityUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class HomeworkPublishActivity extends CommonActivity {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult tells the gallery pick from
	 * the camera shot (1) by these values. The pick is numbered from the base, so that
	 * CommonActivity does not take a cancelled pick for a cancelled login (code 0).
	 */
	private static final int FILE_SELECT_CODE = REQUEST_CODE_SUB_ACTIVITY_BASE; // Activity 返回时需要的值，用来判断
	/**
	 * Camera request code; the camera writes straight to the file named in mTakePhotoFilePath, so
	 * the result intent is not read for this code.
	 */
	private static final int TAKE_PHOTO = 1; // 拍照

	private TextView mTakePhotoButton; // 拍照按钮
	private TextView mSelectPhotoButton; // 从相册选择按钮
	private TextView mCommitButton; // 提交按钮
	private TextView mDateTV;// 日期选择
	private EditText mContentEdit; // 内容编辑框
	private EditText mTitleEdit;
	private EditText mTypeEdit;
	private ImageView mPhotoImg; // 图片显示控件

	/**
	 * Path of the re-encoded JPEG in the cache that will be uploaded; null or empty means publish
	 * without a photo. Each new pick deletes the file it held, and onDestroy deletes the last one.
	 */
	private String mPhotoPath; // 图片的路径
	/**
	 * Full-size file the camera app writes to; it is deleted once it has been re-encoded into
	 * mPhotoPath.
	 */
	private String mTakePhotoFilePath; // 拍照出的照片路径

	/**
	 * Holds the formatted date that is sent on commit; initDate fills it before the user can press
	 * commit.
	 */
	private StringBuffer dateBuffer = new StringBuffer();
	private int mYear;
	/**
	 * Zero-based month, as Calendar and DatePickerDialog use it; add one for display.
	 */
	private int mMonth;
	private int mDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = mLayoutInflater.inflate(R.layout.activity_homework_publish,
				null);
		addContentView(view);
		setTopTitle(getString(R.string.homework_publish));
		setTopLeftBtnText(getString(R.string.back));
		init();

	}

	private void init() {
		mTakePhotoButton = (TextView) findViewById(R.id.parents_take_photo);
		mSelectPhotoButton = (TextView) findViewById(R.id.parents_select_photo);
		mCommitButton = (TextView) findViewById(R.id.parents_commit);
		mDateTV = (TextView) findViewById(R.id.date_pick);

		mContentEdit = (EditText) findViewById(R.id.homework_content);
		mTitleEdit = (EditText) findViewById(R.id.homework_title);
		mTypeEdit = (EditText) findViewById(R.id.homework_type);

		mPhotoImg = (ImageView) findViewById(R.id.parents_imageview);

		mContentEdit.clearFocus();
		mContentEdit.clearFocus();
		mTakePhotoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 调用系统自带相机照相
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The file name is the current millisecond count plus .jpg, and getFilePath places
				// it in the external cache. The path is stored before launching so that
				// onActivityResult can find the shot.
				File temp = new File(getFilePath(System.currentTimeMillis()
						+ ".jpg"));
				mTakePhotoFilePath = temp.getAbsolutePath();
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
				startActivityForResult(intent, TAKE_PHOTO);
			}
		});

		mSelectPhotoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentAlbum = new Intent(Intent.ACTION_GET_CONTENT, null);
				intentAlbum.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intentAlbum, FILE_SELECT_CODE);
			}
		});

		// Fields are checked in the order content, type, title, date, and only the first empty one
		// is reported; publishing starts only when all four are non-empty.
		mCommitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mContentEdit.getText().toString();
				String title = mTitleEdit.getText().toString();
				String type = mTypeEdit.getText().toString();
				String date = dateBuffer.toString();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(HomeworkPublishActivity.this,
							"作业内容不能为空！", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(type)) {
					Toast.makeText(HomeworkPublishActivity.this,
							"作业类型不能为空！", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(title)) {
					Toast.makeText(HomeworkPublishActivity.this,
							"作业名称不能为空！", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(date)) {
					Toast.makeText(HomeworkPublishActivity.this, "日期不能为空！",
							Toast.LENGTH_SHORT).show();
				} else {
					startPostFeeds(content, type, title, date);
				}
			}
		});
		
		mDateTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog opens on the last chosen date, since mDateSetListener writes the
				// selection back into these fields.
				new DatePickerDialog(HomeworkPublishActivity.this, mDateSetListener, mYear, mMonth, mDay).show();
			}
		});
		
		// Called last so that mDateTV is already bound when updateTimeDisplay writes to it.
		initDate();
	}
	
	private void initDate() {
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		updateTimeDisplay();
	}
	
	
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			
			updateTimeDisplay(); // 更新日期
		}
	};

	/**
	 * The label shows the month unpadded, while dateBuffer pads month and day to two digits and
	 * adds a midnight time. With mMonth 2 and mDay 5, the label ends in -3-5 and the buffer ends
	 * in -03-05 00:00:00.
	 */
	private void updateTimeDisplay() {
		mDateTV.setText(new StringBuilder().append(mYear).append("-")
				.append(mMonth + 1).append("-").append(mDay));
		
		// A fresh buffer each time, so the new date replaces the old one instead of being appended
		// to it.
		dateBuffer = new StringBuffer();
		
		dateBuffer.append(mYear + "-");
		String month;
		if (mMonth + 1 <= 9) {
			month = "0" + String.valueOf(mMonth + 1);
		} else {
			month = String.valueOf(mMonth + 1);
		}
		String day;
		if (mDay <= 9) {
			day = "0" + String.valueOf(mDay);
		} else {
			day = String.valueOf(mDay);
		}
		dateBuffer.append(month);
		dateBuffer.append("-");
		dateBuffer.append(day);

		dateBuffer.append(" 00:00:00");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, which leaves any earlier photo in place.
		if (resultCode == RESULT_OK) {
			if (requestCode == FILE_SELECT_CODE) {
				// 通过图库选择好了图片
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {

						try {
							// Picasso shows the picked image without reading or filling its memory
							// cache, fitted inside the screen size minus 20dp on each axis. An
							// OutOfMemoryError here only triggers a collection, and the save below
							// still runs.
							Picasso.with(this)
									.load(uri)
									.memoryPolicy(MemoryPolicy.NO_CACHE,
											MemoryPolicy.NO_STORE)
									.centerInside()
									.resize((int) (DensityUtil.getWidth(this) - DensityUtil
											.dip2px(this, 20)),
											(int) (DensityUtil.getHeight(this) - DensityUtil
													.dip2px(this, 20)))
									.into(mPhotoImg);
						} catch (OutOfMemoryError oom) {
							System.gc();
						}

						try {
							String type = mPhotoPath;
							// The image is decoded with a limit of 1080 and re-encoded by
							// saveMyBitmap. The previous saved copy is deleted only after the new
							// one is written, so an exception keeps the old path.
							String path = saveMyBitmap(BitmapUtil
									.decodeWithMaxSize(this, uri, 1080));
							if (mPhotoPath != null) {
								File file = new File(mPhotoPath);
								if (file.exists() && file.isFile()) {
									file.delete();
								}
							}
							mPhotoPath = path;
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			} else if (TAKE_PHOTO == requestCode) {
				// 拍照完成后
				if (!TextUtils.isEmpty(mTakePhotoFilePath)) {
					try {
						// Camera shots use a limit of 800. After saving, both the previous copy
						// and the raw camera file are removed, and the saved copy is the one
						// displayed.
						String path = saveMyBitmap(BitmapUtil.decodeWithMaxSize(
								this, Uri.fromFile(new File(mTakePhotoFilePath)),
								800));
						if (mPhotoPath != null) {
							File file = new File(mPhotoPath);
							if (file.exists() && file.isFile()) {
								file.delete();
							}
						}
						new File(mTakePhotoFilePath).delete();
						mPhotoPath = path;
						// 将图片显示在界面上
						try {
							Picasso.with(this)
									.load(new File(mPhotoPath))
									.memoryPolicy(MemoryPolicy.NO_CACHE,
											MemoryPolicy.NO_STORE)
									.centerInside()
									.resize((int) (DensityUtil.getWidth(this) - DensityUtil
											.dip2px(this, 20)),
											(int) (DensityUtil.getHeight(this) - DensityUtil
													.dip2px(this, 20)))
									.into(mPhotoImg);
						} catch (OutOfMemoryError oom) {
							System.gc();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the last saved copy so that cache files do not pile up across visits to this
		// screen.
		super.onDestroy();
		// 销毁后删除存放的图片
		if (mPhotoPath != null) {
			File file = new File(mPhotoPath);
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		}
		mPhotoPath = null;
	}

	private void startPostFeeds(final String content, final String type,
			final String title, final String date) {
		new PostGetTask<CommonInfo>(this, R.string.parents_publishing, -1,
				false, true, false) {
			@Override
			protected CommonInfo doBackgroudJob() throws Exception {
				CommonInfo info;
				// With a photo, the file is uploaded first under the name account + yyyyMMddHHmmss
				// + jzy.jpeg. Publishing uses the fileurl from the reply only when ret is success;
				// any other ret yields null.
				if (!TextUtils.isEmpty(mPhotoPath)) {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMddHHmmss", Locale.CHINA);
					Date curDate = new Date(System.currentTimeMillis());
					String timeStr = formatter.format(curDate);
					String fileName = Cookies.getLoginAccount() + timeStr
							+ "jzy.jpeg";
					JSONObject jsonObject = uploadAvatar(mPhotoPath, fileName);
					String result = jsonObject.optString("ret");
					if (result != null && result.equals("success")) {
						String fileurl = jsonObject.optString("fileurl");
						info = EducationProcessor.getInstance()
								.publishHomework(title, content, type, date,
										fileurl);
					} else {
						info = null;
					}
				} else {
					info = EducationProcessor.getInstance()
							.publishHomework(title, content, type, date, "");
				}
				return info;
			}

			@Override
			protected void doPostJob(Exception exception, CommonInfo result)
					throws Exception {
				// A null result, as after a failed upload, shows no message. A success clears the
				// inputs and closes the screen, and any other ret shows the server's info text.
				if (result != null) {
					if (result.getRet().equals("success")) {
						Toast.makeText(HomeworkPublishActivity.this, "发布成功",
								Toast.LENGTH_SHORT).show();
						mContentEdit.setText("");
						mPhotoImg.setImageBitmap(null);
						finish();
					} else {
						Toast.makeText(HomeworkPublishActivity.this,
								"发布失败，失败原因：" + result.getInfo(),
								Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				// Reports an exception handed over by PostGetTask, showing its message.
				Toast.makeText(HomeworkPublishActivity.this,
						"发布失败，失败原因：" + e.getMessage(), Toast.LENGTH_LONG)
						.show();
			}
		}.execute();
	}

	/**
	 * Posts the file at path to the upload server URL with command, dirname and filename form
	 * fields. It returns the JSON reply, from which startPostFeeds reads ret and fileurl.
	 */
	public JSONObject uploadAvatar(String path, String fileName)
			throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "file");
		params.put("dirname", "lxmSchool");
		params.put("filename", fileName);
		JSONObject JSONObject = HttpMgr.getInstance()
				.postBitMap(ServerUrlConstants.getUploadFileServerUrl(), path,
						params);
		return JSONObject;
	}

	/**
	 * No separator is added between DCIM and fileName, so the result is a file directly in the
	 * external cache directory whose name starts with DCIM.
	 */
	private String getFilePath(String fileName) {
		return getExternalCacheDir() + File.separator
				+ Environment.DIRECTORY_DCIM + fileName;
	}

	/**
	 * Writes the bitmap as JPEG at quality 50 to a cache file named like the upload name. It
	 * returns the path only if the flush succeeds, otherwise null.
	 */
	@SuppressLint("NewApi")
	private String saveMyBitmap(Bitmap bitmap) {
		String path = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA);
		Date curDate = new Date(System.currentTimeMillis());
		String timeStr = formatter.format(curDate);
		String fileName = Cookies.getLoginAccount() + timeStr + "jzy.jpeg";
		File f = new File(getFilePath(fileName));
		FileOutputStream fOut = null;
		try {
			f.createNewFile();
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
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
