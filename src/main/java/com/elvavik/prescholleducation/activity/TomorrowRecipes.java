/*
 * Shows recipe entries, requested for a date range through the network holder, as pages of a
 * ViewPager, and lets the user save or share the current entry; one role can also publish and
 * delete entries. onCreate builds the screen and calls initQuery, which sets a default range of
 * about three months ending today and sends the first request. Later requests come from the query
 * button, from deletePhoto and from the refresh broadcast. onSuccess stores mRecipesList and posts
 * MSG_UPDATE_RECIPES, so createRecipes rebuilds the pager on the UI handler. Page selection sets
 * mSelectedIdx, which save and share both read.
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

import com.elvavik.prescholleducation.R;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.elvavik.prescholleducation.imageutil.ImagePagerActivity;
import com.elvavik.prescholleducation.model.Cookies;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.json.GetTomorrowRecipesResult;
import com.elvavik.prescholleducation.model.json.RecipesNode;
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
import java.util.Date;
import java.util.LinkedList;

public class TomorrowRecipes extends CommonActivity implements View.OnClickListener {
	/**
	 * What onSuccess posts to mHandler; processUIHandlerMessage answers it by rebuilding the pager
	 * from mRecipesList.
	 */
	private static final int MSG_UPDATE_RECIPES = 0x101;
	private Animation mRotate;
	private ViewPager mRecipesViewPager;
	private LinearLayout mNavigateLayout;
	/**
	 * Replaced with an empty list on each createRecipes call and read only by the adapter's
	 * destroyItem, which takes no action on it.
	 */
	private ArrayList<LinearLayout> mViewPagerViews;
	private TextView navigateTv;
	private TextView capTv;
	private Button saveBtn;
	/**
	 * The list from the last parsed response; if a response cannot be parsed, the previous list
	 * stays and is drawn again.
	 */
	private ArrayList<RecipesNode> mRecipesList;
	PagerAdapter mVPAdapter;
	/**
	 * Index of the page the user is on, set to 0 by createRecipes and updated by onPageSelected;
	 * the save button and shareIgaInfo both use it to pick the entry.
	 */
	private int mSelectedIdx;
	/**
	 * Created with the activity so that onCreate can register it and onDestroy can unregister the
	 * same instance.
	 */
	private PhotoReceiver photoReceiver = new PhotoReceiver();
	/**
	 * Zero-padded yyyy-MM-dd text of the start date, rebuilt by updateTimeDisplay and copied into
	 * startTimeTextView; the SimpleDateFormat checks parse it. endTimeBuffer does the same for the
	 * end date.
	 */
	private StringBuffer beginTimeBuffer=new StringBuffer();
	private StringBuffer endTimeBuffer=new StringBuffer();
	/**
	 * Month fields are zero-based as in Calendar and DatePickerDialog, so 0 is January;
	 * updateTimeDisplay adds 1 when it formats them.
	 */
	private int mBeginYear;
	private int mBeginMonth;
	private int mBeginDay;
	private int mEndYear;
	private int mEndMonth;
	private int mEndDay;
	private TextView startTimeTextView;
	private TextView endTimeTextView;
	private Button queryButton;
	private Button toprightbt;
	/**
	 * Says which date updateTimeDisplay and mDateSetListener act on: 1 is the start, 2 is the end,
	 * 0 is neither. It must be set before a picker opens or updateTimeDisplay is called, because
	 * updateTimeDisplay sets it back to 0.
	 */
	private int button_click_id = 0;
	private View classView;
	private TextView classNameTv;
	/**
	 * Optional intent extra; when it is non-empty, shareIgaInfo uses it as the link for every
	 * share target.
	 */
	private String t_wap;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = mLayoutInflater.inflate(
				R.layout.activity_tomorrow_recipe, null);
		addContentView(view);

		// Read before initQuery runs, because the first request is sent at the end of initQuery.
		t_wap = getIntent().getStringExtra("t_wap");
		setTopTitle(getString(R.string.tomorrow_recipes));
		setTopLeftBtnText(getString(R.string.back));

		mViewPagerViews = new ArrayList<LinearLayout>();
		mRecipesViewPager = (ViewPager) findViewById(R.id.recipes_viewpager);
		mNavigateLayout = (LinearLayout) findViewById(R.id.recipes_navigate_layout);
		mRotate = AnimationUtils.loadAnimation(this,
				R.anim.anim_refresh_rotate);
		mRotate.setInterpolator(new LinearInterpolator());
		View delete=findViewById(R.id.delete);
		findViewById(R.id.share).setOnClickListener(this);
		// Only a person of type 2 whose cookie id is 1 gets the publish button in the top bar and
		// the delete button; createRecipes repeats this check when it shows delete again.
		if (Cookies.getPersonType() == 2 && Cookies.getCookieId() == 1) {
			setTopRightBtnText("发布食谱");
			showTopRightBtn();
		    toprightbt=(Button) findViewById(R.id.top_btn_right);
		    toprightbt.setText("发布食谱");
			findViewById(R.id.top_btn_right).setOnClickListener(this);
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(this);
		} else {
			delete.setVisibility(View.GONE);
			hideTopRightBtn();
		}
		capTv = (TextView) findViewById(R.id.recipes_description);
		saveBtn = (Button) findViewById(R.id.saveBtn);
		// Stays hidden until createRecipes has built pages to save from.
		saveBtn.setVisibility(View.INVISIBLE);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the visible images of the current page; with no entries, or an index past
				// the count, nothing happens.
				if (mVPAdapter.getCount() > 0
						&& mSelectedIdx<mVPAdapter.getCount()) {
					// One millisecond timestamp names all files from a single tap, with suffixes
					// .jpg, 2.jpg, 3.jpg and 4.jpg, so they group together and do not clash with
					// earlier saves.
					String filename = System.currentTimeMillis() + "";
					View view=null;
					// Pages above index 3 share views with lower pages, so the index is reduced
					// modulo the pager's child count to find the shared view. For example, with 4
					// children and mSelectedIdx 5, view 1 is used.
					if(mSelectedIdx>=mRecipesViewPager.getChildCount()){ 
						view = recyleBin.get(mSelectedIdx%mRecipesViewPager.getChildCount());
					}else{
						view = recyleBin.get(mSelectedIdx);
					}
					ImageView imageview = (ImageView) view.findViewById(R.id.repcipes_img);
					ImageView imageview2 = (ImageView) view.findViewById(R.id.repcipes_img2);
					ImageView imageview3 = (ImageView) view.findViewById(R.id.repcipes_img3);
					ImageView imageview4 = (ImageView) view.findViewById(R.id.repcipes_img4);
					// Only the main image and the 2nd, 3rd and 4th small images are saved, and
					// each only while visible; the 1st small image is not saved.
					if (imageview.getVisibility() == View.VISIBLE) {
						saveImage(filename + ".jpg", imageview);
					}
					if (imageview2.getVisibility() == View.VISIBLE) {
						saveImage(filename + "2.jpg", imageview2);
					}
					if (imageview3.getVisibility() == View.VISIBLE) {
						saveImage(filename + "3.jpg", imageview3);
					}
					if (imageview4.getVisibility() == View.VISIBLE) {
						saveImage(filename + "4.jpg", imageview4);
					}
		  
				}
			}
		}); 
		navigateTv = (TextView) findViewById(R.id.navigate_tv);
		// 刷新明天食谱的广播
		registerReceiver(photoReceiver, new IntentFilter("RERESH_PHOTO"));
		initQuery(view);

		 classView = view.findViewById(R.id.setclass_llayout);
		 classNameTv = (TextView) view
		 .findViewById(R.id.cur_class_tv);
		 view.findViewById(R.id.set_class_tv)
		 .setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						Intent intent =new Intent(TomorrowRecipes.this, UserClassesHkActivity.class);
						startActivity(intent);
					}
				});
					
		// The bar for choosing a class shows only for person type 2 with canSetClass 1, and shows
		// the class name stored in Cookies; onResume refreshes that name after the user returns
		// from UserClassesHkActivity.
		if (Cookies.getPersonType() == 2
				&& Cookies
						.getCanSetClass() == 1) {
			classView.setVisibility(View.VISIBLE);
			classNameTv.setText(Cookies
					.getSetClassName());
		} else
			classView.setVisibility(View.GONE);
		
		// Registers the QQ, QZone, WeChat and WeChat circle handlers, which shareIgaInfo later
		// needs to offer those targets.
		configUmengShare();
	}
	 
	private void configUmengShare() {  
        //设置QQ为授权平台（分享/授权） 
      UMQQSsoHandler qq = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        // Each handler is added to the social SDK so its platform is available when openShare is
        // called.
        qq.addToSocialSDK(); 
 
      QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK(); 
 
      UMWXHandler wxHander = new UMWXHandler(this, "YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        wxHander.addToSocialSDK(); 
 
      UMWXHandler wxcHander = new UMWXHandler(this, "YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        // This second WeChat handler is marked for the circle, so the WeChat chat target and the
        // WeChat circle target each have their own handler.
        wxcHander.setToCircle(true);
        wxcHander.addToSocialSDK(); 
	}


	/**
	 * 
	 * 初始化查询功能 
	 * 
	 */
	private void initQuery(View view) {
		// Wires the query button and the two date fields, sets the default range and sends the
		// first request, so it must run after the layout is inflated.
		queryButton = (Button) view.findViewById(R.id.queryButton);
		queryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty date field stops the query with a prompt.
				if (startTimeTextView.getText().equals("")) {
					Toast.makeText(
							TomorrowRecipes.this,
							getString(R.string.device_history_input_begin_time),
							Toast.LENGTH_SHORT).show();
				} else if (endTimeTextView.getText().equals("")) {
					Toast.makeText(
							TomorrowRecipes.this,
							getString(R.string.device_history_input_end_time),
							Toast.LENGTH_SHORT).show();
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date1;
					Date date2;
					try {
						date1 = sdf.parse(startTimeTextView.getText().toString());
						date2 = sdf.parse(endTimeTextView.getText().toString());
						// Difference in whole days, start minus end; integer division cuts off
						// partial days. A start after the end by a full day gives a positive value
						// and is refused. An end more than 90 days after the start is refused too.
						// For example, start 100 days before end gives -100, and abs(-100) is over
						// 90.
						long timetemp=(date1.getTime() - date2.getTime()) / (1000 * 3600 * 24);
						if (timetemp > 0) { 
							Toast.makeText(TomorrowRecipes.this, "结束日期不能小于开始日期",
									Toast.LENGTH_SHORT).show(); 
							return;
						}else if(Math.abs(timetemp)>90){
							Toast.makeText(TomorrowRecipes.this, "查询日期间隔不能大于90天",
									Toast.LENGTH_SHORT).show(); 
							return;
						}
					} catch (ParseException e) {
						// An unparsable date only prints a trace, and the request below is still
						// sent with the text as it stands.
						e.printStackTrace();
					}

					Toast.makeText(
							TomorrowRecipes.this,
							getString(R.string.device_history_querying),
							Toast.LENGTH_SHORT).show();
					// Sends the strings shown in the text views, which hold the zero-padded buffer
					// text.
					requestRecipesList(startTimeTextView.getText().toString(),
							endTimeTextView.getText().toString());
				}
			}
		});
		startTimeTextView = (TextView) view.findViewById(R.id.start_time);
		endTimeTextView = (TextView) view.findViewById(R.id.end_time);
		// 添加点击事件
		startTimeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the dialog opens, so mDateSetListener knows which date the chosen
				// value belongs to.
				button_click_id = 1;
				new DatePickerDialog(TomorrowRecipes.this, mDateSetListener,
						mBeginYear, mBeginMonth, mBeginDay).show();
			}
		});
		endTimeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				button_click_id = 2;
				new DatePickerDialog(TomorrowRecipes.this, mDateSetListener,
						mEndYear, mEndMonth, mEndDay).show();
			}
		});
		startTimeTextView.setText(beginTimeBuffer);
		endTimeTextView.setText(endTimeBuffer);
		// 获得当前时间值
		Calendar c = Calendar.getInstance();
		mEndYear = c.get(Calendar.YEAR);
		mEndMonth = c.get(Calendar.MONTH);
		mEndDay = c.get(Calendar.DAY_OF_MONTH);
		// The start date begins as today and moves back three months in the branches below.
		mBeginYear = mEndYear;
		mBeginMonth = mEndMonth;
		mBeginDay = mEndDay;
		// January (0) minus three months is October (9) of the year before.
		if(mBeginMonth==0){
			mBeginMonth=9;
			mBeginYear=mBeginYear-1;
		}else{
			// For other months, subtract 3 and wrap below zero. For example, February (1) gives
			// -2, and adding 12 gives November (10) of the previous year. April (3) gives January
			// (0) of the same year.
			mBeginMonth = mBeginMonth-3;
			if(mBeginMonth<0){
				mBeginMonth = mBeginMonth+12;
				mBeginYear=mBeginYear-1;
			}
		}
		// 改变日期显示格式：0000-00-00
		button_click_id = 1;
		updateTimeDisplay();
		button_click_id = 2;
		updateTimeDisplay();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date1;
		Date date2;
		try {
			date1 = sdf.parse(beginTimeBuffer.toString());
			date2 = sdf.parse(endTimeBuffer.toString());
			// Three calendar months can cover more than 90 days, which the query button would
			// refuse.
			long timetemp=(date1.getTime() - date2.getTime()) / (1000 * 3600 * 24);
			 // The start is moved forward by the excess, so the gap is exactly 90 days. For
			 // example, a gap of 92 days gives a difference of -92, and the start moves 2 days
			 // later.
			 if(Math.abs(timetemp)>90){ 
				int year= (int) (Math.abs(timetemp)-90);
				Calendar rightNow = Calendar.getInstance(); 
				rightNow.setTime(date1);  
				// 将开始日期后移，使间隔不超过90天
				rightNow.add(Calendar.DAY_OF_YEAR, year);
				Date dt1=rightNow.getTime();
				String reStr = sdf.format(dt1); 
				beginTimeBuffer=new StringBuffer(reStr);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		startTimeTextView.setText(beginTimeBuffer);
		endTimeTextView.setText(endTimeBuffer);
		
		// First load, using the default range.
		requestRecipesList(startTimeTextView.getText().toString(), endTimeTextView.getText().toString());
	}
	/**
	 * 日期控件的事件
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Stores the chosen date in the start or end fields as button_click_id says, then formats
		// it and shows both buffers.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) { 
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

			// Overwrites the unpadded text that updateTimeDisplay put into the field with the
			// zero-padded buffer, and refreshes the other field from its buffer.
			startTimeTextView.setText(beginTimeBuffer);
			endTimeTextView.setText(endTimeBuffer);
		}
	};

	/**
	 * 更新日期显示的辅助方法
	 */
	private void updateTimeDisplay() {

		// Writes an unpadded date into the text view and a zero-padded one into the buffer. For
		// example, month index 2 and day 5 give "-3-5" in the view and "-03-05" in the buffer.
		// Callers then copy the buffer into the view.
		if (button_click_id == 1) {
			startTimeTextView.setText(new StringBuilder().append(mBeginYear)
					.append("-").append((mBeginMonth + 1)).append("-")
					.append(mBeginDay));
			beginTimeBuffer = new StringBuffer();
			beginTimeBuffer.append(mBeginYear + "-");
			String month;
			if ((mBeginMonth + 1) <= 9) {
				month = "0" + String.valueOf((mBeginMonth + 1));
			} else {
				month = String.valueOf((mBeginMonth + 1));
			}
			String day;
			if (mBeginDay <= 9) {
				day = "0" + String.valueOf(mBeginDay);
			} else {
				day = String.valueOf(mBeginDay);
			}
			beginTimeBuffer.append(month);
			beginTimeBuffer.append("-");
			beginTimeBuffer.append(day);

			// Reset so a later call without a new choice changes nothing.
			button_click_id = 0;
		} else if (button_click_id == 2) {
			endTimeTextView.setText(new StringBuilder().append(mEndYear)
					.append("-").append((mEndMonth + 1)).append("-")
					.append(mEndDay));
			endTimeBuffer = new StringBuffer();
			endTimeBuffer.append(mEndYear + "-");
			String month;
			if ((mEndMonth + 1) <= 9) {
				month = "0" + String.valueOf((mEndMonth + 1));
			} else {
				month = String.valueOf((mEndMonth + 1));
			}
			String day;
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
	 * Handles the refresh broadcast: it resets the range to the default three months capped at 90
	 * days and sends a new request. This is the same work as the end of initQuery.
	 */
	class PhotoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("RERESH_PHOTO")) {
				// While another screen is on top, onPause has removed this activity as a network
				// listener. It is added back here so that the response to the request below
				// reaches onSuccess.
				mNetworkHolder.addOnResponseListener(TomorrowRecipes.this);
				// 获得当前时间值
				Calendar c = Calendar.getInstance();
				mEndYear = c.get(Calendar.YEAR);
				mEndMonth = c.get(Calendar.MONTH);
				mEndDay = c.get(Calendar.DAY_OF_MONTH);
				mBeginYear = mEndYear;
				mBeginMonth = mEndMonth;
				mBeginDay = mEndDay;
				if(mBeginMonth==0){
					mBeginMonth=9;
					mBeginYear=mBeginYear-1;
				}else{
					mBeginMonth = mBeginMonth-3;
					if(mBeginMonth<0){
						mBeginMonth = mBeginMonth+12;
						mBeginYear=mBeginYear-1;
					}
				}
				// 改变日期显示格式：0000-00-00
				button_click_id = 1;
				updateTimeDisplay();
				button_click_id = 2;
				updateTimeDisplay();

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date1;
				Date date2;
				try {
					date1 = sdf.parse(beginTimeBuffer.toString());
					date2 = sdf.parse(endTimeBuffer.toString());
					long timetemp=(date1.getTime() - date2.getTime()) / (1000 * 3600 * 24); 
					 if(Math.abs(timetemp)>90){ 
						int year= (int) (Math.abs(timetemp)-90);
						Calendar rightNow = Calendar.getInstance(); 
						rightNow.setTime(date1);  
						// 将开始日期后移，使间隔不超过90天
						rightNow.add(Calendar.DAY_OF_YEAR, year);
						Date dt1=rightNow.getTime();
						String reStr = sdf.format(dt1); 
						beginTimeBuffer=new StringBuffer(reStr);
					} 
				} catch (ParseException e) {
					e.printStackTrace();
				}
				startTimeTextView.setText(beginTimeBuffer);
				endTimeTextView.setText(endTimeBuffer);
				
				
				requestRecipesList(startTimeTextView.getText().toString(), endTimeTextView.getText().toString());
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Stops responses from reaching this activity while it is paused; onResume and
		// PhotoReceiver add it back.
		mNetworkHolder.removedOnResponseListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mNetworkHolder.addOnResponseListener(this);
		// The class may have been changed in UserClassesHkActivity, so the name is read again each
		// time the screen returns.
		classNameTv.setText(Cookies.getSetClassName());
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onCreate registered, before the activity is torn down.
		unregisterReceiver(photoReceiver);
		// 撤销网络监听器
		mNetworkHolder.removedOnResponseListener(this);
		super.onDestroy();
	}

	/**
	 * Sends the "getshipuNew" command with the login account and the range; the answer comes back
	 * through onSuccess or onError under that command name.
	 */
	private void requestRecipesList(String datebegin ,String dateend) {
		RequestData request = RequestData.getRequestData("getshipuNew");
		request.addParams("username", Cookies.getLoginAccount());
		request.addParams("datebegin", datebegin);
		request.addParams("dateend", dateend);
		mNetworkHolder.request(request, 1);
	}

	@Override
	protected void processUIHandlerMessage(Message msg) {
		// Only MSG_UPDATE_RECIPES is handled; any other message is ignored.
		switch (msg.what) {
		case MSG_UPDATE_RECIPES:
			updateRecipes();
			break;
		}
	}

	private void updateRecipes() {
		createRecipes(mRecipesList); 
	}

	private static Bitmap decodeBitmapFromStream(InputStream is, int reqWidth,
			int reqHeight) {
		// Reads the whole stream into memory first, so the same bytes can be decoded twice: once
		// for the size and once for the pixels.
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024]; 
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				outstream.write(buffer, 0, len);
			}
			outstream.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure returns null and decodes nothing.
			return null; // 发生异常沒有输出的情况
		}
		byte[] data = outstream.toByteArray();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight, without allocating pixels, so the
		// sample size can be worked out.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		opts.inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);
		opts.inTempStorage = new byte[100 * 1024];
		opts.inPreferredConfig = Bitmap.Config.ALPHA_8;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	/**
	 * Returns the smaller of the rounded height and width ratios, or 1 when the image already
	 * fits. For example, a 2000 wide by 1000 high image with a 500 by 500 target gives a height
	 * ratio of 2 and a width ratio of 4, so the result is 2.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		// 计算压缩率
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	 @Override
	public void onSuccess(String cmd, String json) {
		// Each of the four branches below posts MSG_UPDATE_RECIPES. Success with an empty or
		// missing list also shows a toast, and a bad response or another command shows a failure
		// toast.
		if (!isInValidate(json) && cmd.equals("getshipuNew")) {
			GetTomorrowRecipesResult result = GsonUtils
					.Json2Object(json, GetTomorrowRecipesResult.class);
			if (result != null) {
				mRecipesList = result.getList(); 
				  if (mRecipesList != null) {
					  if(mRecipesList.size()==0)
						  Toast.makeText(getApplicationContext(), "后台暂未发布食谱数据", Toast.LENGTH_LONG).show();
	                    mHandler.sendEmptyMessage(MSG_UPDATE_RECIPES);
					} else {
						mHandler.sendEmptyMessage(MSG_UPDATE_RECIPES); 
						Toast.makeText(getApplicationContext(), "后台暂未发布食谱数据",
								  Toast.LENGTH_LONG).show();
					}
			} else { 
				mHandler.sendEmptyMessage(MSG_UPDATE_RECIPES); 
				Toast.makeText(getApplicationContext(), "后台暂未发布食谱数据",
						  Toast.LENGTH_LONG).show();
			}
		} else {
			mHandler.sendEmptyMessage(MSG_UPDATE_RECIPES); 
			Toast.makeText(getApplicationContext(), "获取数据失败",
					  Toast.LENGTH_LONG).show();
		}
	}
	 
	// 网络获取失败
	@Override
	public void onError(String cmd, String msg) {
		Log.d("Debug", "GetData error");
		// Only failures of the recipe command hide the save button and show the server message.
		if ("getshipuNew".equals(cmd)) {
			saveBtn.setVisibility(View.INVISIBLE);
			UiTools.showSimpleAlert(msg, this);
		}
	}

	/**
	 * Holds the page views inflated for positions 0 to 3; pages at higher positions reuse the view
	 * at their position modulo 4.
	 */
	private LinkedList<View> recyleBin=new LinkedList<View>();
	private void createRecipes(final ArrayList<RecipesNode> recipesList) {
		// Shown at first, then hidden again in the empty branch below.
		saveBtn.setVisibility(View.VISIBLE);
		mSelectedIdx = 0;
		mViewPagerViews = new ArrayList<LinearLayout>();
		// With entries, the pager, the counter, share and save are shown, and the caption of the
		// first entry is set. Without entries, all of these are cleared or hidden.
		if (recipesList != null && recipesList.size() > 0) {
			navigateTv.setText("1/" + recipesList.size());
			mRecipesViewPager.setVisibility(View.VISIBLE); 
			findViewById(R.id.share).setVisibility(View.VISIBLE);
			// Delete stays with the roles that onCreate offers it to.
			if (Cookies.getPersonType() == 2 && Cookies.getCookieId() == 1) findViewById(R.id.delete).setVisibility(View.VISIBLE);
			findViewById(R.id.saveBtn).setVisibility(View.VISIBLE);
			
			if(mRecipesList!=null&&mRecipesList.size()>0){
				capTv.setText("("+mRecipesList.get(0).getCaption()+")"+mRecipesList.get(0).getContent());
			} 
			// The adapter and page listener hold this reference, so its count stays fixed to this
			// list.
			final ArrayList<RecipesNode> tempRecipesList=mRecipesList;
			// Emptied so views from the previous list are inflated or reused again from position
			// 0.
			recyleBin.clear();
			mVPAdapter= new PagerAdapter() {
				private ViewGroup myContainer;
				@Override
				public int getCount() {
					return tempRecipesList == null ? 0 : tempRecipesList.size();
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					View ll=null;
					// Above position 3, the view cached for position modulo 4 is rebound to this
					// entry's images and returned without being added to the container again.
					if(position>3){ 
						ll=recyleBin.get(position%4);
						ImageView imageview = (ImageView) ll.findViewById(R.id.repcipes_img);
						ImageView imageview1 = (ImageView) ll.findViewById(R.id.repcipes_img1);
						ImageView imageview2 = (ImageView) ll.findViewById(R.id.repcipes_img2);
						ImageView imageview3 = (ImageView) ll.findViewById(R.id.repcipes_img3);
						ImageView imageview4 = (ImageView) ll.findViewById(R.id.repcipes_img4);
						displayWithPicaso(position, 0, false, imageview,true);
						displayWithPicaso(position, 0, true, imageview1);
						displayWithPicaso(position, 1, true, imageview2);
						displayWithPicaso(position, 2, true, imageview3);
						displayWithPicaso(position, 3, true, imageview4);
						String [] urlArray = mRecipesList.get(position).getPicLink().split(";");
						if(urlArray!=null&&urlArray.length>=2){ 
							ll.findViewById(R.id.pics_llayout).setVisibility(View.VISIBLE);
						}else{ 
							ll.findViewById(R.id.pics_llayout).setVisibility(View.GONE);
						} 
					}else{
						// For positions 0 to 3, the cached view is reused if present. Otherwise a
						// new one is inflated and appended, which puts it at the position's index
						// when pages are created in order.
						if(recyleBin.size()>=(position+1)&&recyleBin.get(position)!=null){
							ll =recyleBin.get(position);
						}else{
							ll = getLayoutInflater().inflate(R.layout.layout_recipes_viewpage, null); 
							recyleBin.add(ll);
						} 
						String s="("+tempRecipesList.get(position).getCaption()+")"+tempRecipesList.get(position).getContent();
						ll.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT));  
						myContainer=container;
						// A view can have only one parent, so it is detached from any pager it is
						// already in before being added.
						if(ll.getParent()!=null){
							((ViewPager) ll.getParent()).removeView(ll);
						}
						((ViewPager) container).addView(ll ,0 ); 
						
						ImageView imageview = (ImageView) ll.findViewById(R.id.repcipes_img);
						ImageView imageview1 = (ImageView) ll.findViewById(R.id.repcipes_img1);
						ImageView imageview2 = (ImageView) ll.findViewById(R.id.repcipes_img2);
						ImageView imageview3 = (ImageView) ll.findViewById(R.id.repcipes_img3);
						ImageView imageview4 = (ImageView) ll.findViewById(R.id.repcipes_img4);
						// The main image passes true as the last argument, so it still shows the
						// default picture when its link is empty. The four small images are hidden
						// in that case.
						displayWithPicaso(position, 0, false, imageview,true);
						displayWithPicaso(position, 0, true, imageview1);
						displayWithPicaso(position, 1, true, imageview2);
						displayWithPicaso(position, 2, true, imageview3);
						displayWithPicaso(position, 3, true, imageview4);
						// Two or more links show the strip of small images; one link shows only
						// the main image.
						String [] urlArray = mRecipesList.get(position).getPicLink().split(";");
						if(urlArray!=null&&urlArray.length>=2){ 
							ll.findViewById(R.id.pics_llayout).setVisibility(View.VISIBLE);
						}else{ 
							ll.findViewById(R.id.pics_llayout).setVisibility(View.GONE);
						} 
					}
					return ll; 
				}


				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					return arg0 == arg1;
				}

				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {
					// Views are not removed here, so they stay in recyleBin and in the pager for
					// reuse.
					if(position>=mViewPagerViews.size()){
					} 
				}
				@Override
				public int getItemPosition(Object object) { 
					return super.getItemPosition(object);
				}
			}; 
			mVPAdapter.notifyDataSetChanged(); 
			mRecipesViewPager.setCurrentItem(0);
			mRecipesViewPager.setAdapter(mVPAdapter);
			mRecipesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {  
					// Updates the counter as one-based position over total, updates the caption,
					// and records the index that save and share read.
					navigateTv.setText((arg0 + 1) + "/" + tempRecipesList.size());
					capTv.setMovementMethod(ScrollingMovementMethod.getInstance());
					capTv.setText("("+mRecipesList.get(arg0).getCaption()+")"+mRecipesList.get(arg0).getContent());
					mSelectedIdx = arg0;
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			}); 
		} else {
			// No entries: caption and counter are cleared and every action tied to an entry is
			// hidden.
			capTv.setText("");
			navigateTv.setText("");
			mRecipesViewPager.setVisibility(View.INVISIBLE);
			navigateTv.setText("");
			findViewById(R.id.share).setVisibility(View.INVISIBLE);
			findViewById(R.id.delete).setVisibility(View.INVISIBLE);
			findViewById(R.id.saveBtn).setVisibility(View.INVISIBLE);
		}
	}  
	/**
	 * Same as the five-argument form with no default picture, so an empty link hides the view.
	 */
	private void displayWithPicaso(int index,int cindex,final boolean resize,ImageView imageview){
		displayWithPicaso( index, cindex, resize, imageview,false);
	}
	private void displayWithPicaso(int index,int cindex,final boolean resize,ImageView imageview,boolean defalut){ 
		try { 
			// Picks entry index's links, split on ";". A cindex past the end leaves url null,
			// because the inner catch swallows the index error.
			String [] urlArray = mRecipesList.get(index).getPicLink().split(";");
			String url=null;
			try {
				 url =urlArray[cindex];
			} catch (Exception e) {
			}
			int img_refresh=R.drawable.img_refresh;
			// An empty link either shows the default picture, which still opens the gallery when
			// tapped, or hides the view.
			if (TextUtils.isEmpty(url)) {
				img_refresh=R.drawable.img_class_photos_default;
				if(defalut){
					imageview.setVisibility(View.VISIBLE);  
					imageview.setImageResource(img_refresh);
					ArrayList<String > urlList = new ArrayList<String>();
					for (int i = 0; i < urlArray.length; i++) { 
						urlList.add(urlArray[i]);
					}
					// Tapping opens the full gallery of this entry's links, starting at cindex.
					imageview.setOnClickListener(new IvClick(cindex,urlList)); 
				}else{
					imageview.setVisibility(View.INVISIBLE);  
				} 
			} else { 
				img_refresh=R.drawable.img_refresh;
				imageview.setVisibility(View.VISIBLE);  
				ArrayList<String > urlList = new ArrayList<String>();
				for (int i = 0; i < urlArray.length; i++) { 
					urlList.add(urlArray[i]);
				}
				imageview.setOnClickListener(new IvClick(cindex,urlList));
			}
			
			// divide is 1 whichever way resize goes, so every image gets the same target size.
			int divide=resize?1:1;
			// Targets the screen size minus 20 dp in each direction, keeps the aspect ratio with
			// centerInside, and bypasses the memory cache in both reading and writing. A failed
			// load shows the default picture.
			Picasso.with(this)
			.load(url)
			.placeholder(img_refresh)
			.resize((int) ((DensityUtil.getWidth(this)-DensityUtil.dip2px(this, 20))/divide), 
					(int)((DensityUtil.getHeight(this)-DensityUtil.dip2px(this, 20))/divide)) 
			.centerInside()
			.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE) 
			.error(R.drawable.img_class_photos_default)
			.into(imageview); 
		} catch (OutOfMemoryError e) { 
			// Running out of memory only asks for a collection; other exceptions are ignored, so a
			// bad entry leaves its views as they were.
			System.gc();
		}catch (Exception e) { 
		}
	}  
	
	/**
	 * Opens ImagePagerActivity with the URL list under "image_urls" and the start index under
	 * "image_index".
	 */
	class IvClick implements View.OnClickListener {
		private ArrayList<String> urls;
		private int index;

		public IvClick(int index,ArrayList<String> urls) {
			this.urls = urls;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TomorrowRecipes.this,
					ImagePagerActivity.class);
			intent.putExtra("image_urls", urls);
			intent.putExtra("image_index", index);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.top_btn_right == v.getId()) {
			// Clears the static draft list of the publish screen before opening it; type 2 is
			// passed as an extra.
			ClassPhotosPublishActivity.mDataList.clear();
			Intent intent = new Intent(TomorrowRecipes.this,
					ClassPhotosPublishActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
		}else if(R.id.delete == v.getId()){
			try { 
				// Deletes the entry on the current pager page after confirmation. The id is
				// captured now, so a later page change does not change which entry is deleted. An
				// empty list throws here, and the catch ignores it.
				int index = mRecipesViewPager.getCurrentItem();
			    final long id1=mRecipesList.get(index).getId();
				CustomDialogUtil
				.showCustomerDialog(this, "确定删除？", "确定", "取消", 
						new CustomDialogUtil.CustomDialogListener() {
							@Override
							public void onPositive(DialogInterface dialog) {
								deletePhoto(id1);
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
	 * Works only when the view's drawable is a BitmapDrawable; any other drawable type fails the
	 * cast.
	 */
	public static Bitmap convertViewToBitmap(ImageView iv) {
	    // 从view中取得Drawable对象
	    BitmapDrawable drawable=(BitmapDrawable)iv.getDrawable();
	    // 从drawable中取得bitmap对象(强制转型)
	    Bitmap bitmap=drawable.getBitmap();
	    return bitmap;
	}

	/**
	 * Uses a SchoolDownload folder on external storage when it is mounted, and a fixed internal
	 * path otherwise.
	 */
	public static String getSDPath(){  
	       File sdDir = null;  
	       boolean sdCardExist = Environment.getExternalStorageState()     
	                           .equals(Environment.MEDIA_MOUNTED); //判断SD卡是否存在   
	       if   (sdCardExist)   
	       {                               
	           sdDir = Environment.getExternalStorageDirectory();//获取根目录  
	           return sdDir.toString()+"/SchoolDownload";
	       } else {
	    	   return "/data/data/com.example.imageviewsave2bitmap/SchoolDownload";
		   }  
	} 
	
	public void saveImage(String strFileName,ImageView iv) { 
		Bitmap bitmap=convertViewToBitmap(iv);
	    String strPath = getSDPath();
		try { 
			File destDir = new File(strPath); 
			if (!destDir.exists()) { 
				Log.d("MagicMirror", "Dir not exist create it " + strPath);
				// Creates any missing parent folders.
				destDir.mkdirs();
				Log.d("MagicMirror", "Make dir success: " + strPath);
			}

			File imageFile = new File(strPath + "/" + strFileName);
			imageFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imageFile);

			// Writes JPEG at quality 100, then closes the stream before the scan below, so the
			// scanner sees the finished file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();

			// The media scan broadcast lets gallery apps list the new file without waiting for a
			// full rescan.
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(imageFile);
			intent.setData(uri);
			sendBroadcast(intent);

			Toast.makeText(this, "图片已保存至"+imageFile+"文件夹", Toast.LENGTH_LONG).show();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除
	 */
	private void deletePhoto(final long photoId) {
		// Runs the delete on a background job, then handles the result in doPostJob. A null result
		// shows nothing.
		new PostGetTask<CommonInfo>(this, R.string.loading, -1, false, true,
				false) {

			@Override
			protected CommonInfo doBackgroudJob() throws Exception {
				return EducationProcessor.getInstance().deleteCookiePhoto(
						photoId);
			}

			@Override
			protected void doPostJob(Exception HanlderException, CommonInfo result)
					throws Exception {
				if (result != null) {
					// Only the ret value "success" counts as deleted; the list is then fetched
					// again for the same range. Any other ret shows the server's info text.
					if (result.getRet().equals("success")) {
						Toast.makeText(activity.get(), "删除成功", Toast.LENGTH_SHORT).show();
						requestRecipesList(startTimeTextView.getText().toString(),
								endTimeTextView.getText().toString());
					} else {
						Toast.makeText(activity.get(), result.getInfo(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				Toast.makeText(activity.get(),
						"删除失败，失败原因：" + e.getMessage(), Toast.LENGTH_LONG)
						.show();
			}
		}.execute();
	}
	private void shareIgaInfo() {
		String title = "业内最强大的便捷平台";
		String content = "";
		String strGagPicLink = "";
		// Builds the text from the selected entry's caption and content; with no valid selection,
		// content stays empty.
		if(mRecipesList!=null&&mRecipesList.size()>0&&mSelectedIdx<mRecipesList.size()&&mRecipesList.get(mSelectedIdx)!=null){
			content = "("+mRecipesList.get(mSelectedIdx).getCaption()+")"+mRecipesList.get(mSelectedIdx).getContent();
			if(TextUtils.isEmpty(content)){
				content="便捷平台食谱";
			}else{
				content="便捷平台食谱:"+content;
			} 
			// Only the first link of the entry is shared as its image.
			strGagPicLink = mRecipesList.get(mSelectedIdx).getPicLink().trim();
			if(!TextUtils.isEmpty(strGagPicLink)&&strGagPicLink.contains(";")){
				strGagPicLink=strGagPicLink.split(";")[0];
			}
		} 
		String appWebSite = "http://a.app.qq.com/o/simple.jsp?pkgname=com.ixtalin.t1ool";
		// The link sent with the share is the t_wap extra if one was given, else the first picture
		// link, else the built-in default.
		if(!TextUtils.isEmpty(t_wap)){
			appWebSite=t_wap;
		}else if(!TextUtils.isEmpty(strGagPicLink)){
			appWebSite=strGagPicLink;
		}
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");

		/* 设置QZone平台的分享内容 */
		QZoneShareContent qqZoneShareContent = new QZoneShareContent();
		qqZoneShareContent.setAppWebSite(appWebSite);
		if (TextUtils.isEmpty(strGagPicLink))
			qqZoneShareContent.setShareImage(new UMImage(this,
					R.drawable.ic_launcher));
		else
			qqZoneShareContent.setShareImage(new UMImage(this,
					strGagPicLink));
		qqZoneShareContent.setTitle(title);
		qqZoneShareContent.setShareContent(content);
		qqZoneShareContent.setTargetUrl(appWebSite);
		mController.setShareMedia(qqZoneShareContent);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setAppWebSite(appWebSite);
		if (TextUtils.isEmpty(strGagPicLink))
			qqShareContent.setShareImage(new UMImage(this,
					R.drawable.ic_launcher));
		else
			qqShareContent.setShareImage(new UMImage(this,
					strGagPicLink));
		qqShareContent.setTitle(title);
		qqShareContent.setShareContent(content);
		qqShareContent.setTargetUrl(appWebSite);
		mController.setShareMedia(qqShareContent);

		WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
		weiXinShareContent.setAppWebSite(appWebSite);
		if (TextUtils.isEmpty(strGagPicLink))
			weiXinShareContent.setShareImage(new UMImage(this,
					R.drawable.ic_launcher));
		else
			weiXinShareContent.setShareImage(new UMImage(this,
					strGagPicLink));
		weiXinShareContent.setTitle(title);
		weiXinShareContent.setShareContent(content);
		weiXinShareContent.setTargetUrl(appWebSite);
		mController.setShareMedia(weiXinShareContent);

		CircleShareContent circleShareContent = new CircleShareContent();
		circleShareContent.setAppWebSite(appWebSite);
		if (TextUtils.isEmpty(strGagPicLink))
			circleShareContent.setShareImage(new UMImage(this,
					R.drawable.ic_launcher));
		else
			circleShareContent.setShareImage(new UMImage(this,
					strGagPicLink));
		circleShareContent.setTitle(title);
		circleShareContent.setShareContent(content);
		circleShareContent.setTargetUrl(appWebSite);
		mController.setShareMedia(circleShareContent);

		// These calls set the text, image and links on the controller itself in addition to the
		// per-target settings.
		mController.setShareContent("便捷平台食谱:" + title + "\n" + content);
		if (TextUtils.isEmpty(strGagPicLink))
			mController.setShareImage(new UMImage(this,
					R.drawable.ic_launcher));
		else
			mController.setShareImage(new UMImage(this, strGagPicLink));

		mController.setAppWebSite(appWebSite);
		mController.setAppWebSite(SHARE_MEDIA.QQ, appWebSite);
		mController.setAppWebSite(SHARE_MEDIA.QZONE, appWebSite);
		mController.setAppWebSite(SHARE_MEDIA.WEIXIN, appWebSite);
		mController.setAppWebSite(SHARE_MEDIA.WEIXIN_CIRCLE, appWebSite);
		// Lists six targets in a fixed order for the share panel; configUmengShare registered
		// handlers for four of them.
		mController.getConfig().setPlatforms(SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
				SHARE_MEDIA.TENCENT);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
				SHARE_MEDIA.TENCENT);

		mController.openShare(TomorrowRecipes.this, false);
	}
	
}
