/*
 * Tests LoginDialog and RegisterDialog through their views: phone login with SMS codes, password
 * login with and without a remembered password, quick and demo accounts, binding a phone and the
 * reset flow. Each test types into fields and clicks buttons by resource name, then checks toasts,
 * panel visibility, prefs, or the "login name" and "failure message" strings that loginCallBack
 * adds to events. Dialogs are opened through api.login or built directly. Flows that need an
 * existing account create it first with register or phoneLogin.
 */
package com.dalbebex.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.dalbebex.sdk.SdkTestCase;
import com.dalbebex.sdk.api2.ApiClient;
import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.Prefs;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginDialogTest extends SdkTestCase {

    /**
     * With no saved account, api.login shows a LoginDialog, which is taken as the newest shown
     * dialog.
     */
    private Dialog open() {
        api.login();
        return latestDialog();
    }

    /**
     * Returns a six-digit code that always differs from the real one: 654321 if the code is
     * 123456, else 123456.
     */
    private static String wrong(String code) {
        return code.equals("123456") ? "654321" : "123456";
    }

    @Test
    public void phoneLoginWithSmsCode() throws Exception {
        Dialog login = open();
        click(login, "dalbebex_plogin_btn");
        // An empty field is refused with a toast; the second click shows that a five-digit number
        // is rejected as malformed.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "dalbebex_login_username", "12345");
        click(login, "dalbebex_plogin_btn");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        String mobile = unique("139");
        type(login, "dalbebex_login_username", mobile);
        String code = smsCode(login, "dalbebex_get_identifying", mobile);
        // Once a code has been requested, the button shows a countdown in brackets.
        assertTrue(text(login, "dalbebex_get_identifying").startsWith("获取验证码("));
        type(login, "dalbebex_login_check_ma", wrong(code));
        click(login, "dalbebex_plogin_btn");
        // The wrong code reaches the server, and the server's message arrives through onFailure.
        awaitEvent("failure 验证码不正确");

        type(login, "dalbebex_login_check_ma", code);
        click(login, "dalbebex_plogin_btn");
        awaitEvent("login " + mobile);
        assertEquals(mobile, Prefs.getValue(activity, "username"));
        // A successful login shows the floating window.
        assertEquals(View.VISIBLE, FloatingWarnView.getInstance().getVisibility());
    }

    @Test
    public void passwordLoginWithRememberedPassword() throws Exception {
        String name = unique("player");
        register(name, "secret12");
        events.clear();
        Dialog login = new LoginDialog(activity, DeviceInfo.getDeviceInfo(), loginCallBack, false);
        assertEquals(name, text(login, "dalbebex_login_username"));
        // A remembered password fills the field with six plus signs, not with the password, yet
        // the login click still succeeds.
        assertEquals("++++++", text(login, "dalbebex_login_password"));
        click(login, "dalbebex_plogin_btn");
        awaitEvent("login " + name);

        Dialog again = new LoginDialog(activity, DeviceInfo.getDeviceInfo(), loginCallBack, false);
        type(again, "dalbebex_login_password", "wrong123");
        click(again, "dalbebex_plogin_btn");
        awaitEvent("failure 账号或密码错误");
        type(again, "dalbebex_login_password", "secret12");
        click(again, "dalbebex_plogin_btn");
        // Waits for a second login event for this name, since the first login already added one.
        await(() -> events.stream().filter(("login " + name)::equals).count() == 2);
        assertPasswordNotSaved("secret12");
    }

    @Test
    public void nonAsciiNameRegistersAndLogsIn() throws Exception {
        String name = "玩家" + unique("player");
        // Registers straight through ApiClient, without the dialogs, so a name with Chinese
        // characters goes through the request as is; the test waits for a handler message with
        // what 0 before logging in.
        ApiClient.getInstance().register(activity, name, "secret12", DeviceInfo.getDeviceInfo(),
                new Handler(Looper.getMainLooper(), message -> events.add("registered " + message.what)));
        awaitEvent("registered 0");
        Dialog login = new LoginDialog(activity, DeviceInfo.getDeviceInfo(), loginCallBack, false);
        type(login, "dalbebex_login_username", name);
        type(login, "dalbebex_login_password", "secret12");
        click(login, "dalbebex_plogin_btn");
        awaitEvent("login " + name);
    }

    /** The back key as the system hands it on: key down, then onBackPressed. */
    private static void pressBack(Dialog dialog) {
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.onBackPressed();
    }

    @Test
    public void backLeavesTheResetPanelBeforeItCancels() {
        Dialog login = new LoginDialog(activity, DeviceInfo.getDeviceInfo(), loginCallBack, false);
        // Opens the reset panel so that the first back press has a panel to leave.
        click(login, "dalbebex_login_forgetPassword");
        pressBack(login);
        // The first back returns to the login panel and reports nothing; only the second back
        // cancels and closes.
        assertEquals(View.VISIBLE, view(login, "dalbebex_login").getVisibility());
        assertTrue(events.isEmpty());
        pressBack(login);
        assertEquals(List.of("cancel dalbebex_login_back"), events);
        assertFalse(login.isShowing());
        // with no callback to tell, back just closes
        Dialog untold = new LoginDialog(activity, DeviceInfo.getDeviceInfo(), null, false);
        pressBack(untold);
        assertFalse(untold.isShowing());
    }

    @Test
    public void passwordNotRememberedIsNotKept() throws Exception {
        String name = unique("player");
        register(name, "secret12");
        events.clear();
        Dialog login = new LoginDialog(activity, DeviceInfo.getDeviceInfo(), loginCallBack, false);
        // Unchecks remember-password before logging in.
        this.<CheckBox>view(login, "dalbebex_login_check").setChecked(false);
        type(login, "dalbebex_login_password", "secret12");
        click(login, "dalbebex_plogin_btn");
        awaitEvent("login " + name);
        // A fresh dialog is built before reading pwd, so the pref is checked as the next login
        // screen would find it.
        new LoginDialog(activity, DeviceInfo.getDeviceInfo(), loginCallBack, false);
        assertEquals("", Prefs.getValue(activity, "pwd"));
    }

    @Test
    public void quickRegisterPanelChecksItsFieldsThenRegisters() throws Exception {
        Dialog login = open();
        click(login, "login_quick_register");
        // The quick-register panel shows its agreement view.
        assertEquals(View.VISIBLE, view(login, "register_xieyi").getVisibility());
        type(login, "dalbebex_login_username", "ab");
        type(login, "dalbebex_login_password", "secret12");
        click(login, "dalbebex_plogin_btn");
        // A two-letter name fails the local rule of 6 to 20 letters, digits or underscores.
        assertEquals("6~20位字符，只能包含字母、数字、下划线", ShadowToast.getTextOfLatestToast());

        String name = unique("player");
        type(login, "dalbebex_login_username", name);
        type(login, "dalbebex_login_password", "secret12");
        click(login, "dalbebex_plogin_btn");
        awaitEvent("login " + name);
    }

    @Test
    public void registerDialogShowsBindPhoneTipAndRefusesTakenName() throws Exception {
        String name = unique("player");
        register(name, "secret12");
        // The register helper leaves a RegisterDialog among the shown dialogs, and the first one
        // found is that registration.
        Dialog registered = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RegisterDialog)
                .findFirst().get();
        // After registering, the dialog swaps its form for the bind-phone tip.
        assertEquals(View.VISIBLE, view(registered, "dalbebex_tip_bandphone_ll").getVisibility());
        assertEquals(View.GONE, view(registered, "dalbebex_register_ll").getVisibility());

        Dialog again = new RegisterDialog(activity, DeviceInfo.getDeviceInfo(), loginCallBack, false);
        type(again, "dalbebex_register_username", name);
        type(again, "dalbebex_register_password", "other123");
        click(again, "dalbebex_register_login_btn");
        // A taken name is reported by a toast, and the dialog stays open for another try.
        awaitToast("用户名已被注册");
        assertTrue(again.isShowing());
    }

    /**
     * Switches to the demo panel, which appears only after the server answers, hence the wait.
     */
    private Dialog demoAccount(Dialog login) throws InterruptedException {
        click(login, "demo_login_view");
        await(() -> view(login, "dalbebex_demo_login").getVisibility() == View.VISIBLE);
        return login;
    }

    @Test
    public void demoAccountEntersTheGame() throws Exception {
        Dialog login = demoAccount(open());
        String name = text(login, "dalbebex_login_username");
        // Demo names start with "dd".
        assertTrue(name.startsWith("dd"));
        click(login, "dalbebex_go_login_demo");
        awaitEvent("login " + name);
        // The demo password shown in the field must not be stored.
        assertPasswordNotSaved(text(login, "dalbebex_login_password"));
    }

    @Test
    public void bindingPhoneToDemoAccountLogsInAgain() throws Exception {
        Dialog login = demoAccount(open());
        String name = text(login, "dalbebex_login_username");
        // Binding a phone to the demo account reuses the phone fields of the same dialog.
        click(login, "dalbebex_band_phone");
        String mobile = unique("138");
        type(login, "dalbebex_login_username", mobile);
        type(login, "dalbebex_login_check_ma", smsCode(login, "dalbebex_get_identifying", mobile));
        click(login, "dalbebex_plogin_btn");
        // The login event carries the demo name, not the phone number, while the number is stored
        // as phoneNUM.
        awaitEvent("login " + name);
        assertEquals(mobile, activity.getSharedPreferences("WeiUUSDK", 0).getString("phoneNUM", ""));
    }

    @Test
    public void forgotPasswordByPhoneCodeOrOtherWays() throws Exception {
        String mobile = unique("137");
        phoneLogin(mobile);
        events.clear();
        Dialog login = new LoginDialog(activity, DeviceInfo.getDeviceInfo(), loginCallBack, false);
        click(login, "forget_password_text");
        // top_text on the forgot panel opens the contact dialog, and the login dialog beneath it
        // still takes a code login afterwards.
        click(login, "top_text");
        assertTrue(latestDialog() instanceof ServiceContactDialog);

        type(login, "dalbebex_login_username", mobile);
        type(login, "dalbebex_login_check_ma", smsCode(login, "dalbebex_get_identifying", mobile));
        click(login, "dalbebex_plogin_btn");
        awaitEvent("login " + mobile);
    }

    @Test
    public void resetPanelSetsNewPasswordThatLogsIn() throws Exception {
        String mobile = unique("136");
        phoneLogin(mobile);
        events.clear();
        Dialog login = new LoginDialog(activity, DeviceInfo.getDeviceInfo(), loginCallBack, false);
        click(login, "dalbebex_login_forgetPassword");
        assertEquals(View.VISIBLE, view(login, "dalbebex_reset").getVisibility());
        type(login, "dalbebex_reset_username", mobile);
        type(login, "dalbebex_reset_identifying", smsCode(login, "dalbebex_reset_get_identifying", mobile));
        // Each reset step shows the next panel only after its request returns: code check, then
        // new password, then back to login.
        click(login, "dalbebex_reset_next_btn");
        await(() -> view(login, "dalbebex_determine").getVisibility() == View.VISIBLE);
        type(login, "dalbebex_determine_password", "newpass1");
        click(login, "dalbebex_determine_btn");
        await(() -> view(login, "dalbebex_login").getVisibility() == View.VISIBLE);

        click(login, "dalbebex_go_login");
        // After the reset, the new password is prefilled in the login field.
        assertEquals("newpass1", text(login, "dalbebex_login_password"));
        click(login, "dalbebex_plogin_btn");
        awaitEvent("login " + mobile);
        assertPasswordNotSaved("newpass1");
    }
}
