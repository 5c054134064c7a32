package com.dev.commonlib.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 需要“功能”的 Fragment 都加到这里（对应 FunctionActivity）
 */
public class FunctionFragment extends Fragment {

    /**
     * Set by subclasses in onCreateView; this class never resets it.
     */
    protected View rootView;
    protected Activity mActivity;
    //管理所有订阅
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here so it is ready before onActivityCreated, where subclasses init their views.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes every added subscription but leaves the container usable.
        mCompositeDisposable.clear();
    }

    public <T extends View> T findViewById(@IdRes int id) {
        return rootView == null ? null : rootView.<T>findViewById(id);
    }

    /**
     * 添加订阅者对象
     */
    public void addCompositeDisposable(Disposable disposable) {
        if (disposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * 跳到指定的activity
     */
    public void jumpToActivity(Class mClass) {
        startActivity(new Intent(mActivity, mClass));
    }
}
