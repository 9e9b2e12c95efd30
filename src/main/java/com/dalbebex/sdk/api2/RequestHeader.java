/*
 * Name-value header attached to a JsonRequest. HttpUrlRequest.setParams applies it, overwriting a
 * header of the same name when replace is true and adding alongside it otherwise.
 */
package com.dalbebex.sdk.api2;

/**
 * JsonRequest 的请求头；replace 为 true 时覆盖同名请求头
 */
public class RequestHeader {
    final JsonRequest request;
    public final String name;
    public final String value;
    public final boolean replace;

    RequestHeader(JsonRequest request, String name, String value, boolean replace) {
        this.request = request;
        this.name = name;
        this.value = value;
        this.replace = replace;
    }
}
