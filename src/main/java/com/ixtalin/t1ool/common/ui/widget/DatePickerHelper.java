/*
 * Turns a TextView into a date button. Tapping it opens a date picker, and the picked day is kept
 * in a Calendar, checked against optional minimum and maximum dates, and shown on the TextView.
 * setButton must come first, because setDateLimit writes text through the stored view.
 * setDateLimit must run before the first tap, since it creates the dialog. It also needs a
 * non-null default date, which seeds the picker and replaces any pick that falls outside the
 * range.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.utils.TimeUtils;
import com.ixtalin.t1ool.utils.UiTools;

import java.util.Calendar;

/**
 * 为各类对话框提供日期选择按钮
 */
public class DatePickerHelper implements View.OnClickListener {
    private DatePickerDialog mDatePickerDialog;
    private Context ctx;

    private TextView tvDateView;
    /**
     * getSelection returns this same object, so callers see later changes to it.
     */
    private Calendar selection = Calendar.getInstance();
    private Calendar minDate, maxDate, mDefaultDate;
    /**
     * Flips between 0 and 1 on each out-of-range pick. The alert therefore shows on the first such
     * pick, is skipped on the next, and shows again after that. In-range picks leave it unchanged.
     */
    int showOnce = 0;

    public DatePickerHelper(Context ctx) {
        this.ctx = ctx;
    }

    private void initDialog() {

        mDatePickerDialog = new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                    int dayOfMonth) {

                // Sets only year, month and day, keeping the time of day already in selection, so
                // the limit checks below also compare that time.
                selection.set(year, monthOfYear, dayOfMonth);
                if (minDate != null
                        && selection.getTimeInMillis() < minDate
                                .getTimeInMillis()) {
                    // An out-of-range pick is replaced by the whole default date rather than
                    // clamped to the nearer limit.
                    selection.setTime(mDefaultDate.getTime());
                    if (showOnce == 0) {
                        showOnce = 1;
                        UiTools.showSimpleAlert(
                                ctx.getString(R.string.expire_time_invalidate_samller_than_now), ctx);
                    } else {
                        showOnce = 0;
                    }
                } else if (maxDate != null
                        && selection.getTimeInMillis() > maxDate
                                .getTimeInMillis()) {
                    selection.setTime(mDefaultDate.getTime());
                    if (showOnce == 0) {
                        showOnce = 1;
                        UiTools.showSimpleAlert(
                                ctx.getString(R.string.expire_time_invalidate_too_big), ctx);
                    } else {
                        showOnce = 0;
                    }
                }
                updateView();
                mDatePickerDialog.dismiss();
            }
        }, mDefaultDate.get(Calendar.YEAR), mDefaultDate.get(Calendar.MONTH),
                mDefaultDate.get(Calendar.DAY_OF_MONTH));

    }

    protected void updateView() {
        if (minDate != null
                && minDate.getTimeInMillis() > selection.getTimeInMillis()) {
            // Copies only the day of year from the default, so the selection's own year and time
            // of day are kept.
            selection.set(Calendar.DAY_OF_YEAR, mDefaultDate.get(Calendar.DAY_OF_YEAR));
        }
        if (maxDate != null
                && maxDate.getTimeInMillis() < selection.getTimeInMillis()) {
            selection.set(Calendar.DAY_OF_YEAR, mDefaultDate.get(Calendar.DAY_OF_YEAR));
        }
        // The pattern interleaves yyyy, MM and dd with the year, month and day suffixes taken from
        // string resources.
        String date = TimeUtils
                .convertLongToFormatString(selection.getTimeInMillis(),
                        "yyyy" + ctx.getString(R.string.time_year) + "MM" + ctx.getString(R.string.month)
                                + "dd" + ctx.getString(R.string.day));
        tvDateView.setText(date);
    }

    public void setButton(TextView view) {
        this.tvDateView = view;
        tvDateView.setOnClickListener(this);
    }

    public void setDateLimit(Calendar max, Calendar min, Calendar def) {
        this.maxDate = max;
        this.minDate = min;
        this.mDefaultDate = def;
        if (mDefaultDate != null)
            selection.setTime(mDefaultDate.getTime());
        initDialog();
        updateView();
    }

    public Calendar getSelection() {
        return selection;
    }

    @Override
    public void onClick(View v) {
        // Only the bound TextView opens the picker.
        if (v.equals(tvDateView)) {
            mDatePickerDialog.show();
        }
    }
}
