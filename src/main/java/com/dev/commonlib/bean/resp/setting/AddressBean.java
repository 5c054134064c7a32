/*
 * Holds one address entry: an id, a contact name and mobile, an area text, the address line, an
 * area id, a remark and an int default flag, each with a getter and setter. It implements
 * Serializable so the whole entry can be serialized as one object.
 */
package com.dev.commonlib.bean.resp.setting;

import java.io.Serializable;

public class AddressBean implements Serializable {
    private String id;
    private String name;
    private String mobile;
    /**
     * The area text and sys_area_id are separate fields; setting one does not update the other.
     */
    private String area;
    private String address;
    private String sys_area_id;
    private String remark;
    /**
     * An int flag that reads 0 when unset; no values are checked here.
     */
    private int is_default;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSys_area_id() {
        return sys_area_id;
    }

    public void setSys_area_id(String sys_area_id) {
        this.sys_area_id = sys_area_id;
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
