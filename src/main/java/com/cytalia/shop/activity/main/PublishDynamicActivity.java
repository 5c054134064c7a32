/*
 * Sets up the title bar for publishing a post and holds an image-picking flow:
 * requestAlbumPermissions asks for storage read access, openGallery opens a single-image picker
 * with a square crop, and onActivityResult receives the pick and logs its compressed path.
 */
package com.cytalia.shop.activity.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.utils.ThreadUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cytalia.shop.R;
import com.siberiadante.titlelayoutlib.TitleBarLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

public class PublishDynamicActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("发布动态");
        titleBarLayout.setRightText("发布");
        titleBarLayout.setRightTextClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
    }

    /**
     * A denied permission is silently dropped; only a grant opens the gallery.
     */
    private void requestAlbumPermissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        openGallery();
                    }
                });
    }

    /**
     * Picks one image, cropped to a 1:1 ratio and compressed; the result comes back to
     * onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void openGallery() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .withAspectRatio(1, 1)
                .compress(true)
                .enableCrop(true)// 是否裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪边框 true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .rotateEnabled(false)
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .freeStyleCropEnabled(false)
                .isDragFrame(true)
                .previewImage(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick has a result code other than RESULT_OK and is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
                    // In single selection mode the list holds the one chosen image, so the first
                    // entry is taken.
                    LocalMedia localMedia = mSelectList.get(0);
                    // The compressed file path is read because compress(true) was set in
                    // openGallery; here it is only logged.
                    String cutPath = localMedia.getCompressPath();
                    Log.d(TAG, "onActivityResult: -----:" + cutPath);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_publish_dynamic;
    }
}
