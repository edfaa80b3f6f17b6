/*
 * Carries only the track points, with no ret or info field; the list starts empty when the answer
 * lacks it.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.ArrayList;

/**
 * The gettracklistand answer: the points of a device's track.
 * Filled by Gson: field names are the answer's keys.
 */
public class GetDeviceHistoryInfoListResult {

	private ArrayList<DeviceHistoryInfo> list = new ArrayList<DeviceHistoryInfo>();

	public ArrayList<DeviceHistoryInfo> getList() {
		return list;
	}
}
