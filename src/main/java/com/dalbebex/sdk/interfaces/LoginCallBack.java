/*
 * Receives a login outcome: a User on success, or a text for failure or cancellation.
 */
package com.dalbebex.sdk.interfaces;

import com.dalbebex.sdk.util.User;

/**
 * 登录结果回调
 */
public interface LoginCallBack {
    void onSuccess(User user);

    void onFailure(String message);

    void onCancel(String reason);
}
