/*
 * Searches team members: a back icon closes the screen and a search button fills a MineTeamAdapter
 * list. The search tap reads no input from any view and replaces the list with one
 * default-constructed MineTeamBean.
 */
package com.cytalia.shop.activity.manager;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.resp.MineTeamBean;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.manager.MineTeamAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索团队人员
 */

public class SearchTeamPersonActivity extends BaseActivity {

    /**
     * Created empty in initView; the search listener later replaces its contents.
     */
    private MineTeamAdapter adapter;

    @Override
    public void initView(Bundle savedInstanceState) {

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MineTeamAdapter(null);
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void initListener() {
        super.initListener();

        // Removes only this activity, returning to the screen beneath it in the back stack.
        findViewById(R.id.ivBack).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                finish();

            }
        });
        findViewById(R.id.tvSearch).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                List<MineTeamBean> data = new ArrayList<>();

                data.add(new MineTeamBean());

                // setNewData replaces the list instead of appending to it, so repeated taps always
                // leave exactly one row.
                adapter.setNewData(data);

            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_search_team_person;
    }

}
