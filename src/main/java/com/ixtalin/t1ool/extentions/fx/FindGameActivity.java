/*
 * Lists the videos of one game, chosen by iGameID from the intent extras, in a pull-to-refresh
 * list that pages both ways. A pull-down reloads page 1 and replaces the adapter contents. A
 * pull-up, or scrolling to the last item, fetches the page after pageindex and appends it;
 * loadingMore blocks a second pull-up request while one is running. Every fetch goes through
 * startRequestBanner's background task into bindViews, which also registers the activity as the
 * adapter's delete listener. A delete button asks for confirmation, calls the server, and on
 * success reloads from page 1.
 */
package com.ixtalin.t1ool.extentions.fx;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavik.prescholleducation.utils.CustomDialogUtil;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.PullToRefreshBase;
import com.ixtalin.t1ool.common.ui.widget.pulltorefresh.PullToRefreshListView;
import com.ixtalin.t1ool.extentions.fx.adapter.FindGameAdapter;
import com.ixtalin.t1ool.extentions.fx.data.FindGameVideoInfo;
import com.ixtalin.t1ool.extentions.fx.data.FindGameVideoInfoList;
import com.ixtalin.t1ool.extentions.fx.data.FindWebApis;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.processor.FindProcessor;
import com.ixtalin.t1ool.utils.TimeUtils;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;

public class FindGameActivity extends Activity implements View.OnClickListener{


    private PullToRefreshListView freshLv;

    private FindGameAdapter findGameAdapter;

    private ListView listView;
    /**
     * Time of the last refresh, shown as the "last updated" label on the next pull.
     */
    private long lastFreshTime;
    /**
     * Stays 0 when the intent has no extras.
     */
    private int iGameID = 0;
    String title = null;

    private int pageindex = 0;
    /**
     * Number of rows asked for per page.
     */
    private int pageCount = 20;

    /**
     * Handed to the adapter when it is created.
     */
    private List<FindGameVideoInfo> beanlist = new ArrayList<FindGameVideoInfo>();
    /**
     * Reaching the end of the list loads the next page, the same as a pull-up.
     */
    private PullToRefreshBase.OnLastItemVisibleListener onLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            loadNewdata(false);
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_game);
        initView();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // A missing key gives 0 for the id and null for the title.
            iGameID = bundle.getInt("iGameID");
            title = bundle.getString("gameDesc");
        }
        TextView lv_title = (TextView)findViewById(R.id.tv_title);
        lv_title.setText(title);
        findViewById(R.id.btn_title_left_text).setOnClickListener(this);
        findViewById(R.id.btn_title_left_text).setVisibility(View.VISIBLE);


        // The first load counts as a pull-down, so it asks for page 1 and fills the list.
        startRequestBanner(true);

    }


    private void initView() {
        freshLv = (PullToRefreshListView) findViewById(R.id.find_game_p2rlv);
        // Starts at creation time, so the first pull shows how long the screen has been open.
        lastFreshTime = System.currentTimeMillis();

        freshLv.setOnRefreshListener(new FindGameActivity.AllRefreshListener());
        freshLv.setOnLastItemVisibleListener(onLastItemVisibleListener);
        // BOTH turns on pull-down refresh and pull-up loading.
        freshLv.setMode(PullToRefreshBase.Mode.BOTH);
        freshLv.setScrollingWhileRefreshingEnabled(true);

        listView = freshLv.getRefreshableView();
        findGameAdapter = new FindGameAdapter(this, beanlist);
        listView.setAdapter(findGameAdapter);

    }





    @Override
    public void onResume() {
        super.onResume();
        Log.d("wangyl", "FindIgaPageFragment onResume");

    }

    class AllRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The label is built from the old time before the stamp is updated, so it shows when
            // the previous refresh happened.
            String label = TimeUtils.getInstance(FindGameActivity.this).getIntelligentDateString2(lastFreshTime);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            lastFreshTime = System.currentTimeMillis();
            loadNewdata(true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = TimeUtils.getInstance(FindGameActivity.this).getIntelligentDateString2(lastFreshTime);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            lastFreshTime = System.currentTimeMillis();
            loadNewdata(false);
        }
    }

    private void loadNewdata(boolean isPullDown) {
        Log.d("wangyl"," loadNewdata");
        // Only pull-ups are dropped while a pull-up is loading; for example, when the last item
        // becomes visible during a pull-up, the second request is ignored. Pull-downs always go
        // through.
        if (!isPullDown && loadingMore)
            return;
        startRequestBanner(isPullDown);

    }


    /**
     * Set when a pull-up request starts and cleared in both the success and the error callbacks,
     * so a failed page does not block later pull-ups.
     */
    private boolean loadingMore = false;

    /**
     * page is captured as final so the callback records the page that was actually requested; for
     * example, with pageindex 3 a pull-up asks for 4 and sets pageindex to 4 on return, while a
     * pull-down asks for 1 and sets it back to 1.
     */
    private void startRequestBanner(final boolean isPullDown){

        // Pull-down restarts at page 1, and pull-up asks for the page after the last one loaded.
        // The index only moves once a page has come back.
        final int page = isPullDown ? 1 : pageindex + 1;
        if (!isPullDown)
            loadingMore = true;
        new LoadableAsyncTask<Void,Void, FindGameVideoInfoList>(
                FindGameActivity.this,
                R.string.loadvideo_ongoing,
                R.string.get_server_fail, false, true, false) {
            @Override
            protected FindGameVideoInfoList doBackgroudJob() throws Exception {
                FindGameVideoInfoList list = FindProcessor.getInstance().getGameVideoInfoList(
                        iGameID, page, pageCount);
                return list;
            }

            @Override
            protected void doPostJob(Exception e, FindGameVideoInfoList videoInfoList) throws Exception {
                // Stops the refresh indicator whatever the result.
                freshLv.onRefreshComplete();
                if (!isPullDown)
                    loadingMore = false;
                // A null reply leaves pageindex unchanged, so the next pull-up asks for the same
                // page again.
                if (videoInfoList == null || videoInfoList.getFindBannerInfoList() == null)
                    return;

                pageindex = page;
                bindViews(isPullDown, videoInfoList.getFindBannerInfoList());
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                freshLv.onRefreshComplete();
                if (!isPullDown)
                    loadingMore = false;
                // The error toast adds the exception message in brackets.
                UiTools.showToast(FindGameActivity.this,
                        FindGameActivity.this.getString(R.string.get_gamevideo_fail) + "[信息" + e.getMessage() + "]");

            }
        }.execute();


    }

    private void bindViews(boolean isPullDown, List<FindGameVideoInfo> find_gameInfo) {
        // An empty page appended by a pull-up changes nothing; a pull-down with no rows clears the
        // list.
        if(find_gameInfo.size() == 0 && !isPullDown)
            return;
        if (isPullDown) {
            findGameAdapter.setBeanlist(find_gameInfo);
        } else {
            findGameAdapter.addListviewBean(find_gameInfo);
        }
        // Registered again on each bind, so delete buttons in newly bound rows report to this
        // activity.
        findGameAdapter.notifyDataSetChanged();
        findGameAdapter.setDeleteListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_btn:
                try {
                    // The row id is read from the button's tag; any exception here, such as a
                    // missing tag or one that is not an Integer, is dropped and no dialog appears.
                    final int iga_id = (Integer)v.getTag();
                    CustomDialogUtil.showCustomerDialog(FindGameActivity.this, "确定要删除吗?", "确定", "取消",
                            new CustomDialogUtil.CustomDialogListener() {
                                @Override
                                public void onPositive(DialogInterface dlg) {

                                    // Runs only after the user confirms; the negative choice does
                                    // nothing.
                                    deleteIga(iga_id, 2);
                                }

                                @Override
                                public void onNegative(DialogInterface dlg) {


                                }
                            });
                } catch (Exception e) {
                }
                break;
            case R.id.btn_title_left_text:
                // The title's left button closes the screen.
                finish();
                break;
            default:
                break;
        }
    }

    private void deleteIga(final int igaId, final int type) {
        new PostGetTask<CommonInfo>(this, R.string.deleting, 0, false, true, false) {
            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                return FindWebApis.deleteIga(igaId, type);
            }

            @Override
            protected void doPostJob(Exception e, CommonInfo result) throws Exception {
                // A successful delete reloads from page 1 so the removed row disappears; any other
                // ret shows the server's info text.
                if (e == null && result != null){
                    if(result.getRet().equalsIgnoreCase("success")){
                        startRequestBanner(true);
                    }else{
                        UiTools.showToast(activity.get(), result.getInfo());
                    }
                }
                else if(e !=null){
                    // Exceptions are thrown back to the task framework; a null result without an
                    // exception does nothing.
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                // Shown for failures not handled in doPostJob.
                UiTools.showToast(activity.get(), "删除失败！");
            }
        }.execute();
    }
}
