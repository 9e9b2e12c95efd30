/*
 * Updates the user center's voucher count and U-coin balance from messages: 22 shows the size of
 * the dialog's voucher list, 23 shows zero vouchers, 24 shows the balance string carried in
 * msg.obj, and 25 shows a zero balance, each as an orange number followed by a black label.
 */
package com.dalbebex.sdk.dialog;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

class UserCenterHandler extends Handler {
	final UserCenterDialog userCenterDialog;

	UserCenterHandler(UserCenterDialog userCenterDialog) {
		super();
		this.userCenterDialog = userCenterDialog;
	}

	public void handleMessage(Message msg) {
		// Any message, even an unknown code, closes the loading dialog first.
		LoadingDialog.dismiss();
		switch (msg.what) {
			case 22:
				userCenterDialog.voucherCountText.setText(Html.fromHtml(
						"<font color='" + "#fe9603" + "'>"
								+ userCenterDialog.vouchers.size() + "</font>"
								+ "<font color='" + "#000000" + "'>" + "张代金劵"
								+ "</font>"));
				return;
			case 23:
				userCenterDialog.voucherCountText.setText(Html.fromHtml("<font color='"
						+ "#fe9603" + "'>" + 0 + "</font>" + "<font color='"
						+ "#000000" + "'>" + "张代金劵" + "</font>"));
				return;
			case 24:
				String money = (String) msg.obj;
				userCenterDialog.moneyText.setText(Html.fromHtml("<font color='"
						+ "#fe9603" + "'>" + money + "</font>" + "<font color='"
						+ "#000000" + "'>" + "U币" + "</font>"));
				return;
			case 25:
				userCenterDialog.moneyText.setText(Html.fromHtml("<font color='"
						+ "#fe9603" + "'>" + 0 + "</font>" + "<font color='"
						+ "#000000" + "'>" + "U币" + "</font>"));
				return;
			default:
				break;
		}

	}

}
