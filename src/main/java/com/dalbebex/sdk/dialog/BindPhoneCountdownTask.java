/*
 * One countdown tick: lowers the dialog's counter, then asks its handler to update the code
 * button.
 */
package com.dalbebex.sdk.dialog;

class BindPhoneCountdownTask implements Runnable {
	final BindPhoneDialog dialog;

	BindPhoneCountdownTask(BindPhoneDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
	    this.dialog.countdown--;
		this.dialog.handler.sendEmptyMessage(10);
	}
}
