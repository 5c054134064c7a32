/*
 * Shows a fixed finance menu as one title per row.
 */
package com.cytalia.shop.adapter.manager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.ManagerFinanceMenuBean;
import com.cytalia.shop.R;

import java.util.List;

public class ManagerFinanceMenuAdapter extends BaseQuickAdapter<ManagerFinanceMenuBean, BaseViewHolder> {

    /**
     * The given list becomes the adapter's data from construction.
     */
    public ManagerFinanceMenuAdapter(List<ManagerFinanceMenuBean> data) {
        super(R.layout.item_finanice_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManagerFinanceMenuBean item) {
        helper.setText(R.id.tvTitle, item.getTitle());
    }
}
