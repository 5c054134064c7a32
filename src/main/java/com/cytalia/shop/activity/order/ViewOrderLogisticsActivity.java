/*
 * Shows shipping details for one order. initView reads the id extra, binds the header text views
 * and sets up a vertical list with its adapter; initData then requests the logistics record for
 * that id. A 200 reply fills the header lines and gives the tracking log entries to the adapter,
 * while any other code shows the server's info text as a toast.
 */
package com.cytalia.shop.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.base.ReqIdParams;
import com.dev.commonlib.bean.resp.order.OrderLogiticsBean;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.ResUtil;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.main.ViewOrderLogisticsAdapter;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

public class ViewOrderLogisticsActivity extends BaseActivity {

    private String id;

    private TextView tvGongSi;
    private TextView tvDanHao;
    private TextView tvQianShou;
    private TextView tvWLPrice;

    private RecyclerView recyclerView;
    private ViewOrderLogisticsAdapter orderLogisticsAdapter;

    /**
     * Callers pass the order id under the key initView reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ViewOrderLogisticsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");

        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("物流详情");
        titleBarLayout.setTitleColor(ResUtil.getColor(R.color.white));
        titleBarLayout.setLeftImage(R.drawable.icon_back_white);
        titleBarLayout.setTitleLayoutBackground(ResUtil.getColor(R.color.c_971b2f));

        tvGongSi = findViewById(R.id.tvGongSi);
        tvDanHao = findViewById(R.id.tvDanHao);
        tvQianShou = findViewById(R.id.tvQianShou);
        tvWLPrice = findViewById(R.id.tvWLPrice);
        recyclerView = findViewById(R.id.recyclerView);

        // The layout manager and adapter are set here so updateUI, which runs when the reply
        // arrives, only has to supply data.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderLogisticsAdapter = new ViewOrderLogisticsAdapter();
        recyclerView.setAdapter(orderLogisticsAdapter);
    }

    @Override
    public void initData() {
        // Same request shape as the order details screen, but sent to the logistics endpoint. The
        // fields and the adapter must already be bound, because the reply writes straight into
        // them.
        RetrofitManager.getApiService().orderViewDetails(ParamsUtils.baseParams(new ReqIdParams(id)))
                .compose(SchedulerTransformer.<WrapBean<OrderLogiticsBean>>transformer())
                .subscribe(new RetrofitCallBack<WrapBean<OrderLogiticsBean>>() {
                    @Override
                    public void onNext(WrapBean<OrderLogiticsBean> wrapBean) {
                        super.onNext(wrapBean);
                        if (wrapBean.getCode() == 200) {
                            updateUI(wrapBean.getData());
                        } else {
                            ToastUtils.show(wrapBean.getInfo());
                        }
                    }
                });
    }

    private void updateUI(OrderLogiticsBean orderLogiticsBean) {
        tvGongSi.setText("物流公司：" + orderLogiticsBean.getDel_company_name());
        tvDanHao.setText("物流单号：" + orderLogiticsBean.getNumber());
        // The literal is compared against the status name, so a null status name counts as not
        // signed instead of throwing. Any wording other than an exact 签收 also reads as not signed.
        if ("签收".equals(orderLogiticsBean.getStatus_name())) {
            tvQianShou.setText("是否签收：是");
        } else {
            tvQianShou.setText("是否签收：否");
        }

        tvWLPrice.setText("物流费用：" + orderLogiticsBean.getAmount());

        // Gives the list the reply's log entries.
        orderLogisticsAdapter.setNewData(orderLogiticsBean.getLogs_json());
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_view_order_logistics;
    }
}
