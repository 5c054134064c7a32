/*
 * Provides one item_manager_order row per ManagerOrderBean. The list is handed in at construction
 * and becomes the adapter's data.
 */
package com.cytalia.shop.adapter.manager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.order.ManagerOrderBean;
import com.cytalia.shop.R;

import java.util.List;

public class ManagerOrderAdapter extends BaseQuickAdapter<ManagerOrderBean, BaseViewHolder> {

    public ManagerOrderAdapter(List<ManagerOrderBean> data) {
        super(R.layout.item_manager_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManagerOrderBean item) {

    }
}
