/*
 * Drives the SDK's public API end to end against the test server: init, login with saved accounts,
 * pay, exit and the alarm feed. It checks what each call leaves in prefs, in shown dialogs, in
 * started intents and in the recorded events. Callbacks only append strings to the shared events
 * list, and each test waits on or inspects those strings, so the exact text of each event is what
 * the assertions match. Many tests register or log in a player first, because pay and exit act on
 * the stored user.
 */
package com.dalbebex.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalbebex.sdk.SdkTestCase;
import com.dalbebex.sdk.dialog.FloatingWarnView;
import com.dalbebex.sdk.dialog.LoginDialog;
import com.dalbebex.sdk.dialog.PayDialog;
import com.dalbebex.sdk.dialog.RechargeDialog;
import com.dalbebex.sdk.dialog.ServiceContactDialog;
import com.dalbebex.sdk.dialog.WebPayDialog;
import com.dalbebex.sdk.dialog.WeixinPayDialog;
import com.dalbebex.sdk.interfaces.InitCallBack;
import com.dalbebex.sdk.interfaces.PayCallBack;
import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.Prefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class DalbebexApiTest extends SdkTestCase {
    /**
     * Records the three pay outcomes as "paid", "not paid" and "pay cancelled", the strings the
     * pay tests wait on.
     */
    private final PayCallBack payCallBack = new PayCallBack() {
        @Override
        public void onSuccess() {
            events.add("paid");
        }

        @Override
        public void onFailure() {
            events.add("not paid");
        }

        @Override
        public void onCancel() {
            events.add("pay cancelled");
        }
    };

    /**
     * Sets a callback that turns init success into "init" and failure into "init failed " plus the
     * server's message, then starts init; the result arrives later, so callers follow with
     * awaitEvent.
     */
    private void init() throws InterruptedException {
        api.setInitCallBack(new InitCallBack() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onFailure(String message) {
                events.add("init failed " + message);
            }
        });
        api.init();
    }

    @Test
    public void initStoresTheCustomerServiceContacts() throws Exception {
        init();
        awaitEvent("init");
        // Init copies the contacts from the server reply into prefs under these keys; the contact
        // dialog test below shows the same QQ number after init.
        assertEquals("800012345", Prefs.getValue(activity, "dalbebexQQ"));
        assertEquals("4001234567", Prefs.getValue(activity, "dalbebexTel"));
    }

    @Test
    public void initRefusedByTheServerReachesOnFailure() throws Exception {
        // A wrong app key changes the request sign, so the server rejects init and its message
        // must reach onFailure word for word.
        DeviceInfo.getDeviceInfo().setAppKey("not-the-key");
        init();
        awaitEvent("init failed 签名错误");
    }

    @Test
    public void setupNeedsNoPhonePermission() throws Exception {
        // Revoking READ_PHONE_STATE on the shadow telephony service before freshStart makes setup
        // run as on a device without that permission, and a udid must still come out.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        freshStart();
        assertNotNull(DalbebexApi.getDalbebexApi(activity, APP_ID, APP_KEY));
        assertNotNull(DeviceInfo.getDeviceInfo().getUdid());
    }

    @Test
    public void contactDialogShowsInitContactsAndOpensWebsiteAndCall() throws Exception {
        init();
        awaitEvent("init");
        ServiceContactDialog contact = new ServiceContactDialog(activity);
        contact.show();
        // The QQ number shown is the one init stored, so the dialog reads the prefs rather than
        // fixed text.
        assertEquals("客服QQ：800012345", text(contact, "custom_qq"));
        click(contact, "custom_guanwan");
        // Robolectric records started intents instead of launching them, and
        // getNextStartedActivity hands them back in order, one per click.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.gamesdk.example", browser.getDataString());
        // With CALL_PHONE granted the phone button places the call directly; after the denial
        // below it must fall back to ACTION_DIAL.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(contact, "custom_phone");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
        // without the permission the dialer shows the number
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        click(contact, "custom_phone");
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private static long loginDialogs() {
        // getShownDialogs keeps every dialog shown during the test, dismissed ones included, so
        // callers compare counts before and after rather than expect zero.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoginDialog).count();
    }

    @Test
    public void loginWithSavedPasswordAccountLogsInWithoutDialog() throws Exception {
        String name = unique("player");
        register(name, "secret12");
        // Clearing drops the events from register, so awaitEvent can only match the new login.
        events.clear();
        long dialogs = loginDialogs();
        api.login();
        awaitEvent("login " + name);
        // An unchanged count means the saved account logged in without opening another login
        // dialog.
        assertEquals(dialogs, loginDialogs());
        assertPasswordNotSaved("secret12");
        // the account requests, which carry the password, went over TLS
        assertTrue(server.plainPaths().stream().noneMatch(path -> path.startsWith("/V1/")));
    }

    @Test
    public void loginWithSavedPhoneAccountLogsInWithoutDialog() throws Exception {
        String mobile = unique("139");
        phoneLogin(mobile);
        events.clear();
        long dialogs = loginDialogs();
        api.login();
        awaitEvent("login " + mobile);
        assertEquals(dialogs, loginDialogs());
    }

    @Test
    public void emptyUserIdReadBackFromDiskIsLoggedOut() throws Exception {
        register(unique("player"), "secret12");
        // exit clears the user; the next lines then plant an empty userId as a restart would find
        // it.
        api.exit();
        // a restart reads the empty id back from disk, as a string of its own
        activity.getSharedPreferences("WeiUUSDK", 0).edit().remove("userId").commit();
        // new String gives an object distinct from the interned literal, so the test passes only
        // if the SDK compares the id by value, not by reference.
        Prefs.put(activity, "userId", new String(""));
        long dialogs = loginDialogs();
        api.login();
        // Exactly one new login dialog shows that the empty id counted as no user.
        assertEquals(dialogs + 1, loginDialogs());
        api.pay("gems", "6", "order-5", "role-1", payCallBack);
        // Paying with no user stores the same guest id that guestPayClearsTheGuestAfterwards
        // expects.
        assertEquals("264881", Prefs.getValue(activity, "userId"));
    }

    /**
     * Opens the pay dialog and waits until its grid holds six pay types, because the list comes
     * from the server after the dialog shows.
     */
    private PayDialog openPay(String orderId) throws InterruptedException {
        api.pay("gems", "6", orderId, "role-1", payCallBack);
        PayDialog pay = (PayDialog) latestDialog();
        GridView grid = view(pay, "grid_pay_view");
        await(() -> grid.getAdapter().getCount() == 6);
        return pay;
    }

    /**
     * Clicks the grid item at position, passing the adapter's own view for it, then waits until a
     * different dialog is the latest shown: the page that pay type opens.
     */
    private Dialog choose(PayDialog pay, int position) throws InterruptedException {
        GridView grid = view(pay, "grid_pay_view");
        ListAdapter adapter = grid.getAdapter();
        grid.performItemClick(adapter.getView(position, null, grid), position, position);
        await(() -> latestDialog() != pay);
        return latestDialog();
    }

    @Test
    public void payShowsServerPayTypesAndUnpaidOrderFails() throws Exception {
        register(unique("player"), "secret12");
        PayDialog pay = openPay("order-1");
        assertEquals("gems", text(pay, "dalbebex_pay_goods"));
        // The amount "6" is shown with the yuan suffix appended.
        assertEquals("6元", text(pay, "dalbebex_pay_amount"));
        GridView grid = view(pay, "grid_pay_view");
        View alipay = grid.getAdapter().getView(0, null, grid);
        assertEquals("支付宝", ((TextView) alipay.findViewById(
                activity.getResources().getIdentifier("pay_text", "id", activity.getPackageName()))).getText());

        // Position 0 is Alipay, as the text check above shows, and it opens a WebPayDialog.
        Dialog page = choose(pay, 0);
        assertTrue(page instanceof WebPayDialog);
        String payUrl = shadowOf((android.webkit.WebView) view(page, "protocols")).getLastLoadedUrl();
        // The page URL carries the order sn the server created; looking that sn up must give back
        // the caller's order id.
        assertEquals("order-1", server.billNo(orderSn(payUrl)));
        // The order was never marked paid, so closing the page must end in onFailure and dismiss
        // the pay dialog as well.
        finishPayPage(page);
        awaitEvent("not paid");
        assertFalse(pay.isShowing());
    }

    @Test
    public void paidWeixinOrderSucceeds() throws Exception {
        register(unique("player"), "secret12");
        Dialog page = choose(openPay("order-2"), 1);
        assertTrue(page instanceof WeixinPayDialog);
        // the page hands over to the WeChat app, which this device lacks
        shadowOf(activity.getApplication()).checkActivities(true);
        WebView web = view(page, "protocols");
        // Feeding the weixin URL to the page's WebViewClient runs the same path a redirect inside
        // the page would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // Marking the order paid before the page closes is what turns the result into "paid"
        // instead of "not paid".
        server.markPaid(orderSn(((ShadowWebView) shadowOf((android.webkit.WebView) view(page, "protocols")))
                .getLastLoadedUrl()));
        finishPayPage(page);
        awaitEvent("paid");
    }

    @Test
    public void backFromPayCancels() throws Exception {
        register(unique("player"), "secret12");
        click(openPay("order-3"), "dalbebex_pay_back");
        // The cancel is reported during the click itself, so no await is needed.
        assertTrue(events.contains("pay cancelled"));
    }

    @Test
    public void guestPayClearsTheGuestAfterwards() throws Exception {
        // No register first, so pay runs for a guest.
        PayDialog pay = openPay("order-4");
        assertEquals("264881", Prefs.getValue(activity, "userId"));
        // A guest has no name to show, so the username row is hidden.
        assertEquals(View.GONE, view(pay, "username_view").getVisibility());
        click(pay, "dalbebex_pay_back");
        // Closing a guest's pay clears both the guest id and the name.
        assertEquals("", Prefs.getValue(activity, "userId"));
        assertEquals("", Prefs.getValue(activity, "username"));
    }

    @Test
    public void exitTellsTheServerAndForgetsTheUser() throws Exception {
        String uid = register(unique("player"), "secret12");
        // Registration shows the floating window, and exit must hide it again.
        assertEquals(View.VISIBLE, FloatingWarnView.getInstance().getVisibility());
        api.exit();
        // The logout request runs in the background, so the test waits until the server has
        // recorded this uid.
        await(() -> server.logouts().contains(uid));
        assertEquals("", Prefs.getValue(activity, "userId"));
        assertEquals(View.GONE, FloatingWarnView.getInstance().getVisibility());
    }

    @Test
    public void alarmFetchesTheFeedWhoseTitleTheRechargeDialogShows() throws Exception {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Sending the scheduled alarm's PendingIntent runs the feed fetch at once instead of at
        // its set time.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        await(() -> !Prefs.getValue(activity, "title").isEmpty());
        // The test expects giftupdata to read 1 once the feed has been fetched.
        assertEquals(1, activity.getSharedPreferences("WeiUUSDK", 0).getInt("giftupdata", 0));
        register(unique("player"), "secret12");
        RechargeDialog recharge = new RechargeDialog(activity);
        recharge.show();
        // The recharge dialog's banner shows the title the feed stored.
        assertEquals("新服开启，登录领取礼包", text(recharge, "pao_text"));
    }
}
