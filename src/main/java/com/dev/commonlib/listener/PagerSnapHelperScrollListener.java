/*
 * Scroll listener for a RecyclerView paged by a SnapHelper. It passes every scroll and state
 * change on to an OnPageChangeListener. It calls onPageSelected when scrolling goes idle on a page
 * other than the last one reported. The page is the position of the view the SnapHelper would snap
 * to.
 */
package com.dev.commonlib.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 描述：PagerSnapHelper的滚动监听
 */
public class PagerSnapHelperScrollListener extends RecyclerView.OnScrollListener {

    private OnPageChangeListener onPageChangeListener;
    private SnapHelper snapHelper;
    /**
     * Starting at -1 makes the first idle state report whatever page is shown, page 0 included.
     */
    private int oldPosition = -1;

    public PagerSnapHelperScrollListener(SnapHelper snapHelper, final OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        this.snapHelper = snapHelper;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Stays 0 when there is no snap view or layout manager, so an empty list can still report
        // page 0 once.
        int currentPosition = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView != null && layoutManager != null) {
            currentPosition = layoutManager.getPosition(snapView);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && oldPosition != currentPosition) {
                oldPosition = currentPosition;
                onPageChangeListener.onPageSelected(currentPosition);
            }
        }
    }

    public interface OnPageChangeListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onPageSelected(int position);
    }
}
