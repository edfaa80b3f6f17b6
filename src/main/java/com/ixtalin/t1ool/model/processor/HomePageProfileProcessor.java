/*
 * Exposes one eagerly created instance that fetches the home page JSON through
 * HomePageProfileHttpMgr and turns it into a ProductInfoAll with ProductInfoAll.createProfile. Any
 * network or parse exception passes straight to the caller.
 */
package com.ixtalin.t1ool.model.processor;

import com.ixtalin.t1ool.http.HomePageProfileHttpMgr;
import com.ixtalin.t1ool.model.ProductInfoAll;

import org.json.JSONObject;

public class HomePageProfileProcessor {
	private static HomePageProfileProcessor instance = new HomePageProfileProcessor();
	
	public static HomePageProfileProcessor getInstance() {
		return instance;
	}
	private HomePageProfileProcessor() {}
	
	public ProductInfoAll getHomePageProductInfo() throws Exception{
		ProductInfoAll profile = null;
		JSONObject jsonObject = HomePageProfileHttpMgr.getInstance().getHomePageInfo();
		
		profile = ProductInfoAll.createProfile(jsonObject);
		
		return profile;
	}
}
