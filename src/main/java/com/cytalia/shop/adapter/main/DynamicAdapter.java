/*
 * Shows each dynamic-feed row from item_dynamic with a share action. Tapping tvShare opens a
 * ShareDialog, and the share type picked there is passed to the ShareBiz singleton together with
 * fixed title, description, image and page values.
 */
package com.cytalia.shop.adapter.main;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dev.commonlib.bean.resp.dynamic.DynamicBean;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.listener.ShareListener;
import com.cytalia.shop.R;
import com.cytalia.shop.biz.ShareBiz;
import com.cytalia.shop.view.ShareDialog;

public class DynamicAdapter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> {

    public DynamicAdapter() {
        super(R.layout.item_dynamic);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicBean item) {
        helper.getView(R.id.tvShare).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The adapter's context is cast to Activity, so the list must be built from an
                // Activity context; any other context throws ClassCastException on the tap.
                new ShareDialog((Activity) mContext, new ShareListener() {
                    @Override
                    public void share(int shareType) {
                        ShareBiz shareBiz = ShareBiz.getInstance();
                        shareBiz.share("分享标题", "分享描述", "https://pics7.baidu.com/feed/622762d0f703918fd167cf13bad42d925beec4a0.png?token=8801108afb447d4858f738ab5d8ee610&s=120993450E2626131ABF4DA30300E013", "https://blog.example/p/share.html", shareType);
                    }
                });

            }
        });

        View tvCollection = helper.getView(R.id.tvCollection);
        // Every bind clears the collection selection, so a recycled row never keeps a selected
        // state from the item it showed before.
        tvCollection.setSelected(false);

    }
}
