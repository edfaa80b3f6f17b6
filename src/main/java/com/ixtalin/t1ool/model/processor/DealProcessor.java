/*
 * Sends purchase checks and purchase confirmations through DealMgr. Any reply whose "ret" is not
 * "success" becomes a ResultException that carries the reply's "info" text; otherwise each method
 * returns true.
 */
package com.ixtalin.t1ool.model.processor;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.http.DealMgr;
import com.ixtalin.t1ool.model.Cookies;

import org.json.JSONObject;

/**
 * 交易
 * 
 */
public class DealProcessor {

	private static DealProcessor mInstance = new DealProcessor();

	public static DealProcessor getInstance() {
		return mInstance;
	}

	public Boolean checkBuyStatus(int productSeq) throws Exception{
		// The account comes from Cookies.getLoginAccount rather than from a parameter; the product
		// sequence is passed along with it.
		JSONObject json = DealMgr.getInstance().checkBuyStatus(Cookies.getLoginAccount(), productSeq);
		if(!json.opt("ret").equals("success")){
			// optString returns an empty string when "info" is absent, so the exception message
			// can be empty.
			throw new ResultException(json.optString("info"));
		}
		return true;
	}
	
	public Boolean sendBuySuccess(int seq) throws Exception{
		JSONObject json = DealMgr.getInstance().sendBuySuccess(seq);
		if(!json.opt("ret").equals("success")){
			throw new ResultException(json.optString("info"));
		}
		return true;
	}
	
	public Boolean sendBuyInfo(int productSeq, String seq) throws Exception{
		JSONObject json = DealMgr.getInstance().sendBuyInfo(productSeq, seq);
		if(!json.opt("ret").equals("success")){
			throw new ResultException(json.optString("info"));
		}
		return true;
	}
}
