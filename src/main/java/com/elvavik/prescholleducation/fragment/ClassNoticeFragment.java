/*
 * Shows the class notices page by page. onResume reads page 1 whenever the set class name differs
 * from the one last shown, and scrolling to the loading footer reads the next page. A RESULT_OK
 * back from the detail or publish screen reads page 1 again. The footer is both the loading row
 * and the flag that more pages exist: it is removed when a page comes back short or with an error,
 * and reload puts it back. Person type 1 only reads, other types may publish, and type 2 with the
 * can-set-class flag 1 may also switch class.
 */
package com.elvavik.prescholleducation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.activity.SingleFragmentActivity;
import com.elvavik.prescholleducation.activity.UserClassesHkActivity;
import com.elvavik.prescholleducation.framework.asynctask.LoadableAsyncTask;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.json.ClassNoticeInfo;
import com.elvavik.prescholleducation.model.json.ClassNoticeNode;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.utils.UiTools;

import java.util.LinkedList;

/**
 * 班级通知列表：按页读取本班通知（getclassnotice），点一条打开 ClassNoticeDetailFragment，老师可发布
 * （ClassNoticePublishFragment）。详情页删除、已读或发布成功返回 RESULT_OK 后从第一页重新读取。
 */
public class ClassNoticeFragment extends Fragment implements View.OnClickListener {
	/**
	 * A page shorter than this counts as the last one; with 20, an answer of 20 rows keeps the
	 * footer and 19 removes it.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Shared by the detail and publish screens, so onActivityResult reloads on RESULT_OK from
	 * either without telling them apart.
	 */
	private static final int REQUEST_NOTICE = 0;

	private View rootView;
	private ListView listView;
	private View loadingLayout;
	private TextView classNameTv;
	private NoticeAdapter adapter = new NoticeAdapter();
	/**
	 * Rows of all pages read so far, in server order; cleared only when page 1 comes back
	 * successfully, so a failed reload leaves the old rows on screen.
	 */
	private LinkedList<ClassNoticeNode> noticeList = new LinkedList<ClassNoticeNode>();
	/**
	 * 1-based page of the latest request; the scroll listener raises it and reload resets it.
	 */
	private int pageIndex = 1;
	/** The class the list was read for; null until the first read. */
	private String shownClass;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_class_notice, container, false);
		((TextView) rootView.findViewById(R.id.top_tv)).setText("班级通知");
		rootView.findViewById(R.id.top_btn_left).setOnClickListener(this);
		Button btnRight = (Button) rootView.findViewById(R.id.top_btn_right);
		// Person type 1 gets no publish button; every other type does.
		if (Cookies.getPersonType() != 1) {
			btnRight.setText("发布");
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setOnClickListener(this);
		}
		classNameTv = (TextView) rootView.findViewById(R.id.cur_class_tv);
		rootView.findViewById(R.id.set_class_tv).setOnClickListener(this);
		// The class switcher row shows only for person type 2 whose can-set-class flag is 1.
		if (Cookies.getPersonType() == 2 && Cookies.getCanSetClass() == 1) {
			rootView.findViewById(R.id.setclass_llayout).setVisibility(View.VISIBLE);
		}

		listView = (ListView) rootView.findViewById(R.id.listview);
		// Inflated once and kept in a field, so reload can attach the same view again after
		// removeFooterView.
		loadingLayout = inflater.inflate(R.layout.layout_loading_item, null);
		// Added before setAdapter, which older ListView versions require for footer views.
		listView.addFooterView(loadingLayout);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the list size belong to the footer row, so tapping the
				// loading row opens nothing.
				if (position < noticeList.size()) {
					Bundle bundle = new Bundle();
					bundle.putSerializable(ClassNoticeDetailFragment.EXTRA_CLASS_NOTICE_NODE, noticeList.get(position));
					startActivityForResult(SingleFragmentActivity.getActivityIntent(getActivity(),
							ClassNoticeDetailFragment.class, bundle), REQUEST_NOTICE);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The footer stays only while full pages arrive; reaching it asks for the next page.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
						&& loadingLayout.isShown()) {
					pageIndex++;
					requestNotices();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first time, and after the teacher switched class, the list is read again from page 1.
		classNameTv.setText(Cookies.getSetClassName());
		// shownClass starts null, so the first onResume always reloads; coming back from
		// UserClassesHkActivity with the same class name reads nothing.
		if (!Cookies.getSetClassName().equals(shownClass)) {
			shownClass = Cookies.getSetClassName();
			reload();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reloads from page 1; a cancelled return keeps the current rows.
		if (resultCode == Activity.RESULT_OK) {
			reload();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_btn_left) {
			getActivity().finish();
		} else if (v.getId() == R.id.top_btn_right) {
			// Opened with no arguments; a RESULT_OK back from it makes onActivityResult reload the
			// list.
			startActivityForResult(SingleFragmentActivity.getActivityIntent(getActivity(),
					ClassNoticePublishFragment.class, null), REQUEST_NOTICE);
		} else if (v.getId() == R.id.set_class_tv) {
			// Started without a result; a changed class is noticed in onResume by comparing the
			// stored class name with shownClass.
			startActivity(new Intent(getActivity(), UserClassesHkActivity.class));
		}
	}

	private void reload() {
		// noticeList is not cleared here but only when the page 1 answer arrives, so the old rows
		// stay visible while loading.
		pageIndex = 1;
		// Restores the footer that an earlier short or failed page removed, so scrolling can fetch
		// more again; the count check keeps it from being added twice.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(loadingLayout);
		}
		requestNotices();
	}

	private void requestNotices() {
		// Captured in a final local so the answer is matched to the page it asked for even if
		// pageIndex moves on before it arrives; page 1 replaces the rows, any other page appends.
		final int page = pageIndex;
		new LoadableAsyncTask<Void, Void, ClassNoticeInfo>(getActivity(), R.string.loading, 0, false, true, false) {
			@Override
			protected ClassNoticeInfo doBackgroudJob() throws Exception {
				// Reads whichever class id Cookies holds when the background job runs, turned into
				// a string by concatenation.
				return EducationProcessor.getInstance().getClassNotice(Cookies.getUserId(), "" + Cookies.getClassId(),
						page, PAGE_SIZE);
			}

			@Override
			protected void doPostJob(Exception exception, ClassNoticeInfo result) throws Exception {
				if (result == null) {
					if (exception != null) {
						throw exception;
					}
				} else if (!"success".equalsIgnoreCase(result.getRet())) {
					// A non-success ret drops the footer so scrolling stops requesting, shows the
					// server's info, and keeps the rows already shown.
					listView.removeFooterView(loadingLayout);
					UiTools.showToast(activity.get(), result.getInfo());
				} else if (getActivity() != null) {
					// A short page ends the list: with PAGE_SIZE 20, a third page of 7 rows
					// removes the footer and the list stops at 47 rows.
					if (result.getList().size() < PAGE_SIZE) {
						listView.removeFooterView(loadingLayout);
					}
					if (page == 1) {
						noticeList.clear();
						// An empty first page leaves the list empty and shows a toast.
						if (result.getList().isEmpty()) {
							UiTools.showToast(activity.get(), "暂无班级通知");
						}
					}
					noticeList.addAll(result.getList());
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				// The fragment may be detached by the time the task fails, so the toast is skipped
				// then.
				if (getActivity() != null) {
					UiTools.showToast(getActivity(), e.getMessage());
				}
			}
		}.execute();
	}

	class NoticeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return noticeList.size();
		}

		@Override
		public ClassNoticeNode getItem(int position) {
			return noticeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids; rows carry no stable id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and every text view is set again below, so no value from an
			// earlier row stays on screen.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_class_notice, parent, false);
			}
			ClassNoticeNode node = getItem(position);
			((TextView) convertView.findViewById(R.id.notice_title)).setText(node.getCaption());
			((TextView) convertView.findViewById(R.id.notice_content)).setText(node.getContent());
			// A parent sees whether he has read it; the teacher sees how many have not.
			String state = Cookies.getPersonType() == 1 ? (node.getIsread() == 1 ? "已读" : "未读") : node.getNotReadInfo();
			((TextView) convertView.findViewById(R.id.time)).setText(node.getUsername() + "  " + node.getTimeinfo() + "  " + state);
			return convertView;
		}
	}
}
