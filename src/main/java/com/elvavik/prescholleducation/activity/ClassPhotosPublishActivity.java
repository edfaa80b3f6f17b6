/*
 * Lets a user compose a post of title, body text and a capped number of images, and publishes it
 * as a class album, recipe, notice or homework according to the "type" extra. Images come from a
 * multi-pick gallery, a bucket chooser or the camera. They are held in the static mDataList, which
 * the grid adapter and the zoom screen read and which is saved as JSON on pause. Publishing
 * uploads each image in its own PostGetTask and joins the returned URLs; once every task has
 * reported, it posts text and URLs through EducationProcessor.
 */
package com.elvavik.prescholleducation.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvavik.prescholleducation.R;
import com.elvavik.prescholleducation.adapter.ImagePublishAdapter;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.ImageItem;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.network.ServerUrlConstants;
import com.ixtalin.t1ool.http.HttpMgr;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.elvavik.prescholleducation.utils.CustomConstants;
import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 班级相册发布页面
 */

public class ClassPhotosPublishActivity extends CommonActivity  {
    private GridView picsGv;
    /**
     * Static, so the selected images outlive this instance and are the same list handed to
     * ImagePublishAdapter and to ImageZoomActivity.
     */
    public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
    private ImagePublishAdapter mAdapter;
    private static final int TAKE_PICTURE = 0x000001;
    private static final int FILE_SELECT_CODE = 0;
    private static final int TAKE_PHOTO = 1;
    private String mTakePhotoFilePath;
    private EditText mFeedbackEdit;
    private EditText mFeedbackEdit2;
    String feedbackinfo;
    String feedbackinfo2;
    Dialog mDialog;
    protected ProgressDialog uploadDialog;
    private Gson gson = new Gson();
    /**
     * Message -1 closes the upload dialog and shows a failure toast, 1 only closes it; other codes
     * are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -1) {
                uploadDialog.dismiss();
                Toast.makeText(ClassPhotosPublishActivity.this, "照片上传失败", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 1) {
                uploadDialog.dismiss();
            }
        }
    };
    /**
     * Read from the "type" intent extra; going by the titles set in onCreate, 1 is album, 2
     * recipe, 3 notice and 4 homework, and any other value leaves startPostFeeds with nothing to
     * publish.
     */
    private int type;
    private String typeName="发布照片";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = mLayoutInflater.inflate(R.layout.activity_class_photos_publish, null);
        addContentView(view);
        setTopTitle(getString(R.string.publish_photo));
        setTopLeftBtnText(getString(R.string.back));
        showTopRightBtn();
        setTopRightBtnText("发布");
        onRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs at least one of title, content or images; empty text fields are
                // then passed on as "".
                feedbackinfo = mFeedbackEdit.getText().toString();
                feedbackinfo2= mFeedbackEdit2.getText().toString();
                if (TextUtils.isEmpty(feedbackinfo)&&mDataList.isEmpty()&&TextUtils.isEmpty(feedbackinfo2)) {
                    Toast.makeText(ClassPhotosPublishActivity.this, "提交内容不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(feedbackinfo)){
                    feedbackinfo="";
                }
                if (TextUtils.isEmpty(feedbackinfo2)){
                    feedbackinfo2="";
                }
                // uploadPics calls startPostFeeds itself, at once when there are no images,
                // otherwise after the last upload task reports.
                uploadPics(mDataList);
            }
        });
        // The image cap goes into CustomConstants: 1 for notices, 9 for albums and 4 for
        // everything else; it is read again when the picker opens, when a camera shot returns and
        // in getAvailableSize.
        type = getIntent().getIntExtra("type", 0);
        if(type==3){
            CustomConstants.setSize(1);
        }else if(type==1){
            CustomConstants.setSize(9);
        }else{
            CustomConstants.setSize(4);
        }
        // These run after the default title is set, so types 1 to 4 show their own heading and
        // other types keep publish_photo.
        if(type == 1){
            setTopTitle("发布相册");
        }
        if(type == 2){
            setTopTitle("发布食谱");
        }
        if(type == 3){
            setTopTitle("发布公告");
        }
        if(type == 4){
            setTopTitle("发布作业");
        }
        init();
    }
    private void init() {
        mFeedbackEdit = (EditText) findViewById(R.id.parents_title);
        mFeedbackEdit2= (EditText) findViewById(R.id.parents_content);
        mFeedbackEdit.clearFocus();
        mFeedbackEdit2.clearFocus();
        picsGv = (GridView) findViewById(R.id.class_photos_publish_pics_gv);
        picsGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImagePublishAdapter(this, mDataList);
        picsGv.setAdapter(mAdapter);
        picsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusView = getCurrentFocus();
                if (focusView != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The position one past the last image is treated as the add cell: with 2 images
                // held, position 2 opens the picker while 0 and 1 open the zoom view.
                if (position == getDataSize()) {
                    int csize=CustomConstants.getSize();
                    // The picker may return at most the remaining room: with a cap of 9 and 3
                    // images held, maxPickSize becomes 6.
                    final String size=csize-mDataList.size()+"";
                    int choseMode = 2;
                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                    options.setCompressionQuality(50);
                    // Picked paths come back in onActivityResult under
                    // PickConfig.PICK_REQUEST_CODE as a "data" string list.
                    new PickConfig.Builder(ClassPhotosPublishActivity.this)
                            //是否裁剪
                            .isneedcrop(false)
                            .actionBarcolor(Color.parseColor("#E91E63"))
                            .statusBarcolor(Color.parseColor("#D81B60"))
                            //是否开启拍照功能
                            .isneedcamera(true)
                            //是否方型裁剪
                            .isSqureCrop(false)
                            .setUropOptions(options)
                            .maxPickSize(Integer.parseInt(size))
                            .spanCount(Integer.parseInt("3"))
                            .pickMode(choseMode)
                            .build();
                } else {
                    Intent intent = new Intent(ClassPhotosPublishActivity.this, ImageZoomActivity.class);
                    // Passes the whole shared list plus the tapped index; the cast needs the list
                    // object to be Serializable.
                    intent.putExtra("image_list", (Serializable) mDataList);
                    intent.putExtra("current_img_position", position);
                    startActivity(intent);
                }
            }
        });
        // Sets the homework date to today before any date is picked.
        initDate();
    }
    /**
     * Stores the picked date and rebuilds dateBuffer, which startPostFeeds sends as the homework
     * date.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateTimeDisplay();
                }
            };
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Holds the date as "yyyy-MM-dd 00:00:00".
     */
    private StringBuffer dateBuffer=new StringBuffer();

    private void initDate() {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        updateTimeDisplay();
    }

    //根据年、月、日拼接日期字符串
    private void updateTimeDisplay() {
         // A new buffer on each call, so a later date replaces the earlier one instead of being
         // appended to it.
         dateBuffer=new StringBuffer();

        dateBuffer.append(mYear+"-");

        // Calendar months start at 0, so 1 is added; one-digit values get a leading zero, so month
        // index 2 and day 5 become "03" and "05".
        String month = (mMonth + 1) <= 9 ? "0" + String.valueOf(mMonth + 1) :  String.valueOf(mMonth + 1);
        String day = mDay <= 9 ? "0" + String.valueOf(mDay) : String.valueOf(mDay);
        dateBuffer.append(month);
        dateBuffer.append("-");
        dateBuffer.append(day);
        dateBuffer.append(" 00:00:00");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the adapter the current list object, since getTempFromPref may have replaced
        // mDataList with a new list.
        initData(intent);
        mAdapter.refreshList(mDataList);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult changes the list without telling the adapter; this refresh, which comes
        // after it, makes the grid show the new images.
        notifyDataChanged();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause lets getTempFromPref restore the selection later.
        saveTempToPref();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    private void notifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    private void saveTempToPref() {
        // Runs on its own thread with a blocking commit(); it serializes whatever the shared list
        // holds when the thread runs.
        new Thread() {
            @Override
            public void run() {
                SharedPreferences sp = getSharedPreferences("myApp",
                        Context.MODE_PRIVATE);
                String prefStr = gson.toJson(mDataList);
                sp.edit().putString("pref_temp_images", prefStr).commit();
            }
        }.start();
    }

    private void getTempFromPref() {
        SharedPreferences sp = getSharedPreferences("myApp",
                Context.MODE_PRIVATE);
        String prefStr = sp.getString("pref_temp_images", null);
        // With nothing saved the list is left as is; otherwise the list object is replaced, not
        // refilled, so anything holding the old reference keeps the old list.
        if (!TextUtils.isEmpty(prefStr)) {
            List<ImageItem> tempImages = gson.fromJson(prefStr,
                    new TypeToken<List<ImageItem>>() {
                    }.getType());
            mDataList = tempImages;
        }
    }

    /**
     * Restores saved images, then replaces them with the launching intent's "image_list" when that
     * extra is present.
     */
    private void initData() {
        getTempFromPref();
        List<ImageItem> incomingDataList = (List<ImageItem>) getIntent().getSerializableExtra(
                "image_list");
        if (null != incomingDataList) {
            mDataList.clear();
            mDataList.addAll(incomingDataList);
        }
    }

    /**
     * Unlike initData(), appends the new intent's images to the restored ones instead of replacing
     * them.
     */
    private void initData(Intent intent) {
        getTempFromPref();
        List<ImageItem> incomingDataList = (List<ImageItem>) intent.getSerializableExtra(
                "image_list");
        if (null != incomingDataList) {
            mDataList.addAll(incomingDataList);
        }
    }

    private int getDataSize(){
        return mDataList == null ? 0 : mDataList.size();
    }

    private int getAvailableSize() {
        // Clamped at zero: a cap of 4 with 5 images held gives 0, not -1.
        int availSize = CustomConstants.getSize() - mDataList.size();
        if (availSize < 0) {
            availSize = 0;
        }
        return availSize;
    }


    /**
     * 弹出获取图像类型枚单
     *
     */
    public void showMenuWindow() {

        // A bottom dialog offering gallery, camera or cancel.
        View localView = LayoutInflater.from(this).inflate(R.layout.item_complaint_popup, null);
        Button photoBtn = (Button) localView.findViewById(R.id.item_popupwindows_Photo);
        Button cancleBtn = (Button) localView
                .findViewById(R.id.item_popupwindows_cancel);
        Button cameraBtn=(Button)localView.findViewById(R.id.item_popupwindows_camera);


        final Dialog dialog = new AlertDialog.Builder(this).create();
        /**
         * 点击空白区域是否关闭dialog
         */
        dialog.setCanceledOnTouchOutside(true);

        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassPhotosPublishActivity.this, ImageBucketChooseActivity.class);
                // The chooser is told the remaining room and gets this class name as its TAG.
                intent.putExtra("can_add_image_size", ClassPhotosPublishActivity.this.getAvailableSize());
                intent.putExtra("TAG", ClassPhotosPublishActivity.class.getSimpleName());
                ClassPhotosPublishActivity.this.startActivity(intent);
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
        // Cleared after show() so the dialog window can take focus and input-method focus.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(localView);
        WindowManager m = window.getWindowManager();
        Display d = m.getDefaultDisplay();
        // The display width becomes the dialog width, while its height wraps the content.
        int height = d.getWidth();
        dialog.getWindow().setLayout(height, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        dialog.getWindow().setAttributes(p);

        window.setWindowAnimations(R.style.personal_info_bottom_dialog); // 添加动画

    }
    private String path = "";
    public void takePhoto() {
        Intent
                openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File
                file = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!file.exists()) {
            File
                    tmpDir = file.getParentFile();
            tmpDir.mkdirs();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
        // Kept in the field because the TAKE_PHOTO branch reads the location from here, not from
        // the result intent.
        path = file.getPath();
        Uri imageUri = Uri.fromFile(file);

        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, TAKE_PHOTO);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相册多选返回
        if (resultCode == RESULT_OK && requestCode == PickConfig.PICK_REQUEST_CODE) {
            // Each picked path becomes an ImageItem; for a notice the list is cleared before each
            // add, so only the last path stays. The cap is applied here only through maxPickSize
            // given to the picker.
            ArrayList<String> paths = data.getStringArrayListExtra("data");
            for (int i = 0; i < paths.size(); i++) {
                ImageItem takePhoto = new ImageItem();
                takePhoto.sourcePath = paths.get(i);
                if (type == 3) {
                   mDataList.clear();
                }
                mDataList.add(takePhoto);
            }
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == FILE_SELECT_CODE) {
                if (data != null) {
                    data.getData();
                }
            } else if (TAKE_PHOTO == requestCode) {
                {
                    // A camera shot is added only while the list is below the cap and takePhoto
                    // recorded a path; with type 3's cap of 1 that means only when the list is
                    // empty.
                    if (mDataList.size() < CustomConstants.getSize() && resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
                        ImageItem takePhoto = new ImageItem();
                        takePhoto.sourcePath = path;
                        if (type == 3) {
                            mDataList.clear();
                        }
                        mDataList.add(takePhoto);
                    }
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared by the upload tasks: urls collects returned file URLs and count the tasks that
     * finished with a non-null result; both are reset on each publish.
     */
    String urls="";
    int count=0;
    private void uploadPics(final List<ImageItem> mDataList) {
        // With no images the post goes out at once with an empty photo path, and the loop below
        // then runs zero times.
        if (mDataList==null||mDataList.isEmpty()){
            startPostFeeds(feedbackinfo,feedbackinfo2,"");
        }
        count=0;
        urls="";
        final List<PostGetTask<String>> tasks = new ArrayList<PostGetTask<String>>();
        for (int j = 0; j <mDataList.size(); j++) {
            final int i=j;
            final ImageItem imageItem=mDataList.get(i);
              // One task per image; every task is built into tasks before any starts, so each one
              // can cancel all the others.
              PostGetTask<String> getTask = new PostGetTask<String>(this, R.string.parents_publishing, -1, false, true, false) {
                @Override
                protected String doBackgroudJob() throws Exception {
                    String s = "";
                    String path = "";
                    try {
                        // Decoded with 800 as the size limit and rewritten as a JPEG; any
                        // exception here yields "", which doPostJob counts as done without adding
                        // a URL.
                        path = saveMyBitmap(BitmapUtil.decodeWithMaxSize(ClassPhotosPublishActivity.this, Uri.fromFile(new File(imageItem.sourcePath)), 800), "" + i);
                    } catch (Exception e) {
                        return s;
                    }
                    //获取当前时间
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                    // Staggers the tasks by 0, 10, 20 ms and so on; the index i in the name still
                    // keeps names apart when timestamps match to the second.
                    Thread.sleep(i * 10);
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    String timeStr = formatter.format(curDate);
                    // The name is login account, 14-digit timestamp, index, then "jzy.jpeg".
                    String fileName = Cookies.getLoginAccount() + timeStr + i + "jzy.jpeg";
                    JSONObject jsonObject = uploadAvatar(path, fileName);
                    String result = jsonObject.optString("ret");
                    // A "success" answer gives the "fileurl" value, which optString turns into ""
                    // when absent; any other answer returns null, which stops the whole publish.
                    if (result != null && result.equals("success")) {
                        s = jsonObject.optString("fileurl");
                    } else {
                        s = null;
                    }
                    return s;
                }

                @Override
                protected void doPostJob(Exception exception, String result) throws Exception {
                    // For two uploads returning a and b, type 1 builds "a;b;" and type 3 builds
                    // "ab"; the post starts once count reaches the list size.
                    if (!TextUtils.isEmpty(result)) {
                        if(type==3) {//公告
                            urls+= result ;
                        }else{
                            urls+=result+";";
                        }
                        count++;
                        if (count==mDataList.size()){
                            startPostFeeds(feedbackinfo,feedbackinfo2,urls);
                        }
                    } else if (result == null) {
                        // A null result cancels every task, and the post is not sent.
                        for (int k = 0; k < tasks.size(); k++) {
                            tasks.get(k).cancel(true);
                        }
                    } else if (result.equals("")) {
                        // An empty result counts the image as done without a URL, so the post can
                        // still go out.
                        count++;
                        if (count==mDataList.size()){
                            startPostFeeds(feedbackinfo,feedbackinfo2,urls);
                        }
                    }
                }

                @Override
                protected void dealUnhandleException(Exception e) {
                    // An uncaught error in any upload cancels all tasks and shows its message.
                    for (int k = 0; k < tasks.size(); k++) {
                        tasks.get(k).cancel(true);
                    }
                    Toast.makeText(ClassPhotosPublishActivity.this, "发布失败，失败原因：" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            };
            tasks.add(getTask);
        }
        for(int j = 0; j <tasks.size(); j++)
        {
            tasks.get(j).execute();
        }
    }
    private void startPostFeeds(final String feedBack, final String feedBack2, final String mPhotoPath) {
        new PostGetTask<CommonInfo>(this, R.string.parents_publishing, -1, false, true, false) {
            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                CommonInfo info = null;
                // Both branches pick the endpoint by type; they differ only in passing mPhotoPath
                // or "".
                if (!TextUtils.isEmpty(mPhotoPath)) {
                    if(type == 1){
                         info = EducationProcessor.getInstance().
                                publishClassPhoto(feedBack, feedBack2, mPhotoPath);
                    }else if(type == 2){
                          info = EducationProcessor.getInstance().
                                publishCookiePhoto(feedBack, feedBack2, mPhotoPath);

                    }else if(type == 3){
                          info = EducationProcessor.getInstance().
                                publishNoticePhoto(feedBack, feedBack2, mPhotoPath);

                    }else if(type == 4){
                         // Homework also sends the date from dateBuffer, today at midnight unless
                         // a date was set, and passes feedBack twice.
                         String date=dateBuffer.toString();
                         if (date==null){
                             date="";
                         }
                          info = EducationProcessor.getInstance().
                                publishHomework(feedBack, feedBack2, feedBack, date, mPhotoPath);
                    }
                } else {
                    if(type == 1){
                        info = EducationProcessor.getInstance().
                                publishClassPhoto(feedBack, feedBack2, "");
                    }else if(type == 2){
                        info = EducationProcessor.getInstance().
                                publishCookiePhoto(feedBack, feedBack2, "");

                    }else if(type == 3){
                        info = EducationProcessor.getInstance().
                                publishNoticePhoto(feedBack, feedBack2, "");

                    }else if(type == 4){
                        String date=dateBuffer.toString();
                        if (date==null){
                            date="";
                        }
                        info = EducationProcessor.getInstance().
                                publishHomework(feedBack, feedBack2, feedBack, date, "");
                    }

                }
                // Stays null for a type outside 1 to 4, and doPostJob then does nothing.
                return info;
            }

            @Override
            protected void doPostJob(Exception exception, CommonInfo result) throws Exception {
                if (result != null) {
                    if (result.getRet().equals("success")) {
                        // On success the form is reset and the page closes; otherwise the server's
                        // info text is shown.
                        mFeedbackEdit.setText("");
                        mFeedbackEdit2.setText("");
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        Toast.makeText(this.activity.get(), "照片上传成功", Toast.LENGTH_SHORT).show();
                        mAdapter.refreshList(null);
                        // Clearing the shared list before finish() makes the save in onPause store
                        // an empty selection for the next visit.
                        mDataList.clear();
                        Intent intent=new Intent("RERESH_PHOTO");
                        // The "RERESH_PHOTO" broadcast lets any registered receiver reload after
                        // the post.
                        sendBroadcast(intent);
                        finish();
                    } else {
                        Toast.makeText(ClassPhotosPublishActivity.this, "发布失败，失败原因：" + result.getInfo(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                Toast.makeText(ClassPhotosPublishActivity.this, "发布失败，失败原因：" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }.execute();
    }

    /**
     * Sends the file at path with form fields command, dirname and filename to the upload URL;
     * uploadPics reads "ret" and "fileurl" from the returned JSON.
     */
    public JSONObject uploadAvatar(String path, String filename) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "file");
        params.put("dirname", "lxmSchool");
        params.put("filename", filename);

        return HttpMgr.getInstance().postBitMap(ServerUrlConstants.getUploadFileServerUrl(), path, params);
    }

    private String getFilePath(String fileName){
        // The name is joined to DIRECTORY_DCIM with no separator, so the file lands directly in
        // the external cache dir with a name starting "DCIM".
        return getExternalCacheDir() + File.separator + Environment.DIRECTORY_DCIM+fileName;
    }
    @SuppressLint("NewApi")
    private String saveMyBitmap(Bitmap bitmap,String index) {
        // Stays null unless the flush succeeds.
        String path = null;

        //获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String timeStr = formatter.format(curDate);

        String fileName = Cookies.getLoginAccount() + timeStr + "jzy.jpeg";
        // Joined with no separator after DIRECTORY_DCIM, so the file sits in the external storage
        // root, named "DCIM" + index + account + timestamp + "jzy.jpeg"; the index keeps
        // same-second files of one publish apart.
        File f = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + Environment.DIRECTORY_DCIM + index + fileName);
        FileOutputStream fOut = null;
        // Open errors are only printed; the stream is then null, so the flush below throws, and
        // the upload task's catch turns that into "".
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // JPEG at quality 50 after the 800 size limit on decoding.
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
