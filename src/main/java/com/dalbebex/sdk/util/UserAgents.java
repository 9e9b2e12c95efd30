/*
 * Builds the SDK's User-Agent string and reads two download-related headers from Apache HttpClient
 * responses.
 */
package com.dalbebex.sdk.util;

import android.content.Context;
import android.os.Build;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class UserAgents {

    public static String getDefault(Context context) {
        return "DalbebexSDK (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    // 服务器是否支持断点续传
    public static boolean supportsRange(HttpResponse response) {
        Header header = response.getFirstHeader("Accept-Ranges");
        // A substring test, so any value containing "bytes" passes, while a missing header or
        // "none" gives false.
        return header != null && header.getValue().contains("bytes");
    }

    // Content-Disposition 中的文件名，没有时为 null
    public static String getContentName(HttpResponse response) {
        Header header = response.getFirstHeader("Content-Disposition");
        if (header == null) {
            return null;
        }
        String value = header.getValue();
        int index = value.indexOf("filename=");
        if (index < 0) {
            return null;
        }
        // Takes everything after filename=, drops every double quote and trims, so attachment;
        // filename="game.apk" gives game.apk.
        return value.substring(index + "filename=".length()).replace("\"", "").trim();
    }
}
