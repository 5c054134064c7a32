/*
 * Shows one user's coupons, filtered by type, in a pull-to-refresh list. getInstance puts the type
 * into the arguments, and initView reads it back, builds the list and hooks up the swipe listener.
 * lazyLoad starts the first load through onRefresh, and every later pull calls onRefresh again;
 * each call replaces all adapter data with the list the server returns.
 */
package com.cytalia.shop.fragment.user;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.account.ReqCouponParams;
import com.dev.commonlib.bean.resp.user.RespCouponBean;
import com.dev.commonlib.fragment.LazyFragment;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.user.CouponAdapter;
import com.cytalia.shop.biz.UserBiz;

import java.util.List;

/**
 * description：优惠券列表，type 0 未使用，1 已使用（即 ReqCouponParams 的 is_verification）
 */
public class CouponFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays 0 (unused) when no arguments were given.
     */
    private int type = 0;
    private CouponAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;

    public static CouponFragment getInstance(int type) {
        CouponFragment fragment = new CouponFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            // getInt gives 0 if the key is absent.
            type = getArguments().getInt("type");
        }
        swipeRefresh = findViewById(R.id.swipeRefresh);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new CouponAdapter();
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first load reuses the pull path, so both go through the same request and the same
        // spinner handling.
        onRefresh();
    }

    /**
     * 接口不分页，一次取回全部
     */
    @Override
    public void onRefresh() {
        RetrofitManager.getApiService().queryCouponList(ParamsUtils.baseParams(new ReqCouponParams(UserBiz.getInstance().getUserModel().getId(), type)))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespCouponBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespCouponBean>> bean) {
                        super.onNext(bean);
                        // The spinner stops on success and on a server error code, and onError
                        // stops it too, so every outcome ends the refresh indicator.
                        swipeRefresh.setRefreshing(false);
                        if (bean.getCode() == 200) {
                            // setNewData replaces the whole list; a refresh that returns 3 coupons
                            // shows exactly those 3.
                            adapter.setNewData(bean.getData());
                        } else {
                            // Any code but 200 leaves the old list showing and displays the
                            // server's info text.
                            ToastUtils.show(bean.getInfo());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the swipeRefresh and recyclerView ids that initView looks up.
        return R.layout.fragment_msg;
    }

}
