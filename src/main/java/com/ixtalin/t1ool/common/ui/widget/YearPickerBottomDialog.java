/*
 * Bottom dialog holding a NumberPicker bounded by the constructor's min and max. The confirm
 * button passes the picked value to OnConfirmClickListener and dismisses the dialog. Cancelling
 * with back or an outside tap calls no listener.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.ixtalin.t1ool.R;

public class YearPickerBottomDialog extends Dialog implements View.OnClickListener {

    private OnConfirmClickListener listener;
    private NumberPicker numberPicker;
    private int maxValue;
    private int minValue;
    private int value;
    private Button confirmBtn;

    public YearPickerBottomDialog(Context context, int minValue, int maxValue,int value,OnConfirmClickListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.listener = listener;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.value = value;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_year_picker_bottom_dialog);
        numberPicker = (NumberPicker) findViewById(R.id.numberpicker);
        numberPicker.setMaxValue(maxValue);
        numberPicker.setMinValue(minValue);
        // -1 means no preset, so the picker starts at the integer midpoint, e.g. min 10 and max 15
        // give 12.
        if(value == -1) {
            numberPicker.setValue((maxValue + minValue) / 2);
        } else {
            numberPicker.setValue(value);
        }
        confirmBtn = (Button) findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(this);

    }

    @Override
    public void show() {
        // Animations are applied on every show, before the window appears.
        getWindow().setWindowAnimations(R.style.StyleDialogAnim);
        super.show();
    }


    @Override
    public void onClick(View v) {
        // Only the confirm button is wired to this handler; listener must be non-null because it
        // is called without a check.
        listener.onConfirmClick(numberPicker.getValue());
        dismiss();
    }


    public interface OnConfirmClickListener {
        void onConfirmClick(int value);
    }
}
