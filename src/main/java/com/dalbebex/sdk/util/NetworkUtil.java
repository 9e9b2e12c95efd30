/*
 * Checks connectivity and remembers the active network's type name for later reads through
 * getNetworkType.
 */
package com.dalbebex.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    // 最近一次检查到的网络类型，未联网时为空
    private static String networkType = "";

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // Set only when connected, so info is non-null here, giving for example "WIFI" or
        // "MOBILE".
        networkType = connected ? info.getTypeName() : "";
        return connected;
    }

    public static String getNetworkType() {
        return networkType;
    }
}
