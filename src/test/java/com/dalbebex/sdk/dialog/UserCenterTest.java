/*
 * Tests the user center reached from the floating window's menu: changing the password, binding
 * and then changing a phone, the record pages, the recharge screen, and closing the bind dialog.
 * openUserCenter registers a new player and stores its name and uid in fields that later
 * assertions use, so it must run before those fields are read. Another test checks that showing
 * the floating window again detaches the old one and clears its pending messages.
 */
package com.dalbebex.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalbebex.sdk.SdkTestCase;
import com.dalbebex.sdk.api.DalbebexApi;
import com.dalbebex.sdk.interfaces.BandPhoneCallBack;
import com.dalbebex.sdk.util.DeviceInfo;

import java.util.List;

import org.junit.Test;

public class UserCenterTest extends SdkTestCase {
    /**
     * Set by openUserCenter; null in tests that do not call it.
     */
    private String name;
    private String uid;

    /** A new player opens the user center from the floating window's menu. */
    private Dialog openUserCenter() throws InterruptedException {
        name = unique("player");
        uid = register(name, "secret12");
        FloatingWarnView warnView = FloatingWarnView.getInstance();
        // A down and then an up at the same point count as a tap on the icon, which opens its
        // popup menu.
        warnView.warnIcon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        warnView.warnIcon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // The menu is the second child of the popup content, and its first item opens the user
        // center.
        ViewGroup menu = (ViewGroup) ((ViewGroup) warnView.popup.getContentView()).getChildAt(1);
        menu.getChildAt(0).performClick();
        assertTrue(latestDialog() instanceof UserCenterDialog);
        return latestDialog();
    }

    @Test
    public void changePasswordThenLogInWithIt() throws Exception {
        click(openUserCenter(), "dalbebex_user_pswbtn");
        Dialog change = latestDialog();
        type(change, "dalbebex_old_password", "secret12");
        type(change, "dalbebex_new_password", "newpass1");
        click(change, "dalbebex_change_password_btn");
        // Waits for the success toast; the new password must not be stored, yet a later login must
        // still work.
        awaitToast("修改成功");
        assertPasswordNotSaved("newpass1");
        events.clear();
        api.login();
        // api.login logs in with the saved account after the change, without asking for the new
        // password.
        awaitEvent("login " + name);
    }

    @Test
    public void bindPhoneThenChangeItInTwoSteps() throws Exception {
        Dialog userCenter = openUserCenter();
        assertEquals("绑定手机", text(userCenter, "dalbebex_bphone_btn"));
        click(userCenter, "dalbebex_bphone_btn");
        Dialog bind = latestDialog();
        String mobile = unique("135");
        type(bind, "dalbebex_phone", mobile);
        type(bind, "dalbebex_chptcha", smsCode(bind, "dalbebex_get_identifying", mobile));
        click(bind, "dalbebex_phone_btn");
        awaitToast("绑定手机成功");
        // After binding, the same button offers to change the bound phone.
        assertEquals("更换绑定手机", text(userCenter, "dalbebex_bphone_btn"));

        click(userCenter, "dalbebex_bphone_btn");
        Dialog change = latestDialog();
        // The change dialog is prefilled with the bound number, and the first code verifies that
        // number.
        assertEquals(mobile, text(change, "dalbebex_phone"));
        type(change, "dalbebex_chptcha", smsCode(change, "dalbebex_get_identifying", mobile));
        click(change, "dalbebex_phone_btn");
        // Once the old number is verified, the button turns into the bind step for the new number.
        await(() -> text(change, "dalbebex_phone_btn").equals("立即绑定"));
        String newMobile = unique("134");
        type(change, "dalbebex_phone", newMobile);
        type(change, "dalbebex_chptcha", smsCode(change, "dalbebex_get_identifying", newMobile));
        click(change, "dalbebex_phone_btn");
        // The new number replaces phoneNUM once the server confirms it.
        await(() -> newMobile.equals(activity.getSharedPreferences("WeiUUSDK", 0).getString("phoneNUM", "")));
    }

    @Test
    public void closingTheBindDialogCancels() throws Exception {
        BindPhoneDialog bind = new BindPhoneDialog(activity, DeviceInfo.getDeviceInfo(), new BandPhoneCallBack() {
            @Override
            public void onSuccess() {
                events.add("bound");
            }

            @Override
            public void onFailure() {
                events.add("bind failed");
            }

            @Override
            public void onCancel() {
                events.add("bind cancelled");
            }
        }, true, 0);
        // The close button reports onCancel only and dismisses the dialog.
        click(bind, "dalbebex_banding_close");
        assertEquals(List.of("bind cancelled"), events);
        assertFalse(bind.isShowing());
    }

    @Test
    public void floatingWindowShownAgainReleasesTheOldOne() throws Exception {
        register(unique("player"), "secret12");
        FloatingWarnView old = FloatingWarnView.getInstance();
        DalbebexApi.showFloatingFrame();
        // Runs the posted tasks that are due, so the old window's removal takes effect.
        runDueTasks();
        assertNull(old.getParent());
        // Neither of the old window's message kinds may still be queued.
        assertFalse(old.handler.hasMessages(0) || old.handler.hasMessages(1));
    }

    private String pageOf(Dialog userCenter, String button) {
        // Clicks a record button and returns the URL that the opened page loaded.
        click(userCenter, button);
        return shadowOf((WebView) view(latestDialog(), "protocols")).getLastLoadedUrl();
    }

    @Test
    public void recordPagesCarryUserAndGame() throws Exception {
        Dialog userCenter = openUserCenter();
        // Both record URLs carry the uid, and the U-coin record also carries the name.
        assertEquals("https://m.pay-portal.example/Recharge/index.html?&userId=" + uid + "&gameId=7&type=0",
                pageOf(userCenter, "dalbebex_payorder_btn"));
        assertEquals("https://m.pay-portal.example/urecharge/index.html?&userId=" + uid + "&userName=" + name
                + "&gameId=7&type=0", pageOf(userCenter, "umoney_payorder_btn"));
    }

    @Test
    public void rechargeShowsBalanceAndVouchersAndPresetsFillAmount() throws Exception {
        Dialog userCenter = openUserCenter();
        // Balance and coupon are set on the server before the recharge screen opens, so the screen
        // has them to fetch.
        server.addPoints(uid, 300);
        server.addCoupon(uid, 10);
        click(userCenter, "umoney_get_btn");
        Dialog recharge = latestDialog();
        await(() -> text(recharge, "dalbebex_money").equals("300U币"));
        await(() -> text(recharge, "dalbebex_user_dai").equals("1张代金劵"));
        // The third preset button fills the amount field.
        click(recharge, "umoney_text3");
        assertEquals("5000", text(recharge, "dalbebex_eidt_number"));
    }
}
