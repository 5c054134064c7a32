/*
 * Shows the user's team as a RecyclerView list whose header holds a tabbed ViewPager and a search
 * icon. initView creates the adapter, inflates the header, configures it through initHeaderView
 * and only then attaches it. It also registers this activity for load-more and pull-to-refresh
 * callbacks. initData fills the list with seven default-constructed MineTeamBean items, and the
 * search icon opens SearchTeamPersonActivity.
 */
package com.cytalia.shop.activity.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.resp.MineTeamBean;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.flyco.tablayout.SlidingTabLayout;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.common.MyPagerAdapter;
import com.cytalia.shop.adapter.manager.MineTeamAdapter;
import com.cytalia.shop.fragment.EmptyFragment;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自己的团队
 */

public class MineTeamActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in initView; initData writes into it, so it must already exist when initData runs.
     */
    private MineTeamAdapter adapter;

    /**
     * Inflated once in initView, then configured by initHeaderView before it is added to the
     * adapter.
     */
    private View headerView;

    @Override
    public void initView(Bundle savedInstanceState) {

        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("我的团队");

        SwipeRefreshLayout swipeRefresh = findViewById(R.id.swipeRefresh);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MineTeamAdapter(null);
        recyclerView.setAdapter(adapter);
        // Inflated with a null parent and attachToRoot false, so the view comes back detached and
        // is added as a header afterwards.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_mine_team, null, false);

        // Must come after the inflate above, because initHeaderView looks up children of
        // headerView.
        initHeaderView();

        adapter.addHeaderView(headerView);

        // Routes load-more requests from this list to onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);

        swipeRefresh.setOnRefreshListener(this);

    }

    /**
     * 初始head view 布局
     */
    private void initHeaderView() {
        ViewPager viewPager = headerView.findViewById(R.id.viewPager);
        // The four tabs are at most 3 positions apart, so a limit of 10 keeps all four fragments
        // attached.
        viewPager.setOffscreenPageLimit(10);
        // Titles and fragments both have four entries, in matching order.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), getFragments(), getTitles()));

        SlidingTabLayout slidingTabLayout = headerView.findViewById(R.id.tabLayout);
        slidingTabLayout.setViewPager(viewPager);
        // Called after setViewPager so the tab strip is linked to the pager before the first tab
        // is selected.
        slidingTabLayout.setCurrentTab(0);

        headerView.findViewById(R.id.ivSearch).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                jumpToActivity(SearchTeamPersonActivity.class);

            }
        });
    }

    @Override
    public void initData() {

        List<MineTeamBean> data = new ArrayList<>();
        data.add(new MineTeamBean());
        data.add(new MineTeamBean());
        data.add(new MineTeamBean());
        data.add(new MineTeamBean());
        data.add(new MineTeamBean());
        data.add(new MineTeamBean());
        data.add(new MineTeamBean());

        // Replaces the adapter's contents, so a second call to initData still gives seven rows,
        // not fourteen.
        adapter.setNewData(data);

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_mine_team;
    }

    private String[] getTitles() {
        // Each label carries a count in parentheses, fixed at 0 here.
        return new String[]{"全部(0)", "直属经销商(0)", "团队经销商(0)", "金牌店主(0)"};
    }

    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new EmptyFragment());
        fragments.add(new EmptyFragment());
        fragments.add(new EmptyFragment());
        fragments.add(new EmptyFragment());
        return fragments;
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onRefresh() {

    }
}
