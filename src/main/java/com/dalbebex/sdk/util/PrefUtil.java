package com.dalbebex.sdk.util;

import android.content.Context;

import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 账号缓存（Base64 值）与输入规则
 */
public class PrefUtil {
    private static final String CHANNEL_ENTRY = "META-INF/channel_";
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern VALID_USERNAME = Pattern.compile("^\\w{6,20}$");
    private static final Pattern USERNAME = Pattern.compile("^\\w{6,16}$");
    // 中文和空格另有提示，其余非字母、数字、下划线即为特殊字符
    private static final Pattern PASSWORD = Pattern.compile("^[\\w\\u4e00-\\u9fa5 ]+$");

    public static void save(Context context, String key, String value) {
        Prefs.put(context, key, value);
    }

    public static String getValue(Context context, String key) {
        return Prefs.getValue(context, key);
    }

    /**
     * 打包时写入 APK 的渠道号（META-INF/channel_<渠道号>），没有时为空
     */
    public static String getChannel(String apkPath, Context context) {
        try (ZipFile apk = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_ENTRY)) {
                    return name.substring(CHANNEL_ENTRY.length());
                }
            }
        } catch (Exception e) {
            // 没有可读的 APK
        }
        return "";
    }

    public static boolean isPhoneNumber(String text) {
        return PHONE.matcher(text).matches();
    }

    // 6~20位字母、数字、下划线
    public static boolean isValidUsername(String text) {
        return VALID_USERNAME.matcher(text).matches();
    }

    // 6~16位字母、数字、下划线
    public static boolean isUsername(String text) {
        return USERNAME.matcher(text).matches();
    }

    public static boolean isValidPassword(String text) {
        return PASSWORD.matcher(text).matches();
    }
}
