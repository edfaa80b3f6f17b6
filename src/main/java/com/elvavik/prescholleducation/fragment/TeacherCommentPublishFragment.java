/*
 * Lets a teacher choose a student, write a comment, optionally attach one image and post it to the
 * server. On creation it restores any name, content and student passed in the launching intent. It
 * loads the selectable students in the background and binds the photo grid to the static list
 * ClassPhotosPublishActivity.mDataList. The picker and camera results add to that list, and
 * onPause saves it to preferences. On commit it checks the text and the student, re-encodes the
 * first image as a JPEG file, then startPostComment uploads that file and submits the comment with
 * the returned file URL.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.elvavik.prescholleducation.view.SingleChoicePanel.ChoiceCancelListener;
import com.elvavik.prescholleducation.view.SingleChoicePanel.ChoiceOverListener;
import com.wq.photo.widget.PickConfig;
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
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONObject;

public class TeacherCommentPublishFragment extends Fragment implements OnClickListener {

    private GridView picsGv;
    private TextView studentName;
    private EditText etContent;
    private TextView tvTitle;
    /**
     * Filled by getStudents and starts empty, so tapping the name before loading ends shows an
     * empty panel; onClick looks up nodes in it by the panel's choice index.
     */
    private LinkedList<StudentNode> studentList = new LinkedList<StudentNode>();
    /**
     * The student the comment is for, taken from the intent extra "stuNode" or from the choice
     * panel; commit refuses to post while it is null.
     */
    private StudentNode studentNode;
    private Gson gson = new Gson();
    private ImagePublishAdapter mAdapter;
    private View rootView;
    private static final int TAKE_PICTURE = 0x000001;
    Dialog mDialog;
    private static final int TAKE_PHOTO = 1;
    private static final int FILE_SELECT_CODE = 0;
    /**
     * Path of the last camera capture; takePhoto sets it before launching the camera, and the
     * TAKE_PHOTO result reads it.
     */
    private String path = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_teacher_comment_publish, container, false);
        // Caps attachments at one; getAvailableSize and the TAKE_PHOTO branch compare the shared
        // list size against this value.
        CustomConstants.setSize(1);
        findViews();
        return rootView;
    }

    private void findViews() {
        tvTitle = (TextView) rootView.findViewById(R.id.top_tv);
        studentName = (TextView) rootView.findViewById(R.id.student_name);
        studentName.setText("选择学生");
        tvTitle.setText("发布评语");
        rootView.findViewById(R.id.top_btn_left).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }

        });
        rootView.findViewById(R.id.commit).setOnClickListener(this);
        etContent = (EditText) rootView.findViewById(R.id.score_edit);
        studentName.setOnClickListener(this);
        // These extras are what showMenuWindow sends to the bucket chooser, so a draft's name,
        // comment text and student come back when the screen is opened again.
        String name = getActivity().getIntent().getStringExtra("name");
        String content = getActivity().getIntent().getStringExtra("content");
        Serializable stuNode = getActivity().getIntent().getSerializableExtra("stuNode");
        if (name != null && name.equals("") == false) {
            studentName.setText(name);
        }
        if (content != null && content.equals("") == false) {
            etContent.setText(content);
        }
        if (stuNode != null) {
            studentNode = (StudentNode)stuNode;
        }
        picsGv = (GridView) rootView.findViewById(R.id.teacher_comment_publish_pics_gv);
        picsGv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter shows the static shared list, so images added on other screens appear here
        // once onResume refreshes it.
        mAdapter = new ImagePublishAdapter(getActivity(),ClassPhotosPublishActivity.mDataList);
        picsGv.setAdapter(mAdapter);
        picsGv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(parent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // A position equal to the image count is the cell after the last image and opens
                // the picker; for example, with no images, position 0 opens it.
                if (position == getDataSize()) {
                    String str_chose_pic_size = "1";
                    int i = 2;

                    // The picker allows one image, with the camera offered and no crop; its result
                    // comes back through onActivityResult with PickConfig.PICK_REQUEST_CODE.
                    UCrop.Options configs = new UCrop.Options();
                    configs.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                    configs.setCompressionQuality(50);

                    new PickConfig.Builder(TeacherCommentPublishFragment.this)
                            .isneedcrop(false)
                            .actionBarcolor(Color.parseColor("#E91E63"))
                            .statusBarcolor(Color.parseColor("#D81B60"))
                            .isneedcamera(true)
                            .isSqureCrop(false)
                            .setUropOptions(configs)
                            .maxPickSize(Integer.parseInt(str_chose_pic_size))
                            .spanCount(Integer.parseInt("3"))
                            .pickMode(i)
                            .fBuild();
                } else {
                    // Any other cell opens the zoom viewer with the whole list and the tapped
                    // index.
                    Intent intent = new Intent(getActivity(), ImageZoomActivity.class);
                    intent.putExtra("image_list", (Serializable) ClassPhotosPublishActivity.mDataList);
                    intent.putExtra("current_img_position", position);
                    startActivity(intent);
                }
            }
        });
        getStudents();
    }

    private int getDataSize() {
        // Treats a null list as empty, so the add cell is then at position 0.
        return ClassPhotosPublishActivity.mDataList == null ? 0 : ClassPhotosPublishActivity.mDataList.size();
    }

    /**
     * Remaining slots are the cap minus the current images, floored at zero: with a cap of 1 and
     * one image, 1 - 1 = 0. Unlike getDataSize, this expects the list to be non-null.
     */
    private int getAvailableSize() {
        int availSize = CustomConstants.getSize();
        availSize -= ClassPhotosPublishActivity.mDataList.size();
        if (availSize < 0) {
            availSize = 0;
        }
        return availSize;
    }

    public void showMenuWindow() {
        final View v1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_complaint_popup, null);
        final Button photoBtn = (Button) v1.findViewById(R.id.item_popupwindows_Photo);
        final Button cancleBtn = (Button) v1.findViewById(R.id.item_popupwindows_cancel);
        final Button cameraBtn = (Button) v1.findViewById(R.id.item_popupwindows_camera);
        final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCanceledOnTouchOutside(true);
        photoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser receives the current draft and the remaining slot count, so it can
                // hand the name, content and student back through the extras that findViews reads.
                Intent intent = new Intent(getActivity(), ImageBucketChooseActivity.class);
                String name = studentName.getText().toString();
                String content = etContent.getText().toString();
                intent.putExtra("name", name);
                intent.putExtra("content", content);
                intent.putExtra("stuNode", studentNode);
                intent.putExtra("can_add_image_size", getAvailableSize());
                intent.putExtra("TAG", TeacherCommentPublishFragment.class.getSimpleName());
                startActivity(intent);
                dialog.dismiss();
            }
        });
        cameraBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                dialog.dismiss();
            }
        });
        cancleBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Clearing these flags after show() lets the dialog's views take input focus.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        Window win = dialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setContentView(v1);
        WindowManager manager = win.getWindowManager();
        Display display = manager.getDefaultDisplay(); // 获取屏幕宽、高用
        // The dialog spans the full screen width, wraps its content height and sits at the bottom
        // of the screen.
        int width = display.getWidth(); // 设置窗口宽度为屏幕的宽度
        dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp;
        lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        win.setWindowAnimations(R.style.personal_info_bottom_dialog);
    }

    public void takePhoto() {

        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // Uses a timestamped name under myimage on external storage; the directory is created if
        // it is missing, and an existing file with that name is deleted first.
        File vFile = new File(Environment.getExternalStorageDirectory()
                + "/myimage/", String.valueOf(System.currentTimeMillis())
                + ".jpg");
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        // The path is recorded before launch because the camera writes to the EXTRA_OUTPUT file,
        // and the result handler reads the photo from this field.
        path = vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, TAKE_PHOTO);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the PickConfig image picker
        if (resultCode == Activity.RESULT_OK && requestCode == PickConfig.PICK_REQUEST_CODE) {
            // Each returned path becomes an ImageItem appended to the shared list; this branch
            // does not check the cap and depends on maxPickSize being 1.
            ArrayList<String> paths = data.getStringArrayListExtra("data");
            for (int i = 0; i < paths.size(); i++) {
                ImageItem item = new ImageItem();
                item.sourcePath = paths.get(i);
                ClassPhotosPublishActivity.mDataList.add(item);
            }
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FILE_SELECT_CODE:
                    if (data != null)
                        data.getData();
                    break;
                default:
                    break;
            }
            // The TAKE_PHOTO result. The photo is added only while the list is below the cap and a
            // path was recorded.
            if (TAKE_PHOTO == requestCode) {
                // With the cap at 1, an empty list (0 < 1) takes the photo; if an image is already
                // present, the new photo is not added.
                if (ClassPhotosPublishActivity.mDataList.size() < CustomConstants.getSize() && resultCode == Activity.RESULT_OK) {
                    if (!TextUtils.isEmpty(path)) {
                        ImageItem item = new ImageItem();
                        item.sourcePath = path;
                        ClassPhotosPublishActivity.mDataList.add(item);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here shows the images that onActivityResult added, because that method
        // appends to the list without notifying the adapter.
        mAdapter.refreshList(ClassPhotosPublishActivity.mDataList);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the images every time the fragment pauses, which includes leaving for the camera
        // or the chooser.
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
        SharedPreferences sp = getActivity().getSharedPreferences("myApp", Context.MODE_PRIVATE);
        // Stores the whole list as JSON under "pref_temp_images" in the "myApp" preferences;
        // commit() writes synchronously.
        String prefStr = gson.toJson(ClassPhotosPublishActivity.mDataList);
        sp.edit().putString("pref_temp_images", prefStr).commit();
    }

    protected void updateViews(ClassNoticeInfo result) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.student_name) {
            // Names are listed in studentList order, so the chosen index maps straight back to its
            // node.
            ArrayList<String> items = new ArrayList<String>();
            for (StudentNode node : studentList) {
                items.add(node.getChildname());
            }
            SingleChoicePanel panel = new SingleChoicePanel(getActivity(), "", items);
            panel.show(new ChoiceOverListener() {
                @Override
                public void onChoiceOver(int choice) {
                    studentNode = studentList.get(choice);
                    studentName.setText(studentNode.getChildname());
                }
            }, new ChoiceCancelListener() {
                @Override
                public void onChoiceCancel() {
                }
            });
        }
        else if (v.getId()==R.id.commit){
            // Checks the text first and the student second; the image is optional.
            if (TextUtils.isEmpty(etContent.getText().toString())) {
                UiTools.showToast(getActivity(), "请输入评语");
            } else if (studentNode == null) {
                UiTools.showToast(getActivity(), "请选择学生");
            } else {
                String path = "";
                try {
                    // Only the first image is used, decoded with a bound of 800 and rewritten as a
                    // JPEG file. With an empty list, get(0) throws, the exception is caught and
                    // path stays "", so the comment is posted without an image; a null path from
                    // saveMyBitmap has the same effect.
                    path = saveMyBitmap(BitmapUtil.decodeWithMaxSize(getActivity(), Uri.fromFile(new File(ClassPhotosPublishActivity.mDataList.get(0).sourcePath)), 800),"0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startPostComment(studentNode.getUserid(), etContent.getText()
                        .toString(), path);
            }

        }
    }

    private void getStudents() {
        // Fetches the selectable students on a background thread; doPostJob then handles the
        // result.
        new LoadableAsyncTask<Void, Void, StudentNodeInfo>(getActivity(), R.string.loading,
                0, false, true, false) {

            @Override
            protected StudentNodeInfo doBackgroudJob() throws Exception {
                return EducationProcessor.getInstance().getCommentStudents();
            }

            @Override
            protected void doPostJob(Exception exception, StudentNodeInfo result) throws Exception {
                if (result != null) {
                    if ("success".equalsIgnoreCase(result.getRet())) {
                        // A null list is replaced with an empty one, so the choice panel's loop
                        // always has a list to iterate.
                        studentList = result.getList();
                        if (studentList == null) {
                            studentList = new LinkedList<StudentNode>();
                        }
                    } else {
                        UiTools.showToast(activity.get(), result.getInfo());
                    }
                } else {
                    // With no result, any background exception is rethrown from doPostJob.
                    if (exception != null) {
                        throw exception;
                    }
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(TeacherCommentPublishFragment.this.getActivity(), e.getMessage());
            }
        }.execute();
    }

    private void startPostComment(final String studentid, final String content, final String mPhotoPath) {
        new PostGetTask<CommonInfo>(getActivity(), R.string.parents_publishing, -1, false,
                true, false) {
            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                CommonInfo info;
                // With a photo, the upload runs first, and the comment is submitted with the
                // returned fileurl only if the upload reply's ret is "success"; otherwise info is
                // null and doPostJob shows nothing.
                if (!TextUtils.isEmpty(mPhotoPath)) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                    Date curDate = new Date(System.currentTimeMillis());
                    String timeStr = formatter.format(curDate);
                    // The name is the login account, then a 14-digit yyyyMMddHHmmss timestamp,
                    // then the fixed suffix.
                    String fileName = Cookies.getLoginAccount() + timeStr + "jzy.jpeg";
                    JSONObject jsonObject = uploadAvatar(mPhotoPath, fileName);
                    String result = jsonObject.optString("ret");
                    if (result !=  null && result.equals("success")) {
                        String fileurl = jsonObject.optString("fileurl");
                        info = EducationProcessor.getInstance().submitComment(studentid, content, fileurl);
                    } else {
                        info = null;
                    }

                } else {
                    info = EducationProcessor.getInstance().submitComment(studentid, content, "");
                }
                return info;
            }

            @Override
            protected void doPostJob(Exception exception, CommonInfo result) throws Exception {
                // A null result does nothing. "success" dismisses mDialog if it is set, shows a
                // toast, passes null to the adapter's refreshList, sets RESULT_OK and finishes the
                // activity. Any other ret shows the server's info.
                if (result != null) {
                    if (result.getRet().equals("success")) {
                        if (TeacherCommentPublishFragment.this.mDialog != null)
                            TeacherCommentPublishFragment.this.mDialog.dismiss();
                        Toast.makeText(activity.get(), "评语发布成功", Toast.LENGTH_SHORT).show();
                        mAdapter.refreshList(null);
                        TeacherCommentPublishFragment.this.getActivity().setResult(Activity.RESULT_OK);
                        TeacherCommentPublishFragment.this.getActivity().finish();
                    } else {
                        Toast.makeText(activity.get(), "发布失败，失败原因：" + result.getInfo(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                Toast.makeText(activity.get(), "发布失败，失败原因：" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }.execute();
    }

    /**
     * Posts the file at path to the upload server with the command, dirname and filename
     * parameters, and returns the server's JSON; startPostComment reads its ret and fileurl
     * fields.
     */
    public JSONObject uploadAvatar(String path,
                                   String fileName) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "file");
        params.put("dirname", "lxmSchool");
        params.put("filename", fileName);
        return HttpMgr.getInstance().postBitMap(ServerUrlConstants.getUploadFileServerUrl(),
                path, params);
    }

    @SuppressLint("NewApi")
    private String saveMyBitmap(Bitmap bitmap, String index) {
        String path = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());
        String timeStr = formatter.format(curDate);
        FileOutputStream fOut = null;
        String fileName = Cookies.getLoginAccount() + timeStr + "jzy.jpeg";
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + index + fileName);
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
