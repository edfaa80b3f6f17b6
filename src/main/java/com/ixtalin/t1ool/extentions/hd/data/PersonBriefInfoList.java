/*
 * Parses a server reply that holds a list of people into PersonBriefInfo objects. The two
 * factories differ only in the array key they read ("friendsList" or "friendrequestsList") and in
 * which "ret" values they accept. Both check "ret" first and throw ResultException with "info"
 * before touching the array. They then convert each element with PersonBriefInfo.createProfile
 * through a JSONArrayParser. The constructor is private, so the factories are the only way to
 * build an instance.
 */
package com.ixtalin.t1ool.extentions.hd.data;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class PersonBriefInfoList {

    private String ret = "";
    private String info = "";
    private List<PersonBriefInfo> personBriefInfos;

    private PersonBriefInfoList()
    {

    }

    /**
     * Accepts ret equal to "success" or "sucess"; any other value throws ResultException carrying
     * info, including "" when the key is missing. getJSONArray then throws JSONException when
     * "friendsList" is absent or not an array, unlike the optional list in GroupDetailInfoResult.
     */
    public static PersonBriefInfoList createFriendsProfile(JSONObject _jsonObject) throws Exception {
        PersonBriefInfoList personBriefInfoList = new PersonBriefInfoList();
        personBriefInfoList.ret = _jsonObject.optString("ret");
        personBriefInfoList.info = _jsonObject.optString("info");
        // Checked before the array is read, so a failed reply reports the server's own message
        // rather than a missing-array JSON error.
        if(!personBriefInfoList.ret.equals("success") && !personBriefInfoList.ret.equals("sucess")) {
            throw new ResultException(personBriefInfoList.info);
        }
        JSONArray array = _jsonObject.getJSONArray("friendsList");

        JSONArrayParser<PersonBriefInfo> personBriefInfoArrayParser =
                new JSONArrayParser<PersonBriefInfo>(){
                    @Override
                    protected PersonBriefInfo getObjectFromJson(JSONObject object) throws JSONException {
                        return PersonBriefInfo.createProfile(object);
                    }
                };
        personBriefInfoList.personBriefInfos = personBriefInfoArrayParser.getObjectsListFromArray(array);
        return personBriefInfoList;
    }
    /**
     * Same flow as createFriendsProfile, with two differences: only the exact value "success"
     * passes, and the list is read from "friendrequestsList", which must be present.
     */
    public static PersonBriefInfoList createReqFriendsProfile(JSONObject _jsonObject) throws Exception {
        PersonBriefInfoList personBriefInfoList = new PersonBriefInfoList();
        personBriefInfoList.ret = _jsonObject.optString("ret");
        personBriefInfoList.info = _jsonObject.optString("info");

        if(!personBriefInfoList.ret.equals("success")) {
            throw new ResultException(personBriefInfoList.info);
        }
        JSONArray array = _jsonObject.getJSONArray("friendrequestsList");

        JSONArrayParser<PersonBriefInfo> personBriefInfoArrayParser =
                new JSONArrayParser<PersonBriefInfo>(){
                    @Override
                    protected PersonBriefInfo getObjectFromJson(JSONObject object) throws JSONException {
                        return PersonBriefInfo.createProfile(object);
                    }
                };
        personBriefInfoList.personBriefInfos = personBriefInfoArrayParser.getObjectsListFromArray(array);
        return personBriefInfoList;
    }
    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<PersonBriefInfo> getPersonBriefInfos() {
        return personBriefInfos;
    }

    public void setPersonBriefInfos(List<PersonBriefInfo> personBriefInfos) {
        this.personBriefInfos = personBriefInfos;
    }
}
