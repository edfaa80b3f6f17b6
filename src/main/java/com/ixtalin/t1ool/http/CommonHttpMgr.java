/*
 * Wraps many server requests, each returning the parsed JSONObject from HttpMgr.getJson and
 * letting its exceptions propagate to the caller. Two patterns exist: the earlier methods build a
 * fresh HashMap holding a "command" key plus a few fields, often the login account read from
 * Cookies at call time, and send it to ServerUrlConstants.getLoginVerifyUrl(). The later methods
 * leave both the parameter map and the endpoint to ServerUrlConstants, mostly getServerUrl(). No
 * state is kept between calls, so methods can run in any order; the only shared object is the
 * eagerly created singleton.
 */
package com.ixtalin.t1ool.http;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.XActionApplication;
import com.ixtalin.t1ool.model.Cookies;

import java.util.HashMap;

import org.json.JSONObject;

public class CommonHttpMgr {

    private static final String LOG_TAG = CommonHttpMgr.class.getSimpleName();
    /**
     * Created during class initialization and never reassigned here, so getInstance never returns
     * null.
     */
    private static CommonHttpMgr instance = new CommonHttpMgr();

    public static CommonHttpMgr getInstance() {
        return instance;
    }

    private CommonHttpMgr() {

    }


    /**
     * Each call builds its own map, so no parameters carry over between requests; these
     * parameterless requests differ only in the command string.
     */
    public JSONObject getBulletinInfo() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyygetxxga");
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl() , params);
    }

    public JSONObject getDialInfo() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyygetlxwm");
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl() , params);
    }

    public JSONObject getVersionUpdateInfo() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyycheckversionforandroid");
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl() , params);
    }

    public JSONObject getGamesInfo() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyygetgamelist");
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl(), params);
    }

    /**
     * Sends the caller's text under "comment" and the product sign under "productuniquesign". The
     * account is read from Cookies when the method runs, so a later login change affects only
     * later calls.
     */
    public JSONObject getCommentInfo(String commentContent, String uniqueSign) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyygivecomment");
        params.put("username", Cookies.getLoginAccount());
        params.put("comment", commentContent);
        params.put("productuniquesign", uniqueSign);
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl(), params);
    }

    public JSONObject getRenewInfoList(String uniqueSign) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyygetrenewal");
        params.put("productuniquesign", uniqueSign);
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl(), params);
    }

    /**
     * Carries the same account, renewal sign, product sign and product uid as getRenewInfo, which
     * adds "seq" and uses a different command.
     */
    public JSONObject getRenewSuccess(String renewUnitSign, String productUniqueSign, String productUid) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyyrenewsuccess");
        params.put("username", Cookies.getLoginAccount());
        params.put("renewunitsign", renewUnitSign);
        params.put("productuniquesign", productUniqueSign);
        params.put("productuid", productUid);
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl(), params);
    }

    /**
     * All four arguments are Strings, so a call that swaps two of them still compiles but sends
     * the values under the wrong keys.
     */
    public JSONObject getRenewInfo(String renewUnitSign, String productUniqueSign, String productUid, String seq) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyyrenewsuccessformobilenew");
        params.put("username", Cookies.getLoginAccount());
        params.put("renewunitsign", renewUnitSign);
        params.put("productuniquesign", productUniqueSign);
        params.put("productuid", productUid);
        params.put("seq", seq);
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl(), params);
    }

    public JSONObject getUserAppsList() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyygetprivateapplist");
        params.put("username", Cookies.getLoginAccount());

        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl(), params);
    }

    /**
     * Unlike getUserAppsList, this carries no account, so the request is identical for every
     * login.
     */
    public JSONObject getAllAppsList() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyygetallapplist");

        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl(), params);
    }

    public JSONObject addAppToPrivateView(String appSign) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyyaddapptoprivateview");
        params.put("username", Cookies.getLoginAccount());
        params.put("appsign", appSign);

        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl(), params);
    }

    public JSONObject getPhysicalExaminationCategory() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyygetpersonalchecktype");
        params.put("username", Cookies.getLoginAccount());

        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl(), params);
    }

    /**
     * Sends the caller's type sign as "checktypesign" alongside the account;
     * getPhysicalExaminationCategory sends the same account without it.
     */
    public JSONObject getPhysicalExaminationIndicator(String sign) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyygetpersonalcheckinfo");
        params.put("username", Cookies.getLoginAccount());
        params.put("checktypesign", sign);

        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl(), params);
    }

    public JSONObject getHealthKnowledge() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyygethealthknowledgeinfo");

        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl(), params);
    }

    public JSONObject getInfoConsultRet() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyygetgeneralknowledgeinfo");

        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl(), params);
    }

    public JSONObject getRefundInfo() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyygetthtk");

        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl(), params);
    }

    /**
     * Arguments arrive as (dateInfo, uniqueSign) and both are Strings, so a call with them swapped
     * compiles but puts each value under the other key.
     */
    public JSONObject getNotice(String dateInfo,String uniqueSign) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "zyynotifyinfo");
        params.put("username", Cookies.getLoginAccount());
        params.put("uniquesign", uniqueSign);
        params.put("dateinfo",dateInfo);
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl(), params);
    }

    /**
     * Unlike the other account-bearing requests, the login account goes under "account" rather
     * than "username", so copying a neighbouring method's keys here would change the request.
     */
    public JSONObject getPhysicalExaminationReport() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "getcheckreport");
        params.put("account", Cookies.getLoginAccount());

        return HttpMgr.getInstance().getJson(ServerUrlConstants.getLoginVerifyUrl(), params);
    }

    /**
     * 获取I-ga信息列表
     * @param userid
     * @param pageindex
     * @param pagerecordnum
     * @return
     * @throws Exception
     */
    public JSONObject getIgaInfoList(int userid,int pageindex,int pagerecordnum)  throws Exception{
        // From here on, the parameter map comes from ServerUrlConstants helpers and goes to
        // getServerUrl() rather than the login-verify URL. Page index and page size pass through
        // untouched, with no range checks on this side.
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getServerUrl(),ServerUrlConstants.getFindIgaParams(userid,pageindex,pagerecordnum));
    }

    /**
     * 获取Game信息列表
     * @param userid
     * @return
     * @throws Exception
     */
    public JSONObject getGameInfoList(int userid) throws Exception {
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getServerUrl(),ServerUrlConstants.getFindGameParams(userid));
    }

    /**
     * 获取伴学平台列表
     * @param userid
     * @return
     * @throws Exception
     */
    public JSONObject getEarnPlatformList(String userid) throws Exception {
        // The only list request here that takes the user id as a String; it is handed to the
        // helper as is, without conversion.
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getServerUrl(),ServerUrlConstants.getPlatformParams(userid));
    }

    /**
     * 获取伴学小伙伴信息列表
     * @return
     * @throws Exception
     */
    public JSONObject getEarnLittleList(int userid,int page,int num) throws Exception{
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getServerUrl(),ServerUrlConstants.getEarnLittleParams(userid,page,num));
    }

    /**
     * 获取伴学大伙伴列表
     * @param userid
     * @return
     * @throws Exception
     */
    public JSONObject getEarnLargeList(int userid,int pageindex,int pagenum) throws Exception{
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getServerUrl(),ServerUrlConstants.getEarnLargeParams(userid,pageindex,pagenum));
    }

    /**
     * 获取伴学大伙伴详情列表
     * @param userid
     * @param pageindex
     * @param pagenum
     * @return
     * @throws Exception
     */
    public JSONObject getEarnLargeDetailList(int userid,int pageindex,int pagenum) throws Exception{
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getServerUrl(),ServerUrlConstants.getEarnLargeDetailParams(userid,pageindex,pagenum));
    }

    /**
     * 获取游戏视频详情列表
     * @param gameid
     * @param pageindex
     * @param pagerecordnum
     * @return
     * @throws Exception
     */
    public JSONObject getGameVideoInfoList(int gameid,int pageindex,int pagerecordnum) throws Exception {
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getServerUrl(),ServerUrlConstants.getFindGameVideoParams(gameid,pageindex,pagerecordnum));
    }

    /**
     * 获取I-ga详情信息列表
     * @param gagid
     * @param pageindex
     * @param pagenum
     * @return
     * @throws Exception
     */
    public JSONObject getIgaDetailList(int gagid, int pageindex, int pagenum) throws Exception {
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getServerUrl(),ServerUrlConstants.getFindIgaDetailParams(gagid,pageindex,pagenum));
    }

    /**
     * 获取游戏视频详情
     * @param gameVideoId
     * @return
     * @throws Exception
     */
    public JSONObject getGameVideoDetail(int gameVideoId) throws Exception {
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getServerUrl(),ServerUrlConstants.getFindGameVideoDetailParams(gameVideoId));
    }

    /**
     * 获取视频信息
     * @return
     * @throws Exception
     */
    public JSONObject getVideoInfo() throws Exception {
        // Uses a separate video server URL and a parameter helper that takes no arguments.
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getVideoServerUrl(), ServerUrlConstants.getVideoInfoParams());
    }

    /**
     * 获取游戏微视频详细信息列表
     * @param gameVideoId
     * @return
     * @throws Exception
     */
    public JSONObject getGameDetailList(int gameVideoId) throws Exception {
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getServerUrl(), ServerUrlConstants.getFindGameDetailListParams(gameVideoId));
    }

    /**
     * 提交I-ga的评论信息
     * @param gagid
     * @param userId
     * @param comment
     * @return
     * @throws Exception
     */
    public JSONObject setIgaComment(int gagid,int userId,String comment) throws Exception {
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getServerUrl(), ServerUrlConstants.setIgaCommentParams(gagid,userId,comment));
    }

    /**
     * 提交游戏视频的评论信息
     * @param gagid
     * @param userId
     * @param comment
     * @return
     * @throws Exception
     */
    public JSONObject setGameComment(int gagid,int userId,String comment) throws Exception {
        // Shares ServerUrlConstants.releseGameCommentParams with releseGameComment, so the two
        // build identical parameter maps for equal arguments.
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getServerUrl(), ServerUrlConstants.releseGameCommentParams(gagid,userId,comment));
    }

    /**
     * 发布I-ga信息
     * @param userId
     * @param comment
     * @return
     * @throws Exception
     */
    public JSONObject releseIgaComment(int userId,String comment,String picLink) throws Exception {
        // Forwards the user id, text and picture link to the parameter helper; releseVideo below
        // adds a video link in the same way.
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getServerUrl(),ServerUrlConstants.releseIgaCommentParams(userId,comment,picLink));
    }

    /**
     * 发布撩微视频
     * @return
     * @throws Exception
     */
    public JSONObject releseVideo(int userId,String comment,String picLink,String videoLink) throws Exception {
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getServerUrl(),ServerUrlConstants.releseVideoParams(userId, comment, picLink, videoLink));
    }

    /**
     * 发布游戏评论信息
     * @param gamevideoId
     * @param userId
     * @param content
     * @return
     * @throws Exception
     */
    public JSONObject releseGameComment(int gamevideoId,int userId,String content) throws Exception {
        return HttpMgr.getInstance().getJson(ServerUrlConstants.getServerUrl(),ServerUrlConstants.releseGameCommentParams(gamevideoId, userId, content));
    }

    /**
     * 检查版本更新
     * @return
     * @throws Exception
     */
    public JSONObject checkNewVersion(String _nowVersion) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("command", "versionnew");
        params.put("sign","and");
        params.put("nowversion",_nowVersion);
        // The endpoint comes from an Android string resource read through the application
        // singleton, so this needs the application object to exist. The version passed in is sent
        // as "nowversion" next to a fixed "sign" value.
        return HttpMgr.getInstance().getJson(XActionApplication.getInstance().getString(R.string.global_server_url),params);
    }
}
