// Stand-in for the Baidu map SDK's engine-message handler (com.baidu.mapapi.a) that BMapManager
// registers: message 2000 carries a network state, 2010 a permission state, in arg1; both go to
// the manager's general listener.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Message;

class a extends Handler {

	private final BMapManager manager;

	a(BMapManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		MKGeneralListener listener = manager.generalListener;
		if (listener == null) {
			return;
		}
		if (msg.what == 2000) {
			listener.onGetNetworkState(msg.arg1);
		} else if (msg.what == 2010) {
			listener.onGetPermissionState(msg.arg1);
		}
	}
}
