// Stand-in for the Hikvision demo's LiveCallBack: receives the player's message codes (10000 stream
// started, 10002 buffering done, 10003 stopped, 10006 RTSP failure, 10010 capture refused...).
package com.live;

public interface LiveCallBack {
	void onMessageCallback(int message);
}
