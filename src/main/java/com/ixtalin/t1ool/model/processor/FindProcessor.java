/*
 * Serves the discovery screens' game, video and IGA data, and posts comments and releases. Each
 * method makes one CommonHttpMgr request and parses the JSON reply with the result type's
 * createProfile. The single instance keeps no state, and request or parse errors reach the caller.
 * Posting methods return CommonInfo, the same reply type used elsewhere in the processors for
 * plain results.
 */
package com.ixtalin.t1ool.model.processor;

import com.ixtalin.t1ool.extentions.fx.data.FindGameCommentList;
import com.ixtalin.t1ool.extentions.fx.data.FindGameDetail;
import com.ixtalin.t1ool.extentions.fx.data.FindGameInfoList;
import com.ixtalin.t1ool.extentions.fx.data.FindGameVideoInfoList;
import com.ixtalin.t1ool.extentions.fx.data.FindIgaDetailList;
import com.ixtalin.t1ool.extentions.fx.data.FindVideoInfo;
import com.ixtalin.t1ool.http.CommonHttpMgr;
import com.ixtalin.t1ool.model.CommonInfo;

import org.json.JSONObject;

/**
 * 发现视频首页逻辑层
 * 
 */
public class FindProcessor {

	private static FindProcessor instance = new FindProcessor();
	

	private FindProcessor() {
	}

	public static FindProcessor getInstance() {
		return instance;
	}

	/**
	 * 获取游戏标题数据
	 */
	public FindGameInfoList getGameInfo() throws Exception{
		// The request is always made with the fixed argument 0 rather than a value from the
		// caller.
		JSONObject json = CommonHttpMgr.getInstance().getGameInfoList(0);
		FindGameInfoList info = FindGameInfoList.createProfile(json);
		return info;
	}
	
	/**
	 * 获取游戏下的所有视频列表
	 */
	public FindGameVideoInfoList getGameVideoInfoList(int gameid,int pageindex, int pagerecordnum) throws Exception{
		// Game id, page index and records per page are forwarded unchanged.
		JSONObject json = CommonHttpMgr.getInstance().getGameVideoInfoList(gameid, pageindex, pagerecordnum);
		FindGameVideoInfoList info = FindGameVideoInfoList.createProfile(json);
		return info;
	}
	
	/**
	 * 获取IGA详情列表
	 */
	public FindIgaDetailList getIgaDetailList(int gagid,int pageindex, int pagenum) throws Exception{
		JSONObject json = CommonHttpMgr.getInstance().getIgaDetailList(gagid, pageindex, pagenum);
		FindIgaDetailList info = FindIgaDetailList.createProfile(json);
		return info;
	}
	
	/**
	 * 获取Game播放信息详情
	 */
	public FindIgaDetailList getGameDetailList(int gamevideoid) throws Exception{
		// Parses the game detail reply into the same FindIgaDetailList type used for IGA detail
		// pages.
		JSONObject json = CommonHttpMgr.getInstance().getGameDetailList(gamevideoid);
		FindIgaDetailList info = FindIgaDetailList.createProfile(json);
		return info;
	}
	
	/**
	 * 网络请求
	 * 
	 * 获取游戏 视频 属性
	 */
	public FindGameDetail getGameDetail(int gameVideoId ) throws Exception {
		// Fetches the properties of a single game video by its id and parses them into a
		// FindGameDetail.
		JSONObject json = CommonHttpMgr.getInstance().getGameVideoDetail(gameVideoId);
		FindGameDetail videoDetail = FindGameDetail.createProfile(json);
		return videoDetail;
	}
	
	/**
	 * 获取视频
	 */
	public FindVideoInfo getVideoInfo() throws Exception{
		JSONObject json = CommonHttpMgr.getInstance().getVideoInfo();
		FindVideoInfo info = FindVideoInfo.createProfile(json);
		return info;
	}
	
	/**
	 * 获取游戏相关评论
	 */
	public FindGameCommentList getGameCommentList(int gameVideoId)throws Exception{
		// Makes the same getGameDetailList request as getGameDetailList above, but parses the
		// reply as a FindGameCommentList.
		JSONObject json = CommonHttpMgr.getInstance().getGameDetailList(gameVideoId);
		FindGameCommentList info = FindGameCommentList.createProfile(json);
		return info;
	}

	/**
	 * 发送IGA评论
	 */
	public CommonInfo getIgaCommentResult(int gagid,int userId,String content) throws Exception{
		// Sends a comment for the given IGA id as the given user and returns the parsed reply.
		JSONObject json = CommonHttpMgr.getInstance().setIgaComment(gagid, userId,content);
		CommonInfo info = CommonInfo.createProfile(json);
		return info;
	}
	
	/**
	 * 发布乐图
	 */
	public CommonInfo releseIgaComment(int userid,String content,String picsrc) throws Exception{
		// Releases a picture post; the user id, the content text and the picture source are
		// forwarded unchanged.
		JSONObject json = CommonHttpMgr.getInstance().releseIgaComment(userid, content, picsrc);
		CommonInfo info = CommonInfo.createProfile(json);
		return info;
	}
	
	/**
	 * 发布乐视
	 */
	public CommonInfo releseVideo(int userid,String content,String picsrc,String videosrc) throws Exception{
		// Works like releseIgaComment but also forwards a video source.
		JSONObject json =  CommonHttpMgr.getInstance().releseVideo(userid, content, picsrc, videosrc);
		CommonInfo info = CommonInfo.createProfile(json);
		return info;
	}
	
	/**
	 * 发表游戏评论
	 */
	public CommonInfo releseGameComment(int gamevideoid,int userid,String content) throws Exception{
		// Posts a comment on the game video identified by gamevideoid, the same kind of id that
		// getGameDetail and getGameCommentList take.
		JSONObject json =  CommonHttpMgr.getInstance().releseGameComment(gamevideoid, userid, content);
		CommonInfo info = CommonInfo.createProfile(json);
		return info;
	}
	
}
