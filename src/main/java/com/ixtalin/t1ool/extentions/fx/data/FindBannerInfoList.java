/*
 * Parses a banner-list response. If ret reports success, the bannerNodeList array is turned into
 * FindBannerInfo objects through a JSONArrayParser; otherwise a ResultException carrying the info
 * text is thrown, so a returned object always holds a successful result.
 */
package com.ixtalin.t1ool.extentions.fx.data;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindBannerInfoList {

    private String ret = "";
    private String info = "";
    private List<FindBannerInfo> findBannerInfoList = new ArrayList<FindBannerInfo>();

    /**
     * Private, so instances come only from createProfile.
     */
    private FindBannerInfoList() {

    }

    public static FindBannerInfoList createProfile(JSONObject jsonObject) throws Exception {
        FindBannerInfoList findBannerInfoList = new FindBannerInfoList();
        findBannerInfoList.ret = jsonObject.optString("ret");
        findBannerInfoList.info = jsonObject.optString("info");
        // Both spellings count as success; any other value, including an empty string from a
        // missing key, throws.
        if (findBannerInfoList.ret.equals("success") || findBannerInfoList.ret.equals("sucess")) {
            // getJSONArray throws a JSONException if the key is missing or is not an array, even
            // when ret is success.
            JSONArray soldProductInfoArray = jsonObject.getJSONArray("bannerNodeList");
            JSONArrayParser<FindBannerInfo> soldProductInfoArrayParser = new JSONArrayParser<FindBannerInfo>() {

                @Override
                protected FindBannerInfo getObjectFromJson(JSONObject jsonObject) throws JSONException {
                    return FindBannerInfo.createProfile(jsonObject);
                }

            };
            // Each element is converted by FindBannerInfo.createProfile through the anonymous
            // parser above.
            findBannerInfoList.findBannerInfoList = soldProductInfoArrayParser
                    .getObjectsListFromArray(soldProductInfoArray);
        } else {
            throw new ResultException(findBannerInfoList.info);
        }
        return findBannerInfoList;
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

    public List<FindBannerInfo> getFindBannerInfoList() {
        return findBannerInfoList;
    }

    /**
     * Replaces the list that getFindBannerInfoList returns.
     */
    public void setAlreadyBuyProductInfoList(List<FindBannerInfo> findBannerInfoList) {
        this.findBannerInfoList = findBannerInfoList;
    }

}
