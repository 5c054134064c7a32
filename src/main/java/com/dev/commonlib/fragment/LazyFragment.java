/*
 * Fragment base that defers its first data load until the fragment both has a view and is shown.
 * After the first load, later showings get visibleLoad instead. Visibility comes from
 * setUserVisibleHint, which a ViewPager calls, or from onHiddenChanged after hide/show. Readiness
 * comes from onActivityCreated, which runs initView, initListener and initData in that order. Both
 * paths end in onVisible, which checks isPrepare, isVisible and hasSuccessRequest to choose the
 * load.
 */
package com.dev.commonlib.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyFragment extends FunctionFragment {
    public static final String TAG = LazyFragment.class.getSimpleName();
    private int containerId;

    protected abstract int getLayoutId();

    /**
     * Fragment当前状态是否可见
     */
    protected boolean isVisible;
    protected boolean isPrepare;
    /**
     * Set by the base lazyLoad and never cleared, so after the view is rebuilt the fragment gets
     * visibleLoad rather than lazyLoad.
     */
    protected boolean hasSuccessRequest;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike BaseFragment, a new view is inflated on every call and the old one is not reused.
        rootView = inflater.inflate(getLayoutId(), container, false);
        Log.i(TAG, "onCreateView() " + this.toString());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated() " + this.toString());
        isPrepare = true;
        initView();
        initListener();
        initData();
        // If visibility arrived before the view existed, for example a ViewPager calling
        // setUserVisibleHint(true) early, the deferred load runs here.
        onVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume() " + this.toString());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop() " + this.toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView() " + this.toString());
        // Without a view nothing loads until onActivityCreated prepares the new one.
        isPrepare = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 消费所有触摸事件，不向下层传递
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Child views still receive touches first; only events that no child handled reach
                // the root and stop here.
                return true;
            }
        });
    }

    public void initListener() {
    }

    protected abstract void initView();

    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isPrepare = false;
    }

    /**
     * 在viewpager中的Fragment是否可见，  ------viewpager专用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
            // Also runs before any view exists: isVisible is recorded, and onVisible does nothing
            // until isPrepare is true.
            if (getUserVisibleHint()) {
                isVisible = true;
                onVisible();
            } else {
                isVisible = false;
                onInVisible();
            }
    }

    /**
     * 通过hide/show切换时触发
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Log.i(TAG,"base = hidden =" + hidden);
            isVisible = true;
            onVisible();
        } else {
            Log.i(TAG,"base = hidden =" + hidden);
            isVisible = false;
            onInVisible();
        }
    }

    protected void onInVisible() {
        Log.w(TAG, "onInVisible() " + this.toString());
    }

    protected void onVisible() {
        Log.i(TAG, "onVisible() " + this.toString());

        // First showing after the view is ready calls lazyLoad. A later hide and show calls
        // visibleLoad, because hasSuccessRequest is now true.
        if (isPrepare && isVisible && !hasSuccessRequest) {
            lazyLoad();
            return;
        }


        if(isPrepare && isVisible){
            visibleLoad();
            return;
        }

    }

    /**
     * 加载数据的方法
     * 加载数据可见之后才加载
     */
    protected void lazyLoad() {
        // Overrides must call super or set this flag themselves, or every showing repeats
        // lazyLoad.
        hasSuccessRequest = true;
        Log.d(TAG, "lazyLoad() " + this.toString());
    }

    /**
     *   懒加载基础之上 隐藏/显示的时候 是否需要加载数据，  子类去覆盖重写此方法即可。
     */
    protected void visibleLoad() {
        Log.d(TAG, "visibleLoad() " + this.toString());
    }

}
