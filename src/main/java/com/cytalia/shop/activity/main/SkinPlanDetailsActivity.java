/*
 * Shows the logged-in user's mask plans as a paged list. initView sets up the title bar and a
 * RecyclerView whose MaskPlanAdapter is told to call back here for more pages. initData loads page
 * 1, and each load-more callback advances page and runs the same query. A first-page reply
 * replaces all rows, while later pages are appended. A failed or non-200 later page is undone
 * through loadMoreFailed.
 */
package com.cytalia.shop.activity.main;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.mask.ReqMaskListParams;
import com.dev.commonlib.bean.resp.account.RespMaskPlanModel;
import com.dev.commonlib.constant.Constants;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ResUtil;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.main.MaskPlanAdapter;
import com.cytalia.shop.biz.UserBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.List;

public class SkinPlanDetailsActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * One-based page number. It is raised before a load-more query and lowered again if that query
     * fails, so it always names the last page shown.
     */
    private int page = 1;

    private MaskPlanAdapter maskPlanAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setLeftImage(R.drawable.icon_back_white);
        titleLayout.setTitle("护肤计划");
        titleLayout.setTitleColor(ResUtil.getColor(R.color.white));
        titleLayout.setTitleLayoutBackground(ResUtil.getColor(R.color.c_971b2f_main));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        maskPlanAdapter = new MaskPlanAdapter();
        recyclerView.setAdapter(maskPlanAdapter);
        // Registering with the RecyclerView lets the adapter call onLoadMoreRequested when the
        // list is scrolled to its end.
        maskPlanAdapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void initData() {
        queryData();
    }


    private void queryData() {
        // The request carries the current page, Constants.PAGE_SIZE and the logged-in user's id,
        // so a user model must exist in UserBiz before this screen loads.
        RetrofitManager.getApiService().queryMaskPlanList(ParamsUtils.baseParams(new ReqMaskListParams(page, Constants.PAGE_SIZE, UserBiz.getInstance().getUserModel().getId())))
                .compose(SchedulerTransformer.<WrapBean<List<RespMaskPlanModel>>>transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespMaskPlanModel>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespMaskPlanModel>> wrapBean) {
                        super.onNext(wrapBean);
                        if (wrapBean.getCode() == 200) {
                            // Page 1 replaces every row, so a fresh load never mixes with older
                            // rows.
                            if (page == 1) {
                                maskPlanAdapter.setNewData(wrapBean.getData());
                            } else {
                                // The pending load-more is completed first. An empty later page
                                // then switches the footer to its end state, and adding the empty
                                // list changes no rows.
                                maskPlanAdapter.loadMoreComplete();
                                if (EmptyUtils.isEmpty(wrapBean.getData())) {
                                    maskPlanAdapter.loadMoreEnd();
                                }
                                maskPlanAdapter.addData(wrapBean.getData());
                            }
                        } else {
                            // A non-200 code takes the same path as a network error.
                            loadMoreFailed();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        loadMoreFailed();
                    }
                });

    }

    /**
     * A later page that failed is not counted, and load-more stops.
     */
    private void loadMoreFailed() {
        // A failed first page leaves page at 1 and the list untouched. Only later pages are rolled
        // back; for example, a failed page 3 sets page back to 2.
        if (page > 1) {
            page--;
            maskPlanAdapter.loadMoreEnd(true);
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_skin_plan_details;
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the query, so the request asks for the next page, for
        // example 2 after the first load.
        page++;
        queryData();
    }
}
