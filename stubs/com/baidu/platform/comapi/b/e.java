// Stand-in for the Baidu map SDK's com.baidu.platform.comapi.b.e: b() releases its part of the
// engine at BMapManager.destroy; there is nothing to release.
package com.baidu.platform.comapi.b;

public class e {

	public static void b() {
	}
}
