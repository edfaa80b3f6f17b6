/*
 * Serializable record of one entry in a history of amount changes: id, caption, time text, change
 * and remaining amount, login name, description, name, avatar name and user id. Unlike the notice
 * holder, no field has an initialiser, so strings start null and ints start zero. Public fields
 * and accessor pairs reach the same state.
 */
package com.elvavik.prescholleducation.model.json;

import java.io.Serializable;

public class FlagRecord implements Serializable {

	/**
	 * Fixed so that serialized records stay readable as long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * T_flagrecordidz字段
	 */
	public int ID;

	/**
	 * T_cation字段
	 */
	public String t_cation;

	/**
	 * T_timeinfo字段
	 */
	public String t_timeinfo;

	/**
	 * 金额变化情况（如 -50,）
	 */
	public String t_change;

	/**
	 * 可取金额剩余情况（如 500,）
	 */
	public String t_leftsum;

	/**
	 * 登陆名
	 */
	public String t_seq;

	/**
	 * T_des字段
	 */
	public String t_des;

	/**
	 * T_name字段
	 */
	public String t_name;

	/**
	 * 头像字段如（pic07）
	 */
	public String t_personpic;

	/**
	 * 参与活动人的ID，如 XXXX,
	 */
	public int t_userid;


	public int getID() {
		return ID;
	}

	/**
	 * The parameter differs from the field ID only in case, so the bare assignment targets the
	 * field without needing this.
	 */
	public void setID(int iD) {
		ID = iD;
	}

	public String getT_cation() {
		return t_cation;
	}

	public void setT_cation(String t_cation) {
		this.t_cation = t_cation;
	}

	public String getT_timeinfo() {
		return t_timeinfo;
	}

	public void setT_timeinfo(String t_timeinfo) {
		this.t_timeinfo = t_timeinfo;
	}

	/**
	 * Change and remaining amounts are stored as text exactly as received, so callers must parse
	 * them before any arithmetic.
	 */
	public String getT_change() {
		return t_change;
	}

	public void setT_change(String t_change) {
		this.t_change = t_change;
	}

	public String getT_leftsum() {
		return t_leftsum;
	}

	public void setT_leftsum(String t_leftsum) {
		this.t_leftsum = t_leftsum;
	}

	public String getT_seq() {
		return t_seq;
	}

	public void setT_seq(String t_seq) {
		this.t_seq = t_seq;
	}

	public String getT_des() {
		return t_des;
	}

	public void setT_des(String t_des) {
		this.t_des = t_des;
	}

	public String getT_name() {
		return t_name;
	}

	public void setT_name(String t_name) {
		this.t_name = t_name;
	}

	public String getT_personpic() {
		return t_personpic;
	}

	public void setT_personpic(String t_personpic) {
		this.t_personpic = t_personpic;
	}

	/**
	 * The participant id is an int while the login name is a String, so the two cannot be compared
	 * directly.
	 */
	public int getT_userid() {
		return t_userid;
	}

	public void setT_userid(int t_userid) {
		this.t_userid = t_userid;
	}

}
