/*
 * Switches a FrameLayout between one content child and three state layouts (loading, empty,
 * error), showing one at a time. mLayouts caches every view by key, which is a layout resource id
 * or the content view's id. show() hides all cached views, then asks layout() for the target,
 * which inflates it on first use. onFinishInflate registers the first XML child as content and
 * opens on loading. Texts and images are kept in fields, so they are applied both on first
 * inflation and on later show calls.
 */
package com.dev.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.commonlib.R;
import com.dev.commonlib.utils.EmptyUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class LoadingLayout extends FrameLayout {
    //Layout样式ID
    int mLoadingLayoutId = -1;
    int mEmptyLayoutId = -1;
    int mErrorLayoutId = -1;
    /**
     * Holds the content child's view id, not a layout resource; it keys that child in mLayouts
     * next to the state layouts' resource ids.
     */
    int mContentLayoutId = -1;

    //文本
    CharSequence mErrorText;
    CharSequence mRetryText;
    CharSequence mEmptyText;
    CharSequence mEmptyDescText;
    /**
     * Falls back to R.mipmap.icon_gray_bad_face whenever showEmpty gets -1.
     */
    private int mEmptyImgId;

    //监听
    OnClickListener mRetryListener;

    /**
     * Every value is also a child of this layout, so show() can hide all states, content included,
     * by walking the values.
     */
    Map<Integer, View> mLayouts = new HashMap<>();
    LayoutInflater mInflater;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);

        // Defaults for the three state layouts; setLoading can swap the loading one later.
        mEmptyLayoutId = R.layout._loading_layout_empty;
        mLoadingLayoutId = R.layout._loading_layout_loading;
        mErrorLayoutId = R.layout._loading_layout_error;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With no XML child there is no content view to register, and no state is shown.
        if (getChildCount() == 0) {
            return;
        }

        // Only the first child is kept as content; with three children, removeViews(1, 2) drops
        // indexes 1 and 2.
        if (getChildCount() > 1) {
            removeViews(1, getChildCount() - 1);
        }

        //初始化View
        setContentView(this.getChildAt(0));

        //显示加载
        showLoading();
    }

    //私有方法
    private void setContentView(final View v) {
        mContentLayoutId = v.getId();
        mLayouts.put(mContentLayoutId, v);
    }

    //设置加载Layout
    public LoadingLayout setLoading(final int loadingLayoutId) {
        // Only a different id changes anything: the old view leaves both the map and the
        // hierarchy, so the new id is inflated on the next show.
        if (mLoadingLayoutId != loadingLayoutId) {
            remove(mLoadingLayoutId);
            mLoadingLayoutId = loadingLayoutId;
        }
        return this;
    }

    //显示加载
    public void showLoading() {
        show(mLoadingLayoutId);
        // The empty and error layouts stop the spinner, so every load starts it again.
        startAnimLoad(mLoadingLayoutId, R.id.loadingImg);
    }


    /********************************************空页面*****************************************/
    public TextView getEmptyLayoutTextTextView() {
        // Returns null until a first showEmpty call has inflated the empty layout.
        if (mLayouts.containsKey(mEmptyLayoutId)) {
            View view = mLayouts.get(mEmptyLayoutId);
            return view.findViewById(R.id.empty_text);
        }
        return null;
    }

    //显示空
    public void showEmpty() {
        showEmpty(null);
    }

    //显示空
    public void showEmpty(final String emptyText) {
        showEmpty(emptyText, null);
    }

    //显示空
    public void showEmpty(final String emptyText, final int emptyImgId) {
        // The null description keeps the stored one, because showEmpty ignores null or empty
        // texts.
        showEmpty(emptyText, null, emptyImgId);
    }

    //显示空
    public void showEmpty(final String emptyText, final String emptyDescText) {
        // -1 selects the default image.
        showEmpty(emptyText, emptyDescText, -1);
    }

    public void showEmpty(final String emptyText, final String emptyDescText, final int emptyImgId) {
        // A null or empty text keeps the value from an earlier call, so a plain showEmpty() reuses
        // earlier text; the image, by contrast, resets to the default whenever -1 is passed.
        if (EmptyUtils.isNotEmpty(emptyText)) {
            mEmptyText = emptyText;
        }
        if (EmptyUtils.isNotEmpty(emptyDescText)) {
            mEmptyDescText = emptyDescText;
        }
        if (-1 != emptyImgId) {
            mEmptyImgId = emptyImgId;
        } else {
            mEmptyImgId = R.mipmap.icon_gray_bad_face;
        }
        // Stored values are applied on every call, to the cached view too.
        show(mEmptyLayoutId);
        text(mEmptyLayoutId, R.id.empty_text, mEmptyText);
        text(mEmptyLayoutId, R.id.empty_desc, mEmptyDescText);
        image(mEmptyLayoutId, R.id.empty_image, mEmptyImgId);
    }

    /********************************************错误页面*****************************************/
    public void showError(String errorText, OnClickListener listener) {
        showError(errorText, null, listener);
    }

    public void showError(final String errorText, final String retryText, final OnClickListener listener) {
        // Unlike showEmpty, null arguments overwrite earlier values here. They are applied on every
        // call, to the cached view too; a null text leaves the text shown.
        mErrorText = errorText;
        mRetryText = retryText;
        mRetryListener = listener;
        show(mErrorLayoutId);
        text(mErrorLayoutId, R.id.retry_button, mRetryText);
        text(mErrorLayoutId, R.id.error_text, mErrorText);
        // show() has just put the error view in mLayouts, so get() returns it here.
        mLayouts.get(mErrorLayoutId).findViewById(R.id.retry_button).setOnClickListener(mRetryListener);
    }

    public void showContent() {
        show(mContentLayoutId);
    }

    /**
     * Hiding everything first keeps at most one cached view visible; a newly inflated target
     * starts GONE and is made visible here.
     */
    private void show(final int layoutId) {
        // hide all layouts
        for (final View v : mLayouts.values()) {
            v.setVisibility(View.GONE);
        }
        layout(layoutId).setVisibility(View.VISIBLE);
    }

    // remove sub layout
    private void remove(final int layoutId) {
        // Unknown ids are ignored; a cached view is removed from the parent as well as from the
        // map.
        if (mLayouts.containsKey(layoutId)) {
            removeView(mLayouts.remove(layoutId));
        }
    }

    private View layout(final int layoutId) {
        //已经创建过则直接返回
        if (mLayouts.containsKey(layoutId)) {
            return mLayouts.get(layoutId);
        }

        //首次使用时加载布局并初始化
        final View view = mInflater.inflate(layoutId, this, false);
        // Stays hidden so that show() alone decides visibility.
        view.setVisibility(View.GONE);
        addView(view);
        mLayouts.put(layoutId, view);

        // The first inflation of the empty or error layout also stops the loading indicator, which
        // show() has already hidden.
        if (layoutId == mEmptyLayoutId) {
            text(mEmptyLayoutId, R.id.empty_text, mEmptyText);
            text(mEmptyLayoutId, R.id.empty_desc, mEmptyDescText);
            image(mEmptyLayoutId, R.id.empty_image, mEmptyImgId);
            stopAnimLoad(mLoadingLayoutId, R.id.loadingImg);
        } else if (layoutId == mErrorLayoutId) {
            text(mErrorLayoutId, R.id.retry_button, mRetryText);
            text(mErrorLayoutId, R.id.error_text, mErrorText);

            final TextView retryView = view.findViewById(R.id.retry_button);
            // showError binds the listener again on every call, a null one too.
            if (retryView != null && mRetryListener != null) {
                retryView.setOnClickListener(mRetryListener);
            }
            stopAnimLoad(mLoadingLayoutId, R.id.loadingImg);
        } else if (layoutId == mLoadingLayoutId) {
            // The tip is set only on first inflation; showLoading starts the animation on every call.
            text(mLoadingLayoutId, R.id.loadingTV, getContext().getResources().getString(getRandomTipIds()[0]));
            startAnimLoad(mLoadingLayoutId, R.id.loadingImg);
        }
        return view;
    }

    //设置文本 使用是否为空判断过
    private void text(final int layoutId, final int viewId, final CharSequence text) {
        // Does nothing when the layout is not cached, the view is missing or the text is null or
        // empty, so an empty value never clears text already shown.
        if (mLayouts.containsKey(layoutId)) {
            TextView textView = mLayouts.get(layoutId).findViewById(viewId);
            if (textView != null && EmptyUtils.isNotEmpty(text)) {
                textView.setText(text);
            }
        }
    }

    //设置图片
    private void image(final int layoutId, final int viewId, final int resId) {
        // Unlike text(), resId is not checked, so the caller must pass a valid drawable id.
        if (mLayouts.containsKey(layoutId)) {
            ImageView imageView = mLayouts.get(layoutId).findViewById(viewId);
            if (imageView != null) {
                imageView.setImageResource(resId);
            }
        }
    }

    //开启进度条
    private void startAnimLoad(final int layoutId, final int viewId) {
        // Same guard as text(); smoothToShow fades the indicator in.
        if (mLayouts.containsKey(layoutId)) {
            AVLoadingIndicatorView loadingImg = mLayouts.get(layoutId).findViewById(viewId);
            if (loadingImg != null) {
                loadingImg.smoothToShow();
            }
        }
    }

    //隐藏进度条
    private void stopAnimLoad(final int layoutId, final int viewId) {
        // Does nothing if the loading layout was never inflated.
        if (mLayouts.containsKey(layoutId)) {
            AVLoadingIndicatorView loadingImg = mLayouts.get(layoutId).findViewById(viewId);
            if (loadingImg != null) {
                loadingImg.smoothToHide();
            }
        }
    }

    /**
     * nextInt(6) gives 0 to 5, and 0 takes the default branch. Returns a one-element array of
     * string resource ids.
     */
    private static int[] getRandomTipIds() {
        // A new Random is made on each call; if i is 3, the result is result_loading_tip_4.
        Random random = new Random();
        int i = random.nextInt(6);
        switch (i) {
            case 1:
                return new int[]{R.string.result_loading_tip_2};
            case 2:
                return new int[]{R.string.result_loading_tip_3};
            case 3:
                return new int[]{R.string.result_loading_tip_4};
            case 4:
                return new int[]{R.string.result_loading_tip_5};
            case 5:
                return new int[]{R.string.result_loading_tip_6};
            default: {
                return new int[]{R.string.result_loading_tip_1};
            }
        }
    }
}
