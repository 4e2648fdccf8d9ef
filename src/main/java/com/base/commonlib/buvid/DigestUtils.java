/*
 * Hashes text with MD5 and prints bytes as lowercase hex.
 */
package com.base.commonlib.buvid;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * MD5 of the UTF-8 bytes, as 32 lowercase hex digits.
     */
    public static String md5(String text) {
        try {
            return toHexString(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lowercase hex, two digits a byte.
     */
    public static String toHexString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift undoes sign extension. For byte 0xAB (-85), -85 >> 4 is -6,
            // and & 0xf gives 10, so 'a'; the low nibble 11 gives 'b'.
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
