/*
 * Refreshes the user center's phone button after a phone-binding flow succeeds, by re-reading the
 * saved phone number from the dialog's shared preferences. Failure and cancel leave the dialog as
 * it was.
 */
package com.dalbebex.sdk.dialog;

import android.text.TextUtils;

import com.dalbebex.sdk.interfaces.BandPhoneCallBack;

class BindPhoneCallback implements BandPhoneCallBack {
    final UserCenterDialog userCenterDialog;

    BindPhoneCallback(UserCenterDialog userCenterDialog) {
        this.userCenterDialog = userCenterDialog;
    }

    @Override
    public void onSuccess() {
        userCenterDialog.phoneNumber = userCenterDialog.prefs.getString("phoneNUM", "");
        // A missing value and the literal text "null" both count as no bound phone, so the label
        // offers binding.
        if (TextUtils.isEmpty(userCenterDialog.phoneNumber) || userCenterDialog.phoneNumber.equals("null")) {
            userCenterDialog.bindPhoneButton.setText("绑定手机");
        } else {
            userCenterDialog.bindPhoneButton.setText("更换绑定手机");
        }
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onCancel() {

    }
}
