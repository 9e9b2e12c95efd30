/*
 * Receives check-state changes for the login dialog and ignores them; AccountHandler reads
 * rememberCheck directly instead.
 */
package com.dalbebex.sdk.dialog;

import android.widget.CompoundButton;

/**
 * 登陆界面勾选状态变化的监听，不做处理
 * */
class CheckChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	final LoginDialog owner;
	CheckChangeListener(LoginDialog owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
	
}
