/*
 * Static calls to the server for creating a group, listing group types, searching groups and
 * strangers, reading a person's details, and asking to add a friend or join a group. Each call
 * fills a string map with a fixed tag, a command name and its arguments, and most calls add the
 * logged-in user's id from Cookies. The map goes through HttpMgr's getJson to the shared
 * other-base URL, and the JSON reply is handed to the matching result type's createProfile. Any
 * exception from the request or from parsing passes to the caller through the throws clause.
 */
package com.ixtalin.t1ool.extentions.hd.data;

import com.ixtalin.t1ool.http.HttpMgr;
import com.ixtalin.t1ool.http.ServerUrlConstants;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.Cookies;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 群信息、好友申请、群申请的接口
 *
 */
public class AddContactsWebApis {

    /**
     * The constructor is private because the class only holds static calls.
     */
    private AddContactsWebApis() {
    }

	/**
	 * Creates a group owned by the current user; isNeedReview is sent exactly as the caller passes
	 * it, and the reply is parsed into a CommonInfo.
	 */
	public static CommonInfo createGroup(String groupName, String groupDes, String isNeedReview, String groupPicLink) throws Exception {

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("tag", "lxmSchool");
        param.put("command", "creategroup");
        // Appending an empty string turns the numeric user id into text for the map.
        param.put("createuserid", Cookies.getUserId() + "");
        param.put("groupname", groupName);
        param.put("groupdes", groupDes);
        param.put("isneedreview", isNeedReview);
        param.put("grouppiclink", groupPicLink);

        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), param);
        return CommonInfo.createProfile(jsonObject);
	}


    /**
     * Fetches the list of group types; AllGroupTypes.createProfile throws ResultException when ret
     * is not success.
     */
    public static AllGroupTypes getAllGroupTypes() throws Exception{
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("tag", "lxmSchool");
        param.put("command", "querygroupalltype");

        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), param);
        return AllGroupTypes.createProfile(jsonObject);
    }

    /**
     * 查询群信息
     */
    public static SeachGroupInfos searchGroup(String tagSign, String keyword, String grouptype, String pageindex, String pagerecordnum) throws Exception {
        // Page index and page size arrive as strings and are sent unchanged, so any paging
        // arithmetic happens in the caller.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("tag", "lxmSchool");
        param.put("command", "querystrangergroupsinfo");
        param.put("userid", Cookies.getUserId() + "");
        param.put("tagSign", tagSign);
        param.put("grouptype", grouptype);
        param.put("keyword", keyword);
        param.put("pageindex", pageindex);
        param.put("pagerecordnum", pagerecordnum);

        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), param);
        return SeachGroupInfos.createProfile(jsonObject);
    }

    /**
     * 按照条件查找陌生人
     */
    public static SearchStrangersResult searchByCondition(String tagSign, String keyword, String agebegin, String ageend, String xingbie,  String pageindex, String pagerecordnum) throws Exception {
        // All filters, the age range, gender and paging, are sent as the caller passes them, with
        // no checking here.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("tag", "lxmSchool");
        param.put("command", "querystrangersinfo");
        param.put("userid", Cookies.getUserId() + "");
        param.put("tagSign", tagSign);
        param.put("keyword", keyword);
        param.put("agebegin", agebegin);
        param.put("ageend", ageend);
        param.put("xingbie", xingbie);
        param.put("pageindex", pageindex);
        param.put("pagerecordnum", pagerecordnum);

        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), param);
        return SearchStrangersResult.createProfile(jsonObject);
    }

    /**
     * 查看人员详情
     */
    public static StrangersDetailInfo getPersonInfo(String userId) throws Exception {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("tag", "lxmSchool");
        param.put("command", "querypersondetailinfo");
        // Key names here and in addFriend are sent exactly as written, so changing the spelling of
        // one changes the request the server receives.
        param.put("usesrid", userId);
        param.put("myuserid", "" +  Cookies.getUserId());

        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), param);
        return StrangersDetailInfo.createProfile(jsonObject);
    }

    /**
     * 添加好友
     */
    public static CommonInfo addFriend(String userId) throws Exception  {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("tag", "lxmSchool");
        param.put("command", "requesttoaddfriends");
        param.put("myusesrid",  Cookies.getUserId() + ""); //申请人id
        param.put("otheruserid",  userId); // 对方id
        // force is fixed at 0 in both the friend request and the join-group request.
        param.put("force", "0");

        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), param);
        // The reply is returned as a CommonInfo with no further checks here.
        CommonInfo commonInfo = CommonInfo.createProfile(jsonObject);

        return commonInfo;
    }

    /**
     * 添加群
     */
    public static CommonInfo addGroup(String groupId) throws Exception {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("tag", "lxmSchool");
        param.put("command", "requesttoaddtogroup");
        param.put("groupid",  groupId);
        param.put("myuserid",  Cookies.getUserId() + "");
        param.put("force", "0");

        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), param);
        CommonInfo commonInfo = CommonInfo.createProfile(jsonObject);

        return  commonInfo;
    }

}
