/*
 * Dialog showing a titled web page, with a back button that closes it. The constructor stores the
 * title, URL and size type and calls show, which leads to onCreate. onCreate inflates the layout
 * by name and sizes the window: type 0 calls setAdaptiveSize, type 1 calls setFullScreenSize, and
 * any other value calls neither. It then wires the WebView to its helper clients.
 */
package com.dalbebex.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class RechargeTipDialog extends BaseDialog implements View.OnClickListener {
	private WebView webView;
	private TextView titleView;
	private ImageView backButton;
	Handler dismissHandler = new RechargeTipHandler(this);
	private String url;
	private String title;
	private int type;

	public RechargeTipDialog(Context context, String title, String url, int type) {
		super(context, context.getResources().getIdentifier("DalbebexDialog",
				"style", context.getPackageName()));
		this.type = type;
		this.title = title;
		this.url = url;
		// All fields are assigned first, because onCreate, run by the first show, reads them.
		show();

	}

	private void initViews() {
		// Views are found by resource name, so the layout must contain views named protocols,
		// title and web_back of these types.
		webView = (WebView) findViewById(context.getResources().getIdentifier(
				"protocols", "id", context.getPackageName()));
		titleView = (TextView) findViewById(context.getResources()
				.getIdentifier("title", "id", context.getPackageName()));
		backButton = (ImageView) findViewById(context.getResources()
				.getIdentifier("web_back", "id", context.getPackageName()));
		titleView.setText(title);
		// JavaScript is enabled and UTF-8 is the fallback encoding for pages that declare none.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.loadUrl(url);
		webView.setDownloadListener(new RechargeDownloadListener(this));

		backButton.setOnClickListener(this);
		webView.setWebChromeClient(new RechargeTipChromeClient(this));

		webView.setWebViewClient(new RechargeTipWebClient(this));

	}

	@Override
	public void onClick(View v) {
		// Only the back button is wired to this listener, and it closes the dialog.
		if (v == backButton) {
			dismiss();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(context.getResources().getIdentifier("dalbebex_protocols",
				"layout", context.getPackageName()));
		if (type == 0) {
			setAdaptiveSize();
		} else if (type == 1) {
			setFullScreenSize();
		}

		initViews();
	}
}
