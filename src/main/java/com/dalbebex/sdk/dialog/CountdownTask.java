package com.dalbebex.sdk.dialog;

class CountdownTask implements Runnable {
	final RegisterDialog registerDialog;

	CountdownTask(RegisterDialog registerDialog) {
		this.registerDialog = registerDialog;
	}

	public void run() {
		registerDialog.countdown--;
		registerDialog.handler.sendEmptyMessage(10);
	}
}
