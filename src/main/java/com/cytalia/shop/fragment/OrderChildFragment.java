/*
 * Shows one paged list of the current user's orders, filtered by a status code passed in at
 * creation, with pull-to-refresh and scroll-to-load-more. Refresh resets page to 1 and load-more
 * increments it, and both go through getData. getData posts the page, page size, user id and
 * optional status, then either replaces or appends the adapter's rows. A tapped row opens that
 * order's details, and a pay button opens a sheet that hands the row's receipt id to PayBiz with
 * one of two channel strings. The fragment registers on EventBus in initView, unregisters in
 * onDestroy, and refreshes the list when a pay-success or evaluate-success event arrives.
 */
package com.cytalia.shop.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.account.ReqOrderParams;
import com.dev.commonlib.bean.resp.order.OrderChildBean;
import com.dev.commonlib.constant.Constants;
import com.dev.commonlib.fragment.LazyFragment;
import com.dev.commonlib.model.MessageEvent;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ResUtil;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.dialog.BottomItemDialog;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.order.OrderDetailsActivity;
import com.cytalia.shop.adapter.main.OrderChildAdapter;
import com.cytalia.shop.biz.PayBiz;
import com.cytalia.shop.biz.UserBiz;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderChildFragment extends LazyFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, OrderChildAdapter.OnOrderItemClickListener {

    /**
     * Status values sent as the request's status filter; getData sends a status only when type is
     * not ORDER_ALL (-1).
     */
    public static final int ORDER_ALL = -1;
    public static final int ORDER_CANCEL = 0;
    public static final int ORDER_NEED_PAY = 10;
    public static final int ORDER_NEED_SEND = 20;
    public static final int ORDER_NEED_RECEIVE = 30;
    public static final int ORDER_NEED_COMMENT = 40;
    public static final int ORDER_NEED_COMPLETE = 100;

    /**
     * Status filter for this tab, read from the "type" argument in initView; it stays ORDER_ALL
     * when no arguments were set.
     */
    private int type = ORDER_ALL;
    private SwipeRefreshLayout swipeRefresh;

    private OrderChildAdapter adapter;

    /**
     * 1-based page number of the latest request; refresh sets it to 1 and load-more increments it
     * before fetching.
     */
    private int page = 1;

    /**
     * Stores the status in the arguments Bundle under "type", so initView can read it back even
     * after Android recreates the fragment.
     */
    public static OrderChildFragment getInstance(int type) {
        OrderChildFragment fragment = new OrderChildFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmen_order_child;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // Paired with unregister in onDestroy; onMessageEvent receives events only between the two
        // calls.
        EventBus.getDefault().register(this);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Created with no rows; the first successful getData reply fills it through setNewData.
        adapter = new OrderChildAdapter(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        swipeRefresh.setOnRefreshListener(this);
        adapter.setListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the row through the fragment's adapter field rather than the callback
                // parameter, and passes that order's id to the details screen.
                OrderDetailsActivity.start(mActivity, OrderChildFragment.this.adapter.getData().get(position).getId());
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The first visible load goes through onRefresh, so it starts at page 1 just like a
        // pull-to-refresh.
        super.lazyLoad();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        getData();
    }

    /**
     * 获取订单列表
     */
    private void getData() {
        // Snapshot of page taken when the request is built; the reply compares it with the page
        // value current at that moment.
        final int requestPage = page;
        ReqOrderParams params = new ReqOrderParams();
        params.setLimit(Constants.PAGE_SIZE);
        params.setPage(page);
        params.setMem_user_id(UserBiz.getInstance().getUserModel().getId());
        // The all-orders tab leaves status unset on the request.
        if (type != ORDER_ALL) {
            params.setStatus(type);
        }
        RetrofitManager.getApiService().orderList(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.<WrapBean<List<OrderChildBean>>>transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<OrderChildBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<OrderChildBean>> listWrapBean) {
                        super.onNext(listWrapBean);
                        // A page asked for before a refresh is dropped; the refresh's reply
                        // replaces the list.
                        if (requestPage != page) return;
                        // The refresh spinner and the load-more footer are both settled before the
                        // code is checked, so a non-200 reply still stops them.
                        swipeRefresh.setRefreshing(false);
                        adapter.loadMoreComplete();
                        if (listWrapBean.getCode() == 200) {
                            // Page 1 replaces the rows, even with an empty list. A later page with
                            // no rows ends load-more instead of appending anything.
                            if (page == 1) {
                                adapter.setNewData(listWrapBean.getData());
                            } else {
                                if (EmptyUtils.isEmpty(listWrapBean.getData())) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.addData(listWrapBean.getData());
                                }
                            }
                        } else {
                            // A non-200 reply shows the reply's info text and leaves the rows as
                            // they were.
                            ToastUtils.show(listWrapBean.getInfo());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        swipeRefresh.setRefreshing(false);
                        // A failed request also stops the spinner, and it ends load-more with true
                        // rather than completing it.
                        adapter.loadMoreEnd(true);
                    }
                });

    }

    @Override
    public void onPayClick(int position) {
        // Pays with the row's receipt id, not its order id.
        showPayTypeDialog(adapter.getData().get(position).getFin_receipt_id());
    }

    /**
     * 选择支付类型弹窗
     *
     * @param receiptId 单号
     */
    private void showPayTypeDialog(String receiptId) {
        // Returns without showing a dialog when the fragment has no context, for example once it
        // is detached.
        if (EmptyUtils.isEmpty(getContext())) {
            return;
        }
        new BottomItemDialog(getContext()).builder()
                .addSheetItem("微信", ResUtil.getColor(R.color.c_333333), i -> {
                    PayBiz.getInstance().pay(receiptId, "PLATFORM_WX");
                })
                .addSheetItem("支付宝", ResUtil.getColor(R.color.c_333333), i -> {
                    PayBiz.getInstance().pay(receiptId, "PLATFORM_ALI");
                }).show();
    }

    /**
     * 支付成功 刷新订单 评论后刷新订单
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        // Any action other than these two is ignored.
        switch (messageEvent.getAction()) {
            case "EVENT_PAY_SUCCESS":
                ToastUtils.show("支付成功");
                onRefresh();
                break;
            case "EVENT_EVALUATE_SUCCESS":
                onRefresh();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
