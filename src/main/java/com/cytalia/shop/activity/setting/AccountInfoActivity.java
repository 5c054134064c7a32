/*
 * Lets the user pick an image for the front or back of an ID card. Tapping either card image
 * records the side in imgType and opens a two-item bottom sheet offering camera or album. Each
 * choice first asks for its runtime permission through RxPermissions, and only when it is granted
 * launches PictureSelector with the same square, circular-overlay crop and compression settings
 * under PictureConfig.CHOOSE_REQUEST. The pick comes back in onActivityResult, where the
 * compressed path of the first returned item is read.
 */
package com.cytalia.shop.activity.setting;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.dialog.BottomItemDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cytalia.shop.R;
import com.cytalia.shop.utils.GlideEngine;
import com.siberiadante.titlelayoutlib.TitleBarLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

/**
 * 实名认证
 */
@Deprecated
public class AccountInfoActivity extends BaseActivity {

    /**
     * Side tags stored in imgType so that a pending pick can be tied to the card image that
     * started it.
     */
    public static final String IMG_ID_CARD_FRONT = "IMG_ID_CARD_FRONT";
    public static final String IMG_ID_CARD_BACK = "IMG_ID_CARD_BACK";

    private ImageView ivIDFront;
    private ImageView ivIDBack;

    //表明当前选取的是身份证正面or背面
    private String imgType = IMG_ID_CARD_FRONT;

    @Override
    public int setLayoutId() {
        return R.layout.activity_account_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleBarLayout = findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("实名认证");

        ivIDFront = findViewById(R.id.ivIDFront);
        ivIDBack = findViewById(R.id.ivIDBack);
    }

    @Override
    public void initListener() {
        super.initListener();

        // Each listener assigns imgType before opening the sheet, so the side always reflects the
        // image tapped most recently.
        ivIDFront.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                imgType = IMG_ID_CARD_FRONT;
                showChooseImg();
            }
        });

        ivIDBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                imgType = IMG_ID_CARD_BACK;
                showChooseImg();
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Both sheet items use the same text colour, and their callbacks ignore the position argument
     * and go straight to the matching permission request.
     */
    private void showChooseImg() {
        new BottomItemDialog(this)
                .builder()
                .addSheetItem("拍一张",
                        ContextCompat.getColor(this, R.color.c_333333),
                        position -> requestCameraPermissions())
                .addSheetItem("相册选择", ContextCompat.getColor(this, R.color.c_333333),
                        position -> requestAlbumPermissions())
                .show();
    }

    /**
     * 请求打开相机的权限
     */
    private void requestCameraPermissions() {
        // A fresh RxPermissions instance is built for each request. The subscriber receives one
        // boolean that is true only when CAMERA is granted; on denial it shows a toast and opens
        // nothing.
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {//表示所有的权限都授予了
                openCameraTakePhoto();
            } else {
                ToastUtils.show("相机权限未获取");
            }
        });
    }

    /**
     * 请求读取相册的权限
     */
    private void requestAlbumPermissions() {
        // Same pattern for READ_EXTERNAL_STORAGE: the gallery opens only on grant, and a denial
        // just shows a toast.
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {//表示所有的权限都授予了
                openGallery();
            } else {
                ToastUtils.show("权限获取失败");
            }
        });
    }

    /**
     * 打开相机进行拍照
     */
    private void openCameraTakePhoto() {
        // Camera and gallery launchers share PictureConfig.CHOOSE_REQUEST, so onActivityResult
        // cannot tell them apart and handles both results the same way.
        PictureSelector.create(AccountInfoActivity.this)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .compress(true)// 是否压缩 true or false
                .enableCrop(true)// 是否裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩阵网格 圆形裁剪时建议设为false
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .circleDimmedLayer(true)// 是否圆形裁剪 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .freeStyleCropEnabled(false)
                .isDragFrame(true)
                .previewImage(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 打开图库选择图片
     */
    private void openGallery() {
        // selectionMode(SINGLE) limits the gallery to one image, which matches the result handler
        // reading only index 0.
        PictureSelector.create(AccountInfoActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .compress(true)// 是否压缩 true or false
                .enableCrop(true)// 是否裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩阵网格 圆形裁剪时建议设为false
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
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

        // Cancelled results, and results for any other request code, pass through untouched. super
        // is called first so BaseActivity still receives every result.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择回调
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            // Reads the compressed-file path of the first picked item; get(0) assumes the returned
            // list holds at least one entry.
            localMedias.get(0).getCompressPath();
        }
    }
}
