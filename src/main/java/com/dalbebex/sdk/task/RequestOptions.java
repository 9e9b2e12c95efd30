package com.dalbebex.sdk.task;

/**
 * 单个请求的选项，JsonRequest 未设置时为 null
 */
public class RequestOptions {
}
