/*
 * Parses a school-lookup reply into a status pair and a list of SchoolInfoNode records.
 * createProfile reads ret and info and throws a ResultException carrying info unless ret equals
 * "success". It then requires a schoolInfoNodeList array and converts each element through
 * SchoolInfoNode.createProfile via a JSONArrayParser. The constructor and the fields are public,
 * so callers can also assemble or alter an instance directly.
 */
package com.ixtalin.t1ool.model;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolsInfo {

	public String ret = "";
	public String info = "";

	/**
	 * Stays null until createProfile or setSchoolInfoNodeList assigns it, so getSchoolInfoNodeList
	 * returns null on a directly constructed instance.
	 */
	public List<SchoolInfoNode> schoolInfoNodeList;

	/**
	 * One school entry with its region identifiers; all six values are kept as strings, the
	 * id-like ones included, just as optString returns them.
	 */
	public static class SchoolInfoNode implements Serializable {

		private static final long serialVersionUID = 3598690793354131857L;

		private String iProvinceId;
		private String iCityId;
		private String iTownid;
		private String iSchoolId;
		private String iZoneID;
		private String strSchoolName;

		/**
		 * Every field is read with optString, so a missing key yields an empty string instead of
		 * an exception; absent fields never make this method throw.
		 */
		public static SchoolInfoNode createProfile(JSONObject jsonObject)
				throws JSONException {
			SchoolInfoNode node = new SchoolInfoNode();

			node.setiProvinceId(jsonObject.optString("iProvinceId"));
			node.setiCityId(jsonObject.optString("iCityId"));
			node.setiTownid(jsonObject.optString("iTownid"));
			node.setiSchoolId(jsonObject.optString("iSchoolId"));
			node.setiZoneID(jsonObject.optString("iZoneID"));
			node.setStrSchoolName(jsonObject.optString("strSchoolName"));

			return node;
		}

		public String getiProvinceId() {
			return iProvinceId;
		}

		public void setiProvinceId(String iProvinceId) {
			this.iProvinceId = iProvinceId;
		}

		public String getiCityId() {
			return iCityId;
		}

		public void setiCityId(String iCityId) {
			this.iCityId = iCityId;
		}

		public String getiTownid() {
			return iTownid;
		}

		public void setiTownid(String iTownid) {
			this.iTownid = iTownid;
		}

		public String getiSchoolId() {
			return iSchoolId;
		}

		public void setiSchoolId(String iSchoolId) {
			this.iSchoolId = iSchoolId;
		}

		public String getiZoneID() {
			return iZoneID;
		}

		public void setiZoneID(String iZoneID) {
			this.iZoneID = iZoneID;
		}

		public String getStrSchoolName() {
			return strSchoolName;
		}

		public void setStrSchoolName(String strSchoolName) {
			this.strSchoolName = strSchoolName;
		}

	}

	public SchoolsInfo() {

	}

	public static SchoolsInfo createProfile(JSONObject dataObject)

	throws JSONException, ResultException {

		SchoolsInfo meinfo = new SchoolsInfo();
		meinfo.setRet(dataObject.optString("ret"));
		meinfo.setInfo(dataObject.optString("info"));

		// A missing ret becomes an empty string and fails this check as well, so the exception
		// message is whatever info held, possibly empty.
		if (!meinfo.getRet().equals("success")) {
			throw new ResultException(meinfo.getInfo());
		}

		// getJSONArray throws JSONException when the key is absent or not an array, so even a
		// successful reply must carry the list.
		JSONArray array = dataObject.getJSONArray("schoolInfoNodeList");
		JSONArrayParser<SchoolInfoNode> Parser = new JSONArrayParser<SchoolInfoNode>() {
			@Override
			protected SchoolInfoNode getObjectFromJson(JSONObject jsonObj)
					throws JSONException {

				return SchoolInfoNode.createProfile(jsonObj);
			}

		};
		List<SchoolInfoNode> list = Parser.getObjectsListFromArray(array);

		meinfo.setSchoolInfoNodeList(list);

		return meinfo;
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

	public List<SchoolInfoNode> getSchoolInfoNodeList() {
		return schoolInfoNodeList;
	}

	public void setSchoolInfoNodeList(List<SchoolInfoNode> schoolInfoNodeList) {
		this.schoolInfoNodeList = schoolInfoNodeList;
	}

}
