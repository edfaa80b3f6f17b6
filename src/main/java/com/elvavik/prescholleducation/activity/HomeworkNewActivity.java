/*
 * Lists homework entries for a date range and shows them in a swipeable pager, one page per entry
 * with its caption, text and up to four pictures. The activity asks for the list with the
 * "gethomeworkNew" command; onSuccess stores the result in mRecipesList and posts
 * MSG_UPDATE_RECIPES, and the UI handler then rebuilds the pager through createRecipes. The begin
 * and end dates live both as year, month and day fields and as padded "yyyy-MM-dd" buffers, which
 * updateTimeDisplay keeps in step, guided by button_click_id. Startup, the refresh broadcasts and
 * a class change seen in onResume all request the list again. Users of person type 2 also get
 * publish and delete buttons, and everyone can save a page's pictures or share the selected entry.
 */
package com.elvavik.prescholleducation.activity;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.elvavik.prescholleducation.imageutil.ImagePagerActivity;
import com.elvavik.prescholleducation.model.Cookies;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.json.GetHomeworkResult;
import com.elvavik.prescholleducation.model.json.HomeworkNode;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

/**
 * Gets list responses through the response listener that onResume adds and onPause removes, and
 * page clicks through the OnClickListener it implements.
 */
public class HomeworkNewActivity extends CommonActivity implements OnClickListener {
	/**
	 * One receiver instance is registered under two filters in onCreate, and onDestroy unregisters
	 * it once, which drops both registrations.
	 */
	private PhotoReceiver photoReceiver = new PhotoReceiver();
	/**
	 * The one message code processUIHandlerMessage handles; each outcome of onSuccess posts it so
	 * the pager is rebuilt on the UI handler.
	 */
	private static final int MSG_UPDATE_RECIPES = 0x101;
	/**
	 * Replaced by each usable response in onSuccess; the pager, the page listener, save, delete
	 * and share all index into it by page position.
	 */
	private ArrayList<HomeworkNode> mRecipesList;

	private LinearLayout mNavigateLayout;
	private ViewPager mRecipesViewPager;
	private ArrayList<LinearLayout> mViewPagerViews;
	private TextView navigateTv;
	private TextView capTv;
	PagerAdapter mVPAdapter;

	private Animation mRotate;
	/**
	 * Position of the page last selected in the pager; createRecipes resets it to 0, and save and
	 * share read it.
	 */
	private int mSelectedIdx;
	private boolean[] mIsLoad;
	private Button saveBtn;

	private Button queryButton;
	private TextView startTimeTextView;
	private TextView endTimeTextView;

	private int mBeginYear;
	private int mBeginMonth;
	private int mBeginDay;
	private int mEndYear;
	private int mEndMonth;
	private int mEndDay;
	/**
	 * Padded "yyyy-MM-dd" forms of the two dates; these, not the year, month and day fields, are
	 * what gets parsed, shown and sent in requests.
	 */
	private StringBuffer beginTimeBuffer = new StringBuffer();
	private StringBuffer endTimeBuffer = new StringBuffer();
	/**
	 * Which date the next updateTimeDisplay or date-picker result applies to: 1 is the begin date,
	 * 2 is the end date, and 0 means neither.
	 */
	private int button_click_id = 0;
	/**
	 * Taken from the launching intent; when not empty, shareIgaInfo uses it as the shared site in
	 * place of a picture link.
	 */
	private String t_wap ;
	private View classView;
	private TextView classNameTv;
	
	/**
	 * class name selected when the list was last requested
	 */
	private String oldType;

	/**
	 * Writes the picked date into the begin or end fields according to button_click_id, which the
	 * text-view click handlers set before opening the picker.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			if (button_click_id == 1) {
				mBeginYear = year;
				mBeginMonth = monthOfYear;
				mBeginDay = dayOfMonth;
			} else if (button_click_id == 2) {
				mEndYear = year;
				mEndMonth = monthOfYear;
				mEndDay = dayOfMonth;
			}
			// updateTimeDisplay writes unpadded text into the view and then resets button_click_id
			// to 0, so the next two lines show the padded buffers over it.
			updateTimeDisplay();
			startTimeTextView.setText(beginTimeBuffer);
			endTimeTextView.setText(endTimeBuffer);
		}
	};
	private Button toprightbt;
	/**
	 * Builds the screen, picks the controls by person type and class rights, registers the refresh
	 * receiver, and through initQuery sets the default range and sends the first request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = mLayoutInflater.inflate(R.layout.activity_tomorrow_recipe, null);
		addContentView(view);
		// Read once here, so only the extra from the launching intent is used when sharing.
		t_wap = getIntent().getStringExtra("t_wap");
		
		setTopTitle("作业");
		setTopLeftBtnText(getString(R.string.back));

		mViewPagerViews = new ArrayList<LinearLayout>();

		mRecipesViewPager = (ViewPager) findViewById(R.id.recipes_viewpager);
		mNavigateLayout = (LinearLayout) findViewById(R.id.recipes_navigate_layout);

		mRotate = AnimationUtils.loadAnimation(this, R.anim.anim_refresh_rotate);
		mRotate.setInterpolator(new LinearInterpolator());

		View delete=findViewById(R.id.delete);
		findViewById(R.id.share).setOnClickListener(this);
		
		// Person type 2 gets the publish button in the top bar and the delete button; every other
		// type has both hidden.
		if (Cookies.getPersonType() == 2) {
			setTopRightBtnText("发布作业");
			showTopRightBtn();
			toprightbt = (Button)findViewById(R.id.top_btn_right);
			toprightbt.setText("发布作业");
			findViewById(R.id.top_btn_right).setOnClickListener(this);
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(this);
		} else {
			delete.setVisibility(View.GONE);
			hideTopRightBtn();
		}
		capTv = (TextView) findViewById(R.id.recipes_description);

		saveBtn = (Button) findViewById(R.id.saveBtn);
		// Hidden until createRecipes has a non-empty list, so nothing can be saved before pages
		// exist.
		saveBtn.setVisibility(View.INVISIBLE);
		saveBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing when there are no pages or the selected index is past the page
				// count.
				if (mVPAdapter.getCount() <= 0) {
				} else {
					if (mSelectedIdx >= mVPAdapter.getCount()) {
					} else {
						// One timestamp serves as the base name for all four pictures, so a save
						// with four pictures gives the names T.jpg, T2.jpg, T3.jpg and T4.jpg for
						// a timestamp T.
						String filename = "" + System.currentTimeMillis();
						View view;
						// recyleBin holds at most four views, so an index past the pager's child
						// count is folded by modulo; with 3 children and page 5 selected, view 2
						// is used.
						if (mSelectedIdx >= mRecipesViewPager.getChildCount()) {
							view = recyleBin.get(mSelectedIdx % mRecipesViewPager.getChildCount());
						} else {
							view = recyleBin.get(mSelectedIdx);
						}
						ImageView imageview = (ImageView) view.findViewById(R.id.repcipes_img);
						ImageView imageview2 = (ImageView) view.findViewById(R.id.repcipes_img2);
						ImageView imageview3 = (ImageView) view.findViewById(R.id.repcipes_img3);
						ImageView imageview4 = (ImageView) view.findViewById(R.id.repcipes_img4);
						// Only the main picture and pictures two to four are saved, and each only
						// when visible; the second small image, repcipes_img1, is not saved.
						if (imageview.getVisibility() == View.VISIBLE) {
							saveImage((filename + ".jpg"), imageview);
						}
						if (imageview2.getVisibility() == View.VISIBLE) {
							saveImage((filename + "2.jpg"), imageview2);
						}
						if (imageview3.getVisibility() == View.VISIBLE) {
							saveImage((filename + "3.jpg"), imageview3);
						}
						if (imageview4.getVisibility() == View.VISIBLE) {
							saveImage((filename + "4.jpg"), imageview4);
						}
					}
				}
			}
		});

		navigateTv = (TextView) findViewById(R.id.navigate_tv);

		// Both actions reach the same receiver, which resets the date range and requests the list
		// again.
		registerReceiver(photoReceiver, new IntentFilter("RERESH_PHOTO"));
		registerReceiver(photoReceiver, new IntentFilter("class_changed"));

		initQuery(view);
		classView = view.findViewById(R.id.setclass_llayout);
		classNameTv = (TextView) view.findViewById(R.id.cur_class_tv);
		view.findViewById(R.id.set_class_tv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeworkNewActivity.this, UserClassesHkActivity.class);
				startActivity(intent);
			}
		});
		// Records the class the first request is made for, so onResume can tell when the user has
		// picked another class.
		oldType = Cookies.getSetClassName();
		// 设置班级显示
		if (Cookies.getPersonType() == 2 && Cookies.getCanSetClass() == 1) {
			// The class row appears only for person type 2 with the class-setting flag equal to 1;
			// its link opens the class picker, whose result onResume checks.
			classView.setVisibility(View.VISIBLE);
			classNameTv.setText(Cookies.getSetClassName());
		} else {
			classView.setVisibility(View.GONE);
		}
		configUmengShare() ;
	}
	/**
	 * Registers four sign-on handlers with the Umeng social SDK before any share; the fourth is
	 * the same handler type switched to circle mode with setToCircle.
	 */
	private void configUmengShare(){
        UMQQSsoHandler qq = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
        qq.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        
        UMWXHandler wxHander = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHander.addToSocialSDK();
        UMWXHandler wxcHander = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        wxcHander.setToCircle(true);
        wxcHander.addToSocialSDK();
	}
	/**
	 * Wires the query button and both date fields, sets the default range of today back three
	 * months clamped to 90 days, and sends the first list request.
	 */
	private void initQuery(View view) {
		queryButton = (Button) view.findViewById(R.id.queryButton);
		queryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both date fields must be non-empty before any parsing is tried.
				if (startTimeTextView.getText().equals("")) {
					Toast.makeText(HomeworkNewActivity.this, getString(R.string.device_history_input_begin_time),
							Toast.LENGTH_SHORT).show();
				} else if (endTimeTextView.getText().equals("")) {
					Toast.makeText(HomeworkNewActivity.this, getString(R.string.device_history_input_end_time),
							Toast.LENGTH_SHORT).show();
				} else {
					//査询日期不能大于90天，不能倒序查询
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// If either date fails to parse, the checks are skipped and the request below
					// still goes out with the text as shown.
					try {
						java.util.Date date1 = sdf.parse(startTimeTextView.getText().toString());
						java.util.Date date2 = sdf.parse(endTimeTextView.getText().toString());
						// Whole days from the end date back to the begin date; a begin date after
						// the end date gives a positive value.
						long day = (date1.getTime()-date2.getTime())/(24*60*60*1000);
						// A positive difference means the begin date falls after the end date, so
						// the query is refused.
						if(day>0){
							Toast.makeText(HomeworkNewActivity.this, 
									"结束日期不能小于开始日期",
									Toast.LENGTH_SHORT).show();
							return;
						}
						// A span of more than 90 days, in either direction, is refused as well.
						if(Math.abs(day)>90){
							Toast.makeText(HomeworkNewActivity.this, 
									"查询日期间隔不能大于90天",
									Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Toast.makeText(HomeworkNewActivity.this, getString(R.string.device_history_querying),
							Toast.LENGTH_SHORT).show();
					// Sends the fields' text, which after a date pick holds the padded buffer
					// form.
					requestRecipesList(startTimeTextView.getText().toString(), endTimeTextView.getText().toString());
				}
			}
		});

		startTimeTextView = (TextView) view.findViewById(R.id.start_time);
		endTimeTextView = (TextView) view.findViewById(R.id.end_time);
		// Each field marks itself in button_click_id before the picker opens, so mDateSetListener
		// knows which set of fields to update.
		startTimeTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				button_click_id = 1;
				new DatePickerDialog(HomeworkNewActivity.this, mDateSetListener, mBeginYear, mBeginMonth, mBeginDay)
						.show();
			}
		});

		endTimeTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				button_click_id = 2;
				new DatePickerDialog(HomeworkNewActivity.this, mDateSetListener, mEndYear, mEndMonth, mEndDay).show();
			}
		});

		// The default end date is today, and the begin date starts as the same day three months
		// earlier.
		Calendar calendar = Calendar.getInstance();
		mEndYear = calendar.get(Calendar.YEAR);
		mEndMonth = calendar.get(Calendar.MONTH);
		mEndDay = calendar.get(Calendar.DAY_OF_MONTH);

		mBeginYear = mEndYear;
		mBeginMonth = mEndMonth;
		mBeginDay = mEndDay;

		// Going back three months from January lands in October of the year before; other months
		// subtract 3 and wrap below zero into the previous year.
		if (mBeginMonth == Calendar.JANUARY) {
			mBeginMonth = Calendar.OCTOBER;
			mBeginYear -= 1;
		} else {
			mBeginMonth -= 3;
			if (mBeginMonth < 0) {
				mBeginMonth += 12;
				mBeginYear -= 1;

			}
		}
		// Each call formats one date and resets button_click_id, so it is set again before the
		// second call.
		button_click_id = 1;
		updateTimeDisplay();
		button_click_id = 2;
		updateTimeDisplay();
		
		// Three calendar months can span more than 90 days, which the query button would refuse,
		// so the begin date is pulled forward to keep the span at 90.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			java.util.Date date1 = sdf.parse(beginTimeBuffer.toString());
			java.util.Date date2 = sdf.parse(endTimeBuffer.toString());
			// The begin date comes before the end date here, so the result is negative and its
			// absolute value is the span in days.
			long day = (date1.getTime()-date2.getTime())/(24*60*60*1000);
			if(Math.abs(day)>90){
				// Days beyond the limit; a 92-day span gives 2, and moving the begin date forward
				// 2 days leaves a span of exactly 90.
				int dnum = (int) (Math.abs(day)-90);
				//最近查询90天
				Calendar rightNow = Calendar.getInstance(); 
				rightNow.setTime(date1);
				rightNow.add(Calendar.DAY_OF_YEAR, dnum);//日期加N天
				String dateStr = sdf.format(rightNow.getTime());
				
				// Only the buffer is replaced; the year, month and day fields still hold the
				// unclamped begin date that the picker opens on.
				beginTimeBuffer = new StringBuffer(dateStr);
				
			}
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		
		// The fields show the padded buffers, which replaces the unpadded text that
		// updateTimeDisplay wrote.
		startTimeTextView.setText(beginTimeBuffer);
		endTimeTextView.setText(endTimeBuffer);

		// The list is requested right away with the default range, without the user pressing
		// query.
		requestRecipesList(startTimeTextView.getText().toString(), endTimeTextView.getText().toString());
	}

	/**
	 * Formats the date chosen by button_click_id into its view and rebuilds the matching buffer
	 * with zero padding, then clears button_click_id; with 0 it does nothing.
	 */
	private void updateTimeDisplay() {
		if (button_click_id == 1) {
			// The view gets an unpadded, one-based month here, so month index 2 and day 5 show as
			// "-3-5" while the buffer below gets "-03-05".
			startTimeTextView.setText(new StringBuilder().append(mBeginYear).append("-").append(mBeginMonth + 1)
					.append("-").append(mBeginDay));
			// A new buffer is made rather than cleared, so a buffer already handed to setText is
			// left as it was.
			beginTimeBuffer = new StringBuffer();

			beginTimeBuffer.append(mBeginYear + "-");
			String format_month = "";
			String format_day = "";

			// The month index is zero-based, so one is added before padding single digits to two.
			if ((mBeginMonth + 1) <= 9) {
				format_month = "0" + String.valueOf(mBeginMonth + 1);
			} else {
				format_month = String.valueOf(mBeginMonth + 1);
			}

			if (mBeginDay <= 9) {
				format_day = "0" + String.valueOf(mBeginDay);
			} else {
				format_day = String.valueOf(mBeginDay);
			}

			beginTimeBuffer.append(format_month);
			beginTimeBuffer.append("-");
			beginTimeBuffer.append(format_day);

			// Clearing the flag makes a second call without a new setting a no-op.
			button_click_id = 0;
		} else if (button_click_id == 2) {
			endTimeTextView.setText(new StringBuilder().append(mEndYear).append("-").append(mEndMonth + 1).append("-")
					.append(mEndDay));
			endTimeBuffer = new StringBuffer();
			endTimeBuffer.append(mEndYear + "-");

			String format_month = "";
			String format_day = "";

			if ((mEndMonth + 1) <= 9) {
				format_month = "0" + String.valueOf(mEndMonth + 1);
			} else {
				format_month = String.valueOf(mEndMonth + 1);
			}

			if (mEndDay <= 9) {
				format_day = "0" + String.valueOf(mEndDay);
			} else {
				format_day = String.valueOf(mEndDay);
			}

			endTimeBuffer.append(format_month);
			endTimeBuffer.append("-");
			endTimeBuffer.append(format_day);

			button_click_id = 0;
		}
	}

	/**
	 * Stops response delivery to this activity while it is not in the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mNetworkHolder.removedOnResponseListener(this);
	}

	/**
	 * Restores response delivery and shows the current class; if it differs from oldType the list
	 * is requested again for the range on screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mNetworkHolder.addOnResponseListener(this);
		classNameTv.setText(Cookies.getSetClassName());
		// oldType is updated before the request, so returning again without a change does not
		// repeat it.
		if(!oldType.equals(Cookies.getSetClassName())) {
			oldType = Cookies.getSetClassName();
			requestRecipesList(startTimeTextView.getText().toString(), endTimeTextView.getText().toString());
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onCreate registered and detaches from the network holder
		// before the base teardown.
		unregisterReceiver(photoReceiver);
		mNetworkHolder.removedOnResponseListener(this);
		super.onDestroy();
	}

	/**
	 * Asks for the homework list of the logged-in account between two "yyyy-MM-dd" dates; the
	 * answer comes back through onSuccess or onError with the command name.
	 */
	private void requestRecipesList(String datebegin, String dateend) {
		RequestData request = RequestData.getRequestData("gethomeworkNew");
		request.addParams("username", Cookies.getLoginAccount());
		request.addParams("datebegin", datebegin);
		request.addParams("dateend", dateend);
		mNetworkHolder.request(request, 1);
	}

	/**
	 * Runs on the UI handler, so the pager is only rebuilt on the thread that owns the views.
	 */
	@Override
	protected void processUIHandlerMessage(Message msg) {
		switch (msg.what) {
		case MSG_UPDATE_RECIPES:
			updateRecipes();
			break;
		}
	}

	/**
	 * Holds at most four page views, since instantiateItem appends only for positions 0 to 3;
	 * pages past the fourth reuse these by position modulo 4, and createRecipes clears it for each
	 * new list.
	 */
	private LinkedList<View> recyleBin = new LinkedList<View>();

	/**
	 * Rebuilds the pager from whatever mRecipesList holds at the time, which may be the previous
	 * list when a response was unusable.
	 */
	private void updateRecipes() {
		createRecipes(mRecipesList);
	}

	/**
	 * Reads the whole stream into memory, then decodes the bytes twice: once for the size alone
	 * and once scaled down; returns null if reading fails.
	 */
	private static Bitmap decodeBitmapFromStream(InputStream is, int reqWidth, int reqHeight) {
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			int len = 0;
			// Copies in 1 KB chunks until read returns -1 at the end of the stream.
			while ((len = is.read(buffer)) != -1) {
				outstream.write(buffer, 0, len);
			}
			outstream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		byte[] data = outstream.toByteArray();
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding bounds only fills outWidth and outHeight without allocating pixels, which
		// calculateInSampleSize needs.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// The sample size must be set before inJustDecodeBounds is cleared, or the second decode
		// is done at full size.
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inTempStorage = new byte[100 * 1024];
		// ALPHA_8 keeps only the alpha channel, one byte per pixel.
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * Returns the power of scale to apply when decoding, chosen from the smaller of the rounded
	 * height and width ratios so neither side falls below the request.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// An image within the requested size in both directions keeps a sample size of 1.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// For a 2000 by 1000 image with a 500 by 500 request, the height ratio is 2 and the
			// width ratio is 4, so 2 is returned.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Handles list responses; every branch posts MSG_UPDATE_RECIPES so the pager always reflects
	 * the outcome, even when only a toast explains it.
	 */
	@Override
	public void onSuccess(String cmd, String json) {
		// An invalid body or another command leaves mRecipesList unchanged, so the rebuild shows
		// the list already held.
		if (isInValidate(json) || !cmd.equals("gethomeworkNew")) {
			mHandler.sendEmptyMessage(MSG_UPDATE_RECIPES);
			Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG).show();
			return;
		}
		
		// A null result or a null list both lead to the same rebuild and notice; only a non-null
		// list replaces mRecipesList.
		GetHomeworkResult result = GsonUtils.Json2Object(json, GetHomeworkResult.class);
		if(result != null){
			mRecipesList = result.getList();
			if (mRecipesList != null) {
				if(mRecipesList.size()==0){
					Toast.makeText(getApplicationContext(), "后台暂未发布作业", Toast.LENGTH_LONG).show();
				}
				// An empty list is still stored and posted, so createRecipes clears the pager and
				// hides its controls.
				mHandler.sendEmptyMessage(MSG_UPDATE_RECIPES);
			} else {
				mHandler.sendEmptyMessage(MSG_UPDATE_RECIPES);
				Toast.makeText(getApplicationContext(), "后台暂未发布作业", Toast.LENGTH_LONG).show();
			}
		}else{
			mHandler.sendEmptyMessage(MSG_UPDATE_RECIPES);
			Toast.makeText(getApplicationContext(), "后台暂未发布作业", Toast.LENGTH_LONG).show();
		}
		
	}

	/**
	 * Only a failed list request hides the save button and shows the server message; errors for
	 * other commands are only logged.
	 */
	@Override
	public void onError(String cmd, String msg) {
		Log.d("Debug", "GetData error");
		if ("gethomeworkNew".equals(cmd)) {
			saveBtn.setVisibility(View.INVISIBLE);
			UiTools.showSimpleAlert(msg, this);
		}
	}

	/**
	 * Rebuilds the pager for a list: an empty or null list gets a zero-page adapter and hidden
	 * controls, otherwise a new adapter pages through the entries.
	 */
	private void createRecipes(ArrayList<HomeworkNode> recipesList) {
		// The adapter here is local, so the field mVPAdapter keeps its previous value while the
		// pager shows no pages.
		if (null == recipesList || recipesList.isEmpty()) {
			PagerAdapter mVPAdapter = new PagerAdapter() {
				@Override
				public boolean isViewFromObject(View view, Object object) {
					return false;
				}

				@Override
				public int getCount() {
					return 0;
				}
			};
			// Share, delete and save are hidden next, so none of them can act on an empty list.
			mRecipesViewPager.setAdapter(mVPAdapter);
			navigateTv.setText("");
			capTv.setText("");
			findViewById(R.id.share).setVisibility(View.INVISIBLE);
			
			findViewById(R.id.delete).setVisibility(View.INVISIBLE);
			findViewById(R.id.saveBtn).setVisibility(View.INVISIBLE);
			return;
		}

		// Save and share are shown for every user once the list has entries.
		findViewById(R.id.share).setVisibility(View.VISIBLE);
		// Delete stays with the roles that onCreate offers it to.
		if (Cookies.getPersonType() == 2) findViewById(R.id.delete).setVisibility(View.VISIBLE);
		findViewById(R.id.saveBtn).setVisibility(View.VISIBLE);
		// A new list always starts on the first page, matching the "1/N" label and caption set
		// below.
		mSelectedIdx = 0;
		mIsLoad = new boolean[mRecipesList.size()];

		mViewPagerViews = new ArrayList<LinearLayout>();

		if (recipesList != null && recipesList.size() > 0) {
			navigateTv.setText("1" + "/" + recipesList.size());
		} else {
			navigateTv.setText("");
		}

		if (mRecipesList != null && mRecipesList.size() > 0) {
			capTv.setText("(" + mRecipesList.get(0).getCaption() + ")" + mRecipesList.get(0).getContent());
		}

		for (int i = 0; i < mRecipesList.size(); i++) {
			mIsLoad[i] = false;
		}

		// The adapter and page listener capture this list, so a later replacement of mRecipesList
		// does not change their page count.
		final ArrayList<HomeworkNode> tempRecipesList = mRecipesList;
		// Views from the previous list are dropped, so the new adapter inflates fresh pages.
		recyleBin.clear();
		// Stored in the field so the save button reads this adapter's page count.
		mVPAdapter = new PagerAdapter() {
			private ViewGroup myContainer;

			@Override
			public int getCount() {
				// One page per entry in the captured list.
				return tempRecipesList == null ? 0 : tempRecipesList.size();
			}

			// Returns the view for a page, inflating or reusing one from recyleBin, filling its
			// main picture and the four small pictures, and showing the small-picture row only for
			// two or more links.
			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				final View itemView;
				// pages beyond the fourth reuse one of the four cached views
				if (position > 3) {
					// Position 5 reuses view 1, and so on; this needs recyleBin to already hold
					// the view at position modulo 4.
					itemView = recyleBin.get(position % 4);
					ImageView imageview = (ImageView) itemView.findViewById(R.id.repcipes_img);
					ImageView imageview1 = (ImageView) itemView.findViewById(R.id.repcipes_img1);
					ImageView imageview2 = (ImageView) itemView.findViewById(R.id.repcipes_img2);
					ImageView imageview3 = (ImageView) itemView.findViewById(R.id.repcipes_img3);
					ImageView imageview4 = (ImageView) itemView.findViewById(R.id.repcipes_img4);
					displayWithPicaso(position,0,false,imageview,true);
					displayWithPicaso(position,0,true,imageview1);
					displayWithPicaso(position,1,true,imageview2);
					displayWithPicaso(position,2,true,imageview3);
					displayWithPicaso(position,3,true,imageview4);
					// The picture link is a semicolon-separated list; "a;b" gives two links and
					// shows the row, while a single link gives one and hides it.
					String[] urlArray = tempRecipesList.get(position).getPicLink().split(";");
					if(urlArray != null && urlArray.length >= 2) {
						itemView.findViewById(R.id.pics_llayout).setVisibility(View.VISIBLE);
					} else {
						itemView.findViewById(R.id.pics_llayout).setVisibility(View.GONE);
					}
					return itemView;
				}

				String s ;
				// Inflates a page the first time its position is reached; the new view is
				// appended, so its index matches the position only when earlier positions were
				// filled first.
				if (recyleBin.size() < position + 1 || recyleBin.get(position) == null) {
					itemView = getLayoutInflater().inflate(R.layout.layout_recipes_viewpagenew, null);
					recyleBin.add(itemView);
				} else {
					itemView = recyleBin.get(position);
				}
				// The caption string is built here but not used in the rest of this method.
				s = "(" + tempRecipesList.get(position).getCaption() + ")" + tempRecipesList.get(position).getContent();
				// The page fills the pager in both directions.
				itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				myContainer = container;

				// A view may have only one parent, and addView throws if it still has one, so a
				// reused page is detached first.
				if (itemView.getParent() != null) {
					((ViewPager) itemView.getParent()).removeView(itemView);
				}

				((ViewPager) container).addView(itemView, 0);
				
				ImageView imageview = (ImageView) itemView.findViewById(R.id.repcipes_img);
				ImageView imageview1 = (ImageView) itemView.findViewById(R.id.repcipes_img1);
				ImageView imageview2 = (ImageView) itemView.findViewById(R.id.repcipes_img2);
				ImageView imageview3 = (ImageView) itemView.findViewById(R.id.repcipes_img3);
				ImageView imageview4 = (ImageView) itemView.findViewById(R.id.repcipes_img4);
				// The main picture takes the first link and shows a default image when it is
				// empty; the four small pictures take links 0 to 3 and hide when their link is
				// missing.
				displayWithPicaso(position,0,false,imageview,true);
				displayWithPicaso(position,0,true,imageview1);
				displayWithPicaso(position,1,true,imageview2);
				displayWithPicaso(position,2,true,imageview3);
				displayWithPicaso(position,3,true,imageview4);
				String[] urlArray = tempRecipesList.get(position).getPicLink().split(";");
				if(urlArray != null && urlArray.length >= 2) {
					itemView.findViewById(R.id.pics_llayout).setVisibility(View.VISIBLE);
				} else {
					itemView.findViewById(R.id.pics_llayout).setVisibility(View.GONE);
				}
				return itemView;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			// Pages are not removed from the container here; their views stay in recyleBin for
			// reuse.
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				if (position >= mViewPagerViews.size()) {
				}
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}
		};
		// The pager below gets the adapter and selects page 0, the same page the label and caption
		// already describe.
		mVPAdapter.notifyDataSetChanged();

		mRecipesViewPager.setCurrentItem(0);
		mRecipesViewPager.setAdapter(mVPAdapter);
		// Keeps the "n/N" label, the caption and mSelectedIdx in step with the page the user
		// swipes to.
		mRecipesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				navigateTv.setText(position + 1 + "/" + tempRecipesList.size());
				capTv.setMovementMethod(ScrollingMovementMethod.getInstance());
				capTv.setText("(" + mRecipesList.get(position).getCaption() + ")" + mRecipesList.get(position).getContent());
				mSelectedIdx = position;
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int scrollState) {
			}
		});
	}
	
	/**
	 * Loads without the default-image fallback, so a missing link hides the view.
	 */
	private void displayWithPicaso(int index,int cindex,boolean resize,ImageView imageview){
		displayWithPicaso(index, cindex, resize, imageview, false);
	}
	
	/**
	 * Shows picture cindex of entry index in the view: a missing link shows the default image when
	 * defalut is true and hides the view otherwise, and a present link is loaded with Picasso.
	 */
	private void displayWithPicaso(int index,int cindex,boolean resize,ImageView imageview,boolean defalut){
		try {
			// Any exception, such as an index past the list or a null picture link, falls to the
			// empty catch at the end and leaves the view unchanged.
			String[] urlArray = mRecipesList.get(index).getPicLink().split(";");
			
			String url = null;
			// A picture index past the last link leaves url null, which counts as empty below.
			try {
				url = urlArray[cindex];
			} catch (Exception e) {
			}
			int defaultIv = R.drawable.img_refresh;
			// 图片url为空显示默认的图片
			if (TextUtils.isEmpty(url)) {
				// With defalut set, the placeholder is shown and clicking still opens the viewer
				// on all links, and the method returns before any load.
				defaultIv = R.drawable.img_class_photos_default;
				if(defalut) {
					imageview.setVisibility(View.VISIBLE);
					imageview.setImageResource(defaultIv);
					ArrayList<String> urlList = new ArrayList<String>();
					for (int i = 0; i < urlArray.length; i++) {
						urlList.add(urlArray[i]);
					}
					imageview.setOnClickListener(new IvClick(cindex, urlList));
					return ;
				} else {
					// Without defalut, the view is hidden but the method goes on to the load below
					// with a null url.
					imageview.setVisibility(View.INVISIBLE);
				}
			} else {
				// A present link makes the view visible and clickable; the viewer gets every link,
				// with this picture's index as the start.
				defaultIv = R.drawable.img_refresh;
				imageview.setVisibility(View.VISIBLE);
				ArrayList<String> urlList = new ArrayList<String>();
				for (int i = 0; i < urlArray.length; i++) {
					urlList.add(urlArray[i]);
				}
				imageview.setOnClickListener(new IvClick(cindex, urlList));
			}
			// The divisor is 1 whether or not resize is set, so every picture is scaled to the
			// same target.
			int sz = 1;
			if(resize) {
				sz = 1;
			}
			
			// Scales into the screen size less 20 dp in each direction, keeping the aspect ratio
			// with centerInside, and skips reading and writing Picasso's memory cache so each bind
			// loads afresh.
			Picasso.with(this).load(url).placeholder(defaultIv).resize((int)(DensityUtil.getWidth(this) - DensityUtil.dip2px(this, 20))/sz,
					(int)((DensityUtil.getHeight(this) - DensityUtil.dip2px(this, 20)))/sz)
					.centerInside().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
			.error(R.drawable.img_class_photos_default).into(imageview);
			
		} catch (OutOfMemoryError e) {
			// Running out of memory while loading only asks for a garbage collection; the view
			// keeps what it showed before.
			System.gc();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Opens the image viewer on a fixed link list, starting at the given index.
	 */
	class IvClick implements OnClickListener{
		private ArrayList<String> urls;
		private int index;
		/**
		 * The list passed in is kept as is and sent with the intent on each click.
		 */
		public IvClick(int index,ArrayList<String> urls){
			this.urls = urls;
			this.index = index;
		}
		@Override
		public void onClick(View v) {
			// The viewer receives the links under "image_urls" and the start position under
			// "image_index".
			Intent intent = new Intent(HomeworkNewActivity.this, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_index", index);
			
			startActivity(intent);
		}
	}
	
	/**
	 * Resets the date range to its default and requests the list again when a refresh or
	 * class-change broadcast arrives.
	 */
	class PhotoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// 刷新作业列表
			if (intent.getAction().equals("RERESH_PHOTO") || intent.getAction().equals("class_changed")) {
				// Adds the response listener again so the reply is handled even after onPause
				// removed it.
				mNetworkHolder.addOnResponseListener(HomeworkNewActivity.this);
				// The same default range as initQuery: today back three months, clamped to 90
				// days.
				Calendar calendar = Calendar.getInstance();
				mEndYear = calendar.get(Calendar.YEAR);
				mEndMonth = calendar.get(Calendar.MONTH);
				mEndDay = calendar.get(Calendar.DAY_OF_MONTH);

				mBeginYear = mEndYear;
				mBeginMonth = mEndMonth;
				mBeginDay = mEndDay;

				if (mBeginMonth == Calendar.JANUARY) {
					mBeginMonth = Calendar.OCTOBER;
					mBeginYear -= 1;
				} else {
					mBeginMonth -= 3;
					if (mBeginMonth < 0) {
						mBeginMonth += 12;
						mBeginYear -= 1;

					}
				}
				button_click_id = 1;
				updateTimeDisplay();
				button_click_id = 2;
				updateTimeDisplay();
				
				// As in initQuery, the begin buffer is moved forward when the three-month span
				// exceeds 90 days.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					java.util.Date date1 = sdf.parse(beginTimeBuffer.toString());
					java.util.Date date2 = sdf.parse(endTimeBuffer.toString());
					long day = (date1.getTime()-date2.getTime())/(24*60*60*1000);
					if(Math.abs(day)>90){
						int dnum = (int) (Math.abs(day)-90);
						//最近查询90天
						Calendar rightNow = Calendar.getInstance(); 
						rightNow.setTime(date1);
						rightNow.add(Calendar.DAY_OF_YEAR, dnum);//日期加N天
						String dateStr = sdf.format(rightNow.getTime());
						
						beginTimeBuffer = new StringBuffer(dateStr);
						
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} 
				
				startTimeTextView.setText(beginTimeBuffer);
				endTimeTextView.setText(endTimeBuffer);

				// The list is requested with the reset range, replacing any range the user had
				// picked.
				requestRecipesList(startTimeTextView.getText().toString(), endTimeTextView.getText().toString());
			}
		}
	}


	/**
	 * Handles the top-right publish button, the delete button and the share button, which onCreate
	 * wires to this activity.
	 */
	@Override
	public void onClick(View v) {
		// The shared data list of the publish screen is cleared before opening it, so it starts
		// without earlier items; type 4 is passed as the intent extra "type".
		if (R.id.top_btn_right == v.getId()) {
			ClassPhotosPublishActivity.mDataList.clear();
			Intent intent = new Intent(HomeworkNewActivity.this, ClassPhotosPublishActivity.class);
			intent.putExtra("type", 4);
			startActivity(intent);
		}else if(R.id.delete == v.getId()){
			// Any failure, such as an empty list or an id that is not a number, is swallowed and
			// no dialog is shown.
			try {
				int index = mRecipesViewPager.getCurrentItem();
				// Uses the pager's current item, not mSelectedIdx, to pick the entry to delete.
				final long id = Long.parseLong(mRecipesList.get(index).getId());
				// Deletion runs only on the positive button; the negative button does nothing.
				CustomDialogUtil.showCustomerDialog(this, "确定删除？", "确定", "取消", new CustomDialogUtil.CustomDialogListener() {
					
					@Override
					public void onPositive(DialogInterface dialog) {
						deleteHomework(id+"");
					}
					
					@Override
					public void onNegative(DialogInterface dialog) {
						
					}
				});
			} catch (Exception e) {
			}
			
		}else if(R.id.share == v.getId()){
			shareIgaInfo();
		}
	}
	
	/**
	 * Deletes one entry by id in the background and, on success, requests the list again for the
	 * range on screen.
	 */
	private void deleteHomework(final String id){
		// PostGetTask runs doBackgroudJob off the UI thread and then doPostJob with the result or
		// the exception.
		new PostGetTask<CommonInfo>(this,R.string.loading, -1, false, true, false) {
			@Override
			protected CommonInfo doBackgroudJob() throws Exception {
				return EducationProcessor.getInstance().deleteHomework(id);
			}
			@Override
			protected void doPostJob(Exception e,CommonInfo result) throws Exception {
				// A null result gives no feedback; a non-null result either refreshes or shows its
				// info text.
				if(result!=null){
					if(result.getRet().equals("success")){
						Toast.makeText(activity.get(), "删除成功", Toast.LENGTH_SHORT).show();
						// Refreshing with the range on screen makes the deleted entry disappear
						// from the pager.
						requestRecipesList(startTimeTextView.getText().toString(), endTimeTextView.getText().toString());
					}else{
						Toast.makeText(activity.get(), result.getInfo(), Toast.LENGTH_SHORT).show();
					}
				}
			}
			// Any exception not handled in the job is shown with its message in a long toast.
			@Override
			protected void dealUnhandleException(Exception e) {
				Toast.makeText(activity.get(), "删除失败，失败原因："+e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}.execute();
	}

	/**
	 * Requires the view's drawable to be a BitmapDrawable; any other drawable throws
	 * ClassCastException, and no drawable throws NullPointerException.
	 */
	public static Bitmap convertViewToBitmap(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap;
	}

	/**
	 * Returns the save folder under external storage when it is mounted, otherwise a fixed
	 * internal path; the folder may not exist yet.
	 */
	public static String getSDPath() {

		boolean hasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		String destPath = null;
		if (hasSDCard) {
			destPath = Environment.getExternalStorageDirectory().toString() + "/SchoolDownload";
		} else {
			destPath = "/data/data/com.example.imageviewsave2bitmap/SchoolDownload";
		}

		return destPath;
	}

	/**
	 * Saves the image shown in the view as a JPEG file.
	 * @param strFileName
	 * @param iv
	 */
	public void saveImage(String strFileName, ImageView iv) {
		// The bitmap comes from the drawable now in the view, so a placeholder or error image is
		// saved if the real picture has not loaded.
		Bitmap bitmap = convertViewToBitmap(iv);
		String strPath = getSDPath();
		try {
			File destDir = new File(strPath);
			// Missing folders are created first, since the file below cannot be made otherwise.
			if (!destDir.exists()) {
				Log.d("MagicMirror", "Dir not exist create it " + strPath);
				destDir.mkdirs();
				Log.d("MagicMirror", "Make dir success: " + strPath);
			}
			File imageFile = new File(strPath + "/" + strFileName);

			// An existing file with the same name is reused and overwritten by the stream.
			imageFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imageFile);

			// Quality 100 keeps the highest JPEG quality; the stream is flushed and closed before
			// the scan broadcast so the scanner sees the whole file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();

			// 通知图库更新
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// The scan request names the one file just written.
			Uri uri = Uri.fromFile(imageFile);
			intent.setData(uri);
			sendBroadcast(intent);

			// Success is reported only when every step above completed; failures are printed and
			// no toast appears.
			Toast.makeText(this, "图片已保存至" + imageFile + "文件夹", Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}
	
	/**
	 * Builds the share text and image from the selected entry and opens the Umeng share panel with
	 * the same content set for each platform.
	 */
	private void shareIgaInfo() {
		String title = "业内最强大的便捷平台";
		String content = "";
		String strGagPicLink = "";
	
		// With no list or an index out of range, the content stays empty and the launcher icon is
		// shared as the image.
		if(mRecipesList != null && mRecipesList.size() > 0 && mSelectedIdx < mRecipesList.size() 
				&& mRecipesList.get(mSelectedIdx) != null){
			content = "(" + mRecipesList.get(mSelectedIdx).getCaption() + ")" + mRecipesList.get(mSelectedIdx).getContent();
			if (TextUtils.isEmpty(content)) {
				content = "便捷平台";
			} else {
				content = "便捷平台:" + content;
			}
			// Only the first link of a semicolon-separated list is shared.
			strGagPicLink = mRecipesList.get(mSelectedIdx).getPicLink().trim();
			if (!TextUtils.isEmpty(strGagPicLink) && strGagPicLink.contains(";")){
				strGagPicLink = strGagPicLink.split(";")[0];
			}
		}
		
		// The shared site is chosen in order: the t_wap extra, then the first picture link, then
		// this built-in address.
		String appWebSite = "http://a.app.qq.com/o/simple.jsp?pkgname=com.ixtalin.t1ool";
		if(!TextUtils.isEmpty(t_wap)){
			appWebSite = t_wap;
		}else if(!TextUtils.isEmpty(strGagPicLink)){
			appWebSite = strGagPicLink;
		}
		
		// The same title, text, image, site and target address go into each of the four share
		// content objects below.
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		
		QZoneShareContent qqZoneShareContent = new QZoneShareContent();
        qqZoneShareContent.setAppWebSite(appWebSite);
        if (TextUtils.isEmpty(strGagPicLink)) {
        	qqZoneShareContent.setShareImage(new UMImage(this, R.drawable.ic_launcher));
        } else {
        	qqZoneShareContent.setShareImage(new UMImage(this, strGagPicLink));
        }
        qqZoneShareContent.setTitle(title);
        qqZoneShareContent.setShareContent(content);
        qqZoneShareContent.setTargetUrl(appWebSite);
        mController.setShareMedia(qqZoneShareContent);
        
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setAppWebSite(appWebSite);
        if (TextUtils.isEmpty(strGagPicLink)) {
        	qqShareContent.setShareImage(new UMImage(this, R.drawable.ic_launcher));
        } else {
        	qqShareContent.setShareImage(new UMImage(this, strGagPicLink));
        }
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(appWebSite);
        mController.setShareMedia(qqShareContent);
        
       
		WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        weiXinShareContent.setAppWebSite(appWebSite);
        // 设置分享图
        if (TextUtils.isEmpty(strGagPicLink)) {
        	weiXinShareContent.setShareImage(new UMImage(this, R.drawable.ic_launcher));
        } else {
        	weiXinShareContent.setShareImage(new UMImage(this, strGagPicLink));
        }
        weiXinShareContent.setTitle(title);
        weiXinShareContent.setShareContent(content);
        weiXinShareContent.setTargetUrl(appWebSite);
        mController.setShareMedia(weiXinShareContent);
        
        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setAppWebSite(appWebSite);
        if (TextUtils.isEmpty(strGagPicLink)) {
        	circleShareContent.setShareImage(new UMImage(this, R.drawable.ic_launcher));
        } else {
        	circleShareContent.setShareImage(new UMImage(this, strGagPicLink));
        }
        circleShareContent.setTitle(title);
        circleShareContent.setShareContent(content);
        circleShareContent.setTargetUrl(appWebSite);
        mController.setShareMedia(circleShareContent);
        
        // Default text and image for platforms without their own share content object.
        mController.setShareContent("便捷平台:"+title+"\n"+content);
        if (TextUtils.isEmpty(strGagPicLink)) {
        	 mController.setShareImage(new UMImage(this, R.drawable.ic_launcher));
        } else {
        	 mController.setShareImage(new UMImage(this, strGagPicLink));
        }
        
       
        // The site is set both as the default and per platform for the four platforms that have
        // content objects.
        mController.setAppWebSite(appWebSite);
        mController.setAppWebSite(SHARE_MEDIA.QQ, appWebSite);
        mController.setAppWebSite(SHARE_MEDIA.QZONE, appWebSite);
        mController.setAppWebSite(SHARE_MEDIA.WEIXIN, appWebSite);
        mController.setAppWebSite(SHARE_MEDIA.WEIXIN_CIRCLE, appWebSite);
        
        // Six platforms are offered, and the same order is used for how they appear in the panel.
        mController.getConfig().setPlatforms(
        		SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,
        		SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT);
        mController.getConfig().setPlatformOrder(
        		SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,
        		SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT);
        // Opens the share panel for this activity with the content configured above.
        mController.openShare(this, false);
	}
}
