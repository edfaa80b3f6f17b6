/*
 * Shows the health reminders for one day, fetched from the server with a date string and the
 * uniqueSign argument. The date starts as today and can be changed through a DatePickerDialog. The
 * dialog's positive button clears isCancel, and then onDateSet stores the date, updates the label,
 * builds the request string and reloads. The year, month and day fields hold the shown date so the
 * next dialog opens on it. dateInfo holds the string that loadNotifyInfo sends, so it must be set
 * before each load.
 */
package com.ixtalin.t1ool.common.ui.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.NotifyInfo;
import com.ixtalin.t1ool.model.NotifyInfoList;
import com.ixtalin.t1ool.model.processor.CommonProcessor;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.List;

public class HealthNotifyFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener,
        DialogInterface.OnClickListener {
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    public static final String TITLE = "Title";
    public static final String UNIQUE_SIGN = "UniqueSign";

    private String uniqueSign;
    private TextView timeTv;

    private List<NotifyInfo> notifyInfoList;

    /**
     * The date currently shown. month is zero-based, as in Time and DatePicker, so January is 0.
     */
    private int year;
    private int month;
    private int day;
    /**
     * True while a dialog is open and not yet confirmed; onDateSet ignores any date reported while
     * it is set.
     */
    private boolean isCancel;

    private ListView notifyListView;
    private NotifyListAdapter notifyListAdapter;

    /**
     * The date string sent to the server, in the year-MM-dd form built by createDateInfoString.
     */
    private String dateInfo;
    private LayoutInflater inflater;


    /**
     * Null arguments become empty strings, so onCreateView reads a non-null title and sign from
     * the bundle.
     */
    public static HealthNotifyFragment newInstance(String uniqueSign, String title) {
        HealthNotifyFragment fragment = new HealthNotifyFragment();

        Bundle bundle = new Bundle();
        bundle.putString(UNIQUE_SIGN, uniqueSign == null ? "" : uniqueSign);
        bundle.putString(TITLE, title == null ? "" : title);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_health_notify, container, false);

        ((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getString(TITLE));
        view.findViewById(R.id.btn_title_left_img).setOnClickListener(this);

        timeTv = (TextView) view.findViewById(R.id.tv_health_notify_time);
        timeTv.setOnClickListener(this);

        notifyListView = (ListView) view.findViewById(R.id.lv_health_notify_message_list);
        notifyListAdapter = new NotifyListAdapter();
        notifyListView.setAdapter(notifyListAdapter);
        notifyListView.setClickable(false);

        uniqueSign = getArguments().getString(UNIQUE_SIGN);

        // The date has to be set before loadNotifyInfo, because the background job reads dateInfo.
        setCurrentDate();

        loadNotifyInfo();

        return view;
    }

    private void setCurrentDate() {
        // Builds today's request string and shows today as the chosen date, which also becomes the
        // dialog's starting date.
        dateInfo = createCurrentDateInfoString();

        Time time = new Time();
        time.setToNow();
        setChooseTime(time.year, time.month, time.monthDay);
    }

    private void loadNotifyInfo() {
        new LoadableAsyncTask<Void, Void, NotifyInfoList>(getActivity(), R.string.loading, 0, false, true, false) {
            @Override
            protected NotifyInfoList doBackgroudJob() throws Exception {
                // dateInfo and uniqueSign are read when the background job runs, so a date chosen
                // afterwards is used only by the next load.
                return CommonProcessor.getInstance().getNotice(dateInfo, uniqueSign);
            }

            @Override
            protected void doPostJob(Exception e, NotifyInfoList result) throws Exception {
                // A "success" result replaces the list. Any other ret with no exception shows the
                // server's info text. A ResultException shows its message, and any other exception
                // is rethrown.
                if (result != null && result.getRet().equals("success")) {
                    showNotifyList(result);
                } else {
                    if (e == null && result != null) {
                        UiTools.showToast(getActivity(), "获取提醒信息失败[信息" + result.getInfo() + "]");
                        return;
                    }
                    if (e instanceof ResultException) {
                        UiTools.showToast(getActivity(), "获取提醒信息失败[信息" + e.getMessage() + "]");
                    } else {
                        throw e;
                    }
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(getActivity(), "获取提醒信息失败[信息" + e.getMessage() + "]");

            }
        }.execute();
    }

    private void showNotifyList(NotifyInfoList result) {
        notifyInfoList = result.getNotifyinfoList();
        notifyListAdapter.notifyDataSetChanged();
    }

    private void chooseTime() {
        // stays cancelled unless the positive button is pressed before onDateSet
        isCancel = true;
        // The dialog opens on the currently shown date and reports to this fragment's onDateSet.
        DatePickerDialog dataPickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        dataPickerDialog.show();
        // Replacing the positive button after show() routes its press to onClick(DialogInterface,
        // int), which clears isCancel and hands the picked date to onDateSet.
        dataPickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成", this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cleared before onDateSet is called so that the date is accepted. The values are read
        // straight from the dialog's picker.
        isCancel = false;
        DatePicker picker = ((DatePickerDialog) dialog).getDatePicker();
        onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Dates reported while isCancel is still true are dropped, so dismissing the dialog leaves
        // the date, the label and the list unchanged.
        if (!isCancel) {
            dateInfo = createDateInfoString(year, monthOfYear, dayOfMonth);
            setChooseTime(year, monthOfYear, dayOfMonth);
            loadNotifyInfo();
        }
    }

    /**
     * Stores the date for the next dialog and updates the visible label.
     */
    private void setChooseTime(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;

        timeTv.setText(createChineseDateInfoString(year, monthOfYear, dayOfMonth));
    }

    private String createChineseDateInfoString(int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1. The label uses no zero padding, unlike the
        // request string.
        return year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日";
    }

    /**
     * Builds the year-MM-dd request form. It adds 1 to the zero-based month and zero-pads month
     * and day below 10, so monthOfYear 8 and dayOfMonth 5 give "-09-05" after the year, while
     * monthOfYear 10 gives "-11".
     */
    private String createDateInfoString(int year, int monthOfYear, int dayOfMonth) {
        String dateInfo = "" + year;
        if (monthOfYear + 1 < 10) {
            dateInfo = dateInfo + "-0" + (monthOfYear + 1);
        } else {
            dateInfo = dateInfo + "-" + (monthOfYear + 1);
        }

        if (dayOfMonth < 10) {
            dateInfo = dateInfo + "-0" + dayOfMonth;
        } else {
            dateInfo = dateInfo + "-" + dayOfMonth;
        }
        return dateInfo;
    }

    private String createCurrentDateInfoString() {
        Time time = new Time();
        time.setToNow();
        return createDateInfoString(time.year, time.month, time.monthDay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_health_notify_time:
                chooseTime();
                break;
            case R.id.btn_title_left_img:
                // With more than one back-stack entry there is an earlier fragment to return to;
                // otherwise the activity is closed.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    private class NotifyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return notifyInfoList == null ? 0 : notifyInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return notifyInfoList == null ? null : notifyInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews built in code rather than inflated, so a recycled
            // convertView is itself the TextView.
            TextView message;
            if (convertView == null) {
                message = new TextView(getActivity());
                float density = getResources().getDisplayMetrics().density;
                // getDimension returns pixels and setTextSize takes a scaled size, so dividing by
                // density turns it back into density-independent units: 24px at density 2.0
                // becomes 12.
                message.setTextSize(getResources().getDimension(R.dimen.text_size_level_three) / density);
                // Sets 10dp of padding on every side, converted to pixels and truncated, so
                // density 2.75 gives 27.
                int padding = (int) (10 * density);
                message.setPadding(padding, padding, padding, padding);
                convertView = message;
            } else {
                message = (TextView) convertView;
            }

            message.setText(notifyInfoList.get(position).getNotifyinfo());
            return convertView;
        }
    }
}
