/*
 * Fetches the user's bought products through the shared BoughtProductsProfileHttpMgr and turns the
 * JSON reply into a BoughtProductsInfoList; the single instance holds no state.
 */
package com.ixtalin.t1ool.model.processor;

import com.ixtalin.t1ool.http.BoughtProductsProfileHttpMgr;
import com.ixtalin.t1ool.model.BoughtProductsInfoList;

import org.json.JSONObject;

public class BoughtProductsProfileProcessor{

	private static BoughtProductsProfileProcessor instance = new BoughtProductsProfileProcessor();
	
	public static BoughtProductsProfileProcessor getInstance(){
		return instance;
	}
	
	private BoughtProductsProfileProcessor() {
	}
	
	/**
	 * Exceptions from the request or from parsing are not caught here and pass to the caller.
	 */
	public BoughtProductsInfoList getAlreadyBuyProductsInfo() throws Exception {
		JSONObject json = BoughtProductsProfileHttpMgr.getInstance().getAlreadyBuyProductsInfo();
		BoughtProductsInfoList profile = BoughtProductsInfoList.createProfile(json);
		return profile;

	}
}
