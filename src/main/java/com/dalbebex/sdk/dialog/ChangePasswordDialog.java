/*
 * Dialog for changing the signed-in user's password. onClick checks both fields locally, shows a
 * loading dialog, and sends the change through ApiClient.resetPassword with the stored userId;
 * handler then receives the result. On 16 it stores the new password, encrypted, under two keys
 * and closes the dialog. On 17 it shows the server's message, and on 15 a network error; in both
 * cases the dialog stays open.
 */
package com.dalbebex.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalbebex.sdk.api2.ApiClient;
import com.dalbebex.sdk.resource.ResourceUtil;
import com.dalbebex.sdk.util.MessageToast;
import com.dalbebex.sdk.util.NetworkUtil;
import com.dalbebex.sdk.util.PrefUtil;
import com.dalbebex.sdk.util.Prefs;

/**
 * 用户中心的修改密码：原密码和新密码交给 ApiClient.resetPassword，结果为 15/16/17
 */
public class ChangePasswordDialog extends BaseDialog implements View.OnClickListener {
	private EditText oldPasswordInput;
	/**
	 * Package-visible, unlike the old-password field, because the handler reads it again on
	 * success to get the password that was sent.
	 */
	EditText newPasswordInput;
	private Button submitButton;
	private ImageView closeButton;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so the
	 * dialog must be created on a thread that has a looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message first dismisses the loading dialog, including codes the switch
			// ignores.
			LoadingDialog.dismiss();
			switch (msg.what) {
			case 16:
				// Trimmed the same way as in onClick, so the stored value matches what was
				// submitted as long as the field was not edited in between.
				String pwd = newPasswordInput.getText().toString().trim();
				Prefs.put(context, "pwd", PrefUtil.encrypt(pwd));
				PrefUtil.save(context, "dalbebex2", PrefUtil.encrypt(pwd));
				new MessageToast(context, "修改成功");
				dismiss();
				break;
			case 17:
				new MessageToast(context, (String) msg.obj);
				break;
			case 15:
				new MessageToast(context, "修改失败，请检查网络是否正常");
				break;
			default:
				break;
			}
		}
	};

	public ChangePasswordDialog(Context context) {
		super(context, ResourceUtil.getIdentifier(context, "style", "DalbebexDialog"));
		// show() triggers onCreate, which binds the views, so callers only need to construct the
		// dialog.
		show();
	}

	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			dismiss();
		} else if (v == submitButton) {
			String oldPassword = oldPasswordInput.getText().toString().trim();
			String newPassword = newPasswordInput.getText().toString().trim();
			// The checks stop at the first failure, so only one message appears. For example, a
			// 5-character new password gets the too-short text before the character check runs.
			if (TextUtils.isEmpty(oldPassword)) {
				new MessageToast(context, "原密码不能为空");
			} else if (TextUtils.isEmpty(newPassword)) {
				new MessageToast(context, "新密码不能为空");
			} else if (newPassword.length() < 6) {
				new MessageToast(context, "密码长度不能小于6位");
			} else if (newPassword.length() > 20) {
				new MessageToast(context, "密码长度不能大于20位");
			} else if (!PrefUtil.isValidPassword(newPassword)) {
				new MessageToast(context, "密码包含特殊字符");
			} else if (NetworkUtil.isConnected(context)) {
				LoadingDialog.show(context, false, false, true);
				// userId is the value saved under that key by a successful login.
				ApiClient.getInstance().resetPassword(context, Prefs.getValue(context, "userId"),
						oldPassword, newPassword, handler);
			} else {
				new MessageToast(context, "无网络连接");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getIdentifier(context, "layout", "dalbebex_change_password"));
		oldPasswordInput = (EditText) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_old_password"));
		newPasswordInput = (EditText) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_new_password"));
		submitButton = (Button) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_change_password_btn"));
		closeButton = (ImageView) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_change_password_close"));
		submitButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		setAdaptiveSize();
	}
}
