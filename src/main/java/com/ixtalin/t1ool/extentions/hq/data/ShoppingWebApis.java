/*
 * Static request helpers for the lxmSchool commands. Each method builds a fresh parameter map with
 * tag lxmSchool, a command name and the current user ID from Cookies, then adds its own arguments.
 * It passes the map and ServerUrlConstants.getBaseUrlOther() to HttpMgr.getJson and parses the
 * returned JSON with the matching createProfile. getAllDescrib and getAllProducts throw
 * ResultException when ret is not "success", while getBossInfo returns the status for the caller
 * to check.
 */
package com.ixtalin.t1ool.extentions.hq.data;

import com.ixtalin.t1ool.http.HttpMgr;
import com.ixtalin.t1ool.http.ServerUrlConstants;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.Cookies;

import java.util.HashMap;

public class ShoppingWebApis {

    /**
     * The private constructor restricts the class to static use.
     */
    private ShoppingWebApis(){}
    public static BossInfo getBossInfo() throws Exception {
        HashMap<String,String> map = new HashMap<>();
        map.put("tag","lxmSchool");
        map.put("command","getbossInfo");
        // Concatenating with "" turns the user ID into the String the map requires, whatever its
        // type.
        map.put("myuserid", Cookies.getUserId()+"");

        return BossInfo.createProfile(HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), map));

    }

    public static AllLocalOrderInfo getAllDescrib(String pageIndex, String pageNumType) throws Exception {
        HashMap<String,String> map = new HashMap<>();
        map.put("tag","lxmSchool");
        map.put("command","getAllDescrib");
        map.put("myuserid", Cookies.getUserId()+"");
        // Both paging values go through as given under the keys pageindex and pagerecordnum, so
        // callers format the numbers themselves.
        map.put("pageindex", pageIndex);
        map.put("pagerecordnum", pageNumType);
        return AllLocalOrderInfo.createProfile(HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), map));

    }

    public static CommonInfo deleteDescrib(String orderRecordID) throws Exception {
        HashMap<String,String> map = new HashMap<>();
        map.put("tag","lxmSchool");
        map.put("command","deleteDescrib");
        map.put("myuserid", Cookies.getUserId()+"");
        map.put("orderrecordid", orderRecordID);
        return CommonInfo.createProfile(HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), map));
    }

    public static CommonInfo confirmDescrib(String orderRecordID, String iDealType) throws Exception {
        HashMap<String,String> map = new HashMap<>();
        map.put("tag","lxmSchool");
        map.put("command","confirmDescrib");
        map.put("myuserid", Cookies.getUserId()+"");
        map.put("orderrecordid", orderRecordID);
        // The deal type is sent as the dealtype parameter, alongside the record ID sent as
        // orderrecordid.
        map.put("dealtype", iDealType);
        return CommonInfo.createProfile(HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), map));

    }

    public static AllProductInfo getAllProducts() throws Exception {
        HashMap<String,String> map = new HashMap<>();
        map.put("tag","lxmSchool");
        map.put("command","getproductInfo");
        map.put("myuserid", Cookies.getUserId()+"");
        return AllProductInfo.createProfile(HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), map));
    }

    public static CommonInfo setDescrib(String productID, String num) throws Exception {
        HashMap<String,String> map = new HashMap<>();
        map.put("tag","lxmSchool");
        map.put("command","setDescrib");
        map.put("myuserid", Cookies.getUserId()+"");
        // productID and num are forwarded unchanged under productid and num, with no validation
        // here.
        map.put("productid", productID);
        map.put("num", num);
        return CommonInfo.createProfile(HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), map));
    }
}
