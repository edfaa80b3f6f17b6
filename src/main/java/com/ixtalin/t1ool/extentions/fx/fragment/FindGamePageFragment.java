/*
 * Shows game entries as stacked panels and reloads them on demand. onCreateView wires two pull
 * widgets. In the outer PullToRefreshLayout, both pull-down and load-more call startRequestBanner.
 * The inner PullToRefreshListView only pulls from the end and just ends its indicator after a
 * delay. startRequestBanner fetches a FindGameInfoList in the background, and bindViews rebuilds
 * contentLl from it. Delete buttons in the panels route to onClick, which confirms and then calls
 * deleteIga; a successful delete reloads the list. Push notices tagged "video_page" also reload
 * it, for as long as the view exists.
 */
package com.ixtalin.t1ool.extentions.fx.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvavik.prescholleducation.utils.CustomDialogUtil;
import com.ixtalin.app.lib.push.PushMonitor;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.PullToRefreshBase;
import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.PullToRefreshListView;
import com.ixtalin.t1ool.extentions.fx.data.FindGameInfo;
import com.ixtalin.t1ool.extentions.fx.data.FindGameInfoList;
import com.ixtalin.t1ool.extentions.fx.data.FindWebApis;
import com.ixtalin.t1ool.extentions.fx.widget.FindGameScrollView;
import com.ixtalin.t1ool.extentions.fx.widget.FindGameView;
import com.ixtalin.t1ool.extentions.fx.widget.PullToRefreshLayout;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.ixtalin.t1ool.jpush.NewContentDataUtil;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.processor.FindProcessor;
import com.ixtalin.t1ool.utils.TimeUtils;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FindGamePageFragment extends FindBaseFragment implements View.OnClickListener,PushMonitor.ChangeListener {

    private FindGameScrollView mScrollView;
    private LinearLayout contentLl;

    private PullToRefreshLayout mPullToRefreshLayout;
    private PullToRefreshListView pullToRefreshListView;
    private List<FindGameInfo> beanlist = new ArrayList<FindGameInfo>();
    private Handler mHandler = new Handler();

    private ListView listView;
    private long lastFreshTime;
    private View headerView;

    /**
     * Static, so every instance shares it. It starts at 0, is reread from the banner_height
     * dimension in each onCreateView, and sizes the blank spacer view.
     */
    private static int FIND_BANNER_HEIGHT = 0;

    /**
     * Stores num in the arguments bundle under "num".
     */
    static FindGamePageFragment newInstance(int num) {
        FindGamePageFragment f = new FindGamePageFragment();
        final Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("dev_tag", "FindGamePageFragment onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("dev_tag", "FindGamePageFragment onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_find_page_game,
                container, false);
        mPullToRefreshLayout = ((PullToRefreshLayout) rootView
                .findViewById(R.id.refresh_view));
        mPullToRefreshLayout.setOnRefreshListener(new MyListener());

        FIND_BANNER_HEIGHT = getActivity().getResources().getDimensionPixelSize(R.dimen.banner_height);

        pullToRefreshListView = (PullToRefreshListView) rootView
                .findViewById(R.id.find_game_p2rlv);
        mScrollView = (FindGameScrollView) rootView
                .findViewById(R.id.find_game_sv);
        contentLl = (LinearLayout) rootView.findViewById(R.id.find_game_ll);

        // Baseline for the first "last updated" label shown by AllRefreshListener.
        lastFreshTime = System.currentTimeMillis();

        pullToRefreshListView
                .setOnLastItemVisibleListener(onLastItemVisibleListener);
        pullToRefreshListView.setOnRefreshListener(new AllRefreshListener());
        // The list can only be pulled from the bottom, which drives AllRefreshListener. Reaching
        // the last item also calls loadNewdata.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);

        listView = pullToRefreshListView.getRefreshableView();
        // A blank view as tall as the banner, added as the list header. bindViews also puts it
        // first in contentLl.
        headerView = new View(getActivity());
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,FIND_BANNER_HEIGHT));
        pullToRefreshListView.getRefreshableView().addHeaderView(headerView);

        // Passes the inherited listener as it is now, so setScrollListener must be called before
        // this view is created for the scroll view to get it.
        mScrollView.setOnScrollListner(mScrollListener);

        startRequestBanner();
        // Paired with the unregister call in onDestroyView, so push-triggered reloads stop once
        // the view is gone.
        PushMonitor.getInstance().registerNotifyTag("video_page",this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PushMonitor.getInstance().unregisterNotify("video_page",this);
    }

    private PullToRefreshBase.OnLastItemVisibleListener onLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            loadNewdata("onLastItemVisible");

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Log.d("dev_tag", "FindGamePageFragment onResume");
    }

    class AllRefreshListener implements
            PullToRefreshBase.OnRefreshListener<ListView> {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Built from the previous lastFreshTime before it is overwritten, so the label shows
            // when the prior refresh happened.
            String label = TimeUtils.getInstance(getActivity())
                    .getIntelligentDateString2(lastFreshTime);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            lastFreshTime = System.currentTimeMillis();
            loadNewdata("onRefresh");
        }
    }

    private Runnable mRunnable = new Runnable() {
        public void run() {
            pullToRefreshListView.onRefreshComplete();
        }
    };

    // Ends the list refresh indicator after a short delay
    private void loadNewdata(String type) {
        Log.d("dev_tag", type + " loadNewdata");
        // Removing the pending runnable first restarts the 2000 ms timer. Three triggers in a row
        // end the indicator 2 s after the last one, and no data is loaded here.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 2000);
    }

    void startRequestBanner(){
        LoadableAsyncTask<Void, Void, FindGameInfoList> endOrderTask = new LoadableAsyncTask<Void, Void, FindGameInfoList>(
                getActivity(), R.string.loadpic_ongoing,
                R.string.get_banner_fail, false, false, false) {

            @Override
            protected FindGameInfoList doBackgroudJob() throws Exception {
                return FindProcessor.getInstance().getGameInfo();
            }

            @Override
            protected void doPostJob(Exception exception, FindGameInfoList actInfoList) throws Exception {
                // A null result or a null entry list leaves the current panels in place, yet the
                // outer refresh is still marked succeeded.
                if (actInfoList != null && actInfoList.getFindBannerInfoList() != null) {
                    bindViews(actInfoList.getFindBannerInfoList());
                }
                mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                // Appends the exception message to the failure text and marks the outer refresh as
                // failed, so its indicator stops.
                UiTools.showToast(activity.get(), activity.get().getString(R.string.get_game_fail) + "[信息" + e.getMessage() + "]");
                mPullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }

        };
        endOrderTask.execute();
    }

    private void bindViews(List<FindGameInfo> bannerInfoList) {
        // An empty list returns before clearing, so the old panels stay on screen.
        if (bannerInfoList.size() == 0) {
            return;
        }
        contentLl.removeAllViews();
        contentLl.addView(headerView);
        // Entries that are null or have no video items are skipped. For example, 3 entries where
        // the second has an empty video list give the spacer plus 2 panels.
        for (int i = 0; i < bannerInfoList.size(); i++) {
            FindGameInfo tmp = bannerInfoList.get(i);
            if(tmp == null || tmp.getVideoinfoList() == null || tmp.getVideoinfoList().isEmpty()){
                continue;
            }
            FindGameView findgameView = new FindGameView(getActivity(),
                    bannerInfoList.get(i));
            LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so these are 7 px left and right and 10 px top and bottom,
            // not density-scaled.
            params_linear.setMargins(7, 10, 7, 10);
            findgameView.setLayoutParams(params_linear);
            contentLl.addView(findgameView);
            // Makes this fragment the delete listener, so panel delete buttons arrive in onClick.
            findgameView.setDeleteListener(FindGamePageFragment.this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete_btn) {
            try {
                // The button's tag must hold an Integer id. A missing or non-Integer tag throws,
                // the catch below swallows it, and the click does nothing.
                final int id = (Integer) v.getTag();
                CustomDialogUtil.showCustomerDialog(getActivity(), "确定要删除吗?", "确定", "取消", new CustomDialogUtil.CustomDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        // Passes the id with a fixed type of 2.
                        deleteIga(id, 2);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {

                    }
                });
            } catch (Exception e) {
            }
        }
    }

    private void deleteIga(final int igaId, final int type) {
        PostGetTask<CommonInfo> schAddTask = new PostGetTask<CommonInfo>(
                getActivity(), R.string.deleting, 0, false, true,
                false) {

            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                return FindWebApis.deleteIga(igaId, type);
            }

            @Override
            protected void doPostJob(Exception e, CommonInfo result)
                    throws Exception {
                if (e == null && result != null) {
                    // Unlike GamesInfo, this compares "success" ignoring case. Success reloads
                    // every panel; any other ret shows the server's info text.
                    if (result.getRet().equalsIgnoreCase("success")) {
                        startRequestBanner();
                    } else
                        UiTools.showToast(getActivity(), result.getInfo());
                } else if (e != null) {
                    // An exception from the background job is rethrown out of doPostJob. A null
                    // result with no exception does nothing.
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(getActivity(), "删除失败！");
            }
        };
        schAddTask.execute();
    }

    /**
     * Pull-down runs the host's refresh callback if one is set, then clears the new-content count
     * at index 4 in NewContentDataUtil and in MainActivity. It also removes the drawables from the
     * message TextView and reloads. This requires the host activity to be a MainActivity and
     * setTextView to have been called.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
            // Entry 4 of the map from initData is set to 0 before the count is reset by index.
            Map<Integer, Integer> dataMap = NewContentDataUtil.initData();
            dataMap.put(4, 0);
            NewContentDataUtil.resetNumByIndex(4);
            Activity activity = getActivity();
            MainActivity tmp = (MainActivity) activity;
            tmp.refeshNum(4);
            getMsgTv.setCompoundDrawables(null,null,null,null);
            startRequestBanner();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            startRequestBanner();
        }
    }

    @Override
    public void onChanged(String tagName, Object param) {
        // Only the "video_page" tag triggers a reload; other tags are ignored.
        if("video_page".equals(tagName)){
            startRequestBanner();
        }
    }
}
