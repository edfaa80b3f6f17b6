/*
 * Holds one category as it appears inside an InfoConsultRet reply: a numeric id, a name and the
 * HealthKnowledge entries under it. createProfile reads the id and name leniently, then requires
 * the healknowledgeList array and builds each element through an anonymous JSONArrayParser that
 * delegates to HealthKnowledge.createProfile. The public no-arg constructor starts with id 0, an
 * empty name and an empty list, so the list is non-null before parsing.
 */
package com.ixtalin.t1ool.model;

import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoConsultType {

    public int healknowledgetypeid;
    public String healknowledgetypename;
    private List<HealthKnowledge> healknowledgeList;

    public InfoConsultType() {

        healknowledgetypeid = 0;
        healknowledgetypename = "";

        healknowledgeList = new ArrayList<HealthKnowledge>();
    }

    public static InfoConsultType createProfile(JSONObject jsonObject)
            throws JSONException {
        InfoConsultType info = new InfoConsultType();
        info.healknowledgetypeid = jsonObject.optInt("healknowledgetypeid");
        info.healknowledgetypename = jsonObject
                .optString("healknowledgetypename");

        // Missing id or name keys become 0 and "" above. A missing or non-array healknowledgeList
        // makes getJSONArray throw JSONException, which ends the parse of the whole reply that
        // contains this category.
        JSONArray array = jsonObject.getJSONArray("healknowledgeList");
        JSONArrayParser<HealthKnowledge> arrayParser = new JSONArrayParser<HealthKnowledge>() {

            @Override
            protected HealthKnowledge getObjectFromJson(JSONObject object)
                    throws JSONException {
                return HealthKnowledge.createProfile(object);
            }
        };
        info.healknowledgeList = arrayParser.getObjectsListFromArray(array);

        return info;
    }

    public int getHealknowledgetypeid() {
        return healknowledgetypeid;
    }

    public void setHealknowledgetypeid(int healknowledgetypeid) {
        this.healknowledgetypeid = healknowledgetypeid;
    }

    public String getHealknowledgetypename() {
        return healknowledgetypename;
    }

    public void setHealknowledgetypename(String healknowledgetypename) {
        this.healknowledgetypename = healknowledgetypename;
    }

    public List<HealthKnowledge> getHealknowledgeList() {
        return healknowledgeList;
    }

    public void setHealknowledgeList(List<HealthKnowledge> healknowledgeList) {
        this.healknowledgeList = healknowledgeList;
    }
}
