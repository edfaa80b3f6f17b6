/*
 * Shows one chat group's details and lets the user act on it: join, send a message, view members,
 * exit, or dissolve the group. Each onResume reads the group id and entry-mode flags from the
 * arguments, registers a member-changed receiver and starts a background fetch. The fetch result
 * is kept in the result field. updateViews fills every label, the four member slots and the
 * visibility of the buttons and title-bar action from that result. Click handlers and the join,
 * exit and dissolve tasks all read that field, so they depend on at least one fetch having
 * succeeded.
 */
package com.ixtalin.t1ool.extentions.hd.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.LoadableImageView;
import com.ixtalin.t1ool.extentions.Constants;
import com.ixtalin.t1ool.extentions.ZoomImageDialog;
import com.ixtalin.t1ool.extentions.hd.ContactsActivity;
import com.ixtalin.t1ool.extentions.hd.DetailActivity;
import com.ixtalin.t1ool.extentions.hd.MemberListActivity;
import com.ixtalin.t1ool.extentions.hd.data.GroupDetailInfoResult;
import com.ixtalin.t1ool.extentions.hd.data.GroupProcessor;
import com.ixtalin.t1ool.extentions.hd.data.PersonBriefInfo;
import com.ixtalin.t1ool.extentions.hd.widget.Titlebar;
import com.ixtalin.t1ool.framework.asynctask.DefaultLoadableAsyncTask;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.UserLoginInfo;
import com.ixtalin.t1ool.utils.LogUtil;
import com.ixtalin.t1ool.utils.UiTools;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.Serializable;

/**
 * Fragment that also serves as the click listener for its avatars, member-list arrow and action
 * buttons, and dispatches on the view id in onClick.
 */
public class GroupDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Entry modes that decide what startChat does. The group-chat mode simply closes the activity.
     * The find-group mode opens or joins the chat itself.
     */
    private static final int MODE_FROM_GROUP_CHAT = 0;
    private static final int MODE_FROM_FIND_GROUP = 1;
    private View rootView;
    private Titlebar mTitlebar;

    private LoadableImageView mGroupAvatar;
    private LoadableImageView mGroupOwnerAvatar;

    private TextView tvGroupName; 
    private TextView tvGroupID;
    private TextView tvGroupDescription;
    private TextView tvGroupType;
    private TextView tvGroupOwnerName;
    private TextView tvGroupProprieties;
    private TextView tvGroupMember;
    
    private Button btnSendMessage;
    private Button btnExitGroup;
    private Button btnReleaseGroup;
    private ImageView ivToMemberlist;
    
    private LoadableImageView imgM1Avatar;
    private LoadableImageView imgM2Avatar;
    private LoadableImageView imgM3Avatar;
    private LoadableImageView imgM4Avatar;
    private TextView tvM1Name;
    private TextView tvM2Name;
    private TextView tvM3Name;
    private TextView tvM4Name;
    private LinearLayout llM1;
    private LinearLayout llM2;
    private LinearLayout llM3;
    private LinearLayout llM4;
    
    /**
     * Last successfully fetched group details. It is replaced only when updateViews receives a
     * non-null result, and it stays null until the first fetch succeeds.
     */
    private GroupDetailInfoResult result;
    /**
     * Starts as MODE_FROM_GROUP_CHAT, and onResume changes it only when one of the two argument
     * flags is true, so with neither flag the previous value stays.
     */
    private int mMode = 0;
    /**
     * Group id from the fragment arguments. It is used for the fetch and passed on to the member
     * list screen.
     */
    private String groupId;
    /**
     * Confirmation dialog, created lazily on first use and kept for later clicks.
     */
    private Dialog mAlertDialog;
    /**
     * Receiver registered in onResume and unregistered in onPause.
     */
    private MemberChangedBroadcastReciver myReciver;
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views are looked up once here. updateViews later only changes their content and
        // visibility, so initViews must run before any fetch completes.
        rootView = inflater.inflate(R.layout.hd_fragment_group_detail, null);
        initViews();
        return rootView;
    }
    
    /**
     * Listens for the "com.ixtalin.t1ool.memberchanged" broadcast and refetches the group when it
     * arrives. If there is no activity, nothing is registered and myReciver stays as it was.
     */
    private void registerMemberChangedBroadCast() { 
    	if (getActivity() != null) {
    		myReciver = new MemberChangedBroadcastReciver();
        	IntentFilter intentFilter = new IntentFilter();
        	intentFilter.addAction("com.ixtalin.t1ool.memberchanged");
        	getActivity().registerReceiver(myReciver, intentFilter);
        }
	}
    
    @Override
    public void onResume() {
		super.onResume();
		// Registration happens on every resume and removal on every pause, so the receiver is
		// active only while the fragment is visible.
		registerMemberChangedBroadCast();
		
		Bundle bundle = getArguments();
        // Arguments are read again on each resume, and the group is refetched each time, so
        // returning to the screen shows current data.
        groupId = bundle.getString("group_id");
        boolean isFromGroupChat = bundle.getBoolean("is_from_group_chat");
        boolean isFromFindGroup = bundle.getBoolean("is_from_find_group");
        
        // Group-chat takes precedence. If both flags are true, the mode is MODE_FROM_GROUP_CHAT.
        if (isFromGroupChat) {
        	mMode = MODE_FROM_GROUP_CHAT;
        } else if (isFromFindGroup) {
        	mMode = MODE_FROM_FIND_GROUP;
        }
        startRequestGroupInfo();
	}
    
    /**
     * Fetches the group for groupId and the logged-in user id in the background. It runs on resume
     * and on every member-changed broadcast.
     */
    private void startRequestGroupInfo() {
    	new DefaultLoadableAsyncTask<Void, Void, GroupDetailInfoResult>(getActivity()) {

            @Override
            protected GroupDetailInfoResult doBackgroudJob() throws Exception {
                return GroupProcessor.getInstance().reqeustUpdateGroupInfo(getActivity(), groupId, Cookies.getUserId());
            }

            @Override
            protected void doPostJob(Exception exception, GroupDetailInfoResult result)
                    throws Exception {
                // A non-null result refreshes the screen. With a null result, a ResultException
                // shows its own message as a toast, and any other exception is rethrown out of
                // doPostJob, where dealUnhandleException supplies the generic failure toast.
                if (result != null) {
                    updateViews(result);
                } else {
                    if (exception != null) {
                        if (!(exception instanceof ResultException)) {
                            throw exception;
                        }
                        UiTools.showToast(getActivity(), exception.getMessage());
                    }
                }
            }
            
            @Override
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(getActivity(), "获取群组详情失败！");
            }
        }.execute();
    }
    
    /**
     * Copies the fetched details into the views and decides which actions this user may take. The
     * decision uses three things: membership (getiIsInGroup), whether the user is the creator
     * (compared with Cookies.getUserId()), and the restricted flag of the logged-in user.
     */
    protected void updateViews(GroupDetailInfoResult result2) {
        if (result2 != null) {
            // Stored before any view work, so later clicks act on this result even if a view
            // update below fails.
            this.result = result2;
            // An empty link leaves the avatar showing whatever it had before.
            if (!TextUtils.isEmpty(result2.getStrPicLink())) {
            	mGroupAvatar.load(result2.getStrPicLink());
            }
            
            // size() is never negative, so this only guards against a null list. The loop below
            // repeats the null check.
            if (result2.getPersonNodeList() != null && result2.getPersonNodeList().size() >= 0) {
                // Example: a list of 6 members gives the label "群成员(6)", even though only four
                // slots are shown below.
                tvGroupMember.setText("群成员(" + result2.getPersonNodeList().size() + ")");
            }
            //获取群主的userID，和群主的用户名，以及群主的头像链接
            String strOwnerName = "";
            String strOwnerPicUrl = "";
            int iOwnerId = result2.getiCreateUserid();
            //群主名字和用户头像(需要先设置FourMemberLayout所有元素为不显示的)
            setMemberListInvisible();
            for (int i = 0; result2.getPersonNodeList() != null && i < result2.getPersonNodeList().size(); i++) {
                PersonBriefInfo personInfo = result2.getPersonNodeList().get(i);
                // The owner is found by matching each member's user id with the creator id. If
                // several entries match, the last one wins. If none match, the name stays empty
                // and the label reads just the prefix.
                if (personInfo.getiUserID() == iOwnerId) {
                    strOwnerName = personInfo.getStrName();
                    strOwnerPicUrl = personInfo.getStrPicLink();
                }
                
                // Only indexes 0 to 3 fill a slot. Members from the fifth on are counted in the
                // label but not shown here.
                switch (i) {
                case 0: 
                	llM1.setVisibility(View.VISIBLE);
                	imgM1Avatar.load(personInfo.getStrPicLink());
                	tvM1Name.setText(personInfo.getStrName());
                    break;
                case 1: 
                	llM2.setVisibility(View.VISIBLE);
                	imgM2Avatar.load(personInfo.getStrPicLink());
                	tvM2Name.setText(personInfo.getStrName());
                	break;
                case 2: 
                	llM3.setVisibility(View.VISIBLE);
                	imgM3Avatar.load(personInfo.getStrPicLink());
                	tvM3Name.setText(personInfo.getStrName());
                	break;
                case 3: 
                	llM4.setVisibility(View.VISIBLE);
                	imgM4Avatar.load(personInfo.getStrPicLink());
                	tvM4Name.setText(personInfo.getStrName());
                	break;
                }
            }
            if (!TextUtils.isEmpty(strOwnerPicUrl)) {
            	mGroupOwnerAvatar.load(strOwnerPicUrl);
            }
            
            tvGroupOwnerName.setText("群主：" + strOwnerName);
            tvGroupName.setText(result2.getStrGroupName());
            tvGroupID.setText("ID:"+ result2.getiGroupid());
            tvGroupDescription.setText(result2.getStrGroupDes());
            tvGroupType.setText(result2.getiGroupTypeName());
            //不在群内、是群主或是受限用户时不显示退出群聊，否则显示
            if ((result2.getiIsInGroup() == 0) || (result2.getiCreateUserid() == Cookies.getUserId()) || (UserLoginInfo.getLoginRetAndUserInfo().getIrestricted() == 1)) {
            	btnExitGroup.setVisibility(View.GONE);
            } else {
            	btnExitGroup.setVisibility(View.VISIBLE);
            }
             // The send button is hidden when the user is outside the group and the group needs
             // review. Otherwise an unrestricted user sees it. Example: iIsInGroup 0 with
             // iIsNeedReview 0 shows it, and a click then joins first.
             if ((result2.getiIsInGroup() != 1) && (result2.getiIsNeedReview() != 0)) {
                 btnSendMessage.setVisibility(View.GONE);
             } else if (UserLoginInfo.getLoginRetAndUserInfo().getIrestricted() == 0) {
            	 btnSendMessage.setVisibility(View.VISIBLE);
                 btnSendMessage.setOnClickListener(this);
             } else {
                 btnSendMessage.setVisibility(View.GONE);
            	 btnSendMessage.setOnClickListener(this);
             }
        
            // Members get no title-bar action. Non-members who are not restricted get the join
            // text, whose click runs requestJoinGroup.
            if (result2.getiIsInGroup() == 1) {
                mTitlebar.showRightView(Titlebar.ViewType.NONE);
            } else {
                if (UserLoginInfo.getLoginRetAndUserInfo().getIrestricted() == 0) {
                    //不是群成员需要显示”申请加入“
                    mTitlebar.setRightTitle("申请加入");
                    mTitlebar.showRightView(Titlebar.ViewType.TEXT);
                } else {
                    mTitlebar.showRightView(Titlebar.ViewType.NONE);
                }
            }
            LogUtil.i("TAG","CurrentUserId:" + Cookies.getUserId());
            // The dissolve button is shown only to an unrestricted creator. For a restricted
            // creator, its visibility is left as it was.
            if (result2.getiCreateUserid() == Cookies.getUserId()) {
            	if (UserLoginInfo.getLoginRetAndUserInfo().getIrestricted() == 0) {
            		btnReleaseGroup.setVisibility(View.VISIBLE);
            	}
            } else {
            	btnReleaseGroup.setVisibility(View.GONE);
            }
            
            //群是否需要审核允许加入
            if (result2.getiIsNeedReview() == 1) {
                tvGroupProprieties.setText("需要审核才能加入");
            } else {
                tvGroupProprieties.setText("所有人都可以加入");
            }
            // The listeners for exit and dissolve are attached only after the first successful
            // fetch, so before that these buttons do nothing on click.
            btnReleaseGroup.setOnClickListener(this);
            btnExitGroup.setOnClickListener(this);
        }
    }
    
    /**
     * INVISIBLE rather than GONE keeps the four slots' space in the layout.
     */
    private void setMemberListInvisible() {
		llM1.setVisibility(View.INVISIBLE);
		llM2.setVisibility(View.INVISIBLE);
		llM3.setVisibility(View.INVISIBLE);
		llM4.setVisibility(View.INVISIBLE);
	}
    
    /**
     * Binds every view and the title-bar callbacks. The right title set here is later replaced by
     * updateViews for non-members.
     */
    private void initViews() {
        mTitlebar = (Titlebar) rootView.findViewById(R.id.layout_title_bar);
        mTitlebar.setLeftTitle("返回");
        mTitlebar.setCenterTitle("群组详情");
        mTitlebar.setRightTitle("申请加入群组");
        mTitlebar.setTitlebarClickListener(new Titlebar.TitleBarClickListener() {
			
			@Override
			public void OnRightItemClick() {
				requestJoinGroup();
			}
			
			@Override
			public void OnLeftItemClick() {
				// Back in the title bar closes the whole hosting activity.
				getActivity().finish();
			}
		});
        
        mGroupAvatar = (LoadableImageView) rootView.findViewById(R.id.img_group_avatar);
        mGroupAvatar.setOnClickListener(this);
        mGroupOwnerAvatar = (LoadableImageView) rootView.findViewById(R.id.img_group_owner_avatar);
        mGroupOwnerAvatar.setOnClickListener(this);
        
        tvGroupName = (TextView) rootView.findViewById(R.id.tv_group_title);
        tvGroupID = (TextView) rootView.findViewById(R.id.tv_group_id);
        tvGroupDescription = (TextView) rootView.findViewById(R.id.tv_group_info);
        tvGroupOwnerName = (TextView) rootView.findViewById(R.id.tv_group_owner_name);
        tvGroupProprieties = (TextView) rootView.findViewById(R.id.tv_group_properties);
        tvGroupType = (TextView) rootView.findViewById(R.id.tv_group_type);
        
        tvGroupMember = (TextView) rootView.findViewById(R.id.tv_group_member);
        ivToMemberlist = (ImageView) rootView.findViewById(R.id.iv_to_memberlist);
        // Only the avatars and the member-list arrow get listeners here. The buttons are wired in
        // updateViews.
        ivToMemberlist.setOnClickListener(this);
        
        btnExitGroup = (Button) rootView.findViewById(R.id.btn_exit_group);
        btnSendMessage = (Button) rootView.findViewById(R.id.btn_send_msg);
        btnReleaseGroup = (Button) rootView.findViewById(R.id.btn_release_group);
        
        imgM1Avatar = (LoadableImageView) rootView.findViewById(R.id.img_m1_avatar);
        imgM2Avatar = (LoadableImageView) rootView.findViewById(R.id.img_m2_avatar);
        imgM3Avatar = (LoadableImageView) rootView.findViewById(R.id.img_m3_avatar);
        imgM4Avatar = (LoadableImageView) rootView.findViewById(R.id.img_m4_avatar);
        tvM1Name = (TextView) rootView.findViewById(R.id.tv_m1_name);
        tvM2Name = (TextView) rootView.findViewById(R.id.tv_m2_name);
        tvM3Name = (TextView) rootView.findViewById(R.id.tv_m3_name);
        tvM4Name = (TextView) rootView.findViewById(R.id.tv_m4_name);
        llM1 = (LinearLayout) rootView.findViewById(R.id.ll_m1);
        llM2 = (LinearLayout) rootView.findViewById(R.id.ll_m2);
        llM3 = (LinearLayout) rootView.findViewById(R.id.ll_m3);
        llM4 = (LinearLayout) rootView.findViewById(R.id.ll_m4);
    }
    
    /**
     * Sends a join request for the fetched group with the final flag false, unlike the chat paths,
     * which pass true. On success it toasts, hides the title action and closes the activity. It
     * needs result to be non-null.
     */
    protected void requestJoinGroup() {

    	new DefaultLoadableAsyncTask<Void, Void, Boolean>(getActivity(), R.string.loading, 0, false, true, false) {

			@Override
			protected Boolean doBackgroudJob() throws Exception {
				return GroupProcessor.getInstance().requestJoinGroup(getActivity(), Cookies.getUserId(), GroupDetailFragment.this.result.getiGroupid(),false);
			}

			@Override
			protected void doPostJob(Exception exception, Boolean result)
					throws Exception {
				// A false or null result with no exception ends silently. Only an exception is
				// rethrown, and it leads to the join-failed toast.
				if (result != null && result.equals(true)) {
                    UiTools.showToast(getActivity(), "加入群组成功！");
                    mTitlebar.showRightView(Titlebar.ViewType.NONE);
					getActivity().finish();
				} else {
					if (exception != null) {
						throw exception;
					}
				}
			}
			
			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(getActivity(), "加入群组失败！");
			}
		}.execute();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_group_avatar:
            if (result != null) {
            	String strPicUrl = result.getStrPicLink();
            	// A null or whitespace-only link shows a toast instead of the zoom dialog.
            	if (strPicUrl == null || TextUtils.isEmpty(strPicUrl.trim())) {
            		UiTools.showToast(getActivity(), "您还没有上传群组头像");
                	break;
            	}
            	// The zoom dialog gets the larger image URL built by Constants from the stored
            	// link, and uses the small avatar view as its source view.
            	ZoomImageDialog imageDialog = new ZoomImageDialog(getActivity(),Constants.getBigPicUrl(strPicUrl),mGroupAvatar);
                imageDialog.show();
            }
            break;
        case R.id.img_group_owner_avatar:
            Intent it = new Intent(getActivity(),DetailActivity.class);
            Bundle bundle = new Bundle();
            if (result != null) {
                // The creator id is passed as a string under "userid", and only once details are
                // loaded.
                bundle.putString("userid", "" + result.getiCreateUserid());
                it.putExtras(bundle);
                startActivity(it);
            }
            break;
        case R.id.iv_to_memberlist:
            Intent itMember = new Intent(getActivity(),MemberListActivity.class);
            Bundle mBundle = new Bundle();
            if (result != null && result.getPersonNodeList() != null) {
                // The member list is cast to Serializable so it can travel in the Bundle, along
                // with the creator id and this screen's group id.
                mBundle.putSerializable("memberList", (Serializable)result.getPersonNodeList());
                mBundle.putInt("creatorId", result.getiCreateUserid());
                mBundle.putString("groupID", groupId);
                itMember.putExtras(mBundle);
                startActivity(itMember);
            } else {
                UiTools.showToast(getActivity(), "获取群列表失败");
            }
            break;
        case R.id.btn_send_msg:
        	// A non-member of a group without review is joined first and then taken to chat. Every
        	// other case goes straight to startChat, which makes its own checks.
        	if (result.iIsInGroup == 0 && result.iIsNeedReview == 0) {
        		startForceJoinGroupAndChat();
        	} else {
        		startChat();
        	}
            break;
        case R.id.btn_exit_group:
            startExitGroup();
            break;
        case R.id.btn_release_group:
        	startReleaseGroup();
    		break;
        default:
            break;
        }
    }
    
    /**
     * Joins with the final flag true and, on success, hides the title action and continues into
     * startChat. On failure it shows a toast that opening chat failed because joining failed.
     */
    private void startForceJoinGroupAndChat() {
    	new DefaultLoadableAsyncTask<Void, Void, Boolean>(getActivity(), R.string.loading, 0, false, true, false) {

			@Override
			protected Boolean doBackgroudJob() throws Exception {
				return GroupProcessor.getInstance().requestJoinGroup(getActivity(), Cookies.getUserId(), GroupDetailFragment.this.result.getiGroupid(),true);
			}

			@Override
			protected void doPostJob(Exception exception, Boolean result)
					throws Exception {
				if (result != null && result.equals(true)) {
                    mTitlebar.showRightView(Titlebar.ViewType.NONE);
                	startChat();
				} else {
					if (exception != null) {
						throw exception;
					}
				}
			}
			
			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(getActivity(), "打开聊天失败（加入群组失败）！");
			}
		}.execute();
	}

    /**
     * In group-chat mode it closes the screen. In find-group mode with loaded details, a member
     * opens the RongIM group chat using the numeric id as a string. A non-member of a review-free
     * group is joined first. A review-required group shows a toast. Other review values do
     * nothing.
     */
    private void startChat() {
		if (mMode == MODE_FROM_GROUP_CHAT) {
		    getActivity().finish();
        } else if (mMode == MODE_FROM_FIND_GROUP) {
            if (result != null) {
            	if (result.getiIsInGroup() == 1) {
            		GroupDetailInfoResult resultLocal = result;
            		// The chat opens only when RongIM has an instance. Otherwise the click has no
            		// effect.
            		if (RongIM.getInstance() != null) {
		                RongIM.getInstance().startGroupChat(getActivity(), "" + resultLocal.getiGroupid(),resultLocal.getStrGroupName());
		            }
            	} else {
            		if (result.getiIsNeedReview() == 0) {
                		startRequestJoinGroupAndChat();
            		} else if (result.getiIsNeedReview() == 1) {
		               	UiTools.showToast(getActivity(), "需要加入群组才能聊天！");
		            }
            	}
		    }
        } 
	}

	/**
	 * Asks for confirmation before leaving the group. The dialog is built on the first call, and
	 * later calls reshow it only if it is not already visible.
	 */
	private void startExitGroup() {
		if (mAlertDialog == null) {
			mAlertDialog = new AlertDialog.Builder(getActivity()).setTitle("退出群组")
					.setMessage("确定退出群组？").setIcon(R.drawable.ic_launcher)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The server request starts before the dialog is dismissed. It runs
							// asynchronously, so the dismiss does not wait for it.
							exitGroup();
							dialog.dismiss();
						}

					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
		}
		if (!mAlertDialog.isShowing()) {
			mAlertDialog.show();
		}
	}
    
	/**
	 * Leaves the group on the server. On success it also quits the RongIM group, ignoring that
	 * callback's outcome, and opens ContactsActivity. Without loaded details nothing happens.
	 */
	private void exitGroup() {
		if (result != null) {
			new LoadableAsyncTask<Void, Void, Boolean>(getActivity()) {

				@Override
				protected Boolean doBackgroudJob() throws Exception {
					return GroupProcessor.getInstance().requestExitGroup(
							getActivity(), GroupDetailFragment.this.result.getiGroupid());
				}

				@Override
				protected void doPostJob(Exception exception, Boolean result)
						throws Exception {
					if (result != null && result.equals(true)) {
						UiTools.showToast(getActivity(), "退出群组成功！");
						// Both the RongIM quit and the navigation to contacts happen only when
						// RongIM has an instance. The success toast appears either way.
						if (RongIM.getInstance() != null) {
							RongIM.getInstance()
									.getRongIMClient()
									.quitGroup("" + GroupDetailFragment.this.result.getiGroupid(),
											new RongIMClient.OperationCallback() {

												@Override
												public void onSuccess() {

												}

												@Override
												public void onError(RongIMClient.ErrorCode errorCode) {

												}
											});
							Intent it = new Intent(getActivity(),ContactsActivity.class);
							startActivity(it);
						}
					} else {
						if (exception != null) {
							throw exception;
						}
					}
				}

				@Override
				protected void dealUnhandleException(Exception e) {
					UiTools.showToast(getActivity(), "退出群组失败！");
				}
			}.execute();
		}
	}
	
	/**
	 * Asks for confirmation before dissolving the group, using the same dialog field as
	 * startExitGroup.
	 */
	private void startReleaseGroup() {
		if (mAlertDialog == null) {
			mAlertDialog = new AlertDialog.Builder(getActivity()).setTitle("解散群组")
					.setMessage("确定解散群组？").setIcon(R.drawable.ic_launcher)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							releaseGroup();
							dialog.dismiss();
						}

					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
		}
		if (!mAlertDialog.isShowing()) {
			mAlertDialog.show();
		}
	}
	
	/**
	 * Dissolves the group on the server. On success it quits the RongIM group, closes this
	 * activity and opens ContactsActivity. Without loaded details nothing happens.
	 */
	private void releaseGroup() {
		if (result != null) {
			new LoadableAsyncTask<Void, Void, Boolean>(getActivity()) {

				@Override
				protected Boolean doBackgroudJob() throws Exception {
					return GroupProcessor.getInstance()
							.requestReleaseGroup(getActivity(), GroupDetailFragment.this.result.getiGroupid());
				}

				@Override
				protected void doPostJob(Exception exception, Boolean result)
						throws Exception {
					if (result != null && result.equals(true)) {
						// Unlike exitGroup, the success toast here is also inside the RongIM
						// check, so with no instance a successful dissolve shows nothing and the
						// screen stays open.
						if (RongIM.getInstance() != null) {
						    UiTools.showToast(getActivity(), "解散群组成功！");
							RongIM.getInstance()
									.getRongIMClient()
									.quitGroup("" + GroupDetailFragment.this.result.getiGroupid(),
											new RongIMClient.OperationCallback() {

												@Override
												public void onSuccess() {

												}

												@Override
												public void onError(RongIMClient.ErrorCode errorCode) {

												}
											});
							// finish() comes before startActivity, so the contacts screen is
							// started from an activity that is already finishing.
							getActivity().finish();
							Intent it = new Intent(getActivity(),ContactsActivity.class);
							startActivity(it);
						}
					} else {
						if (exception != null) {
							throw exception;
						}
					}
				}

				@Override
				protected void dealUnhandleException(Exception e) {
					UiTools.showToast(getActivity(), "解散群组失败！");
				}
			}.execute();
		}
	}
    
	/**
	 * Same join request as startForceJoinGroupAndChat, with the flag true. On success it toasts
	 * and opens the RongIM chat directly, instead of going back through startChat.
	 */
	private void startRequestJoinGroupAndChat() {
		new DefaultLoadableAsyncTask<Void, Void, Boolean>(getActivity(), R.string.loading, 0, false, true, false) {

			@Override
			protected Boolean doBackgroudJob() throws Exception {
				return GroupProcessor.getInstance().requestJoinGroup(getActivity(), Cookies.getUserId(), GroupDetailFragment.this.result.getiGroupid(),true);
			}

			@Override
			protected void doPostJob(Exception exception, Boolean result)
					throws Exception {
				if (result != null && result.equals(true)) {
                    UiTools.showToast(getActivity(), "加入群组成功！");
                    GroupDetailFragment.this.mTitlebar.showRightView(Titlebar.ViewType.NONE);
					GroupDetailInfoResult resultLocal = GroupDetailFragment.this.result;
				    RongIM.getInstance().startGroupChat(getActivity(), "" + resultLocal.getiGroupid(),resultLocal.getStrGroupName());
				} else {
					if (exception != null) {
						throw exception;
					}
				}
			}
			
			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(getActivity(), "加入群组失败！");
			}
		}.execute();
    }
	
	@Override
	public void onPause() {
		super.onPause();
		if (getActivity() != null) {
			// Unregisters the receiver created in the matching onResume, so broadcasts stop
			// triggering fetches while the fragment is paused.
			getActivity().unregisterReceiver(myReciver);
		}
	}
	
	/**
	 * Any broadcast with the member-changed action triggers a full refetch, and the intent's
	 * contents are not read.
	 */
	private class MemberChangedBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			startRequestGroupInfo();
		}
	}
}
