package com.calvalio.networkprobe.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the {@code data} of the probe config reply: Base64 of a 16-byte IV followed by the
 * AES/CBC/PKCS5Padding cipher text of the UTF-8 JSON, under the key the config server shares.
 */
public class AESUtils {

    private static final String TAG = "AESUtils";
    private static final byte[] KEY = "gscNetProbeCfg16".getBytes(StandardCharsets.UTF_8);
    private static final int IV_LENGTH = 16;
    private static final AESUtils INSTANCE = new AESUtils();

    public static AESUtils getInstance() {
        return INSTANCE;
    }

    /**
     * @return the plain text, or null when the data cannot be decrypted
     */
    public String decrypt(String data) {
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"),
                    new IvParameterSpec(Arrays.copyOf(bytes, IV_LENGTH)));
            byte[] plain = cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e(TAG, "[decrypt] " + e);
            return null;
        }
    }
}
