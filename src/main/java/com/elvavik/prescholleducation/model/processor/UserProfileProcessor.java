/*
 * Turns the responses from UserProfileHttpMgr's account and school-lookup requests into results
 * for callers, through one shared instance. Each method makes one request, reads the JSON "ret"
 * field, and on failure throws ResultException carrying the response's "info" text; on success it
 * returns a flag, a verification code, or a model built by Gson. Two rules coexist: the
 * registration checks treat anything but "fail" as success, while the password, code and lookup
 * methods accept only "success". The link-class methods skip that check and hand the raw response
 * to the model's own createProfile factory.
 */
package com.elvavik.prescholleducation.model.processor;

import android.content.Context;

import com.google.gson.Gson;
import com.elvavik.prescholleducation.framework.exception.ResultException;
import com.elvavik.prescholleducation.model.KinderGardensList;
import com.elvavik.prescholleducation.model.LxmClassesReturn;
import com.elvavik.prescholleducation.model.RegisterDataList;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.network.http.UserProfileHttpMgr;

import org.json.JSONObject;

public class UserProfileProcessor {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking; the
     * private constructor keeps this the only instance.
     */
    private static UserProfileProcessor instance = new UserProfileProcessor();

    public static UserProfileProcessor getInstance() {
        return instance;
    }

    private UserProfileProcessor() {}


    public Boolean isRegister(String phoneNumber) throws Exception{
        String isReg = UserProfileHttpMgr.getInstance().isRegister(phoneNumber).optString("ret");
        // Only an exact "fail" means not registered, so a missing or any other ret value counts as
        // registered; unlike the methods below, this one returns false instead of throwing.
        boolean mIs = (isReg != null && isReg.equals("fail")) ?false : true;
        return mIs;
    }

    /**
     * 本地帐户注册
     * @param telephone  手机号码
     * @param verifyCode 验证码
     * @param mPasswd    密码
     * @return 是否注册成功
     * @throws Exception
     */
    public Boolean register(Context context,String telephone, String verifyCode, String mPasswd)
            throws Exception
    {
        JSONObject m = UserProfileHttpMgr.getInstance().register(telephone, verifyCode, mPasswd);
        String isReg = m.optString("ret");
        // Same rule as isRegister, but a failure surfaces as a ResultException with the server's
        // info message, so whenever this method returns, it returns true.
        boolean mIs = (isReg != null && isReg.equals("fail")) ?false : true;
        if(!mIs)
        {
            throw new ResultException(m.optString("info"));
        }
        return mIs;
    }

    /**
     * Overload that sends the extra fields through the Context-taking register of the HTTP
     * manager; success and failure follow the same "fail" rule.
     */
    public Boolean register(Context context, String mTel, String mPwd,
                            String mDiwei, String mYeid, String mChildName) throws Exception {
        JSONObject m = UserProfileHttpMgr.getInstance()
                								.register(context, mTel, mPwd, mDiwei, mYeid, mChildName);
        String isReg = m.optString("ret");
        boolean mIs = (isReg != null && isReg.equals("fail")) ?false : true;
        if(!mIs)
        {
            throw new ResultException(m.optString("info"));
        }
        return mIs;
    }

    /**
     * 重置忘记的密码
     *
     * @param context
     * @param mTel     手机号码
     * @param mCode    验证码
     * @param mPasswd2 新密码
     * @return
     * @throws Exception
     */
    public Boolean resetPassword(Context context, String mTel, String mCode,
                                 String mPasswd2) throws Exception {
        JSONObject m = UserProfileHttpMgr.getInstance().
                changeForgetPassword(mTel,mCode, mPasswd2);
        String isReg = m.optString("ret");
        // Stricter than register: only "success" passes, so a missing or unexpected ret throws
        // ResultException.
        boolean mIs = (isReg == null || isReg.equals("success")) ?true : false;
        if (!mIs) {
            throw new ResultException(m.optString("info"));
        }
        return true;
    }

    /**
     * Builds a per-user key with no request, e.g. userId 42 gives "user_profile_42" and -1 gives
     * "user_profile_-1".
     */
    public static String getQueryKey(int userId){
        return "user_profile_"+userId;
    }

    /**
     * 请求验证码
     *
     * @param mTel 手机号码
     * @return 验证码
     * @throws Exception
     */

    public String requestCode(String mTel) throws Exception {
        JSONObject m = UserProfileHttpMgr.getInstance().requestCode(mTel);

        String isReg = m.optString("ret");
        String mScode = "";

        if (isReg != null) {
            boolean mIs = isReg.equals("success") ? true : false;
            if (!mIs) {
                throw new ResultException(m.optString("info"));
            } else {
                // On success the code is read from the same response's "code" field and returned
                // to the caller.
                mScode = m.optString("code");
            }
        }
        return mScode;

    }


    /**
     * 修改密码
     *
     * @param context
     * @param oldPass  原密码
     * @param mPasswd2 新密码
     * @return
     * @throws Exception
     */
    public Boolean changePassword(Context context, String oldPass,
                                  String mPasswd2) throws Exception {

        JSONObject m = UserProfileHttpMgr.getInstance().changePassword(oldPass,
                mPasswd2);

        String isReg = m.optString("ret");
        // Starts false, but any ret other than "success" throws below, so a normal return carries
        // true.
        Boolean mIs = false;

        if (isReg != null) {
            mIs = isReg.equals("success") ? true : false;
            if (!mIs) {
                throw new ResultException(m.optString("info"));
            }
        }
        return mIs;

    }

    /**
     * 获取省份
     *
     * @throws Exception
     */
    public RegisterDataList getProvince() throws Exception {

        JSONObject m = UserProfileHttpMgr.getInstance().getProvinceInfo();

        RegisterDataList province = null;
        String isReg = m.optString("ret");
        if (isReg != null) {
            Gson gson = new Gson();
            boolean mIs = isReg.equals("success") ? true : false;
            if (!mIs) {
                throw new ResultException(m.optString("info"));
            } else {
                // Gson maps the whole response, ret and info included, onto RegisterDataList and
                // ignores JSON fields the class lacks; a new Gson is built on every call.
                province = gson.fromJson(m.toString(), RegisterDataList.class);
            }
        }
        return province;

    }

    /**
     * 获取城市
     *
     * @throws Exception
     */
    public RegisterDataList getCity(String sid) throws Exception {
        JSONObject m = UserProfileHttpMgr.getInstance().getCityInfo(sid);

        RegisterDataList city = null;
        String isReg = m.optString("ret");
        if (isReg != null) {
            boolean mIs = isReg.equals("success") ? true : false;
            Gson gson = new Gson();
            if (!mIs) {
                throw new ResultException(m.optString("info"));
            } else {
                // Same parsing as getProvince, applied to the getCityInfo(sid) response.
                city = gson.fromJson(m.toString(), RegisterDataList.class);
            }
        }
        return city;

    }

    /**
     * 获取幼儿园
     *
     * @throws Exception
     */
    public KinderGardensList getKinderGarden(String cid) throws Exception {
        JSONObject m = UserProfileHttpMgr.getInstance().getKinderGardenInfo(
                cid);
        KinderGardensList kinder = null;
        String isReg = m.optString("ret");
        if (isReg != null) {
            boolean mIs = isReg.equals("success") ? true : false;
            Gson gson = new Gson();
            if (!mIs) {
                throw new ResultException(m.optString("info"));
            } else {
                // Unlike the province, city and class lookups, this response is parsed into
                // KinderGardensList.
                kinder = gson.fromJson(m.toString(), KinderGardensList.class);
            }
        }
        return kinder;

    }
    /**
     * 获取具体班级
     *
     * @throws Exception
     */
    public RegisterDataList getKinderGardenClass(String yid) throws Exception {
        JSONObject m = UserProfileHttpMgr.getInstance().getClassInfo(yid);
        RegisterDataList classes = null;
        String isReg = m.optString("ret");
        if (isReg != null) {
            Gson gson = new Gson();
            boolean mIs = isReg.equals("success") ? true : false;
            if (!mIs) {
                throw new ResultException(m.optString("info"));
            } else {
                classes = gson.fromJson(m.toString(), RegisterDataList.class);
            }
        }
        return classes;

    }

    /**
     * 获取关联班级信息
     *
     * @throws Exception
     */
    public LxmClassesReturn getLinkClass() throws Exception {

        JSONObject m = UserProfileHttpMgr.getInstance().getLinkClass();
        // No ret check here; any failure handling is left to LxmClassesReturn.createProfile, which
        // receives the raw response.
        LxmClassesReturn ret = LxmClassesReturn.createProfile(m);

        return ret;

    }

    /**
     * 关联班级
     *
     * @throws Exception
     */
    public CommonInfo linkClass(String YB) throws Exception {

        JSONObject m = UserProfileHttpMgr.getInstance().linkClass(YB);
        // The raw response likewise goes straight to CommonInfo.createProfile from
        // com.ixtalin.t1ool, with no ret check in this method.
        CommonInfo ret = CommonInfo.createProfile(m);

        return ret;

    }

}
