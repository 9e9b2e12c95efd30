package com.dalbebex.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalbebex.platform.PlatformServer;
import com.dalbebex.sdk.api.DalbebexApi;
import com.dalbebex.sdk.resource.ResourceUtil;
import com.dalbebex.sdk.dialog.FloatingWarnView;
import com.dalbebex.sdk.dialog.RegisterDialog;
import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.Prefs;
import com.dalbebex.sdk.util.User;
import com.dalbebex.sdk.interfaces.LoginCallBack;
import com.lanbevex.hlxy.dalbebex.MainActivity;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's activity, the SDK made as the app makes it, and the platform stand-in on 127.0.0.1:80.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    // the app id and key of the manifest, which the stand-in signs with
    protected static final String APP_ID = "hlxy-app";
    protected static final String APP_KEY = "hlxy-5f2c9e7a1b3d";
    protected PlatformServer server;
    protected Activity activity;
    protected DalbebexApi api;
    protected final List<String> events = new ArrayList<>();
    protected final LoginCallBack loginCallBack = new LoginCallBack() {
        @Override
        public void onSuccess(User user) {
            events.add("login " + user.getUsername());
        }

        @Override
        public void onFailure(String message) {
            events.add("failure " + message);
        }

        @Override
        public void onCancel(String reason) {
            events.add("cancel " + reason);
        }
    };

    /** Whether the test takes the SDK's login results itself, in place of the channel plugin. */
    protected boolean ownLoginCallBack() {
        return true;
    }

    @Before
    public void startApp() throws Exception {
        server = PlatformServer.start(APP_ID, APP_KEY);
        // addProvider ignores a provider whose name is already installed, so the old one has to go
        // first.
        Security.removeProvider("AndroidKeyStore");
        // Installed before the activity is built, so every passwordKey call in the test uses it.
        Security.addProvider(new AndroidKeyStoreStandIn());
        // each test is a fresh start of the app, whose plugin's getDalbebexApi sets the SDK up
        freshStart();
        // After freshStart, so getDalbebexApi() returns the instance this activity's start
        // created.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        api = DalbebexApi.getDalbebexApi();
        // A test overriding ownLoginCallBack to false keeps the plugin's callback, so results go
        // through U8SDK.
        if (ownLoginCallBack()) {
            api.setLoginCallBack(loginCallBack);
        }
    }

    /** Forgets the SDK's instance and floating window, as a new start of the app's process would. */
    protected static void freshStart() throws ReflectiveOperationException {
        // Each class needs a static field named instance, or this throws NoSuchFieldException.
        for (Class<?> type : new Class<?>[] { DalbebexApi.class, FloatingWarnView.class }) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Waits for requests to be answered and runs what the main thread has due, until done. The
     * loading spinners repeat for ever, each frame due at once, so the tasks run a bounded number
     * at a time.
     */
    protected void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep plus due tasks: five seconds or more before failing.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            runDueTasks();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs at most 100 of the main thread's due tasks. */
    public static void runDueTasks() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Bounded so the ever-repeating spinner frames cannot keep this loop running.
        for (int task = 0; task < 100 && !main.isIdle(); task++) {
            main.runOneTask();
        }
    }

    protected void awaitEvent(String event) throws InterruptedException {
        await(() -> events.contains(event));
    }

    protected void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets the main thread's delayed work run for the given seconds. */
    protected void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(Dialog dialog, String id) {
        return (T) dialog.findViewById(ResourceUtil.getIdentifier(activity, "id", id));
    }

    protected void type(Dialog dialog, String id, String text) {
        this.<TextView>view(dialog, id).setText(text);
    }

    protected void click(Dialog dialog, String id) {
        // performClick is true only when a click listener ran, so a button with no listener fails
        // the test.
        assertTrue(id, view(dialog, id).performClick());
    }

    protected String text(Dialog dialog, String id) {
        return this.<TextView>view(dialog, id).getText().toString();
    }

    /** Asks for an SMS code for the number through the screen's button and reads the SMS. */
    protected String smsCode(Dialog dialog, String buttonId, String mobile) throws InterruptedException {
        click(dialog, buttonId);
        // Polls until the server holds a code for this number.
        await(() -> server.smsCode(mobile) != null);
        return server.smsCode(mobile);
    }

    /** The browser's part: opens the pay page the dialog's WebView loaded and reports where it ended. */
    protected void finishPayPage(Dialog payPage) throws Exception {
        WebView webView = view(payPage, "protocols");
        // A real HTTP request for the URL the WebView last loaded, since Robolectric does not
        // fetch it.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        page.getResponseCode();
        // getURL after getResponseCode is the address after redirects, which is where the page
        // ended.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page.getURL().toString());
        page.disconnect();
    }

    /**
     * Seeded from the clock so separate runs start at different numbers.
     */
    private static int serial = (int) (System.nanoTime() % 100000);

    /** A user name or mobile number no earlier test has used. */
    protected static String unique(String prefix) {
        serial++;
        // Always 11 characters: a 3-character prefix keeps all 8 digits, a 4-character one the
        // last 7. A prefix shorter than 3 or longer than 11 throws.
        return prefix + String.format("%08d", serial).substring(8 - (11 - prefix.length()));
    }

    /** Registers and logs in through RegisterDialog, as a new player would. */
    protected String register(String name, String password) throws InterruptedException {
        new RegisterDialog(activity, DeviceInfo.getDeviceInfo(), loginCallBack, false);
        Dialog dialog = latestDialog();
        type(dialog, "dalbebex_register_username", name);
        type(dialog, "dalbebex_register_password", password);
        click(dialog, "dalbebex_register_login_btn");
        awaitEvent("login " + name);
        // The user id the SDK saved on login.
        return Prefs.getValue(activity, "userId");
    }

    /** Logs in with a mobile number and its SMS code through the login dialog that login() opens. */
    protected Dialog phoneLogin(String mobile) throws InterruptedException {
        api.login();
        Dialog login = latestDialog();
        type(login, "dalbebex_login_username", mobile);
        // The code is requested before the login button is pressed.
        type(login, "dalbebex_login_check_ma", smsCode(login, "dalbebex_get_identifying", mobile));
        click(login, "dalbebex_plogin_btn");
        awaitEvent("login " + mobile);
        return login;
    }

    /** Fails if a saved preference holds the password as it is or in Base64. */
    protected void assertPasswordNotSaved(String password) {
        // Unpadded, so a padded Base64 copy inside a stored value still contains it.
        String base64 = Base64.encodeToString(password.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);
        // Same file as Prefs.NAME.
        for (Object value : activity.getSharedPreferences("WeiUUSDK", 0).getAll().values()) {
            assertFalse(value.toString(), value.toString().contains(password) || value.toString().contains(base64));
        }
    }

    protected static String orderSn(String payUrl) {
        // Everything after the first orderSn= to the end, so it must be the URL's last parameter.
        return payUrl.substring(payUrl.indexOf("orderSn=") + "orderSn=".length());
    }
}
