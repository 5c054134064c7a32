/*
 * Builds the Retrofit clients for the app's HTTP API. A single shared ApiService is created
 * lazily, on the first getApiService call, using a client with fixed timeouts and the base URL
 * from URLHelper. Downloads use a separate Retrofit that is built anew on each call, so each
 * download can report progress to its own listener.
 */
package com.dev.commonlib.net;

import com.dev.commonlib.listener.ProgressListener;
import com.dev.commonlib.net.download.OkHttpClientHelper;
import com.dev.commonlib.net.gosnconver.MyGsonConverterFactory;
import com.dev.commonlib.net.url.URLHelper;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class RetrofitManager {

    // 获取 OkHttpClient.初始化一些配置,time out
    private static OkHttpClient getOkHttpClient() {
        // Allows 10 seconds to connect and 15 seconds each for reading and writing; a request that
        // goes past these fails with a timeout.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        return builder.build();
    }

    private static HttpLoggingInterceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    /**
     * The JVM initialises this holder only when getApiService first reads it, so the service is
     * built once, lazily, without explicit locking.
     */
    private static class ApiServiceHolder {
        private static final ApiService apiService = new Retrofit.Builder()
                .baseUrl(URLHelper.baseUrl())
                .addConverterFactory(MyGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getOkHttpClient())
                .build()
                .create(ApiService.class);
    }

    public static ApiService getApiService() {
        return ApiServiceHolder.apiService;
    }

    /**
     * Each call returns a new Retrofit whose client comes from the helper carrying the given
     * listener; no client is shared with the ApiService.
     */
    public static Retrofit getInstanceDownload(ProgressListener progressResponseListener) {
        OkHttpClient.Builder builder = OkHttpClientHelper.addProgressResponseListener(progressResponseListener);
        return new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(URLHelper.baseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MyGsonConverterFactory.create())
                .build();
    }

}
