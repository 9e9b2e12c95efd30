package com.lanbevex.hlxy.dalbebex;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbebex.platform.PlatformServer;
import com.dalbebex.sdk.SdkTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the game as its hosts do (README: "Start the app"). Robolectric is the Android host;
 * the stand-ins are the platform server (PlatformServer), the U8 aggregation SDK (U8SDK, which
 * creates the channel plugin) and Unity (UnityPlayer, which prints each message the app sends).
 * As Unity at game start it calls Init() and then Login(), prints what the login dialog shows,
 * and ends.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        // Started before the activity so its init request finds the server. The id and key must be
        // the ones the app signs with, or every V1 request fails the sign check.
        PlatformServer.start("hlxy-app", "hlxy-5f2c9e7a1b3d");
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        game.Init();
        game.Login();
        // lets the SDK's init request be answered, a bounded number of main-thread tasks at a time
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            SdkTestCase.runDueTasks();
        }
        Dialog login = ShadowDialog.getLatestDialog();
        System.out.println("Login dialog shows:");
        print(login.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible is skipped along with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint is used when the text is empty. A missing hint becomes "null" and is
            // dropped below, as is a text that reads exactly "null".
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!shown.equals("null")) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
