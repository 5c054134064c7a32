/*
 * Shows the help questions of one category and lets the user open any of them. A caller starts
 * this screen through start with a category id, and initView reads that id from the Intent extra
 * "id" before it builds the list and its adapter. initData then asks the server for the first page
 * of questions in that category for the current user, and the reply replaces the adapter's rows.
 * Tapping a row passes that row's content string to HelpDetailsActivity.
 */
package com.cytalia.shop.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.setting.ReqQuestionListParams;
import com.dev.commonlib.bean.resp.setting.RespHotQuestionListBean;
import com.dev.commonlib.constant.Constants;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.ResUtil;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.setting.HelpCenterAdapter;
import com.cytalia.shop.biz.UserBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.List;

public class HelpChildActivity extends BaseActivity {

    /**
     * Category id taken from the launching Intent and sent as cms_category_id. It must be read
     * before queryHelpList builds its request, and it is null if the screen was started without
     * the extra.
     */
    private String id;

    /**
     * The extra key "id" written here must match the key initView reads back.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, HelpChildActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Shared by the click listener and the network callback. The position given to onItemClick
     * indexes whatever list setNewData last installed.
     */
    private HelpCenterAdapter helpCenterAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setLeftImage(R.drawable.icon_back_white);
        titleLayout.setTitle("帮助中心");
        titleLayout.setTitleColor(ResUtil.getColor(R.color.white));
        titleLayout.setTitleLayoutBackground(ResUtil.getColor(R.color.c_971b2f));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        helpCenterAdapter = new HelpCenterAdapter();
        recyclerView.setAdapter(helpCenterAdapter);
        helpCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's content itself, not an id, is handed on, so the details screen needs
                // no further request.
                HelpDetailsActivity.start(HelpChildActivity.this, helpCenterAdapter.getData().get(position).getContent());
            }
        });
    }

    @Override
    public void initData() {
        queryHelpList();
    }

    private void queryHelpList() {
        ReqQuestionListParams params = new ReqQuestionListParams();
        // Only page 1 is requested, with at most PAGE_SIZE rows.
        params.setLimit(Constants.PAGE_SIZE);
        params.setPage(1);
        params.setCms_category_id(id);
        // getUserModel() is dereferenced directly, so a logged-in user model must exist before
        // this screen loads.
        params.setMem_user_id(UserBiz.getInstance().getUserModel().getId());

        RetrofitManager.getApiService()
                .queryQuestionList(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespHotQuestionListBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespHotQuestionListBean>> response) {
                        super.onNext(response);
                        // setNewData replaces the rows rather than appending to them, so running
                        // the query again refreshes the list without duplicating entries.
                        helpCenterAdapter.setNewData(response.getData());
                    }
                });
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_help_child;
    }
}
