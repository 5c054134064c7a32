/*
 * Shows one order's details: the order id arrives as an intent extra, initData asks the API for
 * that order, and updateUI renders a successful reply. initView must have read the id before
 * initData sends it, because the request is built from the id field.
 */
package com.cytalia.shop.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.base.ReqIdParams;
import com.dev.commonlib.bean.resp.order.OrderDetailsBean;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.GlideManger;
import com.dev.commonlib.utils.ResUtil;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.fragment.OrderChildFragment;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {

    private String id;

    private OrderDetailsBean orderBean;

    /**
     * Stores the order id under the key initView reads back; if the extra is missing, the request
     * goes out with a null id.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("订单详情");
        titleBarLayout.setTitleColor(ResUtil.getColor(R.color.white));
        titleBarLayout.setLeftImage(R.drawable.icon_back_white);
        titleBarLayout.setTitleLayoutBackground(ResUtil.getColor(R.color.c_971b2f));
    }

    @Override
    public void initData() {
        // Builds the request body from the order id plus the common parameters ParamsUtils adds.
        // onNext writes to views, so it depends on the transformer delivering results on the main
        // thread.
        RetrofitManager.getApiService().orderDetails(ParamsUtils.baseParams(new ReqIdParams(id)))
                .compose(SchedulerTransformer.<WrapBean<OrderDetailsBean>>transformer())
                .subscribe(new RetrofitCallBack<WrapBean<OrderDetailsBean>>() {
                    @Override
                    public void onNext(WrapBean<OrderDetailsBean> wrapBean) {
                        super.onNext(wrapBean);
                        // Only code 200 counts as success; any other code leaves the screen as it
                        // was and shows the server's info text as a toast.
                        if (wrapBean.getCode() == 200) {
                            updateUI(wrapBean.getData());
                        } else {
                            ToastUtils.show(wrapBean.getInfo());
                        }
                    }
                });
    }

    /**
     * Looks each view up on every call rather than caching it, then fills them from the bean,
     * which is also kept in orderBean.
     */
    private void updateUI(OrderDetailsBean orderBean) {
        this.orderBean = orderBean;
        TextView tvType = findViewById(R.id.tvType);
        TextView tvOrderNum = findViewById(R.id.tvOrderNum);
        TextView tvOrderTime = findViewById(R.id.tvOrderTime);
        TextView tvPayType = findViewById(R.id.tvPayType);
        TextView tvPayTime = findViewById(R.id.tvPayTime);
        TextView tvAddressTitle = findViewById(R.id.tvAddressTitle);
        TextView tvAddressArea = findViewById(R.id.tvAddressArea);
        TextView tvAddress = findViewById(R.id.tvAddress);
        ImageView ivImg = findViewById(R.id.ivImg);
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvDes = findViewById(R.id.tvDes);
        TextView tvPrice = findViewById(R.id.tvPrice);
        TextView tvNum = findViewById(R.id.tvNum);
        TextView tvProductNum = findViewById(R.id.tvProductNum);
        TextView tvYunFei = findViewById(R.id.tvYunFei);

        String typeName = "";
        // Maps the status to its label. A status that matches none of the six cases leaves
        // typeName empty, so the label is cleared rather than left showing an earlier value.
        switch (this.orderBean.getStatus()) {
            case OrderChildFragment.ORDER_CANCEL:
                typeName = "已取消";
                break;
            case OrderChildFragment.ORDER_NEED_PAY:
                typeName = "待付款";
                break;
            case OrderChildFragment.ORDER_NEED_SEND:
                typeName = "待发货";
                break;
            case OrderChildFragment.ORDER_NEED_RECEIVE:
                typeName = "待收货";
                break;
            case OrderChildFragment.ORDER_NEED_COMMENT:
                typeName = "待评价";
                break;
            case OrderChildFragment.ORDER_NEED_COMPLETE:
                typeName = "已完成";
                break;
        }

        tvType.setText(typeName);
        tvOrderNum.setText("订单编号:" + this.orderBean.getCode());
        tvOrderTime.setText("下单时间:" + this.orderBean.getCreate_time());
        tvPayType.setText("支付方式:" + this.orderBean.getPay_method());
        tvPayTime.setText("支付时间:" + this.orderBean.getPay_time());
        // Recipient name and phone share one line, separated by a single space.
        tvAddressTitle.setText(this.orderBean.getDel_order_name() + " " + this.orderBean.getDel_order_mobile());
        tvAddressArea.setText(this.orderBean.getDel_order_area());
        tvAddress.setText(this.orderBean.getDel_order_address());
        GlideManger.load(ivImg, this.orderBean.getIte_commodity_thumb_cover());
        tvTitle.setText(this.orderBean.getIte_commodity_name());
        tvDes.setText(this.orderBean.getIte_commodity_description());
        tvPrice.setText("￥" + this.orderBean.getIte_commodity_price());
        // Builds the spec line from package quantity and unit; for example, 10 and 片 give 10片 |
        // 盒装.
        tvNum.setText(this.orderBean.getIte_commodity_quantity_package() + this.orderBean.getIte_commodity_unit() + " | 盒装");
        tvProductNum.setText("x" + this.orderBean.getQuantity());
        // The shipping fee carries both the yuan sign and the 元 suffix; for example, an amount of
        // 8 is shown as ￥8元.
        tvYunFei.setText("￥" + this.orderBean.getDel_order_amount() + "元");
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_order_details;
    }
}
