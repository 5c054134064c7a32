/*
 * Binds each withdrawal record to a row of adapter_item_cash_details, showing its code, creation
 * time, amount and status name.
 */
package com.cytalia.shop.adapter.user;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.user.RespCashDetailsBean;
import com.cytalia.shop.R;

/**
 * @Description 提现详情
 */
public class CashDetailsAdapter extends BaseQuickAdapter<RespCashDetailsBean, BaseViewHolder> {

    public CashDetailsAdapter() {
        super(R.layout.adapter_item_cash_details);
    }

    @Override
    protected void convert(BaseViewHolder holder, RespCashDetailsBean item) {
        // The code and amount get fixed Chinese labels; an amount of 50 renders as 提现金额50元, the
        // value followed by the yuan unit.
        holder.setText(R.id.tvCode, "编号" + item.getCode());
        holder.setText(R.id.tvTime, item.getCreate_time());
        holder.setText(R.id.tvCashNum, "提现金额" + item.getAmount() + "元");
        holder.setText(R.id.tvStatus, item.getStatus_name());
    }
}
