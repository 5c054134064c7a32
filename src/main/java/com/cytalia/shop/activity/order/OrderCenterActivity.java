/*
 * Builds the order list screen: a pager of five order-list fragments, one per status filter, with
 * a sliding tab strip above it. The starting tab comes from the optional position extra, which
 * defaults to the first page. The titles array and the fragment list are paired by index, so entry
 * n of each must describe the same filter.
 */
package com.cytalia.shop.activity.order;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.utils.ResUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.common.MyPagerAdapter;
import com.cytalia.shop.fragment.OrderChildFragment;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class OrderCenterActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        int position = getIntent().getIntExtra("position", 0);
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("我的订单");
        titleBarLayout.setTitleColor(ResUtil.getColor(R.color.white));
        titleBarLayout.setLeftImage(R.drawable.icon_back_white);
        titleBarLayout.setTitleLayoutBackground(ResUtil.getColor(R.color.c_971b2f));

        ViewPager viewPager = findViewById(R.id.viewPager);
        // A limit of 10 exceeds the five pages, so the pager keeps all five fragments attached
        // instead of tearing down the ones the user has swiped away from.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), getFragments(), getTitles()));

        SlidingTabLayout tabLayout = findViewById(R.id.tabLayout);
        // The adapter is attached first so the tab strip has the pages and titles to build its
        // tabs from when it is bound to the pager.
        tabLayout.setViewPager(viewPager);
        // For example, position 2 opens the third tab, the awaiting-shipment list; 0 opens the
        // list of all orders.
        tabLayout.setCurrentTab(position);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step with the page after a swipe.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_order_center;
    }


    /**
     * Tab labels in the same order as getFragments: all, awaiting payment, awaiting shipment,
     * awaiting receipt and awaiting review.
     */
    private String[] getTitles() {
        String[] mTitles = {"全部", "待付款", "待发货", "待收货", "待评价"};
        return mTitles;
    }

    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(OrderChildFragment.getInstance(OrderChildFragment.ORDER_ALL));
        mFragments.add(OrderChildFragment.getInstance(OrderChildFragment.ORDER_NEED_PAY));
        mFragments.add(OrderChildFragment.getInstance(OrderChildFragment.ORDER_NEED_SEND));
        mFragments.add(OrderChildFragment.getInstance(OrderChildFragment.ORDER_NEED_RECEIVE));
        mFragments.add(OrderChildFragment.getInstance(OrderChildFragment.ORDER_NEED_COMMENT));
        return mFragments;
    }
}
