/*
 * Help center built from one list with a title header and a footer. The list holds up to six hot
 * questions, and the footer holds a two-column grid of question categories. initData fires both
 * requests independently. Tapping a question opens HelpDetailsActivity with its content, and
 * tapping a category opens HelpChildActivity with its id.
 */
package com.cytalia.shop.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.setting.ReqHotQuestionListParams;
import com.dev.commonlib.bean.req.setting.ReqParentIdParams;
import com.dev.commonlib.bean.resp.setting.RespHotQuestionListBean;
import com.dev.commonlib.bean.resp.setting.RespQuestionCatagoryBean;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.ResUtil;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.setting.HelpCategoryAdapter;
import com.cytalia.shop.adapter.setting.HelpCenterAdapter;
import com.cytalia.shop.biz.UserBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.List;

public class HelpCenterActivity extends BaseActivity {

    /**
     * Adapter for the main list of hot questions. Its header and footer are attached in initView.
     */
    private HelpCenterAdapter helpCenterAdapter;

    /**
     * Adapter of the grid nested in the footer. It is created in initFooterView and must exist
     * before queryCategoryList's reply arrives.
     */
    private HelpCategoryAdapter categoryAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setLeftImage(R.drawable.icon_back_white);
        titleLayout.setTitle("帮助中心");
        titleLayout.setTitleColor(ResUtil.getColor(R.color.white));
        titleLayout.setTitleLayoutBackground(ResUtil.getColor(R.color.c_971b2f));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        helpCenterAdapter = new HelpCenterAdapter();
        recyclerView.setAdapter(helpCenterAdapter);
        View headView = LayoutInflater.from(this).inflate(R.layout.header_help_title, null, false);
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_help_rv, null, false);
        // The footer is set up before it is attached, so categoryAdapter is ready. The header and
        // footer stay visible even when the question list is empty.
        initFooterView(footerView);
        helpCenterAdapter.addHeaderView(headView);
        helpCenterAdapter.addFooterView(footerView);
        helpCenterAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only the question's content string is passed on, not its id.
            HelpDetailsActivity.start(HelpCenterActivity.this, helpCenterAdapter.getData().get(position).getContent());
        });
    }

    private void initFooterView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rvCategory);
        // Two columns per row; for example, five categories fill three rows, with one cell in the
        // last.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        categoryAdapter = new HelpCategoryAdapter();
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            HelpChildActivity.start(HelpCenterActivity.this, categoryAdapter.getData().get(position).getId());
        });
    }

    @Override
    public void initData() {
        // The two requests are independent and each fills its own adapter, so their replies may
        // arrive in either order.
        queryHelpList();
        queryCategoryList();
    }

    private void queryCategoryList() {
        // Categories are fetched under a fixed parent id. The reply's data goes straight to the
        // grid without checking its code.
        RetrofitManager.getApiService().queryQuestionCategoryList(ParamsUtils.baseParams(new ReqParentIdParams("c54097472e184180f4046f92151b533e")))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespQuestionCatagoryBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespQuestionCatagoryBean>> listWrapRespQuestionCatagoryBean) {
                        super.onNext(listWrapRespQuestionCatagoryBean);
                        categoryAdapter.setNewData(listWrapRespQuestionCatagoryBean.getData());
                    }
                });
    }

    private void queryHelpList() {
        ReqHotQuestionListParams params = new ReqHotQuestionListParams();
        // is_hot 1 with limit 6 and page 1 asks for the first six hot questions for this user.
        params.setIs_hot(1);
        params.setLimit(6);
        params.setPage(1);
        params.setMem_user_id(UserBiz.getInstance().getUserModel().getId());
        RetrofitManager.getApiService().queryHotQuestionList(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespHotQuestionListBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespHotQuestionListBean>> listWrapRespHotQuestionListBean) {
                        super.onNext(listWrapRespHotQuestionListBean);
                        // As with the categories, the data is set whatever code the reply carries.
                        helpCenterAdapter.setNewData(listWrapRespHotQuestionListBean.getData());
                    }
                });
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_help_center;
    }


}
