/*
 * Sends error reports to Android's error log under the DalbebexSDK tag.
 */
package com.dalbebex.sdk.util;

import android.util.Log;

public class ErrorLogger {

    public static void log(String message, Throwable error) {
        // String.valueOf logs a null message as the text "null".
        Log.e("DalbebexSDK", String.valueOf(message), error);
    }
}
