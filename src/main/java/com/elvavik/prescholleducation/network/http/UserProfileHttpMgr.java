/*
 * Builds requests for registration lookups, sign-up, verification codes, passwords, class linking
 * and photo upload, and returns the server's JSON reply unchanged. Each method fills a fresh
 * string map with a command name and its fields. It passes the map to the shared HttpMgr with a
 * URL from ServerUrlConstants or, for the class and photo calls, from Cookies. No method checks
 * the reply or catches errors, so any exception from HttpMgr reaches the caller.
 */
package com.elvavik.prescholleducation.network.http;

import com.ixtalin.t1ool.http.HttpMgr;
import android.content.Context;

import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.network.ServerUrlConstants;

import java.util.HashMap;

import org.json.JSONObject;

public class UserProfileHttpMgr {

    private static final String LOG_TAG = UserProfileHttpMgr.class.getSimpleName();

    /**
     * Created when the class loads, so getInstance needs no locking and always returns this
     * object.
     */
    private static UserProfileHttpMgr instance = new UserProfileHttpMgr();

    public static UserProfileHttpMgr getInstance() {
        return instance;
    }

    public JSONObject getProvinceInfo() throws Exception {
        //get province list, param: command,getS
        HashMap<String, String> params = new HashMap<String, String>();
        // All four list lookups go to the same register-info URL, and the command value selects
        // which list the server returns.
        params.put("command", "getS");
        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getRegisterInfoUrl(), params);
        // TODO 这里应该返回一个对象，用对象来保存返回的内容，然后记得要解锁
        return jsonObject;
    }

    public JSONObject getCityInfo(String sid) throws Exception {
        //get city list, param: command, sid
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "getC");
        // Each further lookup adds one caller-supplied id under its own key: sid here, then cid
        // and yid below.
        params.put("sid", sid);  //省份id
        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getRegisterInfoUrl(), params);
        // TODO 这里应该返回一个对象，用对象来保存返回的内容，然后记得要解锁
        return jsonObject;
    }

    public JSONObject getKinderGardenInfo(String cid) throws Exception {
        //get kindergarden list
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "getY");
        params.put("cid", cid);
        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getRegisterInfoUrl(), params);
        // TODO 这里应该返回一个对象，用对象来保存返回的内容，然后记得要解锁
        return jsonObject;
    }

    public JSONObject getClassInfo(String yid) throws Exception {
        //get class list
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "getB");
        params.put("yid", yid);
        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getRegisterInfoUrl(), params);
        // TODO 这里应该返回一个对象，用对象来保存返回的内容，然后记得要解锁
        return jsonObject;

    }

    //check is num registered
    public JSONObject isRegister(String phoneNumber) throws Exception {
        /**
         * 是否注册接口，用于判断手机号是否被注册
         * 输入：
         command=IsPhoneReg
         phone=手机号码
         */
        HashMap<String, String> params = new HashMap<String, String>();
        // isRegister and both register overloads share the register URL and differ only by command
        // and field names.
        params.put("command", "IsPhoneReg");
        params.put("phone", phoneNumber);
        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getRegisterUrl(), params);
        return jsonObject;
    }

    //register
    public JSONObject register(String userName, String verifyCode, String passWord) throws Exception {
        //注册用户的接口
        //输入：
        //command=RegUser
        //username=userName（用户名）
        //verifycode=verifyCode(验证码)
        //userpass=passWord(密码)

        HashMap<String, String> params = new HashMap<String, String>();
        // This overload sends username, verifycode and userpass. The one below sends phone, ps,
        // yid, classname and name under the same RegUser command.
        params.put("command", "RegUser");
        params.put("username", userName);
        params.put("verifycode", verifyCode);
        params.put("userpass", passWord);
        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getRegisterUrl(), params);
        return jsonObject;
    }

    //register
    public JSONObject register(Context context, String telephone , String password , String kinderGarden, String classId , String childName) throws Exception {
        //注册用户的接口
        //输入：
        //command=RegUser
        //phone=手机号
        //ps=密码
        //yid=幼儿园id
        //classname=班级
        //name=幼儿姓名

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "RegUser");
        params.put("phone", telephone);
        params.put("ps", password);
        params.put("yid", kinderGarden);
        params.put("classname", classId);
        params.put("name", childName);
        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getRegisterUrl(), params);
        return jsonObject;
    }

    /**
     * 请求验证码
     * @param tel
     * @return
     */
    // Request code
    public JSONObject requestCode(String tel) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "sendSMS");
        params.put("phone", tel);
        // Uses the verify-code URL, which is separate from the register URL.
        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getVerifyCodeUrl(), params);
        return jsonObject;
    }

    /**
     * <br>功能简述: 忘记密码时修改新密码
     * @param telephone
     * @param verifyCode
     * @param password
     * @return
     */
    public JSONObject changeForgetPassword(String telephone,String verifyCode,String password) throws Exception{
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the phone under phone and the new password under ps, the same keys the phone-based
        // register uses.
        params.put("command", "ChangePassword");
        params.put("phone",telephone);
        params.put("ps",password);
        JSONObject jsonObject = HttpMgr.getInstance().getJson(ServerUrlConstants.getChangeForgetPasswordUrl(), params);
        return jsonObject;
    }

    public JSONObject changePassword(String oldPassword, String newPassword) throws Exception {
        // Unlike the map-based calls, this builds a JSON body and sends it through postJson. No
        // account field is added here.
        JSONObject jsonObjectParam = new JSONObject();
        jsonObjectParam.put("oldPassword",oldPassword);
        jsonObjectParam.put("newPassword",newPassword);

        JSONObject jsonObject = HttpMgr.getInstance().postJson(ServerUrlConstants.getChangePasswordUrl(), jsonObjectParam, true);
        return jsonObject;
    }

    /**
     * 家长之家上传图片
     * @param picLink
     * @param feedBackMsg
     * @return
     * @throws Exception
     */
    public JSONObject setParentEyePic(String picLink , String feedBackMsg) throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "setparenteyepic");
        // The login account is read from Cookies at call time, so the request carries whichever
        // account is current then.
        params.put("username", Cookies.getLoginAccount());
        params.put("content", feedBackMsg);
        params.put("piclink", picLink);
        params.put("tag", "lxmSchool");
        // The only call sent with postMsg; its URL comes from Cookies rather than
        // ServerUrlConstants.
        return HttpMgr.getInstance().postMsg(Cookies.getWebSvrOther(), params);
    }

    public JSONObject getLinkClass() throws Exception {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("command", "getclasses");
        param.put("tag", "lxmSchool");
        param.put("username", Cookies.getLoginAccount());
        // String concatenation converts the school id to text, since the map holds only strings.
        param.put("schoolid", Cookies.getSchoolId() + "");
        // Sends getclasses; linkClass below sends setclass with the same username, schoolid and
        // tag fields plus classid.
        return HttpMgr.getInstance().getJson(Cookies.getWebSvrOther(), param);
    }

    /**
     *  家长端关联班级
     * @param classId
     * @return
     * @throws Exception
     */
    public JSONObject linkClass(String classId) throws Exception {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("command", "setclass");
        param.put("username", Cookies.getLoginAccount());
        param.put("schoolid", Cookies.getSchoolId() + "");
        param.put("classid", classId);

        param.put("tag", "lxmSchool");
        return HttpMgr.getInstance().getJson(Cookies.getWebSvrOther(), param);
    }
}
