/*
 * Binds coupons to rows of adapter_item_coupon_list, showing value, spending threshold, name,
 * type, verification status and end date, with a button that opens MainActivity.
 */
package com.cytalia.shop.adapter.user;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.user.RespCouponBean;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.MainActivity;

public class CouponAdapter extends BaseQuickAdapter<RespCouponBean, BaseViewHolder> {

    public CouponAdapter() {
        super(R.layout.adapter_item_coupon_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, RespCouponBean item) {
        holder.setText(R.id.tvPrice, item.getAmount());
        // A threshold of 100 renders as 满100元可用, meaning the coupon applies once the spend reaches
        // 100 yuan.
        holder.setText(R.id.tvUseDes, "满" + item.getAmount_threshold() + "元可用");
        holder.setText(R.id.tvName, item.getName());
        holder.setText(R.id.tvTypeName, item.getType_name());
        holder.setText(R.id.tvStatus, item.getIs_verification_name());
        holder.setText(R.id.tvDate, "有效日期：" + item.getTime_end_date());

        // 仅 is_verification 为 0 时显示“去使用”
        holder.getView(R.id.tvGoUse).setVisibility(item.getIs_verification() == 0 ? View.VISIBLE : View.GONE);

        // The listener is set again on every bind because rows are recycled; a tap opens
        // MainActivity with argument 0, using the adapter's context.
        holder.getView(R.id.tvGoUse).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MainActivity.start(mContext, 0);
            }
        });
    }
}
