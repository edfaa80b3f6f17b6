/*
 * Shows the class schedule image for the selected class, lets users whose person type is 2 publish
 * a new one, and lets anyone save or share it. The image address comes from
 * EducationProcessor.getClassSchedule, and Picasso draws it; the reply also decides whether the
 * image and the save and share buttons are visible. A new photo can come from the picker on the
 * top right button, from the camera, or from ClassPhotosPublishActivity.mDataList on resume. In
 * each case saveMyBitmap writes a recompressed JPEG and startPostFeeds uploads it, publishes its
 * URL and, on success, reloads the schedule. onResume also reloads when the class name stored in
 * Cookies has changed.
 */
package com.elvavik.prescholleducation.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.prescholleducation.activity.ClassPhotosPublishActivity;
import com.elvavik.prescholleducation.activity.ImageBucketChooseActivity;
import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.activity.UserClassesHkActivity;
import com.elvavik.prescholleducation.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.json.ClassNoticeInfo;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.network.ServerUrlConstants;
import com.ixtalin.t1ool.http.HttpMgr;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.elvavik.prescholleducation.utils.CustomConstants;
import com.elvavik.prescholleducation.utils.UiTools;
import com.elvavik.prescholleducation.view.LoadableImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The fragment is its own click listener for the top right, save and share buttons; the back and
 * set-class views get separate anonymous listeners.
 */
public class ClassScheduleFragment extends Fragment implements View.OnClickListener {
    private TextView tvTitle;
    private View rootView;
    private Button mRightButton;
    private LoadableImageView scheduleImage;
    private Button shareBtn;
    private Button saveBtn;
    /**
     * Dismissed after a successful publish if it has been set; the dialog built in showMenuWindow
     * is a local and is not stored here.
     */
    Dialog mDialog;
    /**
     * url holds the image address from the last successful schedule load and is the second choice
     * for the share link; t_wap comes from the host activity's intent and, when not empty, is the
     * first choice.
     */
    private String url, t_wap;
    /**
     * Request code for the camera intent, matched in onActivityResult to read the photo at path.
     */
    private final static int TAKE_PICTURE = 1;
    /**
     * Output file of the last camera capture; takePhoto sets it before launching the camera and
     * onActivityResult reads it back.
     */
    private String path = "";
    private TextView classNameTv;
    private View classView;
    /**
     * Class name from Cookies as last seen; onResume compares it with the current value and
     * reloads the schedule when they differ, for example after the user picks another class in
     * UserClassesHkActivity.
     */
    private String oldType;
    
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_class_schedule, container, false);
        // Null when the launching intent has no "t_wap" extra; shareIgaInfo checks it with
        // TextUtils.isEmpty before use.
        t_wap = getActivity().getIntent().getStringExtra("t_wap");
        classView = rootView.findViewById(R.id.setclass_llayout);
        classNameTv = (TextView) rootView.findViewById(R.id.cur_class_tv);
        rootView.findViewById(R.id.set_class_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserClassesHkActivity.class);
                startActivity(intent);
            }
        });
        // Snapshot taken before the first load, so coming back from the class picker with the same
        // class sends no extra request.
        oldType = Cookies.getSetClassName();
        // The class switch row is shown only for person type 2 with the can-set-class flag equal
        // to 1; every other user sees it gone.
        if (Cookies.getPersonType() == 2 && Cookies.getCanSetClass() == 1) {
            classView.setVisibility(View.VISIBLE);
            classNameTv.setText(Cookies.getSetClassName());
        } else {
            classView.setVisibility(View.GONE);
        }
        CustomConstants.setSize(1);
        // findViews also starts the first schedule load, so rootView must be inflated before it
        // runs.
        findViews();
        return rootView;
    }

    /**
     * Find views of whole layout
     */
    private void findViews() {
        tvTitle = (TextView) rootView.findViewById(R.id.top_tv);
        tvTitle.setText("课程表");
        rootView.findViewById(R.id.top_btn_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });

        scheduleImage = (LoadableImageView) rootView.findViewById(R.id.class_schedule_img);
        mRightButton = (Button) rootView.findViewById(R.id.top_btn_right);
        // Only person type 2 gets the publish button; for others it stays gone and never reaches
        // onClick.
        if (Cookies.getPersonType() == 2) {
            mRightButton.setText("发布课程表");
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setOnClickListener(this);
        } else {
            mRightButton.setVisibility(View.GONE);
        }
        saveBtn = (Button)rootView.findViewById(R.id.saveBtn);
        shareBtn = (Button)rootView.findViewById(R.id.share);
        saveBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        // The first schedule request is sent only after the image view and both buttons are bound,
        // because doPostJob changes their visibility.
        getClassSchedule();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the stored class name differs from the snapshot, and updates the
        // snapshot first so the same change is not loaded twice.
        if (!oldType.equals(Cookies.getSetClassName())) {
            oldType = Cookies.getSetClassName();
            getClassSchedule();
        }
        // Sizes the image to fill the screen below the top bar. On a 1080 by 1920 pixel screen
        // with a 144 px bar, height becomes 1920 - 144 = 1776 and width 1080. The dimension is a
        // float, and the int cast truncates it.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)scheduleImage.getLayoutParams();
        lp.height = (int) (metrics.heightPixels - getResources().getDimension(R.dimen.top_bar_height));
        lp.width = metrics.widthPixels;
        scheduleImage.setLayoutParams(lp);
        scheduleImage.requestLayout();
        // A photo left in this shared static list by ClassPhotosPublishActivity is published on
        // the next resume; only the first entry's sourcePath is used.
        if (ClassPhotosPublishActivity.mDataList.size() > 0) {
            String p = ClassPhotosPublishActivity.mDataList.get(0).sourcePath;
            // Taken once: the shared list is emptied so the next resume doesn't publish it again.
            ClassPhotosPublishActivity.mDataList.clear();
            try {
                // This is the same sequence as in onActivityResult. The file goes through
                // BitmapUtil.decodeWithMaxSize with 800 as its size argument, then saveMyBitmap
                // writes it with prefix "0", then it is posted. Any exception is only printed, and
                // that photo is not published.
                String imgpath = saveMyBitmap(
                        BitmapUtil.decodeWithMaxSize(getActivity(),Uri.fromFile(new File(p)), 800), "0");
                 startPostFeeds(imgpath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Refreshes the class label on every resume, since the class may have changed in
        // UserClassesHkActivity while this fragment was paused.
        classNameTv.setText(Cookies.getSetClassName());
        if (!oldType.equals(Cookies.getSetClassName())) {
            oldType = Cookies.getSetClassName();
            getClassSchedule();
        }
    }

    protected void updateViews(ClassNoticeInfo result) {
    }
    
    /**
     * Fetches the schedule URL in the background and applies it to the views in doPostJob. It runs
     * on first load, after a class change, and after each successful publish.
     */
    private void getClassSchedule() {
        new LoadableAsyncTask<Void, Void, CommonInfo>(
                getActivity(), 
                R.string.loading, 
                0, 
                false, 
                true,
                false) {

            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                // Runs off the main thread; the returned CommonInfo carries ret and, on success,
                // the image address in info.
                return EducationProcessor.getInstance().getClassSchedule();
            }

            @Override
            protected void doPostJob(Exception exception, CommonInfo result) throws Exception {
                // A null result with no exception changes nothing, so the views keep their
                // previous state.
                if (null != result) {
                    if ("success".equalsIgnoreCase(result.getRet())) {
                        if (!TextUtils.isEmpty(result.getInfo())) {
                       	  // Info shorter than 8 characters is handled like empty info. A
                       	  // 5-character value hides both buttons, makes the image invisible and
                       	  // shows the no-schedule toast; 8 or more characters is loaded as an
                       	  // image URL.
                       	  if(result.getInfo().length()<8){
                       		  saveBtn.setVisibility(View.GONE);
                       		shareBtn.setVisibility(View.GONE);
                       	   	scheduleImage.setVisibility(View.INVISIBLE);
                       	  Toast.makeText(getActivity(), "本班暂未公布课程表", Toast.LENGTH_LONG).show();
                       	  }else{
                       		try {
                                url = result.getInfo();
                                // The two memory policies stop Picasso from reading or writing its
                                // memory cache for this request, and fit() resizes the bitmap to
                                // the view's measured size.
                                Picasso.with(getActivity()).
                                load(url).
                                memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).fit().
                                into(scheduleImage);
                                saveBtn.setVisibility(View.VISIBLE);
                                shareBtn.setVisibility(View.VISIBLE);
							} catch (OutOfMemoryError e) {
								// When Picasso throws OutOfMemoryError here, both buttons are
								// hidden, yet the image view is still made visible just below.
								saveBtn.setVisibility(View.GONE);
                           		shareBtn.setVisibility(View.GONE);
								System.gc();
							}
                       		scheduleImage.setVisibility(View.VISIBLE);}
                        } else {
                        	saveBtn.setVisibility(View.GONE);
                        	shareBtn.setVisibility(View.GONE);
                        	scheduleImage.setVisibility(View.INVISIBLE);
                        	Toast.makeText(getActivity(), "本班暂未公布课程表", Toast.LENGTH_LONG).show();
                        }
                    } else {
                    	// A non-success ret hides the image and shows info as the message, through
                    	// the activity reference held by LoadableAsyncTask.
                    	scheduleImage.setVisibility(View.INVISIBLE);
                        UiTools.showToast(activity.get(), result.getInfo());
                    }
                } else if (exception != null) {
                    // When there is no result but doBackgroudJob raised an exception, it is
                    // rethrown out of doPostJob.
                    throw exception;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                // Reports the failure with the exception's message text alone.
                UiTools.showToast(getActivity(), e.getMessage());
            }

        }.execute();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity; these three buttons are the only views that register
        // this listener.
        if (v == mRightButton) {
                // Picker limits: one image (maxPickSize parsed from "1"), three columns, pick mode
                // 2, camera allowed and no cropping; the UCrop options ask for JPEG at quality 50.
                // onActivityResult reads the chosen paths from the "data" extra under
                // PickConfig.PICK_REQUEST_CODE.
                String size = "1";
              
                int chose_mode = 2;

                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(50);
                new PickConfig.Builder(this)
                        .isneedcrop(false)
                        .actionBarcolor(Color.parseColor("#E91E63"))
                        .statusBarcolor(Color.parseColor("#D81B60"))
                        .isneedcamera(true)
                        .isSqureCrop(false)
                        .setUropOptions(options)
                        .maxPickSize(Integer.parseInt(size))
                        .spanCount(Integer.parseInt("3"))
                        .pickMode(chose_mode)
                        .fBuild();
        } else if (v == saveBtn) {
            // The name is the current time in milliseconds plus ".jpg", so two saves within one
            // millisecond would use the same name.
            String filename = "" + System.currentTimeMillis();
            saveImage(filename + ".jpg", scheduleImage);
        } else if (v == shareBtn) {
            // Shares a link and the launcher icon, not the saved schedule file.
            shareIgaInfo();
        }
    }
    /**
     * Bottom sheet with album, camera and cancel buttons; each button dismisses the dialog after
     * acting, and touching outside also closes it.
     */
    public void showMenuWindow() {
        final Activity activity = getActivity();
        final View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.item_complaint_popup, null);
        final Button photoBtn = (Button) popupView.findViewById(R.id.item_popupwindows_Photo);

        final Button cancleBtn = (Button) popupView.findViewById(R.id.item_popupwindows_cancel);
        final Button cameraBtn = (Button) popupView.findViewById(R.id.item_popupwindows_camera);

        // Created empty; the popup view goes into its window only after show(), once the window
        // exists.
        final Dialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCanceledOnTouchOutside(true);
        photoBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, ImageBucketChooseActivity.class);
                // Asks the chooser for at most 1 image and tags the request with this class's
                // simple name.
                intent.putExtra("can_add_image_size", 1);
                intent.putExtra("TAG", ClassScheduleFragment.class.getSimpleName());
                startActivity(intent);
                dialog.dismiss();         
            }
        });
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takePhoto();
                dialog.dismiss();
            }

        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Clearing both flags lets the dialog window take focus and use the soft input method.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setContentView(popupView);
        // reset the dialog width for full screen
        WindowManager m = win.getWindowManager();
        Display d = m.getDefaultDisplay();
        // Width is the full display width in pixels and height wraps the popup, so the sheet spans
        // the screen at the bottom.
        int wid = d.getWidth();
        dialog.getWindow().setLayout(wid, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        win.setWindowAnimations(R.style.personal_info_bottom_dialog);
    }
    
    
    /**
     * Launches the system camera with an output file in myimage on external storage, named by the
     * current millisecond; the result returns under TAKE_PICTURE.
     */
    public void takePhoto() {
        // 走相机拍照
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        // Creates the parent folder when the file is new; a file already at that name is deleted
        // so the camera writes a fresh one.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        // Kept in the field so onActivityResult can find the photo, because the image is read from
        // this path and not from the returned intent.
        path = vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are handled only on RESULT_OK. Each returned path is decoded, saved and
        // published in turn, so several paths would mean several uploads and schedule reloads.
        if (resultCode == Activity.RESULT_OK && requestCode == PickConfig.PICK_REQUEST_CODE) {
            ArrayList<String> mSelectPath = data.getStringArrayListExtra("data");
            for (int i=0; i<mSelectPath.size(); i++) {
                try {
                    String imgpath = saveMyBitmap(
                            BitmapUtil.decodeWithMaxSize(getActivity(),Uri.fromFile(new File(mSelectPath.get(i))), 800), "0");
                    startPostFeeds(imgpath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The camera branch reads the file at path for any result code; any exception from
        // decoding, saving or posting is printed and nothing is published.
        if (TAKE_PICTURE == requestCode) {
            try {
                String imgpath = saveMyBitmap(
                        BitmapUtil.decodeWithMaxSize(getActivity(),Uri.fromFile(new File(path)), 800), "0");
                startPostFeeds(imgpath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Uploads the saved JPEG, then registers its server URL as the class schedule; on success the
     * schedule reloads so the new image appears.
     */
    private void startPostFeeds(final String mPhotoPath) {
        final Activity mActivity = getActivity();
        new PostGetTask<CommonInfo>(mActivity, R.string.parents_publishing,
                -1, false, true, false) {

            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                CommonInfo info = null;
                // An empty or null path skips the upload and publishes an empty URL.
                if (!TextUtils.isEmpty(mPhotoPath)){
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "yyyyMMddHHmmss", Locale.CHINA);
                    Date curDate = new Date(System.currentTimeMillis());
                    String timeStr = formatter.format(curDate);
                    // Server-side name: the login account, a 14-digit yyyyMMddHHmmss timestamp and
                    // the suffix jzy.jpeg, so uploads from one account within the same second get
                    // the same name.
                    String filename = Cookies.getLoginAccount() + timeStr
                            + "jzy.jpeg";
                    
                        // upload local photo
                    JSONObject jsonObject = null;
                    String result = null;
                    // The upload reply must have ret equal to "success" before fileurl is read.
                    // Any other ret leaves info null, and doPostJob then shows nothing.
                    jsonObject = uploadAvatar(mPhotoPath, filename);
                    result = jsonObject.optString("ret");
                    if (result != null && result.equals("success")) {
                        String fileurl = jsonObject.optString("fileurl");
                        info = EducationProcessor.getInstance()
                                .publishSchedulePhoto(fileurl);
                    }
                } else {
                    info = EducationProcessor.getInstance()
                            .publishSchedulePhoto("");
                }
                return info;
            }

            @Override
            protected void doPostJob(Exception exception, CommonInfo result) throws Exception {
                // Only a success ret dismisses mDialog, shows the upload-done toast and reloads
                // the schedule; any other ret shows the failure toast with the server's info text.
                if (result != null) {
                    if (result.getRet().equals("success")) {
                        if (mDialog!=null) {
                            mDialog.dismiss();
                        }
                        Toast.makeText(activity.get(), "照片上传成功", Toast.LENGTH_SHORT).show();
                        getClassSchedule();
                    } else {
                        Toast.makeText(activity.get(), "发布失败，失败原因：" + result.getInfo(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                // Any exception left over from the background upload or publish is reported here
                // with its message.
                Toast.makeText(activity.get(), "发布失败，失败原因：" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }.execute();
    }

    /**
     * Sends the file at path to the upload server URL with command "file", directory "lxmSchool"
     * and the given name; startPostFeeds reads ret and fileurl from the returned JSON.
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
     * Save the captured photo to local file
     * @param bitmap
     * @param prefix
     * @return
     */

    private String saveMyBitmap(Bitmap bitmap, String prefix) {
        // Writes the bitmap as JPEG quality 50 on external storage. The path is the storage root,
        // a separator and "DCIM", with the prefix and name appended directly: with prefix "0" and
        // account "a" it ends in DCIM0a, the timestamp, then jzy.jpeg.
        String path = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间

        String timeStr = formatter.format(curDate);

        String filename = Cookies.getLoginAccount() + timeStr + "jzy.jpeg";

        File f = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + prefix + filename);
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
        try {
            fOut.flush();
            // path is set only after flush succeeds; otherwise the method returns null.
            path = f.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null return reaches startPostFeeds, where TextUtils.isEmpty treats it as empty, so an
        // empty schedule URL is published.
        return path;
    }
    
    /**
     * Returns the bitmap behind the view's drawable, or null when the view shows nothing; the
     * drawable must be a BitmapDrawable for the cast to succeed.
     */
    public static Bitmap convertViewToBitmap(ImageView view)
    {
        if (view.getDrawable() == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) (view.getDrawable())).getBitmap();
        return bitmap;
    }
    
       
    /**
     * get sdcard data file path
     */
    public static String getSDPath()
    {
        // Uses SchoolDownload on external storage when it is mounted; otherwise a fixed path under
        // /data/data is returned.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); // judge storage card is
        // mounted
        String sdDir = null;
        if (sdCardExist)
        {
            sdDir = Environment.getExternalStorageDirectory().toString()
                    + "/SchoolDownload";// get dir
        }
        else
        {
            sdDir = "/data/data/com.example.imageviewsave2bitmap/SchoolDownload";
        }
        return sdDir;
    }

    /**
     * Writes the image view's bitmap at JPEG quality 100 into the folder from getSDPath, then asks
     * the media scanner to index it; returns without a message when the view has no drawable.
     */
    public void saveImage(String strFileName, ImageView iv)
    {
        Bitmap bitmap = convertViewToBitmap(iv);
        if (bitmap == null) {
            return;
        }
        String strPath = getSDPath();
        File destDir = null;
        FileOutputStream fos = null;
        try
        {
            destDir = new File(strPath);
            // The folder is created on the first save.
            if (!destDir.exists())
            {
                Log.d("MagicMirror", "Dir not exist create it " + strPath);
                destDir.mkdirs();
                Log.d("MagicMirror", "Make dir success: " + strPath);
            }

            File imageFile = new File(strPath + "/" + strFileName);
            imageFile.createNewFile();
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // update photo
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan broadcast adds the new file to the media store so gallery apps list it; the
            // toast shows the full file path.
            Uri uri = Uri.fromFile(imageFile);
            intent.setData(uri);
            getActivity().sendBroadcast(intent);
            Toast.makeText(getActivity(), "图片已保存至" + imageFile + "文件夹", Toast.LENGTH_LONG).show();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Configures the shared social service with one title, text and link for four share content
     * types, then opens its share panel.
     */
    private void shareIgaInfo() {
        String title = "业内最强大的便捷平台";
        String content = "业内最强大的便捷平台";
        String strGagPicLink = url;
        String appWebSite = "http://203.0.113.10/aaa/xyz.html";

        // Link priority: the t_wap extra first, then the schedule image url, otherwise the
        // built-in default page.
        if (!TextUtils.isEmpty(t_wap)) {
            appWebSite = t_wap;
        } else if (!TextUtils.isEmpty(strGagPicLink)) {
            appWebSite = strGagPicLink;
        }

        // Obtains the controller for the "com.umeng.share" descriptor; every setting below applies
        // to it.
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        // QZONE
        QZoneShareContent qqZoneShareContent = new QZoneShareContent();
        qqZoneShareContent.setAppWebSite(appWebSite);
        // Each share card uses the launcher icon as its image, not the schedule picture.
        qqZoneShareContent.setShareImage(new UMImage(getActivity(), R.drawable.ic_launcher));
        qqZoneShareContent.setTitle(title);
        qqZoneShareContent.setShareContent(content);
        qqZoneShareContent.setTargetUrl(appWebSite);
        mController.setShareMedia(qqZoneShareContent);

        // QQ
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setAppWebSite(appWebSite);
        qqShareContent.setShareImage(new UMImage(getActivity(), R.drawable.ic_launcher));
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(appWebSite);
        mController.setShareMedia(qqShareContent);

        // 微信 Wxchat share
        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        weiXinShareContent.setAppWebSite(appWebSite);
        weiXinShareContent.setShareImage(new UMImage(getActivity(), R.drawable.ic_launcher));
        weiXinShareContent.setTitle(title);
        weiXinShareContent.setShareContent(content);
        weiXinShareContent.setTargetUrl(appWebSite);
        mController.setShareMedia(weiXinShareContent);

        // 设置微信朋友圈分享内容
        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setAppWebSite(appWebSite);
        circleShareContent.setShareImage(new UMImage(getActivity(), R.drawable.ic_launcher));
        circleShareContent.setTitle(title);
        circleShareContent.setShareContent(content);
        circleShareContent.setTargetUrl(appWebSite);
        mController.setShareMedia(circleShareContent);

        // 设置分享内容
        mController.setShareContent("便捷平台表:" + title + "\n" + content);

        // 设置分享图片
        mController.setShareImage(new UMImage(getActivity(), R.drawable.ic_launcher));

        // Sets the link both globally and for each of the four media that got their own content
        // above.
        mController.setAppWebSite(appWebSite);
        mController.setAppWebSite(SHARE_MEDIA.QQ, appWebSite);
        mController.setAppWebSite(SHARE_MEDIA.QZONE, appWebSite);
        mController.setAppWebSite(SHARE_MEDIA.WEIXIN, appWebSite);
        mController.setAppWebSite(SHARE_MEDIA.WEIXIN_CIRCLE, appWebSite);

        // Six platforms are offered in this order, two more than were given their own share
        // content above.
        mController.getConfig().setPlatforms(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
        mController.getConfig().setPlatformOrder(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);

        // Opens the share panel over the current activity.
        mController.openShare(getActivity(), false);
    }
}
