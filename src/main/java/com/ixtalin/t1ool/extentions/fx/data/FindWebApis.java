/*
 * Static helpers that send commands to the server and wrap each JSON reply in a CommonInfo. Each
 * method fills a parameter map with a fixed tag, a command name and its arguments. It passes the
 * map, with the URL from ServerUrlConstants.getBaseUrlOther(), to HttpMgr.getJson and hands the
 * result to CommonInfo.createProfile. Any failure propagates as an Exception.
 */
package com.ixtalin.t1ool.extentions.fx.data;

import com.ixtalin.t1ool.http.HttpMgr;
import com.ixtalin.t1ool.http.ServerUrlConstants;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.Cookies;

import java.util.HashMap;

public class FindWebApis {

    private  FindWebApis()
    {
    }

    public static CommonInfo deleteIga(int igaId,int  type) throws Exception {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("tag", "lxmCollege");
        param.put("command", "deleteowncontent");
        param.put("type",""+type);
        param.put("contentid", ""+igaId);
        // The current user's id comes from Cookies and is sent as text. Numbers become strings by
        // concatenation, so an igaId of 42 is sent as "42".
        param.put("userid",""+Cookies.getUserId());

        return CommonInfo.createProfile(HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(),
                param));
    }
    public static CommonInfo deleteComment(int id,int  type) throws Exception {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("tag", "lxmCollege");
        param.put("command", "deletecomment");
        param.put("type",""+type);
        param.put("id", ""+id);
        param.put("userid",""+Cookies.getUserId());

        return CommonInfo.createProfile(HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(),
                param));
    }
    public static CommonInfo praiseIga(String gagid) throws Exception {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("tag", "lxmCollege");
        param.put("command", "admireGag");
        // Only the post id is sent here; no userid parameter is added.
        param.put("gagid",gagid);

        return CommonInfo.createProfile(HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(),
                param));
    }
}
