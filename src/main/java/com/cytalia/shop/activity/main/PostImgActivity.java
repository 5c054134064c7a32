/*
 * Loads a poster image for the logged-in user from a URL made of the post base URL plus the user
 * id, shows it at full screen width with its aspect ratio kept, and lets the user share or save
 * it. initView builds imgUrl and starts an asynchronous Glide load whose callback fills the bitmap
 * field; showShareDialog and saveImg read those two fields later. Saving needs the load to have
 * finished, while sharing only passes the URL, so it can run before the image arrives.
 */
package com.cytalia.shop.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.activity.FunctionActivity;
import com.dev.commonlib.constant.CommonConfig;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.listener.ShareListener;
import com.dev.commonlib.net.url.URLHelper;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.ResUtil;
import com.dev.commonlib.utils.StringUtils;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.ToastLoading;
import com.cytalia.shop.R;
import com.cytalia.shop.biz.ShareBiz;
import com.cytalia.shop.biz.UserBiz;
import com.cytalia.shop.view.ShareDialog;
import com.siberiadante.titlelayoutlib.TitleBarLayout;

import java.io.File;

public class PostImgActivity extends BaseActivity {

    private String imgUrl;
    private Bitmap bitmap;

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("专属海报");
        titleBarLayout.setTitleColor(ResUtil.getColor(R.color.white));
        titleBarLayout.setLeftImage(R.drawable.icon_back_white);
        titleBarLayout.setTitleLayoutBackground(ResUtil.getColor(R.color.c_971b2f));
        titleBarLayout.setRightText("分享");
        titleBarLayout.setRightTextColor(ResUtil.getColor(R.color.white));
        titleBarLayout.setRightTextClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showShareDialog();
            }
        });
        // The poster URL is the user id appended to the base post URL; this same string, not the
        // decoded bitmap, is what the share call receives.
        imgUrl = URLHelper.getPostUrl() + UserBiz.getInstance().getUserModel().getId();
        ImageView ivPost = findViewById(R.id.ivPost);
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        Glide
                .with(this)
                .asBitmap()
                .load(imgUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Kept in a field because saveImg writes this bitmap; until this callback
                        // runs the field is null and a save request returns without doing
                        // anything.
                        bitmap = resource;
                        Log.d(FunctionActivity.TAG, "onResourceReady: -------------------:" + bitmap.getWidth());
                        Log.d(FunctionActivity.TAG, "onResourceReady: -------------------:" + bitmap.getHeight());
                        ViewGroup.LayoutParams layoutParams = ivPost.getLayoutParams();
                        // Height scales with the width ratio, multiplying before dividing so
                        // integer division loses little: a 750x1334 image on a 1080-pixel-wide
                        // screen gets 1334 * 1080 / 750 = 1920 pixels.
                        layoutParams.height = bitmap.getHeight() * screenWidth / bitmap.getWidth();
                        ivPost.setLayoutParams(layoutParams);
                        ivPost.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    private void showShareDialog() {
        new ShareDialog(this, new ShareListener() {
            @Override
            public void share(int shareType) {
                // SHARE_SAVE saves the poster locally instead of sharing it
                if (shareType == ShareBiz.SHARE_SAVE) {
                    saveImg();
                    return;
                }
                // The loading overlay is closed by whichever of the three result callbacks fires;
                // onResume also closes it, so coming back to this screen clears it even when no
                // callback arrives.
                ToastLoading.showActivityLoading();
                // The listener is registered on the shared ShareBiz instance before shareImg
                // starts, so it is already in place when a result comes back.
                ShareBiz.getInstance().setListener(new ShareBiz.ShareResultListener() {
                    @Override
                    public void shareSuccess() {
                        ToastLoading.closeActivityLoading();
                    }

                    @Override
                    public void shareError(String error) {
                        ToastLoading.closeActivityLoading();
                    }

                    @Override
                    public void shareCancel() {
                        ToastLoading.closeActivityLoading();
                    }
                });
                ShareBiz.getInstance().shareImg(imgUrl, shareType);
            }
        });
    }

    private void saveImg() {
        if (bitmap == null) {
            return;
        }
        // A random UUID file name makes every save create a new JPEG in the image directory
        // instead of overwriting an earlier one.
        String filePath = CommonConfig.DIR_IMG + StringUtils.get36UUID() + ".jpg";
        ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.JPEG);
        File file = FileUtils.getFileByPath(filePath);
        // Only when the saved file is found are the success toast shown and the media scanner
        // broadcast sent, which makes the new picture show up in gallery apps.
        if (EmptyUtils.isNotEmpty(file)) {
            ToastUtils.show("保存成功");
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_post_img;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToastLoading.closeActivityLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
