/*
 * Customer-service dialog that shows QQ, phone, weixin and website values read from Prefs and acts
 * on taps. The website opens through a view intent when the network is up, the phone number starts
 * a call or the dialer, and the back-to-login text dismisses the dialog. The back key is ignored.
 * onCreate inflates the layout, binds the views and applies the adaptive size.
 */
package com.dalbebex.sdk.dialog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalbebex.sdk.resource.ResourceUtil;
import com.dalbebex.sdk.util.MessageToast;
import com.dalbebex.sdk.util.NetworkUtil;
import com.dalbebex.sdk.util.Prefs;

public class ServiceContactDialog extends BaseDialog implements View.OnClickListener {
	private Context context;
	private TextView loginByPhoneText;
	private TextView phoneText;
	private TextView websiteText;
	private TextView qqText;
	private TextView weixinText;

	public ServiceContactDialog(Context context) {
		super(context, context.getResources().getIdentifier("DalbebexDialog", "style", context.getPackageName()));
		this.context = context;
	}

	/**
	 * Only the website, phone and back-to-login views get click listeners; the QQ and weixin lines
	 * are display only.
	 */
	private void initViews() {
		this.loginByPhoneText = ((TextView) findViewById(
				this.context.getResources().getIdentifier("back_loginby_phone", "id", this.context.getPackageName())));
		this.weixinText = ((TextView) findViewById(
				this.context.getResources().getIdentifier("custom_weixin", "id", this.context.getPackageName())));
		this.websiteText = ((TextView) findViewById(
				this.context.getResources().getIdentifier("custom_guanwan", "id", this.context.getPackageName())));
		this.websiteText.setOnClickListener(this);
		this.qqText = ((TextView) findViewById(
				this.context.getResources().getIdentifier("custom_qq", "id", this.context.getPackageName())));
		this.qqText.setText("客服QQ：" + Prefs.getValue(this.context, "dalbebexQQ"));
		this.phoneText = ((TextView) findViewById(ResourceUtil.getIdentifier(this.context, "id", "custom_phone")));
		this.phoneText.setText("客服电话：" + Prefs.getValue(this.context, "dalbebexTel"));
		this.weixinText.setText("官网微信：" + Prefs.getValue(this.context, "dalbebexWeixin"));
		this.websiteText.setText("官网网址：" + Prefs.getValue(this.context, "dalbebexNet"));
		this.phoneText.setOnClickListener(this);
		this.loginByPhoneText.setOnClickListener(this);
	}

	/**
	 * Skips super, so the back key neither cancels nor dismisses the dialog.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		if (v == this.websiteText) {
			if (NetworkUtil.isConnected(this.context)) {
				// Opens whatever URL is stored under dalbebexNet; network is checked first, but not
				// the URL itself.
				Uri uri = Uri.parse(Prefs.getValue(this.context, "dalbebexNet"));
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				this.context.startActivity(intent);
			} else {
				new MessageToast(this.context, "无网络连接");
			}
		} else if (v == this.phoneText) {
			// ACTION_CALL dials straight away and needs the CALL_PHONE permission; without it,
			// ACTION_DIAL shows the number in the dialer.
			String action = this.context.checkSelfPermission(Manifest.permission.CALL_PHONE)
					== PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
			// The stored value is appended after "tel:" as it is, with no encoding.
			Intent intent = new Intent(action,
					Uri.parse(new StringBuilder("tel:").append(Prefs.getValue(this.context, "dalbebexTel")).toString()));
			this.context.startActivity(intent);
		} else if (v == this.loginByPhoneText) {
			// The back-to-login text is the one view whose tap closes this dialog.
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout first so initViews can find its views; setAdaptiveSize then gives 60% x 80% of
		// the display in landscape and 90% x 50% in portrait.
		setContentView(this.context.getResources().getIdentifier("dalbebex_custom", "layout", this.context.getPackageName()));
		initViews();
		setAdaptiveSize();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
