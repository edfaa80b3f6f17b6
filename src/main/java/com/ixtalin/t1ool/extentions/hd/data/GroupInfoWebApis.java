/*
 * Builds the group-related requests sent to the server. Each method fills a HashMap with the
 * shared "tag" value, a "command" name and its own arguments. It then passes the map to
 * HttpMgr.getJson against ServerUrlConstants.getBaseUrlOther() and returns the JSON unchanged. No
 * method here checks "ret"; GroupProcessor does that for the calls it wraps. One eager instance is
 * reached through getInstance, and the class keeps no per-request state.
 */
package com.ixtalin.t1ool.extentions.hd.data;

import com.ixtalin.t1ool.http.HttpMgr;
import com.ixtalin.t1ool.http.ServerUrlConstants;

import java.util.HashMap;

import org.json.JSONObject;

public class GroupInfoWebApis {
	
	/**
	 * Created when the class loads; the private constructor makes getInstance the only way to get
	 * an instance.
	 */
	private static GroupInfoWebApis sInstance = new GroupInfoWebApis();
	private static String SERVER_TAG=  "lxmSchool";
	private GroupInfoWebApis() {

	}

	public static GroupInfoWebApis getInstance() {
		return sInstance;
	}

	/**
	 * Sends the command "querygroupdetailinfo". The int user id becomes a decimal string by
	 * concatenation, so 42 is sent as "42". GroupDetailInfoResult parses the reply once
	 * GroupProcessor has checked it.
	 */
	public JSONObject requestUpdateGroupInfo(String groupId,int userId)
			throws Exception {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("tag", SERVER_TAG);
		param.put("command", "querygroupdetailinfo");
		param.put("myuserid", userId+"");
		param.put("groupid",groupId);

		JSONObject result = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), param);
		return result;
	}
	public JSONObject queryMyRelativeGroupsInfo(String _userId) throws Exception {

		HashMap<String,String> param = new HashMap<String,String>();
        param.put("tag",SERVER_TAG);
        param.put("command","querymyrelativegroupsinfo");
        param.put("userid",_userId);
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(),param);
	}


    public JSONObject requestJoinGroup(int userId,int groupId,boolean force)throws Exception{
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("tag",SERVER_TAG);
        param.put("command","requesttoaddtogroup");
        param.put("myuserid",""+userId);
        param.put("groupid",""+groupId);
        // The boolean is sent as "1" for true and "0" for false.
        param.put("force",force?"1":"0");

        return HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(),param);
    }

    public JSONObject requestReleaseGroup(int groupId)throws Exception{
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("tag",SERVER_TAG);
        param.put("command","deletegroup");
        param.put("groupid",""+groupId);

        return HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(),param);
    }

	
	public JSONObject requestExitGroup(String groupId,String mUserId)throws Exception{
		HashMap<String ,String> param = new HashMap<String,String>();
		param.put("tag",SERVER_TAG);
		param.put("command","quitfromgroup");
		param.put("groupid",""+groupId);
		param.put("myuserid",""+mUserId);
		return HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(),param);
	}
	
	
	public JSONObject queryAddGroupRequestsInfo(String _myUserID) throws Exception {

		HashMap<String,String> param = new HashMap<String,String>();
		param.put("tag",SERVER_TAG);
		param.put("command", "queryaddgrouprequestsinfo");
		param.put("myuserid",_myUserID);
		return HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(),param);
	}

	public JSONObject handleAddGroupRequestsInfo(String _myUserId, String _groupId, String _requestUserID, int isAgree)throws Exception{
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("tag", SERVER_TAG);
		param.put("command", "handleaddgrouprequestsinfo");
		param.put("myuserid", _myUserId);
		param.put("groupid",_groupId);
		param.put("otheruserid",_requestUserID);
		// isAgree is sent as its decimal text, so 1 becomes "1"; the method does not restrict its
		// range.
		param.put("handleTag", String.valueOf(isAgree));
		return HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), param);
	}
}
