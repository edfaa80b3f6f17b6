/*
 * Turns a group-search JSON reply into a SeachGroupInfos holding the reply's status text and a
 * list of GroupBriefInfo entries. createProfile reads "ret" and "info" first. Unless "ret" is
 * exactly "success", it throws ResultException carrying "info". Only then does it require the
 * "groupBriefInfoNodeList" array, handing each element to GroupBriefInfo.createProfile through a
 * JSONArrayParser. GroupBriefInfo is a flat record filled from optional keys, so missing fields
 * become 0 or empty strings rather than errors.
 */
package com.ixtalin.t1ool.extentions.hd.data;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeachGroupInfos implements Serializable {

	private static final long serialVersionUID = -1231233361479819706L;

	public String ret = "";
    public String info = "";
    /**
     * Stays null on an instance built with the constructor; only createProfile or the setter fills
     * it.
     */
    public List<GroupBriefInfo> groupBriefInfoNodeList;
    
    public static SeachGroupInfos createProfile(JSONObject jsonObject) throws JSONException, ResultException {    	
    	SeachGroupInfos infoList = new SeachGroupInfos();

        infoList.ret = jsonObject.optString("ret");
        infoList.info = jsonObject.optString("info");
        // The comparison is exact and case-sensitive, so a "ret" of "Success" or a missing "ret"
        // (read as an empty string) is rejected, and the "info" text becomes the exception
        // message.
        if(!infoList.ret.equals("success")) {
        	throw new ResultException(infoList.info);
        }
        // Unlike the opt reads above, getJSONArray throws JSONException when the key is absent or
        // is not an array, so a successful reply must carry the list.
        JSONArray array = jsonObject.getJSONArray("groupBriefInfoNodeList");
        // The anonymous subclass supplies the per-element step, mapping one JSON object to a
        // GroupBriefInfo through that class's own createProfile.
        JSONArrayParser<GroupBriefInfo> arrayParser = new JSONArrayParser<GroupBriefInfo>() {
            @Override
            protected GroupBriefInfo getObjectFromJson(JSONObject jsonObject) throws JSONException {
                return GroupBriefInfo.createProfile(jsonObject);
            }
        };
        infoList.groupBriefInfoNodeList = arrayParser.getObjectsListFromArray(array);

        return infoList;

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
	public List<GroupBriefInfo> getGroupBriefInfoNodeList() {
		return groupBriefInfoNodeList;
	}
	public void setGroupBriefInfoNodeList(List<GroupBriefInfo> groupBriefInfoNodeList) {
		this.groupBriefInfoNodeList = groupBriefInfoNodeList;
	}


	public static class GroupBriefInfo implements Serializable {
		private int iCreateUserid;
		private int iGroupid;
		private String strGroupName;
		private String strGroupDes;
		private String strPicLink;
		private int iGroupTypeID;
		private String iGroupTypeName;
		private int iIsNeedReview;
		
		
		
		/**
		 * Reads every field with optInt or optString, so an element lacking a key gets 0 for a
		 * number or an empty string for text instead of failing the whole parse.
		 */
		public static GroupBriefInfo createProfile(JSONObject jsonObject) {
			GroupBriefInfo info = new GroupBriefInfo();
			info.iCreateUserid = jsonObject.optInt("iCreateUserid");
			info.iGroupid = jsonObject.optInt("iGroupid");
			info.strGroupName = jsonObject.optString("strGroupName");
			info.strGroupDes = jsonObject.optString("strGroupDes");
			info.strPicLink = jsonObject.optString("strPicLink");
			info.iGroupTypeID = jsonObject.optInt("iGroupTypeID");
			info.iGroupTypeName = jsonObject.optString("iGroupTypeName");
			info.iIsNeedReview = jsonObject.optInt("iIsNeedReview");
			return info;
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
	}



}
