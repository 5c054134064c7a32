/*
 * Lists hot help-center questions, binding only each question's title into its row.
 */
package com.cytalia.shop.adapter.setting;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.setting.RespHotQuestionListBean;
import com.cytalia.shop.R;

public class HelpCenterAdapter extends BaseQuickAdapter<RespHotQuestionListBean, BaseViewHolder> {

    public HelpCenterAdapter() {
        super(R.layout.adapter_item_help_center);
    }

    @Override
    protected void convert(BaseViewHolder helper, RespHotQuestionListBean item) {
        helper.setText(R.id.tvTitle, item.getTitle());
    }
}
