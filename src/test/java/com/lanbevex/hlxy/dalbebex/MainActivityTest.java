/*
 * Drives MainActivity's Unity-facing methods and checks their effects in three places: lines
 * printed to System.out, which each test captures; android.util.Log entries under the "Unity" tag;
 * and the records the platform server keeps of logouts and orders. The activity, the server and
 * the UI helpers (await, type, click, latestDialog, register, unique) come from SdkTestCase.
 * Payment tests chain helpers in a fixed order: UpdatePlayerInfo, then Pay, then choosing a pay
 * type, then finishing the web page.
 */
package com.lanbevex.hlxy.dalbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.dalbebex.sdk.SdkTestCase;
import com.dalbebex.sdk.dialog.FloatingWarnView;
import com.dalbebex.sdk.dialog.LoginDialog;
import com.dalbebex.sdk.dialog.PayDialog;
import com.dalbebex.sdk.dialog.WebPayDialog;
import com.dalbebex.sdk.util.Prefs;
import com.u8.sdk.U8SDK;
import com.u8.sdk.dalbebex.DalbebexSDK;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** MainActivity's jobs through U8, the channel plugin, the SDK and the platform stand-in. */
public class MainActivityTest extends SdkTestCase {
    /**
     * Space-separated player fields, read back by the assertions below: 12 and S12-Dawn form the
     * server, role-9 and Hero form the role, 30 is the level, 500 the money, and the last token
     * becomes the host of the pay notify URL.
     */
    private static final String PLAYER = "12 role-9 30 Hero S12-Dawn 500 2 x x pay.game.example";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private MainActivity game;

    @Override
    protected boolean ownLoginCallBack() {
        return false;
    }

    @Before
    public void captureOutput() {
        game = (MainActivity) activity;
        // JUnit runs the superclass's @Before methods first, so anything printed there goes to the
        // console, not to out.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void restoreOutput() {
        System.setOut(console);
    }

    private boolean printed(String line) {
        // Adding the line separator means the text must end a printed line, so a text that is only
        // the start of a longer line does not match.
        return out.toString().contains(line + System.lineSeparator());
    }

    private boolean logged(String text) {
        // ShadowLog keeps the android.util.Log calls; only entries tagged "Unity" are searched, by
        // substring.
        return ShadowLog.getLogsForTag("Unity").stream().anyMatch(log -> log.msg.contains(text));
    }

    private String uid() {
        // The uid the SDK stored after a login, used to build the expected callback strings.
        return Prefs.getValue(activity, "userId");
    }

    @Test
    public void startCreatesThePluginWhoseInitReachesTheServer() throws Exception {
        assertTrue(U8SDK.getInstance().getPlugin() instanceof DalbebexSDK);
        // 800012345 is the QQNum that the server's Basic/Init answer carries, so this waits until
        // the init reply has been stored.
        await(() -> Prefs.getValue(activity, "dalbebexQQ").equals("800012345"));
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
        assertEquals(0, activity.getRequestedOrientation());
    }

    @Test
    public void initTellsUnityTheChannelCanLogOut() {
        game.Init();
        assertTrue(printed("UnitySendMessage SDKCallback.CheckLoginOut(true)"));
    }

    @Test
    public void loginReportsChangedUserThenSameUser() throws Exception {
        game.Login();
        await(() -> latestDialog() instanceof LoginDialog);
        Dialog login = latestDialog();
        // The server creates an account when no account has this phone, so this first login is by
        // a new user.
        String mobile = unique("133");
        type(login, "dalbebex_login_username", mobile);
        type(login, "dalbebex_login_check_ma", smsCode(login, "dalbebex_get_identifying", mobile));
        click(login, "dalbebex_plogin_btn");
        await(() -> out.toString().contains("ON_CHANGE_USER"));
        // A new user is reported as ON_CHANGE_USER, with r=wyhui, the uid and a 32-hex-digit
        // token, followed by a space and the uid again.
        assertTrue(out.toString().matches("(?s).*SDKCallback\\.ON_CHANGE_USER\\(r=wyhui&uid=" + uid()
                + "&token=[0-9a-f]{32} " + uid() + "\\).*"));

        // Logging in again as the stored user gives ON_LOGIN instead of ON_CHANGE_USER.
        game.Login();
        await(() -> out.toString().contains("SDKCallback.ON_LOGIN(r=wyhui&uid=" + uid() + "&token="));
    }

    @Test
    public void loginOutLogsOutAtTheServerAndTellsUnity() throws Exception {
        String uid = register(unique("player"), "secret12");
        game.LoginOut();
        await(() -> printed("UnitySendMessage SDKCallback.ON_LOGOUT()"));
        // LoginOut also reaches the server's Account/LogOut, which records the uid.
        await(() -> server.logouts().contains(uid));
    }

    private Dialog pay(String order) throws Exception {
        // Player info must be set before Pay, because the notify URL takes its host from PLAYER's
        // last token.
        game.UpdatePlayerInfo(PLAYER);
        // Fields as the assertions show them: product prod-1, goods name gems, price 6, extension
        // ext-1, and finally the game's order id.
        game.Pay("prod-1 gems 60-gems 6 ext-1 " + order);
        await(() -> latestDialog() instanceof PayDialog);
        PayDialog pay = (PayDialog) latestDialog();
        assertEquals("gems", text(pay, "dalbebex_pay_goods"));
        assertEquals("6元", text(pay, "dalbebex_pay_amount"));
        assertTrue(printed("U8Pay pay product=prod-1 price=6 order=" + order
                + " notify=http://pay.game.example/hhsy/api/pay_callback.php?r=wyhui"));
        return pay;
    }

    private Dialog choosePayType(Dialog pay) throws InterruptedException {
        android.widget.GridView grid = view(pay, "grid_pay_view");
        // The grid fills only once the pay-type list has arrived, so the click waits for a first
        // item.
        await(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        await(() -> latestDialog() instanceof WebPayDialog);
        return latestDialog();
    }

    @Test
    public void paidOrderReachesOnPayResult() throws Exception {
        register(unique("player"), "secret12");
        Dialog page = choosePayType(pay("game-order-1"));
        // The WebView named "protocols" holds the pay page, and its URL carries the orderSn.
        String payUrl = shadowOf((android.webkit.WebView) view(page, "protocols")).getLastLoadedUrl();
        // The server keeps the game's order id as billNo, which ties the platform order to it.
        assertEquals("game-order-1", server.billNo(orderSn(payUrl)));
        // The order is marked paid before the page finishes, so the server redirects the pay page
        // to /PayBack/Success.
        server.markPaid(orderSn(payUrl));
        finishPayPage(page);
        await(() -> logged("result=PayResult{productID=prod-1, orderID=game-order-1, extension=ext-1}"));
    }

    @Test
    public void unpaidAndCancelledOrdersReachOnResult() throws Exception {
        register(unique("player"), "secret12");
        // Without markPaid the order stays unpaid, the page ends on /PayBack/Fail, and U8 reports
        // 支付失败.
        finishPayPage(choosePayType(pay("game-order-2")));
        await(() -> logged("U8SDK---onResult:支付失败"));
        // Pressing back on the pay dialog before any pay type is chosen reports 支付取消.
        click(pay("game-order-3"), "dalbebex_pay_back");
        await(() -> logged("U8SDK---onResult:支付取消"));
    }

    @Test
    public void playerInfoLevelAndExitSubmitRecords() {
        game.UpdatePlayerInfo(PLAYER);
        // A single UpdatePlayerInfo call submits three records, types 1 to 3, all with the same
        // data.
        for (int type = 1; type <= 3; type++) {
            assertTrue(printed("submitExtraData type=" + type + " server=12/S12-Dawn role=role-9/Hero level=30 money=500"));
        }
        // A level change submits type 4 with the new level; Exit submits type 5, keeps level 31
        // and finishes the activity.
        game.UpdateLevel(31);
        assertTrue(printed("submitExtraData type=4 server=12/S12-Dawn role=role-9/Hero level=31 money=500"));
        game.Exit();
        assertTrue(printed("submitExtraData type=5 server=12/S12-Dawn role=role-9/Hero level=31 money=500"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void logoutCodeAndSwitchAccountTellUnityToLogOut() throws Exception {
        U8SDK.getInstance().onResult(8, "logout");
        U8SDK.getInstance().onSwitchAccount();
        U8SDK.getInstance().onSwitchAccount("other");
        // split with limit -1 keeps the trailing piece, so three ON_LOGOUT messages give four
        // pieces, one for each of the three triggers.
        await(() -> out.toString().split("SDKCallback.ON_LOGOUT", -1).length == 4);
    }

    @Test
    public void pauseHidesTheFloatingWindowAndResumeShowsIt() throws Exception {
        String uid = register(unique("player"), "secret12");
        // Pausing both hides the floating view and logs the user out at the server; resuming shows
        // the view again.
        game.onPause();
        assertEquals(View.GONE, FloatingWarnView.getInstance().getVisibility());
        await(() -> server.logouts().contains(uid));
        game.onResume();
        assertEquals(View.VISIBLE, FloatingWarnView.getInstance().getVisibility());
    }
}
