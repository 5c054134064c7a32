/*
 * Shows the pick-up order screen: initView sets the caption on the title bar in the layout
 * returned by setLayoutId, and initData does no work. Two private helpers return four order-status
 * captions and an empty fragment list.
 */
package com.cytalia.shop.activity.manager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dev.commonlib.activity.BaseActivity;
import com.cytalia.shop.R;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.ArrayList;

/**
 * 提货订单
 */

public class BillOfLadingOrderActivity extends BaseActivity {
    @Override
    public void initView(Bundle savedInstanceState) {
        ((TitleBarLayout) findViewById(R.id.titleLayout)).setTitle("提货订单");

    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_bill_of_lading_order;
    }

    private String[] getTitles() {
        // Four captions in fixed order: all, awaiting shipment, awaiting receipt, completed.
        return new String[]{"全部", "待发货", "待收货", "已完成"};
    }

    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        return fragments;
    }

}
