/*
 * Shows a paged list of comments, choosing one of two row adapters by `Cookies.getPersonType()`.
 * Type 1 gets a read-only layout with a call button. Every other type also gets a publish button
 * and a per-row delete button. `requestCommentInfo` fetches the page in `pageIndex` on a
 * background task, and `updateViews` either replaces `commentList` (page 1) or appends to it, then
 * refreshes the adapter. Resume, a successful publish result and a successful delete all reset to
 * page 1. Scrolling onto the loading footer fetches the next page. Row buttons send their clicks
 * back to the fragment's `onClick`, which reads the phone number or comment id from the view's
 * tag.
 */
package com.elvavik.prescholleducation.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.prescholleducation.activity.ClassPhotosPublishActivity;
import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.activity.SchoolImageZoomActivity;
import com.elvavik.prescholleducation.activity.SingleFragmentActivity;
import com.elvavik.prescholleducation.activity.UserClassesHkActivity;
import com.elvavik.prescholleducation.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.elvavik.prescholleducation.model.Cookies;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.json.ScoreNode;
import com.elvavik.prescholleducation.model.json.ScoreNodeInfo;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.utils.CustomDialogUtil;
import com.ixtalin.t1ool.utils.DensityUtil;
import com.elvavik.prescholleducation.utils.UiTools;
import com.elvavik.prescholleducation.view.LoadableImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;

public class TeacherCommentFragment extends Fragment implements OnClickListener {
	private BaseAdapter adapter;// 列表适配器
	private ListView listView;
	private View rootView;
	private View classView;// 设置班级显示布局
	private TextView classNameTv;// 班级名称显示
	private View loadingLayout;
	private static final int PAGE_SIZE = 20;
	/**
	 * `pageIndex` is 1-based and is shared by the scroll listener, the request and its failure
	 * rollback. `pageCount` is the page size sent to the server, and `PAGE_SIZE` is also the
	 * threshold for detecting the last page.
	 */
	private int pageIndex = 1, pageCount = PAGE_SIZE;
	/**
	 * Both adapters read this one list, so it must only be changed on the main thread, followed by
	 * `notifyDataSetChanged`.
	 */
	private LinkedList<ScoreNode> commentList = new LinkedList<ScoreNode>();
	private TextView tvTitle;// 标题

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_teacher_comment,
				container, false);
		classView = rootView.findViewById(R.id.setclass_llayout);
		classNameTv = (TextView) rootView.findViewById(R.id.cur_class_tv);
		rootView.findViewById(R.id.set_class_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								UserClassesHkActivity.class);
						startActivity(intent);
					}
				});
		// The class selector needs both conditions: person type 2 and the can-set-class flag equal
		// to 1. Any other combination hides it.
		if (Cookies.getPersonType() == 2
				&& Cookies.getCanSetClass() == 1) {
			classView.setVisibility(View.VISIBLE);
			classNameTv.setText(Cookies.getSetClassName());
		} else {
			classView.setVisibility(View.GONE);
		}
		findViews();
		return rootView;
	}

	private void findViews() {
		tvTitle = (TextView) rootView.findViewById(R.id.top_tv);
		tvTitle.setText("评语");
		rootView.findViewById(R.id.top_btn_left).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						getActivity().finish();
					}
				});
		Button btnRight = (Button) rootView.findViewById(R.id.top_btn_right);
		// `INVISIBLE` rather than `GONE` keeps the title bar layout unchanged when the publish
		// button is not offered.
		if (Cookies.getPersonType() != 1) {
			btnRight.setText("发布");
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setOnClickListener(this);
		} else {
			btnRight.setVisibility(View.INVISIBLE);
		}
		listView = (ListView) rootView.findViewById(R.id.listview);
		initList();
	}

	private void initList() {
		// The footer is added before `setAdapter`, which older `ListView` versions require for
		// footers to show.
		loadingLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_loading_item, null);
		listView.addFooterView(loadingLayout);
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// `getCount` includes the footer, so this fires when the footer row is visible.
				// For example, with 20 comments plus the footer the count is 21, and the last
				// visible position must be 20.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// Once `updateViews` removes the footer, `isShown` is false, so no further
					// pages are requested after the last one.
					if (loadingLayout.isShown()) {
						// The page is incremented before the request. `doPostJob` decrements it
						// again on failure, so the next scroll retries the same page.
						pageIndex++;
						requestCommentInfo();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		if (Cookies.getPersonType() != 1) {// 老师
			adapter = new TeacherQingjiaAdapter();
		} else {// 家长
			adapter = new QingjiaAdapter();
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Picks up a class chosen in `UserClassesHkActivity`, since this runs again when returning
		// from it.
		classNameTv.setText(Cookies.getSetClassName());
		// Runs on every resume, including after returning from other screens; pageIndex is reset
		// here so the request reloads page 1 and replaces the list.
		pageIndex = 1;
		requestCommentInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a publish screen finishing with `RESULT_OK` triggers the reload here.
		if (resultCode == Activity.RESULT_OK) {
			pageIndex = 1;
			requestCommentInfo();
		}
	}

	private void requestCommentInfo() {
		LoadableAsyncTask<Void, Void, ScoreNodeInfo> queryCommentTask = new LoadableAsyncTask<Void, Void, ScoreNodeInfo>(
				getActivity(), R.string.loading, 0, false, true, false) {
			@Override
			protected ScoreNodeInfo doBackgroudJob() throws Exception {
				// `pageIndex` is read when the background job runs, not when the task is created.
				return EducationProcessor.getInstance().getComment(pageIndex,
						pageCount);
			}

			@Override
			protected void doPostJob(Exception e, ScoreNodeInfo result)
					throws Exception {
				if (result != null) {
					// The status is compared case-insensitively here, unlike the exact match in
					// `deleteComment`.
					if ("success".equalsIgnoreCase(result.getRet())) {
						updateViews(result);
					} else {
						// This undoes the scroll listener's increment. The guard keeps page 1 from
						// going to 0.
						if (pageIndex > 1) {
							pageIndex--;
						}
						UiTools.showToast(activity.get(), result.getInfo());
					}
				} else if (e != null) {
					if (pageIndex > 1) {
						pageIndex--;
					}
					// A null result with an exception is rethrown after the rollback.
					// `dealUnhandleException` below shows exception messages as a toast. A null
					// result with no exception does nothing.
					throw e;
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(getActivity(), e.getMessage());
			}

		};
		queryCommentTask.execute();
	}

	/**
	 * The page size decides whether the footer stays. A page of 7 removes it, ending paging. A
	 * full page of 20 keeps it, or re-adds it if an earlier short page had removed it. A null
	 * result or list also removes the footer and leaves `commentList` untouched.
	 */
	protected void updateViews(ScoreNodeInfo result) {
		if (result != null) {
			LinkedList<ScoreNode> list = result.getList();
			if (list != null) {
				if (list.size() < PAGE_SIZE) {
					listView.removeFooterView(loadingLayout);
				} else if (listView.getFooterViewsCount() == 0) {
					listView.addFooterView(loadingLayout);
				}
				// Page 1 replaces the list instead of appending, so refreshes after resume,
				// publish or delete do not duplicate rows.
				if (pageIndex == 1) {
					if (list.size() == 0) {
						Toast.makeText(getActivity(), "后台暂未查询到评语数据",
								Toast.LENGTH_LONG).show();
					}
					// 刷新清空原有数据
					commentList.clear();
				}
				commentList.addAll(list);
				adapter.notifyDataSetChanged();
				return;
			}
		}
		listView.removeFooterView(loadingLayout);
	}

	@Override
	public void onClick(View v) {
		// The call button's tag holds the phone number, or `""` when the row has none. Any
		// exception from casting or dialing is ignored.
		if (v.getId() == R.id.call) {// 呼叫电话号码
			try {
				String telNumber = (String) v.getTag();
				UiTools.makeCall(getActivity(), telNumber);
			} catch (Exception ipe) {

			}

		} else if (v.getId() == R.id.top_btn_right) {// 发布评语
			// The shared photo list is cleared first so the publish screen starts without images
			// from an earlier session. Request code 0 leads back to `onActivityResult`.
			ClassPhotosPublishActivity.mDataList.clear();
			Intent intent = SingleFragmentActivity.getActivityIntent(
					getActivity(), TeacherCommentPublishFragment.class, null);
			startActivityForResult(intent, 0);
		} else if (v.getId() == R.id.delete) {// 删除
			try {
				// The tag is the comment id, or `""` when the row has none. The delete only runs
				// after the user confirms in the dialog.
				final String commentId = (String) v.getTag();
				CustomDialogUtil.showCustomerDialog(getActivity(), "确定要删除这条评语信息吗?", "确定",
						"取消", new CustomDialogUtil.CustomDialogListener() {
							@Override
							public void onPositive(DialogInterface dg) {
								deleteComment(commentId);

							}

							@Override
							public void onNegative(DialogInterface dg) {

							}
						});

			} catch (Exception ipe) {

			}
		}
	}

	/**
	 * On success this reloads from page 1 rather than removing one row, so numbering and paging
	 * are rebuilt from the server. The status must equal `"success"` exactly. A null result shows
	 * nothing.
	 */
	private void deleteComment(final String comId) {
		new PostGetTask<CommonInfo>(getActivity(), R.string.loading, -1, false,
				true, false) {
			@Override
			protected CommonInfo doBackgroudJob() throws Exception {
				return EducationProcessor.getInstance().deleteComment(comId);
			}

			@Override
			protected void doPostJob(Exception e, CommonInfo result)
					throws Exception {
				if (result != null) {
					if (result.getRet().equals("success")) {
						Toast.makeText(activity.get(), "删除成功", Toast.LENGTH_SHORT)
								.show();
						// 重新获取列表 刷新
						pageIndex = 1;
						requestCommentInfo();
					} else {
						Toast.makeText(activity.get(), result.getInfo(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				Toast.makeText(activity.get(), "删除失败，失败原因：" + e.getMessage(),
						Toast.LENGTH_LONG).show();

			}
		}.execute();
	}

	/**
	 * This holder caches the views of one teacher-side row and is stored as the row's tag, so
	 * recycled rows skip `findViewById`.
	 */
	static class TeacherViewHolder {
		private TextView num;// 编号
		private TextView date;// 时间
		private TextView parentName;// 该条评注家长的称呼
		private TextView studentName;// 该条评注涉及幼儿的称呼
		private TextView des;// 评语描述
		private TextView call;// 打电话
		private TextView delete;// 删除评语
		private LoadableImageView picIv;// 显示图片
	}

	/**
	 * This adapter is used for any person type other than 1. Its rows show parent and child names
	 * and offer both call and delete.
	 */
	class TeacherQingjiaAdapter extends BaseAdapter {
		public TeacherQingjiaAdapter() {
		}

		@Override
		public int getCount() {
			return commentList == null ? 0 : commentList.size();
		}

		@Override
		public ScoreNode getItem(int position) {
			// `position` indexes `commentList` directly. `LinkedList.get` walks the list, so the
			// cost grows with the position.
			return commentList == null ? null : commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is created on every call but is replaced by the stored one when a row
			// is recycled.
			TeacherViewHolder tviewHolder = new TeacherViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_comment_teacher, parent, false);
				tviewHolder.num = (TextView) convertView.findViewById(R.id.num);
				tviewHolder.parentName = (TextView) convertView
						.findViewById(R.id.parent_name);
				tviewHolder.studentName = (TextView) convertView
						.findViewById(R.id.student_name);
				tviewHolder.date = (TextView) convertView
						.findViewById(R.id.date);
				tviewHolder.des = (TextView) convertView.findViewById(R.id.des);
				tviewHolder.call = (TextView) convertView
						.findViewById(R.id.call);
				tviewHolder.delete = (TextView) convertView
						.findViewById(R.id.delete);
				tviewHolder.picIv = (LoadableImageView) convertView
						.findViewById(R.id.comment_photo);
				convertView.setTag(tviewHolder);
			} else {
				tviewHolder = (TeacherViewHolder) convertView.getTag();
			}
			final ScoreNode scoreNodes = getItem(position);
			// The number shown is 1-based and follows list order: position 0 shows "1".
			tviewHolder.num.setText(position + 1 + "");
			tviewHolder.date.setText(scoreNodes.getPublishtime());
			tviewHolder.parentName.setText(scoreNodes.getParentname());
			tviewHolder.studentName.setText(scoreNodes.getChildname());
			tviewHolder.des.setText(scoreNodes.getContent());
			final String path = scoreNodes.getPiclink();
			if (path != null && !path.trim().equals("")) {
				tviewHolder.picIv.setVisibility(View.VISIBLE);
				// The image is 80 dp converted to pixels when attached to an activity. Otherwise a
				// fixed 250 px side is used.
				int sideLength = 250;
				if (getActivity() != null) {
					sideLength = DensityUtil.dip2px(getActivity(), 80);
				}
				try {
					// `NO_CACHE` skips the memory-cache lookup and `NO_STORE` skips storing the
					// result. The image is fitted inside a square of `sideLength`.
					Picasso.with(getActivity()).load(path)
							.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
							.centerInside().resize(sideLength, sideLength)
							.into(tviewHolder.picIv);
				} catch (OutOfMemoryError e) {
					// An out-of-memory error while loading is swallowed, leaving the image view
					// without a new bitmap.
					System.gc();
				}
			} else {
				tviewHolder.picIv.setVisibility(View.INVISIBLE);
			}
			tviewHolder.picIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TeacherCommentFragment.this
							.getActivity(), SchoolImageZoomActivity.class);
					// The tapped image's URL is passed to the zoom screen. Rows with no link keep
					// the image view invisible.
					intent.putExtra("image_url", path);
					intent.putExtra("showright", true);
					startActivity(intent);

				}
			});
			// Rows with no phone get an empty tag so the shared click handler never sees a stale
			// number from a recycled row.
			if (TextUtils.isEmpty(scoreNodes.getParentphone())) {
				tviewHolder.call.setTag("");
			} else {
				tviewHolder.call.setTag(scoreNodes.getParentphone());
			}
			tviewHolder.call.setOnClickListener(TeacherCommentFragment.this);
			// The id tag is reset the same way, so a recycled row never deletes another comment's
			// id.
			if (TextUtils.isEmpty(scoreNodes.getId())) {
				tviewHolder.delete.setTag("");
			} else {
				tviewHolder.delete.setTag(scoreNodes.getId());
			}
			tviewHolder.delete.setOnClickListener(TeacherCommentFragment.this);
			return convertView;
		}

	}

	/**
	 * This holder is for person type 1 rows, which have a teacher name and a call button but no
	 * delete button.
	 */
	static class ViewHolder {
		private TextView num;// 编号
		private TextView date;// 时间
		private TextView teacherName;// 该条评注老师的称呼
		private TextView des;// 评语描述
		private TextView call;// 打电话
		private LoadableImageView picIv;// 显示图片
	}

	/**
	 * This adapter is used when the person type is 1. It shares `commentList` and the paging with
	 * the other adapter but binds the teacher's name and phone.
	 */
	class QingjiaAdapter extends BaseAdapter {
		public QingjiaAdapter() {
		}

		@Override
		public int getCount() {
			return commentList == null ? 0 : commentList.size();
		}

		@Override
		public ScoreNode getItem(int position) {
			return commentList == null ? null : commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_comment, parent, false);
				viewHolder.num = (TextView) convertView.findViewById(R.id.num);
				viewHolder.date = (TextView) convertView.findViewById(R.id.date);
				viewHolder.des = (TextView) convertView.findViewById(R.id.des);
				viewHolder.teacherName = (TextView) convertView
						.findViewById(R.id.teacher_name);
				viewHolder.call = (TextView) convertView
						.findViewById(R.id.call);
				viewHolder.picIv = (LoadableImageView) convertView
						.findViewById(R.id.comment_photo);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final ScoreNode scoreNodes = getItem(position);
			viewHolder.num.setText(position + 1 + "");
			viewHolder.date.setText(scoreNodes.getPublishtime());
			viewHolder.des.setText(scoreNodes.getContent());
			viewHolder.teacherName.setText(scoreNodes.getTechername());
			final String path = scoreNodes.getPiclink();
			if (path != null && !path.trim().equals("")) {
				viewHolder.picIv.setVisibility(View.VISIBLE);
				int sideLength = 250;
				if (getActivity() != null) {
					// The same fallback applies here: 250 px when detached, otherwise 80 dp in
					// pixels.
					sideLength = DensityUtil.dip2px(getActivity(), 80); // 图片边长
				}
				try {
					Picasso.with(getActivity()).load(path)
							.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
							.centerInside().resize(sideLength, sideLength)
							.into(viewHolder.picIv);
				} catch (OutOfMemoryError e) {
					System.gc();
				}

			} else {
				viewHolder.picIv.setVisibility(View.INVISIBLE);
			}
			viewHolder.picIv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TeacherCommentFragment.this
							.getActivity(), SchoolImageZoomActivity.class);
					intent.putExtra("image_url", path);
					intent.putExtra("showright", true);
					startActivity(intent);

				}
			});
			// The teacher's phone goes into the tag that the fragment's `onClick` passes to
			// `UiTools.makeCall`.
			if (TextUtils.isEmpty(scoreNodes.getTecherphone())) {// 教师号码
				viewHolder.call.setTag("");
			} else {
				viewHolder.call.setTag(scoreNodes.getTecherphone());
			}
			viewHolder.call.setOnClickListener(TeacherCommentFragment.this);
			return convertView;
		}
	}
}
