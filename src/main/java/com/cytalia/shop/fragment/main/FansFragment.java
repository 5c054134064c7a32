/*
 * Shows the current user's fan list in pages, with pull-to-refresh, load-more, a title showing a
 * total count and a no-data label. getFansList sends the user id as referer_id along with the page
 * and page size. The reply replaces the adapter's rows on page 1 and is appended on later pages.
 * The first lazy load calls getFansList at the initial page 1; refresh resets page to 1 and
 * load-more increments it first. Two buttons open PostImgActivity or start an invite share whose
 * link ends with the user id.
 */
package com.cytalia.shop.fragment.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.user.ReqRefererIdParams;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.constant.Constants;
import com.dev.commonlib.fragment.LazyFragment;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.net.url.URLHelper;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.main.PostImgActivity;
import com.cytalia.shop.adapter.user.FansAdapter;
import com.cytalia.shop.biz.ShareBiz;
import com.cytalia.shop.biz.UserBiz;

import java.util.List;

public class FansFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout swipeRefresh;
    private FansAdapter fansAdapter;

    /**
     * 1-based page of the latest request; replies whose requestPage differs from it are ignored.
     */
    private int page = 1;

    public static FansFragment getInstance() {
        return new FansFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fans;
    }

    @Override
    protected void initView() {
        swipeRefresh = findViewById(R.id.swipeRefresh);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        fansAdapter = new FansAdapter();
        recyclerView.setAdapter(fansAdapter);
        // Load-more is hooked up here, while the refresh listener is set later in initListener.
        fansAdapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void initListener() {
        super.initListener();
        swipeRefresh.setOnRefreshListener(this);
        findViewById(R.id.tvPost).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(PostImgActivity.class);
            }
        });
        findViewById(R.id.tvInvite).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The share link is the friends-share URL with the user's id appended directly,
                // with no separator added.
                ShareBiz.getInstance().share("TYPE_INVITE_FRIENDS", "稍等一下，先来领取10元红包", "领取省钱 | 分享赚钱", "", URLHelper.getFriendsShareUrl() + UserBiz.getInstance().getUserModel().getId(), 1);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Calls getFansList directly rather than onRefresh, relying on page still holding its
        // initial value of 1.
        getFansList();
    }

    /**
     * 获取粉丝列表
     */
    private void getFansList() {
        final int requestPage = page;
        ReqRefererIdParams params = new ReqRefererIdParams();
        // The current user's id is sent as the referer id.
        params.setReferer_id(UserBiz.getInstance().getUserModel().getId());
        params.setPage(page);
        params.setLimit(Constants.PAGE_SIZE);
        RetrofitManager.getApiService().fansList(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.<WrapBean<List<UserModel>>>transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<UserModel>>>() {
                    @Override
                    public void onNext(WrapBean<List<UserModel>> listWrapBean) {
                        super.onNext(listWrapBean);
                        // A page asked for before a refresh is dropped; the refresh's reply
                        // replaces the list.
                        if (requestPage != page) return;
                        swipeRefresh.setRefreshing(false);
                        fansAdapter.loadMoreComplete();
                        // An empty result ends load-more before the code is checked, so this also
                        // happens for a non-200 reply with no data. The no-data label shows only
                        // when page 1 is empty; rows or an empty later page hide it.
                        if (EmptyUtils.isEmpty(listWrapBean.getData())) {
                            if (page == 1) {
                                findViewById(R.id.tvNoData).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.tvNoData).setVisibility(View.GONE);
                            }
                            fansAdapter.loadMoreEnd();
                        } else {
                            findViewById(R.id.tvNoData).setVisibility(View.GONE);
                        }
                        if (listWrapBean.getCode() == 200) {
                            ((TextView) findViewById(R.id.tvTitle)).setText("粉丝圈(" + listWrapBean.getCount() + ")");
                            // For example, page 1 with 20 rows replaces the list and hides the
                            // label. Scrolling then asks for page 2; if it comes back empty,
                            // load-more ends and appending the empty list changes nothing.
                            if (page == 1) {
                                fansAdapter.setNewData(listWrapBean.getData());
                            } else {
                                fansAdapter.addData(listWrapBean.getData());
                            }
                        } else {
                            // A non-200 reply only shows its info text; the rows and the title
                            // stay as they were.
                            ToastUtils.show(listWrapBean.getInfo());
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, so its reply replaces the rows.
        page = 1;
        getFansList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request, so that the reply's requestPage matches this new page.
        page++;
        getFansList();
    }
}
