/*
 * Shows the account registration form, checks the input locally, and sends register or SMS-code
 * requests through ApiClient together with the dialog's handler; RegisterHandler processes both
 * the replies and the countdown ticks. The constructor builds the handler and the countdown task
 * before calling show(), and show() triggers onCreate and initViews, so the views and prefs exist
 * only once construction has finished. On success RegisterHandler swaps the form for a bind-phone
 * prompt whose two buttons just close the dialog. Going back, by key or by the back icon, reports
 * a cancel to the callback and reopens LoginDialog; the close icon reports a cancel and only
 * closes.
 */
package com.dalbebex.sdk.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbebex.sdk.api2.ApiClient;
import com.dalbebex.sdk.interfaces.LoginCallBack;
import com.dalbebex.sdk.resource.ResourceUtil;
import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.MessageToast;
import com.dalbebex.sdk.util.NetworkUtil;
import com.dalbebex.sdk.util.PrefUtil;

public class RegisterDialog extends BaseDialog implements
		android.view.View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Button registerButton;
	/**
	 * Package-visible, like the other non-private fields, because RegisterHandler and
	 * RegisterCountdownTask read or change them.
	 */
	EditText usernameInput;
	private EditText codeInput;
	EditText passwordInput;
	Button getCodeButton;
	private ImageView backImage;
	private TextView titleText;
	LinearLayout formLayout;
	SharedPreferences prefs;
	/**
	 * Seconds left before the code button is enabled again; reset to 60 on each code request and
	 * decremented by RegisterCountdownTask.
	 */
	int countdown = 60;
	/**
	 * HTML fragments that colour the two halves of the title, orange then gray.
	 */
	final private String orangeFontOpen = "<font color='#ffaa01'>";
	private final String fontClose = "</font>";
	private final String grayFontOpen = "<font color='#6a6a6a'>";
	private final String grayFontClose = "</font>";
	Handler handler;
	Runnable countdownTask;
	private ImageView closeImage;
	private DeviceInfo deviceInfo;
	/**
	 * May be null; every use checks it first.
	 */
	LoginCallBack callback;
	private boolean cancelOnTouchOutside;
	private LinearLayout agreementLayout;
	private CheckBox showPwdCheck;
	private CheckBox agreeCheck;
	private TextView agreementText;
	LinearLayout bindPhoneLayout;
	private Button bindPhoneButton;
	private Button notBindPhoneButton;


	/**
	 * Creating the dialog displays it at once, since the constructor ends with show(); callers
	 * need no further call.
	 */
	public RegisterDialog(Context context, DeviceInfo deviceInfo,
						  LoginCallBack loginCallBack, boolean cancelOnTouchOutside) {
		super(context, ResourceUtil.getIdentifier(context, "style", "DalbebexDialog"));
		handler = new RegisterHandler(this);
		countdownTask = new RegisterCountdownTask(this);
		this.deviceInfo = deviceInfo;
		callback = loginCallBack;
		this.cancelOnTouchOutside = cancelOnTouchOutside;
		setCanceledOnTouchOutside(cancelOnTouchOutside);
		show();
	}

	/**
	 * Runs from onCreate after the layout is set; each view is looked up by resource name, so an
	 * id missing from the layout gives a null view that fails at its first method call.
	 */
	private void initViews() {
		usernameInput = (EditText) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_register_username"));
		passwordInput = (EditText) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_register_password"));
		codeInput = (EditText) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_register_identifying"));
		getCodeButton = (Button) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_register_get_identifying"));
		registerButton = (Button) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_register_login_btn"));
		titleText = (TextView) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_register_title"));
		backImage = (ImageView) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_register_back"));
		formLayout = (LinearLayout) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_register_ll"));
		bindPhoneLayout = (LinearLayout) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_tip_bandphone_ll"));
		bindPhoneButton = (Button) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_register_bandphone_btn"));
		notBindPhoneButton = (Button) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_register_notbandphone_btn"));
		bindPhoneButton.setOnClickListener(this);
		notBindPhoneButton.setOnClickListener(this);
		closeImage = (ImageView) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_user_close"));
		agreementLayout = (LinearLayout) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_xieyi_ll"));
		showPwdCheck = (CheckBox) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_show_pwd_check"));
		agreeCheck = (CheckBox) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_agree_xieyi_check"));
		agreementText = (TextView) findViewById(ResourceUtil.getIdentifier(context, "id", "dalbebex_xieyi_txt"));

		agreementText.setOnClickListener(this);
		showPwdCheck.setOnCheckedChangeListener(this);
		agreeCheck.setOnCheckedChangeListener(this);
		// The agreement box starts checked and cannot be toggled by tapping, so registration never
		// waits on it.
		agreeCheck.setChecked(true);
		agreeCheck.setClickable(false);

		closeImage.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		// Starting state: only the username/password form shows; the code field, its button, the
		// back icon and the bind-phone prompt stay hidden.
		backImage.setVisibility(View.GONE);
		formLayout.setVisibility(View.VISIBLE);
		codeInput.setVisibility(View.GONE);
		getCodeButton.setVisibility(View.GONE);
		bindPhoneLayout.setVisibility(View.GONE);
		titleText.setText(Html.fromHtml(orangeFontOpen + "示例平台" + fontClose
				+ grayFontOpen + "用户注册" + grayFontClose));

		// Same preferences file that RegisterHandler writes the new account into and that
		// UserCenterDialog reads.
		prefs = context.getSharedPreferences(
				"WeiUUSDK", Context.MODE_PRIVATE);

		usernameInput.setHint("用户名：6~16 字母、数字、下划线");
		passwordInput.setHint("密码：6~16位字符");
	}

	/**
	 * Sends the fields as typed, not trimmed, while onClick validated the trimmed text; the reply
	 * comes back as a message on handler.
	 */
	private void doRegister() {
		ApiClient.getInstance().register(
				context,
				usernameInput.getText().toString(),
				passwordInput.getText().toString(),
				deviceInfo, handler);

	}

	/**
	 * Requests an SMS code for the username field, which onClick has already checked is a phone
	 * number.
	 */
	private void sendCode() {
		ApiClient.getInstance()
				.sendSmsCode(usernameInput.getText().toString(), handler);
	}

	/**
	 * Closes this dialog and opens a new LoginDialog with the same device info, callback and
	 * outside-touch setting, so back always returns to login.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismiss();

		new LoginDialog(context, deviceInfo, callback,
				cancelOnTouchOutside);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the show-password box is acted on; the agreement box also reports here but is
		// ignored.
		if (buttonView == showPwdCheck) {
			if (isChecked) {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
				// Changing the input type moves the cursor, so it is put back at the end of the
				// text.
				passwordInput.setSelection(passwordInput.getText().toString().length());
			}
			else {
				passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				passwordInput.setSelection(passwordInput.getText().toString().length());

			}
		}
	}

	@Override
	public void onClick(View v) {
		// The back icon and the close icon both report a cancel, but only the back icon leads on
		// to LoginDialog.
		if (v == backImage) {
			if (callback != null) {
				callback.onCancel("dalbebex_register_back");
			}
			onBackPressed();
		} else if (v == closeImage) {
			if (callback != null) {
				callback.onCancel("dalbebex_register_back");
			}
			dismiss();
		} else if (v == getCodeButton) {
			if (TextUtils.isEmpty(usernameInput.getText().toString().trim())) {
				new MessageToast(context, "用户名不能为空");
				return;
			}
			if (!PrefUtil.isPhoneNumber(usernameInput.getText().toString().trim())) {
				new MessageToast(context, "请输入正确的手机号码");
				return;
			}
			if (NetworkUtil.isConnected(context)) {
				// The counter is reset before the first tick is posted, and the button stays
				// disabled until RegisterHandler sees the counter reach 0.
				countdown = 60;
				getCodeButton.setEnabled(false);
				sendCode();
				// Posted with no delay, so the first tick runs at once: 60 becomes 59 and the
				// button shows (59).
				handler.post(countdownTask);
			} else {
				new MessageToast(context, "无网络连接");
			}

		} else if (v == registerButton) {
			// Checks run in order and stop at the first failure with a toast; e.g. a password of "
			// abc12 " trims to 5 characters and fails the minimum length.
			if (TextUtils.isEmpty(usernameInput.getText().toString().trim())) {
				new MessageToast(context, "用户名不能为空");
				return;
			}
			if (!PrefUtil.isUsername(usernameInput.getText().toString().trim())) {
				new MessageToast(context, "用户名共6-16位，由数字、字母和下划线的组成");
				return;
			}
			if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
				new MessageToast(context, "密码不能为空");
				return;
			}
			if (passwordInput.getText().toString().trim().length() < 6) {
				new MessageToast(context, "密码长度不能小于6位");
				return;
			}
			if (passwordInput.getText().toString().trim().length() > 16) {
				new MessageToast(context, "密码长度不能大于16位");
				return;
			}
			if (NetworkUtil.isConnected(context)) {
				// The loading dialog stays up until RegisterHandler dismisses it when the reply
				// arrives.
				LoadingDialog.show(context, false, false,
						true);
				doRegister();
			} else {
				new MessageToast(context, "无网络连接");
			}

		} else if (v == bindPhoneButton) {
			// Both bind-phone prompt buttons only close the dialog.
			dismiss();
		} else if (v == notBindPhoneButton) {
			dismiss();
		} else if (v == agreementText) {
			if (NetworkUtil.isConnected(context)) {
				// The agreement page opens in a RechargeTipDialog, and only when a network
				// connection is present.
				new RechargeTipDialog(context, "用户协议", "http://www.sdk-portal.example/xieyi.html", 0);
			} else {
				new MessageToast(context, "无网络连接");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getIdentifier(context, "layout", "dalbebex_register"));
		initViews();
	}

	/**
	 * The back key reports a cancel here before the default key handling, which for back goes on
	 * to onBackPressed and reopens login.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && callback != null) {
			callback.onCancel("dalbebex_register_back");
		}
		return super.onKeyDown(keyCode, event);
	}

}
