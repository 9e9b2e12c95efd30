/*
 * Wraps one private SharedPreferences file for the SDK: strings are saved and read through put and
 * getValue, and login, register, leave and resume timings are saved as longs under fixed keys.
 * Every write uses commit, which writes synchronously before returning.
 */
package com.dalbebex.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储，与各界面直接读取的 WeiUUSDK 为同一文件
 */
public class Prefs {
    public static final String NAME = "WeiUUSDK";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // An existing value under the key is replaced; commit's success flag is ignored.
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getValue(Context context, String key) {
        // A missing key reads as an empty string; a key stored as a long, such as "loginTime",
        // throws ClassCastException here.
        return prefs(context).getString(key, "");
    }

    // 记录登录时的网络类型
    public static void recordLogin(Context context, String networkType) {
        put(context, "loginNetwork", networkType);
    }

    // 记录登录请求耗时（毫秒）
    public static void recordLoginTime(Context context, long time) {
        prefs(context).edit().putLong("loginTime", time).commit();
    }

    public static void recordRegister(Context context, String networkType) {
        put(context, "registerNetwork", networkType);
    }

    public static void recordRegisterTime(Context context, long time) {
        prefs(context).edit().putLong("registerTime", time).commit();
    }

    public static void saveLeaveTime(Context context, long time) {
        prefs(context).edit().putLong("leaveTime", time).commit();
    }

    public static void saveResumeTime(Context context, long time) {
        prefs(context).edit().putLong("resumeTime", time).commit();
    }
}
