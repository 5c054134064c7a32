/*
 * Shows a list of help entries, one title per row.
 */
package com.cytalia.shop.adapter.setting;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.user.RespHelpBean;
import com.cytalia.shop.R;

public class HelpAdapter extends BaseQuickAdapter<RespHelpBean, BaseViewHolder> {

    public HelpAdapter() {
        super(R.layout.adapter_item_help);
    }

    @Override
    protected void convert(BaseViewHolder helper, RespHelpBean item) {
        helper.setText(R.id.tvTitle, item.getTitle());
    }
}
