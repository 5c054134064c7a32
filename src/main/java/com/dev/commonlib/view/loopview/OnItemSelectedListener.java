package com.dev.commonlib.view.loopview;

/**
 * LoopView 停止滚动后回调选中项（items 中从 0 开始的下标）
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
