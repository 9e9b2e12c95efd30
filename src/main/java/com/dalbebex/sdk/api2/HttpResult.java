/*
 * Immutable result handed to ResponseCallback.onSuccess: the raw response, the parsed body, and
 * whether the result came from HttpCache.
 */
package com.dalbebex.sdk.api2;

import org.apache.http.HttpResponse;

/**
 * 请求结果：应答（取自缓存时为 null）与解析后的内容
 */
public class HttpResult {
    public final HttpResponse response;
    /**
     * The callbacks here cast it to String before parsing it as JSON.
     */
    public final Object body;
    public final boolean fromCache;

    public HttpResult(HttpResponse response, Object body, boolean fromCache) {
        this.response = response;
        this.body = body;
        this.fromCache = fromCache;
    }
}
