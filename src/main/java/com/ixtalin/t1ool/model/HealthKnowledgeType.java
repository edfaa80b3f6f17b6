/*
 * Holds one knowledge category read from a JSON object: its numeric id, its name and the
 * HealthKnowledge entries filed under it. createProfile reads the two plain fields leniently, then
 * requires the nested array and turns its elements into HealthKnowledge objects through an
 * anonymous JSONArrayParser whose override delegates to HealthKnowledge.createProfile. The no-arg
 * constructor gives id 0, an empty name and an empty list, so an instance built without parsing
 * still has a non-null list.
 */
package com.ixtalin.t1ool.model;

import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthKnowledgeType {

    public int healknowledgetypeid;
    public String healknowledgetypename;
    private List<HealthKnowledge> healknowledgeList;

    public HealthKnowledgeType() {

        healknowledgetypeid = 0;
        healknowledgetypename = "";

        healknowledgeList = new ArrayList<HealthKnowledge>();
    }

    public static HealthKnowledgeType createProfile(JSONObject jsonObject)
            throws JSONException {
        HealthKnowledgeType info = new HealthKnowledgeType();
        // The id and name keys never make parsing fail, because optInt and optString give 0 and ""
        // when a key is missing. getJSONArray below throws JSONException if healknowledgeList is
        // absent or is not an array.
        info.healknowledgetypeid = jsonObject.optInt("healknowledgetypeid");
        info.healknowledgetypename = jsonObject
                .optString("healknowledgetypename");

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
