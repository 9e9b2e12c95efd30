/*
 * Payment outcome hooks that carry no result data.
 */
package com.dalbebex.sdk.interfaces;

/**
 * 支付结果回调
 */
public interface PayCallBack {
    void onSuccess();

    void onFailure();

    void onCancel();
}
