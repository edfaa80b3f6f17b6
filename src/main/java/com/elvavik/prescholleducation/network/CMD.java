/*
 * Holds the command names that the app sends to its server as string constants, grouped under a
 * server-connection section and a camera section. Because each is a public static final String,
 * the compiler copies the value into every class that uses it. A changed value therefore takes
 * effect only after those classes are recompiled.
 */
package com.elvavik.prescholleducation.network;

/**
 * 访问服务器的命令
 */
public class CMD {
    // ~=========服务器连接
    public static final String CMD_CHECKVIDEO = "checkcanseevideo";// 检测该账号能否观看监控视频
    public static final String CMD_LOGIN = "loginaa";// 密码登录
    public static final String CMD_LOGINBILL = "lxmbbzxloginand";// 账单中心登录
    public static final String CMD_LOGINBILLINFO = "lxmbbzxgetinfo";// 账单中心登录：
    // 获取用户信息
    public static final String CMD_LOGINBILLPAYSUCCESS = "lxmbbzxzfb";// 账单中心登录：
    // 支付成功
    public static final String CMD_LOGINBILLJFSUCCESS = "lxmbbzxjf";// 账单中心登录：使用积分
    // 成功
    public static final String CMD_GET_NEW_VERSION = "version";// 获取新版本;
    public static final String CMD_GET_NOTICE_LIST = "getgonggao";// 获取公告列表 ;
    /**
     * Mixed-case values such as this one are sent exactly as written, since nothing in this class
     * lowercases or otherwise alters them.
     */
    public static final String CMD_GET_PHOTOS_LIST = "zpQueryNew";// 获取照片列表 ;
    public static final String CMD_GET_RECIPES_LIST = "getshipuNew";// 获取食谱列表 ;
    public static final String CMD_GET_BIGCATEGORY_LIST = "getbaomingbigtype";// 获取招生大类列表
    public static final String CMD_GET_SMALLCATEGORY_LIST = "getbaomingsmalltypeinfo";// 获取招生小类列表
    public static final String CMD_GET_HOTLINE_LIST = "getdialinfo";// 获取幼儿园热线列表 ;
    public static final String CMD_GET_HOMEWORK_LIST = "gethomeworkNew";// 获取作业列表 ;
    public static final String CMD_CHANGE_SCORE = "changeflagfromscore";// 将分数换成话费;
    public static final String CMD_GET_ATTENDACNE_LIST = "getkaoqin";// 获取考勤列表 ;
    public static final String CMD_GET_QQ_GROUP_NUMBER = "getQQ";// 获取QQ群号 ;
    public static final String CMD_GET_SENG_FLAG = "sendflagtofriend";// 赠送积分给好友
    public static final String CMD_GET_FRIENDS = "queryfriendsinfo";// 获取好友;
    public static final String CMD_GET_FLAG = "getflagebasedata";// 获取积分;
    public static final String CMD_GET_USE = "querycanuse";// 获取赠送积分
    public static final String CMD_GET_FLAGDETAIL = "getflagrecorddetail";// 获取积分明细;
    public static final String CMD_GAMELISTGET = "zyygetgamelist";// 获取游戏列表;
    // ~=========摄像头
    public static final String CMD_GET_VIDEO_LIST = "getvideoinfoHik";// 获取摄像头列表;
    public static final String CMD_GET_DEVICE_LIST = "gettrackinfoand2";// 获取定位手表列表;
    public static final String CMD_GET_EDU = "refresheducontent2and";// 获取教育信息
    public static final String CMD_GET_TRACK_LIST = "gettracklistand";
}
