/*
 * Base activity that logs each lifecycle callback with the instance's toString, reports resume and
 * pause to MobclickAgent, and owns an ImmersionBar and a CompositeDisposable for subclasses.
 * mImmersionBar is created in onCreate, replaced on configuration change and destroyed in
 * onDestroy. Subscriptions registered through addCompositeDisposable are cleared when the activity
 * is destroyed.
 */
package com.dev.commonlib.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 需要“功能”的都加到这里
 */
public class FunctionActivity extends RxAppCompatActivity {

    public static final String TAG = FunctionActivity.class.getSimpleName();
    /**
     * Null until onCreate runs, so subclasses must not touch it before calling super.onCreate.
     */
    protected ImmersionBar mImmersionBar;
    //管理所有订阅
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionBar = ImmersionBar.with(this);
        Log.w(TAG, "onCreate() " + toString());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.w(TAG, "onNewIntent() " + toString());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.w("info", "onRestart() " + toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.w(TAG, "onStart() " + toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call in onPause.
        MobclickAgent.onResume(this);
        Log.w(TAG, "onResume() " + toString());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Log.w(TAG, "onWindowFocusChanged() " + toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Log.w(TAG, "onPause() " + toString());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.w(TAG, "onStop() " + toString());
    }

    @Override
    protected void onDestroy() {
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();

        // clear() disposes every held subscription but leaves the container usable, unlike
        // removeAllCompositeDisposable.
        mCompositeDisposable.clear();
        Log.w(TAG, "onDestroy() " + toString());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Replaces the bar with a fresh instance bound to this activity; no init() is called on it
        // here.
        mImmersionBar = ImmersionBar.with(this);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * 添加订阅者对象
     */
    public void addCompositeDisposable(Disposable disposable) {
        // A null disposable is ignored rather than added.
        if (disposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }
    /**
     * 移除订阅者对象
     */
    public void removeCompositeDisposable(Disposable disposable) {
        if (disposable != null) {
            mCompositeDisposable.remove(disposable);
        }
    }

    /**
     * 移除所有订阅者对象
     */
    public void removeAllCompositeDisposable() {
        // dispose() disposes every held subscription and makes the container dispose any later add
        // at once, so the clear in onDestroy then has nothing left to do.
        mCompositeDisposable.dispose();
    }

    /**
     * 跳到指定的activity
     */
    public void jumpToActivity(Class mClass) {
        Intent intent = new Intent(this, mClass);
        startActivity(intent);
    }
}
