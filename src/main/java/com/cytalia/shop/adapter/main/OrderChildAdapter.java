/*
 * Renders a user's order list. Each row shows the order number, product thumbnail, name,
 * description, unit price, amount paid and package quantity, and the order status picks a status
 * label plus which of two buttons appear and what they do. Cancel, delete and confirm go straight
 * to the orderAction endpoint with an action word and the order id. Pay is handed to the listener
 * from setListener, while logistics and evaluation open other screens. The button callbacks act
 * only on code 200 and otherwise toast the server's info text.
 */
package com.cytalia.shop.adapter.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.account.ReqCommentOrderParams;
import com.dev.commonlib.bean.req.account.ReqOrderActionParams;
import com.dev.commonlib.bean.resp.order.OrderChildBean;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.GlideManger;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.order.ConfirmResultActivity;
import com.cytalia.shop.activity.order.ViewOrderLogisticsActivity;
import com.cytalia.shop.activity.user.EvaluateActivity;

import java.util.List;

/**
 * 用途：我的订单列表
 */
public class OrderChildAdapter extends BaseQuickAdapter<OrderChildBean, BaseViewHolder> {
    /**
     * Null until setListener is called. payOrder checks it, so pay taps do nothing before a
     * listener is set.
     */
    private OnOrderItemClickListener listener;

    public OrderChildAdapter(List<OrderChildBean> data) {
        super(R.layout.item_order_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderChildBean item) {
        helper.setText(R.id.tvOrderNum, "订单编号: " + item.getCode());
        ImageView ivImg = helper.getView(R.id.ivImg);
        GlideManger.load(ivImg, item.getIte_commodity_thumb_cover());
        helper.setText(R.id.tvTitle, item.getIte_commodity_name());
        helper.setText(R.id.tvDes, item.getIte_commodity_description());
        helper.setText(R.id.tvPrice, "￥" + item.getIte_commodity_price());
        helper.setText(R.id.tvAllPrice, "总计：" + item.getAmount_paid());
        helper.setText(R.id.tvNum, item.getIte_commodity_quantity_package() + item.getIte_commodity_unit() + " | 盒装");

        // The same two buttons serve every status, so each case that shows a button sets its text
        // and click listener anew; the lambdas capture this bind's item and holder.
        TextView tvType = helper.getView(R.id.tvType);
        TextView tvBtn1 = helper.getView(R.id.tvBtn1);
        TextView tvBtn2 = helper.getView(R.id.tvBtn2);

        /**
         * 订单状态(10-待支付,0-取消,20-待发货,30-待收货,40-待评价,100-已完成)
         */
        switch (item.getStatus()) {
            // Status 10: the first button cancels the order through the server, and the second
            // hands payment to the listener.
            case 10:
                tvType.setText("待付款");
                tvBtn1.setVisibility(View.VISIBLE);
                tvBtn2.setVisibility(View.VISIBLE);
                tvBtn1.setText("取消订单");
                tvBtn2.setText("立即付款");
                //取消订单
                tvBtn1.setOnClickListener(v -> cancelOrder(item, helper));
                //立即付款
                tvBtn2.setOnClickListener(v -> payOrder(item, helper));
                break;
            // Status 0: only the second button shows, and it deletes the order on the server.
            case 0:
                tvType.setText("已取消");
                tvBtn1.setVisibility(View.GONE);
                tvBtn2.setVisibility(View.VISIBLE);
                tvBtn2.setText("删除订单");
                //删除订单
                tvBtn2.setOnClickListener(v -> deleteOrder(item, helper));
                break;
            // Status 20 offers no action, so both buttons are hidden.
            case 20:
                tvType.setText("待发货");
                tvBtn1.setVisibility(View.GONE);
                tvBtn2.setVisibility(View.GONE);
                break;
            // Status 30: the first button opens logistics, and the second confirms receipt.
            case 30:
                tvType.setText("待收货");
                tvBtn1.setVisibility(View.VISIBLE);
                tvBtn2.setVisibility(View.VISIBLE);
                tvBtn1.setText("查看物流");
                tvBtn2.setText("确认收货");
                //查看物流
                tvBtn1.setOnClickListener(v -> viewLogistics(item, helper));
                //确认收货
                tvBtn2.setOnClickListener(v -> confirmOrder(item, helper));
                break;
            // Status 40: only the second button shows, and it opens EvaluateActivity for this
            // order.
            case 40:
                tvType.setText("待评价");
                tvBtn1.setVisibility(View.GONE);
                tvBtn2.setVisibility(View.VISIBLE);
                tvBtn2.setText("立即评价");
                //立即评价
                tvBtn2.setOnClickListener(v -> EvaluateActivity.start(mContext, item));
                break;
            case 100:
                tvType.setText("已完成");
                tvBtn1.setVisibility(View.GONE);
                tvBtn2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Passes the holder's current adapter position, which is RecyclerView.NO_POSITION (-1) while
     * the row is not laid out.
     */
    private void payOrder(OrderChildBean item, BaseViewHolder helper) {
        if (listener != null)
            listener.onPayClick(helper.getAdapterPosition());
    }

    private void viewLogistics(OrderChildBean item, BaseViewHolder helper) {
        // Logistics are looked up by del_order_id, not by the order's own id.
        ViewOrderLogisticsActivity.start(mContext, item.getDel_order_id());
    }

    //删除订单
    private void deleteOrder(OrderChildBean item, BaseViewHolder helper) {
        // The row is removed only when the server answers code 200. Any other code keeps the row
        // and shows the server's info text as a toast. The row is found by its item, not by the
        // holder, which may show another order by then; a reloaded list no longer holds it.
        RetrofitManager.getApiService().orderAction(ParamsUtils.baseParams(
                new ReqOrderActionParams("delete", item.getId())))
                .compose(SchedulerTransformer.transformer()).subscribe(new RetrofitCallBack<WrapBean>() {
            @Override
            public void onNext(WrapBean wrapBean) {
                super.onNext(wrapBean);
                if (wrapBean.getCode() == 200) {
                    int position = getData().indexOf(item);
                    if (position >= 0) remove(position);
                } else {
                    ToastUtils.show(wrapBean.getInfo());
                }
            }
        });
    }

    /**
     * Sends the action word "cancle" with the order id. On code 200 the order is removed from this
     * list rather than redrawn as cancelled. As in deleteOrder, the row is found by its item, so a
     * reloaded list that no longer holds it is left alone.
     */
    private void cancelOrder(OrderChildBean item, BaseViewHolder helper) {
        RetrofitManager.getApiService().orderAction(ParamsUtils.baseParams(
                new ReqOrderActionParams("cancle", item.getId())))
                .compose(SchedulerTransformer.transformer()).subscribe(new RetrofitCallBack<WrapBean>() {
            @Override
            public void onNext(WrapBean wrapBean) {
                super.onNext(wrapBean);
                if (wrapBean.getCode() == 200) {
                    int position = getData().indexOf(item);
                    if (position >= 0) remove(position);
                } else {
                    ToastUtils.show(wrapBean.getInfo());
                }
            }
        });
    }

    /**
     * 确认收货
     */
    private void confirmOrder(OrderChildBean item, BaseViewHolder helper) {
        // On code 200 only the button text of the holder captured at bind time changes, and
        // ConfirmResultActivity opens with the item. The item's status is not changed, so a later
        // rebind draws the row from the status it still holds.
        RetrofitManager.getApiService().orderAction(ParamsUtils.baseParams(
                new ReqOrderActionParams("confirm", item.getId())))
                .compose(SchedulerTransformer.transformer()).subscribe(new RetrofitCallBack<WrapBean>() {
            @Override
            public void onNext(WrapBean wrapBean) {
                super.onNext(wrapBean);
                if (wrapBean.getCode() == 200) {
                    //收货成功，跳入下一页面
                    TextView tvBtn2 = helper.getView(R.id.tvBtn2);
                    tvBtn2.setText("已完成");
                    ConfirmResultActivity.start(mContext, item);
                } else {
                    ToastUtils.show(wrapBean.getInfo());
                }
            }
        });
    }

    /**
     * Sends commentOrderProduct with the order id as sal_order_id, then sets the second button's
     * text in any onNext, whatever the response code.
     */
    private void commentOrder(OrderChildBean item, BaseViewHolder helper) {
        ReqCommentOrderParams params = new ReqCommentOrderParams();
        params.setSal_order_id(item.getId());
        RetrofitManager.getApiService().commentOrderProduct(ParamsUtils.baseParams(params)).
                compose(SchedulerTransformer.transformer()).subscribe(new RetrofitCallBack<WrapBean>() {
            @Override
            public void onNext(WrapBean wrapBean) {
                super.onNext(wrapBean);
                TextView tvBtn2 = helper.getView(R.id.tvBtn2);
                tvBtn2.setText("已评价");
            }
        });
    }

    /**
     * Lets the host take over payment; pos is the adapter position passed by payOrder.
     */
    public interface OnOrderItemClickListener {
        void onPayClick(int pos);
    }

    public void setListener(OnOrderItemClickListener listener) {
        this.listener = listener;
    }
}
