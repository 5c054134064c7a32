/*
 * Lazily loaded fragment that only inflates the fragment_empty layout; its initView binds no views
 * and it loads no data.
 */
package com.cytalia.shop.fragment;

import com.dev.commonlib.fragment.LazyFragment;
import com.cytalia.shop.R;

public class EmptyFragment extends LazyFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    protected void initView() {

    }
}
