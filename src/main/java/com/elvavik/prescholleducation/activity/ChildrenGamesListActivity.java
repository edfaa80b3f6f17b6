/*
 * Lists children's games fetched from the network and opens the chosen one in ChildGameActivity.
 * When the screen starts, it registers itself with mNetworkHolder and, if a login account exists
 * and no list is held yet, sends the 'zyygetgamelist' request. onSuccess parses the JSON reply
 * into mVideoNodes and posts a handler message, which processUIHandlerMessage answers by giving
 * that list to the adapter. The listener is removed again in onStop.
 */
package com.elvavik.prescholleducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvavik.prescholleducation.R;
import com.elvavik.prescholleducation.adapter.ChildGameListAdapter;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.model.json.GameNode;
import com.elvavik.prescholleducation.model.json.GetGameListResult;
import com.elvavik.prescholleducation.service.RequestData;
import com.elvavik.prescholleducation.utils.GsonUtils;

import java.util.ArrayList;

public class ChildrenGamesListActivity extends CommonActivity {
    /**
     * processUIHandlerMessage does not check msg.what, so any message reaching it refreshes the
     * list.
     */
    private final int MSG_UPDATE_VIDEO_LIST = 0x0101;
    private ListView mVideosListView;
    private ChildGameListAdapter mListAdapter;

    /**
     * Static, so every instance of this screen shares it. onCreate clears it so that a new
     * instance fetches again, while a restart of the same instance keeps it.
     */
    private static ArrayList<GameNode> mVideoNodes;

    private String TAG = "video";

    private String mUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        
        View view = mLayoutInflater.inflate(R.layout.activity_game_list, null);
        addContentView(view);
        setTopTitle(getString(R.string.title_child_games));

        mVideosListView = (ListView) mMainView.findViewById(R.id.videos_list);
        // The adapter has no data until the first reply arrives.
        mListAdapter = new ChildGameListAdapter(getBaseContext(), null);
        mVideosListView.setAdapter(mListAdapter);
        mVideoNodes = null;

        mVideosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks before the list arrives are ignored. The position indexes mVideoNodes
                // directly because the adapter is fed that same list.
                if (mVideoNodes != null) {
                    startPlayActivity(mVideoNodes.get(position));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        
        // The login account is kept in Cookies (nothing fills the application's user name).
        mUserName = Cookies.getLoginAccount();
        mNetworkHolder.addOnResponseListener(this);

        // For example, coming back from a game runs onStart again but finds mVideoNodes set, so no
        // new request is sent.
        if (!isInValidate(mUserName)) {
        	if (mVideoNodes == null) {
        		requestVideoList();
        	}
        }
    }

    /**
     * Unlike onStart, this requests even when a list is already held, so callers can force a
     * refresh.
     */
    public void reLoadData() {
        Log.i(TAG, "onStart");
        mUserName = Cookies.getLoginAccount();
        mNetworkHolder.addOnResponseListener(this);

        if (!isInValidate(mUserName)) {
            requestVideoList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    private void requestVideoList() {
        RequestData request = RequestData.getRequestData("zyygetgamelist");
        mNetworkHolder.request(request, 2);
    }

    /**
     * Expects the clicked view's tag to be the GameNode for its row; an untagged view does
     * nothing.
     */
    public void onPlayClicked(View view) {
        GameNode node = (GameNode) view.getTag();
        if (node != null) {
            startPlayActivity(node);
        }
    }

    private void startPlayActivity(GameNode node) {
        if (node != null) {
            Intent i = new Intent();
            
            i.setClass(getBaseContext(), ChildGameActivity.class);
            // These extra keys must match the ones ChildGameActivity reads.
            i.putExtra("strHtml5Link", node.getstrHtml5Link());
            i.putExtra("strGameName", node.getstrGameName());
			startActivity(i);
        }
    }

    @Override
    protected void processUIHandlerMessage(Message msg) {
        updateVideoList();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the addOnResponseListener calls in onStart and reLoadData.
        mNetworkHolder.removedOnResponseListener(this);
    }

    private void updateVideoList() {
        mListAdapter.setVideoNodesData(mVideoNodes);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String cmd, String content) {
        // Replies to other commands are ignored, and empty content or a null parse result leaves
        // the current list as it is.
        if (cmd.equals("zyygetgamelist")) {
            if (!isInValidate(content)) {
                GetGameListResult result = GsonUtils
                        .Json2Object(content, GetGameListResult.class);
                if (result != null) {
                    mVideoNodes = result.getgameInfoList();
                    // The adapter is updated from the handler, not from this callback.
                    mHandler.sendEmptyMessage(MSG_UPDATE_VIDEO_LIST);
                }
            }
        }
    }

    @Override
    public void onError(String cmd, String content) {
        if (cmd.equals("zyygetgamelist")) {
            // An error alert is shown only for the game-list request.
            showSimpleAlert(getString(R.string.err_get_game_list_fail));
        }
    }
}
