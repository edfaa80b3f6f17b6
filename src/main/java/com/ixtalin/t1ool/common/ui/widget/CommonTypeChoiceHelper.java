/*
 * Binds a TextView button to a no-title, non-cancelable dialog listing strings. Tapping the button
 * opens the list, and tapping an item records its index, notifies the listener, relabels the
 * button and closes the dialog. The chosen index is the shared state read by updateButtonViews,
 * getSelectedData and getSelectedPosition. setButton must be called before setDatas or setChoice,
 * because both relabel the button through the stored btn field.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;

import java.util.ArrayList;
import java.util.List;

public class CommonTypeChoiceHelper {
    private Dialog dialog;
    private List<String> mDatas;
    private ArrayAdapter<String> mAdapter;
    private ListView mListView;
    private TextView btn;
    private Context ctx;
    private onChoiceChangedListener mChoiceChangedListener;

    /**
     * Index into mDatas of the current choice. It starts at 0, so the first item shows as chosen
     * once data arrives, and setDatas does not reset it.
     */
    private int choice = 0;

    public CommonTypeChoiceHelper(Context ctx) {
        mDatas = new ArrayList<String>();
        this.ctx = ctx;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The adapter wraps mDatas, which stays empty until setDatas supplies a list.
        mAdapter = new ArrayAdapter<String>(ctx, R.layout.list_common_text,
                mDatas);
        View view = LayoutInflater.from(ctx).inflate(
                R.layout.layout_common_choice, null);
        mListView = (ListView) view.findViewById(R.id.common_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                choice = position;
                if (mChoiceChangedListener != null) {
                    mChoiceChangedListener.onChoiceChanged(position);
                }
                updateButtonViews();
                dialog.dismiss();
            }
        });

        // Because the dialog can't be cancelled, only an item click closes it.
        dialog.setCancelable(false);
        dialog.setContentView(view);
    }

    protected void updateButtonViews() {
        // Out-of-range indexes show the not-selected text: with three items, both 3 and -1 fall
        // through to it.
        if (choice >= 0 && choice < mDatas.size()) {
            String data = mDatas.get(choice);
            btn.setText(data.toString() + "    ");
        } else {
            btn.setText(ctx.getString(R.string.not_selected) + "    ");
        }
    }

    public void setListener(onChoiceChangedListener listener) {
        mChoiceChangedListener = listener;
    }

    public void setButton(TextView btn) {
        this.btn = btn;
        btn.setOnClickListener(mListener);
        updateButtonViews();
    }

    public void setDatas(List<String> data) {
        mDatas = data;
        // A fresh adapter over the new list replaces the old one, which still holds the previous
        // list object.
        mAdapter = new ArrayAdapter<String>(ctx, R.layout.list_common_text,
                mDatas);
        mListView.setAdapter(mAdapter);
        mListView.invalidate();
        updateButtonViews();
    }

    public void setChoice(int choice) {
        this.choice = choice;
        updateButtonViews();
    }

    public String getSelectedData() {
        return (choice < 0 || choice >= mDatas.size()) ? null : mDatas
                .get(choice);
    }

    public int getSelectedPosition() {
        return choice;
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty list never opens the dialog, so tapping a button with no data does nothing.
            if (v == btn && !mDatas.isEmpty()) {
                dialog.show();
            }
        }
    };
}
