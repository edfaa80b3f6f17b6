/*
 * Holds shared constants: input-validation regexes, image sizes and paging limits, intent extra
 * keys, and integer codes for user, message, order, friend request and location states, grouped in
 * nested interfaces.
 */
package com.ixtalin.t1ool.utils;

public final class ConstantsUtil {
    /**
     * Matches exactly 11 digits starting with 1, such as 13800000000.
     */
    public static final String REGEX_NUM = "^1[0-9]{10}$";
    /**
     * The same 11-digit form with an optional leading +86; {10,10} means exactly ten.
     */
    public static final String REGEX_NUM_MIDDLE_RESTRICT = "^(\\+86)?1[0-9]{10,10}$";
    //2~16个字符
    public static final String REGEX_USER_NAME = ".{2,16}";
    //密码正则:6~16个字符,支持A-Z,a-z,0-9,_,.
    public static final String REGEX_PASSWORD = "^[a-zA-Z0-9_\\.]{6,16}$";
    /**
     * The local part allows letters, digits, _, - and .; the domain is either a bracketed numeric
     * prefix or dot-ended labels, ending in 2–4 letters or 1–3 digits plus an optional closing
     * bracket.
     */
    public static final String REGEX_EMAIL = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
    /**
     * Six digits, an optional 18/19/20 century, a two-digit year, a month starting 0 or 1, a day
     * starting 0–3, three digits and an optional final digit or X. Both 15- and 18-character
     * numbers match, and month and day are checked only by their first digit.
     */
    public static final String REGEX_IDENTIFICATION = "^(\\d{6})(18|19|20)?(\\d{2})([01]\\d)([0123]\\d)(\\d{3})(\\d|X)?$";
    /**
     * A 0 followed by 10 or 11 digits, 11 or 12 characters in all.
     */
    public static final String REGEX_LAND_LINES = "^0\\d{10,11}$";
    public static final String REGEX_TRUCK_NUMBER = "^[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z0-9]{5}$";

    //shop from txt
    public static final String REGEX_RECOGNISED_SHOP = "\\[.*?\\]\\[(\\d*)\\]";

    public static final int AVATAR_WIDTH = 128;
    public static final int AVATAR_HIGHT = 128;

    public static final int ROUND_AVATAR_WIDTH = 128;

    public static final int MSG_PIC_WIDTH = 480;
    public static final int MSG_PIC_HIGHT = 480;

    public static final int MSG_IGA_PIC_WIDTH = 640;
    public static final int MSG_IGA_PIC_HIGHT = 640;

    public static final int DRIVING_LICENSE_SIZE = 480;
    public static final int REQUEST_LIMIT = 10;
    public static final int REQUEST_TRUCK_LIMIT = 20;
    public static final int SUBSCRIBE_LINES_LIMIT = 10;

    public static final byte FALSE = 0; // 0000 0000
    public static final byte TRUE = 1; // 0000 0001

    public static final String VERSION_BEAN = "version_bean";
    public interface USER_TYPE {
        int TYPE_CARRIER = 1;
        int TYPE_CONSIGNORS = 2;
    }

    public interface INTENT_EXTRA_NAME {
        String USER_TYPE = "user_type";
        String CONTACT_NAME = "contact_name";
        String PHONE_NUMBER = "tel";
    }

    public interface MSG_TYPE {
        int TYPE_TRUCKS = 1;
        int TYPE_GOODS = 2;
    }

    public interface MessageType {
        int TYPE_NORMAL = 1;
        int TYPE_ASSIGNED = 4;    //派车成功
    }

    public interface ORDER_STATUS{
        int PAY = 1;  //已付款
        int REFUND = 2; //退款
        int DELIVERED_AND_EVALUATED = 4; //已送达
        int  ASSIGNED = 5; //指派车辆
        int ASSIGNED_AND_EVALUATED = 6;//已派车
    }

    public static final String SCAN_RESULT_TEXT = "scan_result_text";


    public interface FRIEND_FANS_REQUEST_TYPE {
        /**
         * Negative codes mark deleted or refused requests, 0 a new one and 1 an accepted one.
         */
        int TYPE_DELETE_REQUEST_BY_FANS = -3;
        int TYPE_DELETE_REQUEST_BY_ME = -2;
        int TYPE_REFUSE_REQUEST = -1;
        int TYPE_NEW_FANS = 0;
        int TYPE_ACCEPT_REQUEST = 1;
    }

    public interface FRIEND_MY_FOCUS_REQUEST_TYPE{
        int TYPE_DELETE_REQUEST_BY_FOCUS = -2;
        int TYPE_REFUSED_REQUEST = -1;
        int TYPE_NEW_FOCUS = 0;
        int TYPE_ACCEPTED_REQUEST = 1;
        /**
         * Unlike the fans set, 2 is added for the unregister case.
         */
        int TYPE_FANS_UNREGISTER = 2;
    }

    public interface VIEW_INFO_FROM_TYPE {
        int TYPE_FROM_SEARCH_RESULT = 0;
        int TYPE_FROM_SUBSCRIPTION = 3;
        int TYPE_FROM_CALL_LOG = 4;
    }
    public static String KEY_VIEW_INFO_TYPE = "KEY_LAUNCH_FROM";
    public static String KEY_ID = "KEY_ID";
    public static String KEY_FRIEND_NAME = "KEY_FRIEND_NAME";
    public static String KEY_FRIEND_TELEPHONE = "KEY_FRIEND_TELEPHONE";
    public static String KEY_POSITION_LATITUDE = "KEY_POSITION_LATITUDE";
    public static String KEY_POSITION_LONGITUDE = "KEY_POSITION_LONGITUDE";
    public static String KEY_LOCATE_TIME = "KEY_LOCATE_TIME";

    //定位操作的状态
    public interface LOCATE_TYPE{
        int TYPE_USER_DENY_OR_BLACK_LIST = -1;
        int TYPE_NOT_AVAIBLE = -2;
        int TYPE_NOT_SEND_MESSAGE = 0;
        int TYPE_LOCATE_SUCCESS = 1;
        int TYPE_NOT_REPLY = 2;
        int TYPE_NOT_VALIDATE = 3;
    }

    //商品比重
    public interface CARGO_DENSITY_LEVEL {
        int HEAVY = 1;   //重货
        int LIGHT = 2;   //轻货
        int LIGHT_HEAVY = 3; //轻重共存
    }

    public interface ACTIVITY_RESULT {
        int RESULT_CODE_PAY = 8888;
    }


    public interface UMengEvent {
        String CALL_TRUCK = "callTruck";
        String CALL_GOODS = "callGoods";
        String CALL_LINE = "callLine";
        String TELL_FRIEND_FROM_CONTACTS = "tell_friend_from_contacts";
        String ADD_FRIEND_FROM_LOCATION = "add_friend_from_location";
        String ADD_SUBSCRIPTION = "add_subscription";
    }
}
