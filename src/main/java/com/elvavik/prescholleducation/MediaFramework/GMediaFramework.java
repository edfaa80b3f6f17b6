/*
 * Single Java handle on a native media library: every member except the accessor is a native
 * method, so the library providing them has to be loaded before any call, or the call throws
 * UnsatisfiedLinkError.
 */
package com.elvavik.prescholleducation.MediaFramework;

public class GMediaFramework {
	private static GMediaFramework mSharedInstance;
	
	static {
		// Created in the static block, so sharedInstance never returns null.
		mSharedInstance = new GMediaFramework();
	}

	public static GMediaFramework sharedInstance() {
		return mSharedInstance;
	}
	
	public native void install();
	public native void unInstall();
	public native void registerMessageHandler(Object handler, String methodName);
	public native void bindCanvas(Object canvas);
	public native void mediaConfigure(int type, int param1, int param2, int param3);
	public native void mediaPlay(String pStrMediaName, String options, String value);
	public native void mediaStop();
	public native void pullMessage();
	public native void enableAudio(boolean enable);
	public native float scaleX();
	public native float scaleY();
	public native int offsetX();
	public native int offsetY();
	public native int width();
	public native int height();
	public native boolean audioEnable();
}
