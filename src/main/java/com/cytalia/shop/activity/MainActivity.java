/*
 * Keeps a ViewPager of six fragment pages in step with a RadioGroup of bottom buttons. Checking a
 * button moves the pager through onCheckedChanged, and swiping the pager checks the matching
 * button through onPageSelected. checkTab is the one way in for every outside request: the launch
 * intent, onNewIntent and the EventBus tab, login and logout events. initData and initListener use
 * radioGroup and mViewPager, which only initView sets, so initView must have run first. The
 * activity registers with EventBus in initView and unregisters in onDestroy.
 */
package com.cytalia.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.model.MessageEvent;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.common.MyPagerAdapter;
import com.cytalia.shop.fragment.main.DynamicFragment;
import com.cytalia.shop.fragment.main.FansFragment;
import com.cytalia.shop.fragment.main.HomeFragment;
import com.cytalia.shop.fragment.main.MeFragment;
import com.cytalia.shop.fragment.main.ShoppingCartFragment;
import com.cytalia.shop.fragment.main.VipFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 主页：底部 tab 切换 首页、粉丝、会员、购物车、我的、动态。
 */
public class MainActivity extends BaseActivity {

    private ViewPager mViewPager;
    private RadioGroup radioGroup;
    /**
     * One entry per fragment from getFragments, in the same order.
     */
    private String[] mTitles = {"首页", "粉丝", "会员", "购物车", "我的", "动态"};

    /**
     * Shows tab index (0 = 首页). The activity is singleTask, so an existing instance gets the index
     * in onNewIntent.
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        radioGroup = findViewById(R.id.radioGroup);
        mViewPager = findViewById(R.id.viewPager);

        // All six pages stay alive when switching tabs.
        mViewPager.setOffscreenPageLimit(6);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), getFragments(), mTitles));
        // Starts on page 0 without animation; initData then moves to the tab asked for in the
        // intent.
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    public void initData() {
        // With no extra the index is 0; a value outside 0 to 5 matches no case and leaves the
        // current tab as it is.
        checkTab(getIntent().getIntExtra("index", 0));
    }

    @Override
    public void initListener() {
        super.initListener();
        // Maps each button id to its page index; false jumps straight to the page instead of
        // scrolling through the pages in between.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rbHome:
                        mViewPager.setCurrentItem(0, false);
                        break;
                    case R.id.rbFans:
                        mViewPager.setCurrentItem(1, false);
                        break;
                    case R.id.rbVip:
                        mViewPager.setCurrentItem(2, false);
                        break;
                    case R.id.rbCart:
                        mViewPager.setCurrentItem(3, false);
                        break;
                    case R.id.rbMine:
                        mViewPager.setCurrentItem(4, false);
                        break;
                    case R.id.rbDynamic:
                        mViewPager.setCurrentItem(5, false);
                        break;
                }
            }
        });
        // A swipe checks the matching button. That fires onCheckedChanged, which asks for the page
        // already shown, and the loop ends there because RadioGroup ignores a check of the button
        // that is already checked.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                checkTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Checks the button of tab index; its onCheckedChanged then shows the page.
     */
    private void checkTab(int index) {
        switch (index) {
            case 0:
                radioGroup.check(R.id.rbHome);
                break;
            case 1:
                radioGroup.check(R.id.rbFans);
                break;
            case 2:
                radioGroup.check(R.id.rbVip);
                break;
            case 3:
                radioGroup.check(R.id.rbCart);
                break;
            case 4:
                radioGroup.check(R.id.rbMine);
                break;
            case 5:
                radioGroup.check(R.id.rbDynamic);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see these extras rather than the
        // launch ones.
        setIntent(intent);
        checkTab(intent.getIntExtra("index", 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        String action = event.getAction();
        if (action == null) return;
        switch (action) {
            case "EVENT_MAIN_TAB":
                // The message must be an Integer from 0 to 5; a null message would throw when
                // unboxed.
                checkTab((Integer) event.getMessage());
                break;
            case "EVENT_LOGOUT_SUCCESS":
                // Back to 首页 first, so the rebuilt pages do not open on a tab that needs login.
                checkTab(0);
                // recreate destroys this instance, so onDestroy unregisters it, and the new
                // instance registers again in its own initView.
                recreate();
                break;
            case "EVENT_LOGIN_SUCCESS":
                // Each page loads only once (LazyFragment), so rebuild them for the new user.
                recreate();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; without it EventBus would keep delivering events to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Order fixes the page indices 0 to 5 used by both switch statements; 0 and 1 are also the
     * indices VipFragment posts with EVENT_MAIN_TAB.
     */
    private ArrayList<Fragment> getFragments() {
        // Must stay six entries long to match mTitles and the six cases in each switch.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeFragment.getInstance());
        fragments.add(FansFragment.getInstance());
        fragments.add(VipFragment.getInstance());
        fragments.add(ShoppingCartFragment.getInstance());
        fragments.add(MeFragment.getInstance());
        fragments.add(DynamicFragment.getInstance());
        return fragments;
    }

}
