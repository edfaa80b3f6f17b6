/*
 * Parses a part-time task list response into status fields, three summary counts and EarnLargeInfo
 * records from the earnMoneyTaskNodeList array. createProfile reads ret, info and the counts, and
 * throws ResultException unless ret is "success". It then hands the array to a JSONArrayParser
 * whose callback is EarnLargeInfo.createProfile, and the resulting list replaces the empty
 * default.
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
public class EarnLargeInfoList {

    private String ret = "";
    private String info = "";
    /**
     * The three counts are public as well as having accessors, and they stay 0 both before parsing
     * and when their keys are absent.
     */
    public int iRelativeNum = 0; //与我有关的人数
    public int iConfirmNum = 0;
    public int iPaidNum = 0;
    private List<EarnLargeInfo> findBannerInfoList = new ArrayList<EarnLargeInfo>();


    /**
     * Private, so createProfile is the only way to obtain an instance.
     */
    private EarnLargeInfoList() {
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

    public int getiRelativeNum() {
        return iRelativeNum;
    }

    public void setiRelativeNum(int iRelativeNum) {
        this.iRelativeNum = iRelativeNum;
    }

    public int getiConfirmNum() {
        return iConfirmNum;
    }

    public void setiConfirmNum(int iConfirmNum) {
        this.iConfirmNum = iConfirmNum;
    }

    public int getiPaidNum() {
        return iPaidNum;
    }

    public void setiPaidNum(int iPaidNum) {
        this.iPaidNum = iPaidNum;
    }

    public List<EarnLargeInfo> getFindBannerInfoList() {
        return findBannerInfoList;
    }

    public void setFindBannerInfoList(
            List<EarnLargeInfo> findBannerInfoList) {
        this.findBannerInfoList = findBannerInfoList;
    }


    public static EarnLargeInfoList createProfile(JSONObject json) throws Exception {
        EarnLargeInfoList bannerInfoList = new EarnLargeInfoList();
        bannerInfoList.setRet(json.optString("ret"));
        bannerInfoList.setInfo(json.optString("info"));

        // The counts are read before the status check, but on failure the exception means the
        // half-filled object is never returned to callers.
        bannerInfoList.setiRelativeNum(json.optInt("iRelativeNum"));
        bannerInfoList.setiConfirmNum(json.optInt("iConfirmNum"));
        bannerInfoList.setiPaidNum(json.optInt("iPaidNum"));

        // An absent ret reads as an empty string and fails the comparison, so only an explicit
        // "success" passes.
        if (!bannerInfoList.getRet().equals("success")) {
            throw new ResultException(bannerInfoList.getInfo());
        }

        // getJSONArray throws JSONException if the key is missing or holds another type, so a
        // successful reply must carry this array.
        JSONArray jarrFindBannerInfoList = json.getJSONArray("earnMoneyTaskNodeList");

        JSONArrayParser<EarnLargeInfo> bannerInfoArrayParser
                = new JSONArrayParser<EarnLargeInfo>() {
            @Override
            protected EarnLargeInfo getObjectFromJson(JSONObject json) throws JSONException {
                return EarnLargeInfo.createProfile(json);
            }
        };

        List<EarnLargeInfo> bannerInfos
                = bannerInfoArrayParser.getObjectsListFromArray(jarrFindBannerInfoList);
        bannerInfoList.setFindBannerInfoList(bannerInfos);
        return bannerInfoList;
    }
}
