/*
 * Runs a contacts screen with three tabs (friends, groups and pending friend requests), each
 * backed by a fragment placed in one shared container. Each tab's click handler calls
 * switch2Fragment, which hides every existing fragment and then shows or adds the chosen one. It
 * also resets the title bar for that tab. At creation a background query counts pending friend
 * requests, and the count appears in a badge on the requests tab. The count is kept in
 * requestingNumber, which minusRequestNumber and setRequestNumber also change; those two methods
 * redraw the badge under the same rule. A broadcast receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.ixtalin.t1ool.extentions.hd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.common.ui.widget.BadgeView;
import com.ixtalin.t1ool.extentions.hd.data.PersonInfoWebApis;
import com.ixtalin.t1ool.extentions.hd.fragment.FriendsFragment;
import com.ixtalin.t1ool.extentions.hd.fragment.GroupsFragment;
import com.ixtalin.t1ool.extentions.hd.fragment.RequestingFriendsFragment;
import com.ixtalin.t1ool.extentions.hd.widget.Titlebar;
import com.ixtalin.t1ool.framework.asynctask.DefaultLoadableAsyncTask;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.UserLoginInfo;

import org.json.JSONObject;

public class ContactsActivity extends  FragmentActivity{
    
    /**
     * Tab indices passed to switch2Fragment. They match the cases of its switch statement.
     */
    private final int FRIENDFRAGMENT_CODE = 0;
    private final int GROUPFRAGMENT_CODE = 1;
    private final int REQUESTFRIENDFRAGMENT_CODE = 2;
    // 标题布局
    private Titlebar mTitlebar = null;
    private TextView mFriendsTV = null;
    private TextView mGroupTV = null;
    private TextView mAddFriendsRequestTV = null;
    /**
     * Frame around the requests tab. Its background switches between selected and unselected
     * drawables as tabs change.
     */
    private FrameLayout mRequestFrameLayout = null;
    private FriendsFragment mFriendsFragment = null;
    private GroupsFragment mGroupsFragment = null;
    private RequestingFriendsFragment mRequestingFriendsFragment = null;
    private  BadgeView mBadgeView = null;
    /**
     * Pending request count, which stays -1 until a query succeeds. The badge is shown only while
     * the count is above 0.
     */
    private int requestingNumber = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating the root first lets init find its views before it becomes the content view.
        View rootview = LayoutInflater.from(this).inflate(R.layout.hd_layout_contacts, null);
        init(rootview);
        setContentView(rootview);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(newConentReceiver, newContnetFilter);
       
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    private void init(View rootview)
    {
        mTitlebar = (Titlebar)rootview.findViewById(R.id.contacts_titlebar);
        mFriendsTV = (TextView)rootview.findViewById(R.id.friends);
        // Starts selected to match the switch2Fragment(FRIENDFRAGMENT_CODE) call at the end of
        // init.
        mFriendsTV.setSelected(true);
        mFriendsTV.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                switch2Fragment(FRIENDFRAGMENT_CODE);
                // Each tab handler selects its own view and clears the other two, so one tab at a
                // time looks selected.
                v.setSelected(true);
                mGroupTV.setSelected(false);
                mAddFriendsRequestTV.setSelected(false);
                mRequestFrameLayout.setBackgroundResource(R.drawable.hd_text_bkg_unselected);
            }
        });
        // The friends handler above refers to this view and to the requests view. Both are
        // assigned before any click can run it.
        mGroupTV = (TextView)rootview.findViewById(R.id.groups);
        mGroupTV.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                switch2Fragment(GROUPFRAGMENT_CODE);
                v.setSelected(true);
                mFriendsTV.setSelected(false);
                mAddFriendsRequestTV.setSelected(false);
                mRequestFrameLayout.setBackgroundResource(R.drawable.hd_text_bkg_unselected);
            }
        });
        mRequestFrameLayout = (FrameLayout)rootview.findViewById(R.id.request_framelayout);
        mAddFriendsRequestTV = (TextView)rootview.findViewById(R.id.requests);
        mBadgeView = new BadgeView(this, mAddFriendsRequestTV);
        mBadgeView.setBadgeMargin(0, 10);
        mBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        mAddFriendsRequestTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch2Fragment(REQUESTFRIENDFRAGMENT_CODE);
                v.setSelected(true);
                mGroupTV.setSelected(false);
                mFriendsTV.setSelected(false);
                mRequestFrameLayout.setBackgroundResource(R.drawable.hd_text_bkg_selected);
            }
        });
        // Asynchronous: the badge is updated when the query finishes. The friends fragment is set
        // up right after this call returns.
        queryFriendsRequest();
        switch2Fragment(FRIENDFRAGMENT_CODE);
    }
    /**
     * Must carry the same action string that the receiver below checks for.
     */
    IntentFilter newContnetFilter = new IntentFilter("NEWCONTENTSEND");
    private BroadcastReceiver newConentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action != null && action.equals("NEWCONTENTSEND")) {
            	Intent showIntent = intent;
                // Falls back to -1 when the intent has no "itemNum" extra.
                int itemNum = showIntent.getIntExtra("itemNum", -1);
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(newConentReceiver);
    }
    
    /**
     * An index outside 0 to 2 hides every fragment and shows none, though the title bar listener
     * and the restriction check still run.
     */
    public void switch2Fragment(int currentFragmentIndex)
    {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Looking up by tag finds fragments the FragmentManager recreated, for example after a
        // rotation, when these fields start out null again. This avoids adding duplicates.
        if(mFriendsFragment == null)
            mFriendsFragment = (FriendsFragment)getSupportFragmentManager().findFragmentByTag("friends");
        if(mGroupsFragment == null)
            mGroupsFragment = (GroupsFragment)getSupportFragmentManager().findFragmentByTag("groups");
        if(mRequestingFriendsFragment == null)
            mRequestingFriendsFragment = (RequestingFriendsFragment)getSupportFragmentManager().findFragmentByTag("requests");
        // Hides every fragment that exists, so after the commit only the chosen one is visible.
        if(mFriendsFragment != null)
        {
            fragmentTransaction.hide(mFriendsFragment);
        }
        if(mGroupsFragment != null)
        {
            fragmentTransaction.hide(mGroupsFragment);
        }
        if(mRequestingFriendsFragment != null)
        {
            fragmentTransaction.hide(mRequestingFriendsFragment);
        }
        switch (currentFragmentIndex) {
            case FRIENDFRAGMENT_CODE:
                mTitlebar.setCenterTitle(getResources().getString(R.string.contacts));
                mTitlebar.setLeftTitle(getResources().getString(R.string.back));
                mTitlebar.showRightView(Titlebar.ViewType.IMAGE);
                // On the first visit the fragment is added under its tag, so later lookups find
                // it. On later visits it is only shown again.
                if(mFriendsFragment == null)
                {
                    mFriendsFragment = new FriendsFragment();
                    fragmentTransaction.add(R.id.fragment, mFriendsFragment, "friends");
                }
                else{
                    fragmentTransaction.show(mFriendsFragment);
                }
                break;
            case GROUPFRAGMENT_CODE:
                mTitlebar.setCenterTitle(getResources().getString(R.string.groups));
                mTitlebar.setLeftTitle(getResources().getString(R.string.back));
                mTitlebar.showRightView(Titlebar.ViewType.IMAGE);
                if(mGroupsFragment == null)
                {
                    mGroupsFragment = new GroupsFragment();
                    fragmentTransaction.add(R.id.fragment, mGroupsFragment, "groups");
                }
                else{
                    fragmentTransaction.show(mGroupsFragment);
                }
                break;
            case REQUESTFRIENDFRAGMENT_CODE:
                // The requests tab reuses the contacts title rather than having one of its own.
                mTitlebar.setCenterTitle(getResources().getString(R.string.contacts));
                mTitlebar.setLeftTitle(getResources().getString(R.string.back));
                mTitlebar.showRightView(Titlebar.ViewType.IMAGE);
                if(mRequestingFriendsFragment == null)
                {
                    mRequestingFriendsFragment = new RequestingFriendsFragment();
                    fragmentTransaction.add(R.id.fragment, mRequestingFriendsFragment, "requests");
                }
                else{
                    fragmentTransaction.show(mRequestingFriendsFragment);
                }
                break;
            default:
                break;
        }
        // Allows the commit even after the activity's state has been saved, where a plain commit
        // would throw. The fragment change may then be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
        // Replaced on every tab switch with a listener that behaves the same each time. The right
        // item opens AddContactsActivity, and the left item opens MainActivity at page 1 with a
        // conversation-list data URI.
        mTitlebar.setTitlebarClickListener(new Titlebar.TitleBarClickListener() {
            
            @Override
            public void OnRightItemClick() {
                Intent intent = new Intent(ContactsActivity.this,AddContactsActivity.class);
                startActivity(intent);
            }
            
            @Override
            public void OnLeftItemClick() {
            	Intent intent = new Intent();
                intent.setClass(getBaseContext(), MainActivity.class);
                intent.putExtra("SWITCH_TO_PAGE", 1);
                intent.setData(Uri.parse("rong://com.ixtalin.t1ool/conversationlist"));
                startActivity(intent);
            }
        });
        UserLoginInfo info = UserLoginInfo.getLoginRetAndUserInfo();
        if(info != null)
        {
            // Restricted users (value 1) lose the right image, and with it the way into
            // AddContactsActivity. This runs after showRightView(IMAGE), so it overrides that
            // call. When there is no login info, visibility stays as showRightView left it.
            if(info.getIrestricted() == 1)
            {
                mTitlebar.findViewById(R.id.right_image).setVisibility(View.GONE);
            }
            else{
                mTitlebar.findViewById(R.id.right_image).setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Asks the web API for the current user's friend requests. Only a "success" reply updates
     * requestingNumber, so after a failed first query it stays -1.
     */
    private void queryFriendsRequest(){
        new DefaultLoadableAsyncTask<Void, Void, Integer>(this,
                -1, R.string.hd_loading_requesting_fail, true, false,
                false) {

            @Override
            protected Integer doBackgroudJob() throws Exception {
                String userId = String.valueOf(Cookies.getUserId());
                JSONObject result = PersonInfoWebApis.getInstance().queryFriendRequestInfo(userId);
                if(result != null &&result.optString("ret").equals("success")){
                    // The count is the length of the array. For example, three pending requests
                    // give 3. Unlike optString, getJSONArray throws when the key is missing, which
                    // ends the job with that exception.
                    requestingNumber = result.getJSONArray("friendrequestsList").length();
                }
                return requestingNumber;
            }


            @Override
            protected void doPostJob(Exception e, Integer result)
                    throws Exception {
                // Reads the field, which holds the same value as result. A count of 3 shows a
                // badge reading "3", while 0 or -1 hides it.
                if(requestingNumber>0){
                    mBadgeView.setText(requestingNumber+"");
                    mBadgeView.show();
                }else{
                    mBadgeView.hide();
                }
            }

            @Override
            protected void dealUnhandleException(Exception e) {
                e.printStackTrace();
            }
        }.execute();
    }
    
    /**
     * Called after one request is handled. For example, 1 becomes 0 and the badge is hidden. If no
     * query has succeeded, -1 becomes -2 and the badge stays hidden.
     */
    public void minusRequestNumber(){
        requestingNumber --;
        if(requestingNumber>0){
            mBadgeView.setText(requestingNumber+"");
            mBadgeView.show();
        }else{
            mBadgeView.hide();
        }
    }
    /**
     * Overwrites the count, then applies the same rule: above 0 shows the number, anything else
     * hides the badge.
     */
    public void setRequestNumber(int number){
        requestingNumber = number;
        if(requestingNumber>0){
            mBadgeView.setText(requestingNumber+"");
            mBadgeView.show();
        }else{
            mBadgeView.hide();
        }
    }
}
