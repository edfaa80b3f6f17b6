/*
 * Shows pages of groups from a search whose range, type and keyword arrive as intent extras, and
 * lets the user apply to join the checked group. onCreate builds the title bar, list and loading
 * footer, then initData reads the extras and requests page 1. Each page request goes through
 * startSearch. When the list is scrolled to its end while the footer is still attached, the scroll
 * listener advances page and requests the next one. A short page removes the footer, which ends
 * further loading. Tapping a row opens DetailActivity for that group, and the right title item
 * calls addGroup for the adapter's checked item.
 */
package com.ixtalin.t1ool.extentions.hd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.extentions.hd.adapter.SearchGroupsListAdapter;
import com.ixtalin.t1ool.extentions.hd.data.AddContactsWebApis;
import com.ixtalin.t1ool.extentions.hd.data.SeachGroupInfos;
import com.ixtalin.t1ool.extentions.hd.data.SeachGroupInfos.GroupBriefInfo;
import com.ixtalin.t1ool.extentions.hd.widget.Titlebar;
import com.ixtalin.t1ool.extentions.hd.widget.Titlebar.ViewType;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupsListActivity extends FragmentActivity implements
        OnClickListener, OnItemClickListener {

    public static final String INTENT_DATA_GROUP_LIST = "strangers_list";

    private Titlebar titleBar;
    private ListView listView;
    private View loadingLayout;

    private String tagSign;
    private String groupType;
    private String keywordTxt;
    /**
     * Page number and page size are kept as strings, the form searchGroup takes; pageindex must be
     * kept in step with page.
     */
    private String pageindex;
    private String pagerecordnum;
    /**
     * A 1-based page counter, incremented before each further page request.
     */
    private int page = 1;

    /**
     * Rows requested per page; a reply with fewer rows is treated as the last page.
     */
    private static final int PAGE_SIZE = 20;

    private SearchGroupsListAdapter adapter;
    /**
     * Accumulates the rows of every page received and is handed to the adapter when it is built.
     */
    private List<GroupBriefInfo> groupsList = new ArrayList<GroupBriefInfo>();

    private Titlebar.TitleBarClickListener barClickListener = new Titlebar.TitleBarClickListener() {

        @Override
        public void OnLeftItemClick() {
            finish();
        }

        @Override
        public void OnRightItemClick() {
            // A negative checked index means no group is checked, so no join request is sent.
            if (adapter.getCheckedIndex() < 0) {
                UiTools.showToast(SearchGroupsListActivity.this, "你还没有选择任何群组哦！");
            } else {
                addGroup();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hd_layout_search_groups_list);
        titleBar = (Titlebar) findViewById(R.id.contacts_titlebar);
        titleBar.setCenterTitle("加入群组");
        titleBar.setRightTitle("申请加入");
        titleBar.showRightView(ViewType.TEXT);
        titleBar.setTitlebarClickListener(barClickListener);

        listView = (ListView) findViewById(R.id.hd_strangers_listview);

        // The footer also marks that more may load: while it is attached and shown, reaching the
        // end of the list asks for the next page.
        loadingLayout = LayoutInflater.from(this).inflate(
                R.layout.hd_layout_loading_item, null);

        initList();
        initData();

    }

    private void initData() {
        Intent intent = getIntent();
        tagSign = intent.getStringExtra("tagSign");
        groupType = intent.getStringExtra("groupType");
        keywordTxt = intent.getStringExtra("keywordTxt");
        pageindex = "" + page;
        pagerecordnum = "" + PAGE_SIZE;
        startSearch();
    }

    private void initList() {
        // The footer is added before setAdapter, which older Android versions require for list
        // footers.
        listView.addFooterView(loadingLayout);

        listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动停在底部且加载项仍在列表中时加载下一页
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == (view.getCount() - 1)
                        && loadingLayout.isShown()) {
                    // Example: after page 1 returns 20 rows and the user scrolls to the footer,
                    // page becomes 2 and pageindex "2".
                    page++;
                    pageindex = "" + page;
                    startSearch();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {

            }

        });

        adapter = new SearchGroupsListAdapter(this, groupsList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }

    private void setDataToList() {
        // Nothing is added while no results have arrived.
        if (groupsList == null || groupsList.isEmpty()) {
            return;
        }
        adapter.addAll(groupsList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void addGroup() {
        new LoadableAsyncTask<Void, Void, CommonInfo>(this, R.string.loading,
                0, false, true, false) {

            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                // The checked item is read when the task runs; the right title item has already
                // confirmed that one is checked.
                return AddContactsWebApis.addGroup(""
                        + adapter.getCheckedItem().getiGroupid());
            }

            @Override
            protected void doPostJob(Exception e, CommonInfo result)
                    throws Exception {
                // ret is compared ignoring case; success closes the screen, and any other ret
                // shows the server's info text.
                if (result != null && e == null) {
                    if (result.getRet().equalsIgnoreCase("success")) {
                        UiTools.showToast(SearchGroupsListActivity.this, "加入群组成功！");
                        SearchGroupsListActivity.this.finish();
                    } else {
                        UiTools.showToast(SearchGroupsListActivity.this,
                                result.getInfo());
                    }

                } else if (e instanceof ResultException) {
                    UiTools.showToast(SearchGroupsListActivity.this, "加入群组失败！");
                } else {
                    // Any other exception is rethrown to the task.
                    throw e;
                }

            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(SearchGroupsListActivity.this, "加入群组失败！");
            }

        }.execute();
    }

    // 分页加载搜索结果
    private void startSearch() {

        new LoadableAsyncTask<Void, Void, SeachGroupInfos>(this,
                R.string.loading, 0, false, true, false) {

            @Override
            protected SeachGroupInfos doBackgroudJob() throws Exception {

                // The fields are read when the task runs, so pageindex must already hold the page
                // to fetch.
                return AddContactsWebApis.searchGroup(tagSign, keywordTxt,
                        groupType, pageindex, pagerecordnum);

            }

            @Override
            protected void doPostJob(Exception e, SeachGroupInfos result)
                    throws Exception {
                if (result != null && result.getRet().equals("success")) {
                    List<GroupBriefInfo> listData = result
                            .getGroupBriefInfoNodeList();
                    // Example: with PAGE_SIZE 20, a reply of 7 rows removes the footer and no more
                    // pages are requested; exactly 20 rows keeps it, and the next request may
                    // return zero rows, which then removes it.
                    if (listData.size() < PAGE_SIZE) {
                        listView.removeFooterView(loadingLayout);
                    }
                    // The new page is appended to the accumulated list before it goes to the
                    // adapter.
                    groupsList.addAll(listData);
                    setDataToList();
                } else if (e instanceof ResultException) {
                    UiTools.showToast(SearchGroupsListActivity.this, "加载失败！");
                } else {
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(SearchGroupsListActivity.this, "加载失败！");
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions are used directly as adapter indices. The footer comes after all data rows, so
        // data positions line up with the adapter's indices. A tap on the footer is ignored.
        if (position >= adapter.getCount()) {
            return;
        }
        // The group ID is passed to DetailActivity as a string under "group_id".
        GroupBriefInfo info = adapter.getItem(position);
        Intent intent = new Intent(SearchGroupsListActivity.this,
                DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("group_id", info.getiGroupid()+"");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
