/*
 * Shows a camera's live video stream on a SurfaceView and lets the user toggle playback, take
 * snapshots, switch audio, steer the camera by swiping and report problems. Connection details
 * come from the launching Intent. LiveControl does the streaming on a worker thread and reports
 * integer status codes through onMessageCallback. Those codes are forwarded to mMessageHandler on
 * the UI thread, which updates the progress bar, the play button and curStatus. Streaming failures
 * automatically file an error report in the background. A swipe sends an HTTP move request to the
 * camera, followed shortly by a stop request, so the camera moves in a short pulse.
 */
package com.elvavik.prescholleducation.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtalin.t1ool.framework.asynctask.DefaultLoadableAsyncTask;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.utils.UiTools;
import com.elvavik.prescholleducation.utils.ZtActivityTools;
import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.live.LiveCallBack;
import com.live.LiveControl;
import com.util.DebugLog;
import com.util.UIUtil;
import com.util.UtilAudioPlay;
import com.util.UtilFilePath;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 摄像机视频实时播放
 */
@SuppressWarnings("deprecation")
public class PlayActivity extends Activity implements OnTouchListener, OnClickListener, LiveCallBack,
        SurfaceHolder.Callback {
    /**
     * Swipe thresholds used by onFling: the minimum travel along one axis, in pixels, and the
     * minimum speed along the other axis, in pixels per second as GestureDetector reports it.
     */
    private static final String TAG = PlayActivity.class.getSimpleName();
    private static final int FLING_MIN_DISTANCE = 80; // 滑动最小距离
    private static final int FLING_MIN_VELOCITY = 50;
    // 是否显示顶部和底部栏
    private boolean isShowBars = true;
    public static final int MAX_VALUE = 500;

    private String mIporDomain;
    private String mPort;
    private String mCanyuntai;
    /**
     * mCanyuntai is checked in dodirection, where the value "0" blocks all pan/tilt requests; any
     * other value, including null, allows them.
     */
    private String mCanvoice;
    // 大小屏显示标志
    private boolean isLandscape;
    // 扬声器播放标志，true：表示正在播放，false：表示不在播放
    private boolean mIsAudioOpen;
    // 视频底部布局
    private ViewGroup mBottomLayout;
    // 视频顶部布局
    private ViewGroup mTopLayout;
    // 播放窗口
    private SurfaceView mSurfaceView;
    // 视频预览运行控制类
    private LiveControl mLiveControl;
    /**
     * 设备ID
     */
    private String mDeviceID;
    private CameraInfo cameraInfo;
    private VMSNetSDK mVmsNetSDK;
    String path;

    /**
     * What codes for mHandler; of these, only MSG_TOAST_HAVE_NO_YUNTAI_RIGHT and
     * MSG_REFRESH_PLAYBUTTON are sent anywhere in this class.
     */
    private final int MSG_QUIT = 1;
    private final int MSG_TOAST_PICTURE_SAVED_SUCCESS = 2;
    private final int MSG_TOAST_PICTURE_SAVED_FAIL = 3;
    private final int MSG_TOAST_CAN_NOT_OPEN_DEVICE = 5;
    private final int MSG_TOAST_HAVE_NO_YUNTAI_RIGHT = 6;
    private final int MSG_TOAST_HAVE_NO_VOICE_RIGHT = 7;
    private final int MSG_REFRESH_PLAYBUTTON = 8;

    // 播放按钮
    private ImageView playImageButton;
    private ImageView cameraImageButton;
    private ImageView soundImageButton;
    // 预览视频URL
    private String mVideoLinkStr;
    boolean islive = true;
    boolean issound = false;
    /**
     * Direction handed from dodirection to ChangeDirectionThread, which reads it only when the
     * thread runs.
     */
    String mdire = "";
    boolean snapAPicture = false;
    /** 用来控制播放状态 **/
    public static enum PlayStatus {
        CONNECTED, CLOSE, OPEN, IDLE
    }

    PlayStatus preStatus = PlayStatus.IDLE;
    /**
     * Written only by MyHandler as stream callbacks arrive, and read by the MSG_REFRESH_PLAYBUTTON
     * case to choose the play or pause icon.
     */
    PlayStatus curStatus = PlayStatus.IDLE;
    boolean isReconnectFlag = true;
    boolean isReconnect = true;
    boolean audioFlag = true;
    int audioCount = 0;
    
    private String mName;
    private String mUserName;
    private String mPassword;
    private FrameLayout.LayoutParams mCanvasLayout = null;

    // 广播接收器
    private PlayReceiver playReceiver;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("PlayActivity", "onCreate");
        // requestWindowFeature must run before setContentView, or the platform throws; that is why
        // it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_video_play);

        TextView tvtitle = (TextView)findViewById(R.id.top_tv);
        tvtitle.setText("实时视频");        
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        // 设置回调
        mSurfaceView.getHolder().addCallback(this);
        // Orientation is read once at creation; the bar visibility, bar backgrounds and
        // swipe-to-direction mapping all follow this snapshot.
        isLandscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // 判断横竖屏显示
        Intent intent = getIntent();
        // Every extra is read as a String, and a missing key leaves its field null; the link, user
        // name and password are passed to LiveControl each time playVideo runs.
        mVideoLinkStr = intent.getStringExtra("videolinkstr");
        mIporDomain = intent.getStringExtra("ip");
        mPort = intent.getStringExtra("port");
        mCanyuntai = intent.getStringExtra("canyuntai");
        mCanvoice = intent.getStringExtra("canvoice");
        mName = intent.getStringExtra("name");
        mUserName = intent.getStringExtra("username");
        mPassword = intent.getStringExtra("password");
        // 获取前一界面传来的值
        setupViews();

        // Both branches size the surface at full screen width with a 4:3 height, using integer
        // division (for example width 1080 gives height 810). Landscape also starts with the bars
        // hidden.
        if (isLandscape) {
            showBars(false);

            // 计算surfaceView宽高
            int width = getScreenWidth();
            int height = width * 3 / 4;
            ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
            params.height = height;
            params.width = width;
            mSurfaceView.setLayoutParams(params);
        } else {
            // 计算surfaceView /宽高 (宽高比4:3)
            int width = getScreenWidth();
            int height = width * 3 / 4;
            
            ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
            params.height = height;
            params.width = width;
            mSurfaceView.setLayoutParams(params);
        }

        // The detector must exist before the touch listener is attached, because onTouch calls it
        // without a null check.
        mGestureDetector = new GestureDetector(this, new MyGuestureDetectorListener());
        mSurfaceView.setOnTouchListener(this);

        // LiveControl must be created here, because onStart schedules playVideo and playVideo
        // dereferences mLiveControl without checking it.
        initData();

        // This receiver is unregistered in onDestroy; any "refresh_video" broadcast closes this
        // screen.
        playReceiver = new PlayReceiver();
        registerReceiver(playReceiver, new IntentFilter("refresh_video"));
    }

    // 视图绑定之后
    @Override
    protected void onStart() {
        // 定时器线程启动
        mTimerHandler.postDelayed(mTimerRunnable, mTimerInterval);

        // 延迟播放，待surface初始化完成
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // playVideo toggles, so this delayed call starts the stream only if the live state
                // is idle (0) by then; it runs on every onStart, which restarts playback after
                // surfaceDestroyed has stopped it.
                playVideo();
            }
        }, 500);

        super.onStart();
    }

    /**
     * @方法说明：实例化类数据
     * @返回类型： void
     */
    private void initData() {
        mLiveControl = new LiveControl();
        mLiveControl.setLiveCallBack(this);
    }

    /**
     * 停止定时器
     */
    private void releaseVideo() {
        // Only the repeating timer is removed here; the stream itself is stopped in
        // surfaceDestroyed.
        mTimerHandler.removeCallbacks(mTimerRunnable);
    }

    @Override
    protected void onStop() {
        releaseVideo();
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Each report overwrites asyncTask, so only the most recent report task is cancelled here;
        // earlier ones still run to completion.
        if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            asyncTask.cancel(true);
        }

        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(playReceiver);

    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    private void setupViews() {
        // Stays hidden until playVideo finds the live state idle, and is hidden again by the
        // 10001, 10002 and 10006 callbacks.
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        // 设置抓拍点击响应事件
        cameraImageButton = (ImageView) findViewById(R.id.capture_photo);
        cameraImageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                captureBtnOnClick();
            }
        });

        // 设置播放和停止
        playImageButton = (ImageView) findViewById(R.id.play);
        playImageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        // 设置扬声器点击响应事件
        soundImageButton = (ImageView) findViewById(R.id.audio);
        // The audio button starts hidden, and nothing in this class makes it visible again.
        soundImageButton.setVisibility(View.GONE);
        soundImageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                audioBtnOnClick();
            }
        });

        // 页面返回事件
        TextView tvback = (TextView) findViewById(R.id.top_btn_left);
        tvback.setText(getString(R.string.back));
        tvback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                doBack();

            }
        });
        tvback.setVisibility(View.VISIBLE);

        // 名称显示布局
        mTopLayout = (ViewGroup) findViewById(R.id.top_layout);
        TextView topTextView = (TextView) mTopLayout.findViewById(R.id.top_tv);
        topTextView.setText(mName);

        // 按钮布局
        mBottomLayout = (ViewGroup) findViewById(R.id.bottom_layout);

        // Clicks still reach this listener because every gesture callback below returns false, so
        // onTouch never consumes the event.
        mSurfaceView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleBars();
            }
        });

        // In landscape the bars get a translucent grey ARGB background.
        if (isLandscape) {
            mTopLayout.setBackgroundColor(0x70303030);
            mBottomLayout.setBackgroundColor(0x70303030);
        }
        
        // Clicks are routed to this activity's own onClick, which handles only this view.
        tvReport = (TextView) findViewById(R.id.tv_report_error);
        tvReport.setOnClickListener(this);
    }

    /**
     * Uses the same exit path as the back key and the left title button.
     */
    public void onLeftClick(View view) {
        doBack();
    }

    private void toggleBars() {
        showBars(!isShowBars);
    }

    private void showBars(boolean isShow) {
        if (isShow) {
            mTopLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mTopLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        }
        // Records the visible state so toggleBars can invert it.
        isShowBars = isShow;
    }

    /**
     * 扬声器点击处理
     * 
     * @设计说明
     * @返回类型： void
     */
    private void audioBtnOnClick() {
        if (null == mLiveControl)
            return;
        // mIsAudioOpen changes only in this method, so it tracks the user's toggles and not the
        // stream state.
        if (mIsAudioOpen) {
            mLiveControl.stopAudio();
            mIsAudioOpen = false;
            UIUtil.showToast(this, "关闭音频");
        } else {
            // If starting fails, the flag stays false, so the next click tries to start audio
            // again.
            boolean ret = mLiveControl.startAudio();
            if (!ret) {
                mIsAudioOpen = false;
                UIUtil.showToast(this, "开启音频失败");
            } else {
                mIsAudioOpen = true;
                UIUtil.showToast(this, "开启音频成功");
            }
        }
    }

    /**
     * @方法说明：点击播放按钮
     * @方法名称：playButtonOnClick
     * @返回类型： void
     */
    private void playVideo() {
        // 播放状态 0：空闲，2：正在播放
        if (mLiveControl.getLiveState() == 0) {
            // The spinner is shown only when a start is expected (state 0), not when the tap will
            // stop a stream that is playing.
            progressBar.setVisibility(View.VISIBLE);
        }
        // The button is enabled again by the 10001, 10002, 10003 and 10006 callbacks in MyHandler.
        playImageButton.setEnabled(false); // 禁用按钮，以免短时间内重复多次调用

        // 开启新线程
        new Thread() {

            @Override
            public void run() {
                super.run();
                // Start and stop run off the UI thread. Parameters are set again on every tap, so
                // changed credentials apply to the next start. A state other than 0 or 2 does
                // nothing.
                mLiveControl.setLiveParams(mVideoLinkStr, mUserName, mPassword);
                if (2 == mLiveControl.getLiveState()) {
                    mLiveControl.stop();
                } else if (mLiveControl.getLiveState() == 0) {
                    mLiveControl.startLive(mSurfaceView);
                }
            }
        }.start();
    }

    /**
     * 抓拍点击处理
     * 
     * @设计说明
     * @返回类型： void
     */
    private void captureBtnOnClick() {
        if (null == mLiveControl)
            return;
        // The file name uses a random index from 0 to 9999, e.g. "Picture42.jpg", inside the
        // picture directory from UtilFilePath.
        Random random = new Random();
        int recordIndex = random.nextInt(10000);
        boolean ret = mLiveControl.capture(UtilFilePath.getPictureDirPath().getAbsolutePath(), "Picture" + recordIndex + ".jpg");
        if (ret) {
            UIUtil.showToast(PlayActivity.this, "抓拍成功,图片保存已保存到：SDCard" + File.separator + "示例科技");
            // The shutter sound plays only after a successful capture.
            UtilAudioPlay.playAudioFile(this, R.raw.paizhao);
        } else {
            UIUtil.showToast(PlayActivity.this, "抓拍失败");
            DebugLog.error(TAG, "captureBtnOnClick():: 抓拍失败");
        }

    }

    /**
     * Returns true only after the JPEG has been written at quality 100, flushed and closed. A null
     * bitmap, a failed createFile or an I/O exception all give false.
     */
    private boolean savePicture(Bitmap bitmap) {
        boolean ret = false;
        if (bitmap != null) {
            try {
                File file = createFile(".jpg");
                if (null == file) {
                    return ret;
                }

                // 以byte流将图片写入SDcard
                FileOutputStream fops = new FileOutputStream(file);
                bitmap.compress(CompressFormat.JPEG, 100, fops);
                fops.flush();
                fops.close();
                ret = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * @创建文件
     */
    private File createFile(String type) {
        // Returns null when external storage is not mounted or when resolving or creating the path
        // throws IOException.
        File mediaFile = null;

        // 首先判断SDCard是否存在，以及是否具有读写权限
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return mediaFile;
        }
        File mediaStorageDir = Environment.getExternalStorageDirectory();// 获取的目录为:/sdcard
        Time t = new Time();
        t.setToNow(); // 取得系统时间。

        try {
            String fileDir = mediaStorageDir.getCanonicalPath() + "/DCIM/"; // 目录:/sdcard/DCIM
            // Time.month counts from 0, so 1 is added; each field is zero-padded, e.g. month 0
            // becomes "01". The leading slash, added to a directory that already ends in "/",
            // gives a double slash in the path.
            String fileName = String.format("/RTSPDEMO%04d%02d%02d%02d%02d%02d" + type, t.year, t.month + 1, t.monthDay, t.hour, t.minute,
                    t.second);
            // DCIM:digital camera images
            mediaFile = new File(fileDir + fileName);

            // An existing file with the same second-level timestamp is reused, and the stream in
            // savePicture then overwrites it.
            if (!mediaFile.exists()) {
                mediaFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            mediaFile = null;
        }

        return mediaFile;
    }

    void doBack() {
        // Stops the timer before finishing; the stream ends when the surface is destroyed.
        releaseVideo();
        finish();
    }

    /**
     * Without pan/tilt permission, a toast is shown through mHandler and no request is sent.
     * Otherwise the direction goes through the mdire field to a new thread, so the network call
     * stays off the UI thread.
     */
    void dodirection(final String dire) {
        if ("0".equals(mCanyuntai)) {
            mHandler.sendEmptyMessage(MSG_TOAST_HAVE_NO_YUNTAI_RIGHT);
            return;
        }
        mdire = dire;
        Thread thread = new Thread(new ChangeDirectionThread());
        thread.start();
    }

    /**
     * Sends one HTTP GET to the camera's moveptz.xml endpoint, built from the host and port
     * extras, and ignores the response. On success, StopTask is started. All exceptions are
     * swallowed, so failures are silent to the user.
     */
    class ChangeDirectionThread implements Runnable {
        public void run() {
            HttpClient client;
            try {
                client = new DefaultHttpClient();
                String strHttp = "http://" + mIporDomain + ":" + mPort + "/moveptz.xml?dir=" + mdire + "&user=admin&password=admin";
                HttpGet get = new HttpGet(strHttp);
                try {
                    client.execute(get);

                    Thread thread = new Thread(new StopTask());
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
            }

        }
    }

    /**
     * Waits 180 ms and then sends dir=stop, so each swipe moves the camera only for that short
     * interval. If the sleep or the request fails, nothing is reported.
     */
    class StopTask implements Runnable {
        public void run() {
            HttpClient client;
            try {
                Thread.sleep(180);
                client = new DefaultHttpClient();
                String strHttp = "http://" + mIporDomain + ":" + mPort + "/moveptz.xml?dir=stop&user=admin&password=admin";
                HttpGet get = new HttpGet(strHttp);
                try {
                    client.execute(get);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
            }
        }
    }

    private GestureDetector mGestureDetector;// 用户手指滑动

    /**
     * Every touch on the surface is fed to the detector, which calls onFling in
     * MyGuestureDetectorListener.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    // 手势去处理类
    class MyGuestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning false lets the surface's click handling take the press. Because
         * setOnClickListener made the view clickable, later move and up events still pass through
         * onTouch, so flings are still detected.
         */
        public boolean onDown(MotionEvent arg0) {
            return false;
        }

        // 控制云台左右上下移动
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            Log.e("AcrossActivity", "The value of velocityX is:" + velocityX);
            Log.e("AcrossActivity", "The value of velocityY is:" + velocityY);

            if (!isLandscape) {

                // The first branch that matches wins, and horizontal swipes are tested before
                // vertical ones. Each branch checks travel on one axis and speed on the other.
                // Example: a finger moving from x=100 to x=300 (200 > 80) with |velocityY| above
                // 50 sends "left".
                if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                    dodirection("right");
                } else if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                    dodirection("left");
                } else if ((e1.getY() - e2.getY()) > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    dodirection("down");
                } else if ((e2.getY() - e1.getY()) > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    dodirection("up");
                }
            } else {
                // In landscape the mapping is rotated: a finger moving left by more than 80 px
                // sends "up", and one moving down sends "left".
                if ((e1.getX() - e2.getX()) > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                    dodirection("up");
                } else if ((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                    dodirection("down");
                } else if ((e1.getY() - e2.getY()) > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    dodirection("right");
                } else if ((e2.getY() - e1.getY()) > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    dodirection("left");
                }
            }
            // Always false, so a fling never consumes the touch.
            return false;
        }

        public void onLongPress(MotionEvent e) {
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            return false;
        }

        public void onShowPress(MotionEvent e) {
        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }
    }

    /**
     * 获取屏幕的宽度
     */
    @SuppressWarnings("deprecation")
    private int getScreenWidth() {
        int fResult;
        try {
            DisplayMetrics fscreenWidth = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(fscreenWidth);
            // If reading the display metrics throws, the result is 0, and onCreate then sizes the
            // surface 0 by 0.
            fResult = fscreenWidth.widthPixels;
        } catch (Exception e) {
            fResult = 0;
        }
        return fResult;
    }

    /**
     * Same as getScreenWidth, but returns the height in pixels, or 0 on failure.
     */
    private int getScreenHeight() {
        int fResult;
        try {
            DisplayMetrics fscreenWidth = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(fscreenWidth);
            fResult = fscreenWidth.heightPixels;
        } catch (Exception e) {
            fResult = 0;
        }
        return fResult;
    }

    /**
     * Description 广播接收器
     */
    class PlayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate admits only this action, so any delivered
            // broadcast closes the screen.
            if (intent.getAction().equals("refresh_video")) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_report_error) {
            startReportError();
        }

    }

    private void startReportError() {
        // The dialog's submit button sends whatever text was typed, including an empty string, as
        // a manual report (auto=false), then dismisses the dialog.
        final Dialog dialog = new Dialog(PlayActivity.this);
        dialog.setTitle("问题反馈");

        View view = LayoutInflater.from(PlayActivity.this).inflate(R.layout.layout_report_error, null);
        final EditText etError = (EditText) view.findViewById(R.id.et_error);
        Button btnSubmit = (Button) view.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnSubmit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = etError.getText().toString();
                startReportError(content, false);
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    protected void startReportError(final String content, final boolean auto) {
        // Sends the current user id, the camera name and the content through EducationProcessor in
        // the background. A true result shows a toast whose wording depends on auto. An exception
        // is rethrown so that dealUnhandleException toasts its message. A false result with no
        // exception shows nothing.
        asyncTask = new DefaultLoadableAsyncTask<Void, Void, Boolean>(PlayActivity.this) {

            @Override
            protected Boolean doBackgroudJob() throws Exception {

                return EducationProcessor.getInstance().reportError(Cookies.getUserId(), mName, content);
            }

            @Override
            protected void doPostJob(Exception exception, Boolean result) throws Exception {
                if (result != null && result.equals(true)) {
                    if (auto) {
                        UiTools.showToast(PlayActivity.this, "视频加载失败，系统已经自动向平台提交报警，我们会尽快检查并恢复本视频点的正常使用");
                    } else {
                        UiTools.showToast(PlayActivity.this, "问题反馈成功！");
                    }
                } else if (exception != null) {

                    throw exception;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(PlayActivity.this, e.getMessage());
            }
        };

        asyncTask.execute();
    }

    private TextView tvReport;
    private AsyncTask<Void, Void, Boolean> asyncTask;
    /**
     * Created when the activity is built, so it handles messages on the main thread and can touch
     * views; it maps the MSG_ codes to toasts and icon refreshes.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_QUIT:
                finish();
                break;

            case MSG_TOAST_PICTURE_SAVED_SUCCESS:
                ZtActivityTools.toastShort(PlayActivity.this, getString(R.string.save_picture_successful));
                break;

            case MSG_TOAST_PICTURE_SAVED_FAIL:
                ZtActivityTools.toastShort(PlayActivity.this, getString(R.string.save_picture_fail));
                break;

            case MSG_TOAST_CAN_NOT_OPEN_DEVICE:
                ZtActivityTools.toastShort(PlayActivity.this, getString(R.string.can_not_open_device));
                break;

            case MSG_TOAST_HAVE_NO_YUNTAI_RIGHT:
                ZtActivityTools.toastShort(PlayActivity.this, getString(R.string.have_no_yuntai_right));
                break;

            case MSG_TOAST_HAVE_NO_VOICE_RIGHT:
                ZtActivityTools.toastShort(PlayActivity.this, getString(R.string.have_no_voice_right));
                break;

            case MSG_REFRESH_PLAYBUTTON:
                // CONNECTED matches neither test, so in that state the icon is left as it is.
                if (curStatus == PlayStatus.CLOSE || curStatus == PlayStatus.IDLE) {
                    playImageButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));
                }
                if (curStatus == PlayStatus.OPEN) {
                    playImageButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_pause));
                }
                break;

            }
        }
    };
    /**
     * 定时器间隔
     */
    private int mTimerInterval = 1000;
    /**
     * 定时器handler
     */
    private Handler mTimerHandler = new Handler();
    /**
     * 定时器线程，按间隔重复投递自身
     */
    private Runnable mTimerRunnable = new Runnable() {
        // Reschedules itself every mTimerInterval milliseconds and does no other work; it runs
        // from onStart until releaseVideo removes it.
        public void run() {
            mTimerHandler.postDelayed(mTimerRunnable, mTimerInterval);
        }
    };
    /**
     * Built on the main thread, so LiveControl status codes posted through sendMessageCase are
     * handled where views can be changed.
     */
    private Handler mMessageHandler = new MyHandler();

    // ==========解码回调必需实现的方法==========
    @SuppressLint("HandlerLeak")
    private final class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The code sits in arg1 because sendMessageCase puts it there; what is always 0 for
            // these messages.
            switch (msg.arg1) {
            case 10000:
                // 开启取流成功
                UIUtil.showToast(PlayActivity.this, "启动取流成功");
                curStatus = PlayStatus.OPEN;
                mHandler.sendMessage(mHandler.obtainMessage(MSG_REFRESH_PLAYBUTTON));
                break;
            case 10001:
                // 开启播放库失败
                UIUtil.showToast(PlayActivity.this, "开启播放库失败");
                // Besides marking the stream closed, a failure here files an automatic report and
                // re-enables the play button so the user can retry.
                curStatus = PlayStatus.CLOSE;
                mHandler.sendMessage(mHandler.obtainMessage(MSG_REFRESH_PLAYBUTTON));
                // 异常回调
                startReportError("开启播放库失败", true);
                // 以下处理 隐藏掉播放的菊花，以及设置播放按钮可用
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (playImageButton != null) {
                    playImageButton.setEnabled(true);
                }

                break;
            case 10002:
                // 缓冲结束
                UIUtil.showToast(PlayActivity.this, "已经加载成功，请观阅...");
                // Buffering has finished: the stream counts as open, the spinner is hidden and the
                // button works again, now as a stop toggle.
                curStatus = PlayStatus.OPEN;
                mHandler.sendMessage(mHandler.obtainMessage(MSG_REFRESH_PLAYBUTTON));

                // 以下处理 隐藏掉播放的菊花，以及设置播放按钮可用
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (playImageButton != null) {
                    playImageButton.setEnabled(true);
                }

                break;
            case 10003:
                // 停止成功
                UIUtil.showToast(PlayActivity.this, "停止成功");
                curStatus = PlayStatus.CLOSE;
                mHandler.sendMessage(mHandler.obtainMessage(MSG_REFRESH_PLAYBUTTON));
                if (playImageButton != null) {
                    playImageButton.setEnabled(true);
                }
                break;

            case 10006:
                // 播放时RTSP链接超时
                UIUtil.showToast(PlayActivity.this, "RTSP链接失败");
                // A connection timeout also stops LiveControl, so its state returns to a point
                // from which the next playVideo can start it again.
                curStatus = PlayStatus.CLOSE;
                mHandler.sendMessage(mHandler.obtainMessage(MSG_REFRESH_PLAYBUTTON));
                startReportError("RTSP链接失败", true);

                // 以下处理 隐藏掉播放的菊花，以及设置播放按钮可用
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (playImageButton != null) {
                    playImageButton.setEnabled(true);
                }

                // 以下处理 停止播放
                if (mLiveControl != null) {
                    mLiveControl.stop();
                }
                break;

            case 10007:
                // 获取OSD时间失败
                UIUtil.showToast(PlayActivity.this, "获取OSD时间失败");
                // Unlike 10001 and 10006, this case leaves the spinner and the button's enabled
                // state unchanged.
                curStatus = PlayStatus.CLOSE;
                mHandler.sendMessage(mHandler.obtainMessage(MSG_REFRESH_PLAYBUTTON));
                // 异常回调
                startReportError("获取OSD时间失败", true);
                break;

            case 10008:
            	// Cases 10008 to 10010 only show a toast; they change neither curStatus nor the
            	// play button.
            	UIUtil.showToast(PlayActivity.this, "SD卡不可用");
            	break;
            case 10009:
            	UIUtil.showToast(PlayActivity.this, "SD卡空间不足");
            	break;
            case 10010:
            	UIUtil.showToast(PlayActivity.this, "非播放状态不能抓拍");
            	break;
            }

        }
    }

    @Override
    public void onMessageCallback(int message) {
        // May be called from LiveControl's own threads; the code is forwarded to the UI-thread
        // handler and not handled here.
        sendMessageCase(message);

    }

    // 发送消息
    private void sendMessageCase(int message) {
        if (null != mMessageHandler) {
            // Message.obtain reuses a pooled message; the status code travels in arg1.
            Message messageHanler = Message.obtain();
            messageHanler.arg1 = message;
            mMessageHandler.sendMessage(messageHanler);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // SurfaceView销毁时停止播放
        if (null != mLiveControl) {
            // Stopping here keeps LiveControl from drawing to a dead surface; the delayed
            // playVideo in onStart restarts the stream when the screen comes back.
            mLiveControl.stop();
        }
    }
    // ==========end==========

    int count = 0;
    boolean isThreadStart = false;
    private boolean isNeedRestartVideo = false;

}
