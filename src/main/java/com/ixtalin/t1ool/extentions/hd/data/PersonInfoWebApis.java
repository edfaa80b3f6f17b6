/*
 * Builds the person and friend requests sent to the server, following the same pattern as
 * GroupInfoWebApis. Each method puts the shared "tag", a "command" name and its arguments into a
 * HashMap. It returns the JSON that HttpMgr.getJson fetches from
 * ServerUrlConstants.getBaseUrlOther(). The class only sends requests; it does no parsing and no
 * "ret" check. One instance is created eagerly and reached through getInstance.
 */
package com.ixtalin.t1ool.extentions.hd.data;

import com.ixtalin.t1ool.http.HttpMgr;
import com.ixtalin.t1ool.http.ServerUrlConstants;

import java.util.HashMap;

import org.json.JSONObject;

public class PersonInfoWebApis {
    private static PersonInfoWebApis sInstance = new PersonInfoWebApis();

    private static String SERVER_TAG = "lxmSchool";

    private PersonInfoWebApis() {

    }

    public static PersonInfoWebApis getInstance() {
        return sInstance;
    }


    /**
     * The user id is sent under the key "userid".
     */
    public JSONObject queryFriendsInfo(String _userId) throws Exception {
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("tag",SERVER_TAG);
        param.put("command","queryfriendsinfo");
        param.put("userid",_userId);
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(),param);
    }

    /**
     * The person looked up is sent under the key "usesrid" and the viewer under "myuserid". Key
     * strings differ between commands, so copy each one exactly when adding or editing a call.
     */
    public JSONObject queryPersonDetailInfo(String _userId, String _myUserId) throws Exception {

        HashMap<String,String> param = new HashMap<String,String>();
        param.put("tag",SERVER_TAG);
        param.put("command","querypersondetailinfo");
        param.put("usesrid",_userId);
        param.put("myuserid",_myUserId);
        JSONObject result = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), param);
        return result;
    }

    /**
     * Looks the person up by account name under the key "account", not by numeric id.
     */
    public JSONObject queryPersonPrivateInfo(String _account) throws Exception {

        HashMap<String,String> param = new HashMap<String,String>();
        param.put("tag",SERVER_TAG);
        param.put("command","getpersonalinfo");
        param.put("account",_account);
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), param);
    }

    public JSONObject queryFriendRequestInfo(String _userId) throws Exception {

        HashMap<String,String> param = new HashMap<String,String>();
        param.put("tag",SERVER_TAG);
        param.put("command","queryfriendrequestinfo");
        // Sends the user id under "usesrid", the same key as queryPersonDetailInfo.
        param.put("usesrid",_userId);
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(),param);

    }

    public JSONObject deleteFriend(String _userId, String _otherUserId) throws Exception
    {
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("tag",SERVER_TAG);
        param.put("command","deletefriend");
        // The caller is sent under "myusesrid" and the other person under "otheruserid".
        param.put("myusesrid",_userId);
        param.put("otheruserid",_otherUserId);
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), param);

    }

    public JSONObject requestToAddFriends(String _userId, String _otherUserId,int force) throws Exception
    {
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("tag",SERVER_TAG);
        param.put("command","requesttoaddfriends");
        param.put("myusesrid",_userId);
        param.put("otheruserid",_otherUserId);
        // force is an int sent as its decimal text, so 1 becomes "1".
        // GroupInfoWebApis.requestJoinGroup instead maps a boolean to "1" or "0".
        param.put("force",String.valueOf(force));
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), param);

    }

    public JSONObject handleFriendRequestInfo(String _userId, String _otherUserId,int _handleTag) throws Exception
    {
        HashMap<String,String> param = new HashMap<String,String>();
        param.put("tag",SERVER_TAG);
        param.put("command","handlefriendrequestinfo");
        param.put("myuserid",_userId);
        param.put("otheruserid",_otherUserId);
        // _handleTag is sent as decimal text under "handleTag", the same key
        // GroupInfoWebApis.handleAddGroupRequestsInfo uses for isAgree.
        param.put("handleTag",String.valueOf(_handleTag));
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), param);

    }
}
