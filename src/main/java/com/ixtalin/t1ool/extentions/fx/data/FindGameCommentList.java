/*
 * Parses a comment-list response. When ret reports success, the gamevideoCommentNodeList array
 * becomes FindGameComment objects through a JSONArrayParser; otherwise a ResultException with the
 * info text is thrown, so any object returned holds a successful result.
 */
package com.ixtalin.t1ool.extentions.fx.data;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindGameCommentList {

    private String ret = "";
    private String info = "";
    /**
     * Holds comments despite its field name; getFindBannerInfoList returns it.
     */
    private List<FindGameComment> findBannerInfoList = new ArrayList<FindGameComment>();

    /**
     * Private, so instances come only from createProfile.
     */
    private FindGameCommentList() {

    }

    public static FindGameCommentList createProfile(JSONObject jsonObject) throws Exception {
        FindGameCommentList findBannerInfoList = new FindGameCommentList();
        findBannerInfoList.ret = jsonObject.optString("ret");
        findBannerInfoList.info = jsonObject.optString("info");
        // Both spellings count as success; any other value, including the empty string a missing
        // ret key yields, throws.
        if (findBannerInfoList.ret.equals("success") || findBannerInfoList.ret.equals("sucess")) {
            // Throws a JSONException if the key is missing or not an array, even on success.
            JSONArray soldProductInfoArray = jsonObject.getJSONArray("gamevideoCommentNodeList");
            JSONArrayParser<FindGameComment> soldProductInfoArrayParser = new JSONArrayParser<FindGameComment>() {

                @Override
                protected FindGameComment getObjectFromJson(JSONObject jsonObject) throws JSONException {
                    return FindGameComment.createProfile(jsonObject);
                }

            };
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

    public List<FindGameComment> getFindBannerInfoList() {
        return findBannerInfoList;
    }

    /**
     * Replaces the list that getFindBannerInfoList returns.
     */
    public void setAlreadyBuyProductInfoList(List<FindGameComment> findBannerInfoList) {
        this.findBannerInfoList = findBannerInfoList;
    }

}
