/*
 * Shows a pull-to-refresh swipe list of earn-large entries and three summary counts, loaded page
 * by page through EarnProcessor. onCreateView wires the list, its refresh listener and the
 * adapter, then starts a first load of page 1. Pulling down reloads page 1 and replaces the rows,
 * and pulling up requests the page after pageindex and appends it. Every load goes through
 * startRequestBanner. Its task fills the list via bindViews and stores the counts that the summary
 * row passes on to EarnLargeDetailActivity.
 */
package com.ixtalin.t1ool.extentions.zq.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.PullToRefreshBase;
import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.PullToRefreshSwipeListview;
import com.ixtalin.t1ool.extentions.zq.EarnLargeDetailActivity;
import com.ixtalin.t1ool.extentions.zq.adapter.EarnLargeAdapter;
import com.ixtalin.t1ool.extentions.zq.data.EarnLargeInfo;
import com.ixtalin.t1ool.extentions.zq.data.EarnLargeInfoList;
import com.ixtalin.t1ool.extentions.zq.widget.SwipeListView;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.processor.EarnProcessor;
import com.ixtalin.t1ool.utils.TimeUtils;
import com.ixtalin.t1ool.utils.UiTools;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class EarnLargeFragment extends Fragment implements View.OnClickListener {
    private PullToRefreshSwipeListview pullToRefreshListView;
    /**
     * Handed to the adapter at creation; the fragment itself never adds to it, later pages reach
     * the adapter through setBeanlist and addListviewBean.
     */
    private List<EarnLargeInfo> beanlist = new ArrayList<>();
    private EarnLargeAdapter earnLargeAdapter;
    private long lastFreshTime;
    private int iRelativeNum = 0;
    private int iConfirmNum = 0;
    private int iPaidNum = 0;
    /**
     * Last page loaded successfully; it stays 0 until a load succeeds, so a pull up after a failed
     * first load asks for page 1.
     */
    private int pageindex = 0;
    /**
     * Page size sent with every request.
     */
    private int pageCount = 20;

    private TextView hasJoinTv;
    private TextView hasWorkedTv;
    private TextView hasGetTv;

    /**
     * Stores num in the arguments bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    static EarnLargeFragment newInstance(int num) {
        EarnLargeFragment f = new EarnLargeFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("devtrace", "FindIgaPageFragment onCreate");
    }

    /**
     * The fragment's ContentView is created here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("devtrace", "FindIgaPageFragment onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_earn_large, container, false);
        TextView titleText = (TextView) rootView.findViewById(R.id.tv_title);
        titleText.setText("额外赚利润");
        Button btnLeftText = (Button) rootView.findViewById(R.id.btn_title_left_text);
        btnLeftText.setVisibility(View.VISIBLE);
        btnLeftText.setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshSwipeListview) rootView.findViewById(R.id.earn_large_p2rlv);
        rootView.findViewById(R.id.zq_large_total_layout).setOnClickListener(this);
        hasJoinTv = (TextView) rootView.findViewById(R.id.zq_has_join_tv);
        hasWorkedTv = (TextView) rootView.findViewById(R.id.zq_has_worked_tv);
        hasWorkedTv.setVisibility(View.GONE);
        hasGetTv = (TextView) rootView.findViewById(R.id.zq_has_get_tv);
        lastFreshTime = System.currentTimeMillis();
        pullToRefreshListView.setOnRefreshListener(new AllRefreshListener());
        // BOTH enables pull down and pull up, which reach onPullDownToRefresh and
        // onPullUpToRefresh of AllRefreshListener.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        // The adapter gets the swipe list's right view width and a callback for the chat and phone
        // actions of a row.
        earnLargeAdapter = new EarnLargeAdapter(getActivity(), beanlist, pullToRefreshListView.getRefreshableView().getRightViewWidth(), new EarnLargeAdapter.IOnItemRightClickListener() {
            @Override
            public void onLineClick(View v, int position, int serverUserId, String taskName) {
                // Opens a RongIM private chat whose target id is the row's server user id as a
                // string, with the task name as title.
                RongIM.getInstance().startPrivateChat(getActivity(), String.valueOf(serverUserId), taskName);
            }

            @Override
            public void onPhoneClick(View v, int position, String teliphone) {
                Uri uri = Uri.parse("tel:" + teliphone);
                // ACTION_DIAL only fills the number into the dialer; the user still places the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }

        });
        pullToRefreshListView.getRefreshableView().setAdapter(earnLargeAdapter);
        // bindViews returns at once while the list it gets is empty, so rows appear only once the
        // request below completes.
        bindViews(true, beanlist);
        startRequestBanner(true);
        return rootView;
    }

    // 刷新监听事件
    class AllRefreshListener implements PullToRefreshBase.OnRefreshListener2<SwipeListView> {
        // 下拉Pulling Down
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
            // The label shows the previous refresh time; lastFreshTime is updated afterwards so
            // the next pull shows this one.
            String label = TimeUtils.getInstance(getActivity()).getIntelligentDateString2(lastFreshTime);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            lastFreshTime = System.currentTimeMillis();
            // Do work to refresh the list here.
            loadNewdata(true);
        }

        // 上拉Pulling Up
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
            String label = TimeUtils.getInstance(getActivity()).getIntelligentDateString2(lastFreshTime);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            lastFreshTime = System.currentTimeMillis();
            loadNewdata(false);
        }
    }

    private PullToRefreshBase.OnLastItemVisibleListener onLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            loadNewdata(false);
        }
    };

    private void loadNewdata(boolean type) {
        Log.d("devtrace", type + " loadNewdata");
        // Both pull directions and the first load go through startRequestBanner; true means start
        // again from page 1.
        startRequestBanner(type);
    }

    /**
     * 开始请求数据
     */
    private void startRequestBanner(boolean isPullDown) {
        // The toast, progress and sound flags are all false, so the base task never shows the two
        // string ids; failures surface only through the exception handlers and
        // dealUnhandleException.
        new LoadableAsyncTask<Void, Void, EarnLargeInfoList>(getActivity(), R.string.get_large_money_loading, R.string.get_large_money_fail, false, false, false) {
            // Page asked for by this run; set on the background thread and read in doPostJob,
            // which AsyncTask runs after doInBackground.
            private int requestedPage;

            @Override
            protected EarnLargeInfoList doBackgroudJob() throws Exception {
                // pageindex is read on the background thread and only advanced once a page
                // arrives, so two overlapping loads can repeat a page.
                if (isPullDown) {
                    requestedPage = 1;
                } else {
                    // For example, with pageindex 2 a pull up requests page 3.
                    requestedPage = pageindex + 1;
                }
                return EarnProcessor.getInstance().getEarnLargeInfo(Cookies.getUserId(), requestedPage, pageCount);
            }

            @Override
            protected void doPostJob(Exception exception, EarnLargeInfoList result) throws Exception {
                // Called before the null check so the refresh header closes after a failed or
                // empty load too.
                pullToRefreshListView.onRefreshComplete();
                // A null result follows a background exception, because doInBackground then
                // returns null; rows, pageindex and counts stay as they were.
                if (result != null && result.getFindBannerInfoList() != null) {
                    bindViews(isPullDown, result.getFindBannerInfoList());
                    // Set even when the page was empty: a pull up of page 4 returning no rows
                    // still makes the next pull up ask for page 5. A pull down resets it to 1.
                    pageindex = requestedPage;
                    hasJoinTv.setText(getString(R.string.zq_large_join_str, "" + result.getiRelativeNum()));
                    hasWorkedTv.setText(getString(R.string.zq_large_worked_str, "" + result.getiConfirmNum()));
                    // The paid count is shown as a bare number, while the other two go through
                    // format strings.
                    hasGetTv.setText("" + result.getiPaidNum());
                    iRelativeNum = result.getiRelativeNum();
                    iConfirmNum = result.getiConfirmNum();
                    iPaidNum = result.getiPaidNum();
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                pullToRefreshListView.onRefreshComplete();
                // Reached when doPostJob threw and the default handler failed too; the toast
                // appends the exception message.
                UiTools.showToast(getActivity(), getString(R.string.get_banner_fail) + "[信息" + e.getMessage() + "]");
            }
        }.execute();

    }

    private void bindViews(boolean isPullDown, List<EarnLargeInfo> bannerInfoList) {
        // An empty page is ignored even on pull down, so the old rows stay on screen.
        if (bannerInfoList.size() == 0) {
            return;
        }
        // A pull down replaces the rows; a load-more appends the new page.
        if (isPullDown) {
            earnLargeAdapter.setBeanlist(bannerInfoList);
        } else {
            earnLargeAdapter.addListviewBean(bannerInfoList);
        }
        earnLargeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its request or result code, reloads page 1 and scrolls back to the
        // top.
        startRequestBanner(true);
        pullToRefreshListView.getRefreshableView().setSelection(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("devtrace", "FindIgaPageFragment onResume");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left_text:
                // The left title button closes the hosting activity.
                getActivity().finish();
                break;
            case R.id.zq_large_total_layout:
                // The counts come from the last successful load and are 0 before any.
                Intent intent = new Intent(getActivity(), EarnLargeDetailActivity.class);
                intent.putExtra("iRelativeNum", iRelativeNum);
                intent.putExtra("iConfirmNum", iConfirmNum);
                intent.putExtra("iPaidNum", iPaidNum);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }
}
