/*
 * Turns a request body into a fixed-length signature string.
 */
package com.base.trackingdata.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SingUtils {

    /** The upload's sign: lowercase hex MD5 of the body text. */
    public static String signAlgorithm(String body) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a byte unsigned, so -1 becomes "ff" and the 16 digest bytes give 32
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
