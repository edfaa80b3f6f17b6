// Stand-in for the Baidu map SDK's key checker (com.baidu.mapapi.utils.f): it is a licence check,
// so it always refuses.
package com.baidu.mapapi.utils;

public class f {

	/** @return false: no key is accepted */
	public boolean a(String key, String appName) {
		return false;
	}
}
