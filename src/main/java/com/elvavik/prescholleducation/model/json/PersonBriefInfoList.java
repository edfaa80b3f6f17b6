/*
 * Carries only friendsList of PersonBriefInfo, with no status fields; it starts empty when the
 * answer omits that key.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.ArrayList;
import java.util.List;

/**
 * The queryfriendsinfo answer: the user's friends.
 * Filled by Gson: field names are the answer's keys.
 */
public class PersonBriefInfoList {

	private List<PersonBriefInfo> friendsList = new ArrayList<PersonBriefInfo>();

	public List<PersonBriefInfo> getFriendsList() {
		return friendsList;
	}
}
