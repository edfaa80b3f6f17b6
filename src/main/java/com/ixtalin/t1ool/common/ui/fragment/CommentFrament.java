/*
 * Shows a product's name and picture from the fragment arguments, with a text box for a review,
 * and sends a non-empty review to the server in a background task. The back button hides the
 * keyboard and finishes the host activity with RESULT_CANCELED. The finish button submits through
 * addComment, whose post step closes the activity only when the server answers success. The
 * uniqueSign argument is read in onCreateView and sent with the text, so the arguments must carry
 * it before the view is created.
 */
package com.ixtalin.t1ool.common.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.LoadableImageView;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.processor.CommonProcessor;
import com.ixtalin.t1ool.utils.UiTools;

public class CommentFrament extends Fragment {
    private String uniqueSign;
    private EditText commentText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        commentText = (EditText) view.findViewById(R.id.et_comment_content);

        LoadableImageView imageView = (LoadableImageView) view.findViewById(R.id.iv_product_pic);
        TextView nameTv = (TextView) view.findViewById(R.id.tv_product_name);

        // getArguments() must return a Bundle here, or this line throws. The fragment has to be
        // created with uniqueSign, picLink and name set, and uniqueSign is kept in a field for the
        // later request.
        uniqueSign = getArguments().getString("uniqueSign");
        String picLink = getArguments().getString("picLink");
        String name = getArguments().getString("name");

        nameTv.setText(name);
        imageView.load(picLink);

        ((TextView) view.findViewById(R.id.tv_title)).setText("产品评价");

        view.findViewById(R.id.btn_title_left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiTools.hideSoftInputWindow(getActivity(), commentText);
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });

        // The shared title bar's right-hand button is made visible and relabelled as the submit
        // control for this screen.
        Button finish = (Button) view.findViewById(R.id.btn_title_right_text);
        finish.setVisibility(View.VISIBLE);
        finish.setText("完成");

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求增加评论信息
                if (!commentText.getText().toString().equals("")) {
                    // An empty box does nothing: no request and no message. Whitespace-only text
                    // is not empty, so it is sent.
                    UiTools.hideSoftInputWindow(getActivity(), commentText);
                    addComment();
                }
            }
        });
        return view;
    }

    /**
     * 请求添加评论
     */
    private void addComment() {
        new LoadableAsyncTask<Void, Void, CommonInfo>(getActivity(), R.string.progress_add_comment, 0, false, true, false) {
            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                // The text is read from the box again on the background thread, so the request
                // carries whatever the box holds when the job runs, paired with the uniqueSign
                // from the arguments.
                return CommonProcessor.getInstance().getCommentInfo(commentText.getText().toString(), uniqueSign);
            }

            @Override
            protected void doPostJob(Exception e, CommonInfo result) throws Exception {
                // A returned result is judged by its ret string: only "success" closes the screen,
                // and any other value shows the server's info. With no result, a ResultException's
                // message is shown, and any other exception is rethrown out of doPostJob.
                if (result != null) {
                    if (result.ret.equals("success")) {
                        UiTools.showToast(getActivity(), "评论成功");
                        getActivity().finish();
                    } else {
                        UiTools.showToast(getActivity(), "评论失败[信息" + result.getInfo() + "]");
                    }
                } else {
                    if (e instanceof ResultException) {
                        UiTools.showToast(getActivity(), "评论失败[信息" + e.getMessage() + "]");
                    } else {
                        throw e;
                    }
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                // Shows the message of any exception passed here, in the same failure text used by
                // doPostJob.
                UiTools.showToast(getActivity(), "评论失败[信息" + e.getMessage() + "]");
            }
        }.execute();
    }
}
