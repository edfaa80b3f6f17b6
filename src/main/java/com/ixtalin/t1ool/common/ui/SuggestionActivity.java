/*
 * Collects free-text feedback and submits it. The submit button rejects empty text with an alert;
 * otherwise submitSuggestion sends the text in the background through CommonProcessor.getFeedback.
 * A "success" ret shows a dialog that closes the screen, any other ret shows the server's info as
 * a toast, a ResultException shows its message, and a null result or other failure shows a generic
 * failure alert. onResume and onPause report to MobclickAgent analytics.
 */
package com.ixtalin.t1ool.common.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.processor.CommonProcessor;
import com.ixtalin.t1ool.utils.UiTools;

public class SuggestionActivity extends CommonActivity {

    private EditText mSuggestionEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggestion);

        mSuggestionEt = (EditText) findViewById(R.id.et_suggestion);
        // The left title button is made visible here and only closes the screen, with no result
        // set.
        findViewById(R.id.btn_title_left_text).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_title_left_text).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.suggestion);
        findViewById(R.id.btn_submit).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String content = mSuggestionEt.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            UiTools.showSimpleAlert(
                                    getString(R.string.suggestion_is_empty),
                                    SuggestionActivity.this);
                        } else {
                            submitSuggestion();
                        }
                    }
                });
    }

    /**
     * The text sent is read from the input again when the background job runs, not taken from the
     * value checked in the click handler.
     */
    protected void submitSuggestion() {
        new LoadableAsyncTask<Void, Void, CommonInfo>(this,
                R.string.loading, 0, false, true, false) {

            @Override
            protected void doPostJob(Exception exception, CommonInfo result)
                    throws Exception {
                if (exception == null && result != null) {
                    // Calling equalsIgnoreCase on the literal means a null ret takes the else
                    // branch instead of throwing.
                    if ("success".equalsIgnoreCase(result.getRet())) {
                        new AlertDialog.Builder(
                                SuggestionActivity.this)
                                .setMessage(
                                        SuggestionActivity.this.getString(R.string.suggestion_submit_successful))
                                .setPositiveButton(R.string.ok,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                SuggestionActivity.this.finish();
                                            }
                                        })
                                .setOnCancelListener(
                                        new DialogInterface.OnCancelListener() {

                                            @Override
                                            public void onCancel(
                                                    DialogInterface dialog) {
                                                SuggestionActivity.this.finish();
                                            }
                                        }).show();
                    } else {
                    	UiTools.showToast(activity.get(), result.getInfo());
                    }
                } else if (exception != null) {
                    if (exception instanceof ResultException) {
                        UiTools.showSimpleAlert(exception.getMessage(),
                                SuggestionActivity.this);
                    } else {
                        // Non-ResultException errors are rethrown to the task and reach
                        // dealUnhandleException below.
                        throw exception;
                    }
                } else {
                    UiTools.showSimpleAlert(
                            SuggestionActivity.this.getString(R.string.submit_suggestion_fail),
                            SuggestionActivity.this);
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                // Skips the alert while the screen is closing, so no dialog is attached to an
                // activity that is going away.
                if (!SuggestionActivity.this.isFinishing())
                    UiTools.showSimpleAlert(
                            SuggestionActivity.this.getString(R.string.submit_suggestion_fail),
                            SuggestionActivity.this);
            }

            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                return CommonProcessor.getInstance().getFeedback(
                        mSuggestionEt.getText().toString());
            }
        }.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }
}
