/*
 * Builds the endpoint addresses and request parameter maps that the app's HTTP layer sends.
 * Parameter builders return a new HashMap of string keys and values on each call, holding a
 * "command", usually a "tag", and ids or paging numbers turned into text by concatenating with "".
 * URL getters take a base address from ConfigUtil, the app's string resources or Cookies, and most
 * append a fixed path to it. Every member is static, and nothing is cached here, so results can be
 * computed in any order; SuggestionMgr, for example, pairs getSuggestionUrl with its own JSON
 * body.
 */
package com.ixtalin.t1ool.http;

import android.text.TextUtils;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.XActionApplication;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.utils.ConfigUtil;

import java.util.HashMap;

public class ServerUrlConstants {
	
	/**
	 * Tag written by the platform, score and earn-money builders; the college builders write their
	 * tag as a string literal instead of a constant.
	 */
	public static final String SERVER_TAGNAME = "lxmSchool";
	public static final String COMMAND_TAGNAME = "School";
	
	/**
	 * Reads the remote server base from the application's string resources on every call and
	 * appends the position-service path; getVideoServerUrl builds exactly the same string.
	 */
	public static String getServerInfoUrl() {
		String controllServerUrl = XActionApplication.getInstance().getString(R.string.web_server_url_remote);
		return controllServerUrl + "/lxmService/lxmPosition";
	} 
	
	/**
	 * Holds only a command, with no tag or user id, so the request is identified by the command
	 * value alone.
	 */
	public static HashMap<String, String> getServerInfoParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "getServerInfofish");
		return params;
	}
	
	/**
	 * The user id is read from Cookies when the map is built, not passed in, so it reflects
	 * whatever id is stored at that moment.
	 */
	public static HashMap<String, String> getFindBannerParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmCollege");
		params.put("command", "getbannerinfo");
		params.put("userid", "" + Cookies.getUserId());
		return params;
	}
	
	/**
	 * Paging values are passed through with no range check, e.g. userid 12, pageindex 2 and
	 * pagerecordnum 20 become "12", "2" and "20".
	 */
	public static HashMap<String, String> getFindIgaParams(int userid, int pageindex, int pagerecordnum) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmCollege");
		params.put("command", "getgagbriefinfoNew");
		params.put("userid", "" + userid);
		params.put("pageindex", "" + pageindex);
		params.put("pagerecordnum", "" + pagerecordnum);
		return params;
	}
	
	/**
	 * The userid value written to the map is taken from Cookies.getUserId() at call time.
	 */
	public static HashMap<String, String> getFindGameParams(int userid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmCollege");
		params.put("command", "getfirtlevelgamevideoinfo");
		params.put("userid", "" + Cookies.getUserId());
		return params;
	}
	
	/**
	 * userid arrives as a String here, so "" + userid sends the text "null" when it is null; every
	 * SERVER_TAGNAME builder uses the key myuserid rather than userid.
	 */
	public static HashMap<String, String> getPlatformParams(String userid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", SERVER_TAGNAME);
		params.put("command", "getPlatformInfo");
		params.put("myuserid", "" + userid);
		return params;
	}
	
	/**
	 * Same shape as the two earn-money builders below; the three differ only in their command
	 * value.
	 */
	public static HashMap<String, String> getEarnLittleParams(int userid, int page, int num) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", SERVER_TAGNAME);
		params.put("command", "getscoreInfo");
		params.put("myuserid", "" + userid);
		params.put("pageindex", "" + page);
		params.put("pagerecordnum", "" + num);
		return params;
	}
	
	public static HashMap<String, String> getEarnLargeParams(int userid, int pageindex, int pagenum) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", SERVER_TAGNAME);
		params.put("command", "getearnMoneyTaskInfo");
		params.put("myuserid", "" + userid);
		params.put("pageindex", "" + pageindex);
		params.put("pagerecordnum", "" + pagenum);
		return params;
	}
	
	public static HashMap<String, String> getEarnLargeDetailParams(int userid, int pageindex, int pagenum) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", SERVER_TAGNAME);
		params.put("command", "getearnMoneyRecordInfo");
		params.put("myuserid", "" + userid);
		params.put("pageindex", "" + pageindex);
		params.put("pagerecordnum", "" + pagenum);
		return params;
	}
	
	
	
	/**
	 * Combines the stored user id from Cookies with the caller's gameid and paging, e.g. gameid 5,
	 * page 0, 10 records gives "5", "0", "10".
	 */
	public static HashMap<String, String> getFindGameVideoParams(int gameid, int pageindex, int pagerecordnum) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmCollege");
		params.put("command", "getsecondlevelgamevideoinfo");
		params.put("userid", "" + Cookies.getUserId());
		params.put("gameid", "" + gameid);
		params.put("pageindex", "" + pageindex);
		params.put("pagerecordnum", "" + pagerecordnum);
		return params;
	}
	
	/**
	 * Carries no user id; the comment list is selected by gagid alone and then paged.
	 */
	public static HashMap<String, String> getFindIgaDetailParams(int gagid, int pageindex, int pagenum) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmCollege");
		params.put("command", "getgagcommentinfo");
		params.put("gagid", "" + gagid);
		params.put("pageindex", "" + pageindex);
		params.put("pagerecordnum", "" + pagenum);
		return params;
	}
	
	/**
	 * Page values are fixed to "0" under keys that begin with a capital P, unlike the lowercase
	 * paging keys elsewhere, and the server receives them exactly as written.
	 */
	public static HashMap<String, String> getFindGameDetailListParams(int gameVideoId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmCollege");
		params.put("command", "getgamevideocommentinfo");
		params.put("gamevideoid", "" + gameVideoId);
		params.put("Pageindex", "0");
		params.put("Pagerecordnum", "0");
		return params;
	}
	
	/**
	 * Looks up one video by its id only, with no user or paging fields.
	 */
	public static HashMap<String, String> getFindGameVideoDetailParams(int gameVideoId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmCollege");
		params.put("command", "getdetailgamevideoinfo");  
		params.put("gamevideoid", "" + gameVideoId);
		return params;
	}
	
	
	/**
	 * Like getServerInfoParams, sends only a command and no tag.
	 */
	public static HashMap<String, String> getVideoInfoParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "getServerInfoSchool");
		return params;
	}
	
	/**
	 * A userId of zero or below is replaced by 50001, e.g. -3 sends "50001" and 7 sends "7";
	 * ""+comment sends the text "null" for a null comment.
	 */
	public static HashMap<String, String> setIgaCommentParams(int gagid, int userId, String comment) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmCollege");
		params.put("command", "setgagcommentinfo");
		params.put("gagid", ""+gagid);
		params.put("userid", "" + (userId > 0?userId:50001));
		params.put("content", ""+comment);
		return params;
	}
	
	/**
	 * A null or empty picUrl becomes "", so piclink is always present as a non-null string, while
	 * a null comment still becomes "null".
	 */
	public static HashMap<String, String> releseIgaCommentParams(int userId, String comment, String picUrl) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmCollege");
		params.put("command", "releaseGag");
		params.put("userid", "" + (userId > 0?userId:50001));
		params.put("content", ""+comment);
		params.put("piclink", TextUtils.isEmpty(picUrl)?"":picUrl);
		return params;
	}
	/**
	 * picLink and videoLink are stored exactly as given, so a null link goes into the map as a
	 * null value rather than as "" or "null".
	 */
	public static HashMap<String, String> releseVideoParams(int userId, String comment, String picLink, String videoLink) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmCollege");
		params.put("command", "releaseVideo");
		params.put("userid", "" + (userId > 0?userId:50001));
		params.put("content", ""+comment);
		params.put("piclink", picLink);
		params.put("videolink", videoLink);
		return params;
	}
	
	/**
	 * Applies the same 50001 substitution for non-positive user ids as the other comment builders.
	 */
	public static HashMap<String, String> releseGameCommentParams(int gamevideoId, int userId, String content) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmCollege");
		params.put("command", "setgamevideocommentinfo");
		params.put("userid", "" + (userId > 0?userId:50001));
		params.put("content", ""+content);
		params.put("gamevideoid", "" + gamevideoId);
		return params;
	}

	//zyylogin
	public static HashMap<String, String> getLoginParams(String userName, String password) {
		// Username and password go into the map unchanged; nothing in this method encodes or
		// checks them.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "zyylogin");
		params.put("username", userName);
		params.put("userpass", password);
		return params;
	}
	
	/**
	 * Requests a verification code keyed only by username, without any tag.
	 */
	public static HashMap<String, String> getVerifyParams(String userName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "zyygetverifycode");
		params.put("username", userName);
		return params;
	}
	
	/**
	 * Returns the base web server address with no path appended; several getters below do the same
	 * and give the same string as getBaseUrl.
	 */
	public static String getAlreadyBuyProductsUrl() {
		return ConfigUtil.getWebServerUrl();
	}
	
	public static String getLoginVerifyUrl() {
		return ConfigUtil.getWebServerUrl();
	}
	
	/**
	 * Unlike the ConfigUtil-based getters, this returns the address last stored in Cookies,
	 * unchanged, so its value depends on what was saved there.
	 */
	public static String getServerUrl() {
		String controllServerUrl = Cookies.getWebSvrOther();
		return controllServerUrl;
	}
	
	//视频专用
	public static String getVideoServerUrl() {
		// Identical to getServerInfoUrl: string resource base plus the position-service path.
		String controllServerUrl = XActionApplication.getInstance().getString(R.string.web_server_url_remote);
		return controllServerUrl + "/lxmService/lxmPosition";
	}

	/**
	 * From here most getters follow one pattern: ConfigUtil's base address plus a fixed path under
	 * /logistics, rebuilt on every call with nothing held in this class.
	 */
	public static String getLogoutUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/logout";
	}

	public static String getRegisterUrl() {
		return ConfigUtil.getWebServerUrl();
	}

	public static String getVerifyCodeUrl() {
		return ConfigUtil.getWebServerUrl();
	}

	public static String getVerifyCodeForLoginUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/getloginverifycode";
	}

	/**
	 * The leading "" gives the same string as the bare base address, except that a null base turns
	 * into the text "null" instead of null.
	 */
	public static String getChangeForgetPasswordUrl() {
		return  "" + ConfigUtil.getWebServerUrl();
	}
	
	public static String getUpdateConsignorProfileUrl() {
		return ConfigUtil.getWebServerUrl();
	}

	public static String getUpdateDriverProfileUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/authenticate/updatedriverprofile";
	}

	public static String getChangePasswordUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/changepassword";
	}

	public static String getProfileUrl() {
		return ConfigUtil.getWebServerUrl();
	}

	public static String getPublishGoodsUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/cargo/newcargo";
	}

	public static String getModifyGoodsUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/cargo/modify";
	}

	public static String getPublishTrucksUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/truck/newtruck";
	}
	
	public static String getPublishTrucks4DriverUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/truck/newtruck4driver";
	}

	public static String getModifyTrucksUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/truck/modify";
	}

	public static String getPublishLinesUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/fixed/newfixed";
	}

	public static String getModifyLinesUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/fixed/modify";
	}

	public static String getSearchTrucksUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/truck/search";
	}

	public static String getLinesUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/fixed/search";
	}

	public static String getMyGoodsUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/getcargomessages";
	}

	public static String getMyLinesUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/getfixedmessages";
	}

	public static String getMyTrucksUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/gettruckmessages";
	}

	public static String getGoodsUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/cargo/search";
	}
	
	public static String getGoodsNearbyUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/cargo/searchnearby";
	}

	public static String getPostPosUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pos/postpos";
	}
	
	public static String getSearchInfoUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pos/search";
	}

	public static String getFocusListUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pos/focuslist4unregister";
	}

	public static String getAskUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pos/ask";
	}

	public static String getInviteRegisterUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pos/askunregisteruser";
	}

	public static String getAuthenticateWithAvatarUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/authenticate/avatarauth";
	}

	public static String getAuthenticateWithDrivingLicenseUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/authenticate/drivinglicense";
	}

	public static String getSuggestionUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/suggest";
	}

	public static String getDeleteFocusUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pos/deletefocus";
	}

	public static String getDeleteAnnouncesUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/cargo/deleteannounce";
	}

	public static String getGoodsItemUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/messageinfo";
	}

	public static String getSendReadGoodsItemUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/cargo/readpush";
	}

	public static String delMyMessageUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/deletemessage";
	}

	public static String getForgetPWUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/forgetpw";
	}

	public static String getAddSubcribeUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/subscribe/add";
	}

	public static String getDeleteSubcribeUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/subscribe/cancel";
	}

	public static String getRefreshSubcribeUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/subscribe/getcargo";
	}

	public static String getCheckVersionUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/version";
	}

	public static String getCheckContactUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/checkcv2";
	}

	public static String getUploadContactUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/upcv2";
	}

	public static String getServerMessageUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/getads";
	}

	/**
	 * These two pass their path into ConfigUtil.getFileServerUrl rather than concatenating it, so
	 * that method decides how base and path are joined.
	 */
	public static String getInviteMessageUrlOfSeller() {
		return ConfigUtil.getFileServerUrl("/logistics/sms_cargo.json");
	}

	public static String getInviteMessageUrlOfDriver() {
		return ConfigUtil.getFileServerUrl("/logistics/sms_truck.json");
	}

	public static String getDriverInfoListUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/cargo/getannounces";
	}

	public static String getNotifyDriversUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/cargo/announcedrivers";
	}

	public static String getChangeNickNameUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pos/nickname";
	}

	public static String getRequestFriendTrucks() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pos/gettracks";
	}

	public static String getSendInviteListToServer() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/invitefriends";
	}

	public static String getQuerySupportCitiesUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/getsupportcities";
	}

	public static String getSendLogToServerUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/calllog";
	}

	public static String setSubPushConfig() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/setsubpushconfig";
	}

	public static String getSubPushItemUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/subscribe/pushtrigger";
	}

	public static String getCheckAuthenticationUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/checkauth";
	}

	public static String getCheckViolationUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/checkviolation";
	}

	public static String getUploadViolationResultUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/violationresult";
	}

	public static String getQueryCarrierInfoUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/truck/truckinfo";
	}

	/**
	 * The two authenticate lookups share a base and differ only in their path suffix.
	 */
	public static String getCheckAuthenticateUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/authenticate/getauthenticate";
	}
	
	public static String getCheckAuthenticateUrl2() {
		return ConfigUtil.getWebServerUrl() + "/logistics/authenticate/getauthenticatebytel";
	}

	public static String getCheckAuthIDCard() {
		return ConfigUtil.getWebServerUrl() + "/logistics/authenticate/verifydriver";
	}

	public static String getAuthRemindTimes() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/getmemberlimit";
	}

	public static String getSandboxTimeoutUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/sandbox/timeout";
	}

	public static String getBankAccountInfoUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/getbalance";
	}

	public static String getCargoInstallUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/cargo/cargoinstall";
	}
	
	public static String getCargoInstallListUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/cargo/getcargoinstall";
	}


	/**
	 * The payment getters below all live under the /logistics/pai path and differ only in their
	 * final segment.
	 */
	public static String getPayUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/pai";
	}

	public static String getAssignAccountPayUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/paiorder";
	}
	
	public static String getPayOneUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/ordercargo";
	}
	
	public static String getAssignPayUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/orderasign";
	}
	
	public static String getServiceFeeUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/getservicefee";
	}

	public static String getPayLogUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/log";
	}

	public static String getUpdateDealInfoUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/getorderinfo";
	}

	public static String getRefundUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/refund";
	}

	public static String getWithdrewUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/withdraw";
	}

	public static String getPayInfoUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/order";
	}

	public static String getUpdateCarrierDealLogUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/getuserorderlog";
	}

	public static String getCarrierLocationByUidUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/getpos";
	}

	public static String getUpdateBankInfoUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/updateaccount";
	}

	public static String getPayResultUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/result";
	}
	
	//订阅货源刷新专用
	public static String getSubscribeUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/cargo/searchsubscribe";
	}
	
	//订阅互推货源刷新专用
	public static String getSubscribeNearbyUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/cargo/searchnearbysubscribe";
	}

	public static String getConfirmDeliveredUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/delivered";
	}
	
	public static String getErrorLogUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/errorlog";
	}
	
	public static String getSubmitEvaluateUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/comment";
	}
	
	public static String getSubmitEvaluateCargoUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/commentcargo";
	}

	public static String getAskUnregisterUserUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pos/asksingleunregisteruser";
	}
	
	//比选发单后，指定司机
	public static String getAssignDriverUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pai/asigndriverpay";
	}

	public static String getSmsLocateReplyUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/smsreply";
	}

	public static String getConsignorInfoUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/getuserinfo";
	}

	public static String getAutoLoginUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/user/login";
	}
	
	public static String getSmsPosUrl() {
		return ConfigUtil.getWebServerUrl() + "/logistics/pos/getsmspos";
	}

	/**
	 * Raw base address with no suffix; callers that need a path not covered here can append their
	 * own.
	 */
	public static String getBaseUrl() {
		return ConfigUtil.getWebServerUrl();
	}

	/**
	 * Second base address from ConfigUtil, separate from getServerUrl, which reads its address
	 * from Cookies instead.
	 */
	public static String getBaseUrlOther() {
		return ConfigUtil.getWebServerUrlOther();
	}
	
}
