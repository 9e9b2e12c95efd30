/*
 * Runs the SDK's login dialog: one layout holding a login panel, a reset panel and a new-password
 * panel, where the login panel is switched between six modes (phone login, quick register, user
 * login, demo account, bind phone, forgot password) by the show methods, each of which sets mode
 * and rewrites visibility, titles, hints and icons. Creating the object displays it, and the first
 * show runs onCreate, which inflates the layout, calls initViews to wire listeners, restore stored
 * credentials and pick the starting mode, then sizes the window. onClick routes every click by
 * view identity and the current mode, validates the inputs, and then calls an ApiClient singleton
 * method. Every ApiClient call and both SMS countdowns share one handler, so results and timer
 * ticks all arrive through it. The dialog's fields, such as mode, the reset phone and code,
 * countdown and prefs, are read across these methods.
 */
package com.dalbebex.sdk.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbebex.sdk.api2.ApiClient;
import com.dalbebex.sdk.interfaces.LoginCallBack;
import com.dalbebex.sdk.util.AccountInfo;
import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.MessageToast;
import com.dalbebex.sdk.util.NetworkUtil;
import com.dalbebex.sdk.util.PrefUtil;
import com.dalbebex.sdk.util.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view is looked up by resource name at runtime rather than through a generated R class, so
 * the layout resources must define each id, layout, style and drawable name used here under the
 * host app's package.
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener {
    private final String fontBlackOpen = "<font color='#000000'>";
    private final String fontClose1 = "</font>";
    private final String fontOrangeOpen = "<font color='#fe9603'>";
    private final String fontClose2 = "</font>";
    private final String fontGrayOpen = "<font color='#8b8b8b'>";
    private final String fontClose3 = "</font>";
    /**
     * Values stored in mode; onClick reads mode to decide what the shared phoneLoginButton,
     * topText and backToPhoneText do, so a new mode needs its own branches there.
     */
    private final int phoneLoginStep = 1;
    private final int quickRegisterStep = 2;
    private final int userLoginStep = 3;
    private final int demoAccountStep = 4;
    private final int bindPhoneStep = 5;
    private final int forgetPasswordStep = 6;
    /**
     * Current login-panel mode, one of the step constants above; initViews sets it to
     * phoneLoginStep before any show method runs, and each show method overwrites it.
     */
    private int mode;
    /**
     * Both are filled by resetPassword from the reset panel and read later by setNewPassword, so
     * the new-password step depends on resetPassword having run first.
     */
    private String code;
    private String phone;
    private DeviceInfo deviceInfo;
    /**
     * Kept so that the register button can hand the same outside-touch setting to RegisterDialog.
     */
    private boolean cancelableOnTouchOutside;
    LinearLayout loginLayout;
    LinearLayout resetLayout;
    LinearLayout determineLayout;
    private TextView quickRegisterText;
    private TextView demoLoginText;
    CheckBox rememberCheck;
    private TextView rememberText;
    private TextView forgetText;
    private Button registerButton;
    private Button loginButton;
    private Button phoneLoginButton;
    Button getCodeButton;
    private Button bindPhoneButton;
    private TextView forgetPasswordText;
    private Button demoLoginButton;
    private TextView topText;
    private Button goLoginButton;
    private TextView backToPhoneText;
    private LinearLayout registerBottomLayout;
    private LinearLayout phoneBottomLayout;
    private LinearLayout phoneLoginLayout;
    private LinearLayout passwordLoginLayout;
    private TextView agreementText;
    private LinearLayout agreementLayout;
    private TextView titleText;
    private TextView userLabel;
    private TextView passwordLabel;
    EditText usernameInput;
    EditText passwordInput;
    private ImageView closeIcon;
    private EditText resetUsernameInput;
    private EditText resetCodeInput;
    private EditText loginCodeInput;
    private Button resetGetCodeButton;
    private Button resetNextButton;
    private Button determineButton;
    EditText determinePasswordInput;
    private ImageView resetBackIcon;
    private ImageView determineBackIcon;
    private ImageView userLeftIcon;
    private ImageView passwordLeftIcon;
    private ImageView chooseUserIcon;
    private LinearLayout demoLayout;
    private LinearLayout forgetLayout;
    /**
     * Receives onCancel with a tag naming the page that was left; the null checks in onClick and
     * onKeyDown allow the callback to be absent.
     */
    LoginCallBack callback;
    /**
     * Assigned in initViews; login, the remember-password logic and the saved-user list all read
     * it, so none of them may run before initViews.
     */
    SharedPreferences prefs;
    AccountInfo accountInfo;
    /**
     * Seconds left on the SMS button countdown; both get-code buttons reset it to 60 and share
     * this single counter and countdownTask.
     */
    int countdown = 60;
    /**
     * Raw lists filled in parallel by the choose-user click, so index i of usernames pairs with
     * index i of passwords.
     */
    List usernames;
    List passwords;
    /**
     * The one handler passed to every ApiClient call and used to post countdownTask, so responses
     * and timer ticks share it.
     */
    Handler handler = new AccountHandler(this);
    Runnable countdownTask = new LoginCountdownTask(this);

    /**
     * The constructor shows the dialog itself, so callers must not call show again; the theme is
     * resolved by name from the caller's package.
     */
    public LoginDialog(Context context, DeviceInfo info, LoginCallBack callback, boolean cancelableOnTouchOutside) {
        super(context, context.getResources().getIdentifier("DalbebexDialog", "style", context.getPackageName()));
        this.deviceInfo = info;
        this.callback = callback;
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
        // Set before show so the outside-touch rule is in place from the first frame.
        this.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // Dialog.show creates the dialog on first display, which runs onCreate and therefore
        // initViews before this constructor returns.
        this.show();
    }

    /**
     * Switches the login panel to SMS-code login: the code row replaces the password row, the
     * labels are hidden, and the username field becomes a phone field prefilled with the stored
     * phone.
     */
    private void showPhoneLogin() {
        this.mode = phoneLoginStep;
        this.chooseUserIcon.setVisibility(View.GONE);
        this.forgetLayout.setVisibility(View.GONE);
        this.topText.setVisibility(View.GONE);
        this.phoneLoginButton.setVisibility(View.VISIBLE);
        this.usernameInput.setText("");
        this.passwordInput.setText("");
        this.usernameInput.setEnabled(true);
        // The stored phone is read through PrefUtil and Base64-decoded; the text "null" is treated
        // the same as empty, so the field stays blank rather than showing that word.
        String phone = new String(Base64.decode(PrefUtil.getValue(context, "dalbebex3").getBytes(), Base64.NO_PADDING));
        if(!TextUtils.isEmpty(phone) && !phone.equals("null")) {
            this.usernameInput.setText(phone);
        } else {
            this.usernameInput.setText("");
        }

        this.passwordInput.setEnabled(true);
        this.demoLayout.setVisibility(View.GONE);
        // Restores password masking, since showDemoAccount switches the field to a
        // visible-password type.
        this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        this.titleText.setText("手机号免注册登陆");
        this.goLoginButton.setVisibility(View.VISIBLE);
        this.registerBottomLayout.setVisibility(View.GONE);
        this.phoneBottomLayout.setVisibility(View.VISIBLE);
        this.phoneLoginButton.setText("进入游戏");
        this.usernameInput.setHint("请输入手机号码");
        this.agreementLayout.setVisibility(View.GONE);
        this.phoneLoginLayout.setVisibility(View.VISIBLE);
        this.passwordLoginLayout.setVisibility(View.GONE);
        this.userLabel.setVisibility(View.GONE);
        this.passwordLabel.setVisibility(View.GONE);
        this.userLeftIcon.setImageResource(this.context.getResources().getIdentifier("dalbebex_phone_login", "drawable", this.context.getPackageName()));
        this.passwordLeftIcon.setImageResource(this.context.getResources().getIdentifier("dalbebex_phone_check", "drawable", this.context.getPackageName()));
    }

    /**
     * Switches to account and password login and refills both fields from stored values, bypassing
     * the masking text that initViews may have set.
     */
    private void showUserLogin() {
        this.mode = userLoginStep;
        this.titleText.setText("用户登录");
        this.phoneLoginButton.setText("进入游戏");
        this.topText.setVisibility(View.GONE);
        // The username is stored Base64-encoded, while the password goes through PrefUtil.decrypt;
        // the two keys are read independently.
        String username = new String(Base64.decode(PrefUtil.getValue(context, "dalbebex1").getBytes(), Base64.NO_PADDING));
        String pwd = PrefUtil.decrypt(PrefUtil.getValue(context, "dalbebex2"));

        // The password is only shown when a username exists, so a stored password with no name
        // leaves both fields empty.
        if(TextUtils.isEmpty(username)) {
            this.usernameInput.setText("");
            this.passwordInput.setText("");
        } else {
            this.usernameInput.setText(username);
            this.passwordInput.setText(pwd);
        }

        this.usernameInput.setEnabled(true);
        this.passwordInput.setEnabled(true);
        this.phoneLoginButton.setVisibility(View.VISIBLE);
        this.demoLayout.setVisibility(View.GONE);
        this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        this.forgetLayout.setVisibility(View.VISIBLE);
        this.goLoginButton.setVisibility(View.GONE);
        this.registerBottomLayout.setVisibility(View.VISIBLE);
        this.backToPhoneText.setText(">>手机免注册登录");
        this.phoneBottomLayout.setVisibility(View.GONE);
        this.agreementLayout.setVisibility(View.GONE);
        this.phoneLoginLayout.setVisibility(View.GONE);
        this.passwordLoginLayout.setVisibility(View.VISIBLE);
        this.usernameInput.setHint("");
        this.passwordInput.setHint("");
        this.userLabel.setVisibility(View.VISIBLE);
        this.passwordLabel.setVisibility(View.VISIBLE);
        this.userLeftIcon.setImageResource(this.context.getResources().getIdentifier("user_left_icon_r", "drawable", this.context.getPackageName()));
        this.passwordLeftIcon.setImageResource(this.context.getResources().getIdentifier("user_left_icon_p", "drawable", this.context.getPackageName()));
    }

    /**
     * Reuses the phone and code rows for recovery by bound phone; the submit button then runs the
     * same phoneLogin call as phone login mode.
     */
    private void showForgetPassword() {
        this.mode = forgetPasswordStep;
        this.chooseUserIcon.setVisibility(View.GONE);
        this.topText.setVisibility(View.VISIBLE);
        // Two-colour HTML prompt; onClick opens ServiceContactDialog from topText only while mode
        // is forgetPasswordStep, and clicks in other modes do nothing.
        this.topText.setText(Html.fromHtml("<font color=\'#8b8b8b\'>账号没有绑定手机？</font><font color=\'#fe9603\'>通过其他方式找回</font>"));
        this.topText.setOnClickListener(this);
        this.topText.setClickable(true);
        this.titleText.setText("忘记密码");
        this.forgetLayout.setVisibility(View.GONE);
        this.phoneLoginButton.setVisibility(View.VISIBLE);
        this.usernameInput.setText("");
        this.passwordInput.setText("");
        this.usernameInput.setEnabled(true);
        this.passwordInput.setEnabled(true);
        this.demoLayout.setVisibility(View.GONE);
        this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        this.goLoginButton.setVisibility(View.GONE);
        this.registerBottomLayout.setVisibility(View.VISIBLE);
        this.backToPhoneText.setText(">>手机免注册登录");
        this.phoneBottomLayout.setVisibility(View.GONE);
        this.phoneLoginButton.setText("进入游戏");
        this.usernameInput.setHint("请输入此账号绑定的手机号码");
        this.agreementLayout.setVisibility(View.GONE);
        this.phoneLoginLayout.setVisibility(View.VISIBLE);
        this.passwordLoginLayout.setVisibility(View.GONE);
        this.userLabel.setVisibility(View.GONE);
        this.passwordLabel.setVisibility(View.GONE);
        this.userLeftIcon.setImageResource(this.context.getResources().getIdentifier("dalbebex_phone_login", "drawable", this.context.getPackageName()));
        this.passwordLeftIcon.setImageResource(this.context.getResources().getIdentifier("dalbebex_phone_check", "drawable", this.context.getPackageName()));
    }

    /**
     * Shows a demo account's name and password read-only, with the phone login button hidden and
     * the demo layout shown in its place.
     */
    final void showDemoAccount(String username, String password) {
        this.mode = demoAccountStep;
        // Only the name is logged; the password line logs a fixed mask so the real value never
        // reaches the log.
        Log.i("tester", "name" + username);
        Log.i("tester", "pwd" + "******");
        this.chooseUserIcon.setVisibility(View.GONE);
        this.titleText.setText("试玩账号，建议完善资料");
        this.topText.setVisibility(View.GONE);
        this.phoneLoginButton.setVisibility(View.GONE);
        this.usernameInput.setText(username);
        this.passwordInput.setText(password);
        // Both fields are disabled so the generated credentials cannot be edited before login or
        // binding.
        this.usernameInput.setEnabled(false);
        this.passwordInput.setEnabled(false);
        // Unlike the other modes, the password is shown in clear text so the player can note it
        // down.
        this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        this.forgetLayout.setVisibility(View.GONE);
        this.goLoginButton.setVisibility(View.GONE);
        this.demoLayout.setVisibility(View.VISIBLE);
        this.registerBottomLayout.setVisibility(View.VISIBLE);
        this.backToPhoneText.setText(">>手机免注册登录");
        this.phoneBottomLayout.setVisibility(View.GONE);
        this.agreementLayout.setVisibility(View.GONE);
        this.phoneLoginLayout.setVisibility(View.GONE);
        this.passwordLoginLayout.setVisibility(View.VISIBLE);
        this.userLabel.setVisibility(View.VISIBLE);
        this.passwordLabel.setVisibility(View.VISIBLE);
        this.userLeftIcon.setImageResource(this.context.getResources().getIdentifier("user_left_icon_r", "drawable", this.context.getPackageName()));
        this.passwordLeftIcon.setImageResource(this.context.getResources().getIdentifier("user_left_icon_p", "drawable", this.context.getPackageName()));
    }

    /**
     * Switches to binding a phone to the demo account; this reads accountInfo, so accountInfo must
     * be set before the bind button is pressed.
     */
    private void showBindPhone() {
        this.mode = bindPhoneStep;
        this.chooseUserIcon.setVisibility(View.GONE);
        this.topText.setVisibility(View.VISIBLE);
        this.topText.setText("试玩账号绑定手机，完成后以手机号直接登录");
        // The title shows the fixed text in black, followed by the demo account name in orange.
        this.titleText.setText(Html.fromHtml("<font color=\'#000000\'>完善资料</font><font color=\'#fe9603\'>" + this.accountInfo.getUsername() + "</font>"));
        this.forgetLayout.setVisibility(View.GONE);
        this.phoneLoginButton.setVisibility(View.VISIBLE);
        this.usernameInput.setText("");
        this.passwordInput.setText("");
        this.usernameInput.setEnabled(true);
        this.passwordInput.setEnabled(true);
        this.demoLayout.setVisibility(View.GONE);
        this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // In this mode backToPhoneText returns to the demo account page instead of phone login, as
        // handled in onClick.
        this.goLoginButton.setVisibility(View.VISIBLE);
        this.registerBottomLayout.setVisibility(View.VISIBLE);
        this.backToPhoneText.setText("继续试玩此账号");
        this.phoneBottomLayout.setVisibility(View.GONE);
        this.phoneLoginButton.setText("完成绑定并进入游戏");
        this.usernameInput.setHint("请输入手机号码");
        this.agreementLayout.setVisibility(View.GONE);
        this.phoneLoginLayout.setVisibility(View.VISIBLE);
        this.passwordLoginLayout.setVisibility(View.GONE);
        this.userLabel.setVisibility(View.GONE);
        this.passwordLabel.setVisibility(View.GONE);
        this.userLeftIcon.setImageResource(this.context.getResources().getIdentifier("dalbebex_phone_login", "drawable", this.context.getPackageName()));
        this.passwordLeftIcon.setImageResource(this.context.getResources().getIdentifier("dalbebex_phone_check", "drawable", this.context.getPackageName()));
    }

    /**
     * Switches to account registration; the agreement row is shown only here, and the hints
     * describe the same 6 to 20 limits that onClick enforces.
     */
    private void showQuickRegister() {
        this.mode = quickRegisterStep;
        this.chooseUserIcon.setVisibility(View.GONE);
        this.titleText.setText("快速注册");
        this.phoneLoginButton.setText("注  册");
        this.topText.setVisibility(View.GONE);
        this.usernameInput.setText("");
        this.passwordInput.setText("");
        this.usernameInput.setEnabled(true);
        this.passwordInput.setEnabled(true);
        this.phoneLoginButton.setVisibility(View.VISIBLE);
        this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        this.demoLayout.setVisibility(View.GONE);
        this.registerBottomLayout.setVisibility(View.VISIBLE);
        this.backToPhoneText.setText(">>手机免注册登录");
        this.phoneBottomLayout.setVisibility(View.GONE);
        this.goLoginButton.setVisibility(View.VISIBLE);
        this.forgetLayout.setVisibility(View.GONE);
        this.agreementLayout.setVisibility(View.VISIBLE);
        this.phoneLoginLayout.setVisibility(View.GONE);
        this.passwordLoginLayout.setVisibility(View.VISIBLE);
        this.usernameInput.setHint("6~20位的字母、数字、下划线");
        this.passwordInput.setHint("6~20位字符");
        this.userLabel.setVisibility(View.VISIBLE);
        this.passwordLabel.setVisibility(View.VISIBLE);
        this.userLeftIcon.setImageResource(this.context.getResources().getIdentifier("user_left_icon_r", "drawable", this.context.getPackageName()));
        this.passwordLeftIcon.setImageResource(this.context.getResources().getIdentifier("user_left_icon_p", "drawable", this.context.getPackageName()));
    }

    /**
     * Returns true as soon as one character falls within the CJK unified ideograph range from 一 to
     * 龥; an empty string returns false.
     */
    public static boolean containsChinese(String s) {
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("[一-龥]");
        Matcher matcher = pattern.matcher(s);
        return matcher.find();
    }

    /**
     * Sends an account and password login, first recording loginType in Prefs: the demo button
     * passes its view name, while the login buttons pass a single space.
     */
    private void login(String loginType) {
        Prefs.put(this.context, "login_type", loginType);
        ApiClient api = ApiClient.getInstance();
        // When remember is on (a missing key counts as on), the password field still holds the
        // masking text "++++++" and a stored password exists, the stored one is decrypted and
        // sent. For example, with "abc123" saved, the field shows "++++++" and "abc123" is sent;
        // once the user types over the mask, the typed text is sent.
        if(this.prefs.getBoolean("check", true) && this.passwordInput.getText().toString().equals("++++++") && !this.prefs.getString("pwd", "").equals("")) {
            api.login(this.context, this.usernameInput.getText().toString(), PrefUtil.decrypt(this.prefs.getString("pwd", "")), this.deviceInfo, this.handler, "0");
        } else {
            // The username is sent untrimmed here, unlike the phone flows, which trim their input.
            api.login(this.context, this.usernameInput.getText().toString(), this.passwordInput.getText().toString(), this.deviceInfo, this.handler, "0");
        }
    }

    /**
     * Logs in with the credentials in accountInfo and passes "1" as the last argument, where the
     * manual paths pass "0"; accountInfo must be non-null.
     */
    final void autoLogin() {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.login(this.context, accountInfo.getUsername(), accountInfo.getPassword(), deviceInfo, handler, "1");
    }

    /**
     * Used by both get-code buttons; the handler receives the response.
     */
    private void sendCode(String phone) {
        ApiClient.getInstance().sendSmsCode(phone, this.handler);
    }

    /**
     * Phone and code are trimmed before sending; the same call also serves forgetPasswordStep.
     */
    private void phoneLogin() {
        ApiClient.getInstance().loginByPhone(this.context,this.usernameInput.getText().toString().trim(),this.loginCodeInput.getText().toString().trim(),  this.deviceInfo, this.handler);
    }

    /**
     * Sends the raw, untrimmed username and password; onClick has already checked the trimmed
     * password and searched the full text for spaces.
     */
    private void register() {
        ApiClient.getInstance().register(this.context,this.usernameInput.getText().toString(),this.passwordInput.getText().toString(),  this.deviceInfo, this.handler);
    }

    // 记下手机号和验证码，进入设置新密码（验证码由 resetPwd 校验）
    private void resetPassword() {
        this.phone = this.resetUsernameInput.getText().toString().trim();
        this.code = this.resetCodeInput.getText().toString().trim();
        this.handler.sendEmptyMessage(2);
    }

    /**
     * Asks the server for a new demo account; no input is read from the fields.
     */
    private void demoLogin() {
        ApiClient.getInstance().quickRegister(this.context, this.deviceInfo, this.handler);
    }

    /**
     * Binds the trimmed phone and code to the demo account's id, so accountInfo must be set.
     */
    private void bindPhone() {
        ApiClient.getInstance().bindPhone(this.usernameInput.getText().toString().trim(), this.loginCodeInput.getText().toString().trim(), accountInfo.getId(), this.handler);
    }

    /**
     * Combines the new password with the phone and code stored earlier by resetPassword.
     */
    private void setNewPassword() {
        ApiClient.getInstance().resetPwd(this.context, this.phone, this.determinePasswordInput.getText().toString(), this.code, this.handler);
    }

    /**
     * Needs setContentView to have run, since every view is found in the inflated layout. It binds
     * views and listeners, chooses the first page, and then rewrites the remembered-password
     * preferences.
     */
    private void initViews() {
        this.mode = phoneLoginStep;
        // The three panels are switched by visibility in onClick and onBackPressed, and exactly
        // one of them is meant to be visible at a time.
        this.loginLayout = (LinearLayout)this.findViewById(this.context.getResources().getIdentifier("dalbebex_login", "id", this.context.getPackageName()));
        this.resetLayout = (LinearLayout)this.findViewById(this.context.getResources().getIdentifier("dalbebex_reset", "id", this.context.getPackageName()));
        this.determineLayout = (LinearLayout)this.findViewById(this.context.getResources().getIdentifier("dalbebex_determine", "id", this.context.getPackageName()));
        this.phoneLoginLayout = (LinearLayout)this.findViewById(this.context.getResources().getIdentifier("login_by_phone_view", "id", this.context.getPackageName()));
        this.passwordLoginLayout = (LinearLayout)this.findViewById(this.context.getResources().getIdentifier("login_by_phone_view2", "id", this.context.getPackageName()));
        this.agreementLayout = (LinearLayout)this.findViewById(this.context.getResources().getIdentifier("register_xieyi", "id", this.context.getPackageName()));
        this.registerBottomLayout = (LinearLayout)this.findViewById(this.context.getResources().getIdentifier("login_regrest_bottom", "id", this.context.getPackageName()));
        this.phoneBottomLayout = (LinearLayout)this.findViewById(this.context.getResources().getIdentifier("login_byphone_bottom", "id", this.context.getPackageName()));
        this.forgetLayout = (LinearLayout)this.findViewById(this.context.getResources().getIdentifier("forget_password", "id", this.context.getPackageName()));
        this.forgetLayout.setOnClickListener(this);
        this.demoLayout = (LinearLayout)this.findViewById(this.context.getResources().getIdentifier("dalbebex_demo_login", "id", this.context.getPackageName()));
        this.usernameInput = (EditText)this.findViewById(this.context.getResources().getIdentifier("dalbebex_login_username", "id", this.context.getPackageName()));
        this.backToPhoneText = (TextView)this.findViewById(this.context.getResources().getIdentifier("back_loginby_phone", "id", this.context.getPackageName()));
        this.goLoginButton = (Button)this.findViewById(this.context.getResources().getIdentifier("dalbebex_go_login", "id", this.context.getPackageName()));
        this.bindPhoneButton = (Button)this.findViewById(this.context.getResources().getIdentifier("dalbebex_band_phone", "id", this.context.getPackageName()));
        this.bindPhoneButton.setOnClickListener(this);
        this.forgetPasswordText = (TextView)this.findViewById(this.context.getResources().getIdentifier("forget_password_text", "id", this.context.getPackageName()));
        this.demoLoginButton = (Button)this.findViewById(this.context.getResources().getIdentifier("dalbebex_go_login_demo", "id", this.context.getPackageName()));
        this.topText = (TextView)this.findViewById(this.context.getResources().getIdentifier("top_text", "id", this.context.getPackageName()));
        this.topText.setOnClickListener(this);
        this.forgetPasswordText.setOnClickListener(this);
        this.demoLoginButton.setOnClickListener(this);
        this.goLoginButton.setOnClickListener(this);
        this.backToPhoneText.setOnClickListener(this);
        this.getCodeButton = (Button)this.findViewById(this.context.getResources().getIdentifier("dalbebex_get_identifying", "id", this.context.getPackageName()));
        this.getCodeButton.setOnClickListener(this);
        // Watches username edits; this watcher is added once and stays attached in every mode.
        this.usernameInput.addTextChangedListener(new UsernameWatcher(this));
        this.userLabel = (TextView)this.findViewById(this.context.getResources().getIdentifier("user_left_text", "id", this.context.getPackageName()));
        this.passwordLabel = (TextView)this.findViewById(this.context.getResources().getIdentifier("password_left_text", "id", this.context.getPackageName()));
        this.passwordInput = (EditText)this.findViewById(this.context.getResources().getIdentifier("dalbebex_login_password", "id", this.context.getPackageName()));
        this.rememberCheck = (CheckBox)this.findViewById(this.context.getResources().getIdentifier("dalbebex_login_check", "id", this.context.getPackageName()));
        this.rememberText = (TextView)this.findViewById(this.context.getResources().getIdentifier("dalbebex_login_remember", "id", this.context.getPackageName()));
        this.demoLoginText = (TextView)this.findViewById(this.context.getResources().getIdentifier("demo_login_view", "id", this.context.getPackageName()));
        this.demoLoginText.setOnClickListener(this);
        this.forgetText = (TextView)this.findViewById(this.context.getResources().getIdentifier("dalbebex_login_forgetPassword", "id", this.context.getPackageName()));
        this.quickRegisterText = (TextView)this.findViewById(this.context.getResources().getIdentifier("login_quick_register", "id", this.context.getPackageName()));
        this.quickRegisterText.setOnClickListener(this);
        this.registerButton = (Button)this.findViewById(this.context.getResources().getIdentifier("dalbebex_register_btn", "id", this.context.getPackageName()));
        this.loginButton = (Button)this.findViewById(this.context.getResources().getIdentifier("dalbebex_login_btn", "id", this.context.getPackageName()));
        this.phoneLoginButton = (Button)this.findViewById(this.context.getResources().getIdentifier("dalbebex_plogin_btn", "id", this.context.getPackageName()));
        this.agreementText = (TextView)this.findViewById(this.context.getResources().getIdentifier("dalbebex_xieyi_txt", "id", this.context.getPackageName()));
        this.agreementText.setOnClickListener(this);
        if("0".equals("0")) {
            this.agreementText.setText(Html.fromHtml("<font color=\'#000000\'>我已经阅读并同意" + "示例平台" + "</font><font color=\'#fe9603\'>用户协议</font>"));
        } else {
            this.agreementText.setText(Html.fromHtml("<font color=\'#000000\'>我已经阅读并同意" + "样例工作室" + "</font><font color=\'#fe9603\'>用户协议</font>"));
        }

        this.titleText = (TextView)this.findViewById(this.context.getResources().getIdentifier("dalbebex_login_title", "id", this.context.getPackageName()));
        this.closeIcon = (ImageView)this.findViewById(this.context.getResources().getIdentifier("dalbebex_user_close", "id", this.context.getPackageName()));
        this.resetUsernameInput = (EditText)this.findViewById(this.context.getResources().getIdentifier("dalbebex_reset_username", "id", this.context.getPackageName()));
        this.resetCodeInput = (EditText)this.findViewById(this.context.getResources().getIdentifier("dalbebex_reset_identifying", "id", this.context.getPackageName()));
        this.loginCodeInput = (EditText)this.findViewById(this.context.getResources().getIdentifier("dalbebex_login_check_ma", "id", this.context.getPackageName()));
        this.resetGetCodeButton = (Button)this.findViewById(this.context.getResources().getIdentifier("dalbebex_reset_get_identifying", "id", this.context.getPackageName()));
        this.resetNextButton = (Button)this.findViewById(this.context.getResources().getIdentifier("dalbebex_reset_next_btn", "id", this.context.getPackageName()));
        this.resetBackIcon = (ImageView)this.findViewById(this.context.getResources().getIdentifier("dalbebex_reset_back", "id", this.context.getPackageName()));
        this.resetBackIcon.setVisibility(View.GONE);
        this.resetUsernameInput.setHint("请输入手机号");
        this.determinePasswordInput = (EditText)this.findViewById(this.context.getResources().getIdentifier("dalbebex_determine_password", "id", this.context.getPackageName()));
        this.determineButton = (Button)this.findViewById(this.context.getResources().getIdentifier("dalbebex_determine_btn", "id", this.context.getPackageName()));
        this.determineBackIcon = (ImageView)this.findViewById(this.context.getResources().getIdentifier("dalbebex_determine_back", "id", this.context.getPackageName()));
        this.determineBackIcon.setVisibility(View.GONE);
        this.userLeftIcon = (ImageView)this.findViewById(this.context.getResources().getIdentifier("user_left_icon", "id", this.context.getPackageName()));
        this.passwordLeftIcon = (ImageView)this.findViewById(this.context.getResources().getIdentifier("password_left_icon", "id", this.context.getPackageName()));
        this.rememberText.setOnClickListener(this);
        this.forgetText.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.phoneLoginButton.setOnClickListener(this);
        this.closeIcon.setOnClickListener(this);
        // Checkbox changes go to a separate listener; tapping the remember text toggles the box,
        // which fires the same listener.
        this.rememberCheck.setOnCheckedChangeListener(new CheckChangeListener(this));
        this.chooseUserIcon = (ImageView)this.findViewById(this.context.getResources().getIdentifier("btn_dalbebex_choseuser", "id", this.context.getPackageName()));
        this.chooseUserIcon.setOnClickListener(this);
        this.resetGetCodeButton.setOnClickListener(this);
        this.resetNextButton.setOnClickListener(this);
        this.resetBackIcon.setOnClickListener(this);
        this.determineButton.setOnClickListener(this);
        this.determineBackIcon.setOnClickListener(this);
        this.titleText.setText("手机号免注册登陆");
        // Values are read from the PrefUtil store; the username, phone and type value are
        // Base64-decoded, while the password goes through PrefUtil.decrypt.
        String name = new String(Base64.decode(PrefUtil.getValue(context, "dalbebex1").getBytes(), Base64.NO_PADDING));
        String password = PrefUtil.decrypt(PrefUtil.getValue(context, "dalbebex2"));
        String phone = new String(Base64.decode(PrefUtil.getValue(this.context, "dalbebex3").getBytes(), Base64.NO_PADDING));
        String type = new String(Base64.decode(PrefUtil.getValue(this.context, "dalbebex6").getBytes(), Base64.NO_PADDING));

        // A separate private preference file holding the remember flag, the encrypted password,
        // the username and the saved-user list.
        this.prefs = this.context.getSharedPreferences("WeiUUSDK", Context.MODE_PRIVATE);
        // A type value of "1" opens phone login. A value of "0" opens user login only if a
        // username is stored. Any other value opens phone login with both fields cleared.
        if(type.equals("1")) {
            if(!TextUtils.isEmpty(phone) && !phone.equals("null")) {
                this.usernameInput.setText(phone);
            } else {
                this.usernameInput.setText("");
            }

            this.showPhoneLogin();
        } else if(type.equals("0")) {
            if(!TextUtils.isEmpty(name)) {
                // The password is prefilled only when remember is on, but showUserLogin then sets
                // both fields from the stored values anyway, and the masking step below may
                // replace the password again.
                if(!TextUtils.isEmpty(password) && this.prefs.getBoolean("check", true)) {
                    this.passwordInput.setText(password);
                }

                this.usernameInput.setText(name);
                this.showUserLogin();
            } else {
                this.usernameInput.setText("");
                this.passwordInput.setText("");
                this.showPhoneLogin();
            }
        } else {
            this.usernameInput.setText("");
            this.passwordInput.setText("");
            this.showPhoneLogin();
        }
        // Runs on every open: "pwd" is recomputed from the password just read, so turning remember
        // off clears it here, and "username" is overwritten even when name is empty.
        SharedPreferences.Editor editor = this.prefs.edit();
        // 只在记住密码时保存
        editor.putString("pwd", this.prefs.getBoolean("check", true) ? PrefUtil.encrypt(password) : "");
        editor.putString("username",name);
        // commit writes synchronously, so the masking check below reads the value just stored.
        editor.commit();
        // If a password is remembered, the field shows "++++++" instead of the real text whichever
        // page was chosen; login swaps the mask for the stored password when the field is
        // submitted unchanged.
        if(!TextUtils.isEmpty(this.prefs.getString("pwd", ""))&&this.prefs.getBoolean("check",true)){
            this.passwordInput.setText("++++++");
        }

    }

    /**
     * The back key only closes the dialog from the login panel. From the reset or new-password
     * panel it acts like that panel's back icon, and with no panel visible it does nothing.
     */
    @Override
    public void onBackPressed() {
        if(this.loginLayout.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else if(this.resetLayout.getVisibility() == View.VISIBLE) {
            this.onClick(this.resetBackIcon);
        } else if(this.determineLayout.getVisibility() == View.VISIBLE) {
            this.onClick(this.determineBackIcon);
        }

    }

    /**
     * Dispatches by comparing view identity against the stored fields, so each clickable view must
     * be stored in its field before its listener is set. Network actions check connectivity first
     * and show a loading dialog before the request.
     */
    @Override
    public void onClick(View view) {
        // These page switches only change the login panel's mode and make no network call.
        if(view == this.quickRegisterText) { //快速注册
            this.showQuickRegister();
        } else if(view == this.goLoginButton) {//登录
            this.showUserLogin();
        } else if(view == this.bindPhoneButton) {
            this.showBindPhone();
        } else if(view == this.forgetPasswordText) {//忘记密码
            this.showForgetPassword();
        } else if(view == this.topText) {
            // topText is also clickable in bind-phone mode, but only forgot-password mode reacts
            // to it.
            if(this.mode == forgetPasswordStep) {
                new ServiceContactDialog(this.context).show();
            }
        } else if(view == this.backToPhoneText) {
            // The same text means "back to phone login" in most modes, but "keep playing this demo
            // account" in bind mode, which reshows that account from accountInfo.
            if(this.mode == bindPhoneStep) {
                this.showDemoAccount(this.accountInfo.getUsername(), this.accountInfo.getPassword());
            } else {
                this.showPhoneLogin();
            }
        } else if(view == this.demoLoginButton) {
            if(NetworkUtil.isConnected(this.context)) {
                LoadingDialog.show(this.context, false, false, true);
                this.login("dalbebex_go_login_demo");
            } else {
                new MessageToast(this.context, "无网络连接");
            }
        } else if(view == this.demoLoginText) {
            if(NetworkUtil.isConnected(this.context)) {
                LoadingDialog.show(this.context, false, false, true);
                this.demoLogin();
            } else {
                new MessageToast(this.context, "无网络连接");
            }
        } else if(view == this.closeIcon) {
            // The cancel tag tells the caller which panel was open: the reset panel sends its own
            // tag, anything else sends the login tag. The dialog is dismissed even when there is
            // no callback.
            if(this.callback != null && this.resetLayout.getVisibility() == View.GONE) {
                this.callback.onCancel("dalbebex_login_back");
            } else if(this.callback != null && this.resetLayout.getVisibility() == View.VISIBLE) {
                this.callback.onCancel("dalbebex_retset_pwd_back");
            }

            this.dismiss();
        } else if(view == this.rememberText) {
            if(this.rememberCheck.isChecked()) {
                this.rememberCheck.setChecked(false);
            } else {
                this.rememberCheck.setChecked(true);
            }
        } else if(view == this.forgetText) {
            // Opening the reset panel clears its inputs, stops any running countdown and
            // re-enables its button, so a timer left over from an earlier request cannot keep that
            // button disabled.
            this.loginLayout.setVisibility(View.GONE);
            this.resetLayout.setVisibility(View.VISIBLE);
            this.resetUsernameInput.setText("");
            this.resetCodeInput.setText("");
            this.handler.removeCallbacks(this.countdownTask);
            this.countdown = 60;
            this.resetGetCodeButton.setEnabled(true);
            this.resetGetCodeButton.setText("获取验证码");
        } else if(view == this.registerButton) {
            // The new RegisterDialog gets the same device info, callback and outside-touch flag.
            this.dismiss();
            new RegisterDialog(this.context, this.deviceInfo, this.callback, this.cancelableOnTouchOutside);
        } else if(view == this.loginButton) {
            if(TextUtils.isEmpty(this.usernameInput.getText().toString().trim())) {
                new MessageToast(this.context, "用户名不能为空");
            } else if(TextUtils.isEmpty(this.passwordInput.getText().toString().trim())) {
                new MessageToast(this.context, "密码不能为空");
            } else if(NetworkUtil.isConnected(this.context)) {
                LoadingDialog.show(this.context, false, false, true);
                this.login(" ");
            } else {
                new MessageToast(this.context, "无网络连接");
            }
        } else if(view == this.phoneLoginButton) {
            // The shared submit button does different work per mode. Each branch validates in
            // order and stops at the first failing check with a toast, so only one message is
            // shown at a time.
            if(this.mode == phoneLoginStep) {
                if(TextUtils.isEmpty(this.usernameInput.getText().toString().trim())) {
                    new MessageToast(this.context, "手机号码不能为空");
                } else if(!PrefUtil.isPhoneNumber(this.usernameInput.getText().toString().trim())) {
                    new MessageToast(this.context, "请输入正确的手机号码");
                } else if(TextUtils.isEmpty(this.loginCodeInput.getText().toString().trim())) {
                    new MessageToast(this.context, "验证码不能为空");
                } else if(NetworkUtil.isConnected(this.context)) {
                    LoadingDialog.show(this.context, false, false, true);
                    this.phoneLogin();
                } else {
                    new MessageToast(this.context, "无网络连接");
                }
            } else if(this.mode == quickRegisterStep) {
                if(TextUtils.isEmpty(this.usernameInput.getText().toString().trim())) {
                    new MessageToast(this.context, "用户名不能为空");
                } else if(!PrefUtil.isValidUsername(this.usernameInput.getText().toString().trim())) {
                    new MessageToast(this.context, "6~20位字符，只能包含字母、数字、下划线");
                } else if(TextUtils.isEmpty(this.passwordInput.getText().toString().trim())) {
                    new MessageToast(this.context, "密码不能为空");
                } else if(this.passwordInput.getText().toString().trim().length() < 6) {
                    new MessageToast(this.context, "密码长度不能小于6位");
                } else if(this.passwordInput.getText().toString().trim().length() > 20) {
                    new MessageToast(this.context, "密码长度不能大于20位");
                } else if(!PrefUtil.isValidPassword(this.passwordInput.getText().toString().trim())) {
                    new MessageToast(this.context, "密码包含特殊字符");
                } else if(containsChinese(this.passwordInput.getText().toString().trim())) {
                    new MessageToast(this.context, "密码包含中文字符");
                } else if(this.passwordInput.getText().toString().contains(" ")) {
                    new MessageToast(this.context, "密码包含空格");
                } else if(NetworkUtil.isConnected(this.context)) {
                    LoadingDialog.show(this.context, false, false, true);
                    this.register();
                } else {
                    new MessageToast(this.context, "无网络连接");
                }
            } else if(this.mode == userLoginStep) {
                if(TextUtils.isEmpty(this.usernameInput.getText().toString().trim())) {
                    new MessageToast(this.context, "用户名不能为空");
                } else if(TextUtils.isEmpty(this.passwordInput.getText().toString().trim())) {
                    new MessageToast(this.context, "密码不能为空");
                } else if(NetworkUtil.isConnected(this.context)) {
                    LoadingDialog.show(this.context, false, false, true);
                    this.login(" ");
                } else {
                    new MessageToast(this.context, "无网络连接");
                }
            } else if(this.mode == bindPhoneStep) {
                if(TextUtils.isEmpty(this.usernameInput.getText().toString().trim())) {
                    new MessageToast(this.context, "手机号码不能为空");
                } else if(!PrefUtil.isPhoneNumber(this.usernameInput.getText().toString().trim())) {
                    new MessageToast(this.context, "请输入正确的手机号码");
                } else if(TextUtils.isEmpty(this.loginCodeInput.getText().toString().trim())) {
                    new MessageToast(this.context, "验证码不能为空");
                } else if(NetworkUtil.isConnected(this.context)) {
                    LoadingDialog.show(this.context, false, false, true);
                    this.bindPhone();
                } else {
                    new MessageToast(this.context, "无网络连接");
                }
            } else if(this.mode == forgetPasswordStep) {
                if(TextUtils.isEmpty(this.usernameInput.getText().toString().trim())) {
                    new MessageToast(this.context, "手机号码不能为空");
                } else if(!PrefUtil.isPhoneNumber(this.usernameInput.getText().toString().trim())) {
                    new MessageToast(this.context, "请输入正确的手机号码");
                } else if(TextUtils.isEmpty(this.loginCodeInput.getText().toString().trim())) {
                    new MessageToast(this.context, "验证码不能为空");
                } else if(NetworkUtil.isConnected(this.context)) {
                    LoadingDialog.show(this.context, false, false, true);
                    this.phoneLogin();
                } else {
                    new MessageToast(this.context, "无网络连接");
                }
            }
        } else if(view == this.getCodeButton) {
            if(TextUtils.isEmpty(this.usernameInput.getText().toString().trim())) {
                new MessageToast(this.context, "手机号码不能为空");
            } else if(!PrefUtil.isPhoneNumber(this.usernameInput.getText().toString().trim())) {
                new MessageToast(this.context, "请输入正确的手机号码");
            } else if(NetworkUtil.isConnected(this.context)) {
                this.countdown = 60;
                this.getCodeButton.setEnabled(false);
                this.sendCode(this.usernameInput.getText().toString().trim());
                // The first tick is posted right away, and countdownTask is responsible for any
                // later ticks and for enabling the button again.
                this.handler.post(this.countdownTask);
            } else {
                new MessageToast(this.context, "无网络连接");
            }
        } else if(view == this.resetBackIcon) {
            this.loginLayout.setVisibility(View.VISIBLE);
            this.resetLayout.setVisibility(View.GONE);
        } else if(view == this.resetGetCodeButton) {
            if(TextUtils.isEmpty(this.resetUsernameInput.getText().toString().trim())) {
                new MessageToast(this.context, "用户名不能为空");
            } else if(!PrefUtil.isPhoneNumber(this.resetUsernameInput.getText().toString().trim())) {
                new MessageToast(this.context, "请输入正确的手机号码");
            } else if(NetworkUtil.isConnected(this.context)) {
                this.countdown = 60;
                this.resetGetCodeButton.setEnabled(false);
                this.sendCode(this.resetUsernameInput.getText().toString().trim());
                this.handler.post(this.countdownTask);
            } else {
                new MessageToast(this.context, "无网络连接");
            }
        } else if(view == this.resetNextButton) {
            if(TextUtils.isEmpty(this.resetUsernameInput.getText().toString().trim())) {
                new MessageToast(this.context, "用户名不能为空");
            } else if(!PrefUtil.isPhoneNumber(this.resetUsernameInput.getText().toString().trim())) {
                new MessageToast(this.context, "请输入正确的手机号码");
            } else if(TextUtils.isEmpty(this.resetCodeInput.getText().toString().trim())) {
                new MessageToast(this.context, "验证码不能为空");
            } else if(NetworkUtil.isConnected(this.context)) {
                LoadingDialog.show(this.context, false, false, true);
                this.resetPassword();
            } else {
                new MessageToast(this.context, "无网络连接");
            }
        } else if(view == this.determineButton) {
            if(TextUtils.isEmpty(this.determinePasswordInput.getText().toString().trim())) {
                new MessageToast(this.context, "新密码不能为空");
            } else if(this.determinePasswordInput.getText().toString().trim().length() < 6) {
                new MessageToast(this.context, "密码长度不能小于6位");
            } else if(this.determinePasswordInput.getText().toString().trim().length() > 20) {
                new MessageToast(this.context, "密码长度不能大于20位");
            } else if(!PrefUtil.isValidPassword(this.determinePasswordInput.getText().toString().trim())) {
                new MessageToast(this.context, "密码包含特殊字符");
            } else if(NetworkUtil.isConnected(this.context)) {
                LoadingDialog.show(this.context, false, false, true);
                this.setNewPassword();
            } else {
                new MessageToast(this.context, "无网络连接");
            }
        } else if(view == this.agreementText) {
            if(NetworkUtil.isConnected(this.context)) {
                if("0".equals("0")) {
                    new RechargeTipDialog(this.context, "用户协议", "http://www.gamesdk.example/xieyi.html", 0);
                } else {
                    new RechargeTipDialog(this.context, "用户协议", "http://www.gamesdk.example/partner_xieyi.html", 0);
                }
            } else {
                new MessageToast(this.context, "无网络连接");
            }
        } else if(view == this.determineBackIcon) {
            this.resetLayout.setVisibility(View.VISIBLE);
            this.determineLayout.setVisibility(View.GONE);
        } else if(view == this.chooseUserIcon) {
            if(!this.prefs.contains("weiuuuser")) {
                Toast.makeText(this.context, "暂无用户", Toast.LENGTH_LONG).show();
            } else {
                String users = this.prefs.getString("weiuuuser", "");

                try {
                    JSONArray userArray = new JSONArray(users);
                    // An empty array shows the toast and leaves any lists from an earlier tap
                    // unchanged.
                    if(userArray.length() == 0) {
                        Toast.makeText(this.context, "暂无用户", Toast.LENGTH_LONG).show();
                    } else {
                        // Fresh lists are built on each tap, so entries are not doubled across
                        // taps.
                        this.usernames = new ArrayList<>();
                        this.passwords = new ArrayList<>();
                        for(int i = 0;i < userArray.length(); ++i) {
                            JSONObject jsonObject = userArray.getJSONObject(i);
                            this.usernames.add(jsonObject.getString("name"));
                            this.passwords.add(jsonObject.getString("pwd"));
                        }
                    }
                } catch(JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Order matters: the layout must be set before initViews finds its views, and the window is
     * sized only after the content exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.context.getResources().getIdentifier("dalbebex_login", "layout", this.context.getPackageName()));
        this.initViews();
        this.setAdaptiveSize();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 只有登录页上的返回会关闭对话框，重置和设置新密码页返回上一步
        if(keyCode == KeyEvent.KEYCODE_BACK && this.callback != null && this.loginLayout.getVisibility() == View.VISIBLE) {
            this.callback.onCancel("dalbebex_login_back");
        }

        // The cancel callback has already fired on key down, and the default handling that follows
        // then goes on to run onBackPressed.
        return super.onKeyDown(keyCode, event);
    }
}
