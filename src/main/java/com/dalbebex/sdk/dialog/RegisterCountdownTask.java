/*
 * One countdown step: decrements the dialog's counter and sends message 10 so RegisterHandler
 * updates the button and schedules the next step.
 */
package com.dalbebex.sdk.dialog;

class RegisterCountdownTask implements Runnable {
	final RegisterDialog registerDialog;

	RegisterCountdownTask(RegisterDialog registerDialog) {
		this.registerDialog = registerDialog;
	}

	public void run() {
		registerDialog.countdown--;
		registerDialog.handler.sendEmptyMessage(10);
	}
}
