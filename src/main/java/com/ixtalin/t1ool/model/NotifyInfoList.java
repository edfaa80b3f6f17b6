/*
 * Parses a status reply carrying a list of NotifyInfo notifications. createProfile stores ret and
 * info, throws ResultException with info as its message unless ret equals "success", then requires
 * the notifyinfoList array and turns each element into a NotifyInfo. The constructor is private,
 * so instances come only from createProfile.
 */
package com.ixtalin.t1ool.model;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyInfoList {

    private String ret;
    private String info;
    private List<NotifyInfo> notifyinfoList;

    private NotifyInfoList() {
        ret = "";
        info = "";
        notifyinfoList = new ArrayList<NotifyInfo>();
    }

    public static NotifyInfoList createProfile(JSONObject jsonObject)
            throws JSONException, ResultException {
        NotifyInfoList info = new NotifyInfoList();
        info.ret = jsonObject.optString("ret");
        info.info = jsonObject.optString("info");
        // Checking the status first means an error reply surfaces as ResultException with the
        // server's text. If ret is "success" but notifyinfoList is missing or is not an array,
        // getJSONArray throws JSONException instead.
        if (!info.ret.equals("success"))
            throw new ResultException(info.info);

        JSONArray array = jsonObject.getJSONArray("notifyinfoList");
        JSONArrayParser<NotifyInfo> arrayParser = new JSONArrayParser<NotifyInfo>() {

            @Override
            protected NotifyInfo getObjectFromJson(JSONObject object)
                    throws JSONException {
                return NotifyInfo.createProfile(object);
            }
        };
        info.notifyinfoList = arrayParser.getObjectsListFromArray(array);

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

    public List<NotifyInfo> getNotifyinfoList() {
        return notifyinfoList;
    }

    public void setNotifyinfoList(List<NotifyInfo> notifyinfoList) {
        this.notifyinfoList = notifyinfoList;
    }
}
