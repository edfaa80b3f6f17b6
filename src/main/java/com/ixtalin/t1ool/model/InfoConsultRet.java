/*
 * Parses a server reply that carries a status string, a message and a list of InfoConsultType
 * categories. createProfile reads ret and info first and throws ResultException with the message
 * unless ret equals "success". Only then does it require the hhealknowledgetypeList array and
 * build each category through InfoConsultType.createProfile, which also parses that category's own
 * knowledge list.
 */
package com.ixtalin.t1ool.model;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoConsultRet {

    private String ret;
    private String info;
    private List<InfoConsultType> hhealknowledgetypeList;

    private InfoConsultRet() {
        ret = "";
        info = "";
        hhealknowledgetypeList = new ArrayList<InfoConsultType>();
    }

    public static InfoConsultRet createProfile(JSONObject jsonObject)
            throws JSONException, ResultException {
        InfoConsultRet info = new InfoConsultRet();
        info.ret = jsonObject.optString("ret");
        info.info = jsonObject.optString("info");
        // The status is checked before the array is read, so an error reply that has no list
        // surfaces as ResultException carrying the server's message rather than as a
        // JSONException. A missing ret reads as "" and counts as failure.
        if (!info.ret.equals("success"))
            throw new ResultException(info.info);

        JSONArray array = jsonObject.getJSONArray("hhealknowledgetypeList");
        JSONArrayParser<InfoConsultType> arrayParser = new JSONArrayParser<InfoConsultType>() {

            @Override
            protected InfoConsultType getObjectFromJson(JSONObject object)
                    throws JSONException {
                return InfoConsultType.createProfile(object);
            }
        };
        info.hhealknowledgetypeList = arrayParser
                .getObjectsListFromArray(array);

        return info;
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

    public List<InfoConsultType> getHhealknowledgetypeList() {
        return hhealknowledgetypeList;
    }

    public void setHhealknowledgetypeList(
            List<InfoConsultType> hhealknowledgetypeList) {
        this.hhealknowledgetypeList = hhealknowledgetypeList;
    }
}
