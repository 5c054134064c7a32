/*
 * Runs a chat-style customer service screen built only from local list entries. initData seeds one
 * MessageBean created with 1. Each text sent from the CommentDialog is appended as a MessageBean
 * created with 2 and the text, and another MessageBean created with 1 follows 500 ms later. After
 * each append the list scrolls to its last item. No network request is made here.
 */
package com.cytalia.shop.activity.main;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.resp.MessageBean;
import com.cytalia.shop.R;
import com.cytalia.shop.adapter.main.CustomerServiceAdapter;
import com.cytalia.shop.view.CommentDialog;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CustomerServiceActivity extends BaseActivity {

    private CustomerServiceAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Created on the first tap and reused afterwards, so the send listener is attached only once.
     */
    private CommentDialog commentDialog;

    @Override
    public int setLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TitleBarLayout) findViewById(R.id.titleLayout)).setTitle("客服中心");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CustomerServiceAdapter();
        recyclerView.setAdapter(adapter);
        findViewById(R.id.rlBottom).setOnClickListener(view -> showInputDialog());
    }

    @Override
    public void initData() {
        adapter.addData(new MessageBean(1));
    }

    private void sendMsg(String msg) {
        adapter.addData(new MessageBean(2, msg));
        // size() - 1 is the index of the item just added; for example, after the seed plus one
        // sent message the size is 2, so the list scrolls to position 1.
        layoutManager.scrollToPosition(adapter.getData().size() - 1);
        // Append a service-side message after a short delay
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                // The timer is added to the activity's composite disposable, so it is held
                // together with the activity's other subscriptions.
                addCompositeDisposable(d);
            }

            @Override
            public void onNext(Long aLong) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Observable.timer emits a single 0 and then completes, so only onComplete does
                // any work; onNext ignores that value.
                adapter.addData(new MessageBean(1));
                layoutManager.scrollToPosition(adapter.getData().size() - 1);
            }
        });
    }

    private void showInputDialog() {
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this);
            commentDialog.setListener(new CommentDialog.OnSendClickListener() {
                @Override
                public void onSend(String msg) {
                    sendMsg(msg);
                }
            });
        }

        commentDialog.show();
    }
}
