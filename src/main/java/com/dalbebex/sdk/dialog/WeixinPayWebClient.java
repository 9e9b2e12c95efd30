/*
 * Runs the payment flow inside WeixinPayDialog. Ordinary links load in the same WebView, and links
 * containing "weixin" go to another app through a VIEW intent. A finished page whose URL holds the
 * success or failure path reports 19 or -12 once and closes the dialog.
 */
package com.dalbebex.sdk.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbebex.sdk.util.MessageToast;

class WeixinPayWebClient extends WebViewClient {
	final WeixinPayDialog dialog;

	WeixinPayWebClient(WeixinPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// 对当前url进行判断
		if (url.contains("/PayBack/Success")) {
			// Both branches check paymentDone before sending and then set it, so repeated result
			// pages send nothing more.
			if (!dialog.paymentDone)
				dialog.callbackHandler.sendEmptyMessage(19);
			dialog.paymentDone = true;
			dialog.dismiss();
		} else if (url.contains("/PayBack/Fail")) {
			if (!dialog.paymentDone)
				dialog.callbackHandler.sendEmptyMessage(-12);// 充值失败
			dialog.paymentDone = true;
			dialog.dismiss();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// 启动新页面时
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel();// 拒绝证书无效的页面
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Matching is case-sensitive. A URL containing "weixin" but not "WeixinReturn" leaves the
		// WebView, and one containing "WeixinReturn" stays inside.
		if (!url.contains("weixin")) {
			view.loadUrl(url);
		} else {
			if (url.contains("WeixinReturn")) {
				view.loadUrl(url);
			} else {
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// With no component set, the system picks the app that handles this URL.
				intent.setComponent(null);
				try {
					dialog.context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app can handle the URL, so a toast is shown and the WebView stays on its
					// current page.
					new MessageToast(dialog.context, "未安装微信");
				}
			}
		}
		// Returning true tells the WebView this method handled the navigation in every branch.
		return true;
	}

}
