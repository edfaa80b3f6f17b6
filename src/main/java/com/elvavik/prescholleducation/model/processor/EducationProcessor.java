/*
 * Turns each server call on the EducationMgr singleton into a typed result for the app. The
 * manager returns a JSONObject, and most methods here hand its text to a new Gson to fill a result
 * class such as CommonInfo, ScoreNodeInfo or YunPanRes. Apart from its single shared instance the
 * class keeps no state, so its methods can be called in any order. Methods treat a null reply
 * differently: some return null, deleteCloudResource and deleteQingJia return false, and the
 * others dereference it directly. A few read the ret and info keys themselves and throw when ret
 * is not "success".
 */
package com.elvavik.prescholleducation.model.processor;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.elvavik.prescholleducation.framework.exception.ResultException;
import com.elvavik.prescholleducation.model.json.ClassNoticeInfo;
import com.ixtalin.t1ool.model.CommonInfo;
import com.elvavik.prescholleducation.model.json.GetOnlineStudyResourceResult;
import com.elvavik.prescholleducation.model.json.ParentNodeInfo;
import com.elvavik.prescholleducation.model.json.PositionNode;
import com.elvavik.prescholleducation.model.json.QingjiaInfo;
import com.elvavik.prescholleducation.model.json.ScoreNodeInfo;
import com.elvavik.prescholleducation.model.json.StudentNodeInfo;
import com.elvavik.prescholleducation.model.json.UploadFileInfo;
import com.elvavik.prescholleducation.model.json.YunPanRes;
import com.elvavik.prescholleducation.network.http.EducationMgr;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class EducationProcessor {

	/**
	 * Created eagerly when the class is initialised; getInstance always hands back this same
	 * object.
	 */
	private static EducationProcessor instance = new EducationProcessor();

	public static EducationProcessor getInstance() {
		return instance;
	}

	/**
	 * Builds the result through the GetOnlineStudyResourceResult constructor that takes the raw
	 * JSONObject rather than through Gson; a null reply yields null.
	 */
	public GetOnlineStudyResourceResult getOnlineStudyResource(int pageIndex,
			int pageNumber) throws Exception {
		JSONObject ret = EducationMgr.getInstance().getOnlineStudyResource(
				pageIndex, pageNumber);
		GetOnlineStudyResourceResult result = null;
		if (ret != null) {
			result = new GetOnlineStudyResourceResult(ret);
		}
		return result;
	}

	/**
	 * The reply is mapped onto UploadFileInfo by key name, and Gson ignores keys that have no
	 * matching field.
	 */
	public UploadFileInfo uploadFile(String path, String fileName)
			throws Exception {
		JSONObject ret = EducationMgr.getInstance().uploadCloudResource(path,
				fileName);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), UploadFileInfo.class);
	}

	/**
	 * Uses the same manager call as deleteCloudResource further down, but returns the whole parsed
	 * reply instead of turning ret into a Boolean or an exception.
	 */
	public CommonInfo deleteFile(String yunpanfileid) throws Exception {
		JSONObject ret = EducationMgr.getInstance().deleteCloudResource(
				yunpanfileid);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public CommonInfo setUploadInfo(String fileName, String url, String zone)
			throws Exception {
		JSONObject ret = EducationMgr.getInstance()
				.setUploadInfo(fileName, url, zone);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	/**
	 * getComment and getScore both parse into ScoreNodeInfo; the page index and page size go to
	 * the manager unchanged.
	 */
	public ScoreNodeInfo getComment(int pageindex, int pagerecordnum)
			throws Exception {
		JSONObject ret = EducationMgr.getInstance().getComment(pageindex,
				pagerecordnum);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), ScoreNodeInfo.class);
	}

	public CommonInfo deleteHomework(String id) throws Exception {
		JSONObject ret = EducationMgr.getInstance().deleteHomework(id);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public CommonInfo deleteComment(String id) throws Exception {
		JSONObject ret = EducationMgr.getInstance().deleteComment(id);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	/**
	 * getCommentStudents and getStudents both map onto StudentNodeInfo but reach the server
	 * through different manager calls.
	 */
	public StudentNodeInfo getCommentStudents() throws Exception {
		JSONObject ret = EducationMgr.getInstance().getCommentStudents();
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), StudentNodeInfo.class);
	}

	public CommonInfo submitComment(String studentuserid, String content,
			String url) throws Exception {
		JSONObject ret = EducationMgr.getInstance().submitComment(studentuserid,
				content, url);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public CommonInfo deleteScore(String id) throws Exception {
		JSONObject ret = EducationMgr.getInstance().deleteScore(id);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public ScoreNodeInfo getScore(int pageindex, int pagerecordnum)
			throws Exception {
		JSONObject ret = EducationMgr.getInstance().getScore(pageindex,
				pagerecordnum);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), ScoreNodeInfo.class);
	}

	public StudentNodeInfo getStudents() throws Exception {
		JSONObject ret = EducationMgr.getInstance().getStudents();
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), StudentNodeInfo.class);
	}

	public CommonInfo submitScore(String studentuserid, String content,
			String piclink) throws Exception {
		JSONObject ret = EducationMgr.getInstance().submitScore(studentuserid,
				content, piclink);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	/**
	 * publishClassPhoto, publishCookiePhoto and publishNoticePhoto take the same fileName, des and
	 * piclink trio but each goes to its own manager call; their delete counterparts take a long
	 * photo id.
	 */
	public CommonInfo publishClassPhoto(String fileName, String des,
			String piclink) throws Exception {
		JSONObject ret = EducationMgr.getInstance().publishClassPhoto(fileName,
				des, piclink);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public CommonInfo deleteClassPhoto(long photoid) throws Exception {
		JSONObject ret = EducationMgr.getInstance().deleteClassPhoto(photoid);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public CommonInfo deleteCookiePhoto(long photoid) throws Exception {
		JSONObject ret = EducationMgr.getInstance().deleteCookiePhoto(photoid);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public CommonInfo publishCookiePhoto(String fileName, String des,
			String piclink) throws Exception {
		JSONObject ret = EducationMgr.getInstance().publishCookiePhoto(
				fileName, des, piclink);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public CommonInfo deleteNoticePhoto(long photoid) throws Exception {
		JSONObject ret = EducationMgr.getInstance().deleteNoticePhoto(photoid);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public CommonInfo publishNoticePhoto(String fileName, String des,
			String piclink) throws Exception {
		JSONObject ret = EducationMgr.getInstance().publishNoticePhoto(
				fileName, des, piclink);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public CommonInfo publishHomework(String title, String content, String type,
			String cs, String pics) throws Exception {
		// The arguments are forwarded as content, type, title, cs, pics, which differs from the
		// order this method declares them in. Anyone changing either signature must keep these
		// positions matched.
		JSONObject ret = EducationMgr.getInstance().publishHomework(content,
				type, title, cs, pics);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public CommonInfo getDeleteNotice(String noticeid) throws Exception {
		JSONObject ret = EducationMgr.getInstance().getDeleteNotice(noticeid);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public CommonInfo getPublishNotice(String title, String content, String piclink)
			throws Exception {
		JSONObject ret = EducationMgr.getInstance().getPublishNotice(title,
				content, piclink);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public ParentNodeInfo getNotReadParent(String noticeId) throws Exception {
		JSONObject ret = EducationMgr.getInstance().getNotReadParent(noticeId);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), ParentNodeInfo.class);
	}

	public CommonInfo setHasRead(String noticeid) throws Exception {
		JSONObject ret = EducationMgr.getInstance().setHasRead(noticeid);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	/**
	 * page and pagenum arrive here as strings, unlike the int paging parameters of getComment and
	 * getScore.
	 */
	public QingjiaInfo getQingjiaInfo(String datebegin, String dateend,
			String page, String pagenum) throws Exception {
		JSONObject ret = EducationMgr.getInstance().getQingjiaInfo(datebegin,
				dateend, page, pagenum);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), QingjiaInfo.class);
	}

	/**
	 * qingjiaid and status are passed as ints, while deleteQingJia converts its int id to a string
	 * itself.
	 */
	public CommonInfo setQingjiaStatus(int qingjiaid, int status)
			throws Exception {
		JSONObject ret = EducationMgr.getInstance().setQingjiaStatus(qingjiaid,
				status);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public CommonInfo createQingjia(String type) throws Exception {
		JSONObject ret = EducationMgr.getInstance().createQingjia(type);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public CommonInfo getClassSchedule() throws Exception {
		JSONObject ret = EducationMgr.getInstance().getClassSchedule();
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	/**
	 * Uploads the image at path through uploadAvatar under a generated name and returns the
	 * fileurl from a successful reply.
	 */
	public String uploadIgaPic(String path,String phone) throws Exception {
		String fileurl="";
		// The pattern gives a 14-digit timestamp from year down to seconds. A phone value "p"
		// therefore produces a name of "p", then 14 digits, then "gag.jpg".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.CHINA);
		Date curDate = new Date(System.currentTimeMillis());
		String timeStr = formatter.format(curDate);
		String fileName=phone+timeStr+"gag.jpg";
		JSONObject jsonObject = EducationMgr.getInstance().uploadAvatar(path,
				fileName);
		String result = jsonObject.optString("ret");
		if (result != null) {
			// Any ret other than "success" throws a ResultException carrying the info text. This
			// includes a missing ret, which optString reads as an empty string.
			if (result.equals("success")) {
				fileurl = jsonObject.optString("fileurl");
			} else {
				throw new ResultException(jsonObject.optString("info"));
			}
		}
		// On success this holds the fileurl value, or an empty string when the reply has no
		// fileurl key.
		return fileurl;
	}
	public ClassNoticeInfo getClassNotice(String userId, String classId, int pageIndex,
			int pageCount) throws Exception {
		JSONObject ret = EducationMgr.getInstance().getClassNotice(userId, classId,pageIndex,pageCount);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), ClassNoticeInfo.class);
	}

	/**
	 * A "success" ret gives true; otherwise a non-empty info message is thrown as a plain
	 * Exception. Only a reply with neither produces false, for example {"ret":"fail"}.
	 */
	public Boolean reportError(String reportnumber, String content, String handphone) throws Exception{
		JSONObject ret = EducationMgr.getInstance().reportError(reportnumber, content, handphone);
		if("success".equals(ret.optString("ret"))){
			return true;
		}else if(!TextUtils.isEmpty(ret.optString("info"))){
			throw new Exception(ret.optString("info"));
		}
		return false;
	}
	/**
	 * Returns null when the manager gives no reply, so callers must handle null as well as a
	 * CommonInfo; increaseShareNum below behaves the same way.
	 */
	public CommonInfo increaseDownloadNum(String resourceId) throws Exception {
		JSONObject ret = EducationMgr.getInstance().increaseDownloadNum(resourceId);
		if(ret==null)
			return null;
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public CommonInfo increaseShareNum(String resourceId) throws Exception{
		JSONObject ret = EducationMgr.getInstance().increaseShareNum(resourceId);
		if(ret==null)
			return null;
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	/**
	 * A null reply gives null; otherwise Gson fills the four resource lists, and each element
	 * becomes a YunPanResNode.
	 */
	public YunPanRes getYunPanResource() throws Exception {
		JSONObject ret = EducationMgr.getInstance().getYunPanResource();
		if(ret==null)
			return null;
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), YunPanRes.class);
	}

	/**
	 * Has three outcomes: false when there was no reply, true when ret is "success", and an
	 * Exception with the info text for any other ret, even an empty one.
	 */
	public Boolean deleteCloudResource(String resourceId) throws Exception {
		JSONObject ret = EducationMgr.getInstance().deleteCloudResource(resourceId);
		if(ret==null)
			return false;
		if("success".equals(ret.optString("ret"))){
			return true;
		}else{
			throw new Exception(ret.optString("info"));
		}
	}

	/**
	 * The int id becomes its decimal string before the manager call, so 42 is sent as "42". The
	 * outcomes then match deleteCloudResource.
	 */
	public Boolean deleteQingJia(int qingJiaId)throws Exception {
		JSONObject ret = EducationMgr.getInstance().deleteQingJia(""+qingJiaId);
		if(ret==null)
			return false;
		if("success".equals(ret.optString("ret"))){
			return true;
		}else{
			throw new Exception(ret.optString("info"));
		}
	}
	/**
	 * Sends only the picture link, with no file name or description as in the other publish
	 * methods.
	 */
	public CommonInfo publishSchedulePhoto(String piclink) throws Exception {
		JSONObject ret = EducationMgr.getInstance().publishSchedulePhoto(piclink);
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	/**
	 * Reads the position through the manager's getPositionInfo and returns null when there is no
	 * reply.
	 */
	public PositionNode getChildPosition(String childid) throws Exception {
		JSONObject ret = EducationMgr.getInstance().getPositionInfo(childid);
		if(ret==null){
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), PositionNode.class);
	}

	/**
	 * This and the four wrappers after it follow one pattern: a null reply returns null, and
	 * anything else is parsed into CommonInfo without checking its ret field.
	 */
	public CommonInfo appyvoip(String acc) throws Exception {
		JSONObject ret = EducationMgr.getInstance().appyvoip(acc);
		if(ret==null)
			return null;
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public CommonInfo checkandhidenew(String acc) throws Exception {
		JSONObject ret = EducationMgr.getInstance().checkandhidenew(acc);
		if(ret==null)
			return null;
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}


	/**
	 * dwaccount and orderno are forwarded unchanged; whether the server accepted the report must
	 * be read from the returned CommonInfo.
	 */
	public CommonInfo reportdwpaysuccess(String dwaccount, String orderno)throws Exception {
		JSONObject ret = EducationMgr.getInstance().reportdwpaysuccess(dwaccount,orderno);
		if(ret==null)
			return null;
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	public CommonInfo sendmsg(String acc, String phonenumber)throws Exception {
		JSONObject ret = EducationMgr.getInstance().sendmsg(acc, phonenumber);
		if(ret==null)
			return null;
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}

	/**
	 * acc, recordingid and orderno are passed to the manager unchanged and in the same order.
	 */
	public CommonInfo trace(String acc, String recordingid, String orderno)throws Exception {
		JSONObject ret = EducationMgr.getInstance().trace(acc, recordingid,orderno);
		if(ret==null)
			return null;
		Gson gson = new Gson();
		return gson.fromJson(ret.toString(), CommonInfo.class);
	}
}
