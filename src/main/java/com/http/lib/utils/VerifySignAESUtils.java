/*
 * Encrypts text with AES under a key derived from a string and returns Base64 without line breaks.
 */
package com.http.lib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 响应验签用的AES加密：AES/ECB/PKCS5Padding，密钥为 appKey 的MD5（16字节），结果为Base64
 */
public class VerifySignAESUtils {

    private final SecretKeySpec mKey;

    private VerifySignAESUtils(String key) throws Exception {
        // MD5 always yields 16 bytes, so the key is AES-128 whatever the length of the input
        // string.
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        mKey = new SecretKeySpec(keyBytes, "AES");
    }

    public static VerifySignAESUtils getInstance(String key) throws Exception {
        return new VerifySignAESUtils(key);
    }

    public String encrypt(String text) throws Exception {
        // A new Cipher per call; ECB takes no IV, so the same text and key always give the same
        // output.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, mKey);
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
