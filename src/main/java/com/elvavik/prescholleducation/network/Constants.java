/*
 * Compile-time int and String constants, mostly parameter keys for server requests, which the
 * compiler inlines into the classes that read them.
 */
package com.elvavik.prescholleducation.network;

/** 
*<p>Description:服务器连接常量定义类</p>
*/

public class Constants{
	/**
	 * Two distinct int codes, 1 and 2, so that a single int can select one of the two servers.
	 */
	public static final  int REQUESTOLDSERVER=1;
	public static final  int REQUESTNEWSERVER=2;
	
	// 服务器交互参数字段
	public static final String TAG = "tag";
	public static final String TAGA = "a";
	
	public static final String USERNAME = "username";
	public static final String USERPASS = "userpass";
	public static final String VER = "ver";
	public static final String NOWVERSION="nowversion";//当前版本号 使用接口
	
	public static final String USERACCOUNT = "useraccount";
	public static final String USERID = "userid";
	
	public static final String ENDTIME = "endtime";
	public static final String BEGINTIME = "begintime";
	
	
	/**
	 * The field name differs from its value: code that uses this constant sends the key "flagsum".
	 */
	public static final String FLAGNUM = "flagsum";
	
	
	public static final String DATEBEGIN = "datebegin";
	public static final String DATEEND = "dateend";
	public static final String INDEX = "index";
	public static final String SIGN = "sign";
	
	
	
	public static final String SEQ = "seq";
	
	
	public static final String PAGEINDEX = "pageindex";
	public static final String PAGENUM = "pagerecordnum";
	
	public static final String VIDEONAME = "videoname";
	public static final String PASSTMP = "1111";
	
	
	

	//下面的是个人中心得
	public static final String NAME = "name";
	public static final String CONTENT = "content";
	
	
	public static final String DEVICE_ID="id";
	public static final String FUSERID="frienduserid";
	

	public static final String SCOREFLAG="soreperflag";
	public static final String JFBUM="jfnum";
	public static final String ZFNUM="zfbnum";
	
	public static final String WHICH="which";
	
	

}
