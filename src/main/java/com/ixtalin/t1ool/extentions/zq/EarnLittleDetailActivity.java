/*
 * Shows the current user's point-earning records in a pull-to-refresh staggered grid, together
 * with a total score. onCreate binds STGVAdapter to the earnLittleInfos list, registers the pull
 * and load-more listeners, then loads page 1. startRequestBanner fetches a page through
 * EarnProcessor in a LoadableAsyncTask and moves the shared pageindex cursor. bindViews then
 * either replaces the adapter's rows on a pull down or appends them otherwise.
 */
package com.ixtalin.t1ool.extentions.zq;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.PullToRefreshBase;
import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.PullToRefreshStaggeredGridView;
import com.ixtalin.t1ool.extentions.zq.adapter.STGVAdapter;
import com.ixtalin.t1ool.extentions.zq.data.EarnLittleInfo;
import com.ixtalin.t1ool.extentions.zq.data.EarnLittleInfoList;
import com.ixtalin.t1ool.extentions.zq.widget.StaggeredGridView.StaggeredGridView;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.processor.EarnProcessor;
import com.ixtalin.t1ool.utils.TimeUtils;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;

public class EarnLittleDetailActivity extends Activity implements View.OnClickListener{
	/**
	 * Previous refresh time, shown as the header's last-updated label on each pull and then reset
	 * to now.
	 */
	private long lastFreshTime;

	/**
	 * Shared page cursor; the first load in onCreate is a pull down and sets it to 1.
	 */
	private int pageindex = 0;
	private int pageCount = 20;
	PullToRefreshStaggeredGridView ptrstgv;
	STGVAdapter mAdapter;
	/**
	 * Starts empty, so the grid shows no rows until the first page binds.
	 */
	ArrayList<EarnLittleInfo> earnLittleInfos = new ArrayList<EarnLittleInfo>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earn_little_detail);
		lastFreshTime = System.currentTimeMillis();
		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.btn_title_left_text).setOnClickListener(this);
		titleTv.setText("积分赚取记录");
		findViewById(R.id.btn_title_left_text).setVisibility(View.VISIBLE);
		
		 ptrstgv = (PullToRefreshStaggeredGridView) findViewById(R.id.ptrstgv);
		 mAdapter = new STGVAdapter(this, earnLittleInfos);
		 ptrstgv.setMode(PullToRefreshBase.Mode.BOTH);
		 ptrstgv.setScrollingWhileRefreshingEnabled(true);
		 ptrstgv.setAdapter(mAdapter);
		 mAdapter.notifyDataSetChanged();
		 ptrstgv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {
			 @Override
			 public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				 String timeStr = TimeUtils.getInstance(EarnLittleDetailActivity.this).getIntelligentDateString2(lastFreshTime);
				 refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(timeStr);
				 lastFreshTime = System.currentTimeMillis();
				 startRequestBanner(true);
			 }
			 @Override
			 public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				 String timeStr = TimeUtils.getInstance(EarnLittleDetailActivity.this).getIntelligentDateString2(lastFreshTime);
				 refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(timeStr);
				 lastFreshTime = System.currentTimeMillis();
				 startRequestBanner(false);
			 }
		 });
		 // Reaching the grid's end requests the next page through the same path as a pull up.
		 ptrstgv.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {
			 @Override
			 public void onLoadmore() {
				 startRequestBanner(false);
			 }
		 });
		this.startRequestBanner(true);
	}
	private void startRequestBanner(final boolean isPullDown) {
		new LoadableAsyncTask<Void, Void, EarnLittleInfoList>(this,
				R.string.loadservice_ongoing, R.string.get_server_fail, false,
				true, false) {
			@Override
			protected EarnLittleInfoList doBackgroudJob() throws Exception {
				// A pull down resets to page 1; otherwise the counter advances before the request
				// and steps back if it fails, so a failed page is retried.
				if(isPullDown){
					pageindex = 1;
				}else{
					pageindex ++;
				}
				try {
					// Example: with pageindex at 3, a pull up requests page 4 with 20 records; if
					// that request throws, the cursor returns to 3.
					return EarnProcessor.getInstance().getEarnLittleInfo(Cookies.getUserId(), pageindex, pageCount);
				} catch (Exception e) {
					if(!isPullDown){
						pageindex --;
					}
					throw e;
				}
			}
			@Override
			protected void doPostJob(Exception exception, EarnLittleInfoList result) throws Exception {
				// Closed first, so the refresh indicator stops whatever the result holds.
				ptrstgv.onRefreshComplete();
				if (result != null && result.getFindBannerInfoList() != null) {
					bindViews(isPullDown,result.getFindBannerInfoList());
					// The total score is updated whenever a list comes back, even an empty one,
					// because bindViews only skips the row update.
					mAdapter.setTotalScore(result.getiTotalScore());
				}
			}
			@Override
			protected void dealUnhandleException(Exception e) {
				ptrstgv.onRefreshComplete();
				UiTools.showToast(EarnLittleDetailActivity.this, getString(R.string.get_server_fail) + "[信息"+ e.getMessage() + "]");
			}
		}.execute();
	}
	private void bindViews(boolean isPullDown,List<EarnLittleInfo> bannerInfoList) {
		// There is no null check here because the only caller passes a list it has already checked
		// for null; an empty page leaves the existing rows in place.
		if(bannerInfoList.size() == 0){
			return;
		}
		if(isPullDown){
			// A pull down swaps in the new page as the whole data set; a pull up adds it after the
			// current rows.
			mAdapter.setBeanlist(bannerInfoList);
		}else{
			mAdapter.addListviewBean(bannerInfoList);
		}
		mAdapter.notifyDataSetChanged();
		
	}

	@Override
	public void onClick(View v){
		// Only the title's back button is handled, and it closes the activity.
		switch (v.getId()) {
		case R.id.btn_title_left_text:
			finish();
			break;
		default:
			break;
		}
	}
}
