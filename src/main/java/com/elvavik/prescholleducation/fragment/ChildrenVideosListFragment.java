/*
 * Displays the list of videos that the server returns for the logged-in account, and opens a
 * player for a tapped entry once the server allows it. onResume requests the list when nothing is
 * cached. A "getvideoinfoHik" reply fills the static node list and posts a handler message, and
 * handling that message rebinds the adapter. A tap stores the node and sends "checkcanseevideo";
 * only a "success" reply starts PlayActivity with that node's details. A "video" push clears the
 * list and fetches it again, and onSuccess and onError tell the two requests apart by command
 * name.
 */
package com.elvavik.prescholleducation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvavik.prescholleducation.activity.PlayActivity;
import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.adapter.ChildVideoListAdapter;
import com.elvavik.prescholleducation.model.Cookies;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.json.GetVideoListResult;
import com.elvavik.prescholleducation.model.json.VideoNode;
import com.elvavik.prescholleducation.service.RequestData;
import com.elvavik.prescholleducation.utils.CommonHelper;
import com.elvavik.prescholleducation.utils.GsonUtils;
import com.elvavik.prescholleducation.utils.UiTools;
import com.ixtalin.app.lib.push.PushMonitor;

import java.util.ArrayList;

public class ChildrenVideosListFragment extends CommonFragment implements PushMonitor.ChangeListener {


    private final int MSG_UPDATE_VIDEO_LIST = 0x0101;

    private ListView mVideosListView;

    /**
     * Static, so every instance of this fragment shares the list. Null means not loaded yet, which
     * is the test onResume uses, while an empty list means a load finished with no entries.
     */
    private static ArrayList<VideoNode> mVideoNodes = null;

    private ChildVideoListAdapter mListAdapter;

    private String TAG = "video";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        Log.i(TAG, "onCreate");
        View view = mLayoutInflater.inflate(R.layout.activity_children_videos, null);
        addContentView(view);
        setTopTitle(getString(R.string.title_child_videos));
        mVideosListView = (ListView) mMainView.findViewById(R.id.videos_list);
        mListAdapter = new ChildVideoListAdapter(getActivity(), null);

        mVideosListView.setAdapter(mListAdapter);

        // Clearing the shared cache whenever the view is rebuilt makes onResume fetch a fresh
        // list.
        mVideoNodes = null;
        mVideosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Taps before the first successful load are ignored; the position indexes the same
                // list that updateVideoList gave the adapter.
                if (mVideoNodes != null) {
                    onPlayClicked(mVideoNodes.get(arg2));
                }
            }
        });

        PushMonitor.getInstance().registerNotifyTag("video", this);
        mNetworkHolder.addOnResponseListener(this);

        return rootView;
    }



	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
	}

    /**
     * Refetches on request, but only when isInValidate accepts the login account.
     */
    public void reLoadData(){
        Log.i(TAG, "onStart");
        mNetworkHolder.addOnResponseListener(this);
        if (!isInValidate(Cookies.getLoginAccount())) {
            requestVideoList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the fragment after a load keeps the cached list with no network call.
        if (mVideoNodes == null) {
            requestVideoList();
        }
        Log.i(TAG, "onResume");
    }

    @Override
    protected void processUIHandlerMessage(Message msg) {
        updateVideoList();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PushMonitor.getInstance().unregisterNotify("video", this);
        mNetworkHolder.removedOnResponseListener(this);
    }


    private void updateVideoList() {
        mListAdapter.setVideoNodesData(mVideoNodes);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * The progress dialog shown here is closed by onSuccess or onError for this command;
     * checkVideo uses the same request code 1.
     */
    private void requestVideoList() {
        CommonHelper.showProgress(getActivity(), "获取视频列表...");
        RequestData request = RequestData.getRequestData("getvideoinfoHik");
        request.addParams("username", Cookies.getLoginAccount());
        mNetworkHolder.request(request, 1);
    }

    private void checkVideo(String name) {

        RequestData request = RequestData.getRequestData("checkcanseevideo");
        request.addParams("useraccount", Cookies.getLoginAccount());
        request.addParams("videoname", name);
        mNetworkHolder.request(request, 1);
    }


    /**
     * The permission reply plays node, the last tapped entry, so a second tap before that reply
     * arrives changes which video opens.
     */
    VideoNode node = null;
    private VideoNode checkedVideo;
    public void onPlayClicked(VideoNode videoNode) {
        node = videoNode;
        if (node != null) {
            checkedVideo = videoNode;
            checkVideo(videoNode.getName());
        }
    }

    /**
     * Static, so the list-error toast appears at most once per process; nothing here sets it back
     * to 0.
     */
    private static int getOnce = 0;
    @Override
    public void onSuccess(String cmd, String json) {
        if (cmd.equals("getvideoinfoHik")) {
            CommonHelper.closeProgress();
            if (!isInValidate(json)) {
                GetVideoListResult result = GsonUtils.Json2Object(json, GetVideoListResult.class);
                if (result != null) {
                    if ("success".equalsIgnoreCase(result.getRet())) {
                        mVideoNodes = result.getList();
                        // A success reply with no list is stored as an empty list, so the cache
                        // counts as loaded and onResume does not request it again.
                        if(mVideoNodes == null)
                        {
                            mVideoNodes = new ArrayList<VideoNode>();
                        }
                        //列表返回信息
                        mHandler.sendEmptyMessage(MSG_UPDATE_VIDEO_LIST);
                    } else {
                        //提示错误信息
                        UiTools.showToast(getActivity(), result.getInfo());
                    }
                }
            }

        } else if (cmd.equals("checkcanseevideo")) {
            if (!isInValidate(json)) {
                CommonInfo result = GsonUtils.Json2Object(json, CommonInfo.class);
                if (result != null) {
                    // Only an exact "success" opens the player for the stored node; any other ret
                    // shows the server's info text.
                    if (result.getRet().equals("success")) {
                        startPlayActivity(node);
                    } else {
                        //提示错误信息
                        UiTools.showToast(getActivity(), result.getInfo());
                    }
                }
            }

        }

    }

    /**
     * Copies the node's link, capability flags, address, port, name, mode and video credentials
     * into extras under fixed keys; a null node does nothing.
     */
    private void startPlayActivity(VideoNode node) {
        if (node != null) {

            Intent intent = new Intent();
            intent.setClass(getActivity(), PlayActivity.class);

            intent.putExtra("videolinkstr", node.getVideolinkstr());
            intent.putExtra("canvoice", node.getCanvoice());
            intent.putExtra("canyuntai", node.getCanyuntai());
            intent.putExtra("ip", node.getIp());
            intent.putExtra("port", node.getPort());
            intent.putExtra("name", node.getName());
            intent.putExtra("mode", node.getMode());
            intent.putExtra("username", node.getVideoaccount());
            intent.putExtra("password", node.getVideopass());
            startActivity(intent);
        }

    }

    @Override
    public void onError(String cmd, String msg) {
        if (cmd.equals("getvideoinfoHik")) {
            CommonHelper.closeProgress();
            //提示错误信息，只提示一次
            if (getOnce == 0) {
                UiTools.showToast(getActivity(), msg);
            }
            getOnce = 1;
        } else if (cmd.equals("checkcanseevideo"))
        {
            UiTools.showToast(getActivity(), msg);
        }

    }


    @Override
    public void onChanged(String tag, Object object) {

            if("video".equals(tag))
            {
                // A null cache becomes an empty list so that clear() can run. Redrawing the empty
                // list before the refetch takes stale rows off the screen while the new request is
                // pending.
                if(mVideoNodes == null)
                {
                    mVideoNodes= new ArrayList<VideoNode>();
                }

                mVideoNodes.clear();
                updateVideoList();
                requestVideoList();
            }
    }
}
