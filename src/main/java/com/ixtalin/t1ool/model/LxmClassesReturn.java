/*
 * Parses a status reply holding a list of LxmClass entries, each with a class id, a class name and
 * the integer iRelative. createProfile throws ResultException with the info message unless ret
 * equals "success", then requires the "list" array and builds each entry through
 * LxmClass.createProfile.
 */
package com.ixtalin.t1ool.model;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * There is no explicit constructor, so ret, info and list are null on an instance made with new.
 * createProfile is the path that fills them.
 */
public class LxmClassesReturn {

    private String ret;
    private String info;
    private List<LxmClass> list;

    public static LxmClassesReturn createProfile(JSONObject jsonObject)
            throws JSONException, ResultException {
        LxmClassesReturn info = new LxmClassesReturn();
        info.ret = jsonObject.optString("ret");
        info.info = jsonObject.optString("info");
        // Failure is decided before the array is read, so an error reply needs no list. An absent
        // ret becomes "" and is treated as a failure.
        if (!info.ret.equals("success"))
            throw new ResultException(info.info);

        JSONArray array = jsonObject.getJSONArray("list");
        JSONArrayParser<LxmClass> arrayParser = new JSONArrayParser<LxmClass>() {

            @Override
            protected LxmClass getObjectFromJson(JSONObject object)
                    throws JSONException {
                return LxmClass.createProfile(object);
            }
        };
        info.list = arrayParser.getObjectsListFromArray(array);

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

    public List<LxmClass> getList() {
        return list;
    }

    public void setList(List<LxmClass> list) {
        this.list = list;
    }

    /**
     * The public constructor gives an empty id and name and 0 for iRelative. createProfile keeps
     * those same values for missing keys, because optString and optInt return "" and 0.
     */
    public static class LxmClass {

        private String classID;
        private String className;
        private int iRelative;

        public LxmClass() {
            classID = "";
            className = "";
            iRelative = 0;
        }

        public static LxmClass createProfile(JSONObject jsonObject)
                throws JSONException {
            LxmClass info = new LxmClass();
            info.classID = jsonObject.optString("classID");
            info.className = jsonObject.optString("className");
            info.iRelative = jsonObject.optInt("iRelative");

            return info;
        }

        public String getClassID() {
            return classID;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public int getiRelative() {
            return iRelative;
        }

        public void setiRelative(int iRelative) {
            this.iRelative = iRelative;
        }
    }
}
