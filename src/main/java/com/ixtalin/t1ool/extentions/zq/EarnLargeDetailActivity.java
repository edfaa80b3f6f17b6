/*
 * Shows a paged, pull-to-refresh list of large-earn detail records for the current user, under
 * three header counts taken from the launching Intent. onCreate wires the swipe list, its adapter
 * and the refresh listener, then loads page 1. Every load goes through startRequestBanner, which
 * fetches one page through EarnProcessor in a LoadableAsyncTask and hands it to bindViews. Pulling
 * down resets to page 1 and replaces the adapter's data, while pulling up requests the next page
 * and appends it. The pageindex field is the page cursor shared by these calls, and lastFreshTime
 * feeds the refresh header's last-updated label.
 */
package com.ixtalin.t1ool.extentions.zq;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.PullToRefreshBase;
import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.PullToRefreshSwipeListview;
import com.ixtalin.t1ool.extentions.zq.adapter.EarnLargeDetailAdapter;
import com.ixtalin.t1ool.extentions.zq.data.EarnLargeDetailInfoList;
import com.ixtalin.t1ool.extentions.zq.widget.SwipeListView;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.processor.EarnProcessor;
import com.ixtalin.t1ool.utils.TimeUtils;
import com.ixtalin.t1ool.utils.UiTools;

import io.rong.imkit.RongIM;

public class EarnLargeDetailActivity extends Activity implements View.OnClickListener{

	private PullToRefreshSwipeListview pullToRefreshListView;
	private TextView hasJoinTv;
	private TextView hasWorkedTv;
	private TextView hasGetTv;
	private EarnLargeDetailAdapter earnLargeAdapter;
	/**
	 * Time of the previous refresh; each pull shows it as the last-updated label and then replaces
	 * it with the current time.
	 */
	private long lastFreshTime;

	private EarnLargeDetailInfoList beanlist;
	private int iRelativeNum = 0;
	private int iConfirmNum = 0;
	private int iPaidNum = 0;
	
	/**
	 * Page cursor shared by all loads; it stays 0 until the first request, a pull down from
	 * onCreate, sets it to 1.
	 */
	private int pageindex = 0;
	/**
	 * Page size sent with every request.
	 */
	private int pageCount = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zq_large_detail);
		//下拉刷新数据
		pullToRefreshListView = (PullToRefreshSwipeListview) findViewById(R.id.earn_large_detail_p2rlv);
		findViewById(R.id.btn_title_left_text).setOnClickListener(this);
		findViewById(R.id.btn_title_left_text).setVisibility(View.VISIBLE);
		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("额外赚利润");
		View view = findViewById(R.id.zq_large_total_layout);
		view.setBackgroundColor(getResources().getColor(R.color.orange));
		View arrow = findViewById(R.id.zq_large_total_right_arrow);
		arrow.setVisibility(View.GONE);
		View title_back = findViewById(R.id.zq_large_total_image);
		title_back.setBackgroundResource(R.drawable.zq_second_tab_bkg);
		Intent intent = getIntent();
		// Missing extras leave each count at 0, so the header then reads zero.
		if(intent != null){
			iRelativeNum = intent.getIntExtra("iRelativeNum",0);
			iConfirmNum = intent.getIntExtra("iConfirmNum",0);
			iPaidNum = intent.getIntExtra("iPaidNum",0);
		}
		//参与码币信息
		hasJoinTv = (TextView)findViewById(R.id.zq_has_join_tv);
		hasWorkedTv = (TextView)findViewById(R.id.zq_has_worked_tv);
		hasGetTv = (TextView)findViewById(R.id.zq_has_get_tv);
		hasJoinTv.setText(getString(R.string.zq_large_join_str,iRelativeNum+""));
		hasWorkedTv.setText(getString(R.string.zq_large_worked_str,iConfirmNum+""));
		// The paid count is shown as a bare number, while the other two counts are formatted into
		// string resources.
		hasGetTv.setText(iPaidNum+"");
		
		lastFreshTime = System.currentTimeMillis();
		//接受控制上拉与下拉Listener
		pullToRefreshListView.setOnRefreshListener(new AllRefreshListener());
		// BOTH enables pull down (reload page 1) and pull up (next page), both routed through
		// AllRefreshListener.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
		//设置适配器
		earnLargeAdapter = new EarnLargeDetailAdapter(this, beanlist, pullToRefreshListView.getRefreshableView().getRightViewWidth(),new EarnLargeDetailAdapter.IOnItemRightClickListener() {
			
			@Override
			public void onPhoneClick(View v, int position,String teliphone) {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call itself.
				Uri uri = Uri.parse("tel:"+teliphone);  
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);  
				startActivity(intent);
			}
			
			@Override
			public void onLineClick(View v, int position,int serverUserId,String taskName) {
				// The server user id is passed as a string target id, with the task name as the
				// chat title.
				RongIM.getInstance().startPrivateChat(EarnLargeDetailActivity.this, serverUserId + "", taskName);
			}
		});
		pullToRefreshListView.getRefreshableView().setAdapter(earnLargeAdapter);
		
		//设置首页指标数据绑定
		bindViews(true, beanlist);
		//后台线程刷新数据
		startRequestBanner(true);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d("earnlog", "FindIgaPageFragment onResume");
	}

	private void loadNewdata(boolean type) {
		Log.d("earnlog", type+" loadNewdata");
		startRequestBanner(type);
	}

	private void startRequestBanner(final boolean isPullDown) {
		new LoadableAsyncTask<Void, Void, EarnLargeDetailInfoList>(this,
				R.string.loadservice_ongoing, R.string.get_server_fail, false,
				true, false) {
			@Override
			protected EarnLargeDetailInfoList doBackgroudJob() throws Exception {
				if(isPullDown){
					pageindex = 1;
				}else{
					// Incremented before the result is known and stepped back if the request fails,
					// so only an empty page is still skipped on the next pull up.
					pageindex ++;
				}
				EarnLargeDetailInfoList result;
				// Example: after the first load pageindex is 1; a pull up asks for page 2 with 20
				// records, and if that request throws, the cursor returns to 1, so the next pull
				// up asks for page 2 again.
				try {
					result = EarnProcessor.getInstance().getEarnLargeDetailInfo(Cookies.getUserId(), pageindex, pageCount);
				} catch (Exception e) {
					if(!isPullDown){
						pageindex --;
					}
					throw e;
				}
				return result;
			}

			@Override
			protected void doPostJob(Exception exception,
					EarnLargeDetailInfoList result) throws Exception {
				// The refresh indicator is closed before any binding, so it stops even when the
				// result is null or carries no list.
				pullToRefreshListView.onRefreshComplete();
				if (result != null && result.getFindBannerInfoList() != null) {
					bindViews(isPullDown,result);
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				// Also closes the refresh indicator, then shows the failure text followed by the
				// exception message in brackets.
				pullToRefreshListView.onRefreshComplete();
				UiTools.showToast(EarnLargeDetailActivity.this, getString(R.string.get_server_fail) + "[信息"
						+ e.getMessage() + "]");
			}
		}.execute();
	}

	private void bindViews(boolean isPullDown,EarnLargeDetailInfoList bannerInfoList) {
		
		// A null or empty page leaves the current rows untouched, so an empty pull-up page does
		// not clear the list.
		if(bannerInfoList == null || bannerInfoList.getFindBannerInfoList().size() == 0){
			return;
		}
		// A pull down replaces the adapter's whole data set with the result object; a pull up
		// appends only its inner list.
		if(isPullDown){
			earnLargeAdapter.setBeanlist(bannerInfoList);
		}else{
			earnLargeAdapter.addListviewBean(bannerInfoList.getFindBannerInfoList());
		}
		earnLargeAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity, whatever its request or result code, triggers a reload of page 1
		// and a scroll back to the top.
		startRequestBanner(true);
		pullToRefreshListView.getRefreshableView().setSelection(0);
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_title_left_text:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Both directions stamp the refresh header with the previous refresh time before loading; they
	 * differ only in the isPullDown flag passed on.
	 */
	class AllRefreshListener implements PullToRefreshBase.OnRefreshListener2<SwipeListView>{
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<SwipeListView> refreshView) {
			String timeStr = TimeUtils.getInstance(EarnLargeDetailActivity.this).getIntelligentDateString2(lastFreshTime);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(timeStr);
			lastFreshTime = System.currentTimeMillis();
			loadNewdata(true);
		}
		
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<SwipeListView> refreshView) {
			String timeStr = TimeUtils.getInstance(EarnLargeDetailActivity.this).getIntelligentDateString2(lastFreshTime);
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(timeStr);
			lastFreshTime = System.currentTimeMillis();
			loadNewdata(false);
		}
	}
}
