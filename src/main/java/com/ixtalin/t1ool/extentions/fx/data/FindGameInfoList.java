/*
 * Turns a server reply into a list of FindGameInfo objects and checks the reply's status before
 * touching its data. createProfile first copies "ret" and "info", then throws ResultException
 * carrying "info" unless "ret" is exactly "success". Only after that check does it parse the
 * "gameinfoNodeList" array, handing each element to FindGameInfo.createProfile.
 */
package com.ixtalin.t1ool.extentions.fx.data;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindGameInfoList {
    private String ret="";
    private String info="";

    private List<FindGameInfo> findBannerInfoList=new ArrayList<FindGameInfo>();

    /**
     * The constructor is private, so createProfile is the only way to get an instance.
     */
    private FindGameInfoList()
    {
    }

    public static FindGameInfoList createProfile(JSONObject jsonObject) throws Exception {

        FindGameInfoList infoList = new FindGameInfoList();
        infoList.ret = jsonObject.optString("ret");
        infoList.info = jsonObject.optString("info");
        // The comparison is exact and case-sensitive. A missing "ret" becomes "" through optString
        // and so also throws, with the message taken from "info".
        if(!infoList.ret.equals("success"))
        {
            throw  new ResultException(infoList.info);
        }
        JSONArray bannerArray = jsonObject.getJSONArray("gameinfoNodeList");
        JSONArrayParser<FindGameInfo> bannerInfoArrayParser = new JSONArrayParser<FindGameInfo>() {
            @Override
            protected FindGameInfo getObjectFromJson(JSONObject jsonObject) throws JSONException {
                return FindGameInfo.createProfile(jsonObject);
            }
        };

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

    public List<FindGameInfo> getFindBannerInfoList() {
        return findBannerInfoList;
    }

    public void setFindBannerInfoList(List<FindGameInfo> findBannerInfoList) {
        this.findBannerInfoList = findBannerInfoList;
    }
}
