/*
 * Gathers the SDK's account helpers: string values go through Prefs, passwords are sealed with an
 * AES-GCM key kept in the Android Keystore, the channel number comes from an entry name inside the
 * APK, and regular expressions check phone numbers, user names and passwords. encrypt and decrypt
 * share one key alias and one layout, Base64 of the IV followed by ciphertext and tag.
 */
package com.dalbebex.sdk.util;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * 账号缓存（Base64 值，密码加密保存）与输入规则
 */
public class PrefUtil {
    /**
     * The channel number is the rest of the entry name, so "META-INF/channel_1001" yields "1001".
     */
    private static final String CHANNEL_ENTRY = "META-INF/channel_";
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String PASSWORD_KEY = "dalbebex_password";
    private static final String PASSWORD_CIPHER = "AES/GCM/NoPadding";
    /**
     * decrypt reads a 12-byte IV, while encrypt stores whatever cipher.getIV() returns; the two
     * agree only for 12-byte GCM IVs.
     */
    private static final int IV_LENGTH = 12;
    /**
     * Eleven digits, a leading 1 then 3 to 9: "13812345678" matches, "12812345678" does not.
     */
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
     * 要保存的密码：用 Android Keystore 里的 AES 密钥加密，存 Base64 的 IV 与密文；空密码存为空
     */
    public static String encrypt(String password) {
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
            // No IV is passed, so the provider picks a fresh one on every call and the same
            // password gives a different stored value each time.
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            byte[] iv = cipher.getIV();
            byte[] sealed = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            // Layout is IV then sealed bytes; a 5-byte password gives 12 + 5 + 16 = 33 bytes,
            // which is 44 Base64 characters.
            byte[] value = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, value, iv.length, sealed.length);
            return Base64.encodeToString(value, Base64.NO_WRAP);
        } catch (Exception e) {
            // Failure returns the same empty string as an empty password, so callers cannot tell
            // the two apart.
            return "";
        }
    }

    /**
     * encrypt 保存的密码，解不开时为空
     */
    public static String decrypt(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            byte[] data = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
            // The 128-bit tag length must match the one encrypt produced; the IV is read from the
            // start of the decoded bytes.
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, data, 0, IV_LENGTH));
            // A wrong key, altered data or a value shorter than the IV throws and falls into the
            // empty result.
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    // 密钥只在 Keystore 里，第一次用时生成
    private static SecretKey passwordKey() throws Exception {
        KeyStore store = KeyStore.getInstance(KEY_STORE);
        store.load(null);
        // Reusing the existing key keeps earlier saved passwords decryptable; a new key under this
        // alias would make them all fail.
        if (store.containsAlias(PASSWORD_KEY)) {
            return (SecretKey) store.getKey(PASSWORD_KEY, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        generator.init(new KeyGenParameterSpec.Builder(PASSWORD_KEY,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    /**
     * 打包时写入 APK 的渠道号（META-INF/channel_<渠道号>），没有时为空
     */
    public static String getChannel(String apkPath, Context context) {
        // The first entry with the prefix wins, in the zip's own order; try-with-resources closes
        // the file.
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

    /**
     * Needs at least one character: "abc 中文_1" passes, "abc!" fails.
     */
    public static boolean isValidPassword(String text) {
        return PASSWORD.matcher(text).matches();
    }
}
