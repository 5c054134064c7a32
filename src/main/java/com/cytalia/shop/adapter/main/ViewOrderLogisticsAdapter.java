/*
 * Lists the tracking events of an order's shipment, one row per log entry, with the event date and
 * its description.
 */
package com.cytalia.shop.adapter.main;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.order.OrderLogiticsBean;
import com.cytalia.shop.R;

public class ViewOrderLogisticsAdapter extends BaseQuickAdapter<OrderLogiticsBean.LogsJsonBean, BaseViewHolder> {

    public ViewOrderLogisticsAdapter() {
        super(R.layout.adapter_item_view_logistics);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderLogiticsBean.LogsJsonBean item) {
        helper.setText(R.id.tvDate, item.getEvent_date());
        helper.setText(R.id.tvDes, item.getEvent());
    }
}
