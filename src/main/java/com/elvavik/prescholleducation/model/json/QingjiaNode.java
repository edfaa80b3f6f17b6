/*
 * Serializable record of one leave request: the child and requesting parent, reason and date,
 * approval flag and time, and approver id and teacher details. Every field is public with an
 * empty-string or zero default and also has an accessor pair. No method checks or converts values.
 */
package com.elvavik.prescholleducation.model.json;

import java.io.Serializable;

public class QingjiaNode implements Serializable {

	/**
	 * Fixed so that serialized leave requests stay readable across builds as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = -7495121786532759651L;

	/**
	 * 学生学号
	 */
	public String studentno = "";


	/**
	 * 孩子姓名
	 */
	public String childname = "";


	/**
	 * 发起请假的家长昵称
	 */
	public String parentnickname = "";


	/**
	 * 发起请假的家长姓名
	 */
	public String parentname = "";


	/**
	 * 家长手机号码（登陆名）
	 */
	public String parentphone = "";


	/**
	 * 请假原因
	 */
	public String qingjiareason = "";

	/**
	 * 请假日期
	 */
	public String qingjiatime = "";


	/**
	 * 是否已经通过，是（1），否（0）
	 */
	public int ipass = 0;


	/**
	 * 通过时间
	 */
	public String passtime = "";


	/**
	 * 审批家长的id，如果没有，空字符串
	 */
	public String userid = "";


	/**
	 * 审批老师电话
	 */
	public String teacherphone = "";


	/**
	 * 审批老师姓名
	 */
	public String teachername = "";
	
	/**
	 * Defaults to 0 like ipass, so an unfilled node cannot be told from one whose id really is 0.
	 */
	public int qingjiaid = 0;

	public String getStudentno() {
		return studentno;
	}

	public void setStudentno(String studentno) {
		this.studentno = studentno;
	}

	public String getChildname() {
		return childname;
	}

	public void setChildname(String childname) {
		this.childname = childname;
	}

	public String getParentnickname() {
		return parentnickname;
	}

	public void setParentnickname(String parentnickname) {
		this.parentnickname = parentnickname;
	}

	public String getParentname() {
		return parentname;
	}

	public void setParentname(String parentname) {
		this.parentname = parentname;
	}

	public String getParentphone() {
		return parentphone;
	}

	public void setParentphone(String parentphone) {
		this.parentphone = parentphone;
	}

	public String getQingjiareason() {
		return qingjiareason;
	}

	public void setQingjiareason(String qingjiareason) {
		this.qingjiareason = qingjiareason;
	}

	public String getQingjiatime() {
		return qingjiatime;
	}

	public void setQingjiatime(String qingjiatime) {
		this.qingjiatime = qingjiatime;
	}

	public int getIpass() {
		return ipass;
	}

	/**
	 * The field note gives 1 for approved and 0 otherwise; the setter stores any int without
	 * checking.
	 */
	public void setIpass(int ipass) {
		this.ipass = ipass;
	}

	public String getPasstime() {
		return passtime;
	}

	public void setPasstime(String passtime) {
		this.passtime = passtime;
	}

	public String getUserid() {
		return userid;
	}

	/**
	 * The approver id is text that is empty when there is none, while qingjiaid is an int, so the
	 * two use different empty markers.
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTeacherphone() {
		return teacherphone;
	}

	public void setTeacherphone(String teacherphone) {
		this.teacherphone = teacherphone;
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

	public int getQingjiaid() {
		return qingjiaid;
	}

	public void setQingjiaid(int qingjiaid) {
		this.qingjiaid = qingjiaid;
	}
	
}
