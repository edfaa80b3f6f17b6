/*
 * Uploads a file to one of three sharing zones. The user taps personal, class or school to set
 * zone to 1, 2 or 3, picks a file through a chooser dialog, enters a display name and submits.
 * uploadFile then runs a background task. First the file is sent through
 * EducationProcessor.uploadFile under a generated name. If that reports success, setUploadInfo
 * registers the entered name, the returned URL and the zone. If registration also succeeds, the
 * activity sets RESULT_OK and finishes; otherwise a failure toast is shown.
 */
package com.elvavik.prescholleducation.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.elvavik.prescholleducation.model.Cookies;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.json.UploadFileInfo;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.utils.UiTools;
import com.evlavan.openfile.CallbackBundle;
import com.evlavan.openfile.OpenFileHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UploadCloudResourceActivity extends Activity implements
		View.OnClickListener {
	private View llPersonal;
	private View llClass;
	private View llSchool;
	private ImageView imgPersonal;
	private ImageView imgClass;
	private ImageView imgSchool;

	private View llUploadFile;
	private TextView tvFilePath;
	private Bundle fileBundle;
	private EditText etName;
	
	private View btnSubmit;

	/**
	 * 1, 2 and 3 stand for personal, class and school, and the value is sent as a string with the
	 * upload info.
	 */
	private int zone = 1;

	/**
	 * The zone image shown as selected, cleared on the next zone tap so that only one image stays
	 * highlighted.
	 */
	private View lastSelectedView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_resource);

		findViews();
	}

	private void findViews() {
		llPersonal = findViewById(R.id.ll_personal);
		llClass = findViewById(R.id.ll_class);
		llSchool = findViewById(R.id.ll_school);
		imgPersonal = (ImageView) findViewById(R.id.img_personal);
		imgClass = (ImageView) findViewById(R.id.img_class);
		imgSchool = (ImageView) findViewById(R.id.img_school);
		llPersonal.setOnClickListener(this);
		llClass.setOnClickListener(this);
		llSchool.setOnClickListener(this);
		// Selects the personal zone at start, which sets zone and the highlight. This works only
		// because the listeners and image fields are assigned above it.
		llPersonal.performClick();

		llUploadFile = findViewById(R.id.ll_upload_file);
		llUploadFile.setOnClickListener(this);
		tvFilePath = (TextView) findViewById(R.id.tv_file_path);
		etName = (EditText) findViewById(R.id.et_name);

		TextView topTv = (TextView) findViewById(R.id.top_tv);
		topTv.setText("共享资源");

		findViewById(R.id.top_btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		
		btnSubmit = findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_personal) {
			if (lastSelectedView != null) {
				lastSelectedView.setSelected(false);
			}
			imgPersonal.setSelected(true);
			lastSelectedView = imgPersonal;
			zone = 1;
		} else if (v.getId() == R.id.ll_class) {
			if (lastSelectedView != null) {
				lastSelectedView.setSelected(false);
			}
			imgClass.setSelected(true);
			lastSelectedView = imgClass;
			zone = 2;
		} else if (v.getId() == R.id.ll_school) {
			if (lastSelectedView != null) {
				lastSelectedView.setSelected(false);
			}
			imgSchool.setSelected(true);
			lastSelectedView = imgSchool;
			zone = 3;
		} else if (v.getId() == R.id.ll_upload_file) {
			Dialog dialog = OpenFileHelper.OpenFileChooser(this,
					new CallbackBundle() {
						@Override
						public void callback(Bundle bundle) {
							String path = bundle.getString("path");
							File file = new File(path);
							// Rejects missing paths, directories and zero-length files. For these
							// only a toast is shown, and the file picked before stays selected.
							if (file.exists() && !file.isDirectory() && file.length()!=0) {  
								// The whole bundle is kept, and uploadFile later reads its "path"
								// entry.
								fileBundle = bundle;
								tvFilePath.setText(fileBundle.getString("path"));
						    } else {  
						    	UiTools.showToast(UploadCloudResourceActivity.this, "请选择正确的文件");
						    }  
						}
					}, "选择上传文件");
			dialog.show();
		} else if(v.getId() == R.id.btn_submit){
			uploadFile();
		}

	}
	
	private void uploadFile(){
		// Submitting without a picked file, or without a name, only shows a toast.
		if(fileBundle != null && fileBundle.getString("path") != null){
			if(TextUtils.isEmpty(etName.getText().toString())){
				Toast.makeText(this, "请输入文件名", Toast.LENGTH_SHORT).show();
				return;
			}
			
			final String filePath = fileBundle.getString("path");
			// Builds a 14-digit yyyyMMddHHmmss timestamp that makes the generated upload name
			// differ from one second to the next.
			SimpleDateFormat formatter   =   new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
			Date curDate   =   new Date(System.currentTimeMillis());//获取当前时间 
			String timeStr   =   formatter.format(curDate); 
			// Splits on literal dots, so the last piece is taken as the extension. For example,
			// "/sdcard/a.pdf" gives "pdf", and the name becomes account + timestamp + "ff.pdf".
			String[] array = TextUtils.split(filePath, "\\.");
			
			String name;
			if(array != null && array.length != 0){
				name = Cookies.getLoginAccount() + timeStr + "ff." + array[array.length - 1];
			}else{
				name = Cookies.getLoginAccount() + timeStr + "ff";
			}
			final String uploadname = name; 
			new PostGetTask<CommonInfo>(this, R.string.upload_file_info, -1, false, true, false) {
				@Override
				protected CommonInfo doBackgroudJob() throws Exception {
					CommonInfo commonInfo = new CommonInfo();
					// Starts as "fail", so a null reply from uploadFile produces a failure result.
					commonInfo.setRet("fail");
					UploadFileInfo uploadInfo = EducationProcessor.getInstance().uploadFile(filePath, uploadname);
					if(uploadInfo != null){
						if("success".equals(uploadInfo.getRet())){
							// On upload success the result is replaced by the registration reply.
							// Otherwise the upload's info text is copied onto the failure result.
							commonInfo = EducationProcessor.getInstance().setUploadInfo(
									etName.getText().toString(), uploadInfo.getFileurl(), zone+"");
						}else{
							commonInfo.setInfo(uploadInfo.getInfo());
						}
					}
					return commonInfo;
				}

				@Override
				protected void doPostJob(Exception e, CommonInfo result)
						throws Exception {
					// A null result shows nothing; thrown exceptions are reported in
					// dealUnhandleException, with their message.
					if(result != null){
						if("success".equals(result.getRet())){
							Toast.makeText(activity.get(), "上传成功", Toast.LENGTH_SHORT).show();
							// RESULT_OK is set only when both the upload and the registration
							// succeed.
							setResult(RESULT_OK);
							finish();
						}else{
							Toast.makeText(activity.get(), "上传失败", Toast.LENGTH_LONG).show();
						}
					}
				}
				
				@Override
				protected void dealUnhandleException(Exception e) {
					Toast.makeText(activity.get(), "上传失败，失败原因：" + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}.execute();
		}else{
			Toast.makeText(this, "请选择文件", Toast.LENGTH_SHORT).show();
		}
	}

}
