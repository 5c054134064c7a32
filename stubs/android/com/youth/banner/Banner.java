// Stand-in for youth Banner 1.4.x (library not served here): a FrameLayout that shows its images one after
// another through its ImageLoader, switching every few seconds until releaseBanner.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final long DELAY_TIME = 3000;

    private ImageLoader imageLoader;
    private final List<Object> images = new ArrayList<>();
    private ImageView imageView;
    private int currentIndex;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            showImage((currentIndex + 1) % images.size());
            // Posted on the view, so it waits while the view is off the window.
            postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    /** Shows the first image and, with more than one, starts switching. */
    public Banner start() {
        removeCallbacks(task);
        removeAllViews();
        imageView = imageLoader.createImageView(getContext());
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (!images.isEmpty()) {
            showImage(0);
        }
        if (images.size() > 1) {
            postDelayed(task, DELAY_TIME);
        }
        return this;
    }

    public void releaseBanner() {
        removeCallbacks(task);
    }

    private void showImage(int index) {
        currentIndex = index;
        imageLoader.displayImage(getContext(), images.get(index), imageView);
    }
}
