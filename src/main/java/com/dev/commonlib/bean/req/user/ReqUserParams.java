package com.dev.commonlib.bean.req.user;

/**
 * Member lookup by id, mobile or invite code. code_invite stays null, and is left out, with the
 * two-argument form.
 */
public class ReqUserParams {
    private String id;
    private String mobile;
    private String code_invite;

    public ReqUserParams(String id, String mobile) {
        this.id = id;
        this.mobile = mobile;
    }

    public ReqUserParams(String id, String mobile, String code_invite) {
        this.id = id;
        this.mobile = mobile;
        this.code_invite = code_invite;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode_invite() {
        return code_invite;
    }

    public void setCode_invite(String code_invite) {
        this.code_invite = code_invite;
    }
}
