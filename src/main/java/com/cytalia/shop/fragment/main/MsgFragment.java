/*
 * Shows a paged list of messages for one category: account, trade or platform notice (1, 2, 3),
 * taken from the arguments bundle. Refresh, the first lazy load and load-more all end in
 * getMsgData. It builds a request from the shared page counter, the type and the current user's
 * id, then feeds the reply into the adapter. The reply path uses the adapter and refresh view that
 * initView creates, so initView has to run before any load.
 */
package com.cytalia.shop.fragment.main;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.account.ReqMsgParams;
import com.dev.commonlib.bean.resp.account.RespMsgMode;
import com.dev.commonlib.constant.Constants;
import com.dev.commonlib.fragment.LazyFragment;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.main.MsgAdapter;
import com.cytalia.shop.biz.UserBiz;

import java.util.List;

/**
 * description：消息
 */
public class MsgFragment extends LazyFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 账户
     */
    public static final int MSG_TYPE_ACCOUNT = 1;

    /**
     * 交易
     */
    public static final int MSG_TYPE_TRADE = 2;

    /**
     * 平台公告
     */
    public static final int MSG_TYPE_PLATFORM_NOTICE = 3;

    /**
     * Message category sent with every request; it stays account (1) unless the arguments override
     * it.
     */
    private int type = MSG_TYPE_ACCOUNT;
    /**
     * 1-based page counter shared by refresh, load-more and the reply check; refresh sets it to 1
     * and each load-more adds one.
     */
    private int page = 1;
    private MsgAdapter adapter;

    private SwipeRefreshLayout swipeRefresh;

    /**
     * The type goes into the arguments under the key "type", which initView reads back;
     * constructing the fragment directly leaves type at account.
     */
    public static MsgFragment getInstance(int type) {
        MsgFragment fragment = new MsgFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        if (getArguments()!=null){
            // Bundle.getInt yields 0 when the key is absent, so a bundle without "type" sends type
            // 0.
            type=getArguments().getInt("type");
        }
        swipeRefresh=findViewById(R.id.swipeRefresh);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new MsgAdapter();
        recyclerView.setAdapter(adapter);
        // Wires the adapter's load-more and the swipe gesture to this fragment's handlers, both of
        // which end in getMsgData.
        adapter.setOnLoadMoreListener(this,recyclerView);
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page=1;
        getMsgData();
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        getMsgData();
    }

    private void getMsgData() {
        // Captured at send time: if a refresh resets page to 1 while a page-3 request is out, that
        // reply carries 3 and is dropped.
        final int requestPage = page;
        ReqMsgParams params=new ReqMsgParams();
        params.setLimit(Constants.PAGE_SIZE);
        params.setPage(page);
        params.setMem_user_id(UserBiz.getInstance().getUserModel().getId());
        params.setType(type);
        RetrofitManager.getApiService().msgList(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespMsgMode>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespMsgMode>> bean) {
                        super.onNext(bean);
                        // A page asked for before a refresh is dropped; the refresh's reply
                        // replaces the list.
                        if (requestPage != page) return;
                        swipeRefresh.setRefreshing(false);
                        // Load-more is closed on each accepted reply, non-200 ones included; only
                        // a non-empty later page reopens it below.
                        adapter.loadMoreEnd(true);
                        if (bean.getCode() == 200){
                            // Page 1 replaces the list, which covers the first load and
                            // pull-to-refresh. Later pages append to it, and load-more goes on
                            // until a page comes back empty.
                            if (page==1){
                                adapter.setNewData(bean.getData());
                            }else {
                                adapter.addData(bean.getData());
                                if (EmptyUtils.isNotEmpty(bean.getData())) adapter.loadMoreComplete();
                            }

                        }else {
                            // On a non-200 code the server's info text is shown and the list keeps
                            // its current rows.
                            ToastUtils.show(bean.getInfo());
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }

}
