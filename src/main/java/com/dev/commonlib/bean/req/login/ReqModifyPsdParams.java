/*
 * Password change body: the record id plus the old and new password. Each is a String, null until
 * set, with no checks done here.
 */
package com.dev.commonlib.bean.req.login;

public class ReqModifyPsdParams {
    private String id;
    private String password_old;
    private String password_new;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassword_old() {
        return password_old;
    }

    public void setPassword_old(String password_old) {
        this.password_old = password_old;
    }

    public String getPassword_new() {
        return password_new;
    }

    public void setPassword_new(String password_new) {
        this.password_new = password_new;
    }
}
