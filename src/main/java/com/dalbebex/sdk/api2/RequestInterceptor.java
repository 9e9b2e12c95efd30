/*
 * Adds Accept-Encoding: gzip to outgoing requests; ResponseInterceptor decompresses the replies.
 */
package com.dalbebex.sdk.api2;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * 请求拦截：声明接受 gzip 压缩的应答
 */
class RequestInterceptor implements HttpRequestInterceptor {
    final HttpClient client;

    RequestInterceptor(HttpClient client) {
        this.client = client;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
        // A header the caller already set is left as it is, so a request can choose its own
        // encoding.
        if (!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }
    }
}
