/*
 * Inflates item_dynamic_comment for each DynamicCommentBean in the list. Convert writes nothing
 * from the item, so every row shows the layout as it is inflated.
 */
package com.cytalia.shop.adapter.main;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.dynamic.DynamicCommentBean;
import com.cytalia.shop.R;

public class DynamicCommentAdapter extends BaseQuickAdapter<DynamicCommentBean, BaseViewHolder> {

    public DynamicCommentAdapter() {
        super(R.layout.item_dynamic_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCommentBean item) {

    }
}
