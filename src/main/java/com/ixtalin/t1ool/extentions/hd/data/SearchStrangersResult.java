/*
 * Parses a stranger-search JSON reply into a SearchStrangersResult with status fields and a list
 * of PersonBriefInfo. createProfile throws ResultException with the "info" text for any reply
 * whose "ret" is not exactly "success". It then requires the "strangersList" array and converts
 * each element through PersonBriefInfo.createProfile by way of a JSONArrayParser. Each person's
 * fields are read with defaults, so only the status check and the array lookup can fail.
 */
package com.ixtalin.t1ool.extentions.hd.data;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchStrangersResult implements Serializable {
	
	private static final long serialVersionUID = 4294995531256493176L;

	private String ret = "";
	private String info = "";
	/**
	 * Starts as an empty list so a directly constructed result can be iterated; createProfile
	 * replaces it with the parser's list rather than adding to it.
	 */
	private List<PersonBriefInfo> strangersList = new ArrayList<PersonBriefInfo>();
	public static SearchStrangersResult createProfile(JSONObject jsonObject) throws JSONException, ResultException {
		SearchStrangersResult infoList = new SearchStrangersResult();
		
		infoList.ret = jsonObject.optString("ret");
		infoList.info = jsonObject.optString("info");
		// A missing "ret" reads as an empty string and fails this check just as an explicit error
		// status does.
		if(!infoList.ret.equals("success"))
			throw new ResultException(infoList.info);
		// Throws JSONException if "strangersList" is absent or is not an array, even though the
		// status said success.
		JSONArray array = jsonObject.getJSONArray("strangersList");
		JSONArrayParser<PersonBriefInfo> arrayParser = new JSONArrayParser<PersonBriefInfo>()
		{
			@Override
			protected PersonBriefInfo getObjectFromJson(JSONObject jsonObject)
					throws JSONException {
				return PersonBriefInfo.createProfile(jsonObject);
			}
			
		};
		infoList.strangersList = arrayParser.getObjectsListFromArray(array);
		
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
	public List<PersonBriefInfo> getStrangersList() {
		return strangersList;
	}
	public void setStrangersList(List<PersonBriefInfo> strangersList) {
		this.strangersList = strangersList;
	}
	
	public static class PersonBriefInfo implements Serializable {
	    private static final long serialVersionUID = -1463772682567156698L;
	    
	    private int iUserID;
	    private String strName;
	    private String strSchoolName;
	    private String strSigniture;
	    private String strPicLink;
		private int isFemale;
		
		/**
		 * Never fails on a missing key: an absent number becomes 0 and absent text an empty
		 * string, so isFemale is 0 for a person whose entry omits it.
		 */
		public static PersonBriefInfo createProfile(JSONObject jsonObject) throws JSONException {
			PersonBriefInfo info = new PersonBriefInfo();
			
			info.iUserID = jsonObject.optInt("iUserID");
			info.strName = jsonObject.optString("strName");
			info.strSchoolName = jsonObject.optString("strSchoolName");
			info.strSigniture = jsonObject.optString("strSigniture");
			info.strPicLink = jsonObject.optString("strPicLink");
			info.isFemale = jsonObject.optInt("isFemale");
			return info;
		}
		
		public int getiUserID() {
			return iUserID;
		}
		public void setiUserID(int iUserID) {
			this.iUserID = iUserID;
		}
		public String getStrName() {
			return strName;
		}
		public void setStrName(String strName) {
			this.strName = strName;
		}
		public String getStrSchoolName() {
			return strSchoolName;
		}
		public void setStrSchoolName(String strSchoolName) {
			this.strSchoolName = strSchoolName;
		}
		public String getStrSigniture() {
			return strSigniture;
		}
		public void setStrSigniture(String strSigniture) {
			this.strSigniture = strSigniture;
		}
		public String getStrPicLink() {
			return strPicLink;
		}
		public void setStrPicLink(String strPicLink) {
			this.strPicLink = strPicLink;
		}

		public int getIsFemale() {
			return isFemale;
		}

		public void setIsFemale(int isFemale) {
			this.isFemale = isFemale;
		}
	}
	
}
