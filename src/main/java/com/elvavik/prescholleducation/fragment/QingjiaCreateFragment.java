/*
 * Collects a leave reason as text and submits it in the background. The commit click first rejects
 * an empty field with a toast. On a "success" reply the host activity is marked RESULT_OK and
 * finished, so the screen that opened it can react; otherwise the server's info text or the
 * exception's message is shown.
 */
package com.elvavik.prescholleducation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.framework.asynctask.LoadableAsyncTask;
import com.elvavik.prescholleducation.model.json.ClassNoticeInfo;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.utils.UiTools;

public class QingjiaCreateFragment extends Fragment implements OnClickListener{
	private View rootView;
	private TextView tvTitle;
	private EditText etContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_qingjia_create, container, false);
		findViews();

		return rootView;
	}

	private void findViews() {
		tvTitle = (TextView) rootView.findViewById(R.id.top_tv);
		tvTitle.setText("请假原因");
		rootView.findViewById(R.id.top_btn_left).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
		
		rootView.findViewById(R.id.commit).setOnClickListener(this);

		etContent = (EditText) rootView.findViewById(R.id.notice_edit);
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * Has an empty body; nothing in this fragment calls it.
	 */
	protected void updateViews(ClassNoticeInfo result) {
		
	}

	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.commit) {
			// Only an empty string is rejected; text made only of spaces passes and is submitted.
			if (TextUtils.isEmpty(etContent.getText().toString())) {
				UiTools.showToast(getActivity(), "请输入请假原因");
			}
			else {
				createQingjia(etContent.getText().toString());
			}
		}
	}
	
    /**
     * Declared final because the anonymous task's background step reads it.
     */
    private void createQingjia(final String content){
		new LoadableAsyncTask<Void, Void, CommonInfo>(getActivity(), R.string.loading, 0, false, true, false) {

			@Override
			protected CommonInfo doBackgroudJob() throws Exception {
				return EducationProcessor.getInstance().createQingjia(content);
			}

			@Override
			protected void doPostJob(Exception exception,
					CommonInfo result) throws Exception {
				if (result != null) {
					// The reply's ret value is compared with "success" ignoring case, so "SUCCESS"
					// also counts; any other value is treated as a refusal and its info text is
					// shown.
					if ("success".equalsIgnoreCase(result.getRet())) {
						UiTools.showToast(activity.get(), "已提交信息，请等待老师反馈，谢谢！");
						
						QingjiaCreateFragment.this.getActivity().setResult(Activity.RESULT_OK);
						QingjiaCreateFragment.this.getActivity().finish();
					}
					else {
						UiTools.showToast(activity.get(), result.getInfo());
					}
				} else if (exception != null) {
					// Rethrown only when there is no result; dealUnhandleException below shows the
					// exception's message as a toast.
					throw exception;
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(QingjiaCreateFragment.this.getActivity(), e.getMessage());
			}
		}.execute();
    }
}
