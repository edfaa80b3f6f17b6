/*
 * Base for a two-button confirm dialog. onCreateView inflates a shared layout, fills the title and
 * body from subclass hooks, and picks which buttons are visible. Clicks on confirm or cancel run
 * the matching subclass handler and then dismiss the fragment.
 */
package com.elvavik.prescholleducation.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.elvavik.prescholleducation.activity.R;

public abstract class XActionDialogFragment extends DialogFragment implements View.OnClickListener{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_confirm_dialog, container, false);
        // The title feature must be requested on the dialog before it is shown, which onCreateView
        // precedes.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        String title = onCreateTitle();
        String content = onCreateContent();
        TextView titleTV = (TextView) rootView.findViewById(R.id.dialog_title);
        TextView contentTV = (TextView) rootView.findViewById(R.id.dialog_content);
        // A null title hides the title view entirely, while a null content just shows empty text.
        if (title == null) {
            titleTV.setVisibility(View.GONE);
        } else {
            titleTV.setText(title);
        }
        if (content == null) {
            contentTV.setText("");
        } else {
            contentTV.setText(content);
        }
        // By default only cancel of the alternative buttons is visible. Returning false swaps it
        // for btn_left and btn_right, which get no click listener here.
        if (isShowCancelButton()) {
            rootView.findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_left).setVisibility(View.GONE);
            rootView.findViewById(R.id.btn_right).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            rootView.findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int clickedId = v.getId();
        // The handler runs before dismiss, and clicks from any other view id are ignored.
        if (clickedId == R.id.btn_cancel) {
            onCancelButtonClick();
            dismiss();
        } else if (clickedId == R.id.btn_confirm) {
            onConfirmButtonClick();
            dismiss();
        }
    }

    /**
     * 是否显示取消按钮，
     * @return	默认true
     */
    protected boolean isShowCancelButton() {
        // Subclasses override this to return false to hide the cancel button.
        return true;
    }
    /**
     * 创建提示对话框标题
     *
     * @return 对话框标题
     */
    protected abstract String onCreateTitle();

    /**
     * 创建提示对话框内容文本
     *
     * @return 对话框文本
     */
    protected abstract String onCreateContent();

    /**
     * 确定按钮被点击后处理的操作
     */
    protected abstract void onConfirmButtonClick();

    /**
     * 取消按钮被点击后处理的操作
     */
    protected abstract void onCancelButtonClick();
}
