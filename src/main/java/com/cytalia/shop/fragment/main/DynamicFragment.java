/*
 * Sets up a list screen with pull-to-refresh, load-more, a text box and a type chooser. initView
 * builds the list, and initListener wires refresh, load-more, row taps, the type dialog,
 * publishing and search. Choosing a type clears the search text, searching sets clickPosition to
 * -1, and both then call onRefresh. The first lazy load also goes through onRefresh.
 */
package com.cytalia.shop.fragment.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dev.commonlib.fragment.LazyFragment;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.cytalia.shop.R;
import com.cytalia.shop.activity.main.DynamicDetailsActivity;
import com.cytalia.shop.activity.main.PublishDynamicActivity;
import com.cytalia.shop.adapter.main.DynamicAdapter;
import com.cytalia.shop.view.DynamicTypeDialog;

/**
 * 动态
 */
public class DynamicFragment extends LazyFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;

    private EditText edtContent;

    private DynamicAdapter adapter;

    /**
     * The type last chosen in DynamicTypeDialog, which is passed back to the dialog as its current
     * choice; it is 0 at start and -1 after a search.
     */
    private int clickPosition = 0;

    public static DynamicFragment getInstance() {
        return new DynamicFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected void initView() {
        edtContent = findViewById(R.id.edtContent);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new DynamicAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        super.initListener();

        swipeRefresh.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(DynamicFragment.this, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the details screen without passing the tapped position or item.
                jumpToActivity(DynamicDetailsActivity.class);
            }
        });

        findViewById(R.id.tvRec).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showDynamicTypeDialog();
            }
        });

        findViewById(R.id.ivPublish).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                jumpToActivity(PublishDynamicActivity.class);
            }
        });

        findViewById(R.id.tvSearch).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Search and type choice replace each other: searching sets clickPosition to -1,
                // while picking a type in the dialog clears the search text.
                clickPosition = -1;
                onRefresh();
            }
        });

    }

    /**
     * 显示全部动态还是关注的
     */
    private void showDynamicTypeDialog() {
        TextView tvRec = findViewById(R.id.tvRec);
        // The dialog gets the tvRec view and the current clickPosition; its callback stores the
        // picked type and reloads.
        new DynamicTypeDialog(mActivity, tvRec, clickPosition, new DynamicTypeDialog.OnDynamicTypeListener() {
            @Override
            public void onItemClick(int type) {
                edtContent.setText("");
                clickPosition = type;
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    protected void lazyLoad() {
        // The first load and pull-to-refresh share the same onRefresh path.
        super.lazyLoad();
        onRefresh();
    }
}
