/*
 * Watches a payment page in a WebPayDialog and reports its outcome. When a finished page's URL
 * contains the success or failure path, it sends 19 or -12 to the dialog's callback handler and
 * closes the dialog. Pages whose certificate fails validation are not loaded.
 */
package com.dalbebex.sdk.dialog;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressWarnings("deprecation")
class PayResultWebClient extends WebViewClient {
	final WebPayDialog dialog;

	PayResultWebClient(WebPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// There is no once-only flag here, so each finished result page sends its message.
		if (url.contains("/PayBack/Success")) {
			dialog.callbackHandler.sendEmptyMessage(19);
			dialog.dismiss();
		} else if (url.contains("/PayBack/Fail")) {
			dialog.callbackHandler.sendEmptyMessage(-12);// 充值失败
			dialog.dismiss();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Cancelling stops the load of a page whose certificate failed validation.
		handler.cancel();
	}
}
