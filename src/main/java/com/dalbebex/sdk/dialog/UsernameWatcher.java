/*
 * Watches the login username field and clears the password field while it still holds the
 * placeholder. This keeps a remembered password from being used for a different account.
 */
package com.dalbebex.sdk.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 登录界面用户名变化时，记住的密码（"++++++"）不再适用，清空密码框
 */
class UsernameWatcher implements TextWatcher {
	final LoginDialog owner;

	UsernameWatcher(LoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only the exact placeholder is cleared; a password the user typed stays in the field.
		if (owner.passwordInput != null && owner.passwordInput.getText().toString().equals("++++++")) {
			owner.passwordInput.setText("");
		}
	}
}
