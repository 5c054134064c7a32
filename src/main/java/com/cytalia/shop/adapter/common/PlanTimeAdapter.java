/*
 * Binds integer cells into a layout with one TextView, showing each number as text.
 */
package com.cytalia.shop.adapter.common;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytalia.shop.R;

/**
 * Description:日历adapter
 */
public class PlanTimeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public PlanTimeAdapter() {
        super(R.layout.adapter_item_plan_time);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        TextView tvTime=helper.getView(R.id.tvTime);
        // A value of 0 makes the text INVISIBLE rather than GONE, so the cell still takes its
        // space and later cells keep their positions; its text is still set to "0".
        if(item==0){
            tvTime.setVisibility(View.INVISIBLE);
        }else{
            tvTime.setVisibility(View.VISIBLE);

        }
        tvTime.setText(String.valueOf(item));
    }
}
