/*
 * Opens each SDK dialog once, with a logged-in user in prefs, and asserts that it shows, checking
 * by id a few views it must contain. PayDialog is opened in landscape and in portrait with
 * different last arguments, and BindPhoneDialog is opened with 0 and 1. For each variant the test
 * checks which views are hidden.
 */
package com.dalbebex.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.dalbebex.sdk.SdkTestCase;
import com.dalbebex.sdk.util.DeviceInfo;
import com.dalbebex.sdk.util.Prefs;

import org.junit.Test;

public class ScreensTest extends SdkTestCase {

    private static void assertShown(Dialog dialog) {
        assertTrue(dialog.isShowing());
    }

    /**
     * Looks a view up by resource name and fails with that name when it is absent.
     */
    private View find(Dialog dialog, String id) {
        View view = view(dialog, id);
        assertNotNull(id, view);
        return view;
    }

    /**
     * Copies the current configuration, changes only the orientation and applies it, so the
     * dialogs built next read the new orientation.
     */
    private void setOrientation(int orientation) {
        Resources resources = activity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.orientation = orientation;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Test
    public void everyScreenOpensWithTheViewsItBinds() {
        // Stores a user first, since several screens read the user id and name when they are
        // built.
        Prefs.put(activity, "userId", "1001");
        Prefs.put(activity, "username", "player1");
        DeviceInfo info = DeviceInfo.getDeviceInfo();
        Handler handler = new Handler(Looper.getMainLooper());

        LoginDialog login = new LoginDialog(activity, info, null, false);
        assertShown(login);
        assertEquals(View.VISIBLE, find(login, "login_by_phone_view").getVisibility());
        assertEquals(View.GONE, find(login, "dalbebex_reset").getVisibility());
        // These dialogs show themselves from the constructor, while ServiceContactDialog,
        // UserCenterDialog and RechargeDialog need an explicit show().
        assertShown(new RegisterDialog(activity, info, null, false));
        ServiceContactDialog contact = new ServiceContactDialog(activity);
        contact.show();
        assertShown(contact);

        setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        PayDialog landscape = new PayDialog(activity, "gems", "6", "order-1", info, "extra", null, 1);
        assertShown(landscape);
        assertTrue(find(landscape, "grid_pay_view") instanceof GridView);
        // Returns to portrait so that the remaining dialogs are built in portrait.
        setOrientation(Configuration.ORIENTATION_PORTRAIT);
        PayDialog guest = new PayDialog(activity, "gems", "6", "order-2", info, "extra", null, 0);
        // With 0 as the last argument the username row is hidden, as in the guest pay test.
        assertEquals(View.GONE, find(guest, "username_view").getVisibility());

        assertShown(new RechargeTipDialog(activity, "用户协议", "http://www.gamesdk.example/xieyi.html", 0));
        assertShown(new WeixinPayDialog(activity, "http://pay.example/weixin", handler, "微信支付"));
        assertShown(new WebPayDialog(activity, "http://pay.example/alipay", handler, "支付宝支付"));

        UserCenterDialog userCenter = new UserCenterDialog(activity);
        userCenter.show();
        assertShown(userCenter);
        RechargeDialog recharge = new RechargeDialog(activity);
        recharge.show();
        assertShown(recharge);
        assertShown(new BindPhoneDialog(activity, info, null, true, 0));
        BindPhoneDialog change = new BindPhoneDialog(activity, info, null, true, 1);
        // With 1 as the last argument the text_center view is hidden.
        assertEquals(View.GONE, find(change, "text_center").getVisibility());
        assertShown(new ChangePasswordDialog(activity));
    }
}
