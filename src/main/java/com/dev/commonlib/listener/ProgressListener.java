package com.dev.commonlib.listener;

/**
 * OkHttp reports a content length of -1 when the body length is unknown.
 */
public interface ProgressListener {

    /**
     * Call back with the number of bytes read and the content length from
     * OkHttp Response
     */
    void onProgress(long bytesRead, long contentLength, boolean done);
}
