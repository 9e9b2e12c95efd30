package com.dalbebex.sdk.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProtocolChromeClient extends WebChromeClient {
	final WeixinPayDialog dialog;

	ProtocolChromeClient(WeixinPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
	}
};
