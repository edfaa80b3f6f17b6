/*
 * Parses a task hall response into a status pair, a total score and EarnLittleInfo entries from
 * the scoreNodeList array. createProfile reads ret, info and iTotalScore, and throws
 * ResultException unless ret equals "success". It then converts the array through a
 * JSONArrayParser whose callback is EarnLittleInfo.createProfile.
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
 * 任务大厅
 */
public class EarnLittleInfoList {

    private String ret = "";
    private String info = "";
    /**
     * Defaults to 0 and stays 0 when iTotalScore is absent, since optInt returns 0 for a missing
     * key.
     */
    private int iTotalScore = 0;
    private List<EarnLittleInfo> findBannerInfoList = new ArrayList<EarnLittleInfo>();


    /**
     * Private, so instances come only from createProfile.
     */
    private EarnLittleInfoList() {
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

    public int getiTotalScore() {
        return iTotalScore;
    }

    public void setiTotalScore(int iTotalScore) {
        this.iTotalScore = iTotalScore;
    }

    public List<EarnLittleInfo> getFindBannerInfoList() {
        return findBannerInfoList;
    }

    public void setFindBannerInfoList(
            List<EarnLittleInfo> findBannerInfoList) {
        this.findBannerInfoList = findBannerInfoList;
    }

    public static EarnLittleInfoList createProfile(JSONObject json) throws Exception {
        EarnLittleInfoList bannerInfoList = new EarnLittleInfoList();
        bannerInfoList.setRet(json.optString("ret"));
        bannerInfoList.setInfo(json.optString("info"));
        bannerInfoList.setiTotalScore(json.optInt("iTotalScore"));

        // The total score is read before this check, but a failing reply throws with info as the
        // message, so the object is not returned.
        if (!bannerInfoList.getRet().equals("success")) {
            throw new ResultException(bannerInfoList.getInfo());
        }

        // getJSONArray throws JSONException when scoreNodeList is missing or not an array, even if
        // ret was "success".
        JSONArray jarrFindBannerInfoList = json.getJSONArray("scoreNodeList");

        JSONArrayParser<EarnLittleInfo> bannerInfoArrayParser
                = new JSONArrayParser<EarnLittleInfo>() {
            @Override
            protected EarnLittleInfo getObjectFromJson(JSONObject json) throws JSONException {
                return EarnLittleInfo.createProfile(json);
            }
        };

        List<EarnLittleInfo> bannerInfos
                = bannerInfoArrayParser.getObjectsListFromArray(jarrFindBannerInfoList);
        // The parsed list replaces the empty list set when the field is initialised.
        bannerInfoList.setFindBannerInfoList(bannerInfos);
        return bannerInfoList;
    }
}
