/*
 * Turns a server response object into a status pair and a list of EarnLargeDetailInfo records.
 * createProfile first reads ret and info and rejects any response whose ret is not "success". It
 * then parses the earnMoneyRecordNodeList array element by element through a JSONArrayParser that
 * delegates to EarnLargeDetailInfo.createProfile.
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
 * 兼职
 */
public class EarnLargeDetailInfoList {

    private String ret = "";
    private String info = "";
    private List<EarnLargeDetailInfo> findBannerInfoList = new ArrayList<EarnLargeDetailInfo>();


    /**
     * Private, so instances come only from createProfile.
     */
    private EarnLargeDetailInfoList() {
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

    public List<EarnLargeDetailInfo> getFindBannerInfoList() {
        return findBannerInfoList;
    }

    public void setFindBannerInfoList(
            List<EarnLargeDetailInfo> findBannerInfoList) {
        this.findBannerInfoList = findBannerInfoList;
    }

    public static EarnLargeDetailInfoList createProfile(JSONObject json) throws Exception {
        EarnLargeDetailInfoList bannerInfoList = new EarnLargeDetailInfoList();
        bannerInfoList.setRet(json.optString("ret"));
        bannerInfoList.setInfo(json.optString("info"));

        // A missing ret becomes the empty string and also fails this check, so the exception
        // carries info as its message, which may itself be empty.
        if (!bannerInfoList.getRet().equals("success")) {
            throw new ResultException(bannerInfoList.getInfo());
        }

        // getJSONArray, unlike the opt getters, throws JSONException when the key is missing or
        // not an array, so a success reply without the list fails here.
        JSONArray jarrFindBannerInfoList = json.getJSONArray("earnMoneyRecordNodeList");

        JSONArrayParser<EarnLargeDetailInfo> bannerInfoArrayParser
                = new JSONArrayParser<EarnLargeDetailInfo>() {
            @Override
            protected EarnLargeDetailInfo getObjectFromJson(JSONObject json) throws JSONException {
                return EarnLargeDetailInfo.createProfile(json);
            }
        };

        List<EarnLargeDetailInfo> bannerInfos
                = bannerInfoArrayParser.getObjectsListFromArray(jarrFindBannerInfoList);
        bannerInfoList.setFindBannerInfoList(bannerInfos);
        return bannerInfoList;
    }

}
