/*
 * Resolves the banner's path object to a URL string and loads it through GlideManger.
 */
package com.cytalia.shop.utils;

import android.content.Context;
import android.widget.ImageView;

import com.dev.commonlib.bean.resp.RespBannerBean;
import com.dev.commonlib.utils.GlideManger;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 图片加载，path 为 RespBannerBean（取 thumb）或图片地址
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Any object that is not a RespBannerBean goes through String.valueOf, so a null path
        // becomes the text "null".
        String url = path instanceof RespBannerBean ? ((RespBannerBean) path).getThumb() : String.valueOf(path);
        GlideManger.getInstance().glide(context).load(url).into(imageView);
    }
}
