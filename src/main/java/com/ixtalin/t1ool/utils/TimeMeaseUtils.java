/*
 * Measures elapsed wall-clock time for one labelled section and logs it, along with the thread
 * name and local time.
 */
package com.ixtalin.t1ool.utils;

import java.util.Date;

public class TimeMeaseUtils {

	
	private static final String TAG = "TimeMeasure";
	String tag;
	
	long time_start;
	
	long time_end;
	
	public void startMeasure(String tag){
		this.tag = tag;
		time_start  =  System.currentTimeMillis();
		LogUtil.i(TAG, "tag:["+ tag +"] start!" + ",Thread:"+Thread.currentThread().getName()+",Time:"+new Date().toLocaleString());
	}
	
	/**
	 * Must follow startMeasure on the same object, otherwise the start time is 0 and the tag is
	 * null. Starting at 1000 ms and ending at 1250 ms logs 250.
	 */
	public void endMeasure(){
		time_end = System.currentTimeMillis();
		LogUtil.i(TAG, "tag:["+ tag +"] custom time in Millsecond:"+(time_end-time_start) + ",Thread:"+Thread.currentThread().getName()+",Time:"+new Date().toLocaleString());
	}
	
	
}
