/*
 * Full-screen dialog that loads a payment URL in a WebView and reports the outcome through a
 * caller-supplied Handler. The constructor calls show, so onCreate builds the layout and installs
 * WeixinPayWebClient. That client watches URLs, posts 19 or -12 to callbackHandler and sets
 * paymentDone. The back button closes the dialog without posting anything.
 */
package com.dalbebex.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class WeixinPayDialog extends BaseDialog implements View.OnClickListener {
	private WebView webView;
	private TextView titleView;
	private ImageView backButton;
	private String url, title;
	/**
	 * Set by WeixinPayWebClient on the first result page, so callbackHandler gets at most one
	 * result message per dialog.
	 */
	boolean paymentDone = false;
	/**
	 * Receives 19 on success and -12 on failure; it is dereferenced without a null check when a
	 * result page finishes.
	 */
	Handler callbackHandler;
	Handler dismissHandler = new WeixinPayHandler(this);

	public WeixinPayDialog(Context context, String url, Handler handler,
			String title) {
		super(context, context.getResources().getIdentifier("DalbebexDialog",
				"style", context.getPackageName()));

		this.url = url;
		this.callbackHandler = handler;
		this.title = title;
		// Showing from the constructor triggers onCreate, so every field above must already be
		// assigned.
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
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.loadUrl(url);
		webView.setDownloadListener(new WeixinDownloadListener(this));

		backButton.setOnClickListener(this);
		webView.setWebChromeClient(new WeixinPayChromeClient(this));
		webView.setWebViewClient(new WeixinPayWebClient(this));

	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			dismiss();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(context.getResources().getIdentifier("dalbebex_protocols",
				"layout", context.getPackageName()));
		setFullScreenSize();
		initViews();
	}
}
