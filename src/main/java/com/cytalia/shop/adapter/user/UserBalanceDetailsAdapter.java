/*
 * Row adapter over plain strings that uses item_balance_details; its bind step leaves every view
 * in the layout untouched.
 */
package com.cytalia.shop.adapter.user;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytalia.shop.R;

@Deprecated
public class UserBalanceDetailsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public UserBalanceDetailsAdapter() {
        super(R.layout.item_balance_details);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {

    }
}
