/*
 * Checks PrefUtil's validators against sample strings that each differ from an accepted one in a
 * single way, and its stored-value helpers against the SharedPreferences of Robolectric's
 * application context.
 */
package com.dalbebex.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the Context the last test needs; the pure validator tests run under the
 * same runner.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefUtilTest {

    @Test
    public void phoneNumbersAreElevenDigitMobiles() {
        // Each rejected case differs from the accepted 13812345678 in one way: a second digit of
        // 2, only ten digits, or a trailing letter.
        assertTrue(PrefUtil.isPhoneNumber("13812345678"));
        assertFalse(PrefUtil.isPhoneNumber("12812345678"));
        assertFalse(PrefUtil.isPhoneNumber("1381234567"));
        assertFalse(PrefUtil.isPhoneNumber("1381234567a"));
    }

    @Test
    public void usernameRulesDifferInLength() {
        assertTrue(PrefUtil.isValidUsername("user_01"));
        // Twenty characters pass and twenty-one fail, which fixes the upper bound of
        // isValidUsername; five fail, and a hyphen fails where an underscore passes.
        assertTrue(PrefUtil.isValidUsername("abcdefghij0123456789"));
        assertFalse(PrefUtil.isValidUsername("abcdefghij01234567890"));
        assertFalse(PrefUtil.isValidUsername("abc12"));
        assertFalse(PrefUtil.isValidUsername("user-01"));
        // isUsername has a lower cap: sixteen characters pass and seventeen fail.
        assertTrue(PrefUtil.isUsername("abcdefghij012345"));
        assertFalse(PrefUtil.isUsername("abcdefghij0123456"));
    }

    @Test
    public void passwordSpecialCharactersAreRejected() {
        assertTrue(PrefUtil.isValidPassword("pass_123"));
        assertFalse(PrefUtil.isValidPassword("pass#123"));
    }

    @Test
    public void storedValuesAreSharedWithTheDialogsAndEmptyWhenAbsent() {
        Context context = RuntimeEnvironment.getApplication();
        // A key that was never saved reads as an empty string, not null.
        assertEquals("", PrefUtil.getValue(context, "dalbebex1"));
        PrefUtil.save(context, "dalbebex1", "dXNlcg");
        // Reading the file "WeiUUSDK" directly in mode 0 (MODE_PRIVATE) pins down where save
        // writes.
        assertEquals("dXNlcg", context.getSharedPreferences("WeiUUSDK", 0).getString("dalbebex1", null));
        // A path to no file gives an empty channel rather than an exception.
        assertEquals("", PrefUtil.getChannel("/no/such.apk", context));
    }
}
