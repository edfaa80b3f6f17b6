/*
 * Builds request parameters for login, registration, password, profile, class, group and referral
 * calls and passes each one to the shared HttpMgr singleton. Each method returns HttpMgr's
 * JSONObject response unchanged. There are two request styles. Form-style HashMap<String,String>
 * maps go through getJson, postMsg or postBitMap. JSON bodies go through postJson. Some methods
 * read session values from Cookies and UserLoginInfo at call time, so what they send depends on
 * what those classes hold then. Nothing is parsed or cached here, and any exception from building
 * parameters or from HttpMgr propagates to the caller.
 */
package com.ixtalin.t1ool.http;

import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.UserLoginInfo;
import com.ixtalin.t1ool.model.UserProfile;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Http Manager for all User-Profile Module Http Request.
 * User-profile includes:
 * login & logout
 * user profile -- avatar, nick name, etc.
 */
public class UserProfileHttpMgr {

    private static final String LOG_TAG = UserProfileHttpMgr.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking. The class has no mutable instance fields, so concurrent callers share no per-call
     * state.
     */
    private static UserProfileHttpMgr instance = new UserProfileHttpMgr();
    
    public static UserProfileHttpMgr getInstance(){
        return instance;
    }

    /**
     * 自动登录
     * @throws Exception
     */
    public JSONObject autoLogin(String loginAccount, String passToken, String token, int versionCode)throws Exception{
        // The body carries a fixed "from" value of 2, and versionCode is stored as a JSON number
        // rather than text. This is the only call here using the four-argument postJson overload,
        // with both flags false; the other JSON calls pass a single flag.
        JSONObject jsonObjectParam = new JSONObject();
        jsonObjectParam.put("from", 2);
        jsonObjectParam.put("token",token);
        jsonObjectParam.put("telephone", loginAccount);
        jsonObjectParam.put("password", passToken);
        jsonObjectParam.put("version", versionCode);
        JSONObject jsonObjectResult  = HttpMgr.
                getInstance().postJson(ServerUrlConstants.getAutoLoginUrl(), jsonObjectParam, false,false);
        return jsonObjectResult;
    }

    /**
     * 获取服务器端地址信息
     * @return
     * @throws Exception
     */
    public JSONObject getServerInfo() throws Exception {
        // Only the command name is sent; the target address comes from
        // ServerUrlConstants.getServerInfoUrl rather than from the shared base URLs used
        // elsewhere.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command","getServerInfoSchool");
        JSONObject result = HttpMgr.getInstance().
                getJson(ServerUrlConstants.getServerInfoUrl(),params);
        return result;
    }

    /**
     * 登录校验
     * @param loginAccount 登录账号
     * @param passwd 密码
     * @param mobileseq 标识码
     * @param nowVersion 当前版本号
     * @return
     */
    public JSONObject loginVerifyWithVersion(String loginAccount, String passwd,
                             String mobileseq,String nowVersion) throws Exception {
        // Sends a form map through postMsg, the only method here that uses it. "ver" and "sign"
        // are fixed literals rather than values taken from the arguments.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("tag", "lxmSchool");
        param.put("command", "logon2");
        param.put("account", loginAccount);
        param.put("pass", passwd);
        param.put("mobileseq", mobileseq);
        param.put("ver", "and032");
        param.put("sign", "and");
        JSONObject result = HttpMgr.getInstance().
                postMsg(ServerUrlConstants.getBaseUrlOther(),param);
        return result;
    }

    /**
     * 获取试学校信息
     * @return
     * @throws Exception
     */
    public JSONObject getTrialInfo() throws Exception {
        // Carries only the fixed tag and command, so the result does not depend on any user or
        // session state.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("tag", "lxmSchool");
        param.put("command", "trial");
        JSONObject result = HttpMgr.getInstance().
                getJson(ServerUrlConstants.getBaseUrlOther(), param);
        return result;
    }

    /**
     * 获取班级
     * @return
     * @throws Exception
     */
    public JSONObject getLinkClass() throws Exception {
        // The username comes from Cookies and the school id from UserLoginInfo's stored login
        // result. The id is turned into text by appending "", so an id of 12 is sent as "12". If
        // getLoginRetAndUserInfo returns null, a NullPointerException is thrown here before any
        // request is made. The address is Cookies.getWebSvrOther rather than a ServerUrlConstants
        // URL, so it follows whatever server the session stored.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("command", "getclasses");
        param.put("tag", "lxmSchool");
        param.put("username", Cookies.getLoginAccount());
        param.put("schoolid", UserLoginInfo.getLoginRetAndUserInfo().getiSchookID()+"");
        JSONObject result = HttpMgr.getInstance().
                getJson(Cookies.getWebSvrOther(), param);
        return result;
    }

    /**
     * 关联班级
     * @return
     * @throws Exception
     */
    public JSONObject linkClass(String classId) throws Exception {
        // Uses the same session lookups and address as getLinkClass, adding the caller's classId,
        // so the same null-login behaviour applies.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("command", "setclass");
        param.put("username", Cookies.getLoginAccount());
        param.put("schoolid", UserLoginInfo.getLoginRetAndUserInfo().getiSchookID()+"");
        param.put("classid", classId);
        param.put("tag", "lxmSchool");
        JSONObject result = HttpMgr.getInstance().
                getJson(Cookies.getWebSvrOther(), param);
        return result;
    }

    /**
     * 注册
     * @param userName
     * @param verifyCode
     * @param passWord
     * @param provinceId
     * @param cityId
     * @param townid
     * @param zoneID
     * @param age
     * @param xingbie
     * @param signiture
     * @param nickname
     * @param childname
     * @param schoolId
     * @param piclink
     * @param mobileseq
     * @return
     * @throws Exception
     */
    public JSONObject register(String userName, String verifyCode,
                               String passWord, String provinceId, String cityId,
                               String townid, String schoolId, String zoneID,
                               String age, String xingbie, String signiture,
                               String nickname, String childname, String piclink, String mobileseq) throws Exception {
        // The signature order differs from the parameter list in the comment above. schoolId is
        // the seventh argument, between townid and zoneID, and callers pass all fifteen strings by
        // position, so a swap silently sends values under the wrong keys. HashMap accepts null
        // values, so null arguments end up in the map; how they are encoded is left to getJson.
        // "vertag" is a fixed literal.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tag", "lxmSchool");
        params.put("command", "register");
        params.put("account", userName);
        params.put("verifycode", verifyCode);
        params.put("pass", passWord);
        params.put("mobileseq", mobileseq);
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("townid", townid);
        params.put("schoolId", schoolId);
        params.put("zoneID", zoneID);
        params.put("age", age);
        params.put("xingbie", xingbie);
        params.put("signiture", signiture);
        params.put("nickname", nickname);
        params.put("childname", childname);
        params.put("piclink", piclink);
        params.put("vertag", "and032");
        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), params);
        return jsonObject;
    }

    /**
     * 注册-请求验证码
     * @param tel
     * @return
     * @throws Exception
     */
    public JSONObject requestCode(String tel) throws Exception {
        // Unlike most form requests here, this one targets getBaseUrl instead of getBaseUrlOther
        // and carries no "tag" entry.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command","zyygetverifycode");
        params.put("username",tel);
        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrl(),params);
        return jsonObject;
    }

    /**
     * 登录-请求验证码
     * @throws Exception
     */
    public JSONObject requestCodeForLogin(String tel) throws Exception{
        // The JSON body holds only the phone number, sent with the single flag set to false.
        JSONObject jsonObjectParam = new JSONObject();
        jsonObjectParam.put("telephone", tel);
        JSONObject jsonObjectResult  = HttpMgr.
                getInstance().postJson(ServerUrlConstants.getVerifyCodeForLoginUrl(), jsonObjectParam, false);
        return jsonObjectResult;
    }

    /**
     * 找回密码
     * @param telephone
     * @param verifyCode
     * @param mPasswd
     * @throws Exception
     */
    public JSONObject changeForgetPassword(String telephone, String verifyCode, String mPasswd) throws Exception {
        // The new password travels under "userpass" next to the verification code, and the request
        // goes to its own URL from ServerUrlConstants.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command","zyyresetpass");
        params.put("username",telephone);
        params.put("verifycode",verifyCode);
        params.put("userpass",mPasswd);
        JSONObject result = HttpMgr.getInstance().getJson(ServerUrlConstants.getChangeForgetPasswordUrl(), params);
        return result;
    }

    /**
     * 更新个人信息
     * @param userProfile
     * @param infosign
     * @return
     * @throws Exception
     */
    public JSONObject updateProfile(UserProfile userProfile, String infosign) throws Exception {
        // Sends every editable profile field in one request. Age, xingbie and talk are appended to
        // "", so an age of 7 is sent as "7". A getter that returns null, such as getEmail, puts a
        // null value in the map. "infocontent" is a fixed literal, and the command is the same one
        // modifyPersonalInfo uses, so the two differ only in which keys they send.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tag", "lxmSchool");
        params.put("command", "modifypersonalinfo");
        params.put("account", userProfile.getAccount());
        params.put("infosign", infosign);
        params.put("userpiclink", userProfile.getAvatarUrl());
        params.put("username", userProfile.getRealName());
        params.put("usernickname", userProfile.getNickName());
        params.put("useremail", userProfile.getEmail());
        params.put("userphone", userProfile.getLandline());
        params.put("useraddress", userProfile.getAddress());
        params.put("userqq", userProfile.getQq());
        params.put("identifyid", userProfile.getIdentifyid());
        params.put("t_qianming",userProfile.getQianming());
        params.put("t_age",userProfile.getAge()+"");
        params.put("t_xingbie",userProfile.getXingbie()+"");
        params.put("t_talk",userProfile.getTalk()+"");
        params.put("infocontent", "earth");
        JSONObject result = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), params);
        return result;
    }

    /**
     * 修改个人信息
     * @param userProfile
     * @param infosign
     * @param content
     * @return
     * @throws Exception
     */
    public JSONObject modifyPersonalInfo(UserProfile userProfile, String infosign, String content) throws Exception {
        // Sends only the account, infosign and the caller-supplied content, leaving every other
        // profile key out of the request.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tag", "lxmSchool");
        params.put("command", "modifypersonalinfo");
        params.put("account", userProfile.getAccount());
        params.put("infosign", infosign);
        params.put("infocontent", content);
        JSONObject result = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), params);
        return result;
    }

    /**
     * 上传头像
     * @param path
     * @param fileName
     * @return
     * @throws Exception
     */
    public JSONObject uploadAvatar(String path,String fileName) throws Exception{
        // The path is passed to postBitMap separately from the form map, while fileName travels
        // only as a parameter. The upload address comes from Cookies.getWebSvrUpload.
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("command","file");
        params.put("dirname","lxmSchool");
        params.put("filename",fileName);
        JSONObject result = HttpMgr.getInstance().
                postBitMap(Cookies.getWebSvrUpload(),path,params);
        return result;
    }

    /**
     * 获取个人服务信息
     * @return
     * @throws Exception
     */
    public JSONObject getServePersonInfo() throws Exception {
        // Cookies.getUserId() is appended to "", which works for a number or an object. A null
        // object reference becomes the four-character text "null" rather than throwing.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tag", "lxmSchool");
        params.put("command", "getcustomerinfo");
        params.put("userid", Cookies.getUserId() + "");
        JSONObject result = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), params);
        return result;
    }

    /**
     * 修改密码
     *
     * @throws Exception
     */
    public JSONObject changePassword(String oldPassword, String newPassword)throws Exception{
        // Both passwords go in a JSON body exactly as given, with the postJson flag set to true.
        JSONObject jsonObjectParam = new JSONObject();
        jsonObjectParam.put("oldPassword",oldPassword);
        jsonObjectParam.put("newPassword",newPassword);
        JSONObject jsonObjectResult  = HttpMgr.
                getInstance().postJson(ServerUrlConstants.getChangePasswordUrl(), jsonObjectParam, true);
        return jsonObjectResult;
    }

    /**
     *  查询个人资料
     * @param updateTime 最后更新时间
     * @throws Exception
     */
    public JSONObject requestProfile(long updateTime) throws Exception{
        // updateTime is stored as a JSON number taken directly from the long argument.
        JSONObject jsonObjectParam = new JSONObject();
        jsonObjectParam.put("updateTime", updateTime);
        JSONObject jsonObjectResult  = HttpMgr.
                getInstance().postJson(ServerUrlConstants.getProfileUrl(), jsonObjectParam, true);
        return jsonObjectResult;
    }

    /**
     * 获取家长端个人信息
     * @param updateTime
     * @return
     * @throws Exception
     */
    public JSONObject getUserProfile(Long updateTime) throws Exception {
        // The account comes from Cookies at call time, not from the method's argument, and the
        // request goes through getJson to getBaseUrlOther.
        JSONObject jsonObjectParam = new JSONObject();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tag", "lxmSchool");
        params.put("command","getpersonalinfo");
        params.put("account",Cookies.getLoginAccount());
        JSONObject result = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), params);
        return result;
    }

    /**
     * 忘记密码请求验证码
     *
     * @param tel
     */
    public JSONObject forgetPw(String tel) throws Exception{
        // The body has the same shape as in requestCodeForLogin, a single telephone entry with the
        // flag false, but it goes to the forgot-password URL.
        JSONObject jsonObjectParam = new JSONObject();
        jsonObjectParam.put("telephone",tel);
        JSONObject jsonObjectResult  = HttpMgr.
                getInstance().postJson(ServerUrlConstants.getForgetPWUrl(), jsonObjectParam, false);
        return jsonObjectResult;
    }

    public JSONObject dologout(String token) throws Exception {
        // The token is the only body entry, sent with the flag set to true.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        JSONObject jsonObjectResult = HttpMgr
                .getInstance().postJson(ServerUrlConstants.getLogoutUrl(),
                        jsonObject, true);
        return jsonObjectResult;
    }

    /**
     * 信用卡资料查询
     *
     * @throws Exception
     */
    public JSONObject requestBankAcountInfo() throws Exception{
        // updateTime is fixed at 0 here, unlike requestProfile where the caller supplies it, and
        // the response is returned directly.
        JSONObject object = new JSONObject();
        object.put("updateTime", 0);
        return HttpMgr.
                getInstance().postJson(ServerUrlConstants.getBankAccountInfoUrl(), object, true);
    }

    /**
     * 推广用户查询
     * @throws Exception
     */
    public JSONObject requestPromoteUser(String telephone) throws Exception{

        // Only the phone number is sent, to the URL from getCargoInstallUrl, with the flag set to
        // true.
        JSONObject object = new JSONObject();
        object.put("telephone",telephone);


        return HttpMgr.
                getInstance().postJson(ServerUrlConstants.getCargoInstallUrl(), object, true);
    }

    /**
     * 推广用户列表查询
     */
    public JSONObject requestPromoteList(long before, long after, int count) throws Exception{

        // before, after and count are stored as JSON numbers without range checks, so a count of 0
        // or a negative value reaches the server as it is.
        JSONObject object = new JSONObject();
        object.put("before", before);
        object.put("after", after);
        object.put("count", count);


        return HttpMgr.
                getInstance().postJson(ServerUrlConstants.getCargoInstallListUrl(), object, true);
    }
    /**
     * 搜索学校
     * @param keyword
     * @return
     * @throws Exception
     */
    public JSONObject searchSchools(String keyword) throws Exception {
        // The keyword is sent unchecked, so an empty or null keyword still produces a request.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tag", "lxmSchool");
        params.put("command", "getschoolinfo");
        params.put("keyword", keyword);
        JSONObject result = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), params);
        return result;
    }

    /**
     * 删除群组成员
     * @param groupId
     * @param userId
     * @return
     */
    public JSONObject deleteGroupMember(String groupId, String userId) throws Exception {
        // Both ids are passed as strings exactly as received, under the "groupid" and "userid"
        // keys.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tag", "lxmSchool");
        params.put("command", "removeuserfromgroup");
        params.put("groupid", groupId);
        params.put("userid", userId);
        JSONObject result = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), params);
        return result;
    }

    /**
     * 获取朋友信息
     * @param userId
     * @return
     * @throws Exception
     */
    public JSONObject getUserDetail(String userId) throws Exception {
        // Sends the given userId under "userid" with the "getnicknameandpic" command to
        // getBaseUrlOther.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tag", "lxmSchool");
        params.put("command", "getnicknameandpic");
        params.put("userid", userId);
        JSONObject result = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), params);
        return result;
    }
}
