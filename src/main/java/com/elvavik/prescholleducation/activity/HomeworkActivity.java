/*
 * Shows the logged-in account's homework entries one at a time, with back and forward paging.
 * Person types other than 1 also get buttons to publish new homework and to delete the entry on
 * screen. onResume registers for network responses and requests the "gethomeworkNew" list.
 * onSuccess parses the JSON, copies each HomeworkNode into a HomeWorkItem and queues a handler
 * message whose handling calls updateHomework. updateHomework draws the entry at homeIndex and
 * stores its id in homeworkId, which the delete confirmation reads; after a successful delete the
 * list is requested again.
 */
package com.elvavik.prescholleducation.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.prescholleducation.R;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.elvavik.prescholleducation.model.Cookies;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.json.GetHomeworkResult;
import com.elvavik.prescholleducation.model.json.HomeworkNode;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.service.RequestData;
import com.elvavik.prescholleducation.utils.CustomDialogUtil;
import com.elvavik.prescholleducation.utils.GsonUtils;
import com.elvavik.prescholleducation.utils.UiTools;
import com.elvavik.prescholleducation.utils.ZoomImageDialog;
import com.elvavik.prescholleducation.view.LoadableImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 作业情况界面
 */
public class HomeworkActivity extends CommonActivity implements View.OnClickListener {
	/**
	 * Queued after a list response; processUIHandlerMessage redraws for any message without
	 * checking this value.
	 */
	private static final int MSG_UPDATE_HOMEWORK = 0x101;
	private Calendar mCurrentCalendar;
	private Button mBackButton, mForwardButton;
	private TextView mHomeworkTitle;
	private TextView mHomeworkContent;
	/**
	 * Raw nodes from the last response; requestHomeworkList empties it before each request, so a
	 * redraw before the reply arrives shows the no-homework text.
	 */
	private ArrayList<HomeworkNode> mHomeworkList;
	/**
	 * Display copies, one per node of mHomeworkList in the same order; homeIndex indexes into this
	 * list.
	 */
	private ArrayList<HomeWorkItem> mHomeWorks = new ArrayList<HomeWorkItem>();
	private TextView mClassDate;
	private final String DATE_FORMAT = "yyyy-MM-dd";
	private SimpleDateFormat sdf;
	private LoadableImageView loadableImageView;
	/**
	 * Id of the entry on screen, or empty when none is shown; tapping delete does nothing while it
	 * is empty.
	 */
	private String homeworkId;
	/**
	 * Zero-based position of the shown entry; paging moves it by one and updateHomework clamps it.
	 */
	private int homeIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mainView = mLayoutInflater.inflate(R.layout.activity_homework, null);
		addContentView(mainView);
		setTopTitle(getString(R.string.homework_publish));
		setTopLeftBtnText(getString(R.string.back));

		View deleteV = findViewById(R.id.delete);
		// Person type 1 sees neither the publish button nor delete; every other type gets both,
		// with this activity as their click listener.
		int personType = Cookies.getPersonType();
		if (personType != 1) {
			setTopRightBtnText(getString(R.string.homework_publish));
			showTopRightBtn();
			View v = findViewById(R.id.top_btn_right);
			v.setOnClickListener(this);
			deleteV.setVisibility(View.VISIBLE);
			deleteV.setOnClickListener(this);
		} else {
			deleteV.setVisibility(View.GONE);
			hideTopRightBtn();
		}

		initHomework();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Responses arriving while paused are not delivered here; onResume re-registers and
		// reloads, so the list is fetched again each time the screen returns, for example after
		// the publish screen.
		mNetworkHolder.removedOnResponseListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mNetworkHolder.addOnResponseListener(this);
		requestHomeworkList();
	}

	private void initHomework() {
		loadableImageView = (LoadableImageView) findViewById(R.id.homework_image);
		mBackButton = (Button) findViewById(R.id.homework_back_button);
		mForwardButton = (Button) findViewById(R.id.homework_forward_button);
		mHomeworkTitle = (TextView) findViewById(R.id.homwork_title);
		mHomeworkContent = (TextView) findViewById(R.id.homwork_content);
		mClassDate = (TextView) findViewById(R.id.homework_class_date);

		// Lets long content and dates scroll inside their fixed-size TextViews.
		mHomeworkContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		mClassDate.setMovementMethod(ScrollingMovementMethod.getInstance());

		// 获得当前时间
		mCurrentCalendar = Calendar.getInstance();

		mBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Back stops at the first entry; forward has no upper bound here and relies on
				// updateHomework to pull the index back to the last entry.
				homeIndex--;
				if (homeIndex < 0)
					homeIndex = 0;
				updateHomework();
			}
		});
		mForwardButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				homeIndex++;
				updateHomework();
			}
		});
	}

	/**
	 * 请求作业列表
	 */
	private void requestHomeworkList() {
		if (mHomeworkList != null) {
			mHomeworkList.clear();
		}

		// This command string must match the one onSuccess and onError compare against, or a reply
		// is treated as a failure.
		RequestData request = RequestData.getRequestData("gethomeworkNew");
		request.addParams("username", Cookies.getLoginAccount());
		mNetworkHolder.request(request, 1);

	}

	@Override
	protected void processUIHandlerMessage(Message msg) {
		updateHomework();
	}

	private void updateHomework() {
		if (mHomeworkList != null) {
			if (mHomeworkList.size() > 0) {
				// With 3 entries and homeIndex 5 after repeated forward taps, the index becomes 2,
				// so the last entry stays on screen.
				if (homeIndex > mHomeWorks.size() - 1) {
					homeIndex = mHomeworkList.size() - 1;
				}
				final HomeWorkItem item = mHomeWorks.get(homeIndex);
				// The null branch and the empty-list branch below both blank the texts and hide
				// delete, keeping homeworkId empty whenever no entry is shown.
				if (item != null) {
					homeworkId = item.getId();
					if (Cookies.getPersonType() != 1) {
						findViewById(R.id.delete).setVisibility(View.VISIBLE);
					}
					mHomeworkTitle.setText(item.getTitle());
					mHomeworkContent.setText(item.getContent());
					// Entries without a picture link hide the image; otherwise a placeholder shows
					// while the link loads, and tapping the image opens it in a ZoomImageDialog.
					if (TextUtils.isEmpty(item.piclink)) {
						loadableImageView.setVisibility(View.GONE);
					} else {
						loadableImageView.setImageResource(R.drawable.img_default_img);
						loadableImageView.setVisibility(View.VISIBLE);
						loadableImageView.load("");
						loadableImageView.load(item.piclink);
						loadableImageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (item.piclink != null && !TextUtils.isEmpty(item.piclink)) {
									ZoomImageDialog dialog = new ZoomImageDialog(HomeworkActivity.this, item.piclink,
											loadableImageView);
									dialog.show();
								}
							}
						});
					}
					mClassDate.setText(item.getTime());
				} else {
					homeworkId = "";
					findViewById(R.id.delete).setVisibility(View.GONE);
					mHomeworkTitle.setText(getString(R.string.homework_none_title));
					mHomeworkContent.setText(getString(R.string.homework_none_content));
					loadableImageView.setVisibility(View.GONE);
				}
			} else {
				homeworkId = "";
				findViewById(R.id.delete).setVisibility(View.GONE);
				mHomeworkTitle.setText(getString(R.string.homework_none_title));
				mHomeworkContent.setText(getString(R.string.homework_none_content));
				loadableImageView.setVisibility(View.GONE);
			}
		}
	}

	/******************************* 网络交互 *******************************/
	@Override
	public void onSuccess(String command, String responseInfo) {
		// Only a response that passes isInValidate and belongs to the list command is parsed;
		// anything else ends in the failure toast.
		if (!isInValidate(responseInfo) && command.equals("gethomeworkNew")) {
			GetHomeworkResult result = GsonUtils.Json2Object(responseInfo, GetHomeworkResult.class);
			// A fresh list replaces the one updateHomework reads. When the result or its list is
			// null, only a toast is shown and no redraw is queued, so the previous texts stay on
			// screen.
			mHomeWorks = new ArrayList<HomeWorkItem>();
			if (result != null) {

				mHomeworkList = result.getList();
				if (null != mHomeworkList) {
					// An empty list still queues the redraw, so updateHomework shows the
					// no-homework text and hides delete.
					if (mHomeworkList.size() == 0) {
						Toast.makeText(this.getApplicationContext(), "后台暂未发布作业数据", Toast.LENGTH_LONG).show();
						mHomeWorks.clear();
						mHandler.sendEmptyMessage(MSG_UPDATE_HOMEWORK);
					} else {
						if (mHomeworkList != null && mHomeworkList.size() > 0) {
							mHomeWorks.clear();
							for (HomeworkNode bean : mHomeworkList) {
								mHomeWorks.add(new HomeWorkItem(bean.getTime(), bean.getCaption(), bean.getContent(),
										bean.getPicLink(), bean.getId()));
							}
						}
						mHandler.sendEmptyMessage(MSG_UPDATE_HOMEWORK);
					}
				} else {
					Toast.makeText(this.getApplicationContext(), "后台暂未发布作业数据", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this.getApplicationContext(), "后台暂未发布作业数据", Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(this.getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Holder for one displayed entry; the constructor takes time first, matching the argument
	 * order used in onSuccess.
	 */
	class HomeWorkItem {
		String id;
		String title;
		String content;
		String time;
		String piclink;

		public HomeWorkItem(String time, String title, String content, String piclink, String id) {
			this.id = id;
			this.title = title;
			this.content = content;
			this.piclink = piclink;
			this.time = time;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPiclink() {
			return piclink;
		}

		public void setPiclink(String piclink) {
			this.piclink = piclink;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}

	@Override
	public void onError(String comm, String errorMsg) {
		Log.d("Debug", "GetData error");
		// Errors for other commands are only logged.
		if ("gethomeworkNew".equals(comm)) {
			UiTools.showSimpleAlert(errorMsg, HomeworkActivity.this);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.top_btn_right) {
			// mDataList is a static field on the publish activity and outlives it, so it is
			// emptied before each launch.
			ClassPhotosPublishActivity.mDataList.clear();
			Intent intent = new Intent(HomeworkActivity.this, ClassPhotosPublishActivity.class);
			intent.putExtra("type", 4);
			startActivity(intent);
		} else if (view.getId() == R.id.delete) {
			// onPositive reads homeworkId when the user confirms, not when the dialog opens.
			if (!TextUtils.isEmpty(homeworkId)) {
				CustomDialogUtil.showCustomerDialog(this, "您确定要删除这个作业信息吗?",
						"确定", "取消",
						new CustomDialogUtil.CustomDialogListener() {
							@Override
							public void onPositive(DialogInterface dialog) {
								deleteHomework(homeworkId);
							}

							@Override
							public void onNegative(DialogInterface dialog) {
							}
						});
			}
		}
	}

	/**
	 * doBackgroudJob performs the delete call through EducationProcessor, and doPostJob handles
	 * the returned CommonInfo. Exceptions reach dealUnhandleException, which shows their message
	 * in a long toast.
	 */
	private void deleteHomework(final String id) {
		new PostGetTask<CommonInfo>(this, R.string.loading, -1, false, true, false) {

			@Override
			protected CommonInfo doBackgroudJob() throws Exception {
				return EducationProcessor.getInstance().deleteHomework(id);
			}

			@Override
			protected void doPostJob(Exception exception, CommonInfo result) throws Exception {

				if (result != null) {
					// Only a ret of "success" triggers a reload of the list; any other ret shows
					// the returned info, and a null result shows nothing.
					if (result.getRet().equals("success")) {
						Toast.makeText(this.activity.get(), "删除成功", Toast.LENGTH_SHORT).show();
						requestHomeworkList();
					} else {
						Toast.makeText(this.activity.get(), result.getInfo(), Toast.LENGTH_SHORT).show();
					}
				}

			}

			@Override
			protected void dealUnhandleException(Exception e) {
				Toast.makeText(this.activity.get(), "删除失败，失败原因：" + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}.execute();
	}

}
