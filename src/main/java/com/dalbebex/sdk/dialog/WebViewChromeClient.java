package com.dalbebex.sdk.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
	final RechargeTipDialog dialog;

	WebViewChromeClient(RechargeTipDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
	}
};
