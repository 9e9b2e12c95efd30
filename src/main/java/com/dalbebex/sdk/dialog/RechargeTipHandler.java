/*
 * Handler owned by a RechargeTipDialog, so other code can close the dialog by sending message 0;
 * other codes are ignored.
 */
package com.dalbebex.sdk.dialog;

import android.os.Handler;
import android.os.Message;

class RechargeTipHandler extends Handler {
	final RechargeTipDialog dialog;

	RechargeTipHandler(RechargeTipDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			dialog.dismiss();
			break;
		}
	}

}
