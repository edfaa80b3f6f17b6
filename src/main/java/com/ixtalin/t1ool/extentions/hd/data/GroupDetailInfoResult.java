/*
 * Holds the parsed detail of one group taken from a JSON response. The constructor copies the
 * scalar fields with optInt and optString. When a "PersonNodeList" array is present, it also turns
 * each element into a PersonBriefInfo through a JSONArrayParser. GroupProcessor builds this object
 * only after it has confirmed that the response's "ret" is "success". The fields are public and
 * also have getters and setters, so callers may read them either way.
 */
package com.ixtalin.t1ool.extentions.hd.data;

import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class GroupDetailInfoResult {
    /**
     * The constructor never assigns ret or info, so both stay "" unless setRet or setInfo is
     * called.
     */
    public String ret = "";
    public String info = "";
    public int iIsInGroup;
    public int iCreateUserid;
    public int iGroupid;
    public String strGroupName;
    public String strGroupDes;
    public String strPicLink;
    public int iGroupTypeID;
    public String iGroupTypeName;
    public int iIsNeedReview;

    /**
     * Stays null when the response has no "PersonNodeList" array, so readers must check for null
     * rather than expect an empty list.
     */
    public List<PersonBriefInfo> PersonNodeList;

    /**
     * Missing keys do not fail: org.json's optInt gives 0 and optString gives "" for absent keys.
     * For example, {"iGroupid":7} gives iGroupid 7, iIsInGroup 0 and strGroupName "".
     */
    public GroupDetailInfoResult(JSONObject _jsonObject) throws JSONException {
        setiIsInGroup(_jsonObject.optInt("iIsInGroup"));
        setiCreateUserid(_jsonObject.optInt("iCreateUserid"));
        setiGroupid(_jsonObject.optInt("iGroupid"));
        setStrGroupName(_jsonObject.optString("strGroupName"));
        setStrGroupDes(_jsonObject.optString("strGroupDes"));
        setStrPicLink(_jsonObject.optString("strPicLink"));
        setiGroupTypeID(_jsonObject.optInt("iGroupTypeID"));
        setiGroupTypeName(_jsonObject.optString("iGroupTypeName"));
        setiIsNeedReview(_jsonObject.optInt("iIsNeedReview"));
        JSONArray array = _jsonObject.optJSONArray("PersonNodeList");
        // optJSONArray returns null both when the key is absent and when its value is not an
        // array; in either case PersonNodeList is left unset.
        if(array != null)
        {
            // The anonymous subclass supplies the per-object conversion by reusing
            // PersonBriefInfo.createProfile, so members are parsed the same way as in
            // PersonBriefInfoList.
            JSONArrayParser<PersonBriefInfo> personBriefInfoArrayParser = new JSONArrayParser<PersonBriefInfo>(){
                @Override
                protected PersonBriefInfo getObjectFromJson(JSONObject object) throws JSONException {
                    return PersonBriefInfo.createProfile(object);
                }
            };
            PersonNodeList = personBriefInfoArrayParser.getObjectsListFromArray(array);
        }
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
    public int getiIsInGroup() {
        return iIsInGroup;
    }
    public void setiIsInGroup(int iIsInGroup) {
        this.iIsInGroup = iIsInGroup;
    }
    public int getiCreateUserid() {
        return iCreateUserid;
    }
    public void setiCreateUserid(int iCreateUserid) {
        this.iCreateUserid = iCreateUserid;
    }
    public int getiGroupid() {
        return iGroupid;
    }
    public void setiGroupid(int iGroupid) {
        this.iGroupid = iGroupid;
    }
    public String getStrGroupName() {
        return strGroupName;
    }
    public void setStrGroupName(String strGroupName) {
        this.strGroupName = strGroupName;
    }
    public String getStrGroupDes() {
        return strGroupDes;
    }
    public void setStrGroupDes(String strGroupDes) {
        this.strGroupDes = strGroupDes;
    }
    public String getStrPicLink() {
        return strPicLink;
    }
    public void setStrPicLink(String strPicLink) {
        this.strPicLink = strPicLink;
    }
    public int getiGroupTypeID() {
        return iGroupTypeID;
    }
    public void setiGroupTypeID(int iGroupTypeID) {
        this.iGroupTypeID = iGroupTypeID;
    }
    public String getiGroupTypeName() {
        return iGroupTypeName;
    }
    public void setiGroupTypeName(String iGroupTypeName) {
        this.iGroupTypeName = iGroupTypeName;
    }
    public int getiIsNeedReview() {
        return iIsNeedReview;
    }
    public void setiIsNeedReview(int iIsNeedReview) {
        this.iIsNeedReview = iIsNeedReview;
    }
    public List<PersonBriefInfo> getPersonNodeList() {
        return PersonNodeList;
    }
    public void setPersonNodeList(List<PersonBriefInfo> personNodeList) {
        PersonNodeList = personNodeList;
    }


}
