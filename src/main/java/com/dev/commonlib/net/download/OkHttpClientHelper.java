/*
 * Builds an OkHttpClient.Builder for downloads. When a listener is given, a network interceptor
 * swaps each response body for a wrapper that counts bytes as they are read. On each read it
 * reports the running total, the declared length and whether the end was reached. Progress
 * therefore follows the caller's reading of the body, not the arrival of headers.
 */
package com.dev.commonlib.net.download;

import com.dev.commonlib.listener.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 下载用 OkHttpClient，回复体读取时报告进度
 */
public class OkHttpClientHelper {

    public static OkHttpClient.Builder addProgressResponseListener(final ProgressListener listener) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // With no listener the builder is returned unchanged, so the wrapper never has to check
        // for a null listener.
        if (listener == null) {
            return builder;
        }
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The response keeps its status and headers; only the body is replaced by the
                // counting wrapper.
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .body(new ProgressResponseBody(response.body(), listener))
                        .build();
            }
        });
        return builder;
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The wrapped source is created once and cached, so repeated source() calls share one
            // running total. A new wrapper per call would restart the count at zero.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(new ForwardingSource(body.source()) {
                    long totalBytesRead = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long bytesRead = super.read(sink, byteCount);
                        // read returns -1 once the source is exhausted
                        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                        // Runs on every read, including the final one. Example: a 1000-byte body
                        // read as 600 then 400 bytes reports (600, 1000, false), then (1000, 1000,
                        // false), then (1000, 1000, true) when read returns -1.
                        listener.onProgress(totalBytesRead, body.contentLength(), bytesRead == -1);
                        return bytesRead;
                    }
                });
            }
            return bufferedSource;
        }
    }
}
