/*
 * When the popup closes, gives the floating icon a background looked up by name and makes it
 * visible again, undoing the hide done in FloatingWarnView.showPopup.
 */
package com.dalbebex.sdk.dialog;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final FloatingWarnView warnView;

	PopupDismissListener(FloatingWarnView warnView) {
		this.warnView = warnView;
	}

	@Override
	public void onDismiss() {
		warnView.warnIcon.setBackground(warnView.context.getResources()
				.getDrawable(
						warnView.context.getResources().getIdentifier(
								"dalbebex_tran", "drawable",
								warnView.context.getPackageName())));
		warnView.warnIcon.setVisibility(View.VISIBLE);
	}
}
