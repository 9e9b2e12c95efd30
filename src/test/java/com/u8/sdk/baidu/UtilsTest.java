/*
 * Checks Utils.getOrientation, which reads the int "ORIENTATION" from the default
 * SharedPreferences: no value and 2 both give LANDSCAPE, and only 1 gives PORTRAIT.
 */
package com.u8.sdk.baidu;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.baidu.gamesdk.BDGameSDKSetting.Orientation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void orientationIsPortraitOnlyWhenStoredAsOne() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Orientation.LANDSCAPE, Utils.getOrientation(context));
        // commit() writes synchronously, so the next read sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("ORIENTATION", 1).commit();
        assertEquals(Orientation.PORTRAIT, Utils.getOrientation(context));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("ORIENTATION", 2).commit();
        assertEquals(Orientation.LANDSCAPE, Utils.getOrientation(context));
    }
}
