/*
 * Builds the parameter maps and base URLs for server requests. The param methods return a fresh
 * HashMap on each call, holding a "command" entry plus any credentials, so callers can add entries
 * without affecting other requests. The URL methods read either the gs_service_url string resource
 * through Cookies.getContext() or an address held by Cookies, so they work only once Cookies has
 * that context or address.
 */
package com.elvavik.prescholleducation.network;

import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.model.Cookies;

import java.util.HashMap;

public class ServerUrlConstants {

    public static HashMap<String,String> getServerInfoParams(){
	    HashMap<String,String> params = new HashMap<String,String>();
        params.put("command", "getServerInfo");
        return params;
    }

    public static HashMap<String,String> getLoginParams(String userName,String password){
	    HashMap<String,String> params = new HashMap<String,String>();
        // The "username" and "userpass" keys match Constants.USERNAME and USERPASS but are written
        // here as literals.
        params.put("command", "zyylogin");
        params.put("username",userName);
        params.put("userpass", password);
	    return params;
    }

    public static HashMap<String,String> getVerifyParams(String userName){
	    HashMap<String,String> params = new HashMap<String,String>();
        params.put("command", "zyygetverifycode");
        params.put("username",userName);
        return params;
    }

    public static String getRegisterUrl(){
        return Cookies.getContext().getString(R.string.gs_service_url);
    }

    public static String getChangeForgetPasswordUrl(){
        return Cookies.getContext().getString(R.string.gs_service_url);
    }

    public static String getChangePasswordUrl(){
        // Unlike the other URL getters, this one returns null, so a caller gets no address from
        // it.
        return null;
    }

    public static String getRegisterInfoUrl(){
        return Cookies.getContext().getString(R.string.gs_service_url);
    }

    public static String getVerifyCodeUrl(){
        return Cookies.getContext().getString(R.string.gs_service_url);
    }

    public static String getOnlineStudyResourceUrl(){
        return Cookies.getWebSvrOther();
    }

    public static String getClassNoticeUrl(){
        return Cookies.getWebSvrOther();
    }

    public static String getUploadFileServerUrl() {
        return Cookies.getWebSvrUpload();
    }

    public static String getReportErrorUrl(){
        return Cookies.getWebSvrOther();
    }

    public static String getYunPanResouceUrl(){
        return Cookies.getWebSvrOther();
    }

    public static String getDeleteCloudPanUrl(){
        return Cookies.getWebSvrOther();
    }
}
