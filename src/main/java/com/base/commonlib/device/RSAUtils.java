package com.base.commonlib.device;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of report fields with the project's own public key (2048 bits, X.509). The
 * stand-in server keeps the private half.
 */
public class RSAUtils {
    private static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA52ZKPwzV2C7lmU5M7Dyv9puZ6OS0t3lBo207vZ9Qm7O3cTqXrxqE"
                    + "FbOcF0EYD7N+eWLW1aT9o+OEudFxtNXTTsaum+QJKdncWtCvcy2Kbct4cAjbUX33PoCkJzcS5IxXTqfCmolcva/S4f/ijVqj"
                    + "zIGO4v502HQBTfQRF0eFsCrRf35+/Ss6pr6og0U3ohZmrSn94qTNPeWyrnGCmMEN/yYOGLM6449jDlhQwg0uKIDYiMlI518y"
                    + "02/x5IZNre0ppsxopgIs1BodiPN+I7OiMQ0mahmElSq2SweeywRZcj97PHelUcSeFkjltMNeccEAP3I4z8wT43R4lbNBU9az"
                    + "MwIDAQAB";
    /** Longest plain block for a 2048-bit key with PKCS#1 padding. */
    private static final int MAX_BLOCK = 256 - 11;

    /**
     * Encrypts the UTF-8 bytes of data block by block and returns the joined cipher blocks in
     * Base64 (no line breaks); "" when the platform cannot encrypt, so no plain text goes out.
     */
    public static String encryptByPublicKey(String data) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plain = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < plain.length; offset += MAX_BLOCK) {
                out.write(cipher.doFinal(plain, offset, Math.min(MAX_BLOCK, plain.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            return "";
        }
    }
}
