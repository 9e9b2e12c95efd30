/*
 * Same browser hand-off as RechargeDownloadListener, typed to take a WeixinPayDialog.
 */
package com.dalbebex.sdk.dialog;

/**
 * 微信支付页面中的下载交给浏览器
 */
class WeixinDownloadListener extends RechargeDownloadListener {

	WeixinDownloadListener(WeixinPayDialog dialog) {
		super(dialog);
	}
}
