/*
 * Mutable request body for saving an address, built with the default constructor and then filled
 * through setters. The String fields start out null, and the int starts at 0.
 */
package com.dev.commonlib.bean.req.account;

/**
 * Add/edit address body. id and sys_area_id stay null, and so are left out, unless set.
 */
public class ReqAddAddressParams {
    private String id;
    private String mem_user_id;
    private String sys_area_id;
    private String sys_area_code;
    private String name;
    private String mobile;
    private String address;
    private String remark;
    /**
     * A primitive can never be null, so unlike unset String fields it is never left out; it reads
     * 0 until set.
     */
    private int is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMem_user_id() {
        return mem_user_id;
    }

    public void setMem_user_id(String mem_user_id) {
        this.mem_user_id = mem_user_id;
    }

    public String getSys_area_id() {
        return sys_area_id;
    }

    public void setSys_area_id(String sys_area_id) {
        this.sys_area_id = sys_area_id;
    }

    public String getSys_area_code() {
        return sys_area_code;
    }

    public void setSys_area_code(String sys_area_code) {
        this.sys_area_code = sys_area_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }
}
