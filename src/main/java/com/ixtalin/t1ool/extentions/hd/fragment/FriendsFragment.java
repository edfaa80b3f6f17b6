/*
 * Shows the signed-in user's avatar and signature above a friends list and reloads both from the
 * server. onCreateView wires the views, binds the adapter to an initially empty list, subscribes
 * to the "morefriends" push tag and starts requestGetUserInfo. That task fetches the private info
 * and the friends list, reporting each outcome as one half of a Boolean pair. doPostJob then
 * updates the header and the adapter for whichever half succeeded. Each "morefriends" push reruns
 * the same request, and onDestroyView drops the subscription.
 */
package com.ixtalin.t1ool.extentions.hd.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalin.app.lib.push.PushMonitor;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.RoundCornerImageView;
import com.ixtalin.t1ool.extentions.hd.DetailActivity;
import com.ixtalin.t1ool.extentions.hd.adapter.FriendsListAdapter;
import com.ixtalin.t1ool.extentions.hd.data.PersonBriefInfo;
import com.ixtalin.t1ool.extentions.hd.data.PersonBriefInfoList;
import com.ixtalin.t1ool.extentions.hd.data.PersonInfoWebApis;
import com.ixtalin.t1ool.extentions.hd.data.SelfInfo;
import com.ixtalin.t1ool.framework.asynctask.DefaultLoadableAsyncTask;
import com.ixtalin.t1ool.model.Cookies;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FriendsFragment extends Fragment implements PushMonitor.ChangeListener {
    
	private RoundCornerImageView mHeaderImg;
	
	private Bitmap avatarBitmap;
	
	private TextView mSignatureTV;
	
	private LinearLayout meLayout;
	
	private ListView mFriendsListView;

	private FriendsListAdapter mAdapter;

    private SelfInfo   selfInfo;
    
    /**
     * Shared by the task, which replaces it with the fetched list, and the row click handler,
     * which indexes into it by position, so it must stay the list the adapter displays.
     */
    private List<PersonBriefInfo> mBriefInfos = new ArrayList<PersonBriefInfo>();
    
    private PersonBriefInfoList mBriefInfoList;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hd_fragment_friends, container, false);
        
        meLayout = (LinearLayout) view.findViewById(R.id.profile);
        
        meLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(getActivity(),DetailActivity.class);
               startActivity(intent);
            }
        });
        
        mHeaderImg = (RoundCornerImageView)view.findViewById(R.id.head_photo);
        
        mSignatureTV = (TextView)view.findViewById(R.id.me_signature);
        
        mFriendsListView = (ListView)view.findViewById(R.id.friends_list);
        
        
        
        // Bound to the still-empty list so the view renders before any data arrives.
        mAdapter = new FriendsListAdapter(getActivity(), mBriefInfos, false);
        
        mFriendsListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        PushMonitor.getInstance().registerNotifyTag("morefriends", this);
        
        requestGetUserInfo();
        
        mFriendsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// Row position maps straight onto mBriefInfos, which holds because doPostJob gives
        		// the adapter this same list.
        		int user_id = mBriefInfos.get(position).getiUserID();
        		if (RongIM.getInstance() != null)
        			RongIM.getInstance().startPrivateChat(getActivity(), String.valueOf(user_id), mBriefInfos.get(position).getStrName());
            }
        });
        
        return view;
    }
    
	@Override
	public void onDestroyView() {
		// Unregistering as the view is torn down stops later pushes from starting a request that
		// would write into released views.
		PushMonitor.getInstance().unregisterNotify("morefriends", this);
		super.onDestroyView();
	}
	
    private void requestGetUserInfo() {
        (new DefaultLoadableAsyncTask<Void, Void, Pair<Boolean, Boolean>>(getActivity(), R.string.hd_loading_friends,
                R.string.hd_loading_friends_fail, true, true, false) { 
            @Override
            protected Pair<Boolean, Boolean> doBackgroudJob() throws Exception {
                boolean first = false,second = false;
                
                // A null reply leaves first false; an exception here ends the job before the
                // friends query runs.
                JSONObject selfJsonObject = PersonInfoWebApis.getInstance().queryPersonPrivateInfo(Cookies.getLoginAccount());
                if(selfJsonObject != null){
                    selfInfo = new SelfInfo(selfJsonObject);
                    if(selfInfo != null) first = true;
                }
                
        		String userId = String.valueOf(Cookies.getUserId());

					JSONObject retJSON = PersonInfoWebApis.getInstance()
							.queryFriendsInfo(userId);

        		mBriefInfoList = PersonBriefInfoList.createFriendsProfile(retJSON);
        		
			// second is set only when the list parsed and its ret is exactly "success", so a
			// failed friends query leaves the adapter showing its previous list.
			if (mBriefInfoList != null) {
				if (mBriefInfoList.getRet().equals("success")) {
					mBriefInfos = mBriefInfoList.getPersonBriefInfos();
					second = true;
				}
			}
                return new Pair<Boolean, Boolean>(first, second);
            }

            @Override
            protected void doPostJob(Exception e, Pair<Boolean, Boolean> success) throws Exception {
            	
				// The null check covers a job that produced no result; each half is applied on its
				// own, so the header can update even when the friends list failed.
				if (success != null && success.first) {  //user private Info
					if (!TextUtils.isEmpty(selfInfo.getUserpiclink())) {
						mHeaderImg.load(selfInfo.getUserpiclink());
					}
					mSignatureTV.setText(selfInfo.getQianming());
				}
            	
				if (success != null && success.second) {
					// The adapter still references the list it was built with, so the new list
					// object must be handed over before notifying.
					mAdapter.setmFriendsList(mBriefInfos);
					mAdapter.notifyDataSetChanged();
				}
				
				// Rethrown only after the partial results are applied, leaving the error to the
				// task framework.
				if (e != null) {
					throw e;
				}
				
			}
			
			@Override
			protected void dealUnhandleException(Exception e) {
			}

        }).execute();
    }

	@Override
	public void onChanged(String tag, Object object) {
		if ("morefriends".equals(tag)) {
			requestGetUserInfo();
		}
	}
}
