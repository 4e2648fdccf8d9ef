/*
 * Computes a file's MD5 by streaming it through MessageDigest and hex-encoding the 16-byte digest;
 * the String overload only wraps the path in a File.
 */
package com.calvalio.cobbler.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A file's MD5 as 32 lower-case hex digits, as the patch config's sign gives it; null when unreadable. */
public class MD5Util {

    public static String getMD5(String path) {
        return getMD5(new File(path));
    }

    public static String getMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            // Reads in 8 KB chunks, so memory use stays the same for any file size; read returns
            // -1 at the end of the file.
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // The mask turns the signed byte into 0..255, so byte -1 prints as ff, and %02x
                // pads 10 to 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            PatchLog.printStackTrace(e);
            return null;
        }
    }
}
