/*
 * Click handler for the icon inside the expanded popup; a click dismisses that view's current
 * popup.
 */
package com.dalbebex.sdk.dialog;

import android.view.View;

class FloatingClickListener implements View.OnClickListener {
	final FloatingWarnView warnView;

	FloatingClickListener(FloatingWarnView warnView) {
		this.warnView = warnView;
	}

	@Override
	public void onClick(View v) {
		warnView.popup.dismiss();
	}
}
