package com.ixtalin.t1ool.extentions.hd.data;

import com.ixtalin.t1ool.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's own profile from the getpersonalinfo answer, as the contacts screens read
 * it: a UserProfile under the answer's own key names.
 */
public class SelfInfo extends UserProfile {

	public SelfInfo(JSONObject json) throws JSONException {
		UserProfile profile = UserProfile.createProfile(json);
		setAccount(profile.getAccount());
		setAvatarUrl(profile.getAvatarUrl());
		setNickName(profile.getNickName());
		setAddress(profile.getAddress());
		setIdentifyid(profile.getIdentifyid());
		qianming = profile.getQianming();
		age = profile.getAge();
		xingbie = profile.getXingbie();
	}

	public String getUserpiclink() {
		return getAvatarUrl();
	}

	public String getUsernickname() {
		return getNickName();
	}

	public String getUseraddress() {
		return getAddress();
	}
}
