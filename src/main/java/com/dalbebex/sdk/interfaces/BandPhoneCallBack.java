/*
 * Outcome hooks for phone binding: success, failure or cancellation, with no data passed.
 */
package com.dalbebex.sdk.interfaces;

/**
 * 绑定手机结果回调
 */
public interface BandPhoneCallBack {
    void onSuccess();

    void onFailure();

    void onCancel();
}
