/*
 * Parses a status reply that carries a list of Indicator entries. createProfile reads ret and
 * info, throws ResultException with info as the message unless ret equals "success", then requires
 * indicatorList and converts each element with Indicator.createProfile. The private constructor
 * starts with empty strings and an empty list.
 */
package com.ixtalin.t1ool.model;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalIndicators {

    private String ret;
    private String info;
    private List<Indicator> indicatorList;

    private PersonalIndicators() {
        ret = "";
        info = "";
        indicatorList = new ArrayList<Indicator>();
    }

    public static PersonalIndicators createProfile(JSONObject jsonObject)
            throws JSONException, ResultException {
        PersonalIndicators info = new PersonalIndicators();
        info.ret = jsonObject.optString("ret");
        info.info = jsonObject.optString("info");
        // A reply whose ret is missing or anything other than "success" stops here, before the
        // array is read. So an error reply without indicatorList yields ResultException, not
        // JSONException.
        if (!info.ret.equals("success"))
            throw new ResultException(info.info);

        JSONArray array = jsonObject.getJSONArray("indicatorList");
        JSONArrayParser<Indicator> arrayParser = new JSONArrayParser<Indicator>() {

            @Override
            protected Indicator getObjectFromJson(JSONObject object)
                    throws JSONException {
                return Indicator.createProfile(object);
            }
        };
        info.indicatorList = arrayParser.getObjectsListFromArray(array);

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

    public List<Indicator> getIndicatorList() {
        return indicatorList;
    }

    public void setIndicatorList(List<Indicator> indicatorList) {
        this.indicatorList = indicatorList;
    }
}
