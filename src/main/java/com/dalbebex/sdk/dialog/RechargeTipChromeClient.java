/*
 * Chrome client installed on the recharge tip WebView; progress updates arrive and are ignored.
 */
package com.dalbebex.sdk.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class RechargeTipChromeClient extends WebChromeClient {
	final RechargeTipDialog dialog;

	RechargeTipChromeClient(RechargeTipDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
	}
}
