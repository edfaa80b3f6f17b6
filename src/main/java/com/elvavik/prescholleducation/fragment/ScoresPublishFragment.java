/*
 * Lets a teacher post a score for one student, optionally with a photo. The student list loads in
 * the background when the view is created and is offered in a single-choice panel. Photos live in
 * the static list ClassPhotosPublishActivity.mDataList, which the grid adapter shows, onResume
 * refreshes and onPause writes to SharedPreferences as JSON. A photo is added either through
 * ImageBucketChooseActivity, which gets the typed name, content and student as extras, or through
 * the camera, whose output path is kept in the path field until onActivityResult appends it. On
 * commit the first photo is re-encoded and uploaded, then the score is submitted with the returned
 * file URL, and the host activity finishes with RESULT_OK on success.
 */
package com.elvavik.prescholleducation.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elvavik.prescholleducation.activity.ClassPhotosPublishActivity;
import com.elvavik.prescholleducation.activity.ImageBucketChooseActivity;
import com.elvavik.prescholleducation.activity.ImageZoomActivity;
import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.adapter.ImagePublishAdapter;
import com.elvavik.prescholleducation.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.ImageItem;
import com.elvavik.prescholleducation.model.json.ClassNoticeInfo;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.json.StudentNode;
import com.elvavik.prescholleducation.model.json.StudentNodeInfo;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.network.ServerUrlConstants;
import com.ixtalin.t1ool.http.HttpMgr;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.elvavik.prescholleducation.utils.CustomConstants;
import com.elvavik.prescholleducation.utils.UiTools;
import com.elvavik.prescholleducation.view.SingleChoicePanel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONObject;

public class ScoresPublishFragment extends Fragment implements
		android.view.View.OnClickListener {
	private View rootView;
	private EditText etContent;
	private TextView studentName;
	private TextView tvTitle;
	private GridView picsGv;
	private ImagePublishAdapter mAdapter;
	/**
	 * Starts empty so the picker opens with no items before getStudents finishes; getStudents
	 * replaces it when the server answers with success.
	 */
	private LinkedList<StudentNode> studentList = new LinkedList<StudentNode>();

	/**
	 * The chosen student; a null value stops commit. It can also come from the "stuNode" intent
	 * extra.
	 */
	private StudentNode studentNode;

	Dialog mDialog;
	private Gson gson = new Gson();
	private static final int TAKE_PICTURE = 1;

	private static final int FILE_SELECT_CODE = 0;
	private static final int TAKE_PHOTO = 1;
	/**
	 * Camera output file set by takePhoto before the camera starts and read in onActivityResult;
	 * an empty value means no photo is pending.
	 */
	private String path = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_scores_publish, container,
				false);
		findViews();

		// Sets the shared size that getAvailableSize and onActivityResult compare against the
		// photo list length.
		CustomConstants.setSize(1);
		return rootView;
	}

	private void findViews() {

		tvTitle = (TextView) rootView.findViewById(R.id.top_tv);
		studentName = (TextView) rootView.findViewById(R.id.student_name);
		studentName.setText("选择学生");
		tvTitle.setText("发布成绩");
		rootView.findViewById(R.id.top_btn_left).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
		rootView.findViewById(R.id.commit).setOnClickListener(this);
		etContent = (EditText) rootView.findViewById(R.id.score_edit);

		studentName.setOnClickListener(this);

		// These keys match the extras showMenuWindow sends to the image chooser; missing or empty
		// values keep the defaults set above.
		String name = getActivity().getIntent().getStringExtra("name");
		String content = getActivity().getIntent().getStringExtra("content");
		StudentNode stuNode = (StudentNode) getActivity().getIntent()
				.getSerializableExtra("stuNode");

		if (name != null && !name.equals("")) {
			studentName.setText(name);
		}

		if (content != null && !content.equals("")) {
			etContent.setText(content);
		}

		if (stuNode != null) {
			studentNode = stuNode;
		}

		picsGv = (GridView) rootView
				.findViewById(R.id.teacher_comment_publish_pics_gv);
		picsGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter gets the static shared list, so images added by other screens appear once
		// onResume calls refreshList.
		mAdapter = new ImagePublishAdapter(getActivity(),
				ClassPhotosPublishActivity.mDataList);
		picsGv.setAdapter(mAdapter);
		picsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// The grid's window token: a view of the same window, focused or not.
				imm.hideSoftInputFromWindow(parent.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				// A position equal to the image count is the cell after the last image (with one
				// image, position 1) and opens the add menu; any lower position opens the zoom
				// view at that index.
				if (position == getDataSize()) {

					showMenuWindow();

				} else {
					Intent intent = new Intent(getActivity(),
							ImageZoomActivity.class);
					intent.putExtra("image_list",
							(Serializable) ClassPhotosPublishActivity.mDataList);
					intent.putExtra("current_img_position", position);
					startActivity(intent);
				}

			}
		});

		getStudents();
	}

	/**
	 * Null-safe count, so the add-cell check also works before any image list exists.
	 */
	private int getDataSize() {

		return ClassPhotosPublishActivity.mDataList == null ? 0
				: ClassPhotosPublishActivity.mDataList.size();
	}

	private int getAvailableSize() {

		// Remaining slots, clamped at zero; for example a size of 1 with no images gives 1, and
		// with two images gives 0 instead of -1.
		int availSize = CustomConstants.getSize()
				- ClassPhotosPublishActivity.mDataList.size();

		if (availSize < 0) {

			availSize = 0;
		}

		return availSize;

	}

	/**
	 * Shows a bottom dialog with gallery, camera and cancel buttons; each button dismisses the
	 * dialog after its action.
	 */
	public void showMenuWindow() {
		// 布局

		View popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_complaint_popup, null);

		Button item_popupwindows_Photo = (Button) popupView
				.findViewById(R.id.item_popupwindows_Photo);
		Button item_popupwindows_cancel = (Button) popupView
				.findViewById(R.id.item_popupwindows_cancel);
		Button item_popupwindows_camera = (Button) popupView
				.findViewById(R.id.item_popupwindows_camera);// 照相

		final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setCanceledOnTouchOutside(true);
		item_popupwindows_Photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ImageBucketChooseActivity.class);
				// Tells the chooser how many more images may be picked.
				intent.putExtra("can_add_image_size", getAvailableSize());

				String name = studentName.getText().toString();
				String content = etContent.getText().toString();

				intent.putExtra("name", name);
				intent.putExtra("content", content);
				intent.putExtra("stuNode", studentNode);

				// Identifies which screen launched the chooser.
				intent.putExtra("TAG", ScoresPublishFragment.class
						.getSimpleName());
				startActivity(intent);

				dialog.dismiss();

			}
		});

		// 照相按钮点击事件
		item_popupwindows_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
				dialog.dismiss();
			}
		});

		// 取消按钮
		item_popupwindows_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The window is set up only after show(), and clearing these two flags makes it focusable
		// and able to interact with the input method.
		dialog.show();

		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		Window win = dialog.getWindow();
		// 设置显示位置
		win.setGravity(Gravity.BOTTOM);
		// 设置dialog的内容

		win.setContentView(popupView);

		WindowManager manager = win.getWindowManager();
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();

		// The full display width with wrap-content height makes the panel span the screen bottom.
		dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		dialog.getWindow().setAttributes(lp);

		// 这里是设置dialog动画
		win.setWindowAnimations(R.style.personal_info_bottom_dialog); // 添加动画
	}

	/**
	 * 拍照
	 * */
	public void takePhoto() {
		// The file is named by the current millisecond time under /myimage/. A missing directory
		// is created, and an existing file with the same name is deleted. The path is stored first
		// because, with EXTRA_OUTPUT set, it is the only record of where the photo went.
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定调用相机拍照后照片的储存路径
		File vFile = new File(
				Environment.getExternalStorageDirectory() + "/myimage/",
				String.valueOf(System.currentTimeMillis()) + ".jpg");
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}
		path = vFile.getPath();

		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(openCameraIntent, TAKE_PHOTO);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results change nothing, and path keeps its last value.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case FILE_SELECT_CODE:
				if (data != null) {
					@SuppressWarnings("unused")
					Uri uri = data.getData();
				}
				break;
			case TAKE_PHOTO:
				// Appends only while the list is below the limit; with a limit of 1 and one image
				// already present, a new photo is not added.
				if (TAKE_PHOTO == requestCode
						&& ClassPhotosPublishActivity.mDataList.size() < CustomConstants
								.getSize() && (Activity.RESULT_OK == resultCode)
						&& !TextUtils.isEmpty(path)) {
					ImageItem item = new ImageItem();
					item.sourcePath = path;
					ClassPhotosPublishActivity.mDataList.add(item);
				}
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Picks up images added by the chooser or the camera while this screen was hidden.
		mAdapter.refreshList(ClassPhotosPublishActivity.mDataList);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stores the image list under "pref_temp_images" in the "myApp" preferences; commit()
		// writes synchronously.
		saveTempToPref();

	}

	private void notifyDataChanged() {

		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	private void saveTempToPref() {

		getActivity();
		SharedPreferences sp = getActivity().getSharedPreferences("myApp",
				Context.MODE_PRIVATE);
		String prefStr = gson.toJson(ClassPhotosPublishActivity.mDataList);
		sp.edit().putString("pref_temp_images", prefStr).commit();

	}

	protected void updateViews(ClassNoticeInfo result) {

	}

	@Override
	public void onClick(View v) {
		// Names are added in studentList order, so the index the panel returns maps directly back
		// to the same node.
		if (v.getId() == R.id.student_name) {			
			ArrayList<String> items = new ArrayList<String>();
			for (StudentNode node : studentList) {
				items.add(node.getChildname());
			}

			final SingleChoicePanel panel = new SingleChoicePanel(getActivity(), "", items);
			panel.show(new SingleChoicePanel.ChoiceOverListener() {

						@Override
						public void onChoiceOver(int choice) {
							studentNode = studentList.get(choice);
							studentName.setText(studentNode.getChildname());
						}
					}, new SingleChoicePanel.ChoiceCancelListener() {

						@Override
						public void onChoiceCancel() {

						}

					});

		} else if (v.getId() == R.id.commit) {

			// Content is checked first, then the student; each check shows its own toast and stops
			// the submit.
			if (TextUtils.isEmpty(etContent.getText().toString())) {

				UiTools.showToast(getActivity(), "请输入成绩");
			}

			else if (studentNode == null) {

				UiTools.showToast(getActivity(), "请选择学生");
			}

			else {
				String path = "";
				try {
					// Only the first image is used, decoded to at most 800 and saved again by
					// saveMyBitmap. If the list is empty or decoding throws, the exception is
					// caught and path stays "". An empty or null path makes startPostScores submit
					// without a photo.
					path = saveMyBitmap(BitmapUtil.decodeWithMaxSize(
							getActivity(),
							Uri.fromFile(new File(
									ClassPhotosPublishActivity.mDataList
											.get(0).sourcePath)), 800), "0");
				} catch (Exception e) {

					e.printStackTrace();
				}

				startPostScores(studentNode.getUserid(), etContent.getText()
						.toString(), path);
			}
		}

	}

	private void getStudents() {
		// Loads the students in the background. A "success" reply replaces studentList, with null
		// becoming an empty list. Any other reply shows the server's info text. A null result with
		// an exception rethrows it so dealUnhandleException can show its message.
		new LoadableAsyncTask<Void, Void, StudentNodeInfo>(getActivity(),
				R.string.loading, 0, false, true, false) {

			@Override
			protected StudentNodeInfo doBackgroudJob() throws Exception {

				return EducationProcessor.getInstance().getStudents();
			}

			@Override
			protected void doPostJob(Exception exception, StudentNodeInfo result)
					throws Exception {

				if (result != null) {
					if ("success".equalsIgnoreCase(result.getRet())) {

						studentList = result.getList();
						if (studentList == null) {
							studentList = new LinkedList<StudentNode>();
						}
					} else {

						UiTools.showToast(activity.get(), result.getInfo());
					}
				} else {
					if (exception != null) {
						throw exception;
					}
				}
			}

			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(getActivity(), e.getMessage());
			};

		}.execute();
	}

	// 发布成绩
	private void startPostScores(final String studentid, final String content,
			final String mPhotoPath) {
		// If a photo path is given, it is uploaded first and its returned file URL is passed to
		// submitScore. If the upload reply is not "success", info is null, and doPostJob does
		// nothing for a null result. Without a photo, the score is submitted with an empty URL.
		new PostGetTask<CommonInfo>(getActivity(), R.string.parents_publishing,
				-1, false, true, false) {

			@Override
			protected CommonInfo doBackgroudJob() throws Exception {

				CommonInfo info;
				if (!TextUtils.isEmpty(mPhotoPath)) {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMddHHmmss", Locale.CHINA);
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					String timeStr = formatter.format(curDate);

					// The upload name is the login account, then a yyyyMMddHHmmss timestamp, then
					// "jzy.jpeg".
					String fileName = Cookies.getLoginAccount() + timeStr
							+ "jzy.jpeg";

					JSONObject jsonObject = uploadAvatar(mPhotoPath, fileName);
					String result = jsonObject.optString("ret");
					if (result != null && result.equals("success")) {
						String fileurl = jsonObject.optString("fileurl");

						info = EducationProcessor.getInstance().submitScore(
								studentid, content, fileurl);

					} else {
						info = null;
					}
				} else {

					info = EducationProcessor.getInstance().submitScore(
							studentid, content, "");
				}

				return info;
			}

			@Override
			protected void doPostJob(Exception exception, CommonInfo result)
					throws Exception {
				if (result != null) {
					if (result.getRet().equals("success")) {
						if (mDialog != null) {

							mDialog.dismiss();
						}
						Toast.makeText(activity.get(), "成绩发布成功",
								Toast.LENGTH_SHORT).show();
						mAdapter.refreshList(null);
						// Tells the launching activity that a score was posted before this screen
						// closes.
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					} else {
						Toast.makeText(activity.get(),
								"发布失败，失败原因：" + result.getInfo(),
								Toast.LENGTH_LONG).show();
					}
				}
			}

			protected void dealUnhandleException(Exception exception) {
				Toast.makeText(activity.get(),
						"发布失败，失败原因：" + exception.getMessage(),
						Toast.LENGTH_LONG).show();
			}

		}.execute();
	}

	/**
	 * Posts the image file with command, dirname and filename parameters. The returned JSON's
	 * "ret" and "fileurl" are read by startPostScores.
	 */
	public JSONObject uploadAvatar(String path, String fileName)
			throws Exception {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "file");
		params.put("dirname", "lxmSchool");
		params.put("filename", fileName);

		return HttpMgr.getInstance().postBitMap(
				ServerUrlConstants.getUploadFileServerUrl(), path, params);
	}


	/**
	 * 将bitmap保存到sd卡并返回文件路径，index是第几张图，0是第一张
	 */
	@SuppressLint("NewApi")
	private String saveMyBitmap(Bitmap bitmap, String index) {
		// No separator follows DCIM, so index "0" and the name are appended directly. This gives a
		// storage-root file such as "DCIM0" followed by the account, the timestamp and "jzy.jpeg".
		// The path is returned only if flush succeeds; otherwise the method returns null.
		String path = null;

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA);
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String timeStr = formatter.format(curDate);

		String fileName = Cookies.getLoginAccount() + timeStr + "jzy.jpeg";

		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + Environment.DIRECTORY_DCIM + index + fileName);

		FileOutputStream fOut = null;
		try {
			f.createNewFile();
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// JPEG quality 50 keeps the upload small.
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
