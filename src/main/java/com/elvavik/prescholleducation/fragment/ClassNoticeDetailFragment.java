/*
 * Shows one class notice taken from the fragment arguments, and finishes the host activity when
 * the argument is null. What the viewer can do depends on Cookies.getPersonType(). For type 1 the
 * delete button is hidden and the notice is reported to the server as read. For any other type a
 * delete button is shown, and a confirmed delete goes through EducationProcessor in a
 * LoadableAsyncTask. After a successful delete the activity finishes with RESULT_OK. Each async
 * reply checks that the fragment is still attached before it touches the activity, and shows
 * failures as toasts.
 */
package com.elvavik.prescholleducation.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvavik.prescholleducation.Constants;
import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.framework.asynctask.LoadableAsyncTask;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.json.ClassNoticeInfo;
import com.elvavik.prescholleducation.model.json.ClassNoticeNode;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.utils.CustomDialogUtil;
import com.elvavik.prescholleducation.utils.UiTools;
import com.elvavik.prescholleducation.view.LoadableImageView;

/**
 * Fragment to show class notice detail info
 *  
 */
public class ClassNoticeDetailFragment extends Fragment implements View.OnClickListener{


	/**
	 * Argument key under which callers store the Serializable ClassNoticeNode.
	 */
	public final static String EXTRA_CLASS_NOTICE_NODE = "class_notice_node";
	/**
	 * Starts as an empty node and is replaced by the argument value. A key that is missing from a
	 * present bundle yields null, which makes findViews finish the activity.
	 */
	private ClassNoticeNode noticeNode = new ClassNoticeNode();
	private TextView tvTitle;
	private View rootView;
    private LoadableImageView noticeImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_class_notice_detail, container, false);
        findViews();
		return rootView;
	}

	/**
	 * Get the UI views of this fragment and set the listener if it is necessary
	 */
	private void findViews() {
		// With no arguments at all, the default empty node is kept and the views are filled from
		// it.
		Bundle bundle = getArguments();
	    if (bundle != null) {  
	        noticeNode = (ClassNoticeNode) bundle.getSerializable(EXTRA_CLASS_NOTICE_NODE);  
	    }
		if(noticeNode == null){
			// finish() only schedules the close, so this branch sets up no views and the layout
			// stays unpopulated.
			getActivity().finish();
		}else{
			tvTitle = (TextView) rootView.findViewById(R.id.top_tv);
			tvTitle.setText("通知详情");

			rootView.findViewById(R.id.top_btn_left).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}

			});
            Button btnRight = (Button) rootView.findViewById(R.id.top_btn_right);
            TextView tvEdit = (TextView) rootView.findViewById(R.id.notice_edit);

            // Type 1 sees the notice read-only and marks it read; every other type gets delete.
            if ( Cookies.getPersonType()!=1 ) {
                btnRight.setVisibility(View.VISIBLE);
                tvEdit.setVisibility(View.VISIBLE);
                btnRight.setText("删除");
                tvEdit.setOnClickListener(this);
                btnRight.setOnClickListener(this);
            } else {
                tvEdit.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);

                // Send hasRead information to server
                // the noticid item has read, when user views it.
                setHasRead(""+noticeNode.getNoticeid());
            }
            tvEdit.setVisibility(View.GONE);
            noticeImage = (LoadableImageView)rootView.findViewById(R.id.notice_img);
            // The image view is hidden when there is no picture link; otherwise it loads the
            // full-size URL built by Constants.getBigPicUrl.
            if(TextUtils.isEmpty(noticeNode.getPiclink())){
                noticeImage.setVisibility(View.GONE);
            }else {
                noticeImage.setVisibility(View.VISIBLE);
                noticeImage.load(Constants.getBigPicUrl(noticeNode.getPiclink()));
            }

			TextView title = (TextView) rootView.findViewById(R.id.notice_title);
            title.setText(noticeNode.getCaption());
            TextView content = (TextView) rootView.findViewById(R.id.notice_content);
            content.setText(noticeNode.getContent());

		}
	}

    @Override
    public void onResume()
    {
        super.onResume();
        
    }

    protected void updateViews(ClassNoticeInfo result) {       
    }



	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.top_btn_right)
        {
            CustomDialogUtil.showCustomerDialog(getActivity(), "您确定删除这条通知？", "确定", "取消",
                    new CustomDialogUtil.CustomDialogListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            // An id of 0 counts as no notice, so nothing is sent even after the
                            // user confirms.
                            if ( noticeNode  != null && noticeNode.getNoticeid()!=0 )
                                requestDeleteNotice(""+noticeNode.getNoticeid());
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                        }
                    });
        }
        else if(v.getId() == R.id.notice_edit)
        {

        }
		
	}

	private void requestDeleteNotice(final String noticeId) {
		new LoadableAsyncTask<Void, Void, CommonInfo>(getActivity(), R.string.loading, 0, false, true, false) {

            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                // Runs in the background; its CommonInfo reaches doPostJob on completion.
                return EducationProcessor.getInstance().getDeleteNotice(noticeId);
            }

            @Override
            protected void doPostJob(Exception exception, CommonInfo result) throws Exception {
                // A non-null result is handled even if an exception was also passed; the exception
                // is only rethrown to the task when there is no result.
                if(result != null) {
                    if ("success".equalsIgnoreCase(result.getRet())) {

                        Activity activity = ClassNoticeDetailFragment.this.getActivity();
                        if ( activity!=null ) {
                            UiTools.showToast(activity,"删除成功！");
                            // Setting RESULT_OK before finish lets an activity that started this
                            // one for a result see that the delete succeeded.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    } else {
                        Activity activity = ClassNoticeDetailFragment.this.getActivity();
                        if (activity != null) {
                            UiTools.showToast(activity, result.getInfo());
                        }
                    }
                }
                else if(exception != null) {
                    throw exception;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {

                Activity activity = ClassNoticeDetailFragment.this.getActivity();
                if ( activity!=null ) {
                    UiTools.showToast(activity, e.getMessage());
                }
            }
        }.execute();
	}

    private void setHasRead(final String noticeId) {
	    // Blank ids are skipped; callers here always pass a concatenated number.
	    if ( TextUtils.isEmpty(noticeId) )
            return;

        new LoadableAsyncTask<Void, Void, CommonInfo>(getActivity(), R.string.loading, 0, false, true, false) {

            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                return EducationProcessor.getInstance().setHasRead(noticeId);
            }

            @Override
            protected void doPostJob(Exception exception, CommonInfo result) throws Exception {
                if(result != null) {
                    Activity activity = ClassNoticeDetailFragment.this.getActivity();
                    // A detached fragment has no activity whose result could be set, so the reply
                    // is dropped.
                    if ( activity==null )
                        return;

                    if ("success".equalsIgnoreCase(result.getRet())) {
                            // Success only sets RESULT_OK without finishing, so the notice stays
                            // open and the OK result is returned when the user leaves.
                            activity.setResult(Activity.RESULT_OK);
                    } else {
                            UiTools.showToast(activity, result.getInfo());
                    }
                }
                else if(exception != null) {
                    throw exception;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {

                Activity activity = ClassNoticeDetailFragment.this.getActivity();
                if ( activity!=null ) {
                    UiTools.showToast(activity, e.getMessage());
                }
            }
        }.execute();

    }
}
