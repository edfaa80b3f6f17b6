/*
 * Holds one signed-in user's profile and converts it between three forms: a login JSON reply, a
 * row of the UserLoginInfo SQLite table, and ContentValues for writing that row back.
 * createProfile, reached directly or through createFromJsonString, copies each JSON key into a
 * field. It also hands the song, story and EduMother URLs to the shared EducationConfig and stores
 * the result in the static instance, which getLoginRetAndUserInfo returns until clear() runs. The
 * Cursor constructor rebuilds a profile from a stored row and hands over the same three URLs, but
 * it never sets the static instance. getContentValues turns a profile into the column map used for
 * inserts and updates.
 */
package com.ixtalin.t1ool.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ixtalin.app.lib.config.EducationConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mutable holder whose fields are set by createProfile, the Cursor constructor or a setter; no
 * value is checked or normalised beyond the trim() calls in createProfile.
 */
public class UserLoginInfo {

    /**
     * SQL_CREATE_TABLE, the Cursor constructor and getContentValues all use these name constants,
     * so changing one changes the column name in all three places at once.
     */
    public static final String TABLE_NAME = "UserLoginInfo";

    /**
     * This is the primary key of the table, and it is filled from strPhoneNumber in both
     * directions, so there is one row per phone-number value.
     */
    public static final String COLUMN_NAME_USER_ACCOUNT = "_user_account";

    public static final String COLUMN_NAME_USER_ID = "_user_id";

    public static final String COLUMN_NAME_USER_TOKEN = "_user_token";

    public static final String COLUMN_NAME_USER_NICK_NAME = "_nick_name";

    public static final String COLUMN_NAME_USER_PIC_LINK = "_avatar_pic_link";

    public static final String COLUMN_NAME_USER_EMAIL = "_email";
    public static final String COLUMN_NAME_USER_KEYWORD = "keyword";
    public static final String COLUMN_NAME_USER_TIP = "tip";
    public static final String COLUMN_NAME_USER_FLAGONLYSCORE = "flagonlyscore";
    public static final String COLUMN_NAME_USER_CREATE_GROUP = "_create_group";

    public static final String COLUMN_NAME_USER_DELETE_ANYCONTENT = "_delete_any_content";

    public static final String COLUMN_NAME_USER_APP_MODULE_PRIVILEGE = "_app_module_privilege";

    public static final String COLUMN_NAME_USER_CAN_USE_VIDEO = "_can_use_video";

    public static final String COLUMN_NAME_USER_CANNOT_USE_INFO = "_cannot_use_info";

    public static final String COLUMN_NAME_USER_CYCLE = "_cycle";

    public static final String COLUMN_NAME_USER_JPUSH_TAG = "_jpush_tag";
    public static final String COLUMN_NAME_USER_JPUSH_ALIAS = "_jpush_alias";
    public static final String COLUMN_NAME_USER_OPENFLAG = "openflag";

    /**
     * The column text here is the same as the JSON key createProfile reads for each value; DSZF's
     * key fills the field named dszfp.
     */
    public static final String  DW ="dw";
    public static final String  HSN ="hsn";
    public static final String  DWP ="dwp";
    public static final String  HSNP ="hsnp";
    public static final String  DSZF ="dszf";

    public static final String  COLUMN_NAME_USER_KAOQIN ="kaoqindetail";


    /**
     * Despite its lowercase spelling this is a column-name constant, equal to the JSON key read in
     * createProfile; the value itself lives in the field strstrJPushApiSecret.
     */
    public static final String strJPushApiSecret ="strJPushApiSecret";

    public static final String COLUMN_NAME_USER_SONG_URL = "_song_url";
    public static final String COLUMN_NAME_USER_STORY_URL = "_story_url";
    public static final String COLUMN_NAME_USER_EDUMOTHER_URL = "_edu_mother_url";

    public static final String COLUMN_NAME_USER_OFF_WALL_APP_ID = "_off_wall_app_id";

    public static final String COLUMN_NAME_USER_OFF_WALL_APP_SECRET = "_off_wall_app_secret";

    public static final String COLUMN_NAME_USER_SCHOOL_ID = "_school_id";
    public static final String COLUMN_NAME_USER_SCHOOL_NAME= "_school_name";
    public static final String COLUMN_NAME_USER_PERSON_TYPE = "_person_type";
    public static final String COLUMN_NAME_USER_CLASS_ID = "_class_id";
    public static final String COLUMN_NAME_USER_CLASS = "t_classname";
    public static final String COLUMN_NAME_USER_GET = "iNotget";
    public static final String COLUMN_NAME_USER_COOKIE = "it_cookie";
    public static final String COLUMN_NAME_USER_COMMENT_DEL = "iCanDeleteAnyComment";
    public static final String COLUMN_NAME_USER_CAN_SET_CLASS = "_can_set_class";

    /**
     * The table is created only when absent, so adding a column to this string does not alter a
     * table that already exists on the device. Each column is declared once here, and its type
     * sets the SQLite affinity used when values are stored.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COLUMN_NAME_USER_ACCOUNT + " TEXT PRIMARY KEY, "
            + COLUMN_NAME_USER_ID + " integer, "
            + COLUMN_NAME_USER_TOKEN + " TEXT, "
            + COLUMN_NAME_USER_NICK_NAME + " TEXT, "
            + COLUMN_NAME_USER_EMAIL + " TEXT, "
            + COLUMN_NAME_USER_PIC_LINK + " TEXT, "
            + COLUMN_NAME_USER_CREATE_GROUP + " integer, "
            + COLUMN_NAME_USER_COOKIE + " integer, "
            + COLUMN_NAME_USER_COMMENT_DEL + " integer, "
            + COLUMN_NAME_USER_APP_MODULE_PRIVILEGE + " TEXT, "
            + COLUMN_NAME_USER_CAN_USE_VIDEO + " integer, "
            + COLUMN_NAME_USER_CANNOT_USE_INFO + " TEXT, "
            + COLUMN_NAME_USER_CYCLE + " integer, "
            + COLUMN_NAME_USER_CAN_SET_CLASS + " integer, "
            + COLUMN_NAME_USER_OPENFLAG + " integer, "
            + DW + " integer, "
            + HSN + " integer, "
            +strJPushApiSecret + " TEXT, "
            + DWP + " integer, "
            + HSNP + " integer, "
            + DSZF + " integer, "
            + COLUMN_NAME_USER_SCHOOL_ID + " integer, "
            + COLUMN_NAME_USER_JPUSH_TAG + " TEXT, "
            + COLUMN_NAME_USER_JPUSH_ALIAS + " TEXT, "
            + COLUMN_NAME_USER_SONG_URL + " TEXT, "
            + COLUMN_NAME_USER_STORY_URL + " TEXT, "
            + COLUMN_NAME_USER_EDUMOTHER_URL + " TEXT, "
            + COLUMN_NAME_USER_OFF_WALL_APP_ID + " TEXT, "
            + COLUMN_NAME_USER_SCHOOL_NAME + " TEXT, "
            + COLUMN_NAME_USER_PERSON_TYPE + " TEXT, "
            + COLUMN_NAME_USER_CLASS + " TEXT, "
            + COLUMN_NAME_USER_KAOQIN + " TEXT, "
            + COLUMN_NAME_USER_KEYWORD + " TEXT, "
            + COLUMN_NAME_USER_TIP + " TEXT, "
            + COLUMN_NAME_USER_FLAGONLYSCORE + " TEXT, "
            + COLUMN_NAME_USER_OFF_WALL_APP_SECRET + " TEXT" + ");";

    /**
     * This is the table's address as exposed through a content provider.
     */
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.ixtalin.t1ool/UserLoginInfo");

    /**
     * These are the MIME types for a set of rows and for a single row, each ending in this class's
     * fully qualified name.
     */
    public static final String CONTENT_TYPE =
            "vnd.android.cursor.dir/" + UserLoginInfo.class.getName();

    public static final String CONTENT_ITEM_TYPE =
            "vnd.android.cursor.item/" + UserLoginInfo.class.getName();

    public static final int DEFAULT_ID = 0;

    /**
     * ret and info come only from the JSON reply and have no column, so a profile built from a
     * Cursor keeps these empty defaults.
     */
    public String ret = "";
    public String info = "";
    public int iUserID;
    public String strToken;
    public String strName;
    public String strPhoneNumber;
    public String strPicLink;
    public String strEmail;
    public String keyword;
    public String tip;
    public String flagonlyscore;
    public int iCanCreateGroup;
    public String strAppModualPrivilege;
    /**
     * These initial values (1 here, 300 for iCycle, 1 for iiscansetclass and iSchookID, a single
     * space for the three URLs) hold only for a profile made with the no-argument constructor.
     * createProfile overwrites each with optInt or optString, so a reply without the key gives 0
     * or an empty string instead.
     */
    public int iVideoCanUse = 1;
    public String strVideoCanNotUseDes = "";
    private int iCycle = 300;
    public int openflag;
    public int dw;
    public int  hsn ;
    public String  strstrJPushApiSecret ;
    public int dwp;
    public int hsnp ;
    public int  dszfp ;

    private int  iiscansetclass =1;

    private int iSchookID = 1;

    private String strJPushTag = "";

    private String strJPushAlias = "";

    private String strSong = " ";

    private String strStory = " ";

    private String strEduMother = " ";

    private String offwallAppID = "";

    private String offwallAppSecret = "";

    private int iPersonType;

    private int iClassID;

    /**
     * t_classname and kaoqindetail are the two string fields that createProfile stores without
     * trimming.
     */
    private String t_classname = "";
    private String kaoqindetail = "";

    private int iCanDeleteAnycontent;

    private String strSchoolNameString = "";

    private int irestricted = 0;
    public int iNotget;
    public int it_cookie;
    public int iCanDeleteAnyComment;

    /**
     * This holds the last profile built by createProfile and is shared across the process; each
     * successful parse replaces it.
     */
    private static UserLoginInfo instance;

    /**
     * Returns null before any createProfile call and after clear(). A profile built from a Cursor
     * never appears here, because that constructor does not assign the instance.
     */
    public static UserLoginInfo getLoginRetAndUserInfo(){
        return instance;
    }

    /**
     * Only the static reference is dropped; stored rows and the URLs already handed to
     * EducationConfig stay as they are.
     */
    public static void clear() {
        instance = null;
    }

    public String getFlagonlyscore() {
        return flagonlyscore;
    }

    public void setFlagonlyscore(String flagonlyscore) {
        this.flagonlyscore = flagonlyscore;
    }

    public int getOpenflag() {
        return openflag;
    }

    public int getDW() {
        return dw;
    }

    public int getHsn() {
        return hsn;
    }

    public String getstrstrJPushApiSecret() {
        return strstrJPushApiSecret;
    }
    public int getDWP() {
        return dwp;
    }

    public int getHsnP(){return hsnp;}

    public int getdszfp(){return dszfp;}

    /**
     * This setter and the others in the class only replace the field. They neither write to the
     * table nor publish the object; the change is visible through getLoginRetAndUserInfo only if
     * this object already is the static instance.
     */
    public void setDW(int DW) {
        this.dw = DW;
    }

    public void setHsn(int Hsn) {
        this.hsn=Hsn;
    }

    public void setstrstrJPushApiSecret(String strstrJPushApiSecret){
        this.strstrJPushApiSecret = strstrJPushApiSecret;
    }

    public void setdwp(int dwp){
        this.dwp = dwp;
    }

    public void sethsnp(int hsnp){
        this.hsnp = hsnp;
    }

    public void setdszfp(int dszfp){
        this.dszfp = dszfp;
    }
    public void setOpenflag(int openflag) {
        this.openflag = openflag;
    }
    public String getKaoqindetail() {
        return kaoqindetail;
    }

    public void setKaoqindetail(String kaoqindetail) {
        this.kaoqindetail = kaoqindetail;
    }


    public String getT_classname() {
        return t_classname;
    }

    public void setT_classname(String t_classname) {
        this.t_classname = t_classname;
    }
    public int getiCanDeleteAnyComment() {
        return iCanDeleteAnyComment;
    }

    public void setiCanDeleteAnyComment(int iCanDeleteAnyComment) {
        this.iCanDeleteAnyComment = iCanDeleteAnyComment;
    }

    public int getIt_cookie() {
        return it_cookie;
    }

    public void setIt_cookie(int it_cookie) {
        this.it_cookie = it_cookie;
    }

    public int getiNotget() {
        return iNotget;
    }

    public void setiNotget(int iNotget) {
        this.iNotget = iNotget;
    }



    /**
     * Every field keeps its initializer value, and the static instance is not set.
     */
    public UserLoginInfo(){

    }
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
    /**
     * Builds a profile from a parsed login reply and makes it the current instance. Every read
     * uses opt*, so a missing key never throws: ints fall back to 0 and strings to an empty
     * string, and an int key holding non-numeric text also gives 0. For example,
     * {"iUserID":42,"strToken":" abc "} yields iUserID 42, strToken "abc", iCycle 0 and
     * iVideoCanUse 0.
     */
    public static UserLoginInfo createProfile(JSONObject jsonObject){
        final UserLoginInfo profile =  new UserLoginInfo();
        profile.dw = jsonObject.optInt("dw");
        profile.hsn = jsonObject.optInt("hsn");
        profile.strstrJPushApiSecret = jsonObject.optString("strJPushApiSecret");
        profile.dwp = jsonObject.optInt("dwp");
        profile.hsnp = jsonObject.optInt("hsnp");
        // The JSON key and the column are both dszf, but the field and its getter use the name
        // dszfp.
        profile.dszfp = jsonObject.optInt("dszf");
        // optString returns an empty string rather than null for a missing key, so the trim()
        // calls in this method cannot throw on absent values.
        profile.ret = jsonObject.optString("ret").trim();
        profile.info = jsonObject.optString("info").trim();
        profile.iUserID = jsonObject.optInt("iUserID");
        profile.openflag = jsonObject.optInt("openflag");
        profile.strToken = jsonObject.optString("strToken").trim();
        profile.strName = jsonObject.optString("strName").trim();
        profile.strPhoneNumber = jsonObject.optString("strPhoneNumber").trim();
        profile.strPicLink = jsonObject.optString("strPicLink").trim();
        profile.strEmail = jsonObject.optString("strEmail").trim();
        profile.keyword = jsonObject.optString("keyword").trim();
        profile.tip = jsonObject.optString("tip").trim();
        profile.flagonlyscore = jsonObject.optString("flagonlyscore").trim();
        profile.iCanCreateGroup = jsonObject.optInt("iCanCreateGroup");
        profile.strAppModualPrivilege = jsonObject.optString("strAppModualPrivilege").trim();
        profile.strVideoCanNotUseDes = jsonObject.optString("strVideoCanNotUseDes").trim();
        profile.iVideoCanUse = jsonObject.optInt("iVideoCanUse");
        // A reply without iCycle sets the cycle to 0, not to the 300 initializer.
        profile.iCycle = jsonObject.optInt("iCycle");
        profile.iiscansetclass = jsonObject.optInt("iiscansetclass");
        profile.iSchookID = jsonObject.optInt("iSchookID");
        profile.strJPushTag = jsonObject.optString("strJPushTag").trim();
        profile.strJPushAlias = jsonObject.optString("strJPushAlias").trim();
        profile.strSong = jsonObject.optString("strSong").trim();

        // The URL reaches the shared EducationConfig as soon as it is read, so that config changes
        // even if this profile is never saved; story and EduMother follow the same pattern below.
        EducationConfig.getEducationConfig().setSongUrl(profile.strSong);

        profile.strStory = jsonObject.optString("strStory").trim();

        EducationConfig.getEducationConfig().setStoryUrl(profile.strStory);

        profile.strEduMother = jsonObject.optString("strEduMother").trim();

        EducationConfig.getEducationConfig().setEduMotherUrl(profile.strEduMother);
        // These JSON keys differ from the field names (ANDoffwallAppID, ANDoffwallAppSecret,
        // StrSchookName) and must match the reply's spelling exactly, or the field becomes an
        // empty string.
        profile.offwallAppID = jsonObject.optString("ANDoffwallAppID").trim();
        profile.offwallAppSecret =  jsonObject.optString("ANDoffwallAppSecret").trim();
        profile.strSchoolNameString = jsonObject.optString("StrSchookName").trim();
        profile.iPersonType = jsonObject.optInt("iPersonType");
        profile.iClassID =jsonObject.optInt("iClassID");
        profile.t_classname = jsonObject.optString("t_classname");
        profile.kaoqindetail = jsonObject.optString("kaoqindetail");
        profile.iCanDeleteAnycontent = jsonObject.optInt("iCanDeleteAnycontent");
        profile.irestricted = jsonObject.optInt("irestricted");
        profile.iNotget = jsonObject.optInt("iNotget");
        profile.it_cookie = jsonObject.optInt("it_cookie");
        profile.iCanDeleteAnyComment = jsonObject.optInt("iCanDeleteAnyComment");
        // The profile is published only after every field has been filled, so a later call to
        // getLoginRetAndUserInfo on this thread always sees a complete object.
        instance = profile;
        return profile;
    }
    /**
     * Parses a raw login reply string. It returns null for a null or empty string and for text
     * that JSONObject cannot parse, and in both cases the static instance keeps its previous
     * value. The exception is caught and dropped, so a caller can detect a parse failure only
     * through the null result.
     */
    public static UserLoginInfo createFromJsonString(String jason){
        UserLoginInfo userLoginInfo = null;
        if(!TextUtils.isEmpty(jason)){
            try{

                final JSONObject jsonObject = new JSONObject(jason);
                userLoginInfo = createProfile(jsonObject);

            }catch(JSONException e){

            }
        }
        return userLoginInfo;
    }

    /**
     * Rebuilds a profile from the row the cursor currently points at. The caller must first move
     * the cursor onto a row and remains responsible for closing it. Each column index is looked up
     * by name, so the order of columns in the query does not matter.
     */
    public UserLoginInfo(Cursor cursor){
        // The account key column fills strPhoneNumber, the reverse of getContentValues.
        strPhoneNumber = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_ACCOUNT));
        iUserID = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_ID));
        // Values are taken as stored, with no trimming or defaulting: a NULL TEXT column gives a
        // null string field, unlike the JSON path, and a NULL numeric column reads as 0.
        strToken = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_TOKEN));
        strName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_NICK_NAME));
        strPicLink = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_PIC_LINK));
        strEmail = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_EMAIL));
        keyword = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_KEYWORD));
        tip = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_TIP));
        flagonlyscore= cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_FLAGONLYSCORE));
        iCanCreateGroup = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_CREATE_GROUP));
        strAppModualPrivilege = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_APP_MODULE_PRIVILEGE));
        iVideoCanUse = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_CAN_USE_VIDEO));
        strVideoCanNotUseDes = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_CANNOT_USE_INFO));
        iCycle = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_CYCLE));
        openflag  = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_OPENFLAG));
        dw  = cursor.getInt(cursor.getColumnIndex(DW));
        hsn  = cursor.getInt(cursor.getColumnIndex(HSN));
        strstrJPushApiSecret=cursor.getString(cursor.getColumnIndex(strJPushApiSecret));
        dwp  = cursor.getInt(cursor.getColumnIndex(DWP));
        hsnp  = cursor.getInt(cursor.getColumnIndex(HSNP));
        dszfp  = cursor.getInt(cursor.getColumnIndex(DSZF));
        iiscansetclass = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_CAN_SET_CLASS));
        iSchookID = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_SCHOOL_ID));
        strJPushTag = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_JPUSH_TAG));
        strJPushAlias = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_JPUSH_ALIAS));
        strSong = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_SONG_URL));
        strStory = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_STORY_URL));
        strEduMother = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_EDUMOTHER_URL));
        // Unlike createProfile, all three URLs are handed to EducationConfig together after they
        // are read, so loading a stored profile also resets those config URLs, passing null along
        // when a column is NULL.
        EducationConfig.getEducationConfig().setSongUrl(strSong);
        EducationConfig.getEducationConfig().setStoryUrl(strStory);
        EducationConfig.getEducationConfig().setEduMotherUrl(strEduMother);
        offwallAppID =  cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_OFF_WALL_APP_ID));
        t_classname =  cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_CLASS));
        kaoqindetail =  cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_KAOQIN));
        offwallAppSecret =  cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_OFF_WALL_APP_SECRET));
        strSchoolNameString =  cursor.getString(cursor.getColumnIndex(COLUMN_NAME_USER_SCHOOL_NAME));
        // The person-type column is declared TEXT while the field is an int, so SQLite keeps the
        // value as text and getInt converts it back; for example, 2 is stored as '2' and read back
        // as 2.
        iPersonType = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_PERSON_TYPE));
        iClassID =  cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_CLASS_ID));
        iCanDeleteAnycontent = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_DELETE_ANYCONTENT));
        iNotget = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_GET));
        it_cookie = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_COOKIE));
        iCanDeleteAnyComment = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_COMMENT_DEL));
    }

    /**
     * Builds the column map for inserting or updating the user row. Values are read from the
     * loginInfo argument, not from this instance, so whichever object the method is called on
     * makes no difference. ret, info and irestricted are not included because the table has no
     * columns for them.
     */
    public ContentValues getContentValues(UserLoginInfo loginInfo){
        final ContentValues values = new ContentValues();
        // The phone number is written into the account primary-key column, so a stored row is
        // identified by that number.
        values.put(UserLoginInfo.COLUMN_NAME_USER_ACCOUNT,loginInfo.getStrPhoneNumber());
        values.put(UserLoginInfo.COLUMN_NAME_USER_ID, loginInfo.getiUserID());
        values.put(UserLoginInfo.COLUMN_NAME_USER_TOKEN,loginInfo.getStrToken());
        values.put(UserLoginInfo.COLUMN_NAME_USER_NICK_NAME,loginInfo.getStrName());
        values.put(UserLoginInfo.COLUMN_NAME_USER_PIC_LINK,loginInfo.getStrPicLink());
        values.put(UserLoginInfo.COLUMN_NAME_USER_EMAIL,loginInfo.getStrEmail());
        values.put(UserLoginInfo.COLUMN_NAME_USER_CREATE_GROUP,loginInfo.getiCanCreateGroup());
        values.put(UserLoginInfo.COLUMN_NAME_USER_APP_MODULE_PRIVILEGE,loginInfo.getStrAppModualPrivilege());
        values.put(UserLoginInfo.COLUMN_NAME_USER_CAN_USE_VIDEO,loginInfo.getiVideoCanUse());
        values.put(UserLoginInfo.COLUMN_NAME_USER_CANNOT_USE_INFO,loginInfo.getStrVideoCanNotUseDes());
        // A profile parsed from a reply without iCycle writes 0 here, because createProfile has
        // already replaced the 300 initializer.
        values.put(UserLoginInfo.COLUMN_NAME_USER_CYCLE,loginInfo.getiCycle());
        values.put(UserLoginInfo.COLUMN_NAME_USER_OPENFLAG,loginInfo.getOpenflag());
        values.put(UserLoginInfo.DW,loginInfo.getDW());
        values.put(UserLoginInfo.HSN,loginInfo.getHsn());
        // ContentValues.put stores a null string as SQL NULL, which the Cursor constructor later
        // reads back as a null field.
        values.put(UserLoginInfo.strJPushApiSecret,loginInfo.getstrstrJPushApiSecret());
        values.put(UserLoginInfo.COLUMN_NAME_USER_CAN_SET_CLASS,loginInfo.getIiscansetclass());
        values.put(UserLoginInfo.COLUMN_NAME_USER_KAOQIN,loginInfo.getKaoqindetail());
        values.put(UserLoginInfo.COLUMN_NAME_USER_SCHOOL_ID,loginInfo.getiSchookID());
        values.put(UserLoginInfo.COLUMN_NAME_USER_JPUSH_TAG,loginInfo.getStrJPushTag());
        values.put(UserLoginInfo.COLUMN_NAME_USER_JPUSH_ALIAS,loginInfo.getStrJPushAlias());
        values.put(UserLoginInfo.COLUMN_NAME_USER_SONG_URL,loginInfo.getStrSong());
        values.put(UserLoginInfo.COLUMN_NAME_USER_STORY_URL,loginInfo.getStrStory());
        values.put(UserLoginInfo.COLUMN_NAME_USER_EDUMOTHER_URL,loginInfo.getStrEduMother());
        values.put(UserLoginInfo.COLUMN_NAME_USER_OFF_WALL_APP_ID,loginInfo.getOffwallAppID());
        values.put(UserLoginInfo.COLUMN_NAME_USER_OFF_WALL_APP_SECRET,loginInfo.getOffwallAppSecret());
        values.put(UserLoginInfo.COLUMN_NAME_USER_SCHOOL_NAME,loginInfo.getStrSchoolNameString());
        values.put(UserLoginInfo.COLUMN_NAME_USER_PERSON_TYPE,loginInfo.getiPersonType());
        values.put(UserLoginInfo.COLUMN_NAME_USER_CLASS_ID,loginInfo.getiClassID());
        values.put(UserLoginInfo.COLUMN_NAME_USER_CLASS,loginInfo.getT_classname());
        values.put(UserLoginInfo.COLUMN_NAME_USER_DELETE_ANYCONTENT,loginInfo.getiCanDeleteAnycontent());
        values.put(UserLoginInfo.COLUMN_NAME_USER_GET,loginInfo.getiNotget());
        values.put(UserLoginInfo.COLUMN_NAME_USER_COOKIE,loginInfo.getIt_cookie());
        values.put(UserLoginInfo.COLUMN_NAME_USER_COMMENT_DEL,loginInfo.getiCanDeleteAnyComment());
        values.put(UserLoginInfo.COLUMN_NAME_USER_KEYWORD,loginInfo.getKeyword());
        values.put(UserLoginInfo.COLUMN_NAME_USER_TIP,loginInfo.getTip());
        values.put(UserLoginInfo.COLUMN_NAME_USER_FLAGONLYSCORE,loginInfo.getFlagonlyscore());
        return values;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getiUserID() {
        return iUserID;
    }

    public void setiUserID(int iUserID) {
        this.iUserID = iUserID;
    }

    public String getStrToken() {
        return strToken;
    }

    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrPhoneNumber() {
        return strPhoneNumber;
    }

    public void setStrPhoneNumber(String strPhoneNumber) {
        this.strPhoneNumber = strPhoneNumber;
    }

    public String getStrPicLink() {
        return strPicLink;
    }

    public void setStrPicLink(String strPicLink) {
        this.strPicLink = strPicLink;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }

    public int getiCanCreateGroup() {
        return iCanCreateGroup;
    }

    public void setiCanCreateGroup(int iCanCreateGroup) {
        this.iCanCreateGroup = iCanCreateGroup;
    }

    public String getStrAppModualPrivilege() {
        return strAppModualPrivilege;
    }

    public void setStrAppModualPrivilege(String strAppModualPrivilege) {
        this.strAppModualPrivilege = strAppModualPrivilege;
    }

    public int getiVideoCanUse() {
        return iVideoCanUse;
    }

    public void setiVideoCanUse(int iVideoCanUse) {
        this.iVideoCanUse = iVideoCanUse;
    }

    public String getStrVideoCanNotUseDes() {
        return strVideoCanNotUseDes;
    }

    public void setStrVideoCanNotUseDes(String strVideoCanNotUseDes) {
        this.strVideoCanNotUseDes = strVideoCanNotUseDes;
    }

    public int getiCycle() {
        return iCycle;
    }

    public void setiCycle(int iCycle) {
        this.iCycle = iCycle;
    }

    public int getIiscansetclass() {
        return iiscansetclass;
    }

    public void setIiscansetclass(int iiscansetclass) {
        this.iiscansetclass = iiscansetclass;
    }

    public int getiSchookID() {
        return iSchookID;
    }

    public void setiSchookID(int iSchookID) {
        this.iSchookID = iSchookID;
    }

    public String getStrJPushTag() {
        return strJPushTag;
    }

    public void setStrJPushTag(String strJPushTag) {
        this.strJPushTag = strJPushTag;
    }

    public String getStrJPushAlias() {
        return strJPushAlias;
    }

    public void setStrJPushAlias(String strJPushAlias) {
        this.strJPushAlias = strJPushAlias;
    }

    public String getStrSong() {
        return strSong;
    }

    /**
     * Only the field changes here. EducationConfig keeps the URL it received from createProfile or
     * the Cursor constructor until one of them runs again; setStrStory and setStrEduMother behave
     * the same way.
     */
    public void setStrSong(String strSong) {
        this.strSong = strSong;
    }

    public String getStrStory() {
        return strStory;
    }

    public void setStrStory(String strStory) {
        this.strStory = strStory;
    }

    public String getStrEduMother() {
        return strEduMother;
    }

    public void setStrEduMother(String strEduMother) {
        this.strEduMother = strEduMother;
    }

    public String getOffwallAppID() {
        return offwallAppID;
    }

    public void setOffwallAppID(String offwallAppID) {
        this.offwallAppID = offwallAppID;
    }

    public String getOffwallAppSecret() {
        return offwallAppSecret;
    }

    public void setOffwallAppSecret(String offwallAppSecret) {
        this.offwallAppSecret = offwallAppSecret;
    }

    public String getStrSchoolNameString() {
        return strSchoolNameString;
    }

    public void setStrSchoolNameString(String strSchoolNameString) {
        this.strSchoolNameString = strSchoolNameString;
    }

    public int getiPersonType() {
        return iPersonType;
    }

    public void setiPersonType(int iPersonType) {
        this.iPersonType = iPersonType;
    }

    public int getiClassID() {
        return iClassID;
    }

    public void setiClassID(int iClassID) {
        this.iClassID = iClassID;
    }

    public int getiCanDeleteAnycontent() {
        return iCanDeleteAnycontent;
    }

    public void setiCanDeleteAnycontent(int iCanDeleteAnycontent) {
        this.iCanDeleteAnycontent = iCanDeleteAnycontent;
    }

    /**
     * This value exists only in memory: it has no column, so it reads 0 after a profile is
     * reloaded from the table.
     */
    public int getIrestricted() {
        return irestricted;
    }

    public void setIrestricted(int irestricted) {
        this.irestricted = irestricted;
    }


}
