/*
 * Shows a paged list of items fetched through FindIgaProcessor for the current user. A pull-down
 * reloads page 1 and replaces the list, and a pull-up requests the next page and appends it. A
 * blank list header leaves room for a banner, and the header's vertical offset is passed to
 * mScrollListener while the list scrolls. A broadcast receiver and a push tag keep the list
 * current by patching comment counts or reloading page 1. Clicks from the adapter lead to a
 * delete, after a confirm dialog, or to a praise request, and each of them updates the list once
 * the server answers.
 */
package com.ixtalin.t1ool.extentions.fx.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elvavik.prescholleducation.utils.CustomDialogUtil;
import com.ixtalin.app.lib.push.PushMonitor;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.XActionApplication;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.common.ui.widget.BadgeView;
import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.PullToRefreshBase;
import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.PullToRefreshListView;
import com.ixtalin.t1ool.extentions.fx.FindIgaDetailActivity;
import com.ixtalin.t1ool.extentions.fx.adapter.FindIgaAdapter;
import com.ixtalin.t1ool.extentions.fx.data.FindIgaInfo;
import com.ixtalin.t1ool.extentions.fx.data.FindIgaInfoList;
import com.ixtalin.t1ool.extentions.fx.data.FindWebApis;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.ixtalin.t1ool.jpush.NewContentDataUtil;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.processor.FindIgaProcessor;
import com.ixtalin.t1ool.utils.TimeUtils;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FindIgaPageFragment extends FindBaseFragment implements View.OnClickListener, PushMonitor.ChangeListener {
    private PullToRefreshListView pullToRefreshListView;
    private FindIgaAdapter findIgaAdapter;
    /**
     * The last page requested, starting at 0 before the first load; startRequestBanner sets or
     * advances it before each request.
     */
    private  int pageindex=0;
    /**
     * The page size sent with every request.
     */
    private int pageCount=20;
    /**
     * The time of the previous refresh: each pull shows it as the "last updated" label before it
     * is reset to now.
     */
    private long lastFreshTime;
    private View headerView;
    /**
     * Static, so it is shared by every instance; each onCreateView sets it again from the
     * banner_height dimension.
     */
    private static int FIND_BANNER_HEIGHT=0;
    private int strCommentSum;
    private int position;
    /**
     * Handles two actions. FRESH_IGA_ACTION patches one row's comment count. The second action
     * reloads page 1.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (FindIgaDetailActivity.FRESH_IGA_ACTION.equals(intent.getAction())) {
                    // Missing extras default to 0, so a broadcast without "position" updates the
                    // first row.
                    strCommentSum=intent.getIntExtra("strCommentSum",0);
                    position=intent.getIntExtra("position",0);
                    List<FindIgaInfo> findIgaInfos=findIgaAdapter.getBeanlist();
                    // Positions outside the loaded list are ignored: position 5 with 3 loaded
                    // items changes nothing.
                    if (findIgaInfos.size()>position) {
                        findIgaInfos.get(position).setStrCommentSum(strCommentSum);
                        findIgaAdapter.notifyDataSetChanged();
                    }
                }else if ("com.ixtalin.t1ool.fresh_iga_page_action".equals(intent.getAction())){
                    startRequestBanner(true);
                }
            }
        }
    };
    /**
     * Stores num in the arguments bundle under the key "num".
     */
    static FindIgaPageFragment newInstance(int num) {
        FindIgaPageFragment f = new FindIgaPageFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_find_page_iga, container, false);
        FIND_BANNER_HEIGHT=getActivity().getResources().getDimensionPixelSize(R.dimen.banner_height);
        pullToRefreshListView= (PullToRefreshListView) rootView.findViewById(R.id.find_iga_p2rlv);
        // Makes the first pull show the time the view was created.
        this.lastFreshTime=System.currentTimeMillis();
        pullToRefreshListView.setOnLastItemVisibleListener(onLastItemVisibleListener);
        pullToRefreshListView.setOnRefreshListener(new AllRefreshListener());
        // BOTH enables pull-down and pull-up, and AllRefreshListener handles both gestures.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        findIgaAdapter=new FindIgaAdapter(getActivity(),new ArrayList<FindIgaInfo>());
        // The adapter sends its delete and praise clicks to this fragment's onClick.
        findIgaAdapter.setDeleteListener(this);
        findIgaAdapter.setPraiseListener(this);
        // empty header that reserves space for the banner drawn above the list
        headerView= new View(getActivity());
        // The header's height is the banner height plus 20 px: a 300 px banner gives a 320 px
        // header.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, FIND_BANNER_HEIGHT+20));
        pullToRefreshListView.getRefreshableView().addHeaderView(headerView);
        pullToRefreshListView.getRefreshableView().setAdapter(findIgaAdapter);
        pullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(mScrollListener!=null) {
                    // While the header is on screen its top goes from 0 to negative values as the
                    // list scrolls up.
                    int deltaY=headerView.getTop();
                    // From visible item index 2 onward, the offset is fixed at minus the banner
                    // height instead of being read from the header.
                    if (firstVisibleItem>=2) {
                        deltaY=-FIND_BANNER_HEIGHT;
                    }
                    mScrollListener.onScroll(deltaY);
                }
            }
        });
        // Loads page 1 as soon as the view exists.
        startRequestBanner(true);
        IntentFilter filter1 = new IntentFilter(FindIgaDetailActivity.FRESH_IGA_ACTION);
        filter1.addAction("com.ixtalin.t1ool.fresh_iga_page_action");
        // Registered here and unregistered in onDestroyView, so both calls must stay paired;
        // Android throws IllegalArgumentException when it is asked to unregister a receiver that
        // is not registered.
        getActivity().registerReceiver(receiver, filter1);
        PushMonitor.getInstance().registerNotifyTag("iga_page",this);
        return rootView;
    }
    /**
     * Estimates the scroll distance by assuming every row is as tall as the first visible child.
     * With first visible position 3, a row height of 100 and a top of -40, it returns 40 + 300 =
     * 340. It returns 0 when the list has no children.
     */
    public int getScrollY(ListView listView) {
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int top = c.getTop();
        int firstVisiblePosition =listView.getFirstVisiblePosition();
        return -top + firstVisiblePosition * c.getHeight();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
        // Uses the same "iga_page" tag as the registration, so that onChanged stops receiving.
        PushMonitor.getInstance().unregisterNotify("iga_page",this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("appdev", "FindIgaPageFragment onResume");
    }
    private void loadNewdata(boolean isPullDown) {
        startRequestBanner(isPullDown);
    }
    private void startRequestBanner(final boolean isPullDown){
        new LoadableAsyncTask<Void, Void, FindIgaInfoList>(getActivity(), R.string.loadpic_ongoing, R.string.get_banner_fail, false, false, false) {

            @Override
            protected FindIgaInfoList doBackgroudJob() throws Exception {
                // Page numbers start at 1: a pull-down resets to page 1, a load-more advances to
                // the next page. pageindex is bumped before the request and stepped back if it
                // fails, so a failed load-more asks for that page again.
                if (isPullDown) {
                    pageindex=1;
                }else{
                    pageindex++;
                }
                try {
                    return FindIgaProcessor.getInstance().getIgaInfo(Cookies.getUserId(),pageindex,pageCount);
                } catch (Exception e) {
                    if (!isPullDown) {
                        pageindex--;
                    }
                    throw e;
                }
            }

            @Override
            protected void doPostJob(Exception exception, FindIgaInfoList result) throws Exception {
                // Stops the refresh indicator before anything else, so it stops even when the
                // result is null or empty.
                pullToRefreshListView.onRefreshComplete();

                // A null result or a null list leaves the adapter unchanged.
                if (result !=null&&result.getFindBannerInfoList()!=null) {
                    bindViews(isPullDown,result.getFindBannerInfoList());
                }

            }

            @Override
            protected void dealUnhandleException(Exception e) {
                // The failure path also stops the indicator, then shows the exception message in a
                // toast.
                pullToRefreshListView.onRefreshComplete();
                UiTools.showToast(
                        getActivity(),
                        getString(R.string.get_iga_fail) + "["
                                + "信息" + e.getMessage() + "]");

            }

        }.execute();
    }
    /**
     * An empty list changes nothing. After a pull-down, the old rows stay on screen. After a
     * pull-up, nothing is appended, but pageindex stays advanced because the request succeeded.
     */
    private void bindViews(boolean isPullDown,List<FindIgaInfo> bannerInfoList) {
       if (bannerInfoList.size()!=0) {
           if (isPullDown) {
               // A pull-down replaces the whole list, and a load-more appends to it.
               findIgaAdapter.setBeanlist(bannerInfoList);
           }else{
               findIgaAdapter.addListviewBean(bannerInfoList);
           }
           findIgaAdapter.notifyDataSetChanged();
       }
    }

    class AllRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Shows the time of the previous refresh, then records now for the next pull.
            final String timeStr = TimeUtils.getInstance(getActivity()).getIntelligentDateString2(lastFreshTime);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(timeStr);
            lastFreshTime=System.currentTimeMillis();
            // When Cookies.getUserId() is 0, a pull-up reloads page 1 and replaces the list
            // instead of appending the next page.
            if (Cookies.getUserId()==0){
                loadNewdata(true);
            }else{
                loadNewdata(false);
            }
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            final String timeStr = TimeUtils.getInstance(getActivity()).getIntelligentDateString2(lastFreshTime);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(timeStr);
            lastFreshTime=System.currentTimeMillis();
            // The inherited refreshListener is told first, if it is set.
            if(refreshListener!=null)
            {
                refreshListener.onRefresh();
            }
            // Sets the unread count at index 2 to zero, both in the map and through
            // resetNumByIndex, and asks the host to redraw badge 2.
            Map<Integer,Integer> stringIntegerMap= NewContentDataUtil.initData();

            stringIntegerMap.put(2, 0);
            NewContentDataUtil.resetNumByIndex(2);
            Activity activity=getActivity();
            // The cast requires the host to be MainActivity; any other activity throws
            // ClassCastException here.
            MainActivity mainActivity=(MainActivity)activity;
            mainActivity.refeshNum(2);

            // Removes all compound drawables from getMsgTv before the reload starts.
            getMsgTv.setCompoundDrawables(null, null, null,null);
            loadNewdata(true);

        }
    }
    /**
     * Every result, whatever its request or result code, reloads page 1 and scrolls back to the
     * top.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        startRequestBanner(true);
        pullToRefreshListView.getRefreshableView().setSelection(0);
    }
    /**
     * Does nothing, so reaching the last item does not load more; only the pull-up gesture does.
     */
    private PullToRefreshBase.OnLastItemVisibleListener onLastItemVisibleListener=new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.delete_iga_btn) {
            int igaId=0;
            try{
                // The tag must be an Integer. A null or wrong tag throws, the empty catch swallows
                // it, and no dialog appears.
                igaId=(Integer)v.getTag();
                final int finalIgaId = igaId;
                CustomDialogUtil.showCustomerDialog(getActivity(), "确定要删除吗?", "确定", "取消", new CustomDialogUtil.CustomDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        // Delete is sent with type 1, and only after the user confirms.
                        deleteIga(finalIgaId, 1);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                    }
                });
            }catch (Exception e){}
        }else if ((v.getTag() instanceof FindIgaInfo)&& v instanceof BadgeView){
            int num= (Integer) v.getTag(R.id.num);
            int position = (Integer) v.getTag(R.id.position);

            FindIgaInfo findIgaInfo = (FindIgaInfo) v.getTag();
            praiseIga(findIgaInfo.getIgaId(),num,position);
        }else if ((v.getTag() instanceof FindIgaInfo)&&v.getId()==R.id.parise_rlayout){
            int num= (Integer) v.getTag(R.id.num);
            int position = (Integer) v.getTag(R.id.position);
            FindIgaInfo findIgaInfo = (FindIgaInfo) v.getTag();
            praiseIga(findIgaInfo.getIgaId(),num,position);
        }
    }
    private void deleteIga(final int igaId, final int type){
        PostGetTask<CommonInfo> task = new PostGetTask<CommonInfo>(getActivity(), R.string.deleting, 0, false, true,false) {

            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                return FindWebApis.deleteIga(igaId,type);
            }

            @Override
            protected void doPostJob(Exception e, CommonInfo result) throws Exception {

                // Only a ret of "success", compared without case, reloads page 1; any other ret
                // shows the server's info text.
                if (e==null && result!=null){

                    if (result.getRet().equalsIgnoreCase("success")){
                        loadNewdata(true);
                    }else{
                        UiTools.showToast(getActivity(), result.getInfo());
                    }
                } else  if (e!=null){
                    // A task exception is thrown again out of doPostJob.
                    throw e;
                }
            }
            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(getActivity(), "删除失败！");
            }
        };
        task.execute();
    }
    private void praiseIga(final int gagid, final int num, final int position){
        // Ids in XActionApplication.praiseIGa are skipped before any request goes out. An id is
        // added only after a successful praise, so a failed praise can be tried again.
        if (XActionApplication.praiseIGa.contains(gagid)) {
            return;
        }
        PostGetTask<CommonInfo> task = new PostGetTask<CommonInfo>(getActivity(), R.string.deleting, 0, false, false,false) {

            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                return FindWebApis.praiseIga("" + gagid);
            }

            @Override
            protected void doPostJob(Exception e, CommonInfo result) throws Exception {

                if (e==null && result!=null){

                    if (result.getRet().equalsIgnoreCase("success")){
                        // The count goes up locally without a reload: num 4 shows 5 at the same
                        // row.
                        int newNum=num+1;
                        XActionApplication.praiseIGa.add(gagid);
                        findIgaAdapter.setListByPosition(newNum, position);
                    }else{
                        UiTools.showToast(getActivity(), result.getInfo());
                    }
                } else  if (e!=null){
                    throw e;
                }
            }
            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(getActivity(), "点赞失败！");
            }
        };
        task.execute();
    }

    @Override
    public void onChanged(String tag, Object o) {
        // Other tags delivered to this listener are ignored.
        if ("iga_page".equals(tag)) {
            startRequestBanner(true);
        }
    }
}
