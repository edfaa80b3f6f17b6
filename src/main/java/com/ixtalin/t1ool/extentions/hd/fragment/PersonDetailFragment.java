/*
 * Shows a profile screen either for the logged-in user or for another user, choosing which in
 * onCreateView from the bundle or data URI handed over through setArguments. That choice starts
 * one of two LoadableAsyncTask requests to PersonInfoWebApis. The request stores its parsed result
 * in selfInfo or personDetailInfo on the background thread, and its post job then fills the views
 * through updateSeflUI or updatePersonUI. The views also trigger further requests: private chat
 * through RongIM, friend deletion behind a confirm dialog, friend requests from the title bar, and
 * an enlarged head image. setArguments must be called before the view is created, and init must
 * bind the views before any load starts, so that post jobs find them.
 */
package com.ixtalin.t1ool.extentions.hd.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.RoundCornerImageView;
import com.ixtalin.t1ool.extentions.Constants;
import com.ixtalin.t1ool.extentions.ZoomImageDialog;
import com.ixtalin.t1ool.extentions.hd.data.PersonDetailInfo;
import com.ixtalin.t1ool.extentions.hd.data.PersonInfoWebApis;
import com.ixtalin.t1ool.extentions.hd.data.SelfInfo;
import com.ixtalin.t1ool.extentions.hd.widget.Titlebar;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.http.download.ImageDownloader;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.UserLoginInfo;
import com.ixtalin.t1ool.utils.UiTools;

import io.rong.imkit.RongIM;

import org.json.JSONObject;

/**
 * Handles the title bar's back and right items through Titlebar.TitleBarClickListener, and the
 * head image tap through View.OnClickListener.
 */
public class PersonDetailFragment extends Fragment implements Titlebar.TitleBarClickListener, View.OnClickListener {

    /**
     * Set only by getSelfInfo's background job after a "success" response, and null until then.
     */
    private SelfInfo selfInfo;
    /**
     * Set only by getPersonDetailInfo's background job after a "success" response; read later by
     * the send-message, forced-add and head-image handlers.
     */
    private PersonDetailInfo personDetailInfo;
    private RoundCornerImageView mHeadRCImageView;
    private ImageView mGenderImg;
    private TextView mUserIdTV;
    private TextView mNickNameTV;
    private TextView mPersonSignatureTV;
    private TextView mPersonPlaceTV;
    private TextView mGenderTV;
    private TextView mAgeTV;
    private Button mDeleteFriendBtn;
    private Button mNotFriendBtn;
    private Button mSendMessageBtn;

    private Titlebar mTitlebar;
    private Bundle intentExtra;
    private Uri dataUri;
    /**
     * Target user id as a string; it stays null when no bundle and no URI were given, and is
     * compared with Cookies.getUserId() + "" to decide whether the profile is the user's own.
     */
    private String userId = null;
    /**
     * Built lazily on the first delete tap and reused afterwards.
     */
    private Dialog mAlertDialog;

    /**
     * An overload that sits beside Fragment's own setArguments(Bundle) and only stores both
     * values; onCreateView reads them, so they must be set first.
     */
    public void setArguments(Bundle extra, Uri data) {
        intentExtra = extra;
        dataUri = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hd_layout_person_detail, container, false);
        init(view);
        // The bundle takes priority over the URI. For example, with own id 7, a URI carrying
        // targetId=42 loads user 42, while a missing targetId or targetId=7 loads the own profile.
        if (intentExtra == null) {
            if (dataUri != null) {
                userId = dataUri.getQueryParameter("targetId");
                if (TextUtils.isEmpty(userId) || userId.equals("" + Cookies.getUserId())) {
                    getSelfInfo();
                } else {
                    getPersonDetailInfo();
                }
            } else {
                getSelfInfo();
            }
        } else {
            userId = intentExtra.getString("userid");
            if (TextUtils.isEmpty(userId)) {
                // Bundle.getInt returns 0 when the key holds no int, so this fallback turns a
                // missing id into "0".
                userId = (intentExtra.getInt("userid")) + "";
            }

            if (TextUtils.isEmpty(userId)) {
                getActivity().finish();
                UiTools.showToast(getActivity(), "user_id为空！");
            }
            // Compared as strings, because userId may come from either the string or the int key.
            if (userId.equals(Cookies.getUserId() + "")) {
                getSelfInfo();
            } else {
                getPersonDetailInfo();
            }
        }

        return view;
    }

    /**
     * Binds the views and listeners before onCreateView assigns userId, so on a fresh view userId
     * is still null here.
     */
    private void init(View view) {

        mTitlebar = (Titlebar) view.findViewById(R.id.person_detail_titlebar);
        mTitlebar.setLeftTitle(getResources().getString(R.string.back));
        mTitlebar.setCenterTitle(getResources().getString(R.string.person_detail));
        mTitlebar.setRightTitle(getResources().getString(R.string.become_friend));
        mTitlebar.setTitlebarClickListener(this);

        mHeadRCImageView = (RoundCornerImageView) view.findViewById(R.id.head_img);
        mHeadRCImageView.setOnClickListener(this);

        mGenderImg = (ImageView) view.findViewById(R.id.gender_img);
        mUserIdTV = (TextView) view.findViewById(R.id.person_detail_id);
        mNickNameTV = (TextView) view.findViewById(R.id.person_detail_nickname);
        mPersonSignatureTV = (TextView) view.findViewById(R.id.person_tag);
        mPersonPlaceTV = (TextView) view.findViewById(R.id.person_place);
        mGenderTV = (TextView) view.findViewById(R.id.gender_txt);
        mAgeTV = (TextView) view.findViewById(R.id.person_age);

        mSendMessageBtn = (Button) view.findViewById(R.id.btn_send_message);
        mSendMessageBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With a loaded target profile that allows direct talk but is not yet a friend,
                // fires the forced add request first and opens the chat without waiting for it;
                // otherwise opens a chat on the user's own id.
                if (userId != null && personDetailInfo != null) {
                    if (personDetailInfo.getiCanTalkDirectly() == 1 && personDetailInfo.getiIsFriend() != 1) {
                        addToFriendForcely();
                    }

                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().startPrivateChat(getActivity(), userId, personDetailInfo.getStrName());
                    }
                } else {
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().startPrivateChat(getActivity(), "" + Cookies.getUserId(), "自己聊");
                    }

                }

            }
        });

        mDeleteFriendBtn = (Button) view.findViewById(R.id.btn_delete_friend);
        mDeleteFriendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Built once and then reused; the isShowing check keeps repeated taps from showing
                // the dialog twice.
                if (mAlertDialog == null) {
                    mAlertDialog = new AlertDialog.Builder(getActivity()).setTitle("删除好友").setMessage("确定删除好友？")
                            .setIcon(R.drawable.ic_launcher)
                            .setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // deleteFriend runs asynchronously and closes the activity
                                    // only if the server reports success.
                                    deleteFriend();
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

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
        });

        mNotFriendBtn = (Button) view.findViewById(R.id.btn_not_friend);

        // On a fresh view userId is still null at this point, so the button starts invisible and
        // the update methods set its final visibility.
        if (userId != null && UserLoginInfo.getLoginRetAndUserInfo().getIrestricted() != 1) {
            mDeleteFriendBtn.setVisibility(View.VISIBLE);
        } else {
            mDeleteFriendBtn.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Called only from getPersonDetailInfo's post job and relies on personDetailInfo being set; it
     * picks the gender icon and text from getIsFemale.
     */
    protected void updatePersonUI() {
        ImageDownloader.getInstance(getActivity()).download(personDetailInfo.getStrPicLink(), mHeadRCImageView);
        if (personDetailInfo.getIsFemale() == 1) {
            mGenderImg.setImageResource(R.drawable.hd_male);
            mGenderTV.setText(getResources().getString(R.string.male));
        } else {
            mGenderImg.setImageResource(R.drawable.hd_female);
            mGenderTV.setText(getResources().getString(R.string.female));
        }
        mUserIdTV.setText(personDetailInfo.getiUserID() + "");
        mNickNameTV.setText(personDetailInfo.getStrName());
        mPersonSignatureTV.setText(personDetailInfo.getStrSigniture());
        mPersonPlaceTV.setText(personDetailInfo.getStrZone());
        mAgeTV.setText(personDetailInfo.getiAge() + "");

        // A friend with an unrestricted login sees chat and delete and no title bar request; a
        // non-friend (0) sees the request text and sees chat only when getiCanTalkDirectly is 1.
        // Any other iIsFriend value leaves the visibilities as init set them.
        if (personDetailInfo.getiIsFriend() == 1 && UserLoginInfo.getLoginRetAndUserInfo().getIrestricted() == 0) {
            mSendMessageBtn.setVisibility(View.VISIBLE);
            mDeleteFriendBtn.setVisibility(View.VISIBLE);
            mNotFriendBtn.setVisibility(View.GONE);
            mTitlebar.showRightView(Titlebar.ViewType.NONE);
        } else if (personDetailInfo.getiIsFriend() == 0) {
            if (personDetailInfo.getiCanTalkDirectly() == 1) {
                mSendMessageBtn.setVisibility(View.VISIBLE);
            } else {
                mSendMessageBtn.setVisibility(View.GONE);
            }

            mDeleteFriendBtn.setVisibility(View.GONE);
            mNotFriendBtn.setVisibility(View.VISIBLE);
            mTitlebar.showRightView(Titlebar.ViewType.TEXT);
        }

        // Runs last so a restricted login overrides both branches above, hiding all actions
        // whatever the friendship state.
        if (UserLoginInfo.getLoginRetAndUserInfo().getIrestricted() == 1) {
            mSendMessageBtn.setVisibility(View.INVISIBLE);
            mDeleteFriendBtn.setVisibility(View.INVISIBLE);
            mNotFriendBtn.setVisibility(View.GONE);
            mTitlebar.showRightView(Titlebar.ViewType.NONE);
        }

    }

    /**
     * Own profile: the right title bar item is hidden, send message stays visible, and the friend
     * buttons are removed.
     */
    private void updateSeflUI() {
        mTitlebar.showRightView(Titlebar.ViewType.NONE);
        ImageDownloader.getInstance(getActivity()).download(selfInfo.getUserpiclink(), mHeadRCImageView);
        if (selfInfo.getXingbie() == 1) {
            mGenderImg.setImageResource(R.drawable.hd_male);
            mGenderTV.setText(getResources().getString(R.string.male));
        } else {
            mGenderImg.setImageResource(R.drawable.hd_female);
            mGenderTV.setText(getResources().getString(R.string.female));
        }
        // The id shown comes from getIdentifyid rather than from the numeric cookie user id.
        mUserIdTV.setText(selfInfo.getIdentifyid());
        mNickNameTV.setText(selfInfo.getUsernickname());
        mPersonSignatureTV.setText(selfInfo.getQianming());
        mPersonPlaceTV.setText(selfInfo.getUseraddress());
        mAgeTV.setText(selfInfo.getAge() + "");

        mSendMessageBtn.setVisibility(View.VISIBLE);
        mDeleteFriendBtn.setVisibility(View.GONE);
        mNotFriendBtn.setVisibility(View.GONE);

    }

    /**
     * Looks the user up by login account rather than user id; any response other than "success" is
     * turned into null.
     */
    private void getSelfInfo() {

        new LoadableAsyncTask<Void, Void, JSONObject>(getActivity(), R.string.hd_loading_detail,
                R.string.hd_loading_detail_fail, true, true, false) {

            @Override
            protected void dealUnhandleException(Exception e) {

            }

            @Override
            protected JSONObject doBackgroudJob() throws Exception {
                JSONObject retJSON = PersonInfoWebApis.getInstance().queryPersonPrivateInfo(
                        Cookies.getLoginAccount());
                if (retJSON != null && retJSON.optString("ret").equals("success")) {
                    selfInfo = new SelfInfo(retJSON);
                } else {
                    retJSON = null;
                }
                return retJSON;
            }

            @Override
            protected void doPostJob(Exception exception, JSONObject result) throws Exception {

                // A null result skips the view update and rethrows the exception LoadableAsyncTask
                // passed in, so updateSeflUI runs only once selfInfo is set.
                if (result == null) {
                    throw exception;
                }

                updateSeflUI();

            }

        }.execute();
    }

    /**
     * On success parses the response into personDetailInfo. Otherwise it replaces the response
     * with an object holding only "alert", taken from the server's "info", which the post job uses
     * to toast and close the screen.
     */
    private void getPersonDetailInfo() {
        new LoadableAsyncTask<Void, Void, JSONObject>(getActivity(), R.string.hd_loading_detail,
                R.string.hd_loading_detail_fail, true, true, false) {

            @Override
            protected void dealUnhandleException(Exception e) {

            }

            @Override
            protected JSONObject doBackgroudJob() throws Exception {

                // The viewer's own id is sent with the target id, and the response's friend and
                // direct-talk flags drive the button layout.
                String myUserId = String.valueOf(Cookies.getUserId());
                JSONObject retJSON = PersonInfoWebApis.getInstance().queryPersonDetailInfo(userId, myUserId);
                if (retJSON != null && retJSON.optString("ret").equals("success")) {
                    personDetailInfo = new PersonDetailInfo(retJSON);
                } else {
                    // For example, {"ret":"fail","info":"x"} becomes {"alert":"x"}, which leads to
                    // a toast "x" and finish().
                    JSONObject errObj = new JSONObject();
                    errObj.put("alert", retJSON.optString("info"));
                    retJSON = errObj;
                }
                return retJSON;
            }

            @Override
            protected void doPostJob(Exception exception, JSONObject result) throws Exception {
                // An empty or missing "alert" means the success path ran, so the view is filled
                // from personDetailInfo.
                if (!TextUtils.isEmpty(result.optString("alert"))) {
                    UiTools.showToast(getActivity(), result.optString("alert"));
                    getActivity().finish();
                } else {
                    updatePersonUI();
                }
            }

        }.execute();
    }

    /**
     * Sends own id first and target id second; on success the activity closes because the profile
     * no longer applies, and otherwise a failure toast is shown.
     */
    protected void deleteFriend() {
        new LoadableAsyncTask<Void, Void, JSONObject>(getActivity(), R.string.hd_handling_request,
                R.string.hd_handling_request_fail, true, true, false) {

            @Override
            protected void dealUnhandleException(Exception e) {

            }

            @Override
            protected JSONObject doBackgroudJob() throws Exception {

                String myUserId = String.valueOf(Cookies.getUserId());
                JSONObject retJSON = PersonInfoWebApis.getInstance().deleteFriend(myUserId, userId);
                return retJSON;
            }

            @Override
            protected void doPostJob(Exception exception, JSONObject result) throws Exception {

                if (result != null && result.optString("ret").equals("success")) {
                    getActivity().finish();
                } else {
                    UiTools.showToast(getActivity(), getString(R.string.hd_delete_friend_fail));
                }
            }

        }.execute();
    }

    /**
     * Sends a friend request with 1 as the last argument, where the title bar request passes 0. It
     * works silently on success and shows a toast on a non-success "ret" or a null result.
     */
    private void addToFriendForcely() {

        new LoadableAsyncTask<Void, Void, JSONObject>(getActivity(), R.string.hd_handling_request,
                R.string.hd_handling_request_fail, true, true, false) {

            @Override
            protected void dealUnhandleException(Exception e) {

            }

            @Override
            protected JSONObject doBackgroudJob() throws Exception {

                String myUserId = String.valueOf(Cookies.getUserId());
                JSONObject retJSON = null;
                // Without a loaded profile nothing is sent, and the null result leads to the
                // generic failure toast.
                if (personDetailInfo != null) {
                    retJSON = PersonInfoWebApis.getInstance().requestToAddFriends(myUserId,
                            personDetailInfo.getiUserID() + "", 1);
                }
                return retJSON;
            }

            @Override
            protected void doPostJob(Exception exception, JSONObject result) throws Exception {

                if (result != null) {
                    // Compared case-insensitively, unlike the exact equals checks used in the load
                    // and delete tasks.
                    if (!"success".equalsIgnoreCase(result.optString("ret"))) {
                        UiTools.showToast(getActivity(), result.optString("info"));
                    }
                } else {
                    UiTools.showToast(getActivity(), getString(R.string.hd_loading_requesting_fail));
                }

            }

        }.execute();
    }

    @Override
    public void OnLeftItemClick() {
        // Back closes the whole hosting activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void OnRightItemClick() {
        // Visible only in the non-friend layout set by updatePersonUI; it sends a request for
        // userId with 0 as the last argument.
        new LoadableAsyncTask<Void, Void, JSONObject>(getActivity(), R.string.hd_request_to_friend,
                R.string.hd_request_to_friend_fail, true, true, false) {

            @Override
            protected void dealUnhandleException(Exception e) {

            }

            @Override
            protected JSONObject doBackgroudJob() throws Exception {

                String myUserId = String.valueOf(Cookies.getUserId());
                JSONObject retJSON = PersonInfoWebApis.getInstance().requestToAddFriends(myUserId, userId, 0);
                return retJSON;
            }

            @Override
            protected void doPostJob(Exception exception, JSONObject result) throws Exception {

                if (result != null) {
                    // Success closes the screen; a server refusal shows its "info" text in an
                    // alert, and a null result shows a toast.
                    if ("success".equalsIgnoreCase(result.optString("ret"))) {
                        getActivity().finish();
                    } else {
                        UiTools.showSimpleAlert(result.optString("info"), getActivity());
                    }
                } else {
                    UiTools.showToast(getActivity(), getString(R.string.hd_request_to_friend_fail));
                }

            }

        }.execute();
    }

    @Override
    public void onClick(View v) {
        // Only the head image registered this fragment as its click listener, so the default
        // branch does nothing.
        switch (v.getId()) {
        case R.id.head_img:
            String picUrl = null;
            // Uses the same self test as onCreateView, where an empty userId also means the user's
            // own profile, so the matching info object is read.
            if (!TextUtils.isEmpty(userId) && !userId.equals(Cookies.getUserId() + "")) {
                if (null != personDetailInfo) {
                    picUrl = personDetailInfo.getStrPicLink();
                }

            } else {
                if (null != selfInfo) {
                    picUrl = selfInfo.getUserpiclink();
                }
            }
            // picUrl stays null until the matching load has finished, so taps before that do
            // nothing.
            if (!TextUtils.isEmpty(picUrl)) {
                // The stored link goes through Constants.getBigPicUrl before the dialog opens, and
                // the head view is passed along with it.
                ZoomImageDialog zoomImageDialog = new ZoomImageDialog(getActivity(), Constants.getBigPicUrl(picUrl),
                        mHeadRCImageView);
                zoomImageDialog.show();
            }
            break;

        default:
            break;
        }

    }

}
