/*
 * Requests home-page product info by sending one fixed command to a rewritten login-verify URL
 * through HttpMgr, keeping no state between calls.
 */
package com.ixtalin.t1ool.http;

import java.util.HashMap;

import org.json.JSONObject;

public class HomePageProfileHttpMgr {

    private static final String LOG_TAG = HomePageProfileHttpMgr.class.getSimpleName();
    private static HomePageProfileHttpMgr instance = new HomePageProfileHttpMgr();

    public static HomePageProfileHttpMgr getInstance() {
        return instance;
    }

    private HomePageProfileHttpMgr() {

    }

    /**
     * 通过return返回主页的一部分信息
     * @return JSONObject
     * @throws Exception
     */
    public JSONObject getHomePageInfo() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command"  , "zyygetproductinfo");
        // Applies the same literal swap as the bought-products request: every occurrence is
        // replaced, and a URL without the literal passes through unchanged.
        String url = ServerUrlConstants.getLoginVerifyUrl().replace("lxmSchool","lxmCollege");

        return HttpMgr.getInstance().getJson(url, params);
    }
}
