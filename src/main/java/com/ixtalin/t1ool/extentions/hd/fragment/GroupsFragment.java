/*
 * Shows the signed-in user's avatar and signature above the groups returned for the user's id, and
 * reloads both when a "moregroups" push arrives. onCreateView sends header clicks to
 * DetailActivity and row clicks to a RongIM group chat, subscribes to the push tag and calls
 * startQueryInfo. That task fetches private info and the group list and returns a Boolean pair.
 * doPostJob updates the header and builds a fresh adapter for whichever part succeeded. The list
 * view has no adapter until the first successful load.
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
import com.ixtalin.t1ool.extentions.hd.adapter.GroupsListAdapter;
import com.ixtalin.t1ool.extentions.hd.data.GroupBriefInfo;
import com.ixtalin.t1ool.extentions.hd.data.GroupBriefInfoList;
import com.ixtalin.t1ool.extentions.hd.data.GroupInfoWebApis;
import com.ixtalin.t1ool.extentions.hd.data.PersonInfoWebApis;
import com.ixtalin.t1ool.extentions.hd.data.SelfInfo;
import com.ixtalin.t1ool.framework.asynctask.DefaultLoadableAsyncTask;
import com.ixtalin.t1ool.model.Cookies;

import io.rong.imkit.RongIM;

import org.json.JSONObject;

public class GroupsFragment extends Fragment implements PushMonitor.ChangeListener {

    private RoundCornerImageView mHeaderImg;
    
    private Bitmap avatarBitmap;
    
    private TextView mSignatureTV;
    
    private LinearLayout meLayout;
    
    private ListView mGroupsListView;
    
    private GroupsListAdapter mAdapter;
    
    /**
     * Written by the background job and read by the row click handler, which indexes its group
     * list by position; each reload swaps it for a new object.
     */
    private GroupBriefInfoList  mGroupBriefInfoList;
    
    private SelfInfo selfInfo;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hd_fragment_groups, container, false);
        
        meLayout = (LinearLayout)view.findViewById(R.id.me);
        
        meLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
               Intent intent = new Intent(getActivity(), DetailActivity.class);
               startActivity(intent);
            }
            
        });
        
        mHeaderImg = (RoundCornerImageView)view.findViewById(R.id.head_photo);
        
        mSignatureTV = (TextView)view.findViewById(R.id.me_signature);
        
        mGroupsListView = (ListView)view.findViewById(R.id.groups_list);
        
        mGroupsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Assumes rows match mGroupBriefInfoList's list, which holds because doPostJob
                // builds the adapter from that same list; rows exist only once an adapter is set.
                int group_id = mGroupBriefInfoList.getGroupBriefInfos().get(position).getiGroupid();
                if (RongIM.getInstance() != null)
                	RongIM.getInstance().startGroupChat(getActivity(), String.valueOf(group_id), mGroupBriefInfoList.getGroupBriefInfos().get(position).getStrGroupName());
            }
        });
        // Paired with the unregister in onDestroyView, so pushes start reloads only while the view
        // exists.
        PushMonitor.getInstance().registerNotifyTag("moregroups", this);
        startQueryInfo();
        
        return view;
    }
    
	@Override
	public void onDestroyView() {
		PushMonitor.getInstance().unregisterNotify("moregroups", this);
		super.onDestroyView();
	}
	
    private void startQueryInfo() {
        (new DefaultLoadableAsyncTask<Void, Void, Pair<Boolean, Boolean>>(getActivity(), R.string.hd_loading_groups,
                R.string.hd_loading_groups_fail, true, true, false) { 
            @Override
            protected Pair<Boolean, Boolean> doBackgroudJob() throws Exception {
                boolean first = false,second = false;
                
                // A null reply leaves first false; an exception here ends the job before the
                // groups query runs.
                JSONObject selfJsonObject = PersonInfoWebApis.getInstance().queryPersonPrivateInfo(Cookies.getLoginAccount());
                if(selfJsonObject != null){
                    selfInfo = new SelfInfo(selfJsonObject);
                    if(selfInfo != null) first = true;
                }
                
                String _userId = String.valueOf(Cookies.getUserId());
                JSONObject retJsonObject = GroupInfoWebApis.getInstance().queryMyRelativeGroupsInfo(_userId);
                
                // second depends only on a non-null result; unlike the friends screen, no "ret"
                // status is checked before the list is shown.
                mGroupBriefInfoList = GroupBriefInfoList.createProfile(retJsonObject);
                if(mGroupBriefInfoList != null){
                    second = true;
                }
                return new Pair<Boolean, Boolean>(first, second);
            }

            @Override
            protected void doPostJob(Exception e, Pair<Boolean, Boolean> success) throws Exception {
               
                // Guards against a missing result; the header update does not depend on whether
                // the groups query succeeded.
                if(success != null && success.first){
                    if (!TextUtils.isEmpty(selfInfo.getUserpiclink())) {
						mHeaderImg.load(selfInfo.getUserpiclink());
					}
                    mSignatureTV.setText(selfInfo.getQianming());
                }
                if(success != null && success.second){
                    // A new adapter is built on every successful load instead of updating one, so
                    // the list always shows the latest mGroupBriefInfoList object.
                    mAdapter = new GroupsListAdapter(getActivity(), mGroupBriefInfoList.getGroupBriefInfos());
                    mGroupsListView.setAdapter(mAdapter);
                    
                    mAdapter.notifyDataSetChanged();
                }
                
				// Rethrown after the partial results are shown, leaving error handling to the task
				// framework.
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
		// Any other tag is ignored; a matching one repeats both queries.
		if ("moregroups".equals(tag)) {
			startQueryInfo();
		}
	}
}
