/*
 * Callback handed to the BaseLayout content, so that content can close the floating view's current
 * popup.
 */
package com.dalbebex.sdk.dialog;

import com.dalbebex.sdk.interfaces.BaseListener;

class FloatingDismissListener implements BaseListener {
	final FloatingWarnView warnView;
	FloatingDismissListener(FloatingWarnView warnView) {
		this.warnView = warnView;
	}
	@Override
	public void doSomething() {
		warnView.popup.dismiss();
	}
}
