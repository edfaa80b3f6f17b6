/*
 * Requests already-bought product info by sending one command and the current login account
 * through the shared HttpMgr singleton. The target is an address from ServerUrlConstants,
 * rewritten before use.
 */
package com.ixtalin.t1ool.http;

import com.ixtalin.t1ool.model.Cookies;

import java.util.HashMap;

import org.json.JSONObject;

public class BoughtProductsProfileHttpMgr {

    private static final String LOG_TAG = BoughtProductsProfileHttpMgr.class.getSimpleName();
    private static BoughtProductsProfileHttpMgr instance = new BoughtProductsProfileHttpMgr();

    public static BoughtProductsProfileHttpMgr getInstance() {
        return instance;
    }

    private BoughtProductsProfileHttpMgr() {

    }

    /**
     * 获取已购产品信息
     * @return
     * @throws Exception
     */
    public JSONObject getAlreadyBuyProductsInfo() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command"  , "zyygetalreadybuy");
        params.put("username" , Cookies.getLoginAccount());
        // String.replace swaps every occurrence of the first literal for the second, so a URL
        // lacking that literal is used unchanged.
        String url = ServerUrlConstants.getAlreadyBuyProductsUrl().replace("lxmSchool","lxmCollege");
        return HttpMgr.getInstance().getJson(url, params);
    }
}
