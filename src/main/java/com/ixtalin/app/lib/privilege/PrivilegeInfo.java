/*
 * Pairs a module's index with its privilege code string; both are set in the constructor and only
 * read afterwards.
 */
package com.ixtalin.app.lib.privilege;

/**
 * A module's privilege: "0" hidden, "1" shown, "2" shown but asked of the server first.
 */
public class PrivilegeInfo {

	private int index;
	private String privilege;

	public PrivilegeInfo(int index, String privilege) {
		this.index = index;
		this.privilege = privilege;
	}

	public int getIndex() {
		return index;
	}

	public String getPrivilege() {
		return privilege;
	}
}
