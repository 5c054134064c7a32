/*
 * Request bean carrying a member user id and an is_verification int, set together by the
 * constructor. No no-argument constructor is declared, so instances need both values.
 */
package com.dev.commonlib.bean.req.account;

public class ReqCouponParams {

    private String mem_user_id;
    private int is_verification;

    public ReqCouponParams(String mem_user_id, int is_verification) {
        this.mem_user_id = mem_user_id;
        this.is_verification = is_verification;
    }

    public String getMem_user_id() {
        return mem_user_id;
    }

    public void setMem_user_id(String mem_user_id) {
        this.mem_user_id = mem_user_id;
    }

    public int getIs_verification() {
        return is_verification;
    }

    public void setIs_verification(int is_verification) {
        this.is_verification = is_verification;
    }
}
