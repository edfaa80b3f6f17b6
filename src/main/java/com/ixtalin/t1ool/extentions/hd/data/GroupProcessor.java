/*
 * Wraps GroupInfoWebApis calls and turns the raw JSON into results. Each method reads the
 * response's "ret" field and throws ResultException carrying "info" when it is not "success".
 * Otherwise it returns parsed data or true. A null response from the web call yields null, so
 * callers see three outcomes: a value, null, or an exception.
 */
package com.ixtalin.t1ool.extentions.hd.data;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.model.Cookies;

import org.json.JSONObject;

public class GroupProcessor {
	
	private static GroupProcessor instance = new GroupProcessor();
	
	public static GroupProcessor getInstance(){
		return instance;
	}
	
	/**
	 * For example, {"ret":"fail","info":"no group"} throws ResultException("no group"), while
	 * {"ret":"success",...} returns a GroupDetailInfoResult built from that same object.
	 */
	public GroupDetailInfoResult reqeustUpdateGroupInfo(Context ctx,String groupId,int userId) throws  Exception{
		JSONObject ret = GroupInfoWebApis.getInstance().requestUpdateGroupInfo(groupId,userId);
		GroupDetailInfoResult gdir = null;
		if(ret != null){

			String retStr = ret.optString("ret");
			if(!"success".equals(retStr)){
                throw new ResultException(ret.optString("info"));
			}

			gdir = new GroupDetailInfoResult(ret);
		}
		
		return gdir;
	}
	
	
	/**
	 * 申请加入分组
	 */
	public Boolean requestJoinGroup(FragmentActivity activity,int userId,int groupId,boolean force)throws Exception{
		
		JSONObject ret = GroupInfoWebApis.getInstance().requestJoinGroup(userId, groupId, force);
		if(ret != null){

			String retStr = ret.optString("ret");
			if(!"success".equals(retStr)){
                throw new ResultException(ret.optString("info"));
			}
			return true;
		}
		
		// Returned only when the web call gave back null; the Boolean return type allows this
		// third outcome besides true and an exception.
		return null;
	}
	
	public Boolean requestReleaseGroup(FragmentActivity activity,int groupId)throws Exception{
		JSONObject ret = GroupInfoWebApis.getInstance().requestReleaseGroup(groupId);
		if(ret != null){

			String retStr = ret.optString("ret");
			if(!"success".equals(retStr)){
                throw new ResultException(ret.optString("info"));
			}
			
			return true;
		}
		
		return null;
	}
	
	/**
	 * 请求退出分组接口
	 */
	public Boolean requestExitGroup(FragmentActivity activity,int groupId)throws Exception{
		// The caller's own id comes from Cookies.getUserId(), not from a parameter. Both ids are
		// turned into strings by concatenation.
		JSONObject ret = GroupInfoWebApis.getInstance().requestExitGroup(groupId+"", Cookies.getUserId()+"");
		if(ret != null){
			String retStr = ret.optString("ret");

			if(!"success".equals(retStr)){
                throw new ResultException(ret.optString("info"));
			}
			
			return true;
		}
		return null;
		
	}

}
