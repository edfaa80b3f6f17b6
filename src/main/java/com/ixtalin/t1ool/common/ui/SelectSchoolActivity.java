/*
 * Searches for schools by keyword and returns the chosen one to the calling screen. The search
 * button hides the keyboard and runs searchSchools in the background. The results replace the
 * adapter's contents and are also kept in schoolInfoNodeList. onItemClick reads that list by
 * position and returns the node under the "school" extra with RESULT_OK. The back button returns
 * RESULT_CANCELED.
 */
package com.ixtalin.t1ool.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.framework.asynctask.PostGetTask;
import com.ixtalin.t1ool.model.SchoolsInfo;
import com.ixtalin.t1ool.model.SchoolsInfo.SchoolInfoNode;
import com.ixtalin.t1ool.model.processor.UserProfileProcessor;
import com.ixtalin.t1ool.utils.InputMethodUtils;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.List;

public class SelectSchoolActivity extends CommonActivity implements
        View.OnClickListener,AdapterView.OnItemClickListener {



    private EditText keywords;

    private ListView listView;

    private ImageButton search;
    private ArrayAdapter<SchoolInfoNode> adapter;

    /**
     * onItemClick reads this list rather than the adapter, so it must stay in the same order as
     * the adapter's items; both are filled from the same search result.
     */
    private List<SchoolInfoNode> schoolInfoNodeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_school);

        // 初始化标题
        findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("选择学校");
        search=(ImageButton)findViewById(R.id.btn_search);
        listView =(ListView)findViewById(R.id.listview);
        keywords=(EditText)findViewById(R.id.et_keywords);
        search.setOnClickListener(this);


        // Overrides getView so each row shows the school name at 16sp instead of the item's
        // toString text.
        adapter=new ArrayAdapter<SchoolInfoNode>(this,android.R.layout.simple_list_item_1)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view=super.getView(position,convertView,parent);
                TextView tv=(TextView)view.findViewById(android.R.id.text1);
                if(tv!=null)
                {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
                    tv.setText(getItem(position).getStrSchoolName());
                }
                return view;
            }
        };
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                InputMethodUtils.hide(this);
                startSearch();
                break;
            case R.id.btn_title_left_img:
                InputMethodUtils.hide(this);
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }

    }

    private void startSearch() {
        // The keyword is not trimmed, so text made only of spaces passes the empty check and is
        // sent to the search.
        final String keyword=keywords.getEditableText().toString();
        if(TextUtils.isEmpty(keyword))
        {
            Toast.makeText(this,"请输入搜索关键字",Toast.LENGTH_SHORT).show();
        }
        else {
            new PostGetTask<SchoolsInfo>(this, R.string.loading, R.string.load_fail, false, true, false) {
                @Override
                protected SchoolsInfo doBackgroudJob() throws Exception {
                    return UserProfileProcessor.getInstance().searchSchools(keyword);
                }

                @Override
                protected void doPostJob(Exception e, SchoolsInfo result) throws Exception {
                    if (e == null && result != null) {
                        schoolInfoNodeList=result.getSchoolInfoNodeList();
                        // A null or empty result shows a toast but still falls through to clear
                        // the list, so results from an earlier search do not stay on screen.
                        if(schoolInfoNodeList==null||schoolInfoNodeList.isEmpty())
                        {
                            Toast.makeText(SelectSchoolActivity.this,"没有查找到相关学校",Toast.LENGTH_SHORT).show();
                        }
                        adapter.clear();
                        if (schoolInfoNodeList != null) {
                            adapter.addAll(schoolInfoNodeList);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (e != null) {
                        throw e;
                    } else {
                        UiTools.showSimpleAlert(R.string.load_fail, SelectSchoolActivity.this);
                    }
                }

                @Override
                protected void dealUnhandleException(Exception e) {
                    UiTools.showSimpleAlert(R.string.load_fail, SelectSchoolActivity.this);
                }

            }.execute();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row positions match schoolInfoNodeList because the adapter was filled from that list
            // by the last successful search.
            SchoolInfoNode schoolInfo=schoolInfoNodeList.get(position);
            Intent intent=new Intent();
            intent.putExtra("school",schoolInfo);
            setResult(RESULT_OK,intent);
            finish();
    }



}
