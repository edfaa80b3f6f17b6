/*
 * Lets the user pick a search range and a group type, then passes them to
 * SearchGroupsListActivity, which runs the search. onCreate wires the title bar and two clickable
 * rows. initData then sets defaults and starts an async load of group types, and the first loaded
 * type becomes the default choice. The current choices live in view tags: the range tag holds "1",
 * "2" or "3", and the group type tag holds the type ID as a string. startSearch reads those tags,
 * so a search only goes through once the type list has loaded or the user has picked a type.
 */
package com.ixtalin.t1ool.extentions.hd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.SingleChoicePanel;
import com.ixtalin.t1ool.common.ui.widget.SingleChoicePanel.ChoiceCancelListener;
import com.ixtalin.t1ool.common.ui.widget.SingleChoicePanel.ChoiceOverListener;
import com.ixtalin.t1ool.extentions.hd.data.AddContactsWebApis;
import com.ixtalin.t1ool.extentions.hd.data.AllGroupTypes;
import com.ixtalin.t1ool.extentions.hd.data.AllGroupTypes.GroupType;
import com.ixtalin.t1ool.extentions.hd.widget.Titlebar;
import com.ixtalin.t1ool.extentions.hd.widget.Titlebar.ViewType;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupsActivity extends Activity implements OnClickListener {

    private Titlebar titleBar;
    private TextView range;
    private EditText keyword;
    private TextView groupType;
    /**
     * Range labels, indexed by the choice position returned by the range panel; index i maps to
     * range tag "i+1".
     */
    private ArrayList<String> rangeList;
    private AllGroupTypes allGroupTypes;
    /**
     * Group types from the server; null until getGroupTypeList succeeds, and the type panel's
     * choice positions index into this list.
     */
    List<GroupType> groupList;

    /**
     * The left title item closes this screen and the right item runs the search.
     */
    Titlebar.TitleBarClickListener barClickListener = new Titlebar.TitleBarClickListener() {

        @Override
        public void OnLeftItemClick() {
            finish();
        }

        @Override
        public void OnRightItemClick() {
            startSearch();
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_layout_search_group);
        titleBar = (Titlebar) findViewById(R.id.contacts_titlebar);
        titleBar.setCenterTitle("查找群组");
        titleBar.setRightTitle("查询");
        titleBar.showRightView(ViewType.TEXT);
        titleBar.setTitlebarClickListener(barClickListener);
        findViewById(R.id.ll_range).setOnClickListener(this);
        findViewById(R.id.ll_group_type).setOnClickListener(this);
        range = (TextView) findViewById(R.id.tv_range);
        groupType = (TextView) findViewById(R.id.tv_group_type);
        keyword = (EditText) findViewById(R.id.et_range_keyword);
        // The keyword field is only used for the third range choice, so it starts hidden to match
        // the default range.
        keyword.setVisibility(View.GONE);
        initData();
    }
    private void initData() {
        rangeList = new ArrayList<String>();
        rangeList.add("周边");
        rangeList.add("同校");
        rangeList.add("自定义");
        // The default range is the first entry with tag "1"; startSearch casts this tag to String,
        // so it must be set before any search.
        range.setTag("1");
        range.setText(rangeList.get(0));
        keyword.setText("");
        groupType.setText("");
        // An empty tag means no group type is chosen yet, and startSearch refuses to search until
        // the load or the user fills it.
        groupType.setTag("");
        getGroupTypeList();
    }
    
    
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    /**
     * Fetches all group types and, on success, makes the first one the current choice. A
     * ResultException shows a toast, and any other exception is rethrown to the task. Example: if
     * the first type has ID 5, the tag becomes "5" and its name is shown.
     */
    private  void getGroupTypeList() {
        new LoadableAsyncTask<Void, Void, AllGroupTypes>(this,
                R.string.loading, 0, false, true, false) {

            @Override
            protected AllGroupTypes doBackgroudJob() throws Exception {
                return AddContactsWebApis.getAllGroupTypes();
            }

            @Override
            protected void doPostJob(Exception e, AllGroupTypes result)
                    throws Exception {

                // ret must equal "success" exactly, including case.
                if (result != null && result.getRet().equals("success")) {
                    allGroupTypes = result;
                    groupList = allGroupTypes.getGroupTypeNodeList();
                    // An empty type list leaves the tag empty, so searching stays blocked.
                    if (groupList != null && !groupList.isEmpty()) {
                        GroupType g = groupList.get(0);
                        groupType.setTag(g.getiGroupTypeID()+"");
                        groupType.setText(g.getStrGroupTypeName());
                    }
                } else if (e instanceof ResultException) {
                    UiTools.showToast(SearchGroupsActivity.this, "加载群组分类失败");
                } else {
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(SearchGroupsActivity.this, "加载群组分类失败");
            }
        }.execute();
    }
    
    private void startSearch() {
        // Both tags were set as Strings in initData and in the choice listeners, so these casts
        // hold.
        String tagSignStr = (String) range.getTag();
        String groupTypeStr = (String) groupType.getTag(); 
        String keywordTxt = "";
        // The keyword is only sent for range tag "3"; for "1" or "2" an empty string is sent even
        // if text was typed earlier.
        if(tagSignStr.equals("3")) {
            keywordTxt = keyword.getText().toString();
        }
        if(TextUtils.isEmpty(groupTypeStr)) {
            UiTools.showToast(SearchGroupsActivity.this, "请选择群组分类");
            return;
        }
        // These extra keys must match the ones SearchGroupsListActivity.initData reads.
        Intent intent = new Intent(SearchGroupsActivity.this, SearchGroupsListActivity.class);
        intent.putExtra("tagSign", tagSignStr);
        intent.putExtra("keywordTxt", keywordTxt);
        intent.putExtra("groupType", groupTypeStr);
        startActivity(intent);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_group_type:
            // The type panel is only offered once groupList is loaded and non-empty; taps before
            // that do nothing.
            if (groupList != null && !groupList.isEmpty()) {
                List<String> listStr = new ArrayList<String>();
                for(GroupType g : groupList) {
                    listStr.add(g.getStrGroupTypeName());
                }
                SingleChoicePanel sinlePanel = new SingleChoicePanel(SearchGroupsActivity.this, "", listStr);
                sinlePanel.show(new ChoiceOverListener() {
                    
                    @Override
                    public void onChoiceOver(int choice) {
                        // choice indexes the names list, which was built from groupList in the
                        // same order, so it picks the matching GroupType.
                        GroupType g = groupList.get(choice);
                        groupType.setTag(g.getiGroupTypeID()+"");
                        groupType.setText(g.getStrGroupTypeName());
                        
                    }
                }, new ChoiceCancelListener() {
                    
                    @Override
                    public void onChoiceCancel() {
                        
                    }
                });
                
            }
            break;
        case R.id.ll_range:
            SingleChoicePanel sinlePanel = new SingleChoicePanel(SearchGroupsActivity.this, "", rangeList);
            sinlePanel.show(new ChoiceOverListener() {
                
                @Override
                public void onChoiceOver(int choice) {
                    // Choice 0 gives tag "1" and choice 1 gives tag "2", both with the keyword
                    // hidden; choice 2 gives tag "3" and shows the keyword field.
                    range.setText(rangeList.get(choice));
                    if(choice == 0) {
                        range.setTag("1");
                        keyword.setVisibility(View.GONE);
                    }
                    else if(choice == 1) {
                        range.setTag("2");
                        keyword.setVisibility(View.GONE);
                    } 
                    else if(choice == 2) {
                        range.setTag("3");
                        keyword.setVisibility(View.VISIBLE);
                    }
                   
                }
            }, new ChoiceCancelListener() {
                
                @Override
                public void onChoiceCancel() {
                    
                }
            });
            break;
        }
    }
}
