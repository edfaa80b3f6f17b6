/*
 * Wraps each school-app server command in one blocking call that returns the server's JSON reply
 * unchanged. Every method builds a fresh map of request parameters and hands it to the shared
 * HttpMgr: getJson for commands, postBitMap or postFile for uploads. Most calls add the logged-in
 * user id read from Cookies, so login state must be in Cookies before they run. Most commands go
 * to the address from Cookies.getWebSvrOther(), some to ServerUrlConstants addresses, and some to
 * server addresses held as string resources. Nothing is caught, so network or parsing failures
 * reach the caller as exceptions.
 */
package com.elvavik.prescholleducation.network.http;

import com.ixtalin.t1ool.http.HttpMgr;
import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.model.Cookies;
import com.elvavik.prescholleducation.network.ServerUrlConstants;

import java.util.HashMap;

import org.json.JSONObject;

public class EducationMgr {
	/**
	 * Created once when the class is loaded, so getInstance never returns null and needs no lock;
	 * the object holds no fields of its own, so all callers can share it.
	 */
	private static EducationMgr instance = new EducationMgr();

	public static EducationMgr getInstance() {
		return instance;
	}

	/**
	 * Asks the online-study address for one page of resources; both ints go out as decimal text,
	 * so pageIndex 2 and pageNumber 10 are sent as "2" and "10".
	 */
	public JSONObject getOnlineStudyResource(int pageIndex, int pageNumber)
			throws Exception {
		// A new map per call keeps requests apart; a HashMap does not keep insertion order, so the
		// order of the put calls below does not set the order of the parameters when the map is
		// iterated.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "getonlinestudy");
		params.put("tag", "lxmSchool");
		// The user id is read from Cookies at call time, so the request always carries whoever is
		// logged in at that moment.
		params.put("userid", Cookies.getUserId());
		params.put("pageindex", "" + pageIndex);
		params.put("pagerecordnum", "" + pageNumber);
		// The reply is returned as it came, with no check of any status field, so callers must
		// read success or failure from the JSON themselves.
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				ServerUrlConstants.getOnlineStudyResourceUrl(), params);
		return jsonObject;
	}

	/**
	 * 获取评语信息
	 * 
	 * @param pageindex
	 * @param pagerecordnum
	 * @return
	 * @throws Exception
	 */
	public JSONObject getComment(int pageindex, int pagerecordnum)
			throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "getpingyu");
		// Paging works as in getOnlineStudyResource: both ints become decimal strings under
		// pageindex and pagerecordnum.
		params.put("userid", Cookies.getUserId());
		params.put("pageindex", "" + pageindex);
		params.put("pagerecordnum", "" + pagerecordnum);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * 获取评语的学生名称
	 * 
	 * @return
	 * @throws Exception
	 */
	public JSONObject getCommentStudents() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		// Only the command and user id are sent; which students come back is left to the server.
		params.put("command", "getstudentspingyu");
		params.put("userid", Cookies.getUserId());
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * 提交评语
	 * 
	 * @param studentuserid
	 * @param content
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public JSONObject submitComment(String studentuserid, String content,
			String url) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "releasepingyu");
		// The student id and the sender's own user id travel as separate keys, so the comment is
		// filed under the student and the teacher at once.
		params.put("studentuserid", studentuserid);
		params.put("userid", Cookies.getUserId());
		params.put("content", content);
		// The url argument is sent under the key piclink.
		params.put("piclink", url);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * 删除作业
	 * 
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public JSONObject deleteHomework(String id) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		// Only the item id goes with the delete, with no user id.
		params.put("command", "deletezuoye");
		// Concatenating with "" turns a null id into the four-letter text "null" instead of
		// throwing.
		params.put("id", "" + id);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * 删除评语
	 * 
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public JSONObject deleteComment(String id) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "deletepingyu");
		// As in deleteHomework, a null id is sent as the text "null".
		params.put("id", "" + id);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * 删除成绩
	 * 
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public JSONObject deleteScore(String id) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "deletechengji");
		// As in the other deletes, a null id is sent as the text "null", and no user id goes with
		// it.
		params.put("id", "" + id);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * 获取学生成绩
	 * 
	 * @param pageindex
	 * @param pagerecordnum
	 * @return
	 * @throws Exception
	 */
	public JSONObject getScore(int pageindex, int pagerecordnum)
			throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "getchengji");
		params.put("userid", Cookies.getUserId());
		// Same paging scheme as getComment, sent to the same address.
		params.put("pageindex", "" + pageindex);
		params.put("pagerecordnum", "" + pagerecordnum);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/***
	 * 获取班级的所有学生
	 * 
	 * @return
	 * @throws Exception
	 */
	public JSONObject getStudents() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		// Sends the same user-only request as getCommentStudents, but the command differs, so the
		// server can return a different student list for score entry.
		params.put("command", "getstudentschengji");
		params.put("userid", Cookies.getUserId());
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * 上传成绩
	 * 
	 * @return
	 * @throws Exception
	 */
	public JSONObject submitScore(String studentuserid, String content,
			String piclink) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "releasechengji");
		// Parameters match submitComment, but the releasechengji command records a score, with the
		// content text under content.
		params.put("studentuserid", studentuserid);
		params.put("userid", Cookies.getUserId());
		params.put("content", content);
		params.put("piclink", piclink);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * The first text argument goes under strcaption and the second under des, so callers must pass
	 * them in that order.
	 */
	public JSONObject publishClassPhoto(String des, String des2, String piclink)
			throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "addclassphoto");
		params.put("userid", Cookies.getUserId());
		params.put("strcaption", des);
		params.put("des", des2);
		params.put("piclink", piclink);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * 删除相表
	 * 
	 * @param photoId
	 * @return
	 * @throws Exception
	 */
	public JSONObject deleteClassPhoto(long photoId) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "deleteclassphoto");
		// The long photo id becomes decimal text, so 1024 is sent as "1024".
		params.put("photoid", "" + photoId);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * 布置作业
	 * 
	 * @param content
	 * @param type
	 * @param title
	 * @param date
	 * @param piclink
	 * @return
	 * @throws Exception
	 */
	public JSONObject publishHomework(String content, String type,
			String title, String date, String piclink) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "releasezuoye");
		params.put("userid", Cookies.getUserId());
		params.put("date", date);
		params.put("title", title);
		params.put("cate", type);
		params.put("desc", content);
		params.put("piclink", piclink);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/***
	 * 获取通知
	 * 
	 * @param userId
	 * @param classId
	 * @param pageIndex
	 * @param pageCount
	 * @return
	 * @throws Exception
	 */
	public JSONObject getClassNotice(String userId, String classId,
			int pageIndex, int pageCount) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "getclassnotice");
		params.put("userid", userId);
		params.put("tag", "lxmSchool");
		params.put("classid", classId);
		params.put("pageindex", "" + pageIndex);
		params.put("pagerecordnum", "" + pageCount);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * 删除通知
	 * 
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public JSONObject getDeleteNotice(String id) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "deleteClassNotice");
		params.put("noticeid", id);

		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * 发送通知
	 * 
	 * @param caption
	 * @param content
	 * @param piclink
	 * @return
	 */
	public JSONObject getPublishNotice(String caption, String content,
			String piclink) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "releaseClassNotice");
		params.put("userid", Cookies.getUserId());
		// The empty-string prefix turns the class id into text whatever type Cookies returns.
		params.put("classid", "" + Cookies.getClassId());
		params.put("caption", caption);
		params.put("content", content);
		params.put("piclink", piclink);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/***
	 * 获取谁没读通知
	 * 
	 * @return
	 * @throws Exception
	 */
	public JSONObject getNotReadParent(String noticeid) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "getnotreadclassnoticepersons");
		params.put("noticeid", noticeid);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * 设置通知已读
	 * 
	 * @return
	 * @throws Exception
	 */
	public JSONObject setHasRead(String noticeid) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "setclassnoticereadstatus");
		params.put("userid", Cookies.getUserId());
		params.put("noticeid", noticeid);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/***
	 * 获取请假
	 * 
	 * @param datebegin
	 * @param dateend
	 * @param pageIndex
	 * @param pagerecordnum
	 * @return
	 * @throws Exception
	 */
	public JSONObject getQingjiaInfo(String datebegin, String dateend,
			String pageIndex, String pagerecordnum) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("tag", "lxmSchool");
		params.put("command", "getqingjia");
		params.put("userid", Cookies.getUserId());

		params.put("datebegin", datebegin);
		params.put("dateend", dateend);
		params.put("pageIndex", pageIndex);
		params.put("pagerecordnum", pagerecordnum);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * 处理请假状态
	 * 
	 * @param qingjiaid
	 * @param status
	 * @return
	 * @throws Exception
	 */
	public JSONObject setQingjiaStatus(int qingjiaid, int status)
			throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("tag", "lxmSchool");
		params.put("command", "setqingjiastatus");
		params.put("userid", Cookies.getUserId());

		params.put("qingjiaid", "" + qingjiaid);
		params.put("status", "" + status);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * 申请请假
	 * 
	 * @param reason
	 * @return
	 * @throws Exception
	 */
	public JSONObject createQingjia(String reason) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("tag", "lxmSchool");
		params.put("command", "createqingjia");
		params.put("userid", Cookies.getUserId());

		params.put("reason", reason);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * Fetches the class schedule for the logged-in user.
	 */
	public JSONObject getClassSchedule() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "getkechengbiao");
		params.put("userid", Cookies.getUserId());
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}
	
	/***
	 * 上传头像
	 * 
	 * @param path
	 * @param fileName
	 * @throws Exception
	 */
	public JSONObject uploadAvatar(String path, String fileName)
			throws Exception {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		// Upload requests use dirname instead of the tag key that the command requests carry.
		paramsMap.put("command", "file");
		paramsMap.put("dirname", "lxmSchool");
		paramsMap.put("filename", fileName);
		JSONObject jsonObject = HttpMgr.getInstance().postBitMap(
				Cookies.getWebSvrUpload(), path, paramsMap);
		return jsonObject;
	}

	/**
	 * 视频播放错误报告
	 * 
	 * @param userId
	 * @param mName
	 * @param content
	 * @return
	 */
	public JSONObject reportError(String userId, String mName, String content)
			throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "reportvideoproblem");
		params.put("userid", userId);
		params.put("tag", "lxmSchool");
		params.put("videoname", mName);
		params.put("content", content);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				ServerUrlConstants.getReportErrorUrl(), params);
		return jsonObject;
	}

	/**
	 * 增加下载次数
	 * 
	 * @param resourceId
	 * @return
	 * @throws Exception
	 */
	public JSONObject increaseDownloadNum(String resourceId) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "increaseyunpandownloadsum");
		params.put("yunpanresid", resourceId);
		params.put("tag", "lxmSchool");
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				ServerUrlConstants.getYunPanResouceUrl(), params);
		return jsonObject;
	}

	/**
	 * Same request shape and address as increaseDownloadNum; only the command differs, so the
	 * share counter is raised instead.
	 */
	public JSONObject increaseShareNum(String resourceId) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "increaseyunpansharesum");
		params.put("yunpanresid", resourceId);
		params.put("tag", "lxmSchool");
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				ServerUrlConstants.getYunPanResouceUrl(), params);
		return jsonObject;
	}

	/**
	 * 获取云盘资源
	 * 
	 * @return
	 * @throws Exception
	 */
	public JSONObject getYunPanResource() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "getyunpanres");
		params.put("userid", Cookies.getUserId());
		params.put("tag", "lxmSchool");
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				ServerUrlConstants.getYunPanResouceUrl(), params);
		return jsonObject;
	}

	/**
	 * 
	 * 删除云盘资源
	 * 
	 * 
	 * @return
	 * @throws Exception
	 */
	public JSONObject deleteCloudResource(String getiId) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "deleteyunpanres");
		params.put("userid", Cookies.getUserId());
		params.put("yunpanfileid", getiId);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				ServerUrlConstants.getDeleteCloudPanUrl(), params);
		return jsonObject;
	}

	/**
	 * 发布文件 (云盘资源)
	 * 
	 * @param filename
	 * @param url
	 * @param zone
	 * @return
	 * @throws Exception
	 */
	public JSONObject setUploadInfo(String filename, String url, String zone)
			throws Exception {
		HashMap<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("tag", "lxmSchool");
		paramsMap.put("command", "releaseyunpanres");
		paramsMap.put("userid", Cookies.getUserId());

		paramsMap.put("name", filename);
		paramsMap.put("url", url);
		paramsMap.put("zone", zone);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), paramsMap);
		return jsonObject;
	}

	/**
	 * Same parameters as uploadAvatar, but sends through postFile instead of postBitMap, so any
	 * file at path can be uploaded.
	 */
	public JSONObject uploadCloudResource(String path, String fileName)
			throws Exception {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("command", "file");
		paramsMap.put("dirname", "lxmSchool");
		paramsMap.put("filename", fileName);
		JSONObject jsonObject = HttpMgr.getInstance().postFile(
				Cookies.getWebSvrUpload(), path, paramsMap);
		return jsonObject;
	}
	
	/**
	 * 删除请假信息
	 * @param qingjiaid
	 * @return
	 * @throws Exception
	 */
	public JSONObject deleteQingJia(String qingjiaid) throws Exception {
		// Only the leave id and command are sent, with no user id; a null id is put into the map
		// as null.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("tag", "lxmSchool");
		paramsMap.put("qingjiaid", qingjiaid);
		paramsMap.put("command", "deleteqingjia");

		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), paramsMap);
		return jsonObject;
	}

	/**
	 * Same argument mapping as publishClassPhoto (des to strcaption, des2 to des), but the
	 * addcookie command is used.
	 */
	public JSONObject publishCookiePhoto(String des, String des2, String piclink)throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "addcookie");
		params.put("userid", Cookies.getUserId());
		params.put("strcaption", des);
		params.put("des", des2);
		params.put("piclink", piclink);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * The long id becomes decimal text under the key cookid.
	 */
	public JSONObject deleteCookiePhoto(long cookid) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "deletecookie");
		params.put("cookid", "" + cookid);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * Same request shape as publishClassPhoto, with the addschoolnotice command.
	 */
	public JSONObject publishNoticePhoto(String des, String des2, String piclink) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "addschoolnotice");
		params.put("userid", Cookies.getUserId());
		params.put("strcaption", des);
		params.put("des", des2);
		params.put("piclink", piclink);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * The id is sent under cookid here as well, like deleteCookiePhoto, with the
	 * deleteschoolnotice command.
	 */
	public JSONObject deleteNoticePhoto(long cookid) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "deleteschoolnotice");
		params.put("cookid", "" + cookid);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * Updates the schedule with a picture link for the current user, the write side of
	 * getClassSchedule.
	 */
	public JSONObject publishSchedulePhoto(String piclink) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "updatekechengbiao");
		params.put("userid", Cookies.getUserId());
		params.put("piclink", piclink);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getWebSvrOther(), params);
		return jsonObject;
	}

	/**
	 * The server address comes from a string resource read through the Context in Cookies, so that
	 * Context must be set before this runs.
	 */
	public JSONObject getPositionInfo(String id) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "getp2");
		params.put("id", id);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getContext().getString(R.string.position_server_url), params);
		return jsonObject;
	}

	/**
	 * The request sends only fixed values; the id argument is not put into the map.
	 */
	public JSONObject checkandhidenew(String id) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		// The fixed version text is sent under the key ver.
		params.put("ver", "and032");
		params.put("command", "checkandhide");
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getContext().getString(R.string.integration_server_url), params);
		return jsonObject;
	}

	/**
	 * The three values stored in Cookies go under mainacc, maintoken and appid, and the id
	 * argument becomes subacc; all go to the integration address from string resources.
	 */
	public JSONObject appyvoip(String id) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "createsubaccronglian");
		params.put("mainacc", Cookies.getaa());
		params.put("maintoken", Cookies.getbb());
		params.put("appid", Cookies.getcc());
		params.put("subacc", id);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getContext().getString(R.string.integration_server_url), params);
		return jsonObject;
	}

	/**
	 * The id argument is sent as userid and tag as hehe, while the tag key itself stays at its
	 * fixed value.
	 */
	public JSONObject reportdwpaysuccess(String id,String tag) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		// 把 tag 对应的值设为 1
		params.put("command", "setvaluelxm");
		params.put("userid", id);
		params.put("hehe", tag);
		// The value is always the text "1"; callers cannot send any other value.
		params.put("value", "1");
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getContext().getString(R.string.integration_server_ip_url), params);
		return jsonObject;
	}

	/**
	 * Both arguments are passed through unchanged to the integration address that also serves
	 * reportdwpaysuccess.
	 */
	public JSONObject sendmsg(String phoneNumber,String content) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "sendmsg");
		params.put("content", content);
		params.put("phoneNumber", phoneNumber);
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getContext().getString(R.string.integration_server_ip_url), params);
		return jsonObject;
	}

	/**
	 * Argument names do not match the keys: random is sent as id, id as username and tag as
	 * target.
	 */
	public JSONObject trace(String id,String tag,String random) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", random);
		params.put("username", id);
		params.put("target", tag);
		params.put("command", "addtrace");
		JSONObject jsonObject = HttpMgr.getInstance().getJson(
				Cookies.getContext().getString(R.string.position_server_url), params);
		return jsonObject;
	}

}
