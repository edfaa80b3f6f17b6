/*
 * Abstract confirm dialog. onCreateView inflates a shared layout, asks the subclass for title and
 * content, and routes confirm and cancel clicks back to it through abstract hooks.
 * isShowCancelButton picks between the single cancel button and a left/right button pair. After
 * either hook runs, the dialog dismisses itself.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ixtalin.t1ool.R;

public abstract class XActionDialogFragment extends DialogFragment implements
        View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_confirm_dialog, container, false);
        // Has to run before the dialog's content is set, which DialogFragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);

        String title = onCreateTitle();
        String content = onCreateContent();
        TextView titleTV = (TextView) rootView.findViewById(R.id.dialog_title);
        TextView contentTV = (TextView) rootView.findViewById(R.id.dialog_content);

        // A null title removes the title view from the layout entirely, while a null content only
        // blanks the text and the content view stays visible.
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

        // The default true shows only btn_cancel; returning false hides it and shows btn_left and
        // btn_right instead.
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

    protected boolean isShowCancelButton() {
        return true;
    }

    /**
     * The title of dialog
     *
     * @return if return null,title will be hidden ,else will be shown below
     * very top.
     */
    protected abstract String onCreateTitle();

    /**
     * The content of dialog
     *
     * @return null,if no content display ,else,the content will be some text.
     */
    protected abstract String onCreateContent();

    protected abstract void onConfirmButtonClick();

    protected abstract void onCancelButtonClick();

    @Override
    public void onClick(View v) {
        // The subclass hook runs first, then the dialog dismisses; ids other than confirm and
        // cancel are ignored.
        switch (v.getId()) {
            case R.id.btn_confirm:
                onConfirmButtonClick();
                dismiss();
                break;
            case R.id.btn_cancel:
                onCancelButtonClick();
                dismiss();
                break;

            default:
                break;
        }
    }
}
