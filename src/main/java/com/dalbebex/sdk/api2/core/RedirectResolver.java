/*
 * Maps a redirect response to the next request to send, or to null when it cannot be followed.
 */
package com.dalbebex.sdk.api2.core;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 由 301/302 应答得到跳转后的请求，无法跳转时为 null
 */
public interface RedirectResolver {
    HttpRequestBase resolve(HttpResponse response);
}
