/*
 * Hosts three monitoring tabs (videos, location and attendance) as child fragments stacked in one
 * container, switched by showing one and hiding the others. onCreateView wires the tab views and
 * starts a background check. Its result stores a flag string through the education model's
 * Cookies, then posts MSG_FLAG_LOADED. That message builds the tabs, applies privileges and
 * registers for "privilege" push changes, which onDestroyView unregisters. The stored string
 * decides which of two location fragments updateTab creates. onResume and onHiddenChanged read
 * new-content counts keyed 11 to 14 to badge a tab and broadcast NEWCONTENTSEND. Tab clicks clear
 * those counts before switching, sometimes after a privilege request.
 */
package com.ixtalin.t1ool.extentions.jh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.prescholleducation.activity.JqActivity;
import com.elvavik.prescholleducation.fragment.CheckAttendanceFragment;
import com.elvavik.prescholleducation.fragment.ChildrenLocationFragment;
import com.elvavik.prescholleducation.fragment.ChildrenLocationFragment2;
import com.elvavik.prescholleducation.fragment.ChildrenVideosListFragment;
import com.elvavik.prescholleducation.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.processor.EducationProcessor;
import com.elvavik.prescholleducation.service.NetworkHolder;
import com.elvavik.prescholleducation.service.RequestData;
import com.elvavik.prescholleducation.utils.GsonUtils;
import com.ixtalin.app.lib.privilege.PrivilegeConfig;
import com.ixtalin.app.lib.privilege.PrivilegeInfo;
import com.ixtalin.app.lib.push.PushMonitor;
import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.MainActivity;
import com.ixtalin.t1ool.extentions.controlcenter.PrivilegeController;
import com.ixtalin.t1ool.jpush.NewContentDataUtil;
import com.ixtalin.t1ool.model.Cookies;

import java.util.ArrayList;

public class MonitorMainFragment extends Fragment implements View.OnClickListener, PushMonitor.ChangeListener {

    /**
     * Child fragments are created lazily by updateTab and kept afterwards, so each tab keeps its
     * state between switches.
     */
    private ChildrenVideosListFragment mVideoListFragment;
    private CheckAttendanceFragment mCheckAttendanceFragment;
    /**
     * updateTab creates whichever of the two location fragments the stored flag string selects.
     */
    private ChildrenLocationFragment mLocateFragment;

    private ChildrenLocationFragment2 mLocateFragment2;

    private TextView mVideoView;
    private TextView mLocateView;
    private TextView requestsView;
    private View mAttendanceCheckView;
    private View contentView;
    /**
     * Tab hint set through setType: 11, 12 and 13 make onResume show tab 0, 1 and 2.
     */
    private int type;
    /**
     * Message code that processUIHandlerMessage treats as the flag having been loaded.
     */
    private int MSG_FLAG_LOADED = 359;

    /**
     * Tab views in index order: video, locate, attendance. updateTabState selects by this index,
     * so the order must match the positions updateTab uses.
     */
    private ArrayList<View> tabViews = new ArrayList<View>();
    protected NetworkHolder mNetworkHolder;
    /**
     * Bound to the looper of the thread creating the fragment, so results posted here from the
     * background task are handled on the UI thread.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            processUIHandlerMessage(msg);
        }
    };

    private Handler monitorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            initPrivilegeDelay();
        }
    };

    /**
     * Returns true for null or empty text, so callers skip parsing such responses.
     */
    public boolean isInValidate(String json) {
        if (json == null || json.length() < 1)
            return true;
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.jh_fragment_monitor_main, null);
        contentView = rootView.findViewById(R.id.fl_content);
        mVideoView = (TextView) rootView.findViewById(R.id.videos);
        mLocateView = (TextView) rootView.findViewById(R.id.locate);
        mAttendanceCheckView = rootView.findViewById(R.id.attendance_check);
        requestsView = (TextView) rootView.findViewById(R.id.requests);
        mAttendanceCheckView.setVisibility(View.GONE);
        mNetworkHolder = NetworkHolder.getSingleNetworkHolder();
        jqIv = (ImageView) rootView.findViewById(R.id.jq);

        jqIv.setImageResource(R.drawable.jq);

        // An open flag of 1 shows the jq icon. INVISIBLE rather than GONE keeps its space in the
        // layout; refreshJq writes the same flag.
        if (Cookies.getOpenFlag() == 1) {
            jqIv.setVisibility(View.VISIBLE);
        } else {
            jqIv.setVisibility(View.INVISIBLE);
        }

        jqIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), JqActivity.class));
            }
        });
        mVideoView.setOnClickListener(this);
        mLocateView.setOnClickListener(this);
        mAttendanceCheckView.setOnClickListener(this);
        tabViews.add(mVideoView);
        tabViews.add(mLocateView);
        tabViews.add(mAttendanceCheckView);

        // Marks the video tab selected up front, so initPrivilegeDelay's isSelected check does not
        // reopen it while it stays visible.
        mVideoView.setSelected(true);
        checkandhidenew();
        return rootView;
    }

    private void checkandhide() {
        RequestData request = RequestData.getRequestData("checkandhide");
        request.addParams("ver", "and032");
        mNetworkHolder.request(request, 1);
    }


    private void checkandhidenew() {
        // Loads the flag in the background, then posts MSG_FLAG_LOADED. Tabs are only built after
        // that message, so the screen waits on this call.
        new LoadableAsyncTask<Void, Void, CommonInfo>(getActivity(), R.string.loading, 0, false, true, false) {

            @Override
            protected CommonInfo doBackgroudJob() throws Exception {
                return EducationProcessor.getInstance().checkandhidenew("");
            }

            @Override
            protected void doPostJob(Exception e, CommonInfo result) throws Exception {
                // A null result, or a ret other than "success" in any case, leaves the stored flag
                // untouched.
                if (result != null && result.ret.compareToIgnoreCase("success") == 0) {
                    // An info of "1" in any case stores one value and anything else stores the
                    // other. updateTab compares against the first to choose
                    // ChildrenLocationFragment2.
                    if (result.info.compareToIgnoreCase("1") == 0) {
                        com.elvavik.prescholleducation.model.Cookies.setstrJPushApiSecret("YOUR_JPUSH_API_SECRET");
                    } else {
                        com.elvavik.prescholleducation.model.Cookies.setstrJPushApiSecret("abc");
                    }
                }

                // Posted whatever the outcome, so tabs are still built after a failed check, using
                // whichever flag value was stored before.
                mHandler.sendEmptyMessage(MSG_FLAG_LOADED);
            }

            @Override
            protected void dealUnhandleException(Exception e) {
            }

        }.execute();

    }


    /**
     * Handles the "checkandhide" network reply with the same info rule as doPostJob. Unlike
     * doPostJob, it sends the tab-building message only when the JSON parses to a non-null result.
     */
    public void onSuccess(String httpCmd, String json) {
        if (httpCmd.equals("checkandhide") && !isInValidate(json)) {
            CommonInfo result = GsonUtils.Json2Object(json, CommonInfo.class);
            if (result != null) {
                if (result.info.compareToIgnoreCase("1") == 0) {
                    com.elvavik.prescholleducation.model.Cookies.setstrJPushApiSecret("YOUR_JPUSH_API_SECRET");
                } else {
                    com.elvavik.prescholleducation.model.Cookies.setstrJPushApiSecret("abc");
                }
                mHandler.sendEmptyMessage(MSG_FLAG_LOADED);
            }
        }
    }

    public void onError(String httpCmd, String result) {
        if (httpCmd.equals("checkandhide")) {
            // Only the checkandhide command shows a network error toast; no tabs are built on this
            // path.
            Toast.makeText(getActivity(), getString(R.string.location_network_error), Toast.LENGTH_SHORT).show();
        }
    }

    protected void processUIHandlerMessage(Message msg) {
        // Builds the tab fragments and shows the video tab before privileges may move the
        // selection. It then registers for privilege changes so onChanged can reapply them.
        if (msg.what == MSG_FLAG_LOADED) {
            updateTab(0);
            initPrivilege();
            PushMonitor.getInstance().registerNotifyTag("privilege", this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts for keys 11 to 14 are checked in that order, and only the first positive one gets
        // a badge. For example, no11 = 0, no12 = 2, no13 = 5 badges only the locate tab.
        int no11 = NewContentDataUtil.initData().get(11);
        int no12 = NewContentDataUtil.initData().get(12);
        int no13 = NewContentDataUtil.initData().get(13);
        int no14 = NewContentDataUtil.initData().get(14);
        if (no11 > 0) {
            this.setMsgNum(11);
        } else if (no12 > 0) {
            this.setMsgNum(12);
        } else if (no13 > 0) {
            this.setMsgNum(13);
        } else if (no14 > 0) {
            this.setMsgNum(14);
        }
        // The type from setType picks the tab to show: 11 to 0, 12 to 1, 13 to 2. Other values
        // leave the current tab.
        if (type == 11) updateTab(0);
        else if (type == 12) updateTab(1);
        else if (type == 13) updateTab(2);


        // Any positive count broadcasts NEWCONTENTSEND with itemNum 11, whichever key was
        // positive.
        if (no11 > 0 || no12 > 0 || no13 > 0 || no14 > 0) {
            Intent broadIntent = new Intent("NEWCONTENTSEND");
            broadIntent.putExtra("itemNum", 11);
            getActivity().sendBroadcast(broadIntent);

        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Applies the same badge and broadcast logic as onResume when the fragment becomes visible
        // again, but does not switch tabs by type.
        if (!hidden) {
            int no11 = NewContentDataUtil.initData().get(11);
            int no12 = NewContentDataUtil.initData().get(12);
            int no13 = NewContentDataUtil.initData().get(13);
            int no14 = NewContentDataUtil.initData().get(14);
            if (no11 > 0) {
                this.setMsgNum(11);
            } else if (no12 > 0) {
                this.setMsgNum(12);
            } else if (no13 > 0) {
                this.setMsgNum(13);
            } else if (no14 > 0) {
                this.setMsgNum(14);
            }

            if (no11 > 0 || no12 > 0 || no13 > 0 || no14 > 0) {
                Intent broadIntent = new Intent("NEWCONTENTSEND");
                broadIntent.putExtra("itemNum", 11);
                getActivity().sendBroadcast(broadIntent);

            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in processUIHandlerMessage, so the push monitor stops
        // calling this fragment once its views are gone.
        PushMonitor.getInstance().unregisterNotify("privilege", this);
    }

    public void initPrivilege() {
        initPrivilegeDelay();
    }

    public void initPrivilegeDelay() {
        // Privilege results are applied to each tab view first; the visibility checks below read
        // the views after these calls.
        PrivilegeController.setPrivilege(mVideoView, PrivilegeConfig.getJianHuVideoPrivilege(getActivity()));
        PrivilegeController.setPrivilege(mLocateView, PrivilegeConfig.getJianHuLocatePrivilege(getActivity()));
        PrivilegeController.setPrivilege(mAttendanceCheckView, PrivilegeConfig.getJianHuAttendancePrivilege(getActivity()));

        // The content area is made visible here and hidden again below only when all three tabs
        // are gone.
        contentView.setVisibility(View.VISIBLE);

        PrivilegeInfo videoInfo = (PrivilegeInfo) mVideoView.getTag(R.id.privilege_tag);
        PrivilegeInfo locatePrivilege = (PrivilegeInfo) mLocateView.getTag(R.id.privilege_tag);
        PrivilegeInfo attenceCheckPrivilege = (PrivilegeInfo) mAttendanceCheckView.getTag(R.id.privilege_tag);

        //视频权限
        if (mVideoView.getVisibility() == View.GONE) {
            //位置权限
            if (mLocateView.getVisibility() == View.GONE) {
                //考勤
                if (mAttendanceCheckView.getVisibility() == View.GONE) {
                    //全部关闭 用户看不到模块
                    contentView.setVisibility(View.GONE);
                } else {
                    //进入激活状态
                    if (!mAttendanceCheckView.isSelected()) {
                        // Attendance is opened only when both video and location are gone. The
                        // isSelected checks in each branch keep a repeated privilege update from
                        // reopening a tab that is already shown.
                        mAttendanceCheckView.setSelected(true);

                        onTabClick(mAttendanceCheckView.getId());
                    }
                }

            } else {
                // Reached when the video tab is gone, so location becomes the active tab.
                if (!mLocateView.isSelected()) {
                    mLocateView.setSelected(true);
                    onTabClick(mLocateView.getId());
                }
            }
        } else {
            // While the video tab is visible, it takes precedence over the other two.
            if (!mVideoView.isSelected()) {
                mVideoView.setSelected(true);
                onTabClick(mVideoView.getId());
            }
        }
    }

    /**
     * The jq icon, shown or hidden by the open flag in onCreateView and refreshJq; tapping it
     * opens JqActivity.
     */
    ImageView jqIv;

    @Override
    public void onClick(View v) {
        // Declared final so the privilege callback below can still read it after this method
        // returns.
        final int viewId = v.getId();
        if (viewId == R.id.videos) {
            // A tab click zeroes its count both in the map from initData and through
            // resetNumByIndex, then removes that view's badge.
            NewContentDataUtil.initData().put(11, 0);
            NewContentDataUtil.resetNumByIndex(11);
            mVideoView.setCompoundDrawables(null, null, null, null);
        }
        if (viewId == R.id.locate) {
            NewContentDataUtil.initData().put(12, 0);
            NewContentDataUtil.resetNumByIndex(12);
            mLocateView.setCompoundDrawables(null, null, null, null);
        }
        if (viewId == R.id.requests) {
            NewContentDataUtil.initData().put(13, 0);
            NewContentDataUtil.resetNumByIndex(13);
            requestsView.setCompoundDrawables(null, null, null, null);
        }
        if (viewId == R.id.attendance_check) {
            NewContentDataUtil.initData().put(13, 0);
            NewContentDataUtil.resetNumByIndex(13);
            requestsView.setCompoundDrawables(null, null, null, null);
        }
        Activity activity = getActivity();
        // The cast requires the host activity to be MainActivity, which is then passed 11 through
        // refeshNum.
        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.refeshNum(11);


        // Video switches at once. Other tabs first ask PrivilegeController whether a request is
        // needed; if so, they switch only when the asynchronous request reports a grant, so a
        // denied request leaves the current tab.
        if (viewId != R.id.videos) {
            if (PrivilegeController.isRequestPrivilege(v)) {
                int index = PrivilegeController.getPrivilegeIndex(v);
                PrivilegeController.asyncRequestForPrivilege(getActivity(), "" + index,
                        new PrivilegeController.OnRequestPrivilegeFinishListener() {

                            @Override
                            public void onRequestFinished(boolean grand) {
                                if (grand) {

                                    onTabClick(viewId);
                                }
                            }
                        });
            } else {
                onTabClick(viewId);
            }
        } else {
            onTabClick(viewId);
        }
    }


    /**
     * Maps a tab view id to its updateTab position; any other id, such as the requests view, does
     * nothing.
     */
    private void onTabClick(int viewId) {
        switch (viewId) {
            case R.id.videos:
                updateTab(0);
                break;
            case R.id.locate:
                updateTab(1);
                break;
            case R.id.attendance_check:
                updateTab(2);
                break;
            default:
                break;
        }
    }

    private void updateTab(int position) {

        // always have three fragment
        if (mVideoListFragment == null) {
            // Each child fragment is added to fl_content once, then only shown or hidden.
            mVideoListFragment = new ChildrenVideosListFragment();
            // commitAllowingStateLoss does not throw if the activity state was already saved, but
            // the change may then be lost on restore.
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, mVideoListFragment).commitAllowingStateLoss();
        }

        String strJPushApiSecret = com.elvavik.prescholleducation.model.Cookies.getstrJPushApiSecret();
        // The stored value must be non-null here. Trimming keeps surrounding spaces from affecting
        // the case-insensitive comparison below.
        strJPushApiSecret = strJPushApiSecret.trim();

        // If the value matches the one doPostJob stores for info "1", ChildrenLocationFragment2 is
        // used; any other value uses ChildrenLocationFragment.
        if (strJPushApiSecret.compareToIgnoreCase("YOUR_JPUSH_API_SECRET") == 0) {
            if (mLocateFragment2 == null) {
                mLocateFragment2 = new ChildrenLocationFragment2();
                getChildFragmentManager().beginTransaction().add(R.id.fl_content, mLocateFragment2).commitAllowingStateLoss();
            }
        } else {
            if (mLocateFragment == null) {
                mLocateFragment = new ChildrenLocationFragment();
                getChildFragmentManager().beginTransaction().add(R.id.fl_content, mLocateFragment).commitAllowingStateLoss();
            }


        }

        if (mCheckAttendanceFragment == null) {
            mCheckAttendanceFragment = new CheckAttendanceFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, mCheckAttendanceFragment).commitAllowingStateLoss();
        }


        // Tab highlighting is updated before the transaction, so both the highlight and the
        // visible fragment follow position.
        updateTabState(position);


        String strJPushApiSecret2 = com.elvavik.prescholleducation.model.Cookies.getstrJPushApiSecret();
        strJPushApiSecret2.trim();
        // The branches reuse the trimmed value from above, so the location fragment shown or
        // hidden is the one created in this call. For example, position 1 with the other value
        // shows mLocateFragment and hides video and attendance.
        switch (position) {
            case 0:
                if (strJPushApiSecret.compareToIgnoreCase("YOUR_JPUSH_API_SECRET") == 0) {
                    getChildFragmentManager().beginTransaction().show(mVideoListFragment).hide(mCheckAttendanceFragment).hide(mLocateFragment2).commitAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction().show(mVideoListFragment).hide(mCheckAttendanceFragment).hide(mLocateFragment).commitAllowingStateLoss();
                }
                break;
            case 1:
                if (strJPushApiSecret.compareToIgnoreCase("YOUR_JPUSH_API_SECRET") == 0) {
                    getChildFragmentManager().beginTransaction().show(mLocateFragment2).hide(mVideoListFragment).hide(mCheckAttendanceFragment).commitAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction().show(mLocateFragment).hide(mVideoListFragment).hide(mCheckAttendanceFragment).commitAllowingStateLoss();
                }
                break;
            case 2:
                if (strJPushApiSecret.compareToIgnoreCase("YOUR_JPUSH_API_SECRET") == 0) {
                    getChildFragmentManager().beginTransaction().show(mCheckAttendanceFragment).hide(mVideoListFragment).hide(mLocateFragment2).commitAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction().show(mCheckAttendanceFragment).hide(mVideoListFragment).hide(mLocateFragment).commitAllowingStateLoss();
                }
                break;
            default:
                break;
        }

    }

    private void updateTabState(int position) {

        int len = tabViews.size();
        // position wraps by the number of tab views; with three tabs, 4 selects index 1.
        int p = position % len;
        // Every tab is cleared first so that exactly one stays selected.
        for (View tabItem : tabViews) {
            tabItem.setSelected(false);
        }
        tabViews.get(p).setSelected(true);

    }


    @Override
    public void onChanged(String tag, Object value) {
        // Reapplies privileges when a "privilege" push arrives; other tags are ignored.
        if ("privilege".equals(tag)) {
            initPrivilege();
        }
    }

    public void setMsgNum(int type) {
        // The badge is given explicit 25 by 25 bounds because setCompoundDrawables uses the
        // drawable's bounds, not its intrinsic size.
        Drawable rightDrawable = getResources().getDrawable(R.drawable.bkg_new_tip);
        rightDrawable.setBounds(0, 0, 25, 25);//设置显示区域
        // Types 11, 12 and 13 badge the video, location and requests views on their right. Any
        // other type, including 14, changes nothing.
        if (type == 11) {
            mVideoView.setCompoundDrawables(null, null, rightDrawable, null);
            mVideoView.setCompoundDrawablePadding(8);
        } else if (type == 12) {
            mLocateView.setCompoundDrawablePadding(8);
            mLocateView.setCompoundDrawables(null, null, rightDrawable, null);
        } else if (type == 13) {
            requestsView.setCompoundDrawablePadding(8);
            requestsView.setCompoundDrawables(null, null, rightDrawable, null);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 刷新精灵
     */
    public void refreshJq(boolean show) {
        // Saves the flag so the next onCreateView restores this visibility. jqIv must already
        // exist, so this must be called after onCreateView.
        if (show) {
            Cookies.setOpenFlag(1);
            jqIv.setVisibility(View.VISIBLE);
        } else {
            Cookies.setOpenFlag(0);
            jqIv.setVisibility(View.INVISIBLE);
        }
    }


}
