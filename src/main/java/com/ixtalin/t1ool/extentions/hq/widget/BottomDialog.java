/*
 * Shows a translucent, full-window dialog with a list of text choices and a cancel button; each
 * choice can carry a left icon. The inner adapter builds rows from the label and icon lists passed
 * to the constructor. Tapping a row dismisses the dialog and then reports the row position to the
 * ChoiceOverListener. The cancel button, the back key or a touch outside only dismiss it, with no
 * callback.
 */
package com.ixtalin.t1ool.extentions.hq.widget;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;

import java.util.List;

public class BottomDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ListView listView;
    private Button cancelBtn;
    /**
     * Row labels, one row per entry; a null list gives an empty list.
     */
    private List<String> listData;
    /**
     * Drawable resource ids for the rows, matched by position. When not null, it must hold at
     * least as many entries as listData, because getView reads the icon at the row's position.
     */
    private List<Integer> listIconRes;
    private ChoiceOverListener listener;


    public BottomDialog(Context context, List<String> listData, List<Integer> listIconRes, ChoiceOverListener listener) {
        // The translucent no-title theme lets the dialog layout fill the window without a title
        // bar.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.listData = listData;
        this.listIconRes = listIconRes;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.hq_layout_bottom_dialog);
        listView = (ListView) findViewById(R.id.listview);
        cancelBtn = (Button) findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this);
        // Dialog.onCreate runs during the first show, so setting the animation here applies it
        // from the first appearance.
        getWindow().setWindowAnimations(R.style.StyleDialogAnim);
        listView.setAdapter(new ChoiceAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback, so the listener sees it already
                // closed. The position passed is the row index, which is also the index into
                // listData.
                dismiss();
                if (listener != null) {
                    listener.onChoiceOver(position);
                }
            }
        });

    }

    @Override
    public void show() {
        super.show();
    }


    @Override
    public void onClick(View v) {
        // Only the cancel button is wired to this handler, and it closes the dialog without
        // telling the listener.
        dismiss();
    }

    class ChoiceAdapter implements ListAdapter {
        private LayoutInflater inflater;

        public void ChoicAdapter() {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Observers are not kept, so the adapter never signals data changes. Rows show listData as
         * it is when each view is built.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public String getItem(int position) {
            // Positions past the end return an empty string instead of reading listData; with 3
            // items, position 3 yields "".
            return position > getCount() - 1 ? "" : listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself when it is in range, otherwise -1.
            return (position <= getCount() - 1 && position >= 0) ? position : -1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The inflater is created lazily, on the first row drawn.
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            if (convertView == null) {
                // convertView is reused when the ListView passes one; the label and icon set below
                // overwrite what the recycled row showed.
                convertView = inflater.inflate(R.layout.hq_item_bottom_dialog_list, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_item);
            // The label must not take focus or clicks, or it would consume taps and the ListView's
            // item click listener would not fire.
            tv.setFocusable(false);
            tv.setFocusableInTouchMode(false);
            tv.setClickable(false);
            tv.setText(getItem(position));
            if (listIconRes != null) {
                // Puts the icon on the left at its intrinsic size; a resource id of 0 there shows
                // no icon.
                tv.setCompoundDrawablesWithIntrinsicBounds(listIconRes.get(position), 0, 0, 0);
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return listData == null || listData.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }

    /**
     * Receives the tapped row index after the dialog has dismissed.
     */
    public interface ChoiceOverListener {
        public void onChoiceOver(int position);
    }


}
