/*
 * Parses a server reply whose array holds video entries directly rather than grouped by game.
 * createProfile records "ret" and "info", then throws ResultException with the "info" text unless
 * "ret" equals "success". It then reads the "gameinfoNodeList" array and converts each element
 * with FindGameVideoInfo.createProfile.
 */
package com.ixtalin.t1ool.extentions.fx.data;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindGameVideoInfoList {
    private String ret="";
    private String info="";

    private List<FindGameVideoInfo> findBannerInfoList=new ArrayList<FindGameVideoInfo>();

    /**
     * Private, so instances come only from createProfile.
     */
    private FindGameVideoInfoList()
    {
    }

    public static FindGameVideoInfoList createProfile(JSONObject jsonObject) throws Exception {

        FindGameVideoInfoList infoList = new FindGameVideoInfoList();
        infoList.ret = jsonObject.optString("ret");
        infoList.info = jsonObject.optString("info");
        if(!infoList.ret.equals("success"))
        {
            throw  new ResultException(infoList.info);
        }
        // This is the same key FindGameInfoList reads, but here each element is treated as a
        // single video entry. A missing or non-array value makes getJSONArray throw JSONException.
        JSONArray bannerArray = jsonObject.getJSONArray("gameinfoNodeList");
        JSONArrayParser<FindGameVideoInfo> bannerInfoArrayParser = new JSONArrayParser<FindGameVideoInfo>() {
            @Override
            protected FindGameVideoInfo getObjectFromJson(JSONObject jsonObject) throws JSONException {
                return FindGameVideoInfo.createProfile(jsonObject);
            }
        };

        // The parsed list replaces the empty ArrayList from the field initializer.
        infoList.findBannerInfoList = bannerInfoArrayParser.getObjectsListFromArray(bannerArray);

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

    public List<FindGameVideoInfo> getFindBannerInfoList() {
        return findBannerInfoList;
    }

    public void setFindBannerInfoList(List<FindGameVideoInfo> findBannerInfoList) {
        this.findBannerInfoList = findBannerInfoList;
    }

}
