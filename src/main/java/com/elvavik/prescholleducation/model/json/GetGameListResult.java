/*
 * Carries only gameInfoList, read through getgameInfoList; the list starts empty when the answer
 * lacks that key.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.ArrayList;

/**
 * The zyygetgamelist answer: the children's games.
 * Filled by Gson: field names are the answer's keys.
 */
public class GetGameListResult {

	private ArrayList<GameNode> gameInfoList = new ArrayList<GameNode>();

	public ArrayList<GameNode> getgameInfoList() {
		return gameInfoList;
	}
}
