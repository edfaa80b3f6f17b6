/*
 * Reports per-feature availability from a privilege string in which the character at a 1-based
 * position belongs to one feature. init saves the string to the "privilege" SharedPreferences file
 * and to a static field. getPrivilege re-reads the string from preferences on every call and picks
 * one character, with fallback values. Each named getter passes a fixed position and wraps that
 * position and the character in a PrivilegeInfo, while getCommonPrivilegeInfo returns the bare
 * character for any position. Until init has stored a string, only the fallbacks are returned.
 */
package com.ixtalin.app.lib.privilege;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

/**
 * 权限配置
 * <p>
 * 权限串中第 index 位字符表示对应功能的权限
 **/
public class PrivilegeConfig {

    /**
     * Last privilege string seen; init and every getPrivilege call for an index of 1 or more
     * overwrite it.
     */
    private static String privilege;

    /**
     * Records the index of the most recent getPrivilege call, including indexes below 1.
     */
    private static int indexPrivilege;

    public static void init(String privilege, Context context) {

        Log.i("privilege init", "privilege" + privilege);
        // commit writes synchronously, so a getPrivilege call made right after init reads the new
        // string from preferences.
        SharedPreferences settings = context.getSharedPreferences("privilege", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("privilege", privilege);
        editor.commit();
        PrivilegeConfig.privilege = privilege;
    }

    /**
     * Returns one character of the stored string, or "0"/"1" fallbacks; e.g. with "1011", index 3
     * becomes offset 2 and gives substring(2,3) = "1".
     */
    private static String getPrivilege(int index, Context context) {
        indexPrivilege = index;
        // Positions are 1-based, so 0 and negatives are treated as unavailable without touching
        // preferences.
        if (index < 1) return "0";
        // Reading preferences instead of trusting the static field means a string saved by an
        // earlier run is picked up without calling init.
        privilege = context.getSharedPreferences("privilege", Context.MODE_PRIVATE).getString("privilege", "");

        // 13 未配置时默认设置为不可用-0
        if (index == 13) {
            // The "0" default for position 13 applies only to an empty or missing string; a
            // non-empty string shorter than 13 characters still ends at the "1" fallback below.
            if (TextUtils.isEmpty(privilege)) return "0";
        } else {
            if (TextUtils.isEmpty(privilege)) return "1";
        }

        index = index - 1;
        // An index past the end falls back to "1"; e.g. with "1011", index 5 becomes offset 4,
        // which is not below length 4, so the result is "1".
        return privilege != null && index < privilege.length() ? privilege.substring(index, index + 1) : "1";
    }

    // 发现
    public static PrivilegeInfo getFaXianPrivilege(Context mContext) {
        String isAvailable = getPrivilege(1, mContext);
        return new PrivilegeInfo(1, isAvailable);
    }

    // 爆料
    public static PrivilegeInfo getTuCaoPrivilege(Context mContext) {
        String isAvailable = getPrivilege(2, mContext);
        return new PrivilegeInfo(2, isAvailable);
    }

    // 爆料按钮
    public static PrivilegeInfo getTuCaoButtonPrivilege(Context mContext) {
        String isAvailable = getPrivilege(3, mContext);
        return new PrivilegeInfo(3, isAvailable);
    }


    // 视频
    public static PrivilegeInfo getVideoPrivilege(Context mContext) {
        String isAvailable = getPrivilege(4, mContext);
        return new PrivilegeInfo(4, isAvailable);
    }

    // 视频按钮
    public static PrivilegeInfo getVideoButtonPrivilege(Context mContext) {
        // This feature uses position 31, far past the 24 positions covered by the other named
        // getters in sequence.
        String isAvailable = getPrivilege(31, mContext);
        return new PrivilegeInfo(31, isAvailable);
    }

    // 通讯录
    public static PrivilegeInfo getContactsPrivilege(Context mContext) {
        String isAvailable = getPrivilege(5, mContext);
        return new PrivilegeInfo(5, isAvailable);
    }

    // 潜能小
    public static PrivilegeInfo getEarnLittlePrivilege(Context mContext) {
        String isAvailable = getPrivilege(6, mContext);
        return new PrivilegeInfo(6, isAvailable);
    }

    // 潜能大
    public static PrivilegeInfo getEarnLargePrivilege(Context mContext) {
        String isAvailable = getPrivilege(7, mContext);
        return new PrivilegeInfo(7, isAvailable);
    }

    // 本地优惠
    public static PrivilegeInfo getLocalShoppingPrivilege(Context mContext) {
        String isAvailable = getPrivilege(8, mContext);
        return new PrivilegeInfo(8, isAvailable);
    }

    // 网购优惠
    public static PrivilegeInfo getOnlineShoppingPrivilege(Context mContext) {
        String isAvailable = getPrivilege(9, mContext);
        return new PrivilegeInfo(9, isAvailable);
    }


    // 健乎
    public static PrivilegeInfo getJianHuPrivilege(Context mContext) {
        String isAvailable = getPrivilege(10, mContext);
        return new PrivilegeInfo(10, isAvailable);
    }

    // 健乎视频
    public static PrivilegeInfo getJianHuVideoPrivilege(Context mContext) {
        String isAvailable = getPrivilege(11, mContext);
        return new PrivilegeInfo(11, isAvailable);
    }

    // 定位
    public static PrivilegeInfo getJianHuLocatePrivilege(Context mContext) {
        String isAvailable = getPrivilege(12, mContext);
        return new PrivilegeInfo(12, isAvailable);
    }

    // 考勤
    public static PrivilegeInfo getJianHuAttendancePrivilege(Context mContext) {
        // Position 13 is the only one that defaults to "0" when no string is stored.
        String isAvailable = getPrivilege(13, mContext);
        return new PrivilegeInfo(13, isAvailable);
    }

    // 健康测评
    public static PrivilegeInfo getJianHuCheckPrivilege(Context mContext) {
        String isAvailable = getPrivilege(14, mContext);
        return new PrivilegeInfo(14, isAvailable);
    }

    // 教育
    public static PrivilegeInfo getJiaoYuPrivilege(Context mContext) {
        String isAvailable = getPrivilege(15, mContext);
        return new PrivilegeInfo(15, isAvailable);
    }

    // 宝宝食谱
    public static PrivilegeInfo getRecipesPrivilege(Context mContext) {
        String isAvailable = getPrivilege(16, mContext);
        return new PrivilegeInfo(16, isAvailable);
    }

    // 作业
    public static PrivilegeInfo getHomeworkPrivilege(Context mContext) {
        String isAvailable = getPrivilege(17, mContext);
        return new PrivilegeInfo(17, isAvailable);
    }

    // 通知
    public static PrivilegeInfo getNoticePrivilege(Context mContext) {
        String isAvailable = getPrivilege(18, mContext);
        return new PrivilegeInfo(18, isAvailable);
    }

    // 家长之眼
    public static PrivilegeInfo getParentEyePrivilege(Context mContext) {
        String isAvailable = getPrivilege(19, mContext);
        return new PrivilegeInfo(19, isAvailable);
    }

    // 热线电话
    public static PrivilegeInfo getHotlinePrivilege(Context mContext) {
        String isAvailable = getPrivilege(20, mContext);
        return new PrivilegeInfo(20, isAvailable);
    }

    // 培训
    public static PrivilegeInfo getTrainPrivilege(Context mContext) {
        String isAvailable = getPrivilege(21, mContext);
        return new PrivilegeInfo(21, isAvailable);
    }

    // 儿歌
    public static PrivilegeInfo getSongPrivilege(Context mContext) {
        String isAvailable = getPrivilege(22, mContext);
        return new PrivilegeInfo(22, isAvailable);
    }

    // 请假
    public static PrivilegeInfo getTakeLeavePrivilege(Context mContext) {
        String isAvailable = getPrivilege(23, mContext);
        return new PrivilegeInfo(23, isAvailable);
    }

    // 相册
    public static PrivilegeInfo getAlbumPrivilege(Context mContext) {
        String isAvailable = getPrivilege(24, mContext);
        return new PrivilegeInfo(24, isAvailable);
    }

    // 公共
    public static String getCommonPrivilegeInfo(int resource, Context mContext) {
        String isAvailable = getPrivilege(resource, mContext);
        return isAvailable;
    }

}
