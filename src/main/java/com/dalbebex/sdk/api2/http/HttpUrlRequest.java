/*
 * Request whose verb comes from a HttpMethod value, so one type serves both GET and POST.
 * setParams copies a JsonRequest's body and headers onto it before execution.
 */
package com.dalbebex.sdk.api2.http;

import com.dalbebex.sdk.api2.HttpRequestTask;
import com.dalbebex.sdk.api2.JsonRequest;
import com.dalbebex.sdk.api2.RequestHeader;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * 任务执行的请求：方法、地址，以及 JsonRequest 给出的内容和请求头
 */
public class HttpUrlRequest extends HttpEntityEnclosingRequestBase {
    private final HttpMethod method;

    public HttpUrlRequest(HttpMethod method, String url) {
        this.method = method;
        // URI.create throws IllegalArgumentException on a malformed URL, so bad input fails while
        // the request is being built.
        setURI(URI.create(url));
    }

    @Override
    public String getMethod() {
        return method.name();
    }

    public void setParams(JsonRequest jsonRequest, HttpRequestTask task) {
        if (jsonRequest == null) {
            // Without a JsonRequest the request gets no body and no extra headers.
            return;
        }
        setEntity(jsonRequest.buildEntity());
        if (jsonRequest.getHeaders() != null) {
            for (Object item : jsonRequest.getHeaders()) {
                RequestHeader header = (RequestHeader) item;
                // Headers are applied in list order. A replace header overwrites an existing
                // header of the same name instead of adding a second one.
                if (header.replace) {
                    setHeader(header.name, header.value);
                } else {
                    addHeader(header.name, header.value);
                }
            }
        }
    }
}
