/*
 * Unchecked exception, with an optional message, that callers need not declare.
 */
package com.dev.commonlib.net.exception;

/**
 * Desc: 自定义异常
 */
public class HttpsErrorException extends RuntimeException{
    public HttpsErrorException() {
    }

    public HttpsErrorException(String message) {
        super(message);
    }
}
