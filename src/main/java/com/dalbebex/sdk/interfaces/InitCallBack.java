/*
 * Initialization outcome hooks; only failure carries a message.
 */
package com.dalbebex.sdk.interfaces;

/**
 * 初始化结果回调
 */
public interface InitCallBack {
    void onSuccess();

    void onFailure(String message);
}
