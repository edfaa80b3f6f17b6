/*
 * Lets the user compose a class notice with a title, a body and an optional picture, then
 * publishes it. Tapping the picture opens a photo picker set to a single image with a camera
 * option, and each returned path is uploaded in the background. The link the server sends back is
 * kept in piclink, and the publish step sends it along with the title and content. A separate
 * camera, file and crop chain, linked through request codes in onActivityResult, also ends in the
 * same upload. After a successful publish the hosting activity receives RESULT_OK and closes.
 */
package com.elvavik.prescholleducation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.ImageItem;
import com.elvavik.prescholleducation.model.json.ClassNoticeInfo;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.ixtalin.t1ool.utils.BitmapUtil;
import com.elvavik.prescholleducation.utils.DimenTools;
import com.elvavik.prescholleducation.utils.FileUtils;
import com.elvavik.prescholleducation.utils.UiTools;
import com.elvavik.prescholleducation.view.LoadableImageView;
import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class ClassNoticePublishFragment extends Fragment implements OnClickListener {
    private View rootView;
    private TextView tvTitle;
    private EditText etTitle;
    private EditText etContent;
    private LoadableImageView noticeImage;
    /**
     * Holds the link returned by the last successful upload. It starts empty, so a notice
     * published without a picture sends an empty string, and a failed upload sets it to null.
     */
    private String piclink = "";
    public static final String EXTRA_CLASS_NOTICE_NODE = "class_notice_node";
    /**
     * These request codes tell the activity results apart in onActivityResult, so each must be
     * distinct.
     */
    public static final int PICK_FROM_FILE = 1002;
    public static final int CROP_IMAGE = 1003;
    public static final int TAKE_PHOTO = 1004;
    /**
     * The file URI handed to the camera as its output target. doCrop checks whether it is null to
     * decide between the camera file and the temp file.
     */
    private Uri takePhotoUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because onCreateView returns it and the
        // fragment machinery attaches it.
        rootView = inflater.inflate(R.layout.fragment_class_notice_publish, container, false);
        findViews();
        return rootView;
    }

    private void findViews() {
        tvTitle = (TextView) rootView.findViewById(R.id.top_tv);
        tvTitle.setText("发布通知");

        // The back button finishes the whole hosting activity rather than popping the fragment.
        rootView.findViewById(R.id.top_btn_left).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        getActivity().finish();
                    }
                });

        etTitle = (EditText) rootView.findViewById(R.id.notice_title_edit);
        etContent = (EditText) rootView.findViewById(R.id.notice_edit);
        noticeImage = (LoadableImageView) rootView.findViewById(R.id.notice_img);
        // The image and the publish button both route to this fragment's onClick, which branches
        // on the view id.
        noticeImage.setOnClickListener(this);

        rootView.findViewById(R.id.notice_publish).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void updateViews(ClassNoticeInfo result) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.notice_img) {
            // size is parsed into maxPickSize, so the picker allows one image, and chose_mode is
            // passed through unchanged as pickMode.
            String size = "1";
            int chose_mode = 2;
            UCrop.Options options = new UCrop.Options();
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setCompressionQuality(50);
            // The builder is given this fragment, and the picker's result comes back to
            // onActivityResult under PickConfig.PICK_REQUEST_CODE.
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
        } else if (id == R.id.notice_publish) {
            String caption = etTitle.getText().toString();
            String content = etContent.getText().toString();
            // The title is checked before the content, so only the first missing field is
            // reported. Whitespace-only text passes, because TextUtils.isEmpty only tests for zero
            // length.
            if (TextUtils.isEmpty(caption)) {
                UiTools.showToast(getActivity(), "请输入标题！");
                return;
            }

            if (TextUtils.isEmpty(content)) {
                UiTools.showToast(getActivity(), "请输入内容！");
                return;
            }

            // piclink may be empty (no picture), null (the last upload failed) or the uploaded
            // link.
            requestPublishNotice(caption, content, piclink);
        }
    }

    private void requestPublishNotice(final String caption, final String content, final String piclink) {
        // The background job calls the processor, and doPostJob then receives either a result or
        // the exception it threw.
        new LoadableAsyncTask<Void, Void, CommonInfo>(getActivity(), R.string.loading, 0, false, true, false) {

            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                return EducationProcessor.getInstance().getPublishNotice(caption, content, piclink);
            }

            @Override
            protected void doPostJob(Exception exception, CommonInfo result) throws Exception {
                if (result != null) {
                    // The ret field is compared to "success" ignoring case; any other value shows
                    // the server's info text instead.
                    if ("success".equalsIgnoreCase(result.getRet())) {
                        UiTools.showToast(activity.get(), "发布成功！");
                        ClassNoticePublishFragment.this.getActivity().setResult(Activity.RESULT_OK);
                        ClassNoticePublishFragment.this.getActivity().finish();
                    } else {
                        UiTools.showToast(activity.get(), result.getInfo());
                    }
                } else if (exception != null) {
                    // The exception is rethrown for the task's own handling, and
                    // dealUnhandleException below shows its message. When both result and
                    // exception are null, nothing happens.
                    throw exception;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(ClassNoticePublishFragment.this.getActivity(), e.getMessage());
            }

        }.execute();
    }

    /**
     * Uploads the image file at path with the logged-in account. On success it stores the returned
     * link and shows a scaled preview of the local file.
     */
    private void uploadGagPic(final String path) {
        new PostGetTask<String>(getActivity(), R.string.parents_upload_info, R.string.fail_register, false, true, false) {
            @Override
            protected String doBackgroudJob() throws Exception {
                return EducationProcessor.getInstance().uploadIgaPic(path, Cookies.getLoginAccount());
            }

            @Override
            protected void doPostJob(Exception e, String result) throws Exception {
                // An upload counts as successful only with no exception and a result that is not
                // blank after trimming. The stored link is the untrimmed result.
                if (e == null && result != null && !TextUtils.isEmpty(result.trim())) {
                    piclink = result;
                    UiTools.showToast(activity.get(), "上传成功！");
                    // The preview is capped at 480dp converted to pixels; for example, at a
                    // density factor of 2 the cap is 960 px.
                    int maxSize = DimenTools.getPxFromDp(ClassNoticePublishFragment.this.getActivity(), 480);
                    Bitmap pBitmap = BitmapUtil.decodeWithMaxSize(ClassNoticePublishFragment.this.getActivity(),
                            Uri.fromFile(new File(path)), maxSize, 0.0F, true);
                    noticeImage.setImageBitmap(pBitmap);
                } else {
                    if (e != null) {
                        // piclink is cleared before rethrowing, so a later publish does not send
                        // the previous picture's link.
                        piclink = null;
                        throw e;
                    } else {
                        UiTools.showToast(activity.get(), "上传失败！");
                        piclink = null;
                    }
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(activity.get(), "上传失败！");
            }
        }.execute();
    }

    private void takePhoto() {
        String tempPic = FileUtils.getTempFilePath();
        Log.e("devtag", "tempPic=" + tempPic);
        // With EXTRA_OUTPUT set, the camera writes the full image to the file, and the result
        // intent may carry no data. That is why the URI is remembered in takePhotoUri for the
        // TAKE_PHOTO case.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri original = Uri.fromFile(new File(tempPic));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, original);
        takePhotoUri = original;
        startActivityForResult(intent, TAKE_PHOTO);
    }

    private void pickFromFile() {
        // Picking a file needs external storage; without it the user gets a toast and no picker
        // opens.
        if (!FileUtils.hasExternalSdcard(true)) {
            UiTools.showToast(getActivity(), "没有SD卡，无法选择照片");
            return;
        }
        startActivityForResult(UiTools.getFileIntent(), PICK_FROM_FILE);
    }

    private void sendToCrop(Uri uri) {
        // The crop request asks for a 640 by 640 output.
        Intent intent = UiTools.getCropImageIntent(getActivity(), uri, 640, 640, false);
        startActivityForResult(intent, CROP_IMAGE);
    }

    /**
     * Nothing is uploaded unless the crop result has extras. Any exception during decode or save
     * is printed and swallowed, so the user sees no upload and no toast.
     */
    private void doCrop(Intent data) {
        Bundle extras = data.getExtras();
        try {
            if (extras != null) {
                String path;
                // Without a camera URI, the temp file is decoded to at most 640 and saved to the
                // upload directory, and that copy is uploaded. With a camera URI, the camera's
                // file path is uploaded as it is.
                if (takePhotoUri == null) {
                    Bitmap pBitmap = BitmapUtil.decodeWithMaxSize(getActivity(),
                            Uri.fromFile(new File(FileUtils.getTempFilePath())), 640);
                    path = FileUtils.getUploadDirPath(getActivity());
                    BitmapUtil.saveToFile(pBitmap, path);
                } else { // 拍照
                    path = takePhotoUri.getPath();
                }

                uploadGagPic(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // images chosen in the picker are uploaded one by one
        if (resultCode == Activity.RESULT_OK && requestCode == PickConfig.PICK_REQUEST_CODE) {
            // Paths come from the "data" extra. Each upload overwrites piclink when it finishes,
            // so with several images the one that finishes last decides the link that is
            // published. The ImageItem is only filled with sourcePath.
            ArrayList<String> paths = data.getStringArrayListExtra("data");
            for (int i = 0; i < paths.size(); i++) {
                ImageItem item = new ImageItem();
                item.sourcePath = paths.get(i);
                uploadGagPic(paths.get(i));
            }
        }
        // This switch runs even after the picker branch above. A picked file or a camera shot goes
        // on to cropping, and a crop result goes to doCrop. Results that are not RESULT_OK are
        // ignored in each case.
        switch (requestCode) {
            case PICK_FROM_FILE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        sendToCrop(uri);
                    }
                }
                break;
            case CROP_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    doCrop(data);
                }
                break;
            case TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    if (takePhotoUri != null) {
                        sendToCrop(takePhotoUri);
                    }
                }
                break;
        }
    }
}
