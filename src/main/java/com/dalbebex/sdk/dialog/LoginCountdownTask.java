/*
 * Decrements the owner's countdown, then posts what=10 so the handler updates and reschedules.
 */
package com.dalbebex.sdk.dialog;

/**
 * 手机验证验证码倒计时
 */
class LoginCountdownTask implements Runnable {

	final LoginDialog owner;
	
	LoginCountdownTask(LoginDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.countdown -= 1;
		owner.handler.sendEmptyMessage(10);
	}
}
