/*
 * Checked exception for failed requests that can carry an HTTP status code; the code stays 0 when
 * none is given.
 */
package com.dalbebex.sdk.exception;

/**
 * 请求失败：无应答、错误状态码或网络异常
 */
public class RequestException extends Exception {
    private int statusCode;

    public RequestException(String message) {
        super(message);
    }

    public RequestException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public RequestException(Throwable cause) {
        // A null cause gives a null message instead of throwing.
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
