/*
 * Order center tab that pages between four ManagerOrderChildFragment lists under a sliding tab
 * strip and offers ways into search. getFragments and getTitles build two parallel sequences, and
 * both are passed to MyPagerAdapter, so they must keep the same length and order. The pages are
 * created through getChildFragmentManager, so they live inside this fragment. The tab strip is
 * bound to the pager only after the adapter is set. Both search views open
 * SearchManagerOrderActivity.
 */
package com.cytalia.shop.fragment.manager.main;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dev.commonlib.fragment.LazyFragment;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.manager.SearchManagerOrderActivity;
import com.cytalia.shop.adapter.common.MyPagerAdapter;
import com.cytalia.shop.fragment.manager.ManagerOrderChildFragment;

import java.util.ArrayList;

public class ManagerOrderCenterFragment extends LazyFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_manager_order_center;
    }

    public static ManagerOrderCenterFragment getInstance() {
        return new ManagerOrderCenterFragment();
    }

    @Override
    protected void initView() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        // A limit of 10 is more than the four pages need, so ViewPager creates all four when the
        // adapter is set and keeps them. Starting from index 0, a limit of 3 would already cover
        // indexes 1 to 3.
        viewPager.setOffscreenPageLimit(10);
        // The child fragment manager nests the pages in this fragment, so they are removed along
        // with it instead of staying in the activity's manager.
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), getFragments(), getTitles()));
        SlidingTabLayout tabLayout = findViewById(R.id.tabLayout);
        // Must follow setAdapter, because setViewPager builds its tabs from the pager's adapter.
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(0);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.ivMenu).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        // The hint text and the search button lead to the same search screen, so either part of
        // the search bar works as the entry point.
        findViewById(R.id.tvSearchTips).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(SearchManagerOrderActivity.class);
            }
        });
        findViewById(R.id.tvSearchBtn).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(SearchManagerOrderActivity.class);
            }
        });
    }

    /**
     * Labels by position: index i names the page at index i of getFragments.
     */
    private String[] getTitles() {
        return new String[]{"全部", "待确认订单", "已确认订单", "已失效订单"};
    }

    /**
     * Builds new child instances on each call. This order sets the tab order and must match
     * getTitles: all, awaiting confirmation, confirmed, invalid.
     */
    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(ManagerOrderChildFragment.getInstance(ManagerOrderChildFragment.ORDER_ALL));
        fragments.add(ManagerOrderChildFragment.getInstance(ManagerOrderChildFragment.ORDER_NEED_CONFIRM));
        fragments.add(ManagerOrderChildFragment.getInstance(ManagerOrderChildFragment.ORDER_CONFIRMED));
        fragments.add(ManagerOrderChildFragment.getInstance(ManagerOrderChildFragment.ORDER_INVALID));
        return fragments;
    }
}
