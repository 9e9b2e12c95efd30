/*
 * Chrome client installed on the WeixinPayDialog WebView; progress updates arrive and are ignored.
 */
package com.dalbebex.sdk.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WeixinPayChromeClient extends WebChromeClient {
	final WeixinPayDialog dialog;

	WeixinPayChromeClient(WeixinPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}
}
