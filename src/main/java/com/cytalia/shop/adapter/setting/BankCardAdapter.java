package com.cytalia.shop.adapter.setting;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.base.ReqIdAndUidParams;
import com.dev.commonlib.bean.resp.user.RespCashWayBean;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;
import com.cytalia.shop.biz.UserBiz;

/**
 * Withdrawal accounts. The delete icon calls the server directly rather than going through a
 * listener.
 */
public class BankCardAdapter extends BaseQuickAdapter<RespCashWayBean, BaseViewHolder> {

    public BankCardAdapter() {
        super(R.layout.adapter_item_bank_card);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RespCashWayBean item) {
        helper.setText(R.id.tvCard, item.getAccount());
        helper.setText(R.id.tvBankName, item.getRemark());

        helper.getView(R.id.ivDelete).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                deleteItem(helper, item);
            }
        });
    }

    /**
     * The row is removed only after the server answers code 200; any other code keeps it and shows
     * the server's info text. The row is found by its item when the response arrives, so moves made
     * during the request are accounted for; a list reloaded meanwhile no longer holds it.
     */
    private void deleteItem(final BaseViewHolder helper, final RespCashWayBean item) {
        ReqIdAndUidParams params = new ReqIdAndUidParams();
        params.setId(item.getId());
        // getUserModel() must not be null here, because its id is sent with the request.
        params.setMem_user_id(UserBiz.getInstance().getUserModel().getId());
        RetrofitManager.getApiService().deleteBankCard(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.<WrapBean>transformer()).subscribe(new RetrofitCallBack<WrapBean>() {
            @Override
            public void onNext(WrapBean baseBean) {
                super.onNext(baseBean);
                if (baseBean.getCode() == 200) {
                    int position = getData().indexOf(item);
                    if (position >= 0) remove(position);
                } else {
                    ToastUtils.show(baseBean.getInfo());
                }
            }
        });
    }
}
