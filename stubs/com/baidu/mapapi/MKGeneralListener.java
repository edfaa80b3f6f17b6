// Stand-in for the Baidu map SDK's MKGeneralListener: the engine's network and key-permission
// answers to the app.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
