/*
 * Returns server addresses stored in Cookies and joins relative file paths onto the file server
 * prefix.
 */
package com.ixtalin.t1ool.utils;

import android.text.TextUtils;

import com.ixtalin.t1ool.model.Cookies;

import java.io.File;

public class ConfigUtil {

    public static String getWebServerUrl(){
        return Cookies.getWebSvr();
    }

    public static String getWebServerUrlOther(){
        return Cookies.getWebSvrOther();
    }

    /**
     * Null or empty input gives "". Otherwise exactly one separator is added when the path lacks a
     * leading one: with prefix P, "img/a.png" and "/img/a.png" both give "P/img/a.png".
     */
    public static String getFileServerUrl(String baseUrl){
        String result = "";
        if (TextUtils.isEmpty(baseUrl)){
            result = "";
        } else {
            String filePreUrl = Cookies.getFileSvr();
            if (baseUrl.startsWith(File.separator)){
                result  = filePreUrl + baseUrl;
            } else {
                result  = filePreUrl + File.separator + baseUrl;
            }
        }
        return result;
    }
}
