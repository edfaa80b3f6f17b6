/*
 * Loads all information categories, with their items, in one background call. It lists the
 * category names on the left and the chosen category's item names on the right. typeList holds the
 * loaded data and selectedCategory the index whose items the right list shows; onItemClick reads
 * both to find a tapped item. A tapped item starts ViewWebContentActivity with its url and name.
 */
package com.ixtalin.t1ool.common.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.ViewWebContentActivity;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.HealthKnowledge;
import com.ixtalin.t1ool.model.InfoConsultRet;
import com.ixtalin.t1ool.model.InfoConsultType;
import com.ixtalin.t1ool.model.processor.CommonProcessor;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合资讯: categories on the left, the picked category's items on the right; an item opens its
 * page in a web view.
 */
public class InfoConsultFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView categoryListView;
    private ListView nameListView;
    /**
     * Starts empty so nothing reads a null list before loading ends; a successful load replaces it
     * with the loaded list.
     */
    private List<InfoConsultType> typeList = new ArrayList<InfoConsultType>();
    private int selectedCategory = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_knowledge, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.info_consult);
        view.findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        categoryListView = (ListView) view.findViewById(R.id.lv_health_knowledge_category_list);
        // Single choice lets showCategory mark the current category with setItemChecked.
        categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        categoryListView.setOnItemClickListener(this);
        nameListView = (ListView) view.findViewById(R.id.lv_health_knowledge_name_list);
        nameListView.setOnItemClickListener(this);
        loadInfo();
        return view;
    }

    private void loadInfo() {
        new LoadableAsyncTask<Void, Void, InfoConsultRet>(getActivity(), R.string.loading, 0, false, true, false) {
            @Override
            protected InfoConsultRet doBackgroudJob() throws Exception {
                return CommonProcessor.getInstance().getInfoConsultRet();
            }

            @Override
            protected void doPostJob(Exception e, InfoConsultRet result) throws Exception {
                // There are three outcomes: a result fills the lists, a ResultException shows its
                // message in a toast, and any other error is thrown on; dealUnhandleException
                // shows the same toast for the exceptions the task hands to it.
                if (result != null) {
                    typeList = result.getHhealknowledgetypeList();
                    List<String> names = new ArrayList<String>();
                    for (InfoConsultType type : typeList) {
                        names.add(type.getHealknowledgetypename());
                    }
                    categoryListView.setAdapter(new ArrayAdapter<String>(getActivity(),
                            R.layout.layout_health_knowledge_category_list_item, R.id.tv_item_category_name, names));
                    // The first category opens at once, so the right list is never blank while
                    // categories exist; with none, both lists stay empty.
                    if (!typeList.isEmpty()) {
                        showCategory(0);
                    }
                } else if (e instanceof ResultException) {
                    UiTools.showToast(getActivity(), "获取资讯信息失败[信息" + e.getMessage() + "]");
                } else {
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(getActivity(), "获取资讯信息失败[信息" + e.getMessage() + "]");
            }
        }.execute();
    }

    private void showCategory(int position) {
        // Recorded first, because onItemClick reads it to learn which category the right list's
        // positions belong to.
        selectedCategory = position;
        categoryListView.setItemChecked(position, true);
        List<String> names = new ArrayList<String>();
        for (HealthKnowledge item : typeList.get(position).getHealknowledgeList()) {
            names.add(item.getHealknowledgename());
        }
        nameListView.setAdapter(new ArrayAdapter<String>(getActivity(),
                R.layout.layout_health_knowledge_name_list_item, R.id.tv_item_knowledge_name, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both lists, told apart by the view the tap came from.
        if (parent == categoryListView) {
            showCategory(position);
        } else {
            // Example: after category 2 is picked, a tap on row 0 opens item 0 of typeList.get(2).
            HealthKnowledge item = typeList.get(selectedCategory).getHealknowledgeList().get(position);
            Intent intent = new Intent(getActivity(), ViewWebContentActivity.class);
            intent.putExtra("url", item.getHealknowledgeurl());
            intent.putExtra("title", item.getHealknowledgename());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // More than one entry means an earlier fragment of this activity can be shown again;
        // otherwise going back closes the activity.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }
}
