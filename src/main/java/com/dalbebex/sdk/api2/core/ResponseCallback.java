/*
 * Base class for request callbacks. Subclasses must implement onFailure and onSuccess. The URL,
 * start and progress hooks do nothing unless overridden.
 */
package com.dalbebex.sdk.api2.core;

import com.dalbebex.sdk.api2.HttpResult;
import com.dalbebex.sdk.exception.RequestException;

/**
 * 请求回调，均在主线程调用
 */
public abstract class ResponseCallback {

    public void onUrl(String url) {
    }

    public void onStart() {
    }

    public void onProgress(long currentSize, long totalSize, boolean always) {
    }

    // 两次进度通知的最小间隔（毫秒）
    public long getProgressInterval() {
        return 1000L;
    }

    public abstract void onFailure(RequestException ex, String message);

    public abstract void onSuccess(HttpResult result);
}
