/*
 * Shows message rows by copying each RespMsgMode's creation time, title and content into the date,
 * title and description text views of item_msg; rows get no click handling here.
 */
package com.cytalia.shop.adapter.main;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.account.RespMsgMode;
import com.cytalia.shop.R;

public class MsgAdapter extends BaseQuickAdapter<RespMsgMode, BaseViewHolder> {

    public MsgAdapter() {
        super(R.layout.item_msg);
    }

    @Override
    protected void convert(BaseViewHolder helper, RespMsgMode item) {
        helper.setText(R.id.tvDate, item.getCreate_time());
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvDes, item.getContent());
    }
}
