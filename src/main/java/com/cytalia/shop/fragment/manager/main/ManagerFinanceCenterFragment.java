/*
 * Finance center tab that shows a fixed set of income categories in a three-column grid. initView
 * creates the grid and an empty ManagerFinanceMenuAdapter. lazyLoad then builds one
 * ManagerFinanceMenuBean per hard-coded title and gives the whole list to the adapter.
 */
package com.cytalia.shop.fragment.manager.main;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.commonlib.bean.resp.ManagerFinanceMenuBean;
import com.dev.commonlib.fragment.LazyFragment;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.manager.ManagerFinanceMenuAdapter;

import java.util.ArrayList;

public class ManagerFinanceCenterFragment extends LazyFragment {

    private ManagerFinanceMenuAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manager_finance_center;
    }

    public static ManagerFinanceCenterFragment getInstance() {
        return new ManagerFinanceCenterFragment();
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        // With three columns, the ten titles fill three full rows plus one cell of a fourth row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        adapter = new ManagerFinanceMenuAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        ArrayList<ManagerFinanceMenuBean> menuBeans = new ArrayList<>();
        // The array order is the cell order, filled left to right and then row by row.
        String[] titles = {"零售收入", "供货收入", "免费领奖金", "经销商同级奖励", "区域管理奖励", "区域同级奖励",
                "活动奖励", "贷款回本", "退款订单", "其他"};
        for (String t : titles) {
            menuBeans.add(new ManagerFinanceMenuBean(t));
        }
        adapter.setNewData(menuBeans);
    }
}
