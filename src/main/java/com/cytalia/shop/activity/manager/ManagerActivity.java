/*
 * Hosts the manager main screen as five fragments in a ViewPager, kept in step with a five-button
 * RadioGroup. Tapping a button jumps the pager to the matching index without animation, and
 * swiping the pager checks the matching button. Because of this, getFragments, mTitles and both
 * switch statements must list the pages in the same order, index 0 through 4. initListener needs
 * mViewPager already assigned by initView.
 */
package com.cytalia.shop.activity.manager;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dev.commonlib.activity.BaseActivity;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.common.MyPagerAdapter;
import com.cytalia.shop.fragment.manager.main.ManagerDepotFragment;
import com.cytalia.shop.fragment.manager.main.ManagerFinanceCenterFragment;
import com.cytalia.shop.fragment.manager.main.ManagerHomeFragment;
import com.cytalia.shop.fragment.manager.main.ManagerMeFragment;
import com.cytalia.shop.fragment.manager.main.ManagerOrderCenterFragment;

import java.util.ArrayList;

/**
 * 管理端主页
 */

public class ManagerActivity extends BaseActivity {

    /**
     * Created in initView and read by both listeners registered in initListener.
     */
    private ViewPager mViewPager;
    /**
     * One title per fragment, five in all, handed to MyPagerAdapter together with getFragments();
     * the last entry is an empty string.
     */
    private String[] mTitles = {"首页", "消息", "联系人", "更多", ""};

    @Override
    public void initView(Bundle savedInstanceState) {

        mViewPager = findViewById(R.id.viewPager);

        // Pages 0 to 4 are at most 4 positions apart, so a limit of 5 keeps every created page
        // attached and switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(5);
        // 加入fragment
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), getFragments(), mTitles));
        // Opens on the first page; false skips the scroll animation.
        mViewPager.setCurrentItem(0, false);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        super.initListener();
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        RadioButton rbHome = findViewById(R.id.rbHome);
        RadioButton rbFinance = findViewById(R.id.rbFinance);
        RadioButton rbOrderCenter = findViewById(R.id.rbOrderCenter);
        RadioButton rbDepot = findViewById(R.id.rbDepot);
        RadioButton rbMine = findViewById(R.id.rbMine);
        // Button-to-page direction: the checked id picks the page index.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // An id outside these five cases leaves the current page unchanged.
                switch (checkedId) {
                    case R.id.rbHome:
                        mViewPager.setCurrentItem(0, false);
                        break;
                    case R.id.rbFinance:
                        mViewPager.setCurrentItem(1, false);
                        break;
                    case R.id.rbOrderCenter:
                        mViewPager.setCurrentItem(2, false);
                        break;
                    case R.id.rbDepot:
                        mViewPager.setCurrentItem(3, false);
                        break;
                    case R.id.rbMine:
                        mViewPager.setCurrentItem(4, false);
                        break;
                }
            }
        });
        // Page-to-button direction, used for swipes. Checking a button here re-enters the
        // RadioGroup listener, which then requests the page that is already current.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: a swipe to position 2 checks rbOrderCenter, whose id sends
                // setCurrentItem(2, false) back to the pager for the page it already shows.
                switch (position) {
                    case 0:
                        rbHome.setChecked(true);
                        break;
                    case 1:
                        rbFinance.setChecked(true);
                        break;
                    case 2:
                        rbOrderCenter.setChecked(true);
                        break;
                    case 3:
                        rbDepot.setChecked(true);
                        break;
                    case 4:
                        rbMine.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_manager;
    }

    /**
     * Builds a new list on each call, and its order defines the page indices 0 to 4 that the radio
     * ids and onPageSelected depend on.
     */
    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(ManagerHomeFragment.getInstance());
        fragments.add(ManagerFinanceCenterFragment.getInstance());
        fragments.add(ManagerOrderCenterFragment.getInstance());
        fragments.add(ManagerDepotFragment.getInstance());
        fragments.add(ManagerMeFragment.getInstance());
        return fragments;
    }

}
