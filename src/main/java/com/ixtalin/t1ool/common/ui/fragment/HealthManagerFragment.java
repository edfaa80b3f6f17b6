/*
 * A menu screen whose three buttons each swap a new fragment into fl_fragment_container: physical
 * examination lookup, health knowledge, or health reminders. Each swap is added to the back stack,
 * so going back from a child screen returns to this menu. This menu's own back button finishes the
 * activity.
 */
package com.ixtalin.t1ool.common.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtalin.t1ool.R;

public class HealthManagerFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_manager, container, false);

        ((TextView) view.findViewById(R.id.tv_title)).setText("");
        view.findViewById(R.id.btn_title_left_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        // All three buttons route to onClick below, which picks the target screen by view id.
        view.findViewById(R.id.bt_health_manager_query_physical_exam).setOnClickListener(this);
        view.findViewById(R.id.bt_health_manager_health_knowledge).setOnClickListener(this);
        view.findViewById(R.id.bt_health_manager_health_notify).setOnClickListener(this);

        return view;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onClick(View v) {
        FragmentTransaction transaction;
        switch (v.getId()) {
            case R.id.bt_health_manager_query_physical_exam:
                // replace removes whatever fragment the container holds, and addToBackStack(null)
                // records the transaction so that back reverses it and restores this menu.
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_fragment_container, new PhysicalExaminationFragment());
                transaction.addToBackStack(null);
                transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                transaction.commit();
                break;
            case R.id.bt_health_manager_health_knowledge:
                transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fl_fragment_container, new HealthKnowledgeFragment());
                transaction.addToBackStack(null);
                transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                transaction.commit();
                break;
            case R.id.bt_health_manager_health_notify:
                transaction = getFragmentManager().beginTransaction();
                // The reminder screen is built through newInstance with a fixed sign and title.
                // The sign becomes the uniqueSign that HealthNotifyFragment sends with its
                // request.
                transaction.replace(R.id.fl_fragment_container, HealthNotifyFragment.newInstance("10010", "健康提醒"));
                transaction.addToBackStack(null);
                transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
                transaction.commit();


                break;
        }
    }
}
