/*
 * Wraps a gzip-encoded response entity in a decompressing entity, so later parsers read plain
 * bytes. It pairs with RequestInterceptor, which asks for gzip.
 */
package com.dalbebex.sdk.api2;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.protocol.HttpContext;

/**
 * 应答拦截：解压 gzip 内容
 */
class ResponseInterceptor implements HttpResponseInterceptor {
    final HttpClient client;

    ResponseInterceptor(HttpClient client) {
        this.client = client;
    }

    @Override
    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        // A response without a body has a null entity and passes through unchanged.
        Header encoding = entity == null ? null : entity.getContentEncoding();
        // Compared ignoring case, so GZIP also matches. Other encodings, such as deflate, stay
        // compressed.
        if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip")) {
            response.setEntity(new GzipDecompressingEntity(entity));
        }
    }
}
