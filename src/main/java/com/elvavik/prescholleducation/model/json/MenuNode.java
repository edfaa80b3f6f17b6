/*
 * Serializable description of one menu entry: display name, icon, module code, entry position
 * code, a jump type with the strings that type needs, a WAP link and a remark. All fields are
 * public and also have accessor pairs. Strings start null and ints zero. There is no logic, so
 * reading t_module1type and choosing which link field to use is left to callers.
 */
package com.elvavik.prescholleducation.model.json;

import java.io.Serializable;

public class MenuNode implements Serializable{
	/**
	 * This class exposes the serialization id publicly, whereas the other holders keep theirs
	 * private; it must stay the same for stored menus to be read back.
	 */
	public static final long serialVersionUID = 1L;
	/**
	 * 序号（不影响功能）
	 */
	public int num;
	/**
	 * T_flowitemidz字段
	 */
	public int ID;

	/**
	 * 功能名称字段如（亲亲班级）
	 */
	public String t_funcname;

	/**
	 * 图标文件名如（icon_1.png）
	 */
	public String t_icon;

	/**
	 * 模块描述值，跟随icon_1.png一起
	 */
	public int t_module;


	/**
	 * 入口定位，定位id=111（亲亲班级、园长天地等）<br>
	 * id=121（职教课堂）<br>
	 * id=211（课程选择）<br>
	 * id=212（蒙氏教程）<br>
	 * id=221（电子菜谱）<br>
	 * id=231（教师推荐）<br>
	 * id=232（园内活动）<br>
	 * id=311（我的中心）<br>
	 * id=411（亲行通）<br>
	 * id=421（宝贝在园）<br>
	 * id=511（早期教育）<br>
	 * 
	 */
	public int t_indexhandle;

	/**
	 * 采用哪一种方式跳转t_module1type：<br>
	 * 0：未知，直接关闭<br>
	 * 1：APP内部直接跳转（某个模块）<br>
	 * 2：APP内部直接跳转（某个WEB页）<br>
	 * 3：调用内置浏览器访问网页<br>
	 * 4：唤起外部应用+下载地址<br>
	 * 5：预留 <br>
	 */
	public int t_module1type;

	/**
	 * 某个模块的代码，跟随1-5类型演变如：<br>
	 * 1:“ID字段值”<br>
	 * 2:“网址”<br>
	 * 3:“网址” <br>
	 * 4:“唤起类型（暂只能为1）”+“唤起地址”+“唤起类型（暂只能为1）”+“下载地址”<br>
	 * 5:预留<br>
	 */
	public String t_module2hint;
	/**
	 * The website, scheme and download-site strings are separate slots beside the combined hint
	 * described above, and nothing here keeps them consistent with the jump type or with each
	 * other.
	 */
	public String t_module3website;
	public String t_module4scheme;
	public String t_module4downloadsite;

	/**
	 * 某个模块的WAP地址
	 */
	public String t_wap;

	/**
	 * 备注
	 */
	public String t_des;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * Both ID and num are ints, but the field notes mark num as a display sequence only, while ID
	 * carries the record id.
	 */
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getT_funcname() {
		return t_funcname;
	}

	public void setT_funcname(String t_funcname) {
		this.t_funcname = t_funcname;
	}

	public String getT_icon() {
		return t_icon;
	}

	public void setT_icon(String t_icon) {
		this.t_icon = t_icon;
	}

	public int getT_module() {
		return t_module;
	}

	public void setT_module(int t_module) {
		this.t_module = t_module;
	}

	public int getT_indexhandle() {
		return t_indexhandle;
	}

	public void setT_indexhandle(int t_indexhandle) {
		this.t_indexhandle = t_indexhandle;
	}

	public int getT_module1type() {
		return t_module1type;
	}

	/**
	 * Any int is stored as given; the documented range of 0 to 5 is not checked here.
	 */
	public void setT_module1type(int t_module1type) {
		this.t_module1type = t_module1type;
	}

	public String getT_module2hint() {
		return t_module2hint;
	}

	public void setT_module2hint(String t_module2hint) {
		this.t_module2hint = t_module2hint;
	}

	public String getT_module3website() {
		return t_module3website;
	}

	public void setT_module3website(String t_module3website) {
		this.t_module3website = t_module3website;
	}

	public String getT_module4scheme() {
		return t_module4scheme;
	}

	public void setT_module4scheme(String t_module4scheme) {
		this.t_module4scheme = t_module4scheme;
	}

	public String getT_module4downloadsite() {
		return t_module4downloadsite;
	}

	public void setT_module4downloadsite(String t_module4downloadsite) {
		this.t_module4downloadsite = t_module4downloadsite;
	}

	public String getT_wap() {
		return t_wap;
	}

	public void setT_wap(String t_wap) {
		this.t_wap = t_wap;
	}

	public String getT_des() {
		return t_des;
	}

	public void setT_des(String t_des) {
		this.t_des = t_des;
	}

}
