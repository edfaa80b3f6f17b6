/*
 * A serializable row of the CHAT_NEWS table, mapped by ChatNewsDao. id stays null until the row is
 * inserted, when the DAO writes back the new row id. Null text fields come back as empty strings
 * after a save and reload.
 */
package com.ixtalin.t1ool.db;

import java.io.Serializable;

/**
 * 聊天用户实体类: a chat user's nick name and avatar, kept on the device.
 */
public class ChatNews implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null before the first insert. The row id is filled in by ChatNewsDao.updateKeyAfterInsert.
     */
    private Long id;

    // 用户ID
    private String user_id;

    // 昵称
    private String nick_name;

    // 头像
    private String avatar;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
