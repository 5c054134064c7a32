/*
 * Lists the current user's cash withdrawal records. initView attaches an empty CashDetailsAdapter
 * to the list. initData then requests the records, sending the user's id wrapped in the shared
 * base parameters, and the callback fills the adapter. initView must therefore run before
 * initData, or the callback would find no adapter.
 */
package com.cytalia.shop.activity.user;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.base.ReqUidParams;
import com.dev.commonlib.bean.resp.user.RespCashDetailsBean;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.user.CashDetailsAdapter;
import com.cytalia.shop.biz.UserBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.List;

/**
 * @des 提现记录
 */
public class CashDetailsActivity extends BaseActivity {
    private CashDetailsAdapter detailsAdapter;

    @Override
    public int setLayoutId() {
        return R.layout.activity_cash_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setTitle("提现记录");

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailsAdapter = new CashDetailsAdapter();
        recyclerView.setAdapter(detailsAdapter);
    }

    @Override
    public void initData() {
        // The user id comes from the UserBiz singleton's user model, so that model must be present
        // when this screen opens.
        RetrofitManager.getApiService()
                .cashRecord(ParamsUtils.baseParams(new ReqUidParams(UserBiz.getInstance().getUserModel().getId())))
                .compose(SchedulerTransformer.transformer()).subscribe(new RetrofitCallBack<WrapBean<List<RespCashDetailsBean>>>(){
            @Override
            public void onNext(WrapBean<List<RespCashDetailsBean>> respCashDetailsBeanWrapBean) {
                super.onNext(respCashDetailsBeanWrapBean);
                // Code 200 marks success. Any other code shows the server's info text and leaves
                // the list unchanged.
                if (respCashDetailsBeanWrapBean.getCode()==200){
                    // An empty result still reaches setNewData below, so the toast and an empty
                    // list appear together.
                    if (respCashDetailsBeanWrapBean.getData().size()==0){
                        ToastUtils.show("暂无提现记录");
                    }
                    detailsAdapter.setNewData(respCashDetailsBeanWrapBean.getData());
                }else{
                    ToastUtils.show(respCashDetailsBeanWrapBean.getInfo());
                }
            }
        });
    }

}
