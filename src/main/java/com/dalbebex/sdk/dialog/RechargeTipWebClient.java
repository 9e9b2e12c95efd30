/*
 * Keeps link navigation inside the dialog's own WebView: it loads each URL itself and returns
 * true.
 */
package com.dalbebex.sdk.dialog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页对话框内的链接在同一 WebView 中打开
 */
class RechargeTipWebClient extends WebViewClient {
	final RechargeTipDialog dialog;

	RechargeTipWebClient(RechargeTipDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
