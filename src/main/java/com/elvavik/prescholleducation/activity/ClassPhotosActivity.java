/*
 * Shows a class's photo albums for a chosen date range in a swipeable pager, and lets the user
 * save, share, delete or publish photos. initQuery seeds a default range ending today and sends a
 * zpQueryNew request. onSuccess parses the reply into mPhotosList and posts MSG_UPDATE_PHOTOS,
 * whose handling rebuilds the pager in refreshPhotoss. Each page shows one image through Picasso
 * or, when picLink holds several semicolon-separated URLs, a grid of thumbnails built by
 * PicAdapter. The network listener is attached in onCreate and onResume and detached in onPause,
 * so PhotoReceiver re-attaches it before re-querying after a RERESH_PHOTO broadcast.
 */
package com.elvavik.prescholleducation.activity;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.prescholleducation.R;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.elvavik.prescholleducation.imageutil.ImagePagerActivity;
import com.elvavik.prescholleducation.model.Cookies;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.json.GetClassPhotosResult;
import com.elvavik.prescholleducation.model.json.PhotosNode;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.service.RequestData;
import com.elvavik.prescholleducation.utils.CustomDialogUtil;
import com.ixtalin.t1ool.utils.DensityUtil;
import com.elvavik.prescholleducation.utils.GsonUtils;
import com.elvavik.prescholleducation.utils.UiTools;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the click listener for the publish, delete and share buttons, which onClick tells
 * apart by view id. Network replies come in through onSuccess and onError while the activity is
 * registered with mNetworkHolder.
 */
public class ClassPhotosActivity extends CommonActivity implements OnClickListener {

    private ViewPager mPhotossViewPager;
    private LinearLayout mNavigateLayout;
    private PagerAdapter mVPAdapter;
    /**
     * Latest list from the server, replaced on each parsed reply. It can become null when a reply
     * carries no list, and refreshPhotoss treats null like an empty list.
     */
    private ArrayList<PhotosNode> mPhotosList;
    /**
     * Index of the page on screen. Each rebuild resets it to 0 and onPageSelected updates it; the
     * save button, share and the info texts all read it.
     */
    private int mSelectedIdx;
    ImageView iv1;
    ImageView iv2;

    private TextView timeTextView, contentTextView, indexTextView;

    private Animation mRotate;
    /**
     * Message id that onSuccess posts through mHandler; processUIHandlerMessage maps it to
     * updatePhotoss.
     */
    private static final int MSG_UPDATE_PHOTOS = 0x101;
    private List<View> mViewPagerViews;
    /**
     * Registered for RERESH_PHOTO in onCreate and unregistered only in onDestroy, so it also
     * receives the broadcast while the activity is paused.
     */
    private PhotoReceiver photoReceiver = new PhotoReceiver();
    /**
     * Start of the query range as the date picker works with it. The month is zero-based, as in
     * Calendar and DatePicker, so January is 0.
     */
    private int mBeginYear;
    private int mBeginMonth;
    private int mBeginDay;
    /**
     * End of the query range, set to today by initQuery and PhotoReceiver; the month is zero-based
     * here too.
     */
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    /**
     * Zero-padded yyyy-MM-dd forms of the two range ends. updateTimeDisplay rebuilds them and they
     * are copied into the date views, whose text the query parses and sends.
     */
    private StringBuffer beginTimeBuffer = new StringBuffer();
    private StringBuffer endTimeBuffer = new StringBuffer();
    // 1: 正在选择开始日期, 2: 正在选择结束日期
    private int button_click_id = 0;
    private Button queryButton;
    private TextView startTimeTextView;
    private TextView endTimeTextView;
    private Button saveBtn;
    /**
     * Optional intent extra; when present, shareIgaInfo uses it as the shared link ahead of the
     * photo URL.
     */
    private String t_wap;
    private View classView;
    private TextView classNameTv;
    /**
     * Class name at the time of the last query. onResume compares it with
     * Cookies.getSetClassName() to detect a class switch made on another screen.
     */
    private String oldType;
    // 接受得时间就绪后更新
    private DatePickerDialog.OnDateSetListener mDateSetListener = new OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            // button_click_id is set to 1 or 2 just before the dialog opens and tells which end
            // the picked date belongs to. updateTimeDisplay resets it to 0 afterwards.
            if (button_click_id == 1) {
                mBeginYear = year;
                mBeginMonth = monthOfYear;
                mBeginDay = dayOfMonth;
            } else if (button_click_id == 2) {
                mEndYear = year;
                mEndMonth = monthOfYear;
                mEndDay = dayOfMonth;
            }
            updateTimeDisplay();
            // updateTimeDisplay has just written an unpadded date into one view. These lines
            // overwrite both views with the padded buffers, so month index 2 and day 5 end up
            // shown as -03-05 rather than -3-5.
            startTimeTextView.setText(beginTimeBuffer);
            endTimeTextView.setText(endTimeBuffer);
        }
    };

    @Override
    protected void processUIHandlerMessage(Message msg) {
        // Only MSG_UPDATE_PHOTOS is handled; any other message id is ignored.
        switch (msg.what) {
            case MSG_UPDATE_PHOTOS:
                updatePhotoss();
                break;

            default:
                break;
        }
    }

    private ImageView[] imgs = new ImageView[]{
            iv1, iv2
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = mLayoutInflater.inflate(R.layout.activity_class_photos,
                null);
        addContentView(view);

        // Read once here; only shareIgaInfo uses it.
        t_wap = getIntent().getStringExtra("t_wap");

        classView = view.findViewById(R.id.setclass_llayout);

        classNameTv = (TextView) view.findViewById(R.id.cur_class_tv);
        // Opens the class chooser. When the user comes back, onResume sees the changed class name
        // and re-queries.
        view.findViewById(R.id.set_class_tv).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        ClassPhotosActivity.this,
                        UserClassesHkActivity.class);
                startActivity(intent);
            }
        });
        // Stored before the first query so that onResume has a baseline to compare against.
        oldType = Cookies.getSetClassName();
        // Class switching is offered only when the person type is 2 and the cookie allows setting
        // a class.
        if (Cookies.getPersonType() == 2 && Cookies.getCanSetClass() == 1) {
            classView.setVisibility(View.VISIBLE);
            classNameTv.setText(Cookies.getSetClassName());
        } else {
            classView.setVisibility(View.GONE);
        }

        setTopTitle(getString(R.string.class_photos));
        setTopLeftBtnText(getString(R.string.back));

        // Person type 2 also gets the publish button, which onClick handles under top_btn_right.
        if (Cookies.getPersonType() == 2) {
            setTopRightBtnText("发布相册");
            showTopRightBtn();

            findViewById(R.id.top_btn_right).setOnClickListener(this);
        } else {
            hideTopRightBtn();
        }
        mViewPagerViews = new ArrayList<View>();

        mNavigateLayout = (LinearLayout) findViewById(R.id.photos_navigate_layout);

        mRotate = AnimationUtils.loadAnimation(ClassPhotosActivity.this,
                R.anim.anim_refresh_rotate);
        // A linear interpolator makes the loaded rotation turn at a constant speed.
        LinearInterpolator lin = new LinearInterpolator();
        mRotate.setInterpolator(lin);

        // initView finds the pager that refreshPhotoss fills, so it must run before initQuery
        // sends the first request below.
        initView();

        // Listening starts here, before initQuery at the end of onCreate sends the first request.
        mNetworkHolder.addOnResponseListener(this);

        timeTextView = (TextView) findViewById(R.id.time);
        contentTextView = (TextView) findViewById(R.id.content);
        indexTextView = (TextView) findViewById(R.id.index);

        findViewById(R.id.share).setOnClickListener(this);
        registerReceiver(photoReceiver, new IntentFilter("RERESH_PHOTO"));

        saveBtn = (Button) findViewById(R.id.saveBtn);
        // Stays hidden until the first reply. updatePhotoss shows it, and refreshPhotoss hides it
        // again when no photos came back.
        saveBtn.setVisibility(View.INVISIBLE);
        saveBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Maps the selected page to a cached page view in recyleBin. An index at or past
                // the pager's child count wraps around: with 3 children, index 5 uses entry 2.
                // Smaller indexes are used directly.
                if (mVPAdapter.getCount() > 0 && mSelectedIdx < mVPAdapter.getCount()) {

                    // One millisecond timestamp serves as the base name for the whole click. Grid
                    // images get their cell index appended, giving names such as base0.jpg and
                    // base1.jpg.
                    String filename = (System.currentTimeMillis() + "");
                    View view;
                    if (mSelectedIdx >= mPhotossViewPager.getChildCount()) {
                        view = recyleBin.get(mSelectedIdx % mPhotossViewPager.getChildCount());
                    } else {
                        view = recyleBin.get(mSelectedIdx);

                    }
                    ImageView imageview = (ImageView) view.findViewById(R.id.repcipes_img);
                    GridView gvIvs = (GridView) view.findViewById(R.id.photos_gv);

                    // A visible single ImageView means a one-picture page. Otherwise the page
                    // shows its grid, and each grid child is cast to LinearLayout with its first
                    // child saved as the image.
                    if (imageview.getVisibility() == View.VISIBLE) {
                        saveImage(filename + ".jpg", imageview);

                    } else {
                        int count = gvIvs.getChildCount();
                        for (int i = 0; i < count; i++) {
                            ImageView iv = (ImageView) ((LinearLayout) gvIvs.getChildAt(i))
                                    .getChildAt(0);
                            saveImage(filename + i + ".jpg", iv);
                        }
                    }
                }
            }
        });
        // Builds the date controls, computes the default range and sends the first request.
        // timeTextView and the other header views are found above, before any reply can arrive.
        initQuery(view);

        configUmengShare();

    }

    /**
     * Registers QQ, Qzone, WeChat and WeChat Moments handlers with the share SDK so that
     * shareIgaInfo can offer them. Moments uses a second WeChat handler switched to circle mode by
     * setToCircle(true).
     */
    private void configUmengShare() {

        // qq
        UMQQSsoHandler qq = new UMQQSsoHandler(this,
                "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");

        qq.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
                "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        // 微信
        String appId = "YOUR_WEIXIN_APP_ID";
        String secret = "YOUR_WEIXIN_APP_SECRET";
        UMWXHandler wxHander = new UMWXHandler(this, appId, secret);
        wxHander.addToSocialSDK();

        // 微信圈
        UMWXHandler wxcHander = new UMWXHandler(this, appId, secret);
        wxcHander.setToCircle(true);
        wxcHander.addToSocialSDK();
    }

    /**
     * Wires the query button and both date fields, then sets the default range and sends the
     * screen's first request. The default runs from today back three calendar months, capped at 90
     * days.
     */
    private void initQuery(View view) {
        queryButton = (Button) view.findViewById(R.id.queryButton);
        queryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both date views must hold text before a query is sent; each missing end gets its
                // own toast.
                if (startTimeTextView.getText().equals("")) {
                    Toast.makeText(
                            ClassPhotosActivity.this,
                            getString(R.string.device_history_input_begin_time),
                            Toast.LENGTH_SHORT).show();
                } else if (endTimeTextView.getText().equals("")) {
                    Toast
                            .makeText(
                                    ClassPhotosActivity.this,
                                    getString(R.string.device_history_input_end_time),
                                    Toast.LENGTH_SHORT).show();
                } else {
                    // 获取开始时间与结束时间
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    Date date1;
                    // A parse failure is only logged. The range checks are then skipped and the
                    // request still goes out with the raw view text.
                    try {
                        date1 = sdf.parse(startTimeTextView.getText()
                                .toString());
                        Date date2 = sdf.parse(endTimeTextView
                                .getText().toString());
                        // 获取开始时间、结束时间所对应的Long值
                        // 开始时间减去结束时间得到相差的天数，大于0说明结束日期早于开始日期
                        long day = (date1.getTime() - date2.getTime())
                                / 86400000L;
                        // day is the begin date minus the end date in whole days, truncated toward
                        // zero. A positive value means the end comes before the start, so a start
                        // 10 days after the end gives day = 10 and is rejected.
                        if (day > 0) {
                            Toast.makeText(
                                    ClassPhotosActivity.this,
                                    "结束日期不能小于开始日期",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Past the check above, day is zero or negative, so its absolute value is
                        // the span. A span of 91 days is refused; exactly 90 passes.
                        if (Math.abs(day) > 90) {
                            Toast.makeText(ClassPhotosActivity.this, "查询日期间隔不能大于90天",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(
                            ClassPhotosActivity.this,
                            getString(R.string.device_history_querying),
                            Toast.LENGTH_SHORT).show();
                    // Sends the view text as it stands, which is the padded yyyy-MM-dd form once a
                    // date has been picked.
                    requestPhotossList(
                            startTimeTextView.getText().toString(),
                            endTimeTextView.getText().toString());
                }

            }
        });

        // Found before the default range below is computed, because updateTimeDisplay writes into
        // these views.
        startTimeTextView = (TextView) view.findViewById(R.id.start_time);
        endTimeTextView = (TextView) view.findViewById(R.id.end_time);
        startTimeTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tells the shared mDateSetListener to update the start. The dialog opens on the
                // stored start date.
                button_click_id = 1;
                new DatePickerDialog(ClassPhotosActivity.this,
                        mDateSetListener,
                        mBeginYear, mBeginMonth, mBeginDay).show();

            }
        });
        endTimeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the shared listener to update the end. The dialog opens on the stored end
                // date.
                button_click_id = 2;

                new DatePickerDialog(ClassPhotosActivity.this,
                        mDateSetListener, mEndYear,
                        mEndMonth, mEndDay).show();
            }
        });

        Calendar c = Calendar.getInstance();
        // 获取当前年月日
        mEndYear = c.get(Calendar.YEAR);
        mEndMonth = c.get(Calendar.MONTH);
        mEndDay = c.get(Calendar.DAY_OF_MONTH);

        mBeginYear = mEndYear;
        mBeginMonth = mEndMonth;
        mBeginDay = mEndDay;

        // Moves the start three months back. Month index 0 (January) becomes 9 (October) of the
        // previous year. Other months subtract 3 and add 12 when the result is negative: index 1
        // becomes 10 with the year decremented, while index 5 becomes 2. The day of month is kept.
        if (mBeginMonth == 0) {
            mBeginMonth = 9;
            mBeginYear--;
        } else {
            mBeginMonth = mBeginMonth - 3;
            if (mBeginMonth < 0) {
                mBeginMonth = mBeginMonth + 12;
                mBeginYear--;
            }
        }

        // updateTimeDisplay acts only on the end named by button_click_id and then resets it to 0.
        // The id is therefore set, and the method called, once for each end so that both buffers
        // get filled.
        button_click_id = 1;
        updateTimeDisplay();
        button_click_id = 2;
        updateTimeDisplay();

        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date date1;
        // Three calendar months can span more than 90 days, and the excess is added to the start
        // date. A 92-day span gives day = -92 and value 2, so the start moves two days later and
        // the span becomes exactly 90.
        try {
            date1 = sdf.parse(beginTimeBuffer.toString());
            Date date2 = sdf.parse(endTimeBuffer
                    .toString());
            // 获取开始时间、结束时间所对应的Long值
            // 间隔超过90天时把开始日期往后推
            long day = (date1.getTime() - date2.getTime())
                    / 86400000L;
            if (Math.abs(day) > 90) {
                int value = (int) (Math.abs(day) - 90);
                Calendar rightNow = Calendar.getInstance();
                rightNow.setTime(date1);
                rightNow.add(Calendar.DAY_OF_YEAR, value);
                String dateStr = sdf.format(rightNow.getTime());
                beginTimeBuffer = new StringBuffer(dateStr);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        startTimeTextView.setText(beginTimeBuffer);
        endTimeTextView.setText(endTimeBuffer);

        // First request of the screen; its reply drives the initial build of the pager.
        requestPhotossList(startTimeTextView.getText().toString(),
                endTimeTextView.getText().toString());
    }

    /**
     * 更新时间
     */
    private void updateTimeDisplay() {

        // Touches only the end named by button_click_id; any other value makes the call a no-op.
        // The view gets an unpadded date and the buffer the padded form: month index 2 and day 5
        // give -3-5 in the view and -03-05 in the buffer.
        if (button_click_id == 1) {
            startTimeTextView
                    .setText(new StringBuilder().append(mBeginYear).append("-")
                            .append((mBeginMonth + 1)).append("-")
                            .append(mBeginDay));
            // A new buffer object replaces the old one, so callers copy the buffer into the view
            // again after each call.
            beginTimeBuffer = new StringBuffer();
            beginTimeBuffer.append(mBeginYear + "-");
            String month, day;
            // The stored month is zero-based, so 1 is added before the value is padded to two
            // digits.
            if (mBeginMonth + 1 <= 9) {
                month = "0" + String.valueOf(mBeginMonth + 1);
            } else {
                month = String.valueOf(mBeginMonth + 1);
            }
            if (mBeginDay <= 9) {
                day = "0" + String.valueOf(mBeginDay);
            } else {
                day = String.valueOf(mBeginDay);
            }
            beginTimeBuffer.append(month);
            beginTimeBuffer.append("-");
            beginTimeBuffer.append(day);
            // Reset so that a later call without a fresh id changes nothing.
            button_click_id = 0;

        } else if (button_click_id == 2) {

            endTimeTextView
                    .setText(new StringBuilder().append(mEndYear).append("-")
                            .append((mEndMonth + 1)).append("-")
                            .append(mEndDay));

            endTimeBuffer = new StringBuffer();
            endTimeBuffer.append(mEndYear + "-");
            String month, day;
            if (mEndMonth + 1 <= 9) {
                month = "0" + String.valueOf(mEndMonth + 1);
            } else {
                month = String.valueOf(mEndMonth + 1);
            }
            if (mEndDay <= 9) {
                day = "0" + String.valueOf(mEndDay);
            } else {
                day = String.valueOf(mEndDay);
            }
            endTimeBuffer.append(month);
            endTimeBuffer.append("-");
            endTimeBuffer.append(day);
            button_click_id = 0;
        }
    }

    /**
     * Takes the file name after the last slash, or the whole path when there is no slash. When
     * that name is at least 25 characters long it returns characters 11 through 24, a 14-character
     * slice; shorter names come back whole. A null path lands in the catch and gives an empty
     * string.
     */
    private String getTimeStr(String path) {
        String fileName;
        try {
            fileName = path.substring(path.lastIndexOf("/") + 1);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        if (fileName.length() >= 25) {
            fileName = fileName.substring(11, 25);
        }
        return fileName;
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver registration and the listener attachment made in onCreate.
        unregisterReceiver(photoReceiver);
        mNetworkHolder.removedOnResponseListener(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Replies that arrive while the activity is paused are not delivered here. onResume and
        // PhotoReceiver attach the listener again.
        mNetworkHolder.removedOnResponseListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkHolder.addOnResponseListener(this);

        // The class may have been switched in UserClassesHkActivity. A changed name triggers a new
        // query over the range currently shown.
        classNameTv.setText(Cookies.getSetClassName());

        if (!oldType.equals(Cookies.getSetClassName())) {
            oldType = Cookies.getSetClassName();

            requestPhotossList(startTimeTextView.getText().toString(),
                    endTimeTextView.getText().toString());

        }

    }

    private void initView() {
        iv1 = new ImageView(this);
        iv2 = new ImageView(this);

        View delete = findViewById(R.id.delete);

        // Delete is offered to every person type except 1.
        if (Cookies.getPersonType() != 1) {
            delete.setVisibility(View.VISIBLE);

            delete.findViewById(R.id.delete).setOnClickListener(this);
        } else {
            delete.setVisibility(View.GONE);
        }

        mPhotossViewPager = (ViewPager) findViewById(R.id.photos_viewpager);
        // mVPAdapter is still null at this point; refreshPhotoss sets a real adapter once the
        // first reply arrives.
        mPhotossViewPager.setAdapter(mVPAdapter);
        mPhotossViewPager.setOffscreenPageLimit(0);
        mPhotossViewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Fills the time, caption and position texts for the newly selected page; the
                // third of eight pages, for example, shows 3/8.
                mSelectedIdx = arg0;

                timeTextView.setText(getTimeStr(mPhotosList.get(mSelectedIdx).getPicLink()));

                String content = "("
                        + mPhotosList.get(
                        mSelectedIdx).getCaption()
                        + ")"
                        + mPhotosList.get(mSelectedIdx)
                        .getContent();

                content = (content == null ? "" : content);
                contentTextView.setText(content);

                indexTextView.setText((mSelectedIdx + 1) + "/"
                        + mPhotosList.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    // 刷新数据
    private void requestPhotossList(String datebegin, String dateend) {

        // Queries zpQueryNew for the logged-in account over the given yyyy-MM-dd range. The reply
        // comes back through onSuccess or onError with cmd set to zpQueryNew.
        RequestData request = RequestData.getRequestData("zpQueryNew");
        request.addParams("username", Cookies.getLoginAccount());
        request.addParams("datebegin", datebegin);
        request.addParams("dateend", dateend);
        mNetworkHolder.request(request, 1);
    }

    private void updatePhotoss() {
        // Shown first; refreshPhotoss hides it again if the list turns out to be null or empty.
        saveBtn.setVisibility(View.VISIBLE);
        refreshPhotoss();
    }

    @Override
    public void onSuccess(String cmd, String json) {

        // Each branch below posts MSG_UPDATE_PHOTOS, so the pager is rebuilt after every reply.
        // When the reply is rejected or does not parse, the rebuild reuses whatever mPhotosList
        // already holds.
        if (!isInValidate(json) && cmd.equals("zpQueryNew")) {
            GetClassPhotosResult result = GsonUtils
                    .Json2Object(json, GetClassPhotosResult.class);
            if (result != null) {
                // A null list sends refreshPhotoss into its empty branch, which clears the pager.
                mPhotosList = result.getList();
                if (mPhotosList != null) {
                    if (mPhotosList.size() == 0) {
                        Toast.makeText(getApplicationContext(), "老师暂时发布相册，可提醒老师发布相片到本班相册", Toast.LENGTH_LONG).show();
                        mPhotosList.clear();
                    }
                    mHandler.sendEmptyMessage(MSG_UPDATE_PHOTOS);
                } else {
                    mHandler.sendEmptyMessage(MSG_UPDATE_PHOTOS);
                    Toast
                            .makeText(
                                    getApplicationContext(),
                                    "老师暂时发布相册，可提醒老师发布相片到本班相册",
                                    Toast.LENGTH_LONG).show();

                }
            } else {
                mHandler.sendEmptyMessage(MSG_UPDATE_PHOTOS);
                Toast.makeText(getApplicationContext(), "老师暂时发布相册，可提醒老师发布相片到本班相册", Toast.LENGTH_LONG).show();
            }
        } else {
            mHandler.sendEmptyMessage(MSG_UPDATE_PHOTOS);
            Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onError(String cmd, String msg) {
        // Errors for other commands are ignored here.
        if ("zpQueryNew".equals(cmd)) {
            UiTools.showSimpleAlert(msg, this);
        }
    }

    /**
     * Binds the save button inside a page view so that it saves that page's single image under a
     * timestamp file name. The button is looked up in the page view, not in the activity.
     */
    private void initVpItem(final View view) {
        final ImageView imageview = (ImageView) view
                .findViewById(R.id.repcipes_img);
        final Button saveBtn = (Button) view.findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String filename = (System.currentTimeMillis() + "");
                saveImage(filename + ".jpg", imageview);
            }
        });
    }

    /**
     * Cancels any pending Picasso load for the view and clears both its image and its background,
     * leaving the view blank.
     */
    private void canclePicasso(ImageView iv) {
        Picasso.with(ClassPhotosActivity.this).cancelRequest(iv);
        iv.setImageDrawable(null);
        iv.setBackground(null);
    }

    /**
     * Page views for positions 0 to 3, created on first use. An entry is appended only while the
     * bin is smaller than position + 1, so it never holds more than four. The bin is cleared on
     * each rebuild.
     */
    private LinkedList<View> recyleBin = new LinkedList<View>();
    /**
     * Side length in pixels of each grid thumbnail. refreshPhotoss computes it before building the
     * adapter, and PicAdapter.getView reads it.
     */
    int itemSize;

    private void refreshPhotoss() {

        // A null or empty list takes the else branch, which swaps in a zero-page adapter and hides
        // share, delete and save.
        if (mPhotosList != null && !mPhotosList.isEmpty()) {
            findViewById(R.id.share).setVisibility(View.VISIBLE);
            // Delete stays with the roles that onCreate offers it to.
            if (Cookies.getPersonType() != 1) findViewById(R.id.delete).setVisibility(View.VISIBLE);

            findViewById(
                    R.id.saveBtn).setVisibility(View.VISIBLE);

            if (mPhotosList.size() == 0) {
                PagerAdapter mVPAdapter = new PagerAdapter() {
                    @Override
                    public boolean isViewFromObject(View arg0, Object arg1) {
                        return false;
                    }

                    @Override
                    public int getCount() {
                        return 0;
                    }
                };
                mPhotossViewPager.setAdapter(mVPAdapter);
                timeTextView.setText("");
                contentTextView.setText("");
                indexTextView.setText("");
            } else {

                if (mViewPagerViews != null) {
                    mViewPagerViews.clear();
                } else {
                    mViewPagerViews = new ArrayList<View>();
                }

                // The rebuilt pager starts on the first photo.
                mSelectedIdx = 0;
                for (int i = 0; i < mPhotosList.size(); i++) {
                }

                if (mVPAdapter != null) {
                    mVPAdapter.notifyDataSetChanged();

                }

                // The new adapter captures this list reference, so its page count stays fixed
                // until the next rebuild. instantiateItem, however, reads the mPhotosList field.
                final ArrayList<PhotosNode> tempRecipesList = mPhotosList;
                // Each grid cell is a square a third of the pager's shorter side after 24dp is
                // taken off. For a 720 by 1000 px pager with 24dp as 48 px, that gives (720 - 48)
                // / 3 = 224 px.
                int height = mPhotossViewPager.getMeasuredHeight();
                int width = mPhotossViewPager.getMeasuredWidth();
                width = height > width ? width : height;
                itemSize = (width - DensityUtil.dip2px(this, 24)) / 3;

                // Cached page views from the previous list are dropped so that the new adapter
                // inflates fresh ones for positions 0 to 3.
                recyleBin.clear();
                mVPAdapter = new PagerAdapter() {

                    private ViewGroup myContainer;

                    @Override
                    public int getCount() {
                        return tempRecipesList == null ? 0 : tempRecipesList.size();
                    }

                    @Override
                    public boolean isViewFromObject(View arg0, Object arg1) {
                        return arg0 == arg1;
                    }

                    // Removes nothing from the container. Cached views stay attached until
                    // instantiateItem detaches them and adds them again.
                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        if (mPhotosList.size() <= position) {
                            return;
                        }
                    }

                    // POSITION_NONE makes the pager treat every page as changed on
                    // notifyDataSetChanged, so all pages are instantiated again.
                    @Override
                    public int getItemPosition(Object object) {
                        return POSITION_NONE;
                    }

                    @Override
                    public Object instantiateItem(final ViewGroup container, final int position) {

                        View ll;
                        // Position 5 reuses cached view 1, for example. A reused view is given
                        // the caption of its new position.
                        if (position > 3) {
                            ll = recyleBin.get(position % 4);
                            ((TextView) ll.findViewById(R.id.photos_description)).setText("("
                                    + mPhotosList.get(position).getCaption() + ")"
                                    + mPhotosList.get(position).getContent());
                            initVpItem(ll);

                            ImageView imageview = (ImageView) ll
                                    .findViewById(R.id.repcipes_img);

                            GridView gvIvs = (GridView) ll.findViewById(
                                    R.id.photos_gv);

                            // Loads the first URL into the large image. The visibility chosen
                            // below then decides whether this image or the grid is shown.
                            displayWithPicaso(position, 0, imageview, true);

                            // Two or more semicolon-separated URLs switch the page to the grid,
                            // with one PicAdapter cell per URL; a;b;c gives three cells. A single
                            // URL keeps the large image.
                            String[] urlArray = (mPhotosList.get(position).getPicLink().split(";"));
                            if (urlArray != null && urlArray.length >= 2) {
                                gvIvs.setVisibility(View.VISIBLE);
                                imageview.setVisibility(View.GONE);

                                gvIvs.setAdapter(new PicAdapter(ClassPhotosActivity.this, urlArray));
                            } else {
                                gvIvs.setVisibility(View.GONE);
                                imageview.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The first time a position is seen, its page view is inflated and
                            // cached; later calls reuse the cached view.
                            if (recyleBin.size() < position + 1 || recyleBin.get(position) == null) {
                                ll = getLayoutInflater().inflate(R.layout.layout_photos_viewpage, null);
                                recyleBin.add(ll);
                            } else {
                                ll = recyleBin.get(position);
                            }

                            if (position < mPhotosList.size()) {
                                String introduction = "("
                                        + mPhotosList.get(position).getCaption() + ")"
                                        + mPhotosList.get(position).getContent();

                                ll.setLayoutParams(new LayoutParams(
                                        LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                                TextView tv = ((TextView) ll.findViewById(R.id.photos_description));
                                tv.setMovementMethod(ScrollingMovementMethod.getInstance());
                                tv.setText(introduction);

                                myContainer = container;
                                // A view can have only one parent, and adding a view that is still
                                // attached throws IllegalStateException. A cached view is
                                // therefore detached from its old pager before addView.
                                if (ll.getParent() != null) {

                                    ((ViewPager) ll.getParent()).removeView(ll);
                                }
                                ((ViewPager) container).addView(ll, 0);

                                initVpItem(ll);

                                ImageView imageview = (ImageView) ll
                                        .findViewById(R.id.repcipes_img);

                                GridView gvIvs = (GridView) ll.findViewById(
                                        R.id.photos_gv);

                                displayWithPicaso(position, 0, imageview, true);

                                String[] urlArray = (mPhotosList.get(position).getPicLink().split(";"));
                                if (urlArray != null && urlArray.length >= 2) {
                                    gvIvs.setVisibility(View.VISIBLE);
                                    imageview.setVisibility(View.GONE);

                                    gvIvs.setAdapter(new PicAdapter(ClassPhotosActivity.this, urlArray));
                                } else {
                                    gvIvs.setVisibility(View.GONE);
                                    imageview.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        return ll;
                    }
                };

                // Installs the new adapter and moves to item 0. The header texts for page 0 are
                // filled directly below.
                mPhotossViewPager.setAdapter(mVPAdapter);
                mPhotossViewPager.setCurrentItem(0);

                mPhotossViewPager.getCurrentItem();

                timeTextView.setText(getTimeStr(mPhotosList.get(mSelectedIdx).getPicLink()));

                String content = "(" + mPhotosList.get(mSelectedIdx).getCaption() + ")"
                        + mPhotosList.get(mSelectedIdx).getContent();

                content = (content == null ? "" : content);

                contentTextView.setText(content);
                indexTextView.setText((mSelectedIdx + 1) + "/" + mPhotosList.size());
            }

        } else {
            // Zero-page adapter that empties the pager; the header texts and action buttons are
            // then cleared or hidden.
            PagerAdapter mVPAdapter = new PagerAdapter() {
                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {
                    return false;
                }

                @Override
                public int getCount() {
                    return 0;
                }
            };

            mPhotossViewPager.setAdapter(mVPAdapter);
            timeTextView.setText("");
            contentTextView.setText("");
            indexTextView.setText("");

            findViewById(R.id.share).setVisibility(View.INVISIBLE);
            findViewById(R.id.delete).setVisibility(View.INVISIBLE);

            findViewById(
                    R.id.saveBtn).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Calls deleteClassPhoto in doBackgroudJob and handles the result in doPostJob. Only a ret of
     * success counts as a deletion, and the list is then re-queried over the current range so the
     * photo drops out of the pager. Any other ret shows the server's info text, and a null result
     * shows nothing.
     */
    private void deletePhoto(final long photoId) {
        new PostGetTask<CommonInfo>(this, R.string.loading, -1, false, true, false) {

            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                return EducationProcessor.getInstance().deleteClassPhoto(
                        photoId);
            }

            @Override
            protected void doPostJob(Exception exception, CommonInfo result)
                    throws Exception {
                if (result != null) {
                    if (result.getRet().equals("success")) {
                        Toast.makeText(activity.get(), "删除成功", Toast.LENGTH_SHORT).show();

                        requestPhotossList(startTimeTextView.getText().toString(),
                                endTimeTextView.getText().toString());

                    } else {
                        Toast.makeText(activity.get(),
                                result.getInfo(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Exceptions not handled elsewhere are shown with their message in a long toast.
            @Override
            protected void dealUnhandleException(Exception e) {
                Toast.makeText(activity.get(),
                        "删除失败，失败原因：" + e.getMessage(), Toast.LENGTH_LONG).show();

            }
        }.execute();
    }

    /**
     * Loads URL number cindex of photo index into a full-size image view. defalut chooses between
     * showing the default picture and hiding the view when that URL is missing.
     */
    private void displayWithPicaso(int index, int cindex, ImageView imageview, boolean defalut) {

        try {
            String[] urlArray = (mPhotosList.get(index).getPicLink().split(";"));
            String url = null;
            try {
                // A cindex past the end of the list leaves url null, which the empty check below
                // treats like a missing link.
                url = urlArray[cindex];
            } catch (Exception e) {
                e.printStackTrace();
            }
            final int img_refresh = R.drawable.img_refresh;
            int defaultIv;
            if (TextUtils.isEmpty(url)) {
                defaultIv = R.drawable.img_class_photos_default;
                if (defalut) {
                    imageview.setVisibility(View.VISIBLE);
                    imageview.setImageResource(defaultIv);
                } else {
                    imageview.setVisibility(View.INVISIBLE);
                }

            } else {
                // With a URL present, the view opens the full-screen viewer on click, starting at
                // cindex over all of this photo's URLs.
                defaultIv = img_refresh;
                imageview.setVisibility(View.VISIBLE);

                ArrayList<String> urlList = new ArrayList<String>();
                for (int i = 0; i < urlArray.length; i++) {
                    urlList.add(urlArray[i]);
                }
                imageview.setOnClickListener(new IvClick(cindex, urlList));
            }
            // The image is decoded to fit inside the screen size minus 20dp on each axis and kept
            // out of Picasso's memory cache for both reading and writing. A failed load shows the
            // default picture.
            Picasso.with(ClassPhotosActivity.this)
                    .load(url)
                    .placeholder(defaultIv)
                    .resize((int) (DensityUtil.getWidth(this) - DensityUtil
                                    .dip2px(this, 20)),
                            (int) (DensityUtil.getHeight(this) - DensityUtil
                                    .dip2px(this, 20)))
                    .centerInside()
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .error(R.drawable.img_class_photos_default)
                    .into(imageview);

        } catch (OutOfMemoryError e) {
            // An out-of-memory error only triggers a garbage-collection hint. Other exceptions are
            // dropped, leaving the view as it was.
            System.gc();

        } catch (Exception e) {

        }
    }

    /**
     * Grid-cell variant: loads urls[index] at a third of the target size used for single images.
     * The cell is hidden when its URL is empty, and on click it opens the viewer at that index.
     */
    private void displayWithPicaso(ImageView imageview, int index, String[] urls) {

        String url = urls[index];
        try {
            final int img_refresh = R.drawable.img_refresh;
            int defaultIv;
            if (TextUtils.isEmpty(url)) {
                defaultIv = R.drawable.img_class_photos_default;
                imageview.setVisibility(View.INVISIBLE);

            } else {
                defaultIv = img_refresh;
                imageview.setVisibility(View.VISIBLE);

                ArrayList<String> urlList = new ArrayList<String>();
                for (int i = 0; i < urls.length; i++) {
                    urlList.add(urls[i]);
                }
                imageview.setOnClickListener(new IvClick(index, urlList));
            }
            Picasso.with(ClassPhotosActivity.this)
                    .load(url)
                    .placeholder(defaultIv)
                    .resize((int) ((DensityUtil.getWidth(this) - DensityUtil
                                    .dip2px(this, 20)) / 3f),
                            (int) ((DensityUtil.getHeight(this) - DensityUtil
                                    .dip2px(this, 20)) / 3f))
                    .centerInside()
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .error(R.drawable.img_class_photos_default)
                    .into(imageview);

        } catch (OutOfMemoryError e) {
            System.gc();

        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.top_btn_right == v.getId()) {
            // Clears the publish screen's static list so that it opens in type 1 without leftover
            // items.
            ClassPhotosPublishActivity.mDataList.clear();
            Intent intent = new Intent(
                    ClassPhotosActivity.this,
                    ClassPhotosPublishActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (R.id.delete == v.getId()) {

            // Deletes the photo on the current page once the dialog is confirmed. With a null or
            // empty list the lookup throws and the click is ignored.
            try {
                // 删除指定ID
                int index = mPhotossViewPager.getCurrentItem();
                final long id = mPhotosList.get(index).getId();

                CustomDialogUtil
                        .showCustomerDialog(
                                this,
                                "确定删除？",
                                "确定",
                                "取消",
                                new CustomDialogUtil.CustomDialogListener() {
                                    @Override
                                    public void onPositive(
                                            DialogInterface dialog) {

                                        deletePhoto(id);

                                    }

                                    @Override
                                    public void onNegative(
                                            DialogInterface dialog) {
                                    }
                                });
            } catch (Exception ignore) {

            }

        } else if (R.id.share == v.getId()) {
            shareIgaInfo();
        }
    }

    /**
     * Inserts _big before the last dot, so p/a.jpg becomes p/a_big.jpg. A URL without a dot comes
     * back unchanged, and a null or empty one gives an empty string.
     */
    private String getBigPicUrl(String picUrl) {
        if (TextUtils.isEmpty(picUrl)) {
            return "";
        }

        StringBuffer sb = new StringBuffer(picUrl);
        int index = sb.lastIndexOf(".");
        if (index >= 0) {
            sb.insert(index, "_big");
        }

        return sb.toString();
    }

    private void shareIgaInfo() {
        String title = "业内最强大的便捷平台";

        String content = "";
        String strGagPicLink = "";
        // Content and picture come only from a valid selected photo. Otherwise both stay empty and
        // the fallbacks below apply.
        if (mPhotosList != null
                && mPhotosList.size() > 0
                && mSelectedIdx < mPhotosList.size()
                && mPhotosList.get(mSelectedIdx) != null) {

            content = "(" + mPhotosList.get(mSelectedIdx).getCaption() + ")"
                    + mPhotosList.get(mSelectedIdx).getContent();

            if (TextUtils.isEmpty(content)) {
                content = "便捷平台相册";
            } else {
                content = "便捷平台相册:" + content;
            }

            // When picLink holds several semicolon-separated URLs, only the first is shared.
            strGagPicLink = mPhotosList.get(mSelectedIdx).getPicLink();

            strGagPicLink = strGagPicLink.trim();
            if (!TextUtils.isEmpty(strGagPicLink) && strGagPicLink.contains(";")) {
                strGagPicLink = strGagPicLink.split(";")[0];
            }
        }

        // Link precedence: the t_wap extra first, then the photo URL, then a fixed app page.
        String appWebSite;
        if (!TextUtils.isEmpty(t_wap)) {
            appWebSite = t_wap;
        } else if (!TextUtils.isEmpty(strGagPicLink)) {
            appWebSite = strGagPicLink;
        } else {
            appWebSite = "http://a.app.qq.com/o/simple.jsp?pkgname=com.ixtalin.t1ool";
        }
        // The same title, content, image and link are set for each of the four platforms below.
        // The launcher icon is used as the image when there is no photo URL.
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        // qq空间单独分享设置
        QZoneShareContent qqZoneShareContent = new QZoneShareContent();
        qqZoneShareContent.setAppWebSite(appWebSite);

        if (TextUtils.isEmpty(strGagPicLink)) {
            qqZoneShareContent.setShareImage(new UMImage(this, R.drawable.ic_launcher));
        } else {
            qqZoneShareContent.setShareImage(new UMImage(this, strGagPicLink));
        }

        qqZoneShareContent.setTitle(title);
        qqZoneShareContent.setShareContent(content);
        // 设置点击消息的跳转URL
        qqZoneShareContent.setTargetUrl(appWebSite);

        mController.setShareMedia(qqZoneShareContent);

        // qq单独分享
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setAppWebSite(appWebSite);

        if (TextUtils.isEmpty(strGagPicLink)) {
            qqShareContent.setShareImage(new UMImage(this, R.drawable.ic_launcher));
        } else {
            qqShareContent.setShareImage(new UMImage(this, strGagPicLink));
        }

        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content);
        // 设置点击消息的跳转URL
        qqShareContent.setTargetUrl(appWebSite);

        mController.setShareMedia(qqShareContent);

        // 设置微信好友分享内容
        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        weiXinShareContent.setAppWebSite(appWebSite);
        if (TextUtils.isEmpty(strGagPicLink)) {
            weiXinShareContent.setShareImage(new UMImage(this, R.drawable.ic_launcher));
        } else {
            weiXinShareContent.setShareImage(new UMImage(this, strGagPicLink));
        }

        weiXinShareContent.setTitle(title);
        weiXinShareContent.setShareContent(content);
        // 设置点击消息的跳转URL
        weiXinShareContent.setTargetUrl(appWebSite);

        mController.setShareMedia(weiXinShareContent);

        // 设置微信朋友圈分享内容
        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setAppWebSite(appWebSite);
        if (TextUtils.isEmpty(strGagPicLink)) {
            circleShareContent.setShareImage(new UMImage(this, R.drawable.ic_launcher));
        } else {
            circleShareContent.setShareImage(new UMImage(this, strGagPicLink));
        }

        circleShareContent.setTitle(title);
        circleShareContent.setShareContent(content);
        // 设置点击消息的跳转URL
        circleShareContent.setTargetUrl(appWebSite);

        mController.setShareMedia(circleShareContent);

        // Default text and image for platforms without their own share content, such as the Sina
        // and Tencent entries in the list below.
        String text = "便捷平台相册:" + title + "\n" + content;
        mController.setShareContent(text);
        if (TextUtils.isEmpty(strGagPicLink)) {
            mController.setShareImage(new UMImage(this, R.drawable.ic_launcher));
        } else {
            mController.setShareImage(new UMImage(this, strGagPicLink));
        }

        mController.setAppWebSite(appWebSite);

        mController.setAppWebSite(SHARE_MEDIA.QQ, appWebSite);

        mController.setAppWebSite(SHARE_MEDIA.QZONE, appWebSite);

        mController.setAppWebSite(SHARE_MEDIA.WEIXIN, appWebSite);

        mController.setAppWebSite(SHARE_MEDIA.WEIXIN_CIRCLE, appWebSite);

        // setPlatforms chooses which platforms the share panel offers, and setPlatformOrder
        // arranges them; openShare then shows the panel.
        mController.getConfig().setPlatforms(SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);

        mController.getConfig().setPlatformOrder(
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
                SHARE_MEDIA.TENCENT);

        mController.openShare(ClassPhotosActivity.this, false);
    }

    public static Bitmap convertViewToBitmap(ImageView view) {
        // Requires the view's drawable to be a BitmapDrawable; any other drawable type raises
        // ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap;
    }

    /**
     * 图片保存目录
     */
    public static String getSDPath() {
        // 得到当前外部存储设备的目录
        boolean hasSDCard = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        // Uses a SchoolDownload folder on external storage when that storage is mounted, and a
        // fixed internal path otherwise.
        String path = hasSDCard ? Environment.getExternalStorageDirectory().toString() + "/SchoolDownload"
                : "/data/data/com.example.imageviewsave2bitmap/SchoolDownload";

        return path;
    }

    /**
     * 保存位图到本地
     */

    public void saveImage(String strFileName, ImageView iv) {
        // The bitmap is taken from the view's current drawable, so the file holds whatever the
        // view shows at that moment.
        Bitmap bitmap = convertViewToBitmap(iv);
        String strPath = getSDPath();
        try {
            // 判断目录是否存，不存在时创建目录
            File destDir = new File(strPath);
            // mkdirs also creates any missing parent folders.
            if (!destDir.exists()) {
                Log.d("MagicMirror", "Dir not exist create it " + strPath);
                destDir.mkdirs();
                Log.d("MagicMirror", "Make dir success: " + strPath);
            }

            File imageFile = new File(strPath + "/" + strFileName);
            imageFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(imageFile);
            // Written as JPEG at quality 100, the highest setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // The media-scanner broadcast makes the new file visible to gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(imageFile);
            intent.setData(uri);
            sendBroadcast(intent);

            Toast.makeText(this, "图片已保存至" + imageFile + "文件夹", Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a save popup centred over the given view; tapping its text saves that view's image
     * under a timestamp name and closes the popup.
     */
    private void showPopupWindow(final View view) {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_save, null);

        int margin = DensityUtil.dip2px(this, 35);
        int height = DensityUtil.dip2px(this, 35);
        int width = (int) DensityUtil.getWidth(this);

        // Width is the screen width minus a 35dp margin on each side, so a 720 px screen with 35dp
        // as 70 px gives 580 px. Height is 35dp, and the final true makes the popup focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView, width - margin * 2, height, true);

        TextView saveTv = (TextView) contentView.findViewById(R.id.pop_saveTv);
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filename = (System.currentTimeMillis() + "");
                saveImage(filename + ".jpg", (ImageView) view);
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // PopupWindow dismisses on outside touches only when it has a background drawable, so one
        // is set before the popup is shown.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.white_table));
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        Log.i("show", "showAsDropDown");
    }

    /**
     * Grid adapter with one cell per URL of a multi-picture photo. It has no item objects or ids,
     * only views.
     */
    class PicAdapter extends BaseAdapter {
        private Context context;
        private String[] urls;

        public PicAdapter(Context context, String[] urls) {
            this.context = context;
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls == null ? 0 : urls.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new cell is inflated on every call and convertView is not used. Each cell is an
            // itemSize square and gets its thumbnail from the grid overload of displayWithPicaso.
            View view = LayoutInflater.from(context).inflate(R.layout.item_imageview, null);
            try {
                ImageView iv = (ImageView) view.findViewById(R.id.pic_iv);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
                iv.setLayoutParams(params);
                displayWithPicaso(iv, position, urls);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

    }

    /**
     * Click handler that opens the full-screen viewer on one photo's URL list, starting at a given
     * index.
     */
    class IvClick implements View.OnClickListener {

        private ArrayList<String> urls;
        private int index;

        public IvClick(int index, ArrayList<String> urls) {
            this.urls = urls;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ClassPhotosActivity.this, ImagePagerActivity.class);
            // ImagePagerActivity reads the URL list and the start index from these extras.
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", index);
            // 查看大图页面
            startActivity(intent);
        }
    }

    /**
     * Handles RERESH_PHOTO by resetting the query range to its default and re-querying.
     */
    class PhotoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("RERESH_PHOTO")) {
                // The listener is attached again first, because the broadcast can arrive while the
                // activity is paused and onPause has detached it.
                mNetworkHolder.addOnResponseListener(ClassPhotosActivity.this);

                // Repeats the default-range steps of initQuery: three months back, capped at 90
                // days. Any range the user picked is discarded.
                Calendar c = Calendar.getInstance();
                // 获取当前年月日
                mEndYear = c.get(Calendar.YEAR);
                mEndMonth = c.get(Calendar.MONTH);
                mEndDay = c.get(Calendar.DAY_OF_MONTH);

                mBeginYear = mEndYear;
                mBeginMonth = mEndMonth;
                mBeginDay = mEndDay;

                if (mBeginMonth == 0) {
                    mBeginMonth = 9;
                    mBeginYear--;
                } else {
                    mBeginMonth = mBeginMonth - 3;
                    if (mBeginMonth < 0) {
                        mBeginMonth = mBeginMonth + 12;
                        mBeginYear--;
                    }
                }

                button_click_id = 1;
                updateTimeDisplay();
                button_click_id = 2;
                updateTimeDisplay();

                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd");
                Date date1;
                try {
                    date1 = sdf.parse(beginTimeBuffer.toString());
                    Date date2 = sdf.parse(endTimeBuffer
                            .toString());
                    // 获取开始时间、结束时间所对应的Long值
                    // 间隔超过90天时把开始日期往后推
                    long day = (date1.getTime() - date2.getTime())
                            / 86400000L;
                    if (Math.abs(day) > 90) {
                        int value = (int) (Math.abs(day) - 90);
                        Calendar rightNow = Calendar.getInstance();
                        rightNow.setTime(date1);
                        rightNow.add(Calendar.DAY_OF_YEAR, value);
                        String dateStr = sdf.format(rightNow.getTime());
                        beginTimeBuffer = new StringBuffer(dateStr);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                startTimeTextView.setText(beginTimeBuffer);
                endTimeTextView.setText(endTimeBuffer);

                // Re-queries with the reset range; the reply rebuilds the pager through onSuccess.
                requestPhotossList(startTimeTextView.getText().toString(),
                        endTimeTextView.getText().toString());

            }
        }
    }
}
