/*
 * Serializable row object for one entry of the NEWS table, holding either a forum reply or a new
 * follower; the type field tells the two apart. NewsDao copies its fields to and from table
 * columns, and NewsDaoUtils filters on type and sorts on date.
 */
package com.ixtalin.t1ool.db;

import java.io.Serializable;

/**
 * 论坛和粉丝实体类
 */
public class News implements Serializable {

    /**
     * Fixed so serialized instances keep matching this class after recompiling; change it only
     * when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = -4920406798577351027L;
    /**
     * Null until the row is inserted; NewsDao then sets it from the SQLite row id.
     */
    private Long id;
    
    // 头像
    private String head_icon;
    
    // 类型 reply / follow
    private String type;
    
    // 论坛名
	private String comment_name;
	
    // 回复贴吧名
    private String repeat_name;
    
    // 被回复贴吧名
    private String receive_repeat_name;
    
    // 内容
    private String content;

    // 号吧图片
    private String bagua_img;

    // 号吧内容
    private String bagua_content;

    // 号吧ID
    private String bagua_id;

    // 粉丝昵称
    private String fans_name;
	
	// 标识
	private String date = "0";

    // 加V
    private String verified;
	
	public String getHead_icon() {
		return head_icon;
	}

	public void setHead_icon(String head_icon) {
		this.head_icon = head_icon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRepeat_name() {
		return repeat_name;
	}

	public void setRepeat_name(String repeat_name) {
		this.repeat_name = repeat_name;
	}

	public String getReceive_repeat_name() {
		return receive_repeat_name;
	}

	public void setReceive_repeat_name(String receive_repeat_name) {
		this.receive_repeat_name = receive_repeat_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBagua_img() {
		return bagua_img;
	}

	public void setBagua_img(String bagua_img) {
		this.bagua_img = bagua_img;
	}

	public String getBagua_content() {
		return bagua_content;
	}

	public void setBagua_content(String bagua_content) {
		this.bagua_content = bagua_content;
	}

	public String getBagua_id() {
		return bagua_id;
	}

	public void setBagua_id(String bagua_id) {
		this.bagua_id = bagua_id;
	}

	public String getFans_name() {
		return fans_name;
	}

	public void setFans_name(String fans_name) {
		this.fans_name = fans_name;
	}

    public String getComment_name() {
		return comment_name;
	}

	public void setComment_name(String comment_name) {
		this.comment_name = comment_name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Starts as "0" until set. It is stored as TEXT, so sorting on it compares characters, not
	 * numbers.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }
    
}
