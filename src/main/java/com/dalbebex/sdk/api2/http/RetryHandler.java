/*
 * Retry policy for the HTTP client. A failed execution is retried while the execution count is at
 * most maxRetries, except for errors that a retry would not fix.
 */
package com.dalbebex.sdk.api2.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * 重试至多 maxRetries 次；连接被拒、找不到主机、超时和证书错误不重试
 */
public class RetryHandler implements HttpRequestRetryHandler {
    private final int maxRetries;

    public RetryHandler(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        // executionCount starts at 1, so a maxRetries of 3 retries after failures 1 to 3 and
        // allows four attempts in all.
        if (executionCount > maxRetries) {
            return false;
        }
        // SocketTimeoutException is an InterruptedIOException, so a timed-out request fails at
        // once.
        return !(exception instanceof UnknownHostException || exception instanceof ConnectException
                || exception instanceof InterruptedIOException || exception instanceof SSLException);
    }
}
