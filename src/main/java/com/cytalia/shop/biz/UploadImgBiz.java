/*
 * Uploads a local image file as multipart form data and reports either the returned URL or an
 * error message to the caller's callback. The request runs through SchedulerTransformer. The inner
 * callback closes the activity loading indicator before handing any result back.
 */
package com.cytalia.shop.biz;

import com.dev.commonlib.bean.base.WrapBean;
import com.dev.commonlib.bean.resp.setting.RespUploadImageBean;
import com.dev.commonlib.net.RetrofitCallBack;
import com.dev.commonlib.net.RetrofitManager;
import com.dev.commonlib.net.SchedulerTransformer;
import com.dev.commonlib.view.ToastLoading;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadImgBiz {

    public static void uploadImg(String imgPath, final RetrofitCallBack<String> callBack) {
        File file = new File(imgPath);
        String fileName = file.getName();
        String fileType;

        // Any name containing png is sent as image/png, for example photo.png. Every other name,
        // such as a.jpg or a.webp, is sent as image/jpeg.
        if (fileName.contains("png")) {
            fileType = "image/png";
        } else {
            fileType = "image/jpeg";
        }
        // One form part named file carries the whole file under its original name.
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse(fileType), file))
                .build();
        RetrofitManager.getApiService().uploadImg(multipartBody)
                .compose(SchedulerTransformer.transformer())
                .subscribe(new RetrofitCallBack<WrapBean<RespUploadImageBean>>() {
                    @Override
                    public void onNext(WrapBean<RespUploadImageBean> respUploadImageBeanWrapBean) {
                        super.onNext(respUploadImageBeanWrapBean);
                        ToastLoading.closeActivityLoading();
                        // Code 200 passes the URL from data to the caller; any other code passes
                        // the response's info text as an error.
                        if (respUploadImageBeanWrapBean.getCode() == 200) {
                            callBack.onNext(respUploadImageBeanWrapBean.getData().getUrl());
                        } else {
                            callBack.onError(respUploadImageBeanWrapBean.getInfo());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed request closes loading too and is reported to the caller.
                        ToastLoading.closeActivityLoading();
                        callBack.onError(msg);
                    }
                });
    }
}
