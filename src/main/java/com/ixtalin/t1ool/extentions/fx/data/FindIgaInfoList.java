/*
 * Parses a reply that lists posts. createProfile stores "ret" and "info", then throws
 * ResultException carrying "info" unless "ret" is "success" or "sucess". It then reads the
 * "gagNodeList" array and builds a FindIgaInfo for each element.
 */
package com.ixtalin.t1ool.extentions.fx.data;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindIgaInfoList {
    private String ret="";
    private String info="";

    private List<FindIgaInfo> findBannerInfoList=new ArrayList<FindIgaInfo>();

    /**
     * Private, so createProfile is the only way to construct an instance.
     */
    private FindIgaInfoList()
    {
    }

    public static FindIgaInfoList createProfile(JSONObject jsonObject) throws Exception {

        FindIgaInfoList infoList = new FindIgaInfoList();
        infoList.ret = jsonObject.optString("ret");
        infoList.info = jsonObject.optString("info");
        if(!infoList.ret.equals("success")&&!infoList.ret.equals("sucess"))
        {
            throw  new ResultException(infoList.info);
        }
        // Unlike FindIgaDetailList, there is no length check here: an empty array is handed to the
        // parser as is. A missing key makes getJSONArray throw JSONException, even though the
        // status check has already passed.
        JSONArray bannerArray = jsonObject.getJSONArray("gagNodeList");
        JSONArrayParser<FindIgaInfo> bannerInfoArrayParser = new JSONArrayParser<FindIgaInfo>() {
            @Override
            protected FindIgaInfo getObjectFromJson(JSONObject jsonObject) throws JSONException {
                return FindIgaInfo.createProfile(jsonObject);
            }
        };

        // The parser result replaces the initial empty ArrayList.
        infoList.findBannerInfoList = bannerInfoArrayParser.getObjectsListFromArray(bannerArray);

        return infoList;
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

    public List<FindIgaInfo> getFindBannerInfoList() {
        return findBannerInfoList;
    }

    public void setFindBannerInfoList(List<FindIgaInfo> findBannerInfoList) {
        this.findBannerInfoList = findBannerInfoList;
    }
}
