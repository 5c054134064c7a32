/*
 * Supplies the layout for the order search screen through setLayoutId; initView and initData add
 * no views, listeners or data of their own.
 */
package com.cytalia.shop.activity.manager;

import android.os.Bundle;

import com.dev.commonlib.activity.BaseActivity;
import com.cytalia.shop.R;

/**
 * 搜索订单
 */

public class SearchManagerOrderActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_search_manager_order;
    }
}
