/*
 * Provides one item_mine_team row per MineTeamBean. The list is passed in at construction and used
 * as the data.
 */
package com.cytalia.shop.adapter.manager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.MineTeamBean;
import com.cytalia.shop.R;

import java.util.List;

public class MineTeamAdapter extends BaseQuickAdapter<MineTeamBean, BaseViewHolder> {

    public MineTeamAdapter(List<MineTeamBean> data) {
        super(R.layout.item_mine_team, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineTeamBean item) {

    }
}
