package com.elvavik.prescholleducation.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.activity.SingleFragmentActivity;
import com.elvavik.prescholleducation.activity.UserClassesHkActivity;
import com.elvavik.prescholleducation.framework.asynctask.LoadableAsyncTask;
import com.elvavik.prescholleducation.model.Cookies;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.json.QingjiaInfo;
import com.elvavik.prescholleducation.model.json.QingjiaNode;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.utils.UiTools;
import com.elvavik.prescholleducation.view.SingleChoicePanel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * Also acts as the click listener for the header's right button and for each row's call and
 * process views, and dispatches on the view id in onClick.
 */
public class QingjiaFragment extends Fragment implements View.OnClickListener {
	/**
	 * Serves as both the page length and the end-of-data test: a page with fewer rows than this
	 * removes the loading footer.
	 */
	private static final int PAGE_SIZE = 20;

	private View rootView;
	private ImageView queryButton;
	private ListView listView;
	private View loadingLayout;

	private BaseAdapter adapter;

	private TextView classNameTv;
	private View classView;

	/**
	 * One-based page number. It is reset to 1 before every fresh load, which makes updateViews
	 * clear the list, and it is incremented by the scroll listener to append the next page.
	 */
	private int pageIndex = 1;
	/**
	 * Never changed in the code shown; it is sent as a decimal string with every request.
	 */
	private int pageCount = PAGE_SIZE;

	/** 标题 */
	private TextView tvTitle;
	/** 查询开始时间 */
	private TextView beginDateTextView;
	/** 查询结束时间 */
	private TextView endDateTextView;

	/**
	 * Months are zero-based, as Calendar and DatePicker give them; one is added only when
	 * formatting.
	 */
	private int mBeginYear, mBeginMonth, mBeginDay;

	private int mEndYear, mEndMonth, mEndDay;
	/** 传递给后台的查询开始时间 */
	private StringBuffer beginTimeBuffer = new StringBuffer();
	/** 传递给后台的查询结束时间 */
	private StringBuffer endTimeBuffer = new StringBuffer();
	// 点击了哪个按钮
	private int button_click_id = 0;

	/**
	 * Backing list shared by both adapters; it is cleared on page 1 and extended on later pages.
	 */
	private LinkedList<QingjiaNode> qingjiaList = new LinkedList<QingjiaNode>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_qing_jia, container,
				false);
		classView = rootView.findViewById(R.id.setclass_llayout);
		classNameTv = (TextView) rootView.findViewById(R.id.cur_class_tv);
		// The class choice happens in another activity; onResume rereads the class name on return.
		rootView.findViewById(R.id.set_class_tv).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								UserClassesHkActivity.class);
						startActivity(intent);
					}
				});
		// The class bar appears only when both cookie values match; otherwise it is GONE and takes
		// no space.
		if (Cookies.getPersonType() == 2
				&& Cookies.getCanSetClass() == 1) {
			classView.setVisibility(View.VISIBLE);
			classNameTv.setText(Cookies.getSetClassName());
		} else {
			classView.setVisibility(View.GONE);
		}

		// Must run after rootView is assigned, since every lookup in findViews goes through
		// rootView.
		findViews();
		return rootView;
	}

	/** 将选择时间显示到界面 */
	private void updateTimeDisplay() {
		if (button_click_id == 1) {
			beginDateTextView.setText(new StringBuilder().append(mBeginYear)
					.append("-").append(mBeginMonth + 1).append("-")
					.append(mBeginDay));
			beginTimeBuffer = new StringBuffer();
			beginTimeBuffer.append(mBeginYear + "-");
			String month;
			// Padding keeps every buffer the same length, which the query button's integer
			// comparison depends on.
			if (mBeginMonth + 1 <= 9) {
				month = "0" + String.valueOf(mBeginMonth + 1);
			} else {
				month = String.valueOf(mBeginMonth + 1);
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
			button_click_id = 0;
		} else if (button_click_id == 2) {
			endDateTextView.setText(new StringBuilder().append(mEndYear)
					.append("-").append(mEndMonth + 1).append("-")
					.append(mEndDay));
			endTimeBuffer = new StringBuffer();
			endTimeBuffer.append(mEndYear + "-");
			String month;
			if (mEndMonth + 1 <= 9) {
				month = "0" + String.valueOf(mEndMonth + 1);
			} else {
				month = String.valueOf(mEndMonth + 1);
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
	 * Wires the header, the two date labels and the query button, then builds the list and the
	 * default range. The back button finishes the whole host activity.
	 */
	private void findViews() {
		tvTitle = (TextView) rootView.findViewById(R.id.top_tv);
		tvTitle.setText("请假条");
		rootView.findViewById(R.id.top_btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						getActivity().finish();
					}
				});
		Button btnRight = (Button) rootView.findViewById(R.id.top_btn_right);
		// Only person type 1 gets the create button. INVISIBLE still keeps its space in the
		// header.
		if (Cookies.getPersonType() == 1) {
			btnRight.setText("新建");
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setOnClickListener(this);
		} else {
			btnRight.setVisibility(View.INVISIBLE);
		}

		beginDateTextView = (TextView) rootView.findViewById(R.id.date_begin);
		endDateTextView = (TextView) rootView.findViewById(R.id.date_end);
		beginDateTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id is set before the dialog opens so that mDateSetListener knows which
				// fields to overwrite.
				button_click_id = 1;
				// The dialog opens at the currently stored begin date, so reopening it shows the
				// last choice.
				new DatePickerDialog(getActivity(), mDateSetListener,
						mBeginYear, mBeginMonth, mBeginDay).show();

			}
		});

		endDateTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				button_click_id = 2;
				new DatePickerDialog(getActivity(), mDateSetListener, mEndYear,
						mEndMonth, mEndDay).show();
			}
		});

		queryButton = (ImageView) rootView.findViewById(R.id.query);
		queryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (beginDateTextView.getText().equals("")) {
					Toast.makeText(
							getActivity(),
							getString(R.string.device_history_input_begin_time),
							Toast.LENGTH_SHORT).show();
				} else if (endDateTextView.getText().equals("")) {
					Toast.makeText(
							getActivity(),
							getString(R.string.device_history_input_end_time),
							Toast.LENGTH_SHORT).show();

				} else {
					// 比较起始时间和结束时间的大小
					String beginValue = beginDateTextView.getText().toString();
					String endValue = endDateTextView.getText().toString();
					// The labels only decide whether a date exists; the comparison itself uses the
					// buffers.
					if (beginValue != null && endValue != null
							&& !beginValue.equals("") && !endValue.equals("")) {
						// 使用补零后的日期，保证数字比较正确
						beginValue = beginTimeBuffer.toString().replace("-", "");
						endValue = endTimeBuffer.toString().replace("-", "");
						try {
							int beginInt = Integer.parseInt(beginValue);
							int endInt = Integer.parseInt(endValue);
							if (beginInt < endInt) {
								// Resetting to page 1 makes updateViews replace the list instead
								// of appending.
								pageIndex = 1;
								requestQingjiaInfo();
							} else {
								Toast.makeText(getActivity(), "开始时间不能大于结束时间",
										Toast.LENGTH_SHORT).show();
							}
						} catch (NumberFormatException e) {
							// A parse failure is only printed; no request is sent and no message
							// is shown.
							e.printStackTrace();
						}

					}
				}
			}
		});

		// initList must run before initSearchTime. Both need rootView, and the range only fills
		// labels that findViews has already looked up.
		initList();
		initSearchTime();
	}

	private void initList() {
		listView = (ListView) rootView.findViewById(R.id.listview);
		loadingLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_loading_item, null);
		// The footer is added before setAdapter, which older ListView versions require.
		listView.addFooterView(loadingLayout);

		// Person type 1 uses QingjiaAdapter; every other type uses TeacherQingjiaAdapter with its
		// process button.
		if (Cookies.getPersonType() != 1) {
			adapter = new TeacherQingjiaAdapter();
		} else {
			adapter = new QingjiaAdapter();
		}
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// getCount includes the footer, so this fires when the footer row is the last
					// visible row.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// After updateViews removes the footer it is no longer shown, so paging
						// stops until a full page brings it back.
						if (loadingLayout.isShown()) {
							// pageIndex stays advanced even if the request fails; only a reload of
							// the list resets it to 1.
							pageIndex++;
							requestQingjiaInfo();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * The end date is set to today and the begin date to the same day one month earlier. Month
	 * index 0 wraps to index 11 of the previous year, while other months just subtract one. The
	 * two updateTimeDisplay calls, with ids 1 and 2, fill both labels and both buffers and leave
	 * the id at 0.
	 */
	private void initSearchTime() {
		Calendar c = Calendar.getInstance();
		mEndYear = c.get(Calendar.YEAR); // 获取当前年份
		mEndMonth = c.get(Calendar.MONTH);// 获取当前月份
		mEndDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

		mBeginYear = mEndYear; // 获取当前年份
		mBeginMonth = mEndMonth;// 获取当前月份
		mBeginDay = mEndDay;// 获取当前月份的日期号码

		if (mBeginMonth == 0) {
			mBeginMonth = 11;
			mBeginYear = mBeginYear - 1;
		} else {
			mBeginMonth = mBeginMonth - 1;
		}

		button_click_id = 1;
		updateTimeDisplay();
		button_click_id = 2;
		updateTimeDisplay();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The class name is reread here because UserClassesHkActivity may have changed it. Every
		// resume reloads from page 1.
		classNameTv.setText(Cookies.getSetClassName());
		// onCreateView sends no request, so this call is the first load on every display of the
		// fragment.
		pageIndex = 1;
		requestQingjiaInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any RESULT_OK reloads page 1.
		if (android.app.Activity.RESULT_OK == resultCode) {
			pageIndex = 1;
			requestQingjiaInfo();
		}
	}

	/**
	 * The background job passes the buffered dates plus the page index and size as strings. On the
	 * main thread, a "success" ret (case-insensitive) goes to updateViews, and any other ret shows
	 * the server's info text. A null result with an exception is rethrown to
	 * dealUnhandleException, which shows its message. A null result with no exception does
	 * nothing.
	 */
	private void requestQingjiaInfo() {
		new LoadableAsyncTask<Void, Void, QingjiaInfo>(getActivity(),
				R.string.loading, 0, false, true, false) {
			@Override
			protected QingjiaInfo doBackgroudJob() throws Exception {
				QingjiaInfo qingJiaInfo = EducationProcessor.getInstance()
						.getQingjiaInfo(beginTimeBuffer.toString(),
								endTimeBuffer.toString(), "" + pageIndex,
								"" + pageCount);
				return qingJiaInfo;
			}

			@Override
			protected void doPostJob(Exception exception, QingjiaInfo result)
					throws Exception {
				if (result != null) {
					if ("success".equalsIgnoreCase(result.getRet())) {
						updateViews(result);
					} else {
						Activity activity = getActivity();
						// The task can finish after the fragment is detached, and getActivity()
						// then returns null.
						if (activity != null) {
							UiTools.showToast(activity, result.getInfo());
						}
					}
				} else if (exception != null) {
					throw exception;
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				Activity activity = getActivity();
				if (activity != null) {
					UiTools.showToast(activity, e.getMessage());
				}
			}
		}.execute();
	}

	/** 设置请假条状态 */
	private void setQingjiaInfoStatus(final int qingjiaid, final int status) {
		new LoadableAsyncTask<Void, Void, CommonInfo>(getActivity(),
				R.string.loading, 0, false, true, false) {
			@Override
			protected CommonInfo doBackgroudJob() throws Exception {
				CommonInfo qingJiaInfo = EducationProcessor.getInstance()
						.setQingjiaStatus(qingjiaid, status);
				return qingJiaInfo;
			}

			@Override
			protected void doPostJob(Exception exception, CommonInfo result)
					throws Exception {
				if (result != null) {
					if ("success".equalsIgnoreCase(result.getRet())) {
						pageIndex = 1;
						requestQingjiaInfo();
					} else {
						Activity activity = getActivity();
						if (activity != null) {
							UiTools.showToast(activity, result.getInfo());
						}
					}
				} else if (exception != null) {
					throw exception;
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				Activity activity = getActivity();
				if (activity != null) {
					UiTools.showToast(activity, e.getMessage());
				}
			}
		}.execute();
	}

	/**
	 * Full pages keep or re-add the loading footer, and short pages remove it. For example, 20
	 * rows on page 1 keep it; 7 rows on page 2 remove it, and qingjiaList then holds 27 rows. A
	 * null result or list only removes the footer and leaves the rows as they are.
	 */
	protected void updateViews(QingjiaInfo result) {
		if (result != null) {
			LinkedList<QingjiaNode> list = result.getQingjianodeList();
			if (list != null) {
				if (list.size() < PAGE_SIZE) {
					listView.removeFooterView(loadingLayout);
				} else if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(loadingLayout);
				}
				if (pageIndex == 1) {
					// The empty-data toast appears only for a first page, never when a later page
					// comes back empty.
					if (list.size() == 0) {
						Toast.makeText(getActivity(), "后台暂未查询到请假数据",
								Toast.LENGTH_LONG).show();
					}
					qingjiaList.clear();
				}
				qingjiaList.addAll(list);
				adapter.notifyDataSetChanged();
				return;
			}
		}
		listView.removeFooterView(loadingLayout);
	}

	/**
	 * The server call returns a Boolean, and only true counts as success. A false or null result
	 * with no exception is ignored without a message.
	 */
	protected void startDeleteQingJia(final QingjiaNode node) {
		new LoadableAsyncTask<Void, Void, Boolean>(getActivity()) {
			@Override
			protected Boolean doBackgroudJob() throws Exception {
				return EducationProcessor.getInstance().deleteQingJia(
						node.getQingjiaid());
			}

			@Override
			protected void doPostJob(Exception exception, Boolean result)
					throws Exception {
				if (result != null && result.equals(true)) {
					Activity activity = getActivity();
					if (activity != null) {
						UiTools.showToast(activity, "删除请假成功！");
					}
					pageIndex = 1;
					requestQingjiaInfo();
				} else if (exception != null) {
					throw exception;
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				Activity activity = getActivity();
				if (activity != null) {
					UiTools.showToast(activity, e.getMessage());
				}
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		// The call view's tag holds the phone number string set by the adapter; any failure during
		// the cast or the call is discarded.
		if (v.getId() == R.id.call) {
			try {
				String number = (String) v.getTag();
				UiTools.makeCall(getActivity(), number);
			} catch (Exception e) {
			}
		} else if (v.getId() == R.id.top_btn_right) {
			Intent intent = SingleFragmentActivity.getActivityIntent(
					getActivity(), QingjiaCreateFragment.class, null);
			// Request code 0; the result comes back through onActivityResult.
			startActivityForResult(intent, 0);
		} else if (v.getId() == R.id.process) {
			try {
				// The tag is the boxed id set by TeacherQingjiaAdapter. A missing or mistyped tag
				// throws, and the empty catch discards it.
				final int qingjiaid = (Integer) v.getTag();
				// The item order decides the status sent: the first item is choice 0 and the
				// second is choice 1.
				final List<String> items = new ArrayList<String>();
				items.add("拒绝");
				items.add("同意");
				SingleChoicePanel panel = new SingleChoicePanel(getActivity(),
						"处理请假", items);
				panel.show(new SingleChoicePanel.ChoiceOverListener() {
					@Override
					public void onChoiceOver(int choice) {
						setQingjiaInfoStatus(qingjiaid, choice);
					}
				}, new SingleChoicePanel.ChoiceCancelListener() {
					@Override
					public void onChoiceCancel() {
					}
				});
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Rows for person type 1. Each row shows its one-based position, dates, result text and
	 * teacher, plus call and delete actions.
	 */
	class QingjiaAdapter extends BaseAdapter {
		public QingjiaAdapter() {

		}

		public int getCount() {
			return qingjiaList == null ? 0 : qingjiaList.size();
		}

		public QingjiaNode getItem(int position) {
			return qingjiaList == null ? null : qingjiaList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh holder is made each time, but for a recycled view it is replaced by the
			// cached one from the tag.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_qing_jia, parent, false);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.des = (TextView) convertView.findViewById(R.id.des);
				holder.result = (TextView) convertView
						.findViewById(R.id.result);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.teacherName = (TextView) convertView
						.findViewById(R.id.teacher_name);
				holder.call = (TextView) convertView.findViewById(R.id.call);
				holder.delete = convertView.findViewById(R.id.delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			QingjiaNode node = getItem(position);
			holder.num.setText((position + 1) + "");
			holder.date.setText(node.getQingjiatime());
			holder.des.setText(node.getQingjiareason());
			// A null or blank passtime means the record has not been handled yet. Only after that
			// check does ipass 1 choose the second text; any other value chooses the third.
			if (TextUtils.isEmpty(node.getPasstime())
					|| node.getPasstime().trim().equals("")) {
				holder.result.setText("未处理");
			} else if (node.getIpass() == 1) {
				holder.result.setText("已经批准");
			} else {
				holder.result.setText("未同意请假");
			}
			holder.time.setText(node.getPasstime());
			holder.teacherName.setText(node.getTeachername());
			holder.call.setTag(node.getTeacherphone());
			holder.call.setOnClickListener(QingjiaFragment.this);
			// The node is kept in the tag so the click handler reads the row's current node, even
			// after the view is recycled.
			holder.delete.setTag(node);
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final QingjiaNode node = (QingjiaNode) v.getTag();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("确认");
					builder.setMessage("确认删除请假单？");
					builder.setNegativeButton("取消", null);
					// Deletion starts only from the positive button; the negative button just
					// closes the dialog.
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									startDeleteQingJia(node);
								}
							});
					builder.show();
				}
			});
			return convertView;
		}
	};

	/**
	 * Holds the row's looked-up views in the convertView tag so recycled rows skip the
	 * findViewById calls.
	 */
	static class ViewHolder {
		private TextView num;
		private TextView date;
		private TextView des;
		private TextView result;
		private TextView time;
		private TextView teacherName;
		private TextView call;
		private View delete;
	}

	/**
	 * Rows for every person type other than 1. They add parent, student and number fields, plus a
	 * process button in place of delete.
	 */
	class TeacherQingjiaAdapter extends BaseAdapter {
		public TeacherQingjiaAdapter() {

		}

		public int getCount() {
			return qingjiaList == null ? 0 : qingjiaList.size();
		}

		public QingjiaNode getItem(int position) {
			return qingjiaList == null ? null : qingjiaList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			TeacherViewHolder holder = new TeacherViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_qing_jia_teacher, parent, false);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				holder.parentName = (TextView) convertView
						.findViewById(R.id.parent_name);
				holder.studentName = (TextView) convertView
						.findViewById(R.id.student_name);
				holder.schoolNum = (TextView) convertView
						.findViewById(R.id.school_num);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.des = (TextView) convertView.findViewById(R.id.des);
				holder.result = (TextView) convertView
						.findViewById(R.id.result);
				holder.process = (TextView) convertView
						.findViewById(R.id.process);
				holder.call = (TextView) convertView.findViewById(R.id.call);
				convertView.setTag(holder);
			} else {
				holder = (TeacherViewHolder) convertView.getTag();
			}
			QingjiaNode node = getItem(position);
			holder.num.setText((position + 1) + "");
			holder.date.setText(node.getQingjiatime());
			holder.parentName.setText(node.getParentname());
			holder.studentName.setText(node.getChildname());
			holder.schoolNum.setText(node.getStudentno());
			holder.des.setText(node.getQingjiareason());
			if (TextUtils.isEmpty(node.getPasstime())
					|| node.getPasstime().trim().equals("")) {
				holder.result.setText("未处理");
			} else if (node.getIpass() == 1) {
				holder.result.setText("已经批准");
			} else {
				holder.result.setText("未同意请假");
			}
			// A missing phone is stored as "", so onClick always finds a String tag.
			if (TextUtils.isEmpty(node.getParentphone())) {
				holder.call.setTag("");
			} else {
				holder.call.setTag(node.getParentphone());
			}
			holder.call.setOnClickListener(QingjiaFragment.this);
			// The id is boxed here as an Integer and unboxed by the cast in onClick.
			holder.process.setTag(node.getQingjiaid());
			holder.process.setOnClickListener(QingjiaFragment.this);
			return convertView;
		}
	};

	/**
	 * Same caching role as ViewHolder, for the teacher row layout.
	 */
	static class TeacherViewHolder {
		private TextView num;
		private TextView date;
		private TextView des;
		private TextView result;
		private TextView studentName;
		private TextView parentName;
		private TextView schoolNum;
		private TextView call;
		private TextView process;
	}

	/**
	 * Shared by both date dialogs. button_click_id chooses which fields to overwrite, and then
	 * updateTimeDisplay formats them. With the id at 0, neither side changes.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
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
		}
	};
}
