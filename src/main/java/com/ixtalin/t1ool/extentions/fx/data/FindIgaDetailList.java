/*
 * Parses a reply that lists the comments of one post, along with the post id. createProfile
 * records "ret", "info" and "igaId", then throws ResultException with the "info" text unless "ret"
 * is "success" or "sucess". It then parses "gagCommentNodeList" into FindIgaDetail objects.
 */
package com.ixtalin.t1ool.extentions.fx.data;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.utils.JSONArrayParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindIgaDetailList {

    private String ret="";
    private String info="";
    private  int igaId;

    private List<FindIgaDetail> findBannerInfoList=new ArrayList<FindIgaDetail>();

    private FindIgaDetailList()
    {
    }

    public static FindIgaDetailList createProfile(JSONObject jsonObject) throws Exception {

        FindIgaDetailList infoList = new FindIgaDetailList();
        infoList.ret = jsonObject.optString("ret");
        infoList.info = jsonObject.optString("info");

        // igaId is read before the status check, but the whole object is discarded if the check
        // throws.
        infoList.igaId = jsonObject.optInt("igaId");
        // Both spellings are accepted. Any other value throws, including an absent "ret", which is
        // read as "".
        if(!infoList.ret.equals("success")&&(!infoList.ret.equals("sucess")))
        {
            throw  new ResultException(infoList.info);
        }
        JSONArray bannerArray = jsonObject.getJSONArray("gagCommentNodeList");
        // With an empty array the parser is never built, and findBannerInfoList stays the empty
        // ArrayList from its initializer. Callers therefore get an empty list rather than null.
        if(bannerArray!=null&&bannerArray.length()>0)
        {
            JSONArrayParser<FindIgaDetail> bannerInfoArrayParser = new JSONArrayParser<FindIgaDetail>() {
                @Override
                protected FindIgaDetail getObjectFromJson(JSONObject jsonObject) throws JSONException {
                    return FindIgaDetail.createProfile(jsonObject);
                }
            };
            infoList.findBannerInfoList = bannerInfoArrayParser.getObjectsListFromArray(bannerArray);
        }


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

    public List<FindIgaDetail> getFindBannerInfoList() {
        return findBannerInfoList;
    }

    public void setFindBannerInfoList(List<FindIgaDetail> findBannerInfoList) {
        this.findBannerInfoList = findBannerInfoList;
    }
}
