/*
 * Lists help question categories with their name and description, and shows a divider only on
 * alternate rows.
 */
package com.cytalia.shop.adapter.setting;

import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.setting.RespQuestionCatagoryBean;
import com.cytalia.shop.R;

public class HelpCategoryAdapter extends BaseQuickAdapter<RespQuestionCatagoryBean, BaseViewHolder> {

    public HelpCategoryAdapter() {
        super(R.layout.adapter_item_help_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, RespQuestionCatagoryBean item) {
        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvDes, item.getDescription());
        Log.d(TAG, "convert: " + helper.getAdapterPosition());
        // Since (pos + 2) % 2 has the same parity as pos, the line shows on positions 0, 2, 4 and
        // so on. Position 3 gives 5 % 2 = 1, so the line is hidden.
        if ((helper.getAdapterPosition() + 2) % 2 == 0) {
            helper.setVisible(R.id.viewLine, true);
        } else {
            helper.setVisible(R.id.viewLine, false);
        }
    }
}
