/*
 * Turns a JSON response into a list of game entries. createProfile reads "ret" and "info" first
 * and throws ResultException carrying the info text unless ret is exactly "success". Only after
 * that check does it parse the "gameInfoList" array, using an anonymous JSONArrayParser that
 * converts each element with SingleGameInfo.createProfile.
 */
package com.ixtalin.t1ool.extentions.fx.data;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.SingleGameInfo;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamesInfo implements Serializable {
    private static final long serialVersionUID = -6010378752402723600L;
    private String ret = "";
    private String info = "";
    private List<SingleGameInfo> gameInfoList = new ArrayList<SingleGameInfo>();

    /**
     * Private, so outside code gets instances through createProfile.
     */
    private GamesInfo() {
    }

    public static GamesInfo createProfile(JSONObject obj) throws JSONException,
            ResultException {
        GamesInfo info = new GamesInfo();

        // optString returns an empty string for a missing key. A response without "ret" therefore
        // fails the check below, which is case-sensitive, and throws with whatever "info" holds.
        info.ret = obj.optString("ret");
        info.info = obj.optString("info");
        if (!info.ret.equals("success"))
            throw new ResultException(info.info);

        // getJSONArray throws JSONException if the key is missing or is not an array. A successful
        // response without the list fails instead of yielding an empty list.
        JSONArray gameInfoListJa = obj.getJSONArray("gameInfoList");
        JSONArrayParser<SingleGameInfo> gameInfoListPar = new JSONArrayParser<SingleGameInfo>() {
            @Override
            protected SingleGameInfo getObjectFromJson(JSONObject jObj)
                    throws JSONException {
                return SingleGameInfo.createProfile(jObj);
            }
        };
        // Replaces the empty list the field starts with.
        info.setGameInfoList(gameInfoListPar.getObjectsListFromArray(gameInfoListJa));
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

    public List<SingleGameInfo> getGameInfoList() {
        return gameInfoList;
    }

    public void setGameInfoList(List<SingleGameInfo> gameInfoList) {
        this.gameInfoList = gameInfoList;
    }

}
