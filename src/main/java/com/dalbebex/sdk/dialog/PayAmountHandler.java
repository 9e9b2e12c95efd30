/*
 * Fills the recharge dialog's voucher and balance labels from result codes: 22 shows the voucher
 * list size, 24 shows the posted amount string, and 23 and 25 show zero. Each label is built as
 * HTML so the number renders orange before a black unit. Every message first closes the loading
 * dialog.
 */
package com.dalbebex.sdk.dialog;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

/**
 * 充值界面的消息处理
 * 
 */
class PayAmountHandler extends Handler {

	final RechargeDialog owner;
	
	PayAmountHandler(RechargeDialog owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		switch (msg.what) {
		case 22:
			//显示代金劵数量
			owner.voucherCountText.setText(Html.fromHtml("<font color='#fe9603'>" + owner.itemList.size() + "</font><font color='#000000'>张代金劵</font>"));
			break;
		case 23:
			//代金劵数量为0
			owner.voucherCountText.setText(Html.fromHtml("<font color='#fe9603'>" + 0 + "</font><font color='#000000'>张代金劵</font>"));
			break;
		case 24:
			//显示U币数量
			String amount = (String) msg.obj;
			owner.moneyText.setText(Html.fromHtml("<font color='#fe9603'>" + amount + "</font><font color='#000000'>U币</font>"));
			break;
		case 25:
			owner.moneyText.setText(Html.fromHtml("<font color='#fe9603'>" + 0 + "</font><font color='#000000'>U币</font>"));
			break;
			
		default:
			break;
		}
		
	}
}
