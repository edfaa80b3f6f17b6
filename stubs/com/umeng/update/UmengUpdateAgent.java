// Stand-in for the Umeng update SDK's UmengUpdateAgent: no update service; the setting is kept.
package com.umeng.update;

public class UmengUpdateAgent {

	private static boolean updateCheck;

	public static void setUpdateCheckConfig(boolean check) {
		updateCheck = check;
	}
}
