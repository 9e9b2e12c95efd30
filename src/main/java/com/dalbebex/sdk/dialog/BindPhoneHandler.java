/*
 * Applies BindPhoneDialog's countdown ticks and ApiClient results on the handler's thread, reading
 * and writing the dialog's package-private fields; message codes outside the switch are ignored.
 */
package com.dalbebex.sdk.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.dalbebex.sdk.util.MessageToast;
import com.dalbebex.sdk.util.PrefUtil;

class BindPhoneHandler extends Handler {
	final BindPhoneDialog dialog;

	BindPhoneHandler(BindPhoneDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 10:
			// countdown tick for the verification code button
			if (this.dialog.countdown > 0) {
				// Reposting keeps the loop alive; the button text shows the value the task has
				// already decremented.
				this.dialog.handler.postDelayed(this.dialog.countdownTask, 1000L);
				this.dialog.getCodeButton.setText("获取验证码(" + this.dialog.countdown + ")");
			} else {
				this.dialog.getCodeButton.setEnabled(true);
				this.dialog.getCodeButton.setText("获取验证码");
			}
			break;
		case 13:
			this.dialog.hideLoading();
			new MessageToast(this.dialog.context, "绑定手机成功");
			// Success stores the number three ways: plain under phoneNUM with a synchronous
			// commit, and via PrefUtil as unpadded Base64 under dalbebex3, with Base64 of "1"
			// under dalbebex6.
			SharedPreferences.Editor editor = this.dialog.context.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE).edit();
			editor.putString("phoneNUM", this.dialog.phoneInput.getText().toString().trim());
			editor.commit();
			PrefUtil.save(this.dialog.context, "dalbebex3", Base64
					.encodeToString(this.dialog.phoneInput.getText().toString().trim().getBytes(), Base64.NO_PADDING));
			PrefUtil.save(this.dialog.context, "dalbebex6", Base64.encodeToString("1".getBytes(), Base64.NO_PADDING));
			if (this.dialog.callback != null)
				this.dialog.callback.onSuccess();
			this.dialog.dismiss();
			break;
		case -6:
			this.dialog.hideLoading();
			new MessageToast(this.dialog.context, "验证码不正确");
			break;
		case -5:
			this.dialog.hideLoading();
			String codeErrorText = (String) message.obj;
			new MessageToast(this.dialog.context, codeErrorText);
			break;
		case 2:
			// While a countdown runs, 1 makes the next tick drop to 0 and re-enable the code
			// button, so the new number can request a code at once.
			this.dialog.countdown = 1;
			this.dialog.hideLoading();
			this.dialog.setupNewPhoneView();
			break;
		case 14:
			this.dialog.hideLoading();
			String bindErrorText = (String) message.obj;
			new MessageToast(this.dialog.context, bindErrorText);
			break;
		case 18:
			this.dialog.hideLoading();
			new MessageToast(this.dialog.context, "绑定手机号失败,该手机号已经绑定了账户");
			return;
		// Shows the message text but leaves the loading overlay as it is.
		case 1009:
			String noticeText = (String) message.obj;
			new MessageToast(this.dialog.context, noticeText);
		}
	}
}
