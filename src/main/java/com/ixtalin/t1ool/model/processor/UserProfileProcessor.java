/*
 * Wraps the user-account and profile requests of the app: each method calls one request on
 * UserProfileHttpMgr, or FindBannerHttpMgr for banners, and turns the JSON reply into a boolean, a
 * string or a model object. Most methods read the reply's "ret" field and throw ResultException
 * with the reply's "info" text when it does not report success. On success they copy values into
 * shared state: both Cookies classes, the UserProfileDao, or the UserProfile content provider.
 * getServerUrl stores the server addresses in both Cookies classes, and the login and register
 * methods store the account and password there.
 */
package com.ixtalin.t1ool.model.processor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ixtalin.t1ool.extentions.Constants;
import com.ixtalin.t1ool.framework.exception.NullUserInfoException;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.http.FindBannerHttpMgr;
import com.ixtalin.t1ool.http.UserProfileHttpMgr;
import com.ixtalin.t1ool.model.BabyUserInfo;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.LxmClassesReturn;
import com.ixtalin.t1ool.model.SchoolsInfo;
import com.ixtalin.t1ool.model.TrialInfo;
import com.ixtalin.t1ool.model.UserLoginInfo;
import com.ixtalin.t1ool.model.UserProfile;
import com.ixtalin.t1ool.model.dao.UserProfileDao;
import com.ixtalin.t1ool.utils.UniqueIdUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no instance fields, so the single shared instance holds no state of its own between calls;
 * all lasting results go to Cookies, the DAO or the content provider.
 */
public class UserProfileProcessor extends BaseProcessor
{

    /**
     * Created eagerly when the class loads. The constructor is private, so getInstance is the only
     * way to reach it.
     */
    private static UserProfileProcessor instance = new UserProfileProcessor();

    public static UserProfileProcessor getInstance()
    {
        return instance;
    }

    private UserProfileProcessor()
    {
    }

    /**
     * Returns true only when "ret" is "success". It throws ResultException when "ret" is "fail".
     * For any other "ret" value, including a missing one, it returns false without storing
     * anything.
     */
    public boolean getServerUrl() throws Exception
    {
        boolean result = false;
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().getServerInfo();

        if (jsonObject.optString("ret").equals("success"))
        {
            result = true;
            // getString and getInt throw a JSONException when a key is missing or, for getInt, not
            // numeric. A reply lacking any of these eight fields therefore aborts before any
            // Cookies value is written.
            String url = jsonObject.getString("info");
            String urlOther = jsonObject.getString("infoOther");
            String urlUpload = jsonObject.getString("infoFileUpload");
            String urlDownload = jsonObject.getString("infoFileDownload");
            String videoServerIP = jsonObject.getString("videoServerIP");
            String ftpuser = jsonObject.getString("ftpuser");
            String ftppass = jsonObject.getString("ftppass");
            int videoseconds = jsonObject.getInt("videoseconds");

            // Checked only after every field has been read, so an empty "info" also leaves both
            // Cookies classes unchanged.
            if (TextUtils.isEmpty(url))
            {
                throw new Exception("获取服务器地址失败！");
            }
            Cookies.setWebSvr(url);
            Cookies.setWebSvrOther(urlOther);
            Cookies.setWebSvrUpload(urlUpload);
            Cookies.setWebSvrDownload(urlDownload);
            Cookies.setVideoServerIp(videoServerIP);
            Cookies.setFtpUser(ftpuser);
            Cookies.setFtpPasswd(ftppass);
            Cookies.setVideoSeconds(videoseconds);

            // Only the four web server addresses go to the education-package Cookies. The video,
            // FTP and timing values stay in the local Cookies.
            com.elvavik.prescholleducation.model.Cookies.setWebSvr(url);
            com.elvavik.prescholleducation.model.Cookies.setWebSvrOther(urlOther);
            com.elvavik.prescholleducation.model.Cookies.setWebSvrUpload(urlUpload);
            com.elvavik.prescholleducation.model.Cookies.setWebSvrDownload(urlDownload);

        }
        else if (jsonObject.optString("ret").equals("fail"))
        {
            result = false;
            // result was just set to false, but the throw means the caller never sees that value.
            throw new ResultException(jsonObject.optString("info"));
        }
        return result;
    }

    /**
     * Any "ret" other than "success" throws, so a normal return always means true. The credentials
     * are stored only after the server accepts them.
     */
    public boolean login(Context context, String loginAccount, String password) throws Exception
    {
        boolean result = false;

        // The device id and the current version number, turned into a string, are sent with the
        // account so the server can check both at login.
        String mobileseq = UniqueIdUtil.genDeviceUniqueId(context);
        int version = Cookies.getVersion();

        JSONObject jsonObject = UserProfileHttpMgr.getInstance().loginVerifyWithVersion(loginAccount, password,
                mobileseq, "" + version);
        if (jsonObject.optString("ret").equals("success"))
        {
            result = true;
            Cookies.saveAccountAndPassword(loginAccount, password);

            com.elvavik.prescholleducation.model.Cookies.setPassword(password);
        }
        else
        {
            throw new ResultException(jsonObject.optString("info"));
        }
        return result;
    }

    /**
     * Does not check "ret" itself. How a failed reply is handled is left to
     * LxmClassesReturn.createProfile.
     */
    public LxmClassesReturn getLinkClass() throws Exception
    {
        LxmClassesReturn lxmClassesReturn = null;

        JSONObject jsonObject = UserProfileHttpMgr.getInstance().getLinkClass();
        lxmClassesReturn = LxmClassesReturn.createProfile(jsonObject);

        return lxmClassesReturn;
    }

    /**
     * Like getLinkClass, it hands the whole reply to CommonInfo.createProfile without checking
     * "ret" first.
     */
    public CommonInfo linkClass(String classId) throws Exception
    {
        CommonInfo commonInfo = null;

        JSONObject jsonObject = UserProfileHttpMgr.getInstance().linkClass(classId);
        commonInfo = CommonInfo.createProfile(jsonObject);

        return commonInfo;
    }

    /**
     * Uses the same login request as login, but on success also copies the session settings from
     * the reply into both Cookies classes, registers the JPush alias and returns the parsed
     * UserLoginInfo. A failed login throws ResultException, and nothing beyond that is written.
     */
    public UserLoginInfo loginSchool(Context context, String loginAccount, String password) throws Exception
    {
        UserLoginInfo uli = null;

        String mobileseq = UniqueIdUtil.genDeviceUniqueId(context);
        int version = Cookies.getVersion();

        JSONObject jsonObject = UserProfileHttpMgr.getInstance().loginVerifyWithVersion(loginAccount, password,
                mobileseq, "" + version);
        if (jsonObject.optString("ret").equals("success"))
        {
            Cookies.saveAccountAndPassword(loginAccount, password);
            com.elvavik.prescholleducation.model.Cookies.setPassword(password);

            // optInt and optString return 0 and "" for missing keys, so a reply without a field
            // overwrites the stored value with 0 or "" instead of failing.
            int iCan = jsonObject.optInt("iCanCreateGroup");
            Cookies.saveCanCreateGroup(iCan);

            // The local "dw" value is written only while the stored one is 0. The first non-zero
            // value received is kept across later logins.
            int fdw = Cookies.getdw();
            if (fdw == 0) {
                Cookies.setdw(jsonObject.optInt("dw"));
            }

            Cookies.sethsn(jsonObject.optInt("hsn"));
            Cookies.setstrJPushApiSecret(jsonObject.optString("strJPushApiSecret"));
            Cookies.setdwp(jsonObject.optInt("dwp"));
            Cookies.sethsnp(jsonObject.optInt("hsnp"));
            Cookies.setdszf(jsonObject.optInt("dszf"));
            Cookies.setdwdes(jsonObject.optString("dwdes"));
            Cookies.sethsndes(jsonObject.optString("hsndes"));

            int fdw_main = com.elvavik.prescholleducation.model.Cookies.getdw();
            if (fdw_main == 0) {
                com.elvavik.prescholleducation.model.Cookies.setdw(jsonObject.optInt("dw"));
            }

            com.elvavik.prescholleducation.model.Cookies.setdw(jsonObject.optInt("dw"));
            com.elvavik.prescholleducation.model.Cookies.sethsn(jsonObject.optInt("hsn"));
            com.elvavik.prescholleducation.model.Cookies.setstrJPushApiSecret(jsonObject.optString("strJPushApiSecret"));
            com.elvavik.prescholleducation.model.Cookies.setdwp(jsonObject.optInt("dwp"));
            com.elvavik.prescholleducation.model.Cookies.sethsnp(jsonObject.optInt("hsnp"));
            com.elvavik.prescholleducation.model.Cookies.setdszf(jsonObject.optInt("dszf"));
            com.elvavik.prescholleducation.model.Cookies.setdwdes(jsonObject.optString("dwdes"));
            com.elvavik.prescholleducation.model.Cookies.sethsndes(jsonObject.optString("hsndes"));

            com.elvavik.prescholleducation.model.Cookies.setlogon();

            com.elvavik.prescholleducation.model.Cookies.setusedes(jsonObject.optString("usedes"));
            com.elvavik.prescholleducation.model.Cookies.setusedeshsn(jsonObject.optString("usedeshsn"));
            com.elvavik.prescholleducation.model.Cookies.setlink(jsonObject.optString("link"));

            com.elvavik.prescholleducation.model.Cookies.setaa(jsonObject.optString("aa"));
            com.elvavik.prescholleducation.model.Cookies.setbb(jsonObject.optString("bb"));
            com.elvavik.prescholleducation.model.Cookies.setcc(jsonObject.optString("cc"));
            com.elvavik.prescholleducation.model.Cookies.setdd(jsonObject.optString("dd"));

            com.elvavik.prescholleducation.model.Cookies.setvoipacc(jsonObject.optString("voipacc"));
            com.elvavik.prescholleducation.model.Cookies.setvoippass(jsonObject.optString("voippass"));

            // Must run before the lines below, which read the user id, person type, class id and
            // other values from the parsed object, not from the raw JSON.
            uli = UserLoginInfo.createProfile(jsonObject);
            // The education screens read the user, role and class from their own Cookies keys.
            com.elvavik.prescholleducation.model.Cookies.saveLoginUserId(String.valueOf(uli.getiUserID()));
            com.elvavik.prescholleducation.model.Cookies.setPersonType(uli.getiPersonType());
            com.elvavik.prescholleducation.model.Cookies.setSchoolId(jsonObject.optInt("iSchookID"));
            com.elvavik.prescholleducation.model.Cookies.setClassId(uli.getiClassID());
            com.elvavik.prescholleducation.model.Cookies.setClassName(jsonObject.optString("t_classname"));
            com.elvavik.prescholleducation.model.Cookies.setCanClass(jsonObject.optInt("iiscansetclass"));
            com.elvavik.prescholleducation.model.Cookies.setCookieId(jsonObject.optInt("it_cookie"));

            Cookies.saveOffwallAppID(uli.getOffwallAppID());
            Cookies.saveOffwallAppSecret(uli.getOffwallAppSecret());
            Cookies.setKeyword(uli.getKeyword());
            Cookies.setTip(uli.getTip());
            Cookies.setOpenFlag(uli.getOpenflag());
            com.elvavik.prescholleducation.model.Cookies.setOpenFlag(uli.getOpenflag());
            com.elvavik.prescholleducation.model.Cookies.setFlagOnlyScore(uli.getFlagonlyscore());
            // The whole reply is saved as a string as well, so values not copied into separate
            // Cookies keys can still be read later.
            Cookies.saveUserLoginInfoJson(jsonObject.toString());

            //JPush
            Set<String> tags = new HashSet<String>();
            tags.add(uli.getStrJPushTag());
            // Registers this device under the alias from the login reply. JPush can then address
            // pushes to the logged-in user and not only to the device.
            JPushInterface.setAlias(context, uli.getStrJPushAlias(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });


        }
        else
        {
            // Carries the server's "info" text as the message, so the caller can show the server's
            // own reason.
            throw new ResultException(jsonObject.optString("info"));
        }

        return uli;
    }

    /**
     * Passes the reply to TrialInfo.createProfile without a "ret" check of its own.
     */
    public TrialInfo getTrialInfo() throws Exception
    {
        TrialInfo trialInfo = null;
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().getTrialInfo();
        trialInfo = TrialInfo.createProfile(jsonObject);
        return trialInfo;
    }

    //获取发现界面圆点飞圈
    public String[] getBannerPicUri() throws Exception
    {

        String[] piclink = null;
        JSONObject jsonObject = FindBannerHttpMgr.getInstance().getFindBannerInfo();
        // Both spellings are accepted as success. A reply with either one is parsed, and any other
        // value throws.
        if (!jsonObject.optString("ret").equals("success") && !jsonObject.optString("ret").equals("sucess"))
        {
            throw new ResultException(jsonObject.optString("info"));
        }
        // getJSONArray throws when "bannerNodeList" is missing or not an array, so a success reply
        // without it ends in a JSONException.
        JSONArray jsonArray = jsonObject.getJSONArray("bannerNodeList");

        // An empty list leaves piclink null, so callers must handle a null return as well as an
        // array.
        if (jsonArray != null && jsonArray.length() > 0)
        {
            int num = jsonArray.length();
            piclink = new String[num];
            for (int i = 0; i < num; i++)
            {
                // The result keeps the list's order and length. For three nodes it holds three
                // links, with "" for any node that lacks "strPicLink".
                piclink[i] = jsonArray.getJSONObject(i).optString("strPicLink");
            }
        }


        return piclink;
    }

    /**
     * Sends every registration field plus the device id in one request. Only an explicit "fail"
     * throws; any other "ret", including a missing one, is treated as success and stores the
     * telephone as the login account with the password.
     */
    public Boolean register(Context context, String telephone, String verifyCode, String password, String provinceId, String cityId, String townid, String schoolId, String zoneID, String age, String xingbie, String signiture, String nickname, String childName, String piclink) throws Exception
    {

        Boolean mRet = false;
        String mobileseq = UniqueIdUtil.genDeviceUniqueId(context);
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().register(telephone, verifyCode, password, provinceId, cityId, townid, schoolId, zoneID, age, xingbie, signiture, nickname, childName, piclink, mobileseq);
        String result = jsonObject.optString("ret");
        if (result != null && result.equals("fail"))
        {
            throw new ResultException(jsonObject.optString("info"));
        }
        else
        {
            Cookies.saveAccountAndPassword(telephone, password);
            com.elvavik.prescholleducation.model.Cookies.setPassword(password);
            mRet = true;
        }
        return mRet;
    }


    /**
     * Stricter than register: every "ret" except "success" throws, including a missing one, which
     * optString reads as "".
     */
    public Boolean resetPassword(Context context, String telephone, String verifyCode, String mPasswd) throws Exception
    {

        Boolean mRet = false;
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().changeForgetPassword(telephone, verifyCode, mPasswd);
        String result = jsonObject.optString("ret");
        if (result != null && !result.equals("success"))
        {
            throw new ResultException(jsonObject.optString("info"));
        }
        else
        {
            mRet = true;
        }
        return mRet;
    }

    /**
     * Builds a key from the user id. For example, userId 42 gives "user_profile_42".
     */
    public static String getQueryKey(int userId)
    {
        return "user_profile_" + userId;
    }

    /**
     * Returns true on "success" and throws ResultException with the server's "info" for any other
     * "ret".
     */
    public boolean requestCode(String tel) throws Exception
    {
        boolean result = false;
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().requestCode(tel);
        String r = jsonObject.optString("ret");
        if (r != null)
        {
            if (r.equals("success"))
            {
                result = true;
            }
            else
            {
                throw new ResultException(jsonObject.optString("info"));
            }
        }
        return result;
    }


    /**
     * Same handling as requestCode, but calls the login variant of the code request.
     */
    public boolean requestCodeForLogin(String tel) throws Exception
    {
        boolean result = false;
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().requestCodeForLogin(tel);
        String r = jsonObject.optString("ret");
        if (r != null)
        {
            if (r.equals("success"))
            {
                result = true;
            }
            else
            {
                throw new ResultException(jsonObject.optString("info"));
            }
        }
        return result;
    }

    /**
     * The profile goes to the server first, with the device id. The local DAO copy is written only
     * after the server reports success, so a rejected update leaves local data unchanged.
     */
    public Boolean updateUserProfile(Context ctx, UserProfile userProfile) throws Exception
    {

        Boolean ret = false;
        String mobileseq = UniqueIdUtil.genDeviceUniqueId(ctx);
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().updateProfile(userProfile, mobileseq);
        String r = jsonObject.optString("ret");
        if (r != null)
        {
            if (!r.equals("success"))
            {
                throw new ResultException(jsonObject.optString("info"));
            }
            else
            {
                UserProfileDao.getInstance().insertOrUpdate(ctx, userProfile);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Sends one changed field, named by infosign with its new content. On success it saves the
     * whole userProfile object, so the caller is expected to have already updated it to match.
     */
    public Boolean modifyPersonalInfo(Context ctx, UserProfile userProfile, String infosign, String content) throws Exception
    {
        Boolean ret = false;
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().modifyPersonalInfo(userProfile, infosign, content);
        String r = jsonObject.optString("ret");
        if (r != null)
        {
            if (!r.equals("success"))
            {
                throw new ResultException(jsonObject.optString("info"));
            }
            else
            {
                UserProfileDao.getInstance().insertOrUpdate(ctx, userProfile);
                ret = true;
            }
        }
        return ret;
    }


    /**
     * Returns the "iUserID" from a success reply, or 0 when that key is missing or not an int.
     */
    public int getServePersonInfo() throws Exception{
        int ret = 0;
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().getServePersonInfo();
        String r = jsonObject.optString("ret");
        if(r != null){
            if(!r.equals("success")){
                throw new ResultException(jsonObject.optString("info"));
            }else{
                ret = jsonObject.optInt("iUserID");
            }
        }
        return ret;
    }

    /**
     * After the server accepts the new password, the login cookie is cleared and the session is
     * marked logged out, so the user has to log in again.
     */
    public Boolean changePassword(Context context, String oldPassword, String newPassword) throws Exception
    {
        Boolean result = false;

        JSONObject jsonObject = UserProfileHttpMgr.getInstance().changePassword(oldPassword, newPassword);
        String r = jsonObject.optString("ret");
        if (r != null)
        {
            if (!r.equals("success"))
            {
                throw new ResultException(jsonObject.optString("info"));
            }
            else
            {
                result = true;
                Cookies.clearLoginCookie(context);

                Cookies.setIsLogin(false);
            }
        }
        return result;
    }

    /**
     * Requests the profile changed since updateTime. It inserts the "info" object of the reply
     * through the content resolver and then stores the avatar URL.
     */
    public Boolean requsetProfile(Context context, long updateTime) throws Exception
    {
        Boolean ret = false;
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().requestProfile(updateTime);
        String r = jsonObject.optString("ret");
        if (r == null)
        {
            ret = false;
        }
        else
        {
            if (r.equals("success"))
            {
                // getJSONObject throws when "info" is missing or not an object, so a success reply
                // without it ends in a JSONException, not NullUserInfoException.
                JSONObject info = jsonObject.getJSONObject("info");
                if (info == null)
                {
                    throw new NullUserInfoException();
                }
                else
                {
                    UserProfile profile = UserProfile.createProfile(info);
                    Uri contentUri = UserProfile.CONTENT_URI;
                    context.getContentResolver().insert(contentUri, profile.getContentValues(profile));
                    // Notifying the URI after the insert lets observers registered on
                    // UserProfile.CONTENT_URI reload and show the new profile.
                    context.getContentResolver().notifyChange(contentUri, null);
                    Cookies.saveUserAvatar(profile.getAvatarUrl());
                    ret = true;
                }
            }
            else
            {
                throw new ResultException(jsonObject.optString("info"));
            }
        }
        return ret;
    }

    /**
     * Uploads the image under a generated name, then stores both the returned URL and a
     * large-picture URL derived from it.
     */
    public Boolean uploadAvatar(String path, String phone) throws Exception
    {
        Boolean ret = false;
        // A fixed locale keeps the 14-digit timestamp the same whatever the device's default
        // locale is.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());
        String timeStr = formatter.format(curDate);
        // The name is phone + yyyyMMddHHmmss + "tx.jpeg". For phone "123" it becomes "123"
        // followed by 14 digits and "tx.jpeg". Two uploads for the same phone within one second
        // get the same name.
        String fileName = phone + timeStr + "tx.jpeg";
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().uploadAvatar(path, fileName);

        String r = jsonObject.optString("ret");
        if (r != null)
        {
            if (!r.equals("success"))
            {
                throw new ResultException(jsonObject.optString("info"));
            }
            else
            {
                String fileurl = jsonObject.optString("fileurl");
                String bigPicUrl;
                Cookies.saveUserAvatar(fileurl);
                // The large-picture URL is derived by Constants.getBigPicUrl from the uploaded
                // file's URL, not returned by the server.
                bigPicUrl = Constants.getBigPicUrl(fileurl);
                Cookies.saveUserBigAvatar(bigPicUrl);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Uses the same upload request as uploadAvatar with the suffix "gag.jpg", and returns the file
     * URL without storing it. It starts from "" so a return without a success value yields "".
     */
    public String uploadIgaPic(String path, String phone) throws Exception
    {
        String fileurl = "";
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());
        String timeStr = formatter.format(curDate);
        String fileName = phone + timeStr + "gag.jpg";
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().uploadAvatar(path, fileName);

        String r = jsonObject.optString("ret");
        if (r != null)
        {
            if (!r.equals("success"))
            {
                throw new ResultException(jsonObject.optString("info"));
            }
            else
            {
                fileurl = jsonObject.optString("fileurl");
            }
        }
        return fileurl;
    }

    /**
     * Same flow as uploadIgaPic, with the suffix "sp.jpg". The URL is returned to the caller, not
     * stored.
     */
    public String uploadSpPic(String path, String phone) throws Exception
    {
        String fileurl = "";
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());
        String timeStr = formatter.format(curDate);
        String fileName = phone + timeStr + "sp.jpg";
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().uploadAvatar(path, fileName);

        String r = jsonObject.optString("ret");
        if (r != null)
        {
            if (!r.equals("success"))
            {
                throw new ResultException(jsonObject.optString("info"));
            }
            else
            {
                fileurl = jsonObject.optString("fileurl");
            }
        }
        return fileurl;
    }

    /**
     * Same flow as uploadIgaPic, with the suffix "qz.jpg". The caller decides where the returned
     * URL goes.
     */
    public String uploadGroupAvatar(String path, String phone) throws Exception
    {
        String fileurl = "";
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());
        String timeStr = formatter.format(curDate);
        String fileName = phone + timeStr + "qz.jpg";
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().uploadAvatar(path, fileName);

        String r = jsonObject.optString("ret");
        if (r != null)
        {
            if (!r.equals("success"))
            {
                throw new ResultException(jsonObject.optString("info"));
            }
            else
            {
                fileurl = jsonObject.optString("fileurl");
            }
        }
        return fileurl;
    }


    /**
     * On "success" the whole reply, not just one field, is passed to SchoolsInfo.createProfile.
     * Any other "ret" throws.
     */
    public SchoolsInfo searchSchools(String keyword) throws Exception
    {
        SchoolsInfo info = null;
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().searchSchools(keyword);
        String r = jsonObject.optString("ret");
        if (r == null)
        {
            info = null;
        }
        else
        {
            if (!r.equals("success"))
            {
                throw new ResultException(jsonObject.optString("info"));
            }
            else
            {
                info = SchoolsInfo.createProfile(jsonObject);
            }
        }
        return info;
    }

    /**
     * Requests the full profile with time 0L. Unlike requsetProfile, it parses the whole reply
     * rather than its "info" object and saves through the DAO, not the content resolver.
     */
    public Boolean getUserProfile(Context baseContext) throws Exception
    {
        Boolean ret = false;
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().getUserProfile(0L);
        // A null reply returns false without throwing.
        if (jsonObject != null)
        {
            String r = jsonObject.optString("ret");
            if (r != null)
            {
                if (!r.equals("success"))
                {
                    throw new ResultException(jsonObject.optString("info"));
                }
                else
                {
                    UserProfile profile = UserProfile.createProfile(jsonObject);
                    UserProfileDao.getInstance().insertOrUpdate(baseContext, profile);
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Sends the push token made from the application context and the stored login account. It
     * returns true only when "ret" is the number 1, unlike the string "success" the other methods
     * check.
     */
    public Boolean doLogout(Context ctx) throws Exception
    {
        boolean result = false;

        JSONObject ret = UserProfileHttpMgr.getInstance().dologout(UniqueIdUtil.genPushToken(ctx.getApplicationContext(), Cookies.getLoginAccount()));
        // getInt throws when "ret" is missing or not numeric, so such a reply ends in a
        // JSONException, not a false return.
        if (ret != null && ret.getInt("ret") == 1)
        {
            result = true;
        }

        return result;
    }

    /**
     * Returns true only on "success". The method makes no local change, so the caller must refresh
     * any member list it shows.
     */
    public Boolean deleteGroupMember(Context ctx, String groupId, String userId) throws Exception
    {
        Boolean ret = false;
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().deleteGroupMember(groupId, userId);
        String r = jsonObject.optString("ret");
        if (r != null)
        {
            if (!r.equals("success"))
            {
                throw new ResultException(jsonObject.optString("info"));
            }
            else
            {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns a BabyUserInfo with just the nickname and picture URL. Missing keys give "" for
     * either value.
     */
    public BabyUserInfo getUserDetail(Context ctx, String userId) throws Exception
    {
        JSONObject jsonObject = UserProfileHttpMgr.getInstance().getUserDetail(userId);
        BabyUserInfo user = null;
        String r = jsonObject.optString("ret");
        if (r != null)
        {
            if (!r.equals("success"))
            {
                throw new ResultException(jsonObject.optString("info"));
            }
            else
            {
                String nick = jsonObject.optString("userNickName");
                String url = jsonObject.optString("userPic");
                user = new BabyUserInfo();
                user.setNick(nick);
                user.setUrl(url);
            }
        }
        return user;
    }
}
