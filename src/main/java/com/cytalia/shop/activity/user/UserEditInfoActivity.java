/*
 * Lets the signed-in user change display name and avatar. initData loads the current profile into
 * the avatar view and the name field. The save button sends the edited name through modifyUser and
 * closes the screen on code 200. Tapping the avatar opens a camera-or-album sheet, and each option
 * asks for its runtime permission before launching the picker with a square, circular crop.
 * onActivityResult then previews the compressed file, uploads it and sends the returned address
 * through modifyUser, so name and avatar are saved by separate requests, each carrying the id from
 * UserBiz.
 */
package com.cytalia.shop.activity.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dev.commonlib.activity.BaseActivity;
import com.dev.commonlib.bean.base.ParamsUtils;
import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.req.user.ReqEditUserInfoParams;
import com.dev.commonlib.bean.req.user.ReqUserParams;
import com.dev.commonlib.bean.resp.user.UserModel;
import com.dev.commonlib.listener.OnNoDoubleClickListener;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.utils.EmptyUtils;
import com.dev.commonlib.utils.GlideManger;
import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.view.ToastLoading;
import com.dev.commonlib.view.dialog.BottomItemDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cytalia.shop.R;
import com.cytalia.shop.utils.GlideEngine;
import com.cytalia.shop.biz.LoginBiz;
import com.cytalia.shop.biz.UploadImgBiz;
import com.cytalia.shop.biz.UserBiz;
import com.siberiadante.titlelayoutlib.TitleBarLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

/**
 * Description:编辑资料
 */
public class UserEditInfoActivity extends BaseActivity {
    /**
     * Both views are bound in initView; the click handlers and network callbacks below dereference
     * them.
     */
    private ImageView ivAvatar;
    private EditText edtName;
    @Override
    public int setLayoutId() {
        return R.layout.activity_user_edit_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout titleBarLayout=findViewById(R.id.titleLayout);
        titleBarLayout.setTitle("编辑资料");

        ivAvatar=findViewById(R.id.ivAvatar);
        edtName=findViewById(R.id.edtName);

    }

    @Override
    public void initListener() {
        super.initListener();
        ivAvatar.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showChooseImg();
            }
        });
        // Saving sends only the name; an avatar change is sent as soon as a picture is picked,
        // from onActivityResult.
        findViewById(R.id.tvSave).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void initData() {
        queryUserInfo();
    }

    /**
     * Returns early when not logged in, leaving the avatar and name blank. Otherwise it asks the
     * server for the user with the id cached in UserBiz, fills the views only when the code is
     * 200, and shows the server's info text for any other code.
     */
    private void queryUserInfo(){
        if(!LoginBiz.isLogin())return;
        ReqUserParams reqUserParams=new ReqUserParams(UserBiz.getInstance().getUserModel().getId(),"");
        RetrofitManager.getApiService().queryUser(ParamsUtils.baseParams(reqUserParams)) .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<UserModel>>() {
                    @Override
                    public void onNext(WrapBean<UserModel> wrapBean) {
                        super.onNext(wrapBean);
                        if(wrapBean.getCode()==200){
                            GlideManger.loadAvatar(ivAvatar,wrapBean.getData().getAvatar());
                            // An empty name falls back to the mobile number, e.g. name "" shows
                            // the phone digits, so saving without editing submits that number as
                            // the name.
                            edtName.setText(EmptyUtils.isEmpty(wrapBean.getData().getName())?wrapBean.getData().getMobile():wrapBean.getData().getName());

                        }else{
                            ToastUtils.show(wrapBean.getInfo());

                        }

                    }
                });
    }
    /**
     * The loading indicator opened here is closed in editUsername's onNext, whatever code comes
     * back.
     */
    private void submit(){
        ToastLoading.showActivityLoading();
        editUsername();
    }
    private void showChooseImg(){
        // Both sheet items reach the same result handler, because the camera and gallery launches
        // share PictureConfig.CHOOSE_REQUEST.
        new BottomItemDialog(this).builder()
                .addSheetItem("拍一张",
                        ContextCompat.getColor(this,R.color.c_333333), position -> requestCameraPermissions() )
                .addSheetItem("相册选择", ContextCompat.getColor(this,R.color.c_333333), position -> requestAlbumPermissions() )
                .show();
    }
    /**
     * Sends only the name and the id, so the avatar stored on the server is left as is; the field
     * text goes as typed, with no empty check. On 200 it toasts and finishes the activity; on any
     * other code it shows the server info and stays open for another try.
     */
    private void editUsername() {
        ReqEditUserInfoParams params = new ReqEditUserInfoParams();
        params.setName(edtName.getText().toString());
        params.setId(UserBiz.getInstance().getUserModel().getId());
        RetrofitManager.getApiService().modifyUser(ParamsUtils.baseParams(params))
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean>() {
                    @Override
                    public void onNext(WrapBean bean) {
                        super.onNext(bean);
                        ToastLoading.closeActivityLoading();
                        if (bean.getCode() == 200) {
                            ToastUtils.show("修改成功");
                            finish();
                        } else {
                            ToastUtils.show(bean.getInfo());
                        }
                    }
                });

    }
    /**
     * Runs two chained steps: UploadImgBiz uploads the local file and hands back an address, then
     * modifyUser stores that address with the user id. Loading is shown before the upload and
     * closed only in the inner onNext, after the server answers modifyUser; the screen stays open
     * either way.
     */
    private void editAvatar(String avatar) {
        ToastLoading.showActivityLoading();
        UploadImgBiz.uploadImg(avatar, new RetrofitCallBack<String>() {
            @Override
            public void onNext(String addr) {
                super.onNext(addr);
                ReqEditUserInfoParams params = new ReqEditUserInfoParams();
                params.setId(UserBiz.getInstance().getUserModel().getId());
                params.setAvatar(addr);
                RetrofitManager.getApiService().modifyUser(ParamsUtils.baseParams(params))
                        .compose(SchedulerTransformer.transformer())
                        .subscribe(new RetrofitCallBack<WrapBean>() {
                            @Override
                            public void onNext(WrapBean wrapBean) {
                                super.onNext(wrapBean);
                                ToastLoading.closeActivityLoading();
                                if(wrapBean.getCode()== 200){
                                    ToastUtils.show("修改成功");
                                }else{
                                    ToastUtils.show(wrapBean.getInfo());

                                }
                            }
                        });
            }
        });
    }

    /**
     * A refused camera permission only shows a toast; the picker opens only when RxPermissions
     * reports the permission granted.
     */
    private void requestCameraPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        openCameraTakePhoto();
                    } else {
                        ToastUtils.show("相机权限未获取");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void requestAlbumPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        openGallery();
                    } else {
                        ToastUtils.show("权限获取失败");
                    }
                });
    }
    /**
     * Crop is fixed to a 1:1 frame with a circular dimmed overlay, rotation off and scaling on,
     * and compression is enabled, which is why the result handler reads getCompressPath.
     */
    private void openCameraTakePhoto() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .withAspectRatio(1, 1)
                .compress(true)             //是否压缩
                .enableCrop(true)// 是否裁剪
                .showCropFrame(false)
                .showCropGrid(false)
                .rotateEnabled(false) //是否可旋转图片
                .circleDimmedLayer(true)//设置为圆形裁剪
                .scaleEnabled(true)// 是否可缩放
                .freeStyleCropEnabled(false) // 是否可拖动裁剪框(固定)
                .isDragFrame(true)
                .previewImage(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
    /**
     * Uses the same crop and compression settings as the camera path, plus single selection, so
     * the result list holds one image.
     */
    private void openGallery() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .withAspectRatio(1, 1)
                .compress(true)             //是否压缩
                .enableCrop(true)// 是否裁剪
                .showCropFrame(false)
                .showCropGrid(false)
                .rotateEnabled(false) //是否可旋转图片
                .circleDimmedLayer(true)//设置为圆形裁剪
                .scaleEnabled(true)// 是否可缩放
                .freeStyleCropEnabled(false) // 是否可拖动裁剪框(固定)
                .isDragFrame(true)
                .previewImage(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for CHOOSE_REQUEST is handled; a cancelled pick returns another
        // result code and is ignored.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> images  = PictureSelector.obtainMultipleResult(data);
            // Element 0 is the only pick, since the gallery runs in single mode and the camera
            // takes one photo. The compressed path is loaded into the view right away, before the
            // upload finishes, and is then passed to editAvatar.
            String path = images.get(0).getCompressPath();
            GlideManger.loadAvatar(ivAvatar,path);
            editAvatar(path);
        }
    }

}
