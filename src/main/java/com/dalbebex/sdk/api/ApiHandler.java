/*
 * Turns result codes posted by the API layer into saved login state, user callbacks and toasts, on
 * the thread this handler is bound to. Code 0 (login success) saves the user into the preferences
 * object that DalbebexApi opened, notifies the login callback and shows the floating frame. Codes
 * -8, -9, 1007 and 1008 report a failure, reopen the login dialog or finish init. Every message,
 * handled or not, ends by dismissing the loading dialog.
 */
package com.dalbebex.sdk.api;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.dalbebex.sdk.dialog.LoadingDialog;
import com.dalbebex.sdk.dialog.LoginDialog;
import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.MessageToast;
import com.dalbebex.sdk.util.User;

// 处理api回调类
class ApiHandler extends Handler {
    /**
     * Callbacks, preferences and the cancel flag are read from the API when each message is
     * handled, so later setter calls take effect.
     */
    final DalbebexApi api;

    ApiHandler(DalbebexApi api) {
        this.api = api;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:// 登录成功
                // For code 0, obj must be a User; any other type throws ClassCastException.
                User user = (User) message.obj;
                // Relies on api.sp having been assigned first, by login(), exit() or pay().
                SharedPreferences.Editor mEditor = api.sp.edit();
                mEditor.putString("userId", user.getId());// 用户
                mEditor.putString("username", user.getUsername());
                // 新玩家显示Dialog状态
                mEditor.putString("showDialog", user.getShowDialog());
                // commit() writes synchronously, so showFloatingFrame, which reads userId again,
                // sees the new id.
                mEditor.commit();
                if (null != api.mLoginCallBack) {
                    api.mLoginCallBack.onSuccess(user);
                }
                // The frame appears only for a non-empty userId that differs from the fixed id
                // checked in showFloatingFrame.
                DalbebexApi.showFloatingFrame();// 显示悬浮窗框
                break;

            case -8:// 登录失败
                new MessageToast(DalbebexApi.mContext, "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38");
                if (null != api.mLoginCallBack) {
                    api.mLoginCallBack.onFailure("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38");
                }
                break;

            case -9:// 账号已存在，请输入密码登录
                new MessageToast(DalbebexApi.mContext, "\u8d26\u53f7\u5df2\u5b58\u5728\uff0c\u8bf7\u8f93\u5165\u5bc6\u7801\u767b\u9646");
                // Reopens the login dialog with the same callback and cancel flag so the user can
                // sign in with a password.
                new LoginDialog(DalbebexApi.mContext, DeviceInfo.getDeviceInfo(), api.mLoginCallBack, api.isCancel);
                break;

            case 1007: // 初始化失败
                // For code 1007, obj carries the failure text as a String.
                String mReturnMsg = (String) message.obj;
                if (null != api.initCallBack) {
                    api.initCallBack.onFailure(mReturnMsg);
                }
                break;

            case 1008: // 初始化成功
                if (null != api.initCallBack) {
                    api.initCallBack.onSuccess();
                }
                break;

            default:
                break;

        }
        // Runs after every case, including unknown codes, so the spinner shown by login() is
        // closed.
        LoadingDialog.dismiss();
    }
}
