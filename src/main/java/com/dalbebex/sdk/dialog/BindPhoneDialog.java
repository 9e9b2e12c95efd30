/*
 * Dialog that binds a phone number to the stored account or, in a two-step change flow, verifies
 * the current number and then takes a new one. The constructor shows the dialog, so onCreate and
 * initViews build the view that mode selects. Clicks validate input and call ApiClient with the
 * dialog's handler, whose BindPhoneHandler cases update the views, save the number and close the
 * dialog. The SMS countdown alternates between BindPhoneCountdownTask sending a message and that
 * handler posting the task again a second later.
 */
package com.dalbebex.sdk.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbebex.sdk.api2.ApiClient;
import com.dalbebex.sdk.resource.ResourceUtil;
import com.dalbebex.sdk.interfaces.BandPhoneCallBack;
import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.MessageToast;
import com.dalbebex.sdk.util.NetworkUtil;
import com.dalbebex.sdk.util.PrefUtil;
import com.dalbebex.sdk.util.Prefs;

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener {
	Context context;
	/**
	 * 0 starts in the bind view and any other value in the change-phone view; at the final submit
	 * only 1 routes to changePhone, everything else to bindAccount.
	 */
	private int mode;
	private LinearLayout waitLayout;
	private boolean forceBind;
	BandPhoneCallBack callback;
	EditText phoneInput;
	private EditText captchaInput;
	Button getCodeButton;
	private Button submitButton;
	private ImageView closeButton;
	private TextView titleText;
	private TextView userHeadText;
	private TextView contactText;
	private TextView topTipText;
	private TextView centerTipText;
	private DeviceInfo deviceInfo;
	/**
	 * Seconds left before the SMS button re-enables: reset to 60 per code request, lowered by
	 * BindPhoneCountdownTask and checked by BindPhoneHandler.
	 */
	int countdown = 60;
	private String phoneNumber;
	private final String highlightOpenTag = "<font color='#ffaa01'>";
	private final String highlightCloseTag = "</font>";
	private final String hintOpenTag = "<font color='#6a6a6a'>";
	private final String hintCloseTag = "</font>";
	/**
	 * Built by a field initializer, so it uses the looper of the thread constructing the dialog;
	 * ApiClient calls and the countdown task both post to it.
	 */
	Handler handler = new BindPhoneHandler(this);
	private SharedPreferences prefs;
	Runnable countdownTask = new BindPhoneCountdownTask(this);

	/**
	 * Bind view: the phone field is empty and editable, the center tip shows and the contact line
	 * is numbered 3; both change views hide that tip and number it 2.
	 */
	private void setupBindView() {
		titleText.setText("绑定手机");
		phoneInput.setText("");
		captchaInput.setText("");
		phoneInput.setEnabled(true);
		userHeadText.setText(this.phoneNumber + "您好，手机绑定后，用户名将以手机号显示");
		topTipText.setText("1、手机号码仅做身份验证及保护账户安全，不收取任何费用");

		centerTipText.setVisibility(View.VISIBLE);
		submitButton.setText("立即绑定");
		contactText.setText(
				"3、客服QQ：" + Prefs.getValue(context, "dalbebexQQ") + "  客服电话：" + Prefs.getValue(context, "dalbebexTel"));
	}

	/**
	 * First change step: the stored phoneNUM fills a locked field so only the SMS code is typed,
	 * and the "下一步" label tells onClick to send the verification request.
	 */
	private void setupChangePhoneView() {
		titleText.setText("更换手机号码");
		captchaInput.setText("");

		String currentPhone = prefs.getString("phoneNUM", "");
		phoneInput.setText(currentPhone);
		phoneInput.setEnabled(false);

		userHeadText.setText(currentPhone + "您好，更换手机号码前请先校验");
		topTipText.setText("1、更换手机号码前，请确保新号码能正常使用;");
	
		centerTipText.setVisibility(View.GONE);
		submitButton.setText("下一步");
		contactText.setText(
				"2、客服QQ：" + Prefs.getValue(context, "dalbebexQQ") + "  客服电话：" + Prefs.getValue(context, "dalbebexTel"));
	}

	/**
	 * Second change step, called by BindPhoneHandler on message 2: unlocks and clears the phone
	 * field and relabels submit, so the next submit goes to changePhone when mode is 1.
	 */
	final void setupNewPhoneView() {
		titleText.setText("更换手机号码");

		phoneInput.setText("");
		captchaInput.setText("");
		phoneInput.setEnabled(true);
		userHeadText.setText(prefs.getString("phoneNUM", "") + "您好，请输入新的手机号码");
		topTipText.setText("1、更换手机号码前，请确保新号码能正常使用;");
		centerTipText.setVisibility(View.GONE);
		submitButton.setText("立即绑定");
		contactText.setText(
				"2、客服QQ：" + Prefs.getValue(context, "dalbebexQQ") + "  客服电话：" + Prefs.getValue(context, "dalbebexTel"));
	}

	public BindPhoneDialog(Context context, DeviceInfo deviceInfo, BandPhoneCallBack callback, boolean forceBind,
			int mode) {
		super(context, context.getResources().getIdentifier("DalbebexDialog", "style", context.getPackageName()));
		this.context = context;
		this.deviceInfo = deviceInfo;
		this.callback = callback;
		this.forceBind = forceBind;
		this.mode = mode;
		setCanceledOnTouchOutside(false);
		// Must stay last: the first show() runs onCreate, which reads context, mode and the other
		// fields assigned above.
		show();
	}

	/**
	 * Every id is resolved by name in the host package and the views are used without null checks,
	 * so the layout has to contain all of them.
	 */
	private void initViews() {
		phoneInput = (EditText) findViewById(
				context.getResources().getIdentifier("dalbebex_phone", "id", context.getPackageName()));
		captchaInput = (EditText) findViewById(
				context.getResources().getIdentifier("dalbebex_chptcha", "id", context.getPackageName()));
		getCodeButton = (Button) findViewById(
				context.getResources().getIdentifier("dalbebex_get_identifying", "id", context.getPackageName()));
		submitButton = (Button) findViewById(
				context.getResources().getIdentifier("dalbebex_phone_btn", "id", context.getPackageName()));
		titleText = (TextView) findViewById(
				context.getResources().getIdentifier("dalbebex_bandphone_title", "id", context.getPackageName()));
		userHeadText = (TextView) findViewById(
				context.getResources().getIdentifier("dalbebex_user_head", "id", context.getPackageName()));
		closeButton = (ImageView) findViewById(
				context.getResources().getIdentifier("dalbebex_banding_close", "id", context.getPackageName()));
		contactText = (TextView) findViewById(
				context.getResources().getIdentifier("custom_text", "id", context.getPackageName()));
		topTipText = (TextView) findViewById(
				context.getResources().getIdentifier("text_top", "id", context.getPackageName()));
		centerTipText = (TextView) findViewById(
				context.getResources().getIdentifier("text_center", "id", context.getPackageName()));
		this.prefs = this.context.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE);
		this.phoneNumber = this.prefs.getString("phoneNUM", "");
		// An empty or literal "null" phoneNUM falls back to the stored username, so an unbound
		// account is greeted by its username.
		if ((TextUtils.isEmpty(this.phoneNumber)) || (this.phoneNumber == null) || (this.phoneNumber.equals("null"))) {
			this.phoneNumber = this.prefs.getString("username", "");
		}
		this.userHeadText.setText(this.phoneNumber + "您好，手机绑定后，用户名将以手机号显示");
		this.getCodeButton.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.closeButton.setOnClickListener(this);
		if (this.mode == 0) {
			setupBindView();
		} else {
			setupChangePhoneView();
		}
	}

	/**
	 * Sends the trimmed phone field; onClick checks it is a valid mobile number first.
	 */
	private void sendCode() {
		ApiClient.getInstance().sendSmsCode(this.phoneInput.getText().toString().trim(), this.handler);
	}

	/**
	 * Sends the locked old number, the code and the stored userId without showing the loading
	 * overlay; BindPhoneHandler answers message 2 by switching to setupNewPhoneView.
	 */
	private void verifyOldPhone() {
		ApiClient.getInstance().modifyPhoneValidCode(this.phoneInput.getText().toString().trim(),
				this.captchaInput.getText().toString(), this.handler,
				this.context.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE).getString("userId", ""));
	}

	private void bindAccount() {
		showLoading();
		ApiClient.getInstance().bindPhone(this.phoneInput.getText().toString().trim(), this.captchaInput.getText().toString(),
				this.context.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE).getString("userId", ""), this.handler);
	}

	/**
	 * The new number comes from the field and the old one from phoneNUM, which keeps the
	 * pre-change value until message 13 overwrites it.
	 */
	private void changePhone() {
		showLoading();
		ApiClient.getInstance().modifyPhone(this.phoneInput.getText().toString().trim(), this.prefs.getString("phoneNUM", ""),
				this.captchaInput.getText().toString(),
				this.context.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE).getString("userId", ""), this.handler);
	}

	private void showLoading() {
		this.waitLayout.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		this.waitLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		if (view == this.getCodeButton) {
			if (TextUtils.isEmpty(this.phoneInput.getText().toString().trim())) {
				new MessageToast(this.context, "手机号码不能为空");
			} else if (!PrefUtil.isPhoneNumber(this.phoneInput.getText().toString().trim())) {
				new MessageToast(this.context, "请输入正确的手机号码");
			} else if (NetworkUtil.isConnected(this.context)) {
				// The task runs as soon as it is posted: it lowers 60 to 59 and the handler shows
				// 59, then it ticks each second until reaching 0 re-enables the button about 59
				// seconds after the click.
				this.countdown = 60;
				this.getCodeButton.setEnabled(false);
				sendCode();
				this.handler.post(this.countdownTask);
			} else {
				new MessageToast(this.context, "无网络连接");
			}
		} else if (view == this.submitButton) {
			if (TextUtils.isEmpty(this.phoneInput.getText().toString().trim())) {
				new MessageToast(this.context, "手机号码不能为空");
			} else if (TextUtils.isEmpty(this.captchaInput.getText().toString().trim())) {
				new MessageToast(this.context, "验证码不能为空");
			} else {
				// The label, not mode, picks the step: only setupChangePhoneView sets "下一步", so
				// the first change submit verifies the old number and later submits bind or change
				// by mode.
				if (this.submitButton.getText().equals("下一步")) {
					verifyOldPhone();
				} else if (this.mode == 1) {
					changePhone();
				} else {
					bindAccount();
				}
			}
		} else if (view == this.closeButton) {
			// Closing reports onCancel before dismissing; the success path in BindPhoneHandler
			// calls onSuccess instead.
			if (this.callback != null)
				this.callback.onCancel();
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// waitLayout is looked up here, ahead of initViews, so showLoading and hideLoading have it
		// once the dialog is created.
		setContentView(context.getResources().getIdentifier("dalbebex_bandphone_new", "layout", context.getPackageName()));
		waitLayout = ((LinearLayout) findViewById(ResourceUtil.getIdentifier(context, "id", "waitLayout")));
		initViews();
	}
}
