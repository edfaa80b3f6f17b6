/*
 * Abstract helper that pops up a single-choice wheel dialog over a string array and reports the
 * confirmed index to the subclass's onClickPositive. showWhiteWheel and showCustomWheel build the
 * same flow with a different dialog style, layout, text size and colour. Only showCustomWheel sets
 * a window animation. Both wrap the array in the inner ArrayWheelAdapter, preselect a clamped
 * index, and let cancel dismiss without any callback.
 */
package com.ixtalin.t1ool.common.ui.widget.locselector;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.locselector.adapters.AbstractWheelTextAdapter;

public abstract class CustomWheelView {

    private Context context;

    public CustomWheelView(Context context) {
        this.context = context;
    }

    public void showCustomWheel(String pTitle, String[] items) {
        // Starts on the first item.
        showCustomWheel(pTitle, items, 0);
    }

    public void showWhiteWheel(String pTitle, String[] items, int currentSelection) {

        // Out-of-range selections fall back to the first item, e.g. with 5 items both 7 and -1
        // become 0; items must not be null because its length is read.
        int selection = (currentSelection >= items.length) || (currentSelection < 0) ? 0 : (currentSelection);
        final Dialog lDialog = new Dialog(context, R.style.NoFrameDialog);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.layout_wheel_single_selete_2);
        ((TextView) lDialog.findViewById(R.id.dialog_title)).setText(pTitle);

        final WheelView wheel = (WheelView) lDialog.findViewById(R.id.wheel);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, items);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(selection);
        wheel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v != null) {
                    ((TextView) v).setTextColor(context.getResources().getColor(R.color.blue));
                }
            }
        });
        adapter.setTextColor(context.getResources().getColor(R.color.item_dark_gray));
        adapter.setTextSize(24);

        ((Button) lDialog.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported index is relative to items and is read when confirm is tapped, not
                // tracked while scrolling.
                onClickPositive(wheel.getCurrentItem());
                lDialog.dismiss();
            }
        });

        ((Button) lDialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        lDialog.show();
    }

    public void showCustomWheel(String pTitle, String[] items, int currentSelection) {

        int selection = (currentSelection >= items.length) || (currentSelection < 0) ? 0 : (currentSelection);
        final Dialog lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.layout_wheel_single_selete);
        ((TextView) lDialog.findViewById(R.id.dialog_title)).setText(pTitle);

        final WheelView wheel = (WheelView) lDialog.findViewById(R.id.wheel);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, items);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(selection);

        adapter.setTextSize(19);
        adapter.setTextColor(context.getResources().getColor(R.color.item_black));

        ((Button) lDialog.findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPositive(wheel.getCurrentItem());
                lDialog.dismiss();
            }
        });

        ((Button) lDialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        // Unlike showWhiteWheel, this variant sets a window animation, applied before showing.
        lDialog.getWindow().setWindowAnimations(R.style.StyleDialogAnim);
        lDialog.show();
    }


    /**
     * Receives the confirmed position within the items array passed to the show method.
     */
    public abstract void onClickPositive(int selected);


    /**
     * Non-static inner adapter that exposes a fixed array to the wheel: the count is the array
     * length and each index maps to its element's text.
     */
    class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
        // items
        private T items[];

        /**
         * Constructor
         *
         * @param context the current context
         * @param items   the items
         */
        public ArrayWheelAdapter(Context context, T items[]) {
            super(context);

            this.items = items;
        }

        @Override
        public CharSequence getItemText(int index) {
            // Indices outside the array return null instead of throwing; CharSequence items are
            // returned as they are, anything else through toString.
            if (index >= 0 && index < items.length) {
                T item = items[index];
                if (item instanceof CharSequence) {
                    return (CharSequence) item;
                }
                return item.toString();
            }
            return null;
        }

        @Override
        public int getItemsCount() {
            return items.length;
        }
    }
}
