/*
 * Pairs a display name with its number, both kept as the strings the server sent.
 */
package com.elvavik.prescholleducation.model.json;

/**
 * One named phone number.
 * Filled by Gson: field names are the answer's keys.
 */
public class HotlineNode {

	private String name;
	private String number;

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}
}
