/*
 * Shows the signed-in user's pending friend requests and group join requests in one list, and lets
 * the user open a requester's details or accept or refuse a request. onCreateView builds the list
 * over the shared mRequestInfos, registers for the "morerequest" push tag and starts
 * queryRequestingFriends, which loads both request kinds on a background task and refills the
 * list. A later push with that tag runs the same load again. When the adapter reports
 * OnHandleMessageClicked, a yes/no popup calls handleFriendRequest or handleAddGroupRequest with 1
 * or 0; on a success reply the row at mClickedPosition is removed and the activity's request count
 * goes down by one. onDestroyView undoes the push registration.
 */
package com.ixtalin.t1ool.extentions.hd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixtalin.app.lib.push.PushMonitor;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.extentions.hd.ContactsActivity;
import com.ixtalin.t1ool.extentions.hd.DetailActivity;
import com.ixtalin.t1ool.extentions.hd.adapter.RequestingFriendsAdapter;
import com.ixtalin.t1ool.extentions.hd.data.AddGroupRequestInfo;
import com.ixtalin.t1ool.extentions.hd.data.AddGroupRequestInfoList;
import com.ixtalin.t1ool.extentions.hd.data.GroupInfoWebApis;
import com.ixtalin.t1ool.extentions.hd.data.PersonBriefInfo;
import com.ixtalin.t1ool.extentions.hd.data.PersonBriefInfoList;
import com.ixtalin.t1ool.extentions.hd.data.PersonInfoWebApis;
import com.ixtalin.t1ool.framework.asynctask.DefaultLoadableAsyncTask;
import com.ixtalin.t1ool.model.Cookies;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RequestingFriendsFragment extends Fragment implements RequestingFriendsAdapter.IItermClickListener, PushMonitor.ChangeListener {

    private ListView mListView;
    private RequestingFriendsAdapter mAdapter;
    // first is true for a friend request (PersonBriefInfo), false for a group join request (AddGroupRequestInfo)
    private List<Pair<Boolean, Object>> mRequestInfos = new ArrayList<Pair<Boolean,Object>>();
    /**
     * Parsed results of the last load, written from the background job; only their item lists are
     * copied into the rows.
     */
    private PersonBriefInfoList mBriefInfoList;
    private AddGroupRequestInfoList mAddGroupRequestInfoList;
	private PopupWindow mPopupWindow;
	/**
	 * Row last tapped, either for details or through the popup; the request handlers read it when
	 * their reply arrives, not when the popup opened, and remove that row on success.
	 */
	private int mClickedPosition = -1;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hd_fragment_requesting_friends, container, false);

        mListView = (ListView) root.findViewById(R.id.requests_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mClickedPosition = position;
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				Bundle bundle = new Bundle();
				// Both request kinds carry the requester's user id, so the pair's flag only picks
				// which cast to use before the id is turned into a string.
				String userId = (mRequestInfos.get(position).first) ? ""+(((PersonBriefInfo) (mRequestInfos.get(position).second)).getiUserID()) : ""+(((AddGroupRequestInfo)(mRequestInfos.get(position).second)).getiUserID());
				bundle.putString("userid", userId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
        mAdapter = new RequestingFriendsAdapter(getActivity(), mRequestInfos);
        mAdapter.setItemClickListener(this);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Registering before the first load means a push that arrives while that load runs starts
        // a second load through onChanged.
        PushMonitor.getInstance().registerNotifyTag("morerequest", this);
        queryRequestingFriends();
        return root;
    }

    private void queryRequestingFriends() {


        new DefaultLoadableAsyncTask<Void, Void, List<Pair<Boolean, Object>>>(getActivity(), R.string.hd_loading_requesting_friends, R.string.hd_loading_requesting_fail, true, true, false)
        {

            @Override
            protected List<Pair<Boolean, Object>> doBackgroudJob() throws Exception {
                String userId = String.valueOf(Cookies.getUserId());
                List<Pair<Boolean, Object>> requestInfos = new ArrayList<Pair<Boolean, Object>>();
                JSONObject jsonObjectFriendRequest = PersonInfoWebApis.getInstance().queryFriendRequestInfo(userId);
                mBriefInfoList = PersonBriefInfoList.createReqFriendsProfile(jsonObjectFriendRequest);
                List<PersonBriefInfo> personBriefInfos = mBriefInfoList.getPersonBriefInfos();
                int reqFriendsLen = personBriefInfos.size();
                Pair<Boolean, Object> tempPair = null;
                for(int i = 0; i < reqFriendsLen; ++i){
                    tempPair = new Pair(true, personBriefInfos.get(i));
                    requestInfos.add(tempPair);
                }

                JSONObject jsonObjectGroupRequest = GroupInfoWebApis.getInstance().queryAddGroupRequestsInfo(userId);
                mAddGroupRequestInfoList = AddGroupRequestInfoList.createReqGroupProfile(jsonObjectGroupRequest);
                List<AddGroupRequestInfo> addGroupRequestInfos = mAddGroupRequestInfoList.getAddGroupRequestInfos();
                int reqMemberLen = addGroupRequestInfos.size();
                for(int i = 0; i < reqMemberLen; ++i){
                    tempPair = new Pair(false, addGroupRequestInfos.get(i));
                    requestInfos.add(tempPair);
                }

                return requestInfos;
            }

            @Override
            protected void doPostJob(Exception e, List<Pair<Boolean, Object>> result) throws Exception {
                // The shared list is cleared and refilled rather than replaced, because the
                // adapter was built with this same list instance. A failed load leaves the old
                // rows on screen.
                if(result != null){
                    mRequestInfos.clear();
                    mRequestInfos.addAll(result);
                    ((ContactsActivity)getActivity()).setRequestNumber(result.size());
                    // The adapter gets the same list instance back, and notifyDataSetChanged then
                    // redraws the rows from it.
                    mAdapter.setmRequestList(mRequestInfos);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // With no result the load's exception is rethrown to the task, and the old
                    // rows and count stay as they were.
                    throw e;
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                e.printStackTrace();
            }
        }.execute();

    }

	@Override
	public void onDestroyView() {
		// Unregistering here keeps a later push from starting a load that would refill the list
		// and adapter of a destroyed view.
		PushMonitor.getInstance().unregisterNotify("morerequest", this);
		super.onDestroyView();
	}

	@Override
	public void OnHandleMessageClicked(final int position) {
		// Stored for the handlers' success step, while position itself is captured final for the
		// agree and disagree listeners below.
		mClickedPosition = position;
		View root  = getActivity().getLayoutInflater().inflate(R.layout.hd_layout_yes_or_no, null);
		ImageView agree = (ImageView) root.findViewById(R.id.agree);
        ImageView disagree = (ImageView) root.findViewById(R.id.disagree);
        // A Back press dismisses the popup; returning false still leaves the key event to any
        // other handler.
        root.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
					mPopupWindow.dismiss();
				}
				return false;
			}
		});
        // The last argument makes the popup focusable, which with the focus settings below lets
        // its content view receive the Back key.
        mPopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.getContentView().setFocusableInTouchMode(true);
        mPopupWindow.getContentView().setFocusable(true);
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
        	// Anchored at the bottom of the fragment's container view, looked up through the
        	// activity.
        	mPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.layout_requesting_friends), Gravity.BOTTOM, 0, 0);
        }
        agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1 means agree and 0 refuse; the pair's flag picks the friend or group handler
				// and the matching cast.
				if(mRequestInfos.get(position).first){
					handleFriendRequest(((PersonBriefInfo)mRequestInfos.get(position).second), 1);
				} else {
					handleAddGroupRequest(((AddGroupRequestInfo)mRequestInfos.get(position).second), 1);
				}
				// The popup closes at once; the request runs on its own task and the row is
				// removed only when the reply reports success.
				mPopupWindow.dismiss();
			}
		});
        disagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
    			if(mRequestInfos.get(position).first){
    				handleFriendRequest(((PersonBriefInfo)mRequestInfos.get(position).second), 0);
    			} else {
    				handleAddGroupRequest(((AddGroupRequestInfo)mRequestInfos.get(position).second), 0);
    			}
    			mPopupWindow.dismiss();
			}
		});
		Log.v("onHandleMessageClicked", "positoin:" + position);
	}

	/**
	 * Sends the decision on a friend request from the current user to the requester's id; success
	 * means the reply's "ret" value equals the string "success".
	 */
	private void handleFriendRequest(final PersonBriefInfo personBriefInfo, final int isAgree) {
		new DefaultLoadableAsyncTask<Void, Void, Boolean>(getActivity(), R.string.hd_handling_request, R.string.hd_handling_request, true, true, false)
		{
			@Override
			protected Boolean doBackgroudJob() throws Exception {
                String OUID = String.valueOf(Cookies.getUserId());
                JSONObject jsonObject = PersonInfoWebApis.getInstance().handleFriendRequestInfo(OUID, String.valueOf(personBriefInfo.getiUserID()), isAgree);
                if(jsonObject != null && (jsonObject.opt("ret")).equals("success")){
                	return true;
                } 
                return false;
			}

			@Override
			protected void doPostJob(Exception e, Boolean result) throws Exception {
		        if(result){
                	// Removes by the last tapped position rather than by the request object, so
                	// every row below it moves up by one.
                	mRequestInfos.remove(mClickedPosition);
                	mAdapter.setmRequestList(mRequestInfos);
                	mAdapter.notifyDataSetChanged();
                	((ContactsActivity)getActivity()).minusRequestNumber();
                } else {
                	// A reply that is not "success" rethrows the task's exception instead of
                	// changing the list or the count.
                	throw e;
                }
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				e.printStackTrace();
			}
		}.execute();
	}

	/**
	 * Same flow as handleFriendRequest, except the group decision also sends the group id together
	 * with the requester's id.
	 */
	private void handleAddGroupRequest(final AddGroupRequestInfo addGroupRequestInfo, final int isAgree) {
		new DefaultLoadableAsyncTask<Void, Void, Boolean>(getActivity(), R.string.hd_handling_request, R.string.hd_handling_request, true, true, false)
		{
			@Override
			protected Boolean doBackgroudJob() throws Exception {
                String OUID = String.valueOf(Cookies.getUserId());
                JSONObject jsonObject = GroupInfoWebApis.getInstance().handleAddGroupRequestsInfo(OUID, String.valueOf(addGroupRequestInfo.getiGroupid()), String.valueOf(addGroupRequestInfo.getiUserID()), isAgree);
                if(jsonObject != null && (jsonObject.opt("ret")).equals("success")){
                	return true;
                } 
                return false;
			}

			@Override
			protected void doPostJob(Exception e, Boolean result) throws Exception {
		        if(result){
                	// As in the friend case, the row at the last tapped position is removed and
                	// the activity's count is reduced by one.
                	mRequestInfos.remove(mClickedPosition);
                	mAdapter.setmRequestList(mRequestInfos);
                	mAdapter.notifyDataSetChanged();
                	((ContactsActivity)getActivity()).minusRequestNumber();
                } else {
                	throw e;
                }
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				e.printStackTrace();
			}
		}.execute();
	}

	@Override
	public void onChanged(String tag, Object o) {
        // Other tags delivered to this listener are ignored; a "morerequest" push reloads both
        // request lists from the server.
        if("morerequest".equals(tag)){
            queryRequestingFriends();
        }
	}
}
