/*
 * Sends purchase-related requests to the web server address stored in Cookies. Each request is
 * made of a command, the current login account and the product sign as text. The calls share no
 * state: each builds its own parameter map and either returns HttpMgr's parsed JSON or throws.
 */
package com.ixtalin.t1ool.http;

import com.ixtalin.t1ool.model.Cookies;

import java.util.HashMap;

import org.json.JSONObject;

public class DealMgr {
    private static DealMgr mInstance = new DealMgr();

    public static DealMgr getInstance() {
        return mInstance;
    }

    /**
     * 检查当前产品是否可购买
     * @param loginAccount
     * @param productSign
     * @return
     */
    public JSONObject checkBuyStatus(String loginAccount, int productSign) throws Exception {
        HashMap<String , String> params = new HashMap<>();
        params.put("command", "zyycheckcanbuy");
        params.put("username", Cookies.getLoginAccount());
        // "" + productSign turns the int into its decimal text; for example, 1024 becomes "1024"
        // and -3 becomes "-3".
        params.put("productuniquesign", "" + productSign);

        // The target URL is read from Cookies on every call, so it follows whatever server address
        // is stored there at that moment.
        return HttpMgr.getInstance().getJson(Cookies.getWebSvr() , params);
    }

    /**
     * 购买成功
     * @param productSign
     */
    public JSONObject sendBuySuccess(int productSign) throws Exception {
        HashMap<String , String> params = new HashMap<>();
        params.put("command", "zyybuysuccess");
        params.put("username", Cookies.getLoginAccount());
        params.put("productuniquesign", "" + productSign);
        return HttpMgr.getInstance().getJson(Cookies.getWebSvr() , params);
    }

    /**
     * Same fields as sendBuySuccess plus the caller's seq string, under a different command.
     */
    public JSONObject sendBuyInfo(int productSign, String seq) throws Exception {
        HashMap<String , String> params = new HashMap<>();
        params.put("command", "zyybuysuccessformobilenew");
        params.put("username", Cookies.getLoginAccount());
        params.put("productuniquesign", "" + productSign);
        params.put("seq", seq);

        return HttpMgr.getInstance().getJson(Cookies.getWebSvr() , params);
    }
}
