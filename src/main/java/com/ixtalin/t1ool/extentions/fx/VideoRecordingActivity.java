/*
 * Records a video with the device camera app and publishes it with a description. record first
 * fetches the allowed length from the server and then starts the camera, writing to one fixed
 * file. onActivityResult marks the screen ready only when that file has content. publish, on a
 * background task, uploads the video, then a thumbnail when one can be made, and passes both
 * addresses and the description to releseVideo. On success it returns RESULT_OK to its caller.
 */
package com.ixtalin.t1ool.extentions.fx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.CommonActivity;
import com.ixtalin.t1ool.extentions.fx.data.FindVideoInfo;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.ixtalin.t1ool.http.HttpMgr;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.processor.FindProcessor;
import com.ixtalin.t1ool.utils.UiTools;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Records a game video with the device's camera (at most the server's videoseconds, from
 * getServerInfoSchool) and publishes it: the video and its thumbnail are uploaded, then
 * releaseVideo names them.
 */
public class VideoRecordingActivity extends CommonActivity implements View.OnClickListener {
    public static final int REQUEST_VIDEO = 1;

    /**
     * The same file is reused, so each new recording overwrites the last one.
     */
    private File videoFile;
    /**
     * Set only by onActivityResult after a successful, non-empty recording. publish is reachable
     * only when it is true.
     */
    private boolean recorded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recording);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.find_video_record);
        Button publish = (Button) findViewById(R.id.btn_title_right_text);
        publish.setText(R.string.find_new_gag);
        publish.setVisibility(View.VISIBLE);
        publish.setOnClickListener(this);
        findViewById(R.id.btn_title_left_text).setOnClickListener(this);
        findViewById(R.id.video_record_btn).setOnClickListener(this);
        // Lives in the app's own external files directory, and its file URI is handed to the
        // camera app below.
        videoFile = new File(getExternalFilesDir(null), "find_video.mp4");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_record_btn:
                record();
                break;
            case R.id.btn_title_right_text:
                if (!recorded) {
                    UiTools.showToast(this, getString(R.string.find_video_none));
                } else {
                    publish();
                }
                break;
            case R.id.btn_title_left_text:
                finish();
                break;
        }
    }

    /** Asks the server how long a video may be, then starts the camera. */
    private void record() {
        new LoadableAsyncTask<Void, Void, FindVideoInfo>(this, R.string.loadvideo_ongoing, R.string.get_server_fail,
                false, true, false) {
            @Override
            protected FindVideoInfo doBackgroudJob() throws Exception {
                // The limit is fetched again every time the record button is pressed.
                return FindProcessor.getInstance().getVideoInfo();
            }

            @Override
            protected void doPostJob(Exception exception, FindVideoInfo info) throws Exception {
                if (info == null) {
                    if (exception != null) {
                        throw exception;
                    }
                    return;
                }
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
                // The server's videoseconds becomes the camera's time limit in seconds. A quality
                // of 0 asks the camera for low quality.
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, info.getVideoseconds());
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                startActivityForResult(intent, REQUEST_VIDEO);
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(activity.get(), getString(R.string.get_server_fail) + "[信息" + e.getMessage() + "]");
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checking the file length skips a RESULT_OK that left no data in the file.
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && videoFile.length() > 0) {
            recorded = true;
            ((TextView) findViewById(R.id.video_state_tv)).setText(R.string.find_video_ready);
        }
    }

    /**
     * Posts the file to the upload server. Any ret other than exactly "success" throws with the
     * server's info text as the message. Otherwise it returns fileurl, which optString gives as an
     * empty string when that key is missing.
     */
    private static String upload(File file, String name) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "file");
        params.put("dirname", "lxmSchool");
        params.put("filename", name);
        JSONObject answer = HttpMgr.getInstance().postFile(Cookies.getWebSvrUpload(), file.getPath(), params);
        if (!"success".equals(answer.optString("ret"))) {
            throw new Exception(answer.optString("info"));
        }
        return answer.optString("fileurl");
    }

    private void publish() {
        final String content = ((EditText) findViewById(R.id.video_desc_et)).getText().toString();
        new PostGetTask<CommonInfo>(this, R.string.publishing, 0, false, true, false) {
            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                // Both uploads share this prefix of account plus current millis, so account "abc"
                // at 123 gives "abc123video.mp4" and "abc123video.jpeg".
                String name = Cookies.getLoginAccount() + System.currentTimeMillis();
                // The video goes first, so if its upload throws, no thumbnail is made and nothing
                // is released.
                String videoLink = upload(videoFile, name + "video.mp4");
                String picLink = "";
                // A null thumbnail leaves picLink as "" and the video is still released without a
                // picture.
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoFile.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                if (thumb != null) {
                    // The thumbnail is written as a JPEG at quality 80 next to the video,
                    // overwriting any earlier one, before being uploaded.
                    File pic = new File(videoFile.getParentFile(), "find_video.jpg");
                    FileOutputStream out = new FileOutputStream(pic);
                    thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();
                    picLink = upload(pic, name + "video.jpeg");
                }
                return FindProcessor.getInstance().releseVideo(Cookies.getUserId(), content, picLink, videoLink);
            }

            @Override
            protected void doPostJob(Exception e, CommonInfo result) throws Exception {
                if (e != null) {
                    throw e;
                }
                // Unlike the upload check, a failed release only shows the server's info and keeps
                // the screen open for another try.
                if (result != null && "success".equals(result.getRet())) {
                    UiTools.showToast(activity.get(), "发布成功!");
                    setResult(RESULT_OK);
                    finish();
                } else if (result != null) {
                    UiTools.showToast(activity.get(), result.getInfo());
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(activity.get(), "发布失败![信息" + e.getMessage() + "]");
            }
        }.execute();
    }
}
