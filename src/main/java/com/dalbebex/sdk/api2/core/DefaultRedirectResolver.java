/*
 * Builds the follow-up request for a redirect from the first Location header, always as a GET.
 * Without that header it returns null, meaning there is no redirect to follow.
 */
package com.dalbebex.sdk.api2.core;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 跟随 Location 请求头，以 GET 请求新地址
 */
public class DefaultRedirectResolver implements RedirectResolver {

    @Override
    public HttpRequestBase resolve(HttpResponse response) {
        Header location = response.getFirstHeader("Location");
        if (location == null) {
            return null;
        }
        // The original method and body are dropped, so a redirected POST becomes a GET with no
        // body.
        return new HttpGet(location.getValue());
    }
}
