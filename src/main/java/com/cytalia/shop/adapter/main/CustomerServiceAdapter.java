/*
 * Binds chat messages into two row layouts: the library picks the layout from each MessageBean's
 * item type, 1 for the left bubble and 2 for the right. Only type 2 rows get the message content
 * written into tvMsg.
 */
package com.cytalia.shop.adapter.main;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.MessageBean;
import com.cytalia.shop.R;

public class CustomerServiceAdapter extends BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder> {

    public CustomerServiceAdapter() {
        super(null);
        addItemType(1, R.layout.adapter_item_msg_left);
        addItemType(2, R.layout.adapter_item_msg_right);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageBean item) {
        switch (holder.getItemViewType()) {
            case 1:
                break;
            case 2:
                holder.setText(R.id.tvMsg,item.getContent());
                break;
        }
    }
}
