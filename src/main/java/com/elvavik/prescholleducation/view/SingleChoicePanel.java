/*
 * Shows a list of strings as a dialog of buttons and reports which row the user picked or that
 * they cancelled. show builds a translucent, title-less Dialog from a layout and fills its
 * ListView through the inner adapter. Row clicks and the cancel button both dismiss the dialog
 * before calling their optional listener. The chosen row is kept in selectedPosition, which the
 * adapter reads when drawing rows, so showing the same panel again highlights the previous choice.
 */
package com.elvavik.prescholleducation.view;

import android.app.Activity;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavik.prescholleducation.activity.R;

import java.util.ArrayList;
import java.util.List;

public class SingleChoicePanel {

    private Activity activity;

    private String title;

    private List<String> items;


    /**
     * -1 means nothing chosen yet; only a row click changes it.
     */
    private int selectedPosition = -1;

    public SingleChoicePanel(Activity activity, String title, List<String> items) {
        this.activity = activity;
        this.title = title;
        // The list is stored as given, not copied, so later changes to it reach the adapter.
        this.items = items;
    }

    public SingleChoicePanel(Activity activity, String title, String[] datas) {
        this.activity = activity;
        this.title = title;
        this.items = new ArrayList<String>();
        // A null array throws here because the for-each loop dereferences it.
        for (String data : datas) {
            items.add(data);
        }
    }

    public void show(final ChoiceOverListener overL, final ChoiceCancelListener cancelL) {
        // Passes 3 as columnNum and discards the returned ListView.
        show(overL, cancelL, 3);
    }

    public ListView show(final ChoiceOverListener overL, final ChoiceCancelListener cancelL, int columnNum) {
        final Dialog lDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lDialog.setContentView(R.layout.layout_select_panel_window);
        ((TextView) lDialog.findViewById(R.id.dialog_title)).setText(title);
        ListView listView = (ListView) lDialog.findViewById(R.id.lv);
        listView.setAdapter(new ChoiceAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is stored before dismissing, and the listener, if any, is told
                // after the dialog is gone.
                selectedPosition = position;
                lDialog.dismiss();
                if (overL != null) {
                    overL.onChoiceOver(position);
                }
            }
        });
        // With more than 8 rows the list is capped at half the screen height, for example 960
        // pixels on a 1920-pixel-tall display.
        if (listView.getCount() > 8) {
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = activity.getResources().getDisplayMetrics().heightPixels / 2;
            listView.setLayoutParams(layoutParams);
        }
        ((Button) lDialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
                if (cancelL != null) {
                    cancelL.onChoiceCancel();
                }
            }
        });
        Window window = lDialog.getWindow();
        window.setWindowAnimations(R.style.StyleDialogAnim);
        lDialog.show();

        // Returned so callers can adjust the list after the dialog is shown.
        return listView;
    }

    /**
     * Reads the outer items and selectedPosition directly. The observer methods are empty, so the
     * ListView gets no change notifications from it.
     */
    class ChoiceAdapter implements ListAdapter {

        private LayoutInflater inflater;

        public void ChoicAdapter() {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // A position past the last row yields an empty string instead of throwing.
            return position > getCount() - 1 ? "" : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row positions double as ids, and any position outside the list gives -1.
            return position > getCount() - 1 || position < 0 ? -1 : position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The inflater is created on the first row draw.
            if (inflater == null) {
                inflater = LayoutInflater.from(activity);
            }
            Button btn;
            if (convertView == null) {
                btn = (Button) inflater.inflate(R.layout.layout_simple_btn, null);
            } else {
                btn = (Button) convertView;
            }

            // Making the button non-focusable and non-clickable lets touches fall through to the
            // ListView, so its item click listener fires.
            btn.setFocusable(false);
            btn.setFocusableInTouchMode(false);
            btn.setClickable(false);
            btn.setText((String) getItem(position));
            // Both branches are needed because recycled buttons may still carry an earlier
            // selected state.
            if (selectedPosition == position) {
                btn.setSelected(true);
            } else {
                btn.setSelected(false);
            }
            return btn;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return items.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

    }

    public interface ChoiceOverListener {
        public void onChoiceOver(int position);
    }

    public interface ChoiceCancelListener {
        public void onChoiceCancel();
    }

}
