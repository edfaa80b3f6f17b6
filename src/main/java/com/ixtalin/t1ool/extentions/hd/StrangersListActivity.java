/*
 * Loads the strangers that match the conditions in its launch intent, twenty per page, and lets
 * the user open a person's details or send a friend request. onCreate sets up the list before
 * initData copies the extras into string fields and fires the first search. Each search runs
 * AddContactsWebApis.searchByCondition in a LoadableAsyncTask and appends the results in
 * doPostJob. A loading footer at the end of the list also triggers paging: scrolling it into view
 * requests the next page, and it is removed once a page comes back short.
 */
package com.ixtalin.t1ool.extentions.hd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.extentions.hd.adapter.StrangersListAdapter;
import com.ixtalin.t1ool.extentions.hd.data.AddContactsWebApis;
import com.ixtalin.t1ool.extentions.hd.data.SearchStrangersResult;
import com.ixtalin.t1ool.extentions.hd.widget.Titlebar;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;

public class StrangersListActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String INTENT_DATA_STRANGERS_LIST = "strangers_list";
	
	private static final int PAGE_SIZE = 20;
	
	/**
	 * 1-based page number, raised before each further request; pageindex mirrors it as a string.
	 */
	private int page = 1;
	
	private Titlebar titleBar;
	
	private ListView listView;
	private View loadingLayout;
	
	private StrangersListAdapter adapter;
	
	/**
	 * Search parameters passed unchanged, as strings, to searchByCondition; the first five come
	 * from the intent extras.
	 */
	private String tagSign, agebegin, ageend, xingbie, keywordTxt, pageindex, pagerecordnum;
	
	/**
	 * Collects every page's results, and is also the list handed to the adapter's constructor.
	 */
	private List<SearchStrangersResult.PersonBriefInfo> strangersList = new ArrayList<SearchStrangersResult.PersonBriefInfo>();
	
	private Titlebar.TitleBarClickListener barClickListener = new Titlebar.TitleBarClickListener() {
		
		@Override
		public void OnRightItemClick() {
			
			// A negative checked index means no row is selected, so no request is sent.
			if(adapter.getCheckedIndex() < 0) {
				UiTools.showToast(StrangersListActivity.this, "你还没有选中任何人哦！");
				return;
			} else {
				addFriend();
			}
			
		}
		
		@Override
		public void OnLeftItemClick() {
			finish();
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hd_layout_strangers_list);
		
		titleBar = (Titlebar) findViewById(R.id.contacts_titlebar);
		titleBar.setCenterTitle("添加好友");
		titleBar.setRightTitle("添加");
		titleBar.showRightView(Titlebar.ViewType.TEXT);
		titleBar.setTitlebarClickListener(barClickListener);
		
		listView = (ListView) findViewById(R.id.hd_strangers_listview);
		// Inflated without a parent; initList adds it as a footer before setAdapter, the order
		// older Android releases require for footers.
		loadingLayout = LayoutInflater.from(this).inflate(R.layout.hd_layout_loading_item, null);
		
		// Runs before initData, so the adapter and footer exist before the first search result
		// arrives.
		initList();
		
		initData();
	}

	
	private void initData() {
		Intent intent = getIntent();
		
		tagSign = intent.getStringExtra("tagSign");
		
		agebegin = intent.getStringExtra("agebegin");
		ageend = intent.getStringExtra("ageend");
		
		xingbie = intent.getStringExtra("xingbie");
		
		keywordTxt = intent.getStringExtra("keywordTxt");
		
		pageindex = "" + page;
		
		pagerecordnum = "" + PAGE_SIZE;
		
		startSearch();
	}
	
	private void initList() {
		listView.addFooterView(loadingLayout);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// getCount includes the footer, so this matches when the footer row is the
					// last visible one. isShown is false once the footer has been removed, which
					// stops paging.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if(loadingLayout.isShown()) {
							page++;
							pageindex = "" + page;
							startSearch();
						}
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});
		
		adapter = new StrangersListAdapter(this, strangersList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	
	private void setDataToList() {
		// Nothing is passed to the adapter when no results have been collected.
		if(strangersList == null || strangersList.isEmpty()) {
			return;
		}
		
		adapter.addAll(strangersList);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing extra is saved; a recreated activity re-reads its intent and starts again from
		// page 1.
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
	
		}
	}

	
	
	private void addFriend() {
		new LoadableAsyncTask<Void, Void, CommonInfo>(StrangersListActivity.this, R.string.loading, 0, false, true, false) {

			@Override
			protected void doPostJob(Exception e, CommonInfo result)
					throws Exception {
				
				// A ResultException becomes a toast; any other exception is rethrown out of
				// doPostJob to LoadableAsyncTask.
				if(result == null || e != null) {
					if(e instanceof ResultException) {
						UiTools.showToast(StrangersListActivity.this, "申请失败！");
					} else {
						throw e;
					}
				} else {
					// Success is matched case-insensitively; otherwise the server's info text is
					// shown as the toast.
					if(result.getRet().equalsIgnoreCase("success")) {
						UiTools.showToast(StrangersListActivity.this, "申请成功！");
					} else {
						UiTools.showToast(StrangersListActivity.this, result.getInfo());
					}
				}
				
			}

			@Override
			protected CommonInfo doBackgroudJob() throws Exception {
				// Sends the checked item's user id as a string; the right title-bar handler has
				// already made sure an item is checked.
				return AddContactsWebApis.addFriend("" + adapter.getCheckedItem().getiUserID());
			}

			@Override
			protected void dealUnhandleException(Exception exception) {
				UiTools.showToast(StrangersListActivity.this, "申请失败！");
			}
			
		}.execute();
	}
	
	
	private void startSearch() {
		new LoadableAsyncTask<Void, Void, SearchStrangersResult>(StrangersListActivity.this, R.string.loading, 0, false, false, false) {

			@Override
			protected void doPostJob(Exception e, SearchStrangersResult result)
					throws Exception {
				
				// Here ret must equal "success" exactly, and otherwise the same error handling as
				// addFriend applies.
				if(result == null || !result.getRet().equals("success")) {
					if(e instanceof ResultException) {
						UiTools.showToast(StrangersListActivity.this, "加载失败");
					} else {
						throw e;
					}
				} else {
					List<SearchStrangersResult.PersonBriefInfo> listData = result.getStrangersList();
					// A page shorter than PAGE_SIZE counts as the last one. For example, 13
					// results on page 2 remove the footer, and the scroll listener then requests
					// no more.
					if(listData.size() < PAGE_SIZE) {
						listView.removeFooterView(loadingLayout);
					}
					strangersList.addAll(listData);
					
					setDataToList();
				}
				
			}

			@Override
			protected SearchStrangersResult doBackgroudJob() throws Exception {
				return AddContactsWebApis.searchByCondition(tagSign, keywordTxt, agebegin, ageend, xingbie, pageindex, pagerecordnum);
			}

			@Override
			protected void dealUnhandleException(Exception exception) {
				UiTools.showToast(StrangersListActivity.this, "加载失败");
			}
			
		}.execute();
		
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Positions at or beyond the adapter count belong to the footer row, which holds no
		// person.
		if(position < adapter.getCount()) {
			SearchStrangersResult.PersonBriefInfo item = adapter.getItem(position);
			Intent intent = new Intent(this, DetailActivity.class);
			Bundle bundle = new Bundle();
			// DetailActivity receives the person's user id as a string under "userid".
			bundle.putString("userid", "" + item.getiUserID());
			intent.putExtras(bundle); 
			startActivity(intent);
		}
	}
}
