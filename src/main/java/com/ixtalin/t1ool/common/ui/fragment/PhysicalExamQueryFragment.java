/*
 * Makes two calls in one background job: first the category list, then all indicators for those
 * categories. It shows the category names on the left and one text row per indicator of the chosen
 * category on the right. types is written on the background thread and read only after the task
 * ends; indicators holds each category's indicators under its position. Only the category list
 * takes taps; the indicator rows are for display. Back pops the back stack when it holds more than
 * one entry and otherwise closes the activity.
 */
package com.ixtalin.t1ool.common.ui.fragment;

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
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.CheckTypeRet;
import com.ixtalin.t1ool.model.Indicator;
import com.ixtalin.t1ool.model.processor.CommonProcessor;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 体检查询: the examination categories on the left, the signed-in user's indicators of the picked
 * category (name, value, remark) on the right.
 */
public class PhysicalExamQueryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView categoryListView;
    private ListView indicatorListView;
    /**
     * Set inside doBackgroudJob, so it is read only from doPostJob on, after the task has
     * finished.
     */
    private List<CheckTypeRet.CheckTypeInfo> types;
    private Map<Integer, List<Indicator>> indicators;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_knowledge, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.health_exam_query);
        view.findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        categoryListView = (ListView) view.findViewById(R.id.lv_health_knowledge_category_list);
        categoryListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        categoryListView.setOnItemClickListener(this);
        indicatorListView = (ListView) view.findViewById(R.id.lv_health_knowledge_name_list);
        loadIndicators();
        return view;
    }

    private void loadIndicators() {
        new LoadableAsyncTask<Void, Void, Map<Integer, List<Indicator>>>(getActivity(), R.string.progress_get_exam_info, 0, false, true, false) {
            @Override
            protected Map<Integer, List<Indicator>> doBackgroudJob() throws Exception {
                types = CommonProcessor.getInstance().getPhysicalExaminationCategory().getChecktypeinfoList();
                // Both calls share one job; the category list must come first because the
                // indicator call takes it as input.
                return CommonProcessor.getInstance().getAllPhysicalExaminationIndicator(types);
            }

            @Override
            protected void doPostJob(Exception e, Map<Integer, List<Indicator>> result) throws Exception {
                // A result fills the category list, a ResultException shows a toast with its
                // message, and any other error is thrown on; dealUnhandleException shows the same
                // toast for the exceptions the task hands to it.
                if (result != null) {
                    indicators = result;
                    List<String> names = new ArrayList<String>();
                    for (CheckTypeRet.CheckTypeInfo type : types) {
                        names.add(type.getTypeName());
                    }
                    categoryListView.setAdapter(new ArrayAdapter<String>(getActivity(),
                            R.layout.layout_health_knowledge_category_list_item, R.id.tv_item_category_name, names));
                    // Opens the first category at once when there is one.
                    if (!types.isEmpty()) {
                        showCategory(0);
                    }
                } else if (e instanceof ResultException) {
                    UiTools.showToast(getActivity(), "获取体检信息失败[信息" + e.getMessage() + "]");
                } else {
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(getActivity(), "获取体检信息失败[信息" + e.getMessage() + "]");
            }
        }.execute();
    }

    private void showCategory(int position) {
        categoryListView.setItemChecked(position, true);
        List<String> rows = new ArrayList<String>();
        // Looks up the category's indicators under its list position, used as the map key.
        for (Indicator indicator : indicators.get(position)) {
            // Example: name "Glucose", value "5.1" and remark "fasting" give
            // "Glucose：5.1（fasting）"; an empty remark drops the brackets.
            rows.add(indicator.getIndicatorname() + "：" + indicator.getIndicatorvalue()
                    + (indicator.getIndicatordes().length() > 0 ? "（" + indicator.getIndicatordes() + "）" : ""));
        }
        indicatorListView.setAdapter(new ArrayAdapter<String>(getActivity(),
                R.layout.layout_health_knowledge_name_list_item, R.id.tv_item_knowledge_name, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only categoryListView has this listener, so every tap here picks a category.
        showCategory(position);
    }

    @Override
    public void onClick(View v) {
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }
}
