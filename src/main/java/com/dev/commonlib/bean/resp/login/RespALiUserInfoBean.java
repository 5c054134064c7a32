/*
 * Holds an avatar, a nickname and a gender as strings for one user profile, with a getter and
 * setter for each.
 */
package com.dev.commonlib.bean.resp.login;

public class RespALiUserInfoBean {
    private String avatar;
    private String nick_name;
    /**
     * A string rather than an enum or int, so any value is stored as given.
     */
    private String gender;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
