/*
 * Collects the user's real name, ID number and photos of both sides of the ID card, and saves them
 * to the user's profile. initData loads the current values from the server into the inputs and
 * into frontImgUrl and backImgUrl. Tapping either image records the side in type, asks for storage
 * read permission and opens a single-image gallery picker. onActivityResult then previews the
 * compressed file and uploads it, and the upload reply stores the returned URL for the side named
 * by type. save requires all four values, sends them with the user id and closes the screen on
 * code 200.
 */
package com.cytalia.shop.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.user.ReqEditUserInfoParams;
import com.dev.commonlib.bean.req.user.ReqUserParams;
import com.dev.commonlib.bean.resp.setting.RespUploadImageBean;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.GlideManger;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.ToastLoading;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cytalia.shop.R;
import com.cytalia.shop.utils.GlideEngine;
import com.cytalia.shop.biz.UserBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RealNameActivity extends BaseActivity {

    private EditText edtName;
    private EditText edtCard;
    private ImageView ivIDFront;
    private ImageView ivIDBack;

    /**
     * These are the only two values given to type. They are compared with switch and equals, so
     * they only need to be distinct.
     */
    public static final String TYPE_ID_FRONT_IMG = "TYPE_ID_FRONT_IMG"; // 身份证正面
    public static final String TYPE_ID_BACK_IMG = "TYPE_ID_BACK_IMG"; // 身份证反面

    /**
     * The server URL of the front photo, set either by queryUserInfo or by a successful upload.
     * save requires it to be non-empty and sends it. A picked local image does not reach this
     * field until its upload succeeds.
     */
    private String frontImgUrl;
    /**
     * The server URL of the back photo, filled and checked in the same way as frontImgUrl.
     */
    private String backImgUrl;
    /**
     * Set by the tap that opens the gallery. It is read in onActivityResult and again in the
     * upload callback, so it decides which URL the upload result fills. Kept across a recreation
     * while the gallery is open.
     */
    private String type;

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.setTitle("实名认证");
        // Restores the type saved in onSaveInstanceState, so a picker result that arrives after
        // the activity was recreated still goes to the side that was tapped.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
        }

        edtName = findViewById(R.id.edtName);
        edtCard = findViewById(R.id.edtCard);
        ivIDFront = findViewById(R.id.ivIDFront);
        ivIDBack = findViewById(R.id.ivIDBack);
        ivIDFront.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // type is set before the picker opens because onActivityResult and the upload
                // callback both read it later.
                type = TYPE_ID_FRONT_IMG;
                requestAlbumPermissions();
            }
        });

        ivIDBack.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                type = TYPE_ID_BACK_IMG;
                requestAlbumPermissions();
            }
        });
        findViewById(R.id.tvSave).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                save();
            }
        });
    }

    @Override
    public void initData() {
        queryUserInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "type" must match the key read back in initView.
        outState.putString("type", type);
    }

    private void queryUserInfo() {
        // On code 200 this fills both inputs and loads both stored photos. Copying the URLs into
        // the fields lets a user who keeps the existing photos save without uploading again.
        RetrofitManager.getApiService()
           .queryUser(ParamsUtils.baseParams(new ReqUserParams(UserBiz.getInstance().getUserModel().getId(), "")))
           .compose(SchedulerTransformer.transformer())
           .subscribe(new RetrofitCallBack<WrapBean<UserModel>>() {
               @Override
               public void onNext(WrapBean<UserModel> response) {
                   super.onNext(response);
                   if (response.getCode() == 200) {
                       edtName.setText(response.getData().getName_real());
                       // Moves the cursor to the end of the loaded text so that typing continues
                       // after it.
                       edtName.setSelection(edtName.getText().length());
                       edtCard.setText(response.getData().getId_number());
                       edtCard.setSelection(edtCard.getText().length());
                       frontImgUrl = response.getData().getId_number_photo_front();
                       backImgUrl = response.getData().getId_number_photo_back();
                       GlideManger.load(ivIDFront, response.getData().getId_number_photo_front());
                       GlideManger.load(ivIDBack, response.getData().getId_number_photo_back());
                   } else {
                       ToastUtils.show(response.getInfo());
                   }
               }
           });
    }

    private void save() {
        // The checks run in the order name, ID number, front URL, back URL, and only the first
        // missing value is reported.
        if (EmptyUtils.isEmpty(edtName.getText().toString())) {
            ToastUtils.show("请输入姓名");
        } else if (EmptyUtils.isEmpty(edtCard.getText().toString())) {
            ToastUtils.show("请输入身份证号码");
        } else if (EmptyUtils.isEmpty(frontImgUrl)) {
            ToastUtils.show("请上传身份证正面照片");
        } else if (EmptyUtils.isEmpty(backImgUrl)) {
            ToastUtils.show("请上传身份证反面照片");
        } else {
            // The overlay opened here is closed at the top of onNext, before the code is checked.
            ToastLoading.showActivityLoading();
            ReqEditUserInfoParams params = new ReqEditUserInfoParams();
            params.setName_real(edtName.getText().toString());
            params.setId_number(edtCard.getText().toString());
            params.setId(UserBiz.getInstance().getUserModel().getId());
            params.setId_number_photo_front(frontImgUrl);
            params.setId_number_photo_back(backImgUrl);
            RetrofitManager.getApiService().modifyUser(ParamsUtils.baseParams(params))
                    .compose(SchedulerTransformer.transformer())
                    .subscribe(new RetrofitCallBack<WrapBean>() {
                        @Override
                        public void onNext(WrapBean response) {
                            super.onNext(response);
                            ToastLoading.closeActivityLoading();
                            if (response.getCode() == 200) {
                                ToastUtils.show("保存成功");
                                finish();
                            } else {
                                ToastUtils.show(response.getInfo());
                            }
                        }
                    });
        }
    }

    /**
     * The gallery opens only once READ_EXTERNAL_STORAGE is granted. A denial shows a toast and
     * leaves type set to the side that was tapped.
     */
    private void requestAlbumPermissions() {
        new RxPermissions(this)
                .request(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        openGallery();
                    } else {
                        ToastUtils.show("相册权限获取失败");
                    }
                });
    }

    private void openGallery() {
        // Single selection with compression on and cropping off. onActivityResult reads the
        // compressed path, which depends on compress(true) here.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .withAspectRatio(1, 1)
                .compress(true) // 是否压缩
                .enableCrop(false) // 是否裁剪
                .showCropFrame(false) // 是否显示裁剪矩形边框
                .showCropGrid(false) // 是否显示裁剪矩形网格
                .rotateEnabled(false)
                .circleDimmedLayer(true) // 是否圆形裁剪
                .scaleEnabled(true) // 裁剪是否可放大缩小图片
                .freeStyleCropEnabled(false) // 裁剪框是否可拖拽
                .isDragFrame(true)
                .previewImage(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks together filter out a cancelled picker and results that belong to other
        // requests.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                // Only the first item is read, which matches the SINGLE selection mode set in
                // openGallery.
                String compressPath = images.get(0).getCompressPath();
                Log.d(TAG, "onActivityResult: --------------:" + compressPath);
                switch (type) {
                    case TYPE_ID_FRONT_IMG:
                        // The local file is previewed at once, before the upload finishes. If the
                        // upload fails, its callback reloads the previous URL.
                        GlideManger.load(ivIDFront, compressPath);
                        uploadImg(compressPath);
                        break;
                    case TYPE_ID_BACK_IMG:
                        GlideManger.load(ivIDBack, compressPath);
                        uploadImg(compressPath);
                        break;
                }
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg(String path) {
        // The overlay opened here is closed when the upload reply arrives.
        ToastLoading.showActivityLoading();
        File file = new File(path);
        String fileName = file.getName();
        // The media type comes from the file name: any name containing "png", such as photo.png,
        // is sent as image/png, and every other name as image/jpeg.
        String mediaType = "image/jpeg";
        if (fileName.contains("png")) { //判断图片类型
            mediaType = "image/png";
        }

        RequestBody requestFile =
                RequestBody.create(MediaType.parse(mediaType), file);
        // The image goes in a single multipart form part named "file", carrying the file's own
        // name.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, requestFile);

        MultipartBody requestBody = builder.build();
        RetrofitManager.getApiService()
                .uploadImg(requestBody)
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<RespUploadImageBean>>() {
                    @Override
                    public void onNext(WrapBean<RespUploadImageBean> response) {
                        super.onNext(response);
                        ToastLoading.closeActivityLoading();
                        Log.d(TAG, "onNext: ----------:" + response);
                        // On any code other than 200 the URL for that slot keeps its previous
                        // value, the preview goes back to it and the server's message is shown.
                        if (response.getCode() == 200) {
                            // type is read again when the reply arrives, so the URL lands in the
                            // slot of the side that was tapped most recently.
                            switch (type) {
                                case TYPE_ID_FRONT_IMG:
                                    frontImgUrl = response.getData().getUrl();
                                    break;
                                case TYPE_ID_BACK_IMG:
                                    backImgUrl = response.getData().getUrl();
                                    break;
                            }
                        } else {
                            ToastUtils.show(response.getInfo());
                            if (TYPE_ID_FRONT_IMG.equals(type)) {
                                GlideManger.load(ivIDFront, frontImgUrl);
                            } else {
                                GlideManger.load(ivIDBack, backImgUrl);
                            }
                        }
                    }
                });
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_real_name;
    }
}
