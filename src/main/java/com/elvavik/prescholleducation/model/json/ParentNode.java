package com.elvavik.prescholleducation.model.json;

import java.io.Serializable;

/**
 * Serializable holder. Strings start as "", and iparentid starts at 0 until set.
 */
public class ParentNode implements Serializable{

	/**
	 * Changing this id breaks deserializing previously stored parent nodes.
	 */
	private static final long serialVersionUID = 2871336254617958868L;
	private String studentno = "";
	private String childname = "";
	
	private String parentnickname = "";
	private String parentname = "";
	private String phone = "";
	
	/**
	 * Unlike the other fields, this one is public and can be written without the setter.
	 */
	public int iparentid;

	/**
	 * @return the studentno
	 */
	public String getStudentno() {
		return studentno;
	}

	/**
	 * @param studentno
	 *            the studentno to set
	 */
	public void setStudentno(String studentno) {
		this.studentno = studentno;
	}

	/**
	 * @return the childname
	 */
	public String getChildname() {
		return childname;
	}

	/**
	 * @param childname
	 *            the childname to set
	 */
	public void setChildname(String childname) {
		this.childname = childname;
	}

	/**
	 * @return the parentnickname
	 */
	public String getParentnickname() {
		return parentnickname;
	}

	/**
	 * @param parentnickname
	 *            the parentnickname to set
	 */
	public void setParentnickname(String parentnickname) {
		this.parentnickname = parentnickname;
	}

	/**
	 * @return the parentname
	 */
	public String getParentname() {
		return parentname;
	}

	/**
	 * @param parentname
	 *            the parentname to set
	 */
	public void setParentname(String parentname) {
		this.parentname = parentname;
	}

	/**
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @param phone
	 *            the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getIparentid() {
		return iparentid;
	}

	public void setIparentid(int iparentid) {
		this.iparentid = iparentid;
	}

}
