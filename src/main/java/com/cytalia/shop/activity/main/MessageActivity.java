/*
 * Shows two message tabs, each a MsgFragment created with type 1 or 2, in a ViewPager tied to a
 * sliding tab strip. The tab selected at start comes from the "index" extra, which defaults to 0.
 */
package com.cytalia.shop.activity.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.utils.ResUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.common.MyPagerAdapter;
import com.cytalia.shop.fragment.main.MsgFragment;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {

        int currentPosition = getIntent().getIntExtra("index", 0);

        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("消息中心");
        titleBarLayout.setTitleColor(ResUtil.getColor(R.color.white));
        titleBarLayout.setTitleLayoutBackground(ResUtil.getColor(R.color.c_971b2f));
        titleBarLayout.setLeftImage(R.drawable.icon_back_white);

        ViewPager viewPager = findViewById(R.id.viewPager);
        // A limit of 10 is above the two pages, so both fragments stay alive when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), getFragments(), getTitles()));

        SlidingTabLayout tab = findViewById(R.id.tabLayout);

        tab.setViewPager(viewPager);

        // The tab is selected after setViewPager, so the pager moves to it as well.
        tab.setCurrentTab(currentPosition);
    }

    /**
     * Titles pair with getFragments by index: type 1 is the first tab and type 2 the second.
     */
    private String[] getTitles() {
        return new String[]{"账户通知", "交易物流"};
    }

    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(MsgFragment.getInstance(1));
        fragments.add(MsgFragment.getInstance(2));
        return fragments;
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_message;
    }
}
