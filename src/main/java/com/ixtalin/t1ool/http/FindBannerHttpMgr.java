/*
 * Fetches banner data with a single stateless request whose URL and parameters both come from
 * ServerUrlConstants. It returns HttpMgr's parsed JSON and passes its exceptions up.
 */
package com.ixtalin.t1ool.http;

import org.json.JSONObject;

public class FindBannerHttpMgr {

    private static final String LOG_TAG = FindBannerHttpMgr.class.getSimpleName();
    private static FindBannerHttpMgr instance = new FindBannerHttpMgr();

    public static FindBannerHttpMgr getInstance() {
        return instance;
    }

    private FindBannerHttpMgr() {

    }

    public JSONObject getFindBannerInfo() throws Exception {
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getServerUrl(), ServerUrlConstants.getFindBannerParams());
    }
}
