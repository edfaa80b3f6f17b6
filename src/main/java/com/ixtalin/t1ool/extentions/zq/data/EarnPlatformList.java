/*
 * Parses a task platform list response into a status pair and EarnPlatformInfo entries taken from
 * the scorePlatformNodeList array. createProfile reads ret and info, and throws ResultException
 * with info as the message unless ret is "success". It then converts each array element through a
 * JSONArrayParser whose callback is EarnPlatformInfo.createProfile.
 */
package com.ixtalin.t1ool.extentions.zq.data;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务列表
 */
public class EarnPlatformList {

    private String ret = "";
    private String info = "";
    private List<EarnPlatformInfo> findBannerInfoList = new ArrayList<EarnPlatformInfo>();


    /**
     * Private, so createProfile is the only source of instances.
     */
    private EarnPlatformList() {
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

    public List<EarnPlatformInfo> getFindBannerInfoList() {
        return findBannerInfoList;
    }

    public void setFindBannerInfoList(
            List<EarnPlatformInfo> findBannerInfoList) {
        this.findBannerInfoList = findBannerInfoList;
    }

    public static EarnPlatformList createProfile(JSONObject json) throws Exception {
        EarnPlatformList bannerInfoList = new EarnPlatformList();
        bannerInfoList.setRet(json.optString("ret"));
        bannerInfoList.setInfo(json.optString("info"));

        // A missing ret reads as an empty string, so it fails this check just as an explicit error
        // does.
        if (!bannerInfoList.getRet().equals("success")) {
            throw new ResultException(bannerInfoList.getInfo());
        }

        // getJSONArray throws JSONException when the key is absent or not an array, so a success
        // reply must include it.
        JSONArray jarrFindBannerInfoList = json.getJSONArray("scorePlatformNodeList");

        JSONArrayParser<EarnPlatformInfo> bannerInfoArrayParser
                = new JSONArrayParser<EarnPlatformInfo>() {
            @Override
            protected EarnPlatformInfo getObjectFromJson(JSONObject json) throws JSONException {
                return EarnPlatformInfo.createProfile(json);
            }
        };

        List<EarnPlatformInfo> bannerInfos
                = bannerInfoArrayParser.getObjectsListFromArray(jarrFindBannerInfoList);
        // The parsed list replaces the empty default list set when the field is initialised.
        bannerInfoList.setFindBannerInfoList(bannerInfos);
        return bannerInfoList;
    }
}
