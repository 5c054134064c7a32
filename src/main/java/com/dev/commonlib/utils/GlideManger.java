/*
 * Loads images into ImageViews through Glide and skips a load when the view already shows the same
 * path. Each view carries a tag holding the last path that loaded successfully. Before a load the
 * tag is cleared, on failure it stays empty, and on success it is set to the path, which
 * displayBefore compares against. The static load helpers only build RequestOptions and pass them
 * to the private glide method. That method asks the singleton for a RequestManager, which is tied
 * to the view's context unless that context is a finishing Activity.
 */
package com.dev.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dev.commonlib.R;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideManger {

    /**
     * Created on the first getInstance call; s_lockObj guards that creation.
     */
    private static GlideManger inst;
    private final static Object s_lockObj = new Object();

    public static GlideManger getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // racing threads from each creating one.
        if (inst == null) {
            synchronized (s_lockObj) {
                if (inst == null) {
                    inst = new GlideManger();
                }
            }
        }
        return inst;
    }


    /**
     * A null context or a finishing Activity falls back to the application context, so the request
     * is not bound to a page that is closing.
     */
    public RequestManager glide(Context context){
        if (context == null) {
            return Glide.with(Utils.getApp());
        }
        if (context instanceof Activity) {
            Activity activity = ((Activity) context);

            if (activity.isFinishing()) {
                return Glide.with(Utils.getApp());
            }
        }
        return Glide.with(context);
    }


    public RequestManager glide(){
        return glide(null);
    }


    public static void load(ImageView imgView, String path) {
        // Shows the light grey colour resource both while loading and on error.
        load(imgView, path, R.color.c_f4f4f4);
    }

    public static void loadAvatar(ImageView imgView, String path) {
        load(imgView, path, R.mipmap.avatar_default);
    }

    /**
     * defultRes serves as both placeholder and error image; CenterInside scales the image to fit
     * without cropping.
     */
    public static void load(ImageView imgView, String path, int defultRes) {
        glide(imgView, path, new RequestOptions()
                .error(defultRes)
                .placeholder(defultRes)
                .transform(new CenterInside())
        );
    }

    public static void loadAvatarBlur(ImageView imgView, String path) {

        // The blur with radius 15 runs first, then CenterCrop fills the view, because transforms
        // applies them in the order given.
        glide(imgView, path, new RequestOptions()
                .error(R.mipmap.avatar_default)
                .placeholder(R.mipmap.avatar_default)
                .transforms(new BlurTransformation(15),new CenterCrop()));
    }

    /**
     * displayBefore returns true for a null view, a finishing page, or a path that has already
     * been shown.
     */
    private static void glide(final ImageView imgView, final String path, RequestOptions requestOptions) {
        if (displayBefore(path, imgView)) {
            return;
        }
        // The view leaves the recorded path for this load, so a later call for that path loads again.
        imgView.setTag(R.id.glide_image_view_url_tag, "");
        getInstance().glide(imgView.getContext())
                .load(path)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Leaving the tag empty lets a later call with the same path try again.
                        imgView.setTag(R.id.glide_image_view_url_tag, "");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Recording the path makes the next call with this path stop early in
                        // displayBefore.
                        imgView.setTag(R.id.glide_image_view_url_tag, path);
                        return false;
                    }
                })
                .into(imgView);
    }

    // 控件为空、页面正在关闭或已显示同一地址时返回 true,跳过加载
    public static boolean displayBefore(String path, ImageView imgView) {
        if (imgView == null) {
            return true;
        }
        if (imgView.getContext() instanceof Activity) {
            Activity activity = (Activity)(imgView.getContext());

            if (activity.isFinishing()) {
                return true;
            }
        }

        // This class only ever sets a String under this key, so the cast holds for tags set here.
        String tag = (String) imgView.getTag(R.id.glide_image_view_url_tag);
        // For example, with tag "a.jpg", path "a.jpg" returns true and skips the load, while
        // "b.jpg" returns false and loads. A null path returns false.
        if(EmptyUtils.isNotEmpty(tag)){
            return tag.equals(path);
        }

        return false;
    }
}
