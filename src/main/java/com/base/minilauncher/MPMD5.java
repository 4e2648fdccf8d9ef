/*
 * Produces lowercase hex MD5 digests of strings, with sign hashing the source followed by the
 * password. Both return an empty string if anything throws while digesting.
 */
package com.base.minilauncher;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 微信小程序MD5加密
 */

public class MPMD5 {

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * byte[] --> hex String
     */
    private static String toHexString(byte[] bytes) {
        final StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking before shifting drops sign extension: byte -1 (0xFF) gives (0xF0) >>> 4 =
            // 15, so 'f' then 'f'. A 16-byte digest becomes 32 characters.
            sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);//取高四位
            sb.append(HEX_DIGITS[bytes[i] & 0xf]);//保留低四位，这里是用 位运算 得到 低四位
        }
        return sb.toString();
    }

    /**
     * hash
     */
    public static String hash(String appId) {
        try {
            final MessageDigest algorithm = MessageDigest.getInstance("MD5");
            // Bytes come from the platform default charset, so for non-ASCII input the digest
            // depends on that charset. A null appId throws and yields "".
            algorithm.update(appId.getBytes(Charset.defaultCharset()));
            return toHexString(algorithm.digest());
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * 签名
     */
    public static String sign(String source, String password) {
        try {
            String string = source + password;
            final MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(string.getBytes(Charset.defaultCharset()));
            return toHexString(algorithm.digest());
        } catch (Throwable t) {
            return "";
        }
    }
}
