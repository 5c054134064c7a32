/*
 * Shows a post's detail screen as a RecyclerView whose adapter carries an inflated header row
 * above a list of comments. initData fills the list with ten DynamicCommentBean objects built by
 * the no-argument constructor. Pull-to-refresh calls this activity's onRefresh. Tapping the bottom
 * bar opens a new CommentDialog each time.
 */
package com.cytalia.shop.activity.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.resp.dynamic.DynamicCommentBean;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.main.DynamicCommentAdapter;
import com.cytalia.shop.view.CommentDialog;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.util.ArrayList;

public class DynamicDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefresh;
    private DynamicCommentAdapter adapter;

    @Override
    public int setLayoutId() {
        return R.layout.activity_dynamic_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TitleBarLayout) findViewById(R.id.titleLayout)).setTitle("动态详情");
        swipeRefresh = findViewById(R.id.swipeRefresh);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DynamicCommentAdapter();
        recyclerView.setAdapter(adapter);
        // Inflating with the RecyclerView as parent but attachToRoot false gives the header layout
        // params suited to the list. The adapter, not the inflater, puts it into the view
        // hierarchy.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_dynamic_details, recyclerView, false);
        initHeaderView();
        // The header is registered after the adapter is attached to the RecyclerView, and before
        // initData supplies the comment rows.
        adapter.addHeaderView(headerView);
    }

    @Override
    public void initData() {
        ArrayList<DynamicCommentBean> list = new ArrayList<>();
        list.add(new DynamicCommentBean());
        list.add(new DynamicCommentBean());
        list.add(new DynamicCommentBean());
        list.add(new DynamicCommentBean());
        list.add(new DynamicCommentBean());
        list.add(new DynamicCommentBean());
        list.add(new DynamicCommentBean());
        list.add(new DynamicCommentBean());
        list.add(new DynamicCommentBean());
        list.add(new DynamicCommentBean());
        // All ten beans are handed to the adapter in a single call, giving ten comment rows below
        // the header.
        adapter.setNewData(list);
    }

    @Override
    public void initListener() {
        super.initListener();
        // The activity is its own refresh listener, so a pull-to-refresh gesture calls onRefresh
        // below.
        swipeRefresh.setOnRefreshListener(this);
        findViewById(R.id.rlBottom).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showCommentDialog();
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    private void showCommentDialog() {
        // A new CommentDialog is created on every tap instead of being kept in a field, and no
        // send listener is set on it here.
        CommentDialog commentDialog = new CommentDialog(this);
        commentDialog.show();
    }

    private void initHeaderView() {

    }
}
