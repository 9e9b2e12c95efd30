/*
 * Turns text into its MD5 digest as 32 lowercase hex characters, encoding it with the given
 * charset first.
 */
package com.dalbebex.sdk.util;

import java.security.MessageDigest;

/**
 * 签名摘要：MD5，小写十六进制
 */
public class Hasher {

    public static String hash(String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned, so -1 prints as "ff", and %02x pads
                // 10 to "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage(), e);
            // An unknown charset or null text ends here and yields an empty string.
            return "";
        }
    }
}
