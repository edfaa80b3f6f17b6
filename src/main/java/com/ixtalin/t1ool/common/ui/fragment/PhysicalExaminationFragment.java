/*
 * Fetches the user's report list in the background and shows it through one adapter that reads the
 * reports field, so replacing the field and calling notifyDataSetChanged is enough to refresh. An
 * empty list is not treated as an error: the result's own info text is shown as a toast. The query
 * button puts PhysicalExamQueryFragment into fl_fragment_container and adds that change to the
 * back stack. The title's left button pops the back stack or, with one entry or none, closes the
 * activity.
 */
package com.ixtalin.t1ool.common.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.LoadableImageView;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.PhysicalExaminationItem;
import com.ixtalin.t1ool.model.PhysicalExaminationReport;
import com.ixtalin.t1ool.model.processor.CommonProcessor;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 体检报告: the signed-in user's examination reports (name and picture); its button opens the
 * indicator query, PhysicalExamQueryFragment.
 */
public class PhysicalExaminationFragment extends Fragment implements View.OnClickListener {
    /**
     * Starts empty so the adapter can count rows before the load ends.
     */
    private List<PhysicalExaminationItem> reports = new ArrayList<PhysicalExaminationItem>();
    private BaseAdapter adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_physical_examination, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.health_exam_report);
        view.findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        view.findViewById(R.id.bt_physical_exam_query).setOnClickListener(this);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return reports.size();
            }

            @Override
            public Object getItem(int position) {
                return reports.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Row views are reused; the name and the picture are set on every call, so no
                // earlier report shows through.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_physical_exam_report_item, parent, false);
                }
                PhysicalExaminationItem report = reports.get(position);
                ((TextView) convertView.findViewById(R.id.tv_report_name)).setText(report.getStrReportName());
                ((LoadableImageView) convertView.findViewById(R.id.iv_report_pic)).load(report.getStrReportPicLink());
                return convertView;
            }
        };
        ((ListView) view.findViewById(R.id.lv_physical_exam_report)).setAdapter(adapter);
        loadReports();
        return view;
    }

    private void loadReports() {
        new LoadableAsyncTask<Void, Void, PhysicalExaminationReport>(getActivity(), R.string.progress_get_exam_info, 0, false, true, false) {
            @Override
            protected PhysicalExaminationReport doBackgroudJob() throws Exception {
                return CommonProcessor.getInstance().getPhysicalExaminationReport();
            }

            @Override
            protected void doPostJob(Exception e, PhysicalExaminationReport result) throws Exception {
                if (result != null) {
                    // The field is replaced, not filled, and the adapter reads the new list on its
                    // next pass.
                    reports = result.getCheckreportList();
                    adapter.notifyDataSetChanged();
                    // An empty report list still counts as success; the message comes from the
                    // result's info rather than from an exception.
                    if (reports.isEmpty()) {
                        UiTools.showToast(getActivity(), result.getInfo());
                    }
                } else if (e instanceof ResultException) {
                    UiTools.showToast(getActivity(), "获取体检报告失败[信息" + e.getMessage() + "]");
                } else {
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(getActivity(), "获取体检报告失败[信息" + e.getMessage() + "]");
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_physical_exam_query) {
            // addToBackStack lets the back button, through the count check below, pop the query
            // screen and return to this list.
            getFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, new PhysicalExamQueryFragment())
                    .addToBackStack(null).commit();
        } else if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }
}
