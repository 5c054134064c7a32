/*
 * Binds referred users to rows of adapter_item_fans: name, an avatar loaded through GlideManger,
 * mobile number, direct referral count, and a membership label whose text and background depend on
 * VIP status.
 */
package com.cytalia.shop.adapter.user;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.utils.GlideManger;
import com.cytalia.shop.R;

public class FansAdapter extends BaseQuickAdapter<UserModel, BaseViewHolder> {

    public FansAdapter() {
        super(R.layout.adapter_item_fans);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserModel item) {
        TextView tvName = holder.getView(R.id.tvName);
        holder.setText(R.id.tvName, item.getName());
        GlideManger.loadAvatar(holder.getView(R.id.ivAvatar), item.getAvatar());
        holder.setText(R.id.tvMobile, item.getMobile());
        holder.setText(R.id.tvVIPNum, "直属会员" + item.getCount_referer());

        TextView tvLabel = holder.getView(R.id.tvLabel);
        // Only is_vip equal to 1 counts as VIP; any other value, such as 0 or 2, shows the
        // registered-member label. Both branches set text and background, so a recycled row never
        // keeps the previous item's style.
        if (item.getIs_vip() == 1) {
            tvLabel.setText("VIP会员");
            tvLabel.setBackgroundResource(R.drawable.bg_971b2f_5px);
        } else {
            tvLabel.setText("注册会员");
            tvLabel.setBackgroundResource(R.drawable.bg_333333_5px);
        }
    }
}
