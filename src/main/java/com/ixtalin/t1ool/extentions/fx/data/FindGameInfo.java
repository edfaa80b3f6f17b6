/*
 * Builds one game entry from a JSON object: an integer ID, a name, and a nested list of video
 * entries, each parsed through FindGameVideoInfo.createProfile. FindGameInfoList calls
 * createProfile for each element of its game array, and the setters let callers change the fields
 * afterwards.
 */
package com.ixtalin.t1ool.extentions.fx.data;

import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindGameInfo {

    private  int iGameID;
    private  String  strGameName;
    private  List<FindGameVideoInfo> videoinfoList;

    public  static  FindGameInfo createProfile(JSONObject jsonObject) throws JSONException
    {
        FindGameInfo info = new FindGameInfo();
        info.iGameID = jsonObject.optInt("iGameID");
        info.strGameName = jsonObject.optString("strGameName");
        // getJSONArray throws JSONException when "videoinfoList" is missing or is not an array, so
        // one bad game entry aborts the whole parse. The scalar fields above do not fail this way;
        // they fall back to 0 or "" through optInt and optString.
        JSONArray bannerArray = jsonObject.getJSONArray("videoinfoList");
        JSONArrayParser<FindGameVideoInfo> bannerInfoArrayParser = new JSONArrayParser<FindGameVideoInfo>() {
            @Override
            protected FindGameVideoInfo getObjectFromJson(JSONObject jsonObject) throws JSONException {
                return FindGameVideoInfo.createProfile(jsonObject);
            }
        };
        info.videoinfoList = bannerInfoArrayParser.getObjectsListFromArray(bannerArray);
        return info;
    }

    public int getiGameID() {
        return iGameID;
    }

    public void setiGameID(int iGameID) {
        this.iGameID = iGameID;
    }

    public String getStrGameName() {
        return strGameName;
    }

    public void setStrGameName(String strGameName) {
        this.strGameName = strGameName;
    }

    public List<FindGameVideoInfo> getVideoinfoList() {
        return videoinfoList;
    }

    public void setVideoinfoList(List<FindGameVideoInfo> videoinfoList) {
        this.videoinfoList = videoinfoList;
    }
}
