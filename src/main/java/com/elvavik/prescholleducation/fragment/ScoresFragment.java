/*
 * Shows a paged list of score entries fetched through EducationProcessor.getScore, appending each
 * page into one shared LinkedList that both adapters read. Paging is driven by a footer row:
 * stopping a scroll on the footer bumps pageIndex and requests the next page, and a page shorter
 * than PAGE_SIZE removes the footer, which stops further loads. onResume, a RESULT_OK return from
 * the publish screen and a successful delete each restart from page 1. The adapter, the right
 * title button and the per-row actions depend on Cookies.getPersonType(), and the row call and
 * delete views report to the fragment's own onClick, carrying their data in view tags.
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

/**
 * Serves as the shared click listener for the title button and for every row's call and delete
 * views, telling them apart by view id.
 */
public class ScoresFragment extends Fragment implements OnClickListener {
	/**
	 * Expected full page length, also sent as pageCount; a page returning fewer rows than this is
	 * treated as the last one.
	 */
	private static final int PAGE_SIZE = 20;
	private View rootView;
	private TextView classNameTv;
	private View classView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_scores, container, false);

		classView = rootView.findViewById(R.id.setclass_llayout);
		classNameTv = (TextView)rootView.findViewById(R.id.cur_class_tv);
		// Opens the class chooser; the chosen name is shown again when this fragment resumes.
		rootView.findViewById(R.id.set_class_tv).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), UserClassesHkActivity.class);
				startActivity(intent);
			}
		});
		// The class bar is visible only when person type is 2 and the cookie's can-set-class flag
		// is 1; otherwise it is GONE and takes no space.
		if((Cookies.getPersonType() == 2) && (Cookies.getCanSetClass() == 1)){
			classView.setVisibility(View.VISIBLE);
			classNameTv.setText(Cookies.getSetClassName());
			
		}else{
			classView.setVisibility(View.GONE);
		}

		findViews();
		return rootView;
	}

	private ListView listView;
	private BaseAdapter adapter;
	private LinkedList<ScoreNode> scoreList = new LinkedList<ScoreNode>();

	/**
	 * 1-based page number; the background job reads it when it runs, so it must be updated before
	 * requestScoresInfo is called.
	 */
	private int pageIndex = 1;
	private int pageCount = PAGE_SIZE;
	private View loadingLayout;

	private void findViews() {
		tvTitle = (TextView) rootView.findViewById(R.id.top_tv);
		tvTitle.setText("成绩");

		rootView.findViewById(R.id.top_btn_left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		Button btnRight = (Button) rootView.findViewById(R.id.top_btn_right);
		// Every person type except 1 gets a publish button that routes to onClick below; INVISIBLE
		// for type 1 keeps the button's layout space.
		if (Cookies.getPersonType() != 1) {
			btnRight.setText("发布");
			btnRight.setVisibility(View.VISIBLE);
			btnRight.setOnClickListener(this);
		} else {
			btnRight.setVisibility(View.INVISIBLE);
		}
		initList();
	}

	private TextView tvTitle;

	private void initList() {
		listView = (ListView) rootView.findViewById(R.id.listview);
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to appear.
		loadingLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading_item, null);
		listView.addFooterView(loadingLayout);
		// Person type 1 gets ScoreAdapter; every other type gets TeacherScoreAdapter with delete
		// support.
		if (Cookies.getPersonType() != 1) {
			adapter = new TeacherScoreAdapter();
		} else {
			adapter = new ScoreAdapter();
		}
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer, so with 20 rows plus footer the count is 21 and
				// the last visible position must be 20, the footer itself; isShown fails once the
				// footer was removed, so no request follows the last page.
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& loadingLayout.isShown()) {
					pageIndex++;
					requestScoresInfo();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on each resume so a class picked in the chooser screen shows up on return.
		classNameTv.setText(Cookies.getSetClassName());
		// Every resume reloads from page 1, replacing the rows already shown.
		reloadFromFirstPage();
	}

	private void reloadFromFirstPage() {
		pageIndex = 1;
		// A short page earlier may have removed the footer; re-adding it turns paging back on
		// before page 1 is fetched.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(loadingLayout);
		}
		requestScoresInfo();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts, so a successful return from the publish screen triggers a full
		// reload.
		if (resultCode == Activity.RESULT_OK) {
			reloadFromFirstPage();
		
		}
	}

	private void requestScoresInfo() {
		new LoadableAsyncTask<Void, Void, ScoreNodeInfo>(getActivity(), R.string.loading, 0, false, true, false) {

			@Override
			protected ScoreNodeInfo doBackgroudJob() throws Exception {
				return EducationProcessor.getInstance().getScore(pageIndex, pageCount);
			}

			@Override
			protected void doPostJob(Exception exception, ScoreNodeInfo result) throws Exception {
				if (result != null) {
					// Only a ret of "success", in any letter case, updates the list; any other ret
					// shows the server's info text, but only while the fragment is still attached.
					if ("success".equalsIgnoreCase(result.getRet())) {
						updateViews(result);
					} else {
						Activity activity = getActivity();
						if (activity != null) {
							UiTools.showToast(activity, result.getInfo());
						}
					}
				} else {
					// A null result with an exception is rethrown to the task instead of being
					// dropped; a null result without one does nothing.
					if (exception != null) {
						throw exception;
					}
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

	protected void updateViews(ScoreNodeInfo ScoreNodeInfo) {
		if (ScoreNodeInfo != null) {
			LinkedList<ScoreNode> list = ScoreNodeInfo.getList();
			if (list != null) {
				int size = list.size();
				// Example: page 1 returns 20 rows, so the footer stays; page 2 returns 7, the
				// footer is removed and the list ends at 27 rows.
				if (size < PAGE_SIZE) {
					listView.removeFooterView(loadingLayout);
				}
				// Only page 1 clears the old rows, so a reload replaces the list while later pages
				// append; an empty first page also shows a no-data toast.
				if (pageIndex == 1) {
					if (list.size() == 0) {
						Toast.makeText(getActivity(), "后台暂未查询到成绩数据", Toast.LENGTH_LONG).show();
					}
					scoreList.clear();
				}

				scoreList.addAll(list);
				adapter.notifyDataSetChanged();
			}else{
                // A missing list is also treated as the end of the data.
                listView.removeFooterView(loadingLayout);
            }
			
		}else{
            listView.removeFooterView(loadingLayout);
        }
	}

	/**
	 * Row adapter for person type 1: shows teacher name and a call action bound to the teacher's
	 * phone.
	 */
	class ScoreAdapter extends BaseAdapter {


		@Override
		public int getCount() {
			return scoreList == null ? 0 : scoreList.size();
		}

		@Override
		public ScoreNode getItem(int arg0) {
			return scoreList == null ? null : scoreList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// This holder is only used for a freshly inflated row; a recycled row replaces it with
			// the one stored in its tag.
			ViewHolder vh = new ViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_scores, parent, false);
				vh.num = (TextView) convertView.findViewById(R.id.num);
				vh.date = (TextView) convertView.findViewById(R.id.date);
				vh.des = (TextView) convertView.findViewById(R.id.des);
				vh.teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
				vh.call = (TextView) convertView.findViewById(R.id.call);
				vh.picIv=(LoadableImageView) convertView.findViewById(R.id.comment_photo);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			ScoreNode ScoreNode = getItem(position);
			final String path = ScoreNode.getPiclink();
			// 250 px is the fallback when detached; attached, the thumbnail box is 80 dp converted
			// to pixels.
			int size=250;
			if(getActivity()!=null){
				size=DensityUtil.dip2px(getActivity(), 80);
			}
			if((path!=null)&&(!path.trim().equals(""))){
				vh.picIv.setVisibility(View.VISIBLE);
				try{
					// Skips Picasso's memory cache for both read and write, and scales the image
					// to fit inside a size by size square.
					Picasso.with(getActivity()).load(path).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).centerInside().resize(size,size).into(vh.picIv);
				}catch(OutOfMemoryError e){
					System.gc();
				}
			}else{
				// INVISIBLE keeps the row height stable when there is no picture.
				vh.picIv.setVisibility(View.INVISIBLE);
			}
			vh.picIv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),SchoolImageZoomActivity.class);
					intent.putExtra("image_url", path);
					intent.putExtra("showright", true);
					startActivity(intent);
				}
			});
			// Shown numbers are 1-based, so position 0 displays 1.
			vh.num.setText((position + 1) + "");
			vh.date.setText(ScoreNode.getPublishtime());
			vh.des.setText(ScoreNode.getContent());
			vh.teacherName.setText(ScoreNode.getTechername());
			// The tag is always a String, an empty one when no phone exists, so the cast in
			// onClick holds.
			if (TextUtils.isEmpty(ScoreNode.getTecherphone())) {
				vh.call.setTag("");
			} else {
				vh.call.setTag(ScoreNode.getTecherphone());
			}
			vh.call.setOnClickListener(ScoresFragment.this);
			return convertView;
		}
	}

	/**
	 * Caches the views of one ScoreAdapter row, stored as the row's tag.
	 */
	static class ViewHolder {
		private TextView date;
		private TextView num;
		private TextView des;
		private TextView call;
		private TextView teacherName;
        private LoadableImageView picIv;
	}

	/**
	 * Row adapter for every person type other than 1: adds parent and student names, calls the
	 * parent's phone and offers a delete action.
	 */
	class TeacherScoreAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return scoreList == null ? 0 : scoreList.size();
		}

		@Override
		public ScoreNode getItem(int arg0) {
			return scoreList == null ? null : scoreList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TeacherViewHolder vh = new TeacherViewHolder();
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_scores_teacher, parent, false);
				vh.num = (TextView) convertView.findViewById(R.id.num);
				vh.parentName = (TextView) convertView.findViewById(R.id.parent_name);
				vh.studentName = (TextView) convertView.findViewById(R.id.student_name);
				vh.date = (TextView) convertView.findViewById(R.id.date);
				vh.des = (TextView) convertView.findViewById(R.id.des);
				vh.call = (TextView) convertView.findViewById(R.id.call);
				vh.delete = (TextView) convertView.findViewById(R.id.delete);
				vh.picIv=(LoadableImageView) convertView.findViewById(R.id.comment_photo);
				convertView.setTag(vh);
			} else {
				vh = (TeacherViewHolder) convertView.getTag();
			}
			ScoreNode ScoreNode = getItem(position);
			final String path = ScoreNode.getPiclink();
			int size=250;
			if(getActivity()!=null){
				size=DensityUtil.dip2px(getActivity(), 80);
			}
			if((path!=null)&&(!path.trim().equals(""))){
				vh.picIv.setVisibility(View.VISIBLE);
				try{
					Picasso.with(getActivity()).load(path).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).centerInside().resize(size,size).into(vh.picIv);
				}catch(OutOfMemoryError e){
					System.gc();
				}
			}else{
				vh.picIv.setVisibility(View.INVISIBLE);
			}
			
			vh.picIv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),SchoolImageZoomActivity.class);
					intent.putExtra("image_url", path);
					intent.putExtra("showright", true);
					startActivity(intent);
				}
			});
			vh.num.setText((position + 1) + "");
			vh.date.setText(ScoreNode.getPublishtime());
			vh.parentName.setText(ScoreNode.getParentname());
			vh.studentName.setText(ScoreNode.getChildname());
			vh.des.setText(ScoreNode.getContent());
			// The row id travels in the delete view's tag to onClick, then through the confirm
			// dialog to deleteScore.
			if (TextUtils.isEmpty(ScoreNode.getId())) {
				vh.delete.setTag("");
			} else {
				vh.delete.setTag(ScoreNode.getId());
			}
			vh.delete.setOnClickListener(ScoresFragment.this);
			if (TextUtils.isEmpty(ScoreNode.getParentphone())) {
				vh.call.setTag("");
			} else {
				vh.call.setTag(ScoreNode.getParentphone());
			}
			vh.call.setOnClickListener(ScoresFragment.this);
			return convertView;
		}
	}

	/**
	 * Caches the views of one TeacherScoreAdapter row, stored as the row's tag.
	 */
	static class TeacherViewHolder {
		private TextView date;
		private TextView num;
		private TextView des;
		private TextView call;
		private TextView delete;
		private TextView studentName;
		private TextView parentName;
		private LoadableImageView picIv;
	}

	@Override
	public void onClick(View v) {
		// The number comes from the tag set in getView; any exception from the call is swallowed
		// so a tap cannot crash the screen.
		if(v.getId() == R.id.call) {
			try {

				String text = (String) v.getTag();
				
				
				UiTools.makeCall(getActivity(), text);
			} catch (Exception e) {
		
			}
		} else if (v.getId() == R.id.top_btn_right) {
			// The shared static list in ClassPhotosPublishActivity is emptied so the publish
			// screen starts with no data left from an earlier use.
			ClassPhotosPublishActivity.mDataList.clear();
			Intent	intent = SingleFragmentActivity.getActivityIntent(getActivity(),
						ScoresPublishFragment.class, null);
				// Started for result so onActivityResult can reload when publishing reports
				// RESULT_OK.
				startActivityForResult(intent, 0);
			
		} else if (v.getId() == R.id.delete) {
			try {
				String id = (String) v.getTag();
				final String id1 = id;
				// Deletion runs only after the user confirms; cancelling does nothing.
				CustomDialogUtil.showCustomerDialog(getActivity(), "确定要删除这条成绩信息吗?", "确定", "取消", new CustomDialogUtil.CustomDialogListener() {

					@Override
					public void onPositive(DialogInterface dialog) {
						deleteScore(id1);
					}

					@Override
					public void onNegative(DialogInterface dialog) {

					}
				});

			} catch (Exception e) {

			}
		}
	}

	/**
	 * Sends the delete request in the background and reports the outcome with a toast through the
	 * task's activity reference.
	 */
	private void deleteScore(final String id) {
		new PostGetTask<CommonInfo>(getActivity(), R.string.loading, -1, false, true, false) {

			@Override
			protected CommonInfo doBackgroudJob() throws Exception {
				return EducationProcessor.getInstance().deleteScore(id);
			}

			@Override
			protected void doPostJob(Exception exception, CommonInfo result) throws Exception {
				if (result != null) {
					// Unlike the list request, this check is case-sensitive and needs ret to be
					// exactly "success".
					if (result.getRet().equals("success")) {
						Toast.makeText(activity.get(), "删除成功", Toast.LENGTH_SHORT).show();
						// The reload after a delete starts over from page 1 with a cleared list.
						reloadFromFirstPage();
					} else {
						Toast.makeText(activity.get(), result.getInfo(), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				// Errors the task did not handle are shown with their message appended to a
				// failure prefix.
				Toast.makeText(activity.get(), "删除失败，失败原因：" + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}.execute();

	}
}
