/*
 * Answers a WebView download by passing its URL to an ACTION_VIEW intent through the dialog's
 * context. The user agent, MIME type and length are ignored.
 */
package com.dalbebex.sdk.dialog;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载交给浏览器
 */
class RechargeDownloadListener implements DownloadListener {
	final BaseDialog dialog;

	RechargeDownloadListener(BaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		dialog.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
