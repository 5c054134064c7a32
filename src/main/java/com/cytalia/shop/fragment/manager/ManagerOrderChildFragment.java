/*
 * Shows manager orders as a vertical list that loads lazily. getInstance creates the page and
 * stores the requested order type in its arguments under "orderType". initView builds the
 * RecyclerView and its adapter, and lazyLoad then hands four ManagerOrderBean rows to that
 * adapter. lazyLoad depends on the adapter that initView created.
 */
package com.cytalia.shop.fragment.manager;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.commonlib.bean.resp.order.ManagerOrderBean;
import com.dev.commonlib.fragment.LazyFragment;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.manager.ManagerOrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class ManagerOrderChildFragment extends LazyFragment {

    /**
     * Order-type keys passed to getInstance. ManagerOrderCenterFragment builds one page per
     * constant, in this order.
     */
    public static final String ORDER_ALL = "ORDER_ALL";
    public static final String ORDER_NEED_CONFIRM = "ORDER_NEED_CONFIRM";
    public static final String ORDER_CONFIRMED = "ORDER_CONFIRMED";
    public static final String ORDER_INVALID = "ORDER_INVALID";

    private ManagerOrderAdapter adapter;

    /**
     * Puts orderType in the arguments bundle rather than a constructor parameter, because the
     * system keeps arguments when it re-creates a fragment.
     */
    public static ManagerOrderChildFragment getInstance(String orderType) {
        ManagerOrderChildFragment fragment = new ManagerOrderChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderType", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manager_order_child;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts with no data, and rows arrive later through lazyLoad.
        adapter = new ManagerOrderAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        List<ManagerOrderBean> list = new ArrayList<>();
        list.add(new ManagerOrderBean());
        list.add(new ManagerOrderBean());
        list.add(new ManagerOrderBean());
        list.add(new ManagerOrderBean());
        // Uses the adapter field set in initView, so it would throw if lazyLoad ran before
        // initView.
        adapter.addData(list);
    }
}
