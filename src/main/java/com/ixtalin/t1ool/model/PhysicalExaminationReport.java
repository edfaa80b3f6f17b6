/*
 * Parses a status reply that lists examination reports as PhysicalExaminationItem entries.
 * createProfile reads ret and info, throws ResultException carrying info unless ret equals
 * "success", then requires checkreportList and builds each item with
 * PhysicalExaminationItem.createProfile. The private constructor means instances come only from
 * createProfile.
 */
package com.ixtalin.t1ool.model;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhysicalExaminationReport {

    private String ret;
    private String info;
    private List<PhysicalExaminationItem> checkreportList;

    private PhysicalExaminationReport() {
        ret = "";
        info = "";
        checkreportList = new ArrayList<PhysicalExaminationItem>();
    }

    public static PhysicalExaminationReport createProfile(JSONObject jsonObject)
            throws JSONException, ResultException {
        PhysicalExaminationReport info = new PhysicalExaminationReport();
        info.ret = jsonObject.optString("ret");
        info.info = jsonObject.optString("info");
        // The status is tested before the array is fetched, so a failed request surfaces with the
        // server's message. A success reply that lacks checkreportList, or holds a non-array
        // there, throws JSONException from getJSONArray.
        if (!info.ret.equals("success"))
            throw new ResultException(info.info);

        JSONArray array = jsonObject.getJSONArray("checkreportList");
        JSONArrayParser<PhysicalExaminationItem> arrayParser = new JSONArrayParser<PhysicalExaminationItem>() {

            @Override
            protected PhysicalExaminationItem getObjectFromJson(
                    JSONObject object) throws JSONException {
                return PhysicalExaminationItem.createProfile(object);
            }
        };
        info.checkreportList = arrayParser.getObjectsListFromArray(array);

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

    public List<PhysicalExaminationItem> getCheckreportList() {
        return checkreportList;
    }

    public void setCheckreportList(
            List<PhysicalExaminationItem> checkreportList) {
        this.checkreportList = checkreportList;
    }
}
