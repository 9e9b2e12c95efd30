package com.dalbebex.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

public class RechargeTipDialog extends BaseDialog implements View.OnClickListener {
	private WebView webView;
	private TextView titleView;
	private ImageView backButton;
	Handler dismissHandler = new WebViewHandler(this);
	Context context10;
	private String url;
	private String title;
	private int type;

	public RechargeTipDialog(Context context, String title, String url, int type) {
		super(context, context.getResources().getIdentifier("DalbebexDialog",
				"style", context.getPackageName()));
		this.type = type;
		this.context10 = context;
		this.title = title;
		this.url = url;
		show();

	}

	private void initViews() {
		webView = (WebView) findViewById(context10.getResources().getIdentifier(
				"protocols", "id", context10.getPackageName()));
		titleView = (TextView) findViewById(context10.getResources()
				.getIdentifier("title", "id", context10.getPackageName()));
		backButton = (ImageView) findViewById(context10.getResources()
				.getIdentifier("web_back", "id", context10.getPackageName()));
		titleView.setText(title);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		HashMap map = new HashMap();
		SharedPreferences prefs = context10.getSharedPreferences("WeiUUSDK",
				Activity.MODE_PRIVATE);
		String token = prefs.getString("token", "");
		map.put("token", token);
		webView.loadUrl(url);
		webView.setDownloadListener(new RechargeDownloadListener(this));

		backButton.setOnClickListener(this);
		webView.setWebChromeClient(new WebViewChromeClient(this));

		webView.setWebViewClient(new WebViewClient2(this));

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
		setContentView(context10.getResources().getIdentifier("dalbebex_protocols",
				"layout", context10.getPackageName()));
		if (type == 0) {
			setAdaptiveSize();
		} else if (type == 1) {
			setFullScreenSize();
		}

		initViews();
	}
}
