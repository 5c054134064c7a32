package com.dev.commonlib.bean.common;

import java.util.List;

/**
 * Cart product ids, stored as JSON in SharedPreferences.
 */
public class ShopCartBean {
    private List<String> ids;

    public ShopCartBean() {
    }

    public ShopCartBean(List<String> ids) {
        this.ids = ids;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
