/*
 * Processes every message sent to RegisterDialog's handler: countdown ticks from
 * RegisterCountdownTask and reply codes from the register and SMS-code requests. Success stores
 * the account in preferences and switches the dialog to its bind-phone prompt, while codes -4, -3,
 * -6, 12 and 1009 each show a toast.
 */
package com.dalbebex.sdk.dialog;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.dalbebex.sdk.api.DalbebexApi;
import com.dalbebex.sdk.util.MessageToast;
import com.dalbebex.sdk.util.PrefUtil;
import com.dalbebex.sdk.util.User;

class RegisterHandler extends Handler {
	final RegisterDialog registerDialog;

	RegisterHandler(RegisterDialog registerDialog) {
		super();
		this.registerDialog = registerDialog;
	}

	public void handleMessage(Message msg) {
		// message 10 is the countdown tick; every other message ends a request
		if (msg.what != 10) {
			LoadingDialog.dismiss();
		}
		switch (msg.what) {
			case 0:
				// On success the credentials are read back from the input fields, so they must
				// still hold what was sent; the username goes to "WeiUUSDK" and, Base64 encoded,
				// to PrefUtil, and the password goes to both through PrefUtil.encrypt.
				User user = (User) msg.obj;
				SharedPreferences.Editor editor = registerDialog.prefs.edit()
						.putString("username", registerDialog.usernameInput.getText().toString());
				editor.putInt("type", 2);
				editor.putString("pwd", PrefUtil.encrypt(registerDialog.passwordInput.getText()
						.toString()));
				// commit() writes synchronously, so the stored account is in place before the
				// callback runs.
				editor.commit();
				PrefUtil.save(registerDialog.context, "dalbebex1", Base64.encodeToString(registerDialog.usernameInput.getText()
						.toString().getBytes(), Base64.NO_PADDING));
				PrefUtil.save(registerDialog.context, "dalbebex2", PrefUtil.encrypt(registerDialog.passwordInput.getText()
						.toString()));
				if (registerDialog.callback != null)
					registerDialog.callback.onSuccess(user);
				registerDialog.formLayout.setVisibility(View.GONE);
				registerDialog.bindPhoneLayout.setVisibility(View.VISIBLE);
				if (user.getShowDialog().equals("true")){
					DalbebexApi.showFloatingFrame();
				}else{
					DalbebexApi.hideFloatingFrame();
				}
				break;
			case 10:
				// Reschedules the task every second while the counter is positive; e.g. the tick
				// that turns 1 into 0 skips this and enables the button again.
				if (registerDialog.countdown > 0) {
					registerDialog.handler.postDelayed(registerDialog.countdownTask, 1000L);
					registerDialog.getCodeButton
							.setText("获取验证码(" + registerDialog.countdown + ")");
					return;
				}
				registerDialog.getCodeButton.setEnabled(true);
				registerDialog.getCodeButton.setText("获取验证码");
				break;
			case -4:
				new MessageToast(this.registerDialog.context, "网络连接超时!");
				break;
			case 1009:
				String message = (String) msg.obj;
				new MessageToast(registerDialog.context, message);
				break;
			case 12:
				new MessageToast(registerDialog.context, "用户名已经被注册!");
				break;
			case -3:
				// the server's error text, if any
				String error = (String) msg.obj;
				if (!TextUtils.isEmpty(error)) {
					new MessageToast(registerDialog.context, error);
				} else {
					new MessageToast(registerDialog.context, "注册失败");
				}
				break;
			case -6:
				new MessageToast(registerDialog.context, "验证码错误");
				break;
			default:
				break;
		}

	}

}
