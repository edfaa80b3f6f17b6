/*
 * Parses the reply listing all group types into GroupType items. createProfile copies ret and
 * info, and converts the groupTypeNodeList array through an anonymous JSONArrayParser only when
 * ret equals success. Any other ret, including a missing one read as an empty string, throws
 * ResultException with info as its message. Both classes are Serializable, so their fields and
 * serialVersionUID values matter whenever instances are passed or stored in serialized form.
 */
package com.ixtalin.t1ool.extentions.hd.data;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回該結果 {"info": "", "groupTypeNodeList": [], "ret": "success"} 
 * 
 */
public class AllGroupTypes implements Serializable {
	private static final long serialVersionUID = 7963772456212462202L;
	
	public String ret = "";
	public String info = "";
	/**
	 * Set only by a successful createProfile; otherwise it stays null.
	 */
	public List<GroupType> groupTypeNodeList;

	public static AllGroupTypes createProfile(JSONObject jsonObject) throws JSONException,
			ResultException {
		AllGroupTypes profile = new AllGroupTypes();
		profile.ret = jsonObject.optString("ret");
		profile.info = jsonObject.optString("info");
	
		// Only the exact spelling success is accepted here, unlike the two list parsers that also
		// take sucess.
		if (profile.ret.equals("success")) {//成功
			// Throws JSONException if the array is missing.
			JSONArray array = jsonObject.getJSONArray("groupTypeNodeList");
			JSONArrayParser<GroupType> arrayParser = new JSONArrayParser<GroupType>() {

				@Override
				protected GroupType getObjectFromJson(JSONObject object)
						throws JSONException {
					return GroupType.createProfile(object);
				}
			};
			profile.groupTypeNodeList = arrayParser.getObjectsListFromArray(array);
		} else {
			throw new ResultException(profile.info);
		}
		return profile;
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

	public List<GroupType> getGroupTypeNodeList() {
		return groupTypeNodeList;
	}

	public void setGroupTypeNodeList(List<GroupType> groupTypeNodeList) {
		this.groupTypeNodeList = groupTypeNodeList;
	}


	/**
	 * One group type, holding its display name and numeric id.
	 */
	public static class GroupType implements Serializable {
		private static final long serialVersionUID = -3210593968859353767L;
		private String strGroupTypeName;
		private int iGroupTypeID;

		/**
		 * Missing keys give an empty name or an id of 0, so this never throws.
		 */
		public static GroupType createProfile(JSONObject json) {
			GroupType profile = new GroupType();
			profile.strGroupTypeName = json.optString("strGroupTypeName");
			profile.iGroupTypeID = json.optInt("iGroupTypeID");
			return profile;
		}

		public String getStrGroupTypeName() {
			return strGroupTypeName;
		}

		public void setStrGroupTypeName(String strGroupTypeName) {
			this.strGroupTypeName = strGroupTypeName;
		}

		public int getiGroupTypeID() {
			return iGroupTypeID;
		}

		public void setiGroupTypeID(int iGroupTypeID) {
			this.iGroupTypeID = iGroupTypeID;
		}


	}
}
