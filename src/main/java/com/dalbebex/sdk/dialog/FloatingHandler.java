/*
 * Drives the floating icon's timers on the creating thread's looper: message 0 resets the icon and
 * starts message 1, and each message 1 refreshes the icon image and posts itself again.
 */
package com.dalbebex.sdk.dialog;

import android.os.Handler;
import android.os.Message;

class FloatingHandler extends Handler {
	final FloatingWarnView warnView;

	FloatingHandler(FloatingWarnView warnView) {
		this.warnView = warnView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			warnView.resetIcon();
			warnView.handler.sendEmptyMessageDelayed(1, 1000);
			break;
		case 1:
			warnView.updateIcon();
			break;
		}
	}

}
