/*
 * Shows the user's cash-out entries of type 2, listed as bank cards. It hands off to
 * AddBankCardActivity, passing null from the add action or the tapped RespCashWayBean from a row.
 * The list is fetched in onResume rather than initData, so coming back from AddBankCardActivity
 * reloads it. Each successful fetch replaces the adapter's data.
 */
package com.cytalia.shop.activity.setting;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.user.ReqBankCardParams;
import com.dev.commonlib.bean.resp.user.RespCashWayBean;
import com.dev.commonlib.constant.Constants;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.setting.BankCardAdapter;
import com.cytalia.shop.biz.UserBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.List;

public class BankCardActivity extends BaseActivity {

    private BankCardAdapter bankCardAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setTitle("银行卡信息");
        titleLayout.setRightText("添加银行卡");
        // The add action passes null, while a row tap passes that row's entry to the same start
        // method.
        titleLayout.setRightTextClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AddBankCardActivity.start(BankCardActivity.this, null);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bankCardAdapter = new BankCardAdapter();
        recyclerView.setAdapter(bankCardAdapter);
        bankCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AddBankCardActivity.start(BankCardActivity.this, bankCardAdapter.getData().get(position));
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume covers both the first display and the return from
        // AddBankCardActivity.
        queryBankList();
    }

    private void queryBankList() {
        ReqBankCardParams reqBankCardParams = new ReqBankCardParams();
        reqBankCardParams.setLimit(Constants.PAGE_SIZE);
        // Only the first 20 entries are fetched, and no load-more is wired. Type 2 (bank card) is
        // the type AddBankCardActivity saves, as AliPayActivity asks for its own type 1.
        reqBankCardParams.setPage(1);
        reqBankCardParams.setType(2);
        reqBankCardParams.setMem_user_id(UserBiz.getInstance().getUserModel().getId());
        RetrofitManager.getApiService().cashWayList(ParamsUtils.baseParams(reqBankCardParams))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespCashWayBean>>>() {

                    @Override
                    public void onNext(WrapBean<List<RespCashWayBean>> listWrapRespBankCardBean) {
                        super.onNext(listWrapRespBankCardBean);
                        // A 200 reply replaces the list outright, even with an empty one. Other
                        // codes keep the rows already shown.
                        if (listWrapRespBankCardBean.getCode() == 200) {
                            bankCardAdapter.setNewData(listWrapRespBankCardBean.getData());
                        }
                    }
                });
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_bank_card;
    }


}
