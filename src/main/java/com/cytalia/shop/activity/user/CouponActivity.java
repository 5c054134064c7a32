/*
 * Shows the user's coupons in two swipeable tabs under a red title bar. The pager adapter receives
 * the fragment list and the title array, which are paired by index. The sliding tab layout takes
 * its tabs from that pager and starts on the first one.
 */
package com.cytalia.shop.activity.user;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.utils.ResUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.common.MyPagerAdapter;
import com.cytalia.shop.fragment.user.CouponFragment;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.ArrayList;

/**
 * @des 优惠券
 */
public class CouponActivity extends BaseActivity {
    @Override
    public int setLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleBar = findViewById(R.id.titleLayout);
        titleBar.setTitle("我的优惠券");
        titleBar.setTitleColor(ResUtil.getColor(R.color.white));
        titleBar.setLeftImage(R.drawable.icon_back_white);
        titleBar.setTitleLayoutBackground(ResUtil.getColor(R.color.c_971b2f));

        ViewPager viewPager = findViewById(R.id.viewPager);
        // A limit of 2 keeps both coupon pages in memory, so switching tabs does not rebuild
        // either fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), getFragments(), getTitles()));
        SlidingTabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(0);
    }

    /**
     * The order must match getFragments: index 0 "未使用" pairs with getInstance(0), and index 1
     * "已使用" pairs with getInstance(1).
     */
    private String[] getTitles() {
        return new String[]{"未使用", "已使用"};
    }

    @Override
    public void initData() {

    }

    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The integer passed to getInstance is the only difference between the two fragments.
        fragments.add(CouponFragment.getInstance(0));
        fragments.add(CouponFragment.getInstance(1));
        return fragments;
    }
}
