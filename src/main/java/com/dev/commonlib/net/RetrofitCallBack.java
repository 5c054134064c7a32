/*
 * Base RxJava Observer for network calls; its subscribe, next and complete hooks do nothing, so
 * callers override only what they need. Any error is logged and turned into a short message chosen
 * by exception type. That message goes to onError(String), which by default shows it as a toast
 * unless it is empty.
 */
package com.dev.commonlib.net;

import android.text.TextUtils;
import android.util.Log;

import com.dev.commonlib.utils.ToastUtils;
import com.dev.commonlib.net.exception.HttpsErrorException;
import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求回调。onNext 收到每一个回复，不看 code，由调用方自己判断；
 * 出错时把异常转成可读文字交给 onError(String)，默认弹出吐司。
 * Subclasses are anonymous and use names of their outer classes, so only TAG is non-private here.
 */
public class RetrofitCallBack<T> implements Observer<T> {

    protected static final String TAG = "RetrofitCallBack";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError: ", e);
        // Virtual call: a subclass that overrides only onError(String) still hears of the error.
        onError(errorMessage(e));
    }

    /**
     * 错误提示，默认吐司显示
     */
    public void onError(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * Checks run in order and the first match wins: timeout, then connect or unknown host, then
     * HTTP status with the code in the text (500 gives a message ending in "(500)"), then JSON
     * parse errors, then a HttpsErrorException's own message. Anything else, including a
     * HttpsErrorException with an empty message, gets the generic retry text.
     */
    private static String errorMessage(Throwable e) {
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败，请检查网络";
        } else if (e instanceof HttpException) {
            return "服务器异常(" + ((HttpException) e).code() + ")";
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            return "数据解析错误";
        } else if (e instanceof HttpsErrorException && !TextUtils.isEmpty(e.getMessage())) {
            return e.getMessage();
        }
        return "请求失败，请稍后重试";
    }
}
