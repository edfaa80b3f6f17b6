/*
 * Forms the data layer for general app services: each method makes one server request and parses
 * the JSON reply into a model object, mostly through that type's static createProfile.
 * getContactUs and getFeedback build their own parameter maps and send them through HttpMgr to
 * ServerUrlConstants.getBaseUrlOther(); the other methods delegate to CommonHttpMgr. The shared
 * instance has no fields, and no method catches exceptions, so network and parse failures reach
 * the caller.
 */
package com.ixtalin.t1ool.model.processor;

import android.annotation.SuppressLint;

import com.ixtalin.t1ool.extentions.fx.data.GamesInfo;
import com.ixtalin.t1ool.http.CommonHttpMgr;
import com.ixtalin.t1ool.http.HttpMgr;
import com.ixtalin.t1ool.http.ServerUrlConstants;
import com.ixtalin.t1ool.model.AppInfoList;
import com.ixtalin.t1ool.model.CheckTypeRet;
import com.ixtalin.t1ool.model.CommonInfo;
import com.ixtalin.t1ool.model.Cookies;
import com.ixtalin.t1ool.model.HealthKnowledgeRet;
import com.ixtalin.t1ool.model.Indicator;
import com.ixtalin.t1ool.model.InfoConsultRet;
import com.ixtalin.t1ool.model.NotifyInfoList;
import com.ixtalin.t1ool.model.PersonalIndicators;
import com.ixtalin.t1ool.model.PhysicalExaminationReport;
import com.ixtalin.t1ool.model.RenewInfoList;
import com.ixtalin.t1ool.model.VersionInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 公用接口数据
 * 
 */
public class CommonProcessor {

	private static CommonProcessor instance = new CommonProcessor();

	public static CommonProcessor getInstance() {
		return instance;
	}

	private CommonProcessor() {
	}

	public CommonInfo getContactUs() throws Exception {
		// The tag and command values select the server action. The user id becomes a string by
		// concatenation with "", so an id of 42 is sent as "42".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "getlxwm");
		params.put("userid", "" + Cookies.getUserId());
		JSONObject json = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), params);
		CommonInfo insurance = CommonInfo.createProfile(json);
		return insurance;

	}

	/**
	 * 反馈: sends the user's feedback and returns the server's answer
	 * */
	public CommonInfo getFeedback(String content) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tag", "lxmSchool");
		params.put("command", "reportcommonproblem");
		params.put("userid", "" + Cookies.getUserId());
		// The feedback text is put into the request as given; this method adds no length or empty
		// check.
		params.put("content", content);
		JSONObject json = HttpMgr.getInstance().getJson(ServerUrlConstants.getBaseUrlOther(), params);
		CommonInfo insurance = CommonInfo.createProfile(json);
		return insurance;
	}

	/**
	 * 获取公告信息
	 * */
	public CommonInfo getBulletinInfo() throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().getBulletinInfo();
		// The same CommonInfo parser is reused for the dial, comment, renew, add-app and refund
		// replies below.
		CommonInfo common = CommonInfo.createProfile(json);
		return common;
	}
	
	/**
	 * 获取拨号信息
	 * */
	public CommonInfo getDialInfo() throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().getDialInfo();
		CommonInfo common = CommonInfo.createProfile(json);
		return common;
	}
	
	/**
	 * 获取版本更新信息
	 * */
	public VersionInfo getUpdateInfo() throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().getVersionUpdateInfo();
		// Version replies are parsed by VersionInfo.createVersionInfo rather than by a
		// createProfile method.
		VersionInfo common = VersionInfo.createVersionInfo(json);
		return common;
	}
	
	/**
	 * 评论信息
	 * */
	public CommonInfo getCommentInfo(String commentContent, String uniqueSign) throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().getCommentInfo(commentContent , uniqueSign);
		CommonInfo common = CommonInfo.createProfile(json);
		return common;
	}
	
	/**
	 * 获取续费项目信息列表
	 * */
	public RenewInfoList getRenewInfoList(String uniqueSign) throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().getRenewInfoList(uniqueSign);
		RenewInfoList common = RenewInfoList.createProfile(json);
		return common;
	}
	
	/**
	 * 续费成功，回调方法信息
	 * */
	public CommonInfo getRenewSuccess(String renewUnitSign, String productUniqueSign,
                                      String productUid) throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().getRenewSuccess(renewUnitSign, productUniqueSign, productUid);
		CommonInfo common = CommonInfo.createProfile(json);
		return common;
	}
	
	/**
	 * 续费开始，SDK的接口方法
	 * */
	public CommonInfo getRenewInfo(String renewUnitSign, String productUniqueSign,
								   String productUid, String seq) throws Exception {
		// Takes the same three identifiers as getRenewSuccess, plus seq, and forwards all of them
		// unchanged to CommonHttpMgr.
		JSONObject json = CommonHttpMgr.getInstance().getRenewInfo(renewUnitSign, productUniqueSign, productUid, seq);
		CommonInfo common = CommonInfo.createProfile(json);
		return common;
	}
	
	/**
	 * 客户端用户个人浏览软件列表 
	 * */
	public AppInfoList getUserAppsList() throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().getUserAppsList();
		AppInfoList common = AppInfoList.createProfile(json);
		return common;
	}
	
	/**
	 * 客户端所有软件列表
	 * */
	public AppInfoList getAllAppsList() throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().getAllAppsList();
		// Uses the same AppInfoList parser as getUserAppsList; only the request differs.
		AppInfoList common = AppInfoList.createProfile(json);
		return common;
	}
	
	/**
	 * 添加软件到我的软件
	 * */
	public CommonInfo addAppToPrivateView(String appSign) throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().addAppToPrivateView(appSign);
		CommonInfo common = CommonInfo.createProfile(json);
		return common;
	}
	
	/**
	 * 获取游戏世界列表软件列表
	 * */
	public GamesInfo getGamesList() throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().getGamesInfo();
		GamesInfo common = GamesInfo.createProfile(json);
		return common;
	}
	
	/**
	 * 获取体检分类
	 * */
	public CheckTypeRet getPhysicalExaminationCategory() throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().getPhysicalExaminationCategory();
		CheckTypeRet common = CheckTypeRet.createProfile(json);
		return common;
	}
	
	/**
	 * 获取体检指标
	 * */
	public PersonalIndicators getPhysicalExaminationIndicator(String typeSign) throws Exception {
		// Fetches the indicators of a single category; getAllPhysicalExaminationIndicator repeats
		// this same request once for each category.
		JSONObject json = CommonHttpMgr.getInstance().getPhysicalExaminationIndicator(typeSign);
		PersonalIndicators common = PersonalIndicators.createProfile(json);
		return common;
	}
	
	/**
	 * 获取所有分类的体检指标，按分类顺序编号
	 * */
	@SuppressLint("UseSparseArrays")
	public Map<Integer, List<Indicator>> getAllPhysicalExaminationIndicator(List<CheckTypeRet.CheckTypeInfo> infoList) throws Exception {
		// Map keys are positions in infoList, not type signs: three categories give keys 0, 1 and
		// 2 in list order. An empty list returns an empty map and makes no requests.
		Map<Integer, List<Indicator>> map = new HashMap<Integer, List<Indicator>>();
		int i = 0;
		// Requests run one after another. An exception for any category abandons the whole map,
		// including results already fetched.
		for (CheckTypeRet.CheckTypeInfo info : infoList) {
			// The type sign is turned into a string by concatenation, because the request takes a
			// String.
			JSONObject json = CommonHttpMgr.getInstance().getPhysicalExaminationIndicator("" + info.getTypeSign());
			PersonalIndicators common = PersonalIndicators.createProfile(json);
			// Stores the list that PersonalIndicators returns for this category under the next
			// index, then advances the index.
			map.put(i++, common.getIndicatorList());
		}
		return map;
	}
	
	/**
	 * 获取健康知识
	 * */
	public HealthKnowledgeRet getHealthKnowledge() throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().getHealthKnowledge();
		HealthKnowledgeRet common = HealthKnowledgeRet.createProfile(json);
		return common;
	}
	
	/**
	 * 获取综合资讯信息
	 * */
	public InfoConsultRet getInfoConsultRet() throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().getInfoConsultRet();
		InfoConsultRet common =  InfoConsultRet.createProfile(json);
		return common;
	}
	
	/**
	 * 获取退款说明
	 * */
	public CommonInfo getRefundInfo() throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().getRefundInfo();
		CommonInfo common = CommonInfo.createProfile(json);
		return common;
	}

	/**
	 * 获取通知
	 * */
	public NotifyInfoList getNotice(String dateInfo, String uniqueSign) throws Exception {
		// Both arguments are forwarded unchanged to CommonHttpMgr.getNotice.
		JSONObject json = CommonHttpMgr.getInstance().getNotice(dateInfo, uniqueSign);
		NotifyInfoList common = NotifyInfoList.createProfile(json);
		return common;
	}
	
	/**
	 * 获取体检报告
	 * */
	public PhysicalExaminationReport getPhysicalExaminationReport() throws Exception {
		JSONObject json = CommonHttpMgr.getInstance().getPhysicalExaminationReport();
		PhysicalExaminationReport common = PhysicalExaminationReport.createProfile(json);
		return common;
	}
	
}
