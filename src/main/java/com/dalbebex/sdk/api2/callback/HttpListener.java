package com.dalbebex.sdk.api2.callback;

/**
 * 请求监听；HttpClient 持有但从未设置
 */
public interface HttpListener {
}
