/*
 * Dismiss listener that BaseDialog installs on itself in onCreate; it holds the dialog it was
 * created for.
 */
package com.dalbebex.sdk.dialog;

import android.content.DialogInterface;

class BaseDialogDismissListener implements DialogInterface.OnDismissListener {
	final BaseDialog dialog;

	BaseDialogDismissListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
	}
}
