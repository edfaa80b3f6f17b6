/*
 * Static helpers with no shared state. They read the version code of a named package, check phone
 * and email formats, turn a bitmap into Base64 text, map a month-day number to a star sign, look
 * up drawable IDs by name, check network and Wi-Fi status, choose an image save path and shorten
 * large counts with 万.
 */
package com.elvavik.prescholleducation.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用助手类
 * 
 */
public class AppHelper {
	private final static String TAG = AppHelper.class.getSimpleName();

	/**
	 * Returns 0 when the package "com.android.ooch" is not installed or the lookup fails.
	 */
	public static int getAppVersionCode(Context c) {
		int res = 0;
		try {
			PackageInfo info = c.getPackageManager().getPackageInfo(
					"com.android.ooch", 0);
			res = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * find() anchored only at the end accepts any string whose last 11 characters are digits
	 * starting with 13, 14, 15, 17 or 18. For example, "8613912345678" passes because it ends in
	 * "13912345678". A null num throws.
	 */
	public static boolean isPhoneNum(String num) {
		String regExp = "(13|14|15|17|18)[0-9]{9}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(num);
		return m.find();
	}

	public static boolean isEmailAddr(String email) {
		String check = "[\\.\\w]{1,}[@]\\w+[.]\\w+";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(email);
		return matcher.matches();
	}

	/**
	 * PNG is lossless, so the quality value has no effect. Base64.DEFAULT adds line breaks to the
	 * output. Any exception gives "".
	 */
	public static String getImgBase64Str(Bitmap b) {
		String str;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.PNG, 100, baos);
			baos.close();
			byte[] buffer = baos.toByteArray();
			str = Base64.encodeToString(buffer, 0, buffer.length, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			str = "";
		}
		return str;
	}

	/**
	 * mDate is month*100+day written as digits. For example, "0815" parses to 815, which lies in
	 * 723..822. Non-numeric input throws NumberFormatException. A number outside every range, such
	 * as 1300, gives "".
	 */
	public static String getConstellation(String mDate) {
		String mCons = "";
		int day = Integer.parseInt(mDate);
		if (day >= 321 && day <= 419) {
			mCons = "白羊座";
		} else if (day >= 420 && day <= 520) {
			mCons = "金牛座";
		} else if (day >= 521 && day <= 621) {
			mCons = "双子座";
		} else if (day >= 622 && day <= 722) {
			mCons = "巨蟹座";
		} else if (day >= 723 && day <= 822) {
			mCons = "狮子座";
		} else if (day >= 823 && day <= 922) {
			mCons = "处女座";
		} else if (day >= 923 && day <= 1023) {
			mCons = "天秤座";
		} else if (day >= 1024 && day <= 1122) {
			mCons = "天蝎座";
		} else if (day >= 1123 && day <= 1221) {
			mCons = "射手座";
		} else if (day >= 1222 && day <= 1231 || day >= 0 && day <= 119) {
			mCons = "摩羯座";
		} else if (day >= 120 && day <= 218) {
			mCons = "水瓶座";
		} else if (day >= 219 && day <= 320) {
			mCons = "双鱼座";
		}
		return mCons;
	}

	/**
	 * getIdentifier returns 0 when no drawable named "v"+level exists in that package.
	 */
	public static int getUserLevelIcon(int level, Context context) {
		return context.getResources().getIdentifier("v" + level, "drawable",
				"com.android.ooch");
	}

	public static int getUserUpgradeIcon(int resId, Context context) {
		return context.getResources().getIdentifier("upgrade" + resId,
				"drawable", "com.android.ooch");
	}

	/**
	 * 检测网络是否连接
	 */
	public static boolean isNetworkConnected(Context c) {
		// A null context or no active network gives false.
		if (c != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	
	/**
	 *获取保存bitmap的路径
	 */
	public static String getSaveImgSDPath()
	{
		// When external storage is not mounted, the fixed internal path is returned instead. No
		// directory is created here.
		String sdStatus = Environment.getExternalStorageState();
		boolean sdCardExist = sdStatus.equals(android.os.Environment.MEDIA_MOUNTED);
		
		if (sdCardExist)
		{
			return Environment.getExternalStorageDirectory().toString()+ "/WxDownload";
		}else
		{
			return "/data/data/com.example.imageviewsave2bitmap/WxDownload";
		}
	}
	
	
	/** 
	 * 拿到format0.0万格式的数字形式
	 */
	public  static  String  getNumFormat(int sum){
		// Under 10000 the number is printed as is. From 10000 to 99999 it is shown with one
		// decimal, so 12345 gives "1.2万". From 100000 up, integer division drops the remainder, so
		// 123456 gives "12万". Negative values take the first branch.
		String s="";
		if (sum<10000){
			s=sum+"";
		}else if (sum>=10000&&sum<100000){
			double d=sum/(double)10000;
			DecimalFormat df = new DecimalFormat("0.0");
			s= df.format(d) +"万";
		}else if (sum>=100000){
			s=(sum/10000) +"万";
		}
		return s;
	}
	
	
	 /**
     * 判断当前网络是否为WiFi
     */
    public static boolean isWifi(Context context) {
        // Any active network that is not Wi-Fi, such as mobile data, gives false.
        boolean isWifi = false;
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info == null) {
            isWifi = false;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            isWifi = true;
        }
        return isWifi;
    }
	
}
