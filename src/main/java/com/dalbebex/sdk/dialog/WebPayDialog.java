/*
 * Full-screen dialog that loads a payment URL in a WebView with JavaScript enabled and shows the
 * given title. A PayResultWebClient built with this dialog handles the page's navigation.
 * callbackHandler is package-visible so that client can reach it. The back button only dismisses
 * the dialog.
 */
package com.dalbebex.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 网页支付：打开订单的支付地址，支付结果页由 PayResultWebClient 报告给支付界面
 */
public class WebPayDialog extends BaseDialog implements View.OnClickListener {
	private ImageView backButton;
	private String url, title;
	Handler callbackHandler;

	public WebPayDialog(Context context, String url, Handler handler, String title) {
		// The style is looked up by name in the host package; a missing name gives id 0.
		super(context, context.getResources().getIdentifier("DalbebexDialog",
				"style", context.getPackageName()));
		this.url = url;
		this.callbackHandler = handler;
		this.title = title;
		// show() runs onCreate, which reads url and title, so both must be assigned before this
		// call.
		show();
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
		// Reuses the protocols layout, in which the WebView id is protocols and the back icon is
		// web_back.
		setContentView(context.getResources().getIdentifier("dalbebex_protocols",
				"layout", context.getPackageName()));
		setFullScreenSize();
		WebView webView = (WebView) findViewById(context.getResources().getIdentifier(
				"protocols", "id", context.getPackageName()));
		TextView titleView = (TextView) findViewById(context.getResources()
				.getIdentifier("title", "id", context.getPackageName()));
		backButton = (ImageView) findViewById(context.getResources()
				.getIdentifier("web_back", "id", context.getPackageName()));
		titleView.setText(title);
		backButton.setOnClickListener(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Pages that declare no charset are decoded as UTF-8.
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new PayResultWebClient(this));
		webView.loadUrl(url);
	}
}
