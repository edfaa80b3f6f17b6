/*
 * Shows three collapsible lists of online study resources (class, school and other), each a map
 * from display name to URL, and opens the chosen entry's URL in a web screen. Every onResume
 * starts a background load; its result replaces the adapters of all three lists and is kept in
 * studyResourceResult, which the item-click handlers read to turn a clicked name back into its
 * URL. Tapping a section header flips its list between visible and gone.
 */
package com.elvavik.prescholleducation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.activity.TempWebActivity;
import com.elvavik.prescholleducation.framework.asynctask.LoadableAsyncTask;
import com.elvavik.prescholleducation.model.json.GetOnlineStudyResourceResult;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.utils.UiTools;
import com.elvavik.prescholleducation.view.NoscrollListView;

import java.util.LinkedHashMap;
import java.util.Set;

public class OnlineStudyFragment extends Fragment implements OnClickListener{
	private View rootView;
	private TextView tvTitle;
	private NoscrollListView classStudyResourceList, schoolStudyResourceList, otherStudyResourceList;
	private View llClass, llSchool, llOther;
	/**
	 * Starts as an empty result so the field is never null before the first load finishes; it is
	 * replaced only by a non-null result.
	 */
	private GetOnlineStudyResourceResult studyResourceResult = new GetOnlineStudyResourceResult();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout params come from whatever container the
		// view is later added to.
		rootView = inflater.inflate(R.layout.fragment_online_study, null);
		findViews();

		return rootView;
	}

	/**
	 * Must run after rootView is inflated, because every lookup here goes through rootView; the
	 * three section headers share this fragment as their click listener.
	 */
	private void findViews() {
		tvTitle = (TextView) rootView.findViewById(R.id.top_tv);
		tvTitle.setText("在线学习");
		rootView.findViewById(R.id.top_btn_left).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
		
		classStudyResourceList = (NoscrollListView) rootView.findViewById(R.id.classStudyResource);
		schoolStudyResourceList = (NoscrollListView) rootView.findViewById(R.id.schoolStudyResource);
		otherStudyResourceList = (NoscrollListView) rootView.findViewById(R.id.otherStudyResource);

		llClass = rootView.findViewById(R.id.ll_class_resource);
		llClass.setOnClickListener(this);
		
		llSchool = rootView.findViewById(R.id.ll_school_resource);
		llSchool.setOnClickListener(this);
		
		llOther = rootView.findViewById(R.id.ll_other_resource);
		llOther.setOnClickListener(this);
	}


	@Override
	public void onResume() {

		// The load runs on every resume, not only on the first one, so the lists are rebuilt each
		// time the screen comes back to the front.
		requestGetStudyResource();

		super.onResume();
	}

	private void requestGetStudyResource() {

		// The background step fetches the resources; the post step runs with either a result or an
		// exception.
		new LoadableAsyncTask<Void, Void, GetOnlineStudyResourceResult>(getActivity()) {

			@Override
			protected GetOnlineStudyResourceResult doBackgroudJob()
					throws Exception {
				return EducationProcessor.getInstance().getOnlineStudyResource(0, 50);
			}

			@Override
			protected void doPostJob(Exception exception,
					GetOnlineStudyResourceResult result) throws Exception {
				if (result != null) {
					updateViews(result);
				} else if (exception != null) {
					// With no result, the exception is rethrown out of doPostJob;
					// dealUnhandleException below shows its message as a toast.
					throw exception;
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(OnlineStudyFragment.this.getActivity(), e.getMessage());
			}
			
		}.execute();
	}

	/**
	 * Each call builds new adapters and listeners from this result; the click handlers look up
	 * URLs in studyResourceResult, which is the same object as result whenever result is non-null.
	 */
	protected void updateViews(GetOnlineStudyResourceResult result) {
		if (result != null) {
			studyResourceResult = result;
		}
		
		classStudyResourceList.setAdapter(new ResourceAdapter(result.getClassStudyResources()));
		classStudyResourceList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LinkedHashMap<String, String> maps = studyResourceResult.getClassStudyResources();
				// The adapter's item is the map key (the display name), so the URL has to be
				// looked up in the map again.
				String key = (String) classStudyResourceList.getAdapter().getItem(position);
				String value = maps.get(key);
				startViewStudyResource(value);
			}
		});
		
		schoolStudyResourceList.setAdapter(new ResourceAdapter(result.getSchoolStudyResources()));
		schoolStudyResourceList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LinkedHashMap<String, String> maps = studyResourceResult.getSchoolStudyResources();
				String key = (String) schoolStudyResourceList.getAdapter().getItem(position);
				String value = maps.get(key);
				startViewStudyResource(value);
			}
		});
		
		otherStudyResourceList.setAdapter(new ResourceAdapter(result.getOtherStudyResources()));
		otherStudyResourceList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LinkedHashMap<String, String> maps = studyResourceResult.getOtherStudyResources();
				String key = (String) otherStudyResourceList.getAdapter().getItem(position);
				String value = maps.get(key);
				startViewStudyResource(value);
			}
		});
	}
	
	/**
	 * Passes the URL as the "url" extra and a fixed title as the "title" extra to the web
	 * activity.
	 */
	protected void startViewStudyResource(String value) {
		Intent intent = new Intent(getActivity(), TempWebActivity.class);
		intent.putExtra("url", value);
		intent.putExtra("title", "学习资料");
		startActivity(intent);
	}

	
	
	/**
	 * Backs a list with a LinkedHashMap of name to URL; it shows only the keys, in the map's
	 * insertion order.
	 */
	class ResourceAdapter extends BaseAdapter{
		
		private LinkedHashMap<String, String> datas = new LinkedHashMap<String, String>();
		
		public ResourceAdapter(LinkedHashMap<String, String> maps){
			// Keeps the caller's map directly, so the empty map created by the field initializer
			// is discarded.
			datas = maps;
		}
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			String s = null;
			if (position >= 0 && position < datas.size()) {
				Set<String> keys = datas.keySet();
				
				s = keys.toArray(new String[] {})[position];
			}
			return s;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is made on every call, but when a view is recycled it is replaced by
			// the holder saved in that view's tag, so findViewById runs only for newly inflated
			// rows.
			ViewHolder vHolder = new ViewHolder();
			
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_study_resource, null);
				vHolder.tvName = (TextView) convertView.findViewById(R.id.name);
				
				convertView.setTag(vHolder);
			}else {
				vHolder = (ViewHolder) convertView.getTag();
			}
			
			vHolder.tvName.setText((String) getItem(position));
			return convertView;
		}
		
	}
    
	/**
	 * Stored as a row's tag so that a recycled row can reuse its name TextView.
	 */
	class ViewHolder{
		private TextView tvName;
	}

	@Override
	public void onClick(View v) {
		// The three headers are told apart by view id; a click from any other view does nothing.
		if (v.getId() == R.id.ll_class_resource) {
			toggle(classStudyResourceList);
		}
		else if (v.getId() == R.id.ll_school_resource) {
			toggle(schoolStudyResourceList);
		}
		else if (v.getId() == R.id.ll_other_resource) {
			toggle(otherStudyResourceList);
		}
	}

	/**
	 * VISIBLE becomes GONE, and any other state, INVISIBLE or GONE, becomes VISIBLE, so a list
	 * hidden as INVISIBLE is shown on the first tap.
	 */
	private void toggle(View view) {
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		}else {
			view.setVisibility(View.VISIBLE);
		}
	}
}
