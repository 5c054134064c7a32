/*
 * Help screen with a search box in a list header. The list below shows entries from helpList, and
 * tapping one opens BottomHelpDialog with that entry's title and description. initData loads with
 * an empty keyword, and the search button reloads with the typed text. Each successful reply
 * replaces the list.
 */
package com.cytalia.shop.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.user.ReqHelpParams;
import com.dev.commonlib.bean.resp.user.RespHelpBean;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ResUtil;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.setting.HelpAdapter;
import com.cytalia.shop.view.BottomHelpDialog;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.List;

public class HelpActivity extends BaseActivity {

    private HelpAdapter helpAdapter;

    /**
     * Lives inside the header view. It is assigned in initHeadView and read when the search button
     * is tapped.
     */
    private EditText edtContent;

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setLeftImage(R.drawable.icon_back_white);
        titleLayout.setTitle("帮助中心");
        titleLayout.setTitleColor(ResUtil.getColor(R.color.white));
        titleLayout.setTitleLayoutBackground(ResUtil.getColor(R.color.c_971b2f));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        helpAdapter = new HelpAdapter();
        recyclerView.setAdapter(helpAdapter);
        // Inflated without a parent, then added as the adapter's header, so it scrolls with the
        // entries. Click positions are reported within the data list, so get(position) skips the
        // header.
        View headView = LayoutInflater.from(this).inflate(R.layout.header_help, null, false);
        initHeadView(headView);
        helpAdapter.addHeaderView(headView);
        helpAdapter.setOnItemClickListener((adapter, view, position) -> {
            new BottomHelpDialog(HelpActivity.this, helpAdapter.getData().get(position).getTitle(), helpAdapter.getData().get(position).getDescription()).show();
        });
    }

    private void initHeadView(View headView) {
        edtContent = headView.findViewById(R.id.edtContent);
        headView.findViewById(R.id.tvSearch).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                queryList(edtContent.getText().toString());
            }
        });
    }

    @Override
    public void initData() {
        queryList("");
    }

    private void queryList(String keyword) {
        ReqHelpParams params = new ReqHelpParams();
        // An empty keyword leaves title unset, so the request is unfiltered. For example, "" from
        // initData fetches all entries, while "refund" filters by title.
        if(EmptyUtils.isNotEmpty(keyword)){
            params.setTitle(keyword);
        }
        // A single page of up to 100 entries is requested, and no further pages are ever loaded.
        params.setLimit(100);
        params.setPage(1);
        RetrofitManager.getApiService().helpList(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<List<RespHelpBean>>>() {
                    @Override
                    public void onNext(WrapBean<List<RespHelpBean>> listWrapRespHelpBean) {
                        super.onNext(listWrapRespHelpBean);
                        // Only a 200 reply replaces the list. Other codes keep the current
                        // entries.
                        if(listWrapRespHelpBean.getCode() == 200){
                            helpAdapter.setNewData(listWrapRespHelpBean.getData());
                        }
                    }
                });
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_help;
    }


}
