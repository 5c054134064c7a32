/*
 * Shows each skin reminder as a row with its clock time, weekdays and optional remark, coloured by
 * whether the reminder is active. A row is either in toggle mode, with a switch, or in delete
 * mode, with a delete icon, depending on the bean's isNeedDelete flag. Both controls only report
 * the row's current adapter position to the listener, and the host decides what to change. Clicks
 * are ignored while no listener is set.
 */
package com.cytalia.shop.adapter.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.account.RespSkinReminderBean;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ResUtil;
import com.dev.commonlib.utils.SDTimeUtils;
import com.cytalia.shop.R;

public class SkinReminderAdapter extends BaseQuickAdapter<RespSkinReminderBean, BaseViewHolder> {

    private OnItemActionListener listener;

    /**
     * Both callbacks receive the adapter position read at click time, not the position at bind
     * time.
     */
    public interface OnItemActionListener {

        void onItemDeleteClick(int pos);

        void onReminderItemClick(int pos);

    }

    public SkinReminderAdapter() {
        super(R.layout.adapter_item_skin_reminder);
    }

    @Override
    protected void convert(final BaseViewHolder helper, RespSkinReminderBean item) {
        TextView tvTime = helper.getView(R.id.tvTime);
        TextView tvWeekDay = helper.getView(R.id.tvWeekDay);
        TextView tvLabel = helper.getView(R.id.tvLabel);
        tvTime.setText(SDTimeUtils.getTime(item.getTime_clock()));
        tvWeekDay.setText(item.getWeekStr().toString());
        // An is_valid of 1 marks an active reminder: dark label and time, and the main colour for
        // the weekdays. Any other value greys all three.
        if (item.getIs_valid() == 1) {
            tvLabel.setTextColor(ResUtil.getColor(R.color.c_333333));
            tvTime.setTextColor(ResUtil.getColor(R.color.c_333333));
            tvWeekDay.setTextColor(ResUtil.getColor(R.color.c_971b2f_main));
        } else {
            tvLabel.setTextColor(ResUtil.getColor(R.color.c_999999));
            tvTime.setTextColor(ResUtil.getColor(R.color.c_999999));
            tvWeekDay.setTextColor(ResUtil.getColor(R.color.c_999999));
        }
        // An empty remark hides the label and also clears its text, so a recycled row cannot show
        // an earlier remark.
        if (EmptyUtils.isEmpty(item.getRemark())) {
            tvLabel.setVisibility(View.GONE);
            tvLabel.setText("");
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(item.getRemark());
        }
        Switch switchName = helper.getView(R.id.switchName);
        ImageView ivDelete = helper.getView(R.id.ivDelete);
        // Delete mode replaces the switch with the delete icon, and normal mode does the reverse;
        // only one of the two is visible.
        if (item.isNeedDelete()) {
            switchName.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            switchName.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
        }
        // The switch's checked state mirrors is_valid on each bind. The click handler leaves the
        // bean unchanged, so the next rebind resets the switch to the data.
        switchName.setChecked(item.getIs_valid() == 1);
        switchName.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onReminderItemClick(helper.getAdapterPosition());
                }
            }
        });
        ivDelete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onItemDeleteClick(helper.getAdapterPosition());
                }
            }
        });
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }
}
