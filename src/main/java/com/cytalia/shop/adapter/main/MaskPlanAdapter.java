/*
 * Lists mask plans with day, weekday, start time, time range and minute duration, and lets a row
 * be deleted. The delete button sends the item's id through deleteMaskPlan and, on a code 200
 * answer, drops that item from the adapter.
 */
package com.cytalia.shop.adapter.main;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.base.ReqIdParams;
import com.dev.commonlib.bean.resp.account.RespMaskPlanModel;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.ToastUtils;
import com.cytalia.shop.R;

public class MaskPlanAdapter extends BaseQuickAdapter<RespMaskPlanModel, BaseViewHolder> {

    public MaskPlanAdapter() {
        super(R.layout.adapter_item_mask_plan);
    }

    @Override
    protected void convert(BaseViewHolder helper, RespMaskPlanModel item) {
        helper.setText(R.id.tvDay, item.getDay());
        helper.setText(R.id.tvWeek, item.getWeekday());
        helper.setText(R.id.tvTime, item.getTime());
        helper.setText(R.id.tvStartEnd, item.getTime_duration());
        helper.setText(R.id.tvDuration, String.valueOf(item.getMinute_duration()));

        // The listener is set again on each bind and captures this bind's item, so a recycled
        // holder deletes the plan it now shows, not the one it showed before.
        helper.getView(R.id.tvDelete).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                deleteItel(helper, item);
            }
        });
    }

    /**
     * 删除计划
     *
     * @param helper
     */
    private void deleteItel(final BaseViewHolder helper, RespMaskPlanModel item) {
        // The row is removed only when the server answers code 200. It is found by its item when
        // the response arrives, so earlier removals and a holder recycled meanwhile do not shift
        // the target.
        RetrofitManager.getApiService().deleteMaskPlan(ParamsUtils.baseParams(
                new ReqIdParams(item.getId()))).compose(SchedulerTransformer.transformer()).subscribe(new RetrofitCallBack<WrapBean>() {
            @Override
            public void onNext(WrapBean wrapBean) {
                super.onNext(wrapBean);
                if (wrapBean.getCode() == 200) {
                    remove(getData().indexOf(item));
                } else {
                    // Any code other than 200 leaves the row in place and shows the server's info
                    // text as a toast.
                    ToastUtils.show(wrapBean.getInfo());
                }
            }
        });
    }
}
