/*
 * Formats times, byte sizes and raw bytes as display text.
 */
package com.bilibili.game.sdk.gscloudstorage.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TextUtils {

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm". */
    public static String dateToText(long time) {
        // A new formatter is made per call, so none is shared across threads; the default locale
        // and time zone apply.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** A byte count in B, KB or MB. */
    public static String bytesSizeToText(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // 1536 bytes gives "1.5KB"; sizes of a gigabyte or more still print in MB.
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
    }

    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masked to 0..255 and printed as two uppercase hex digits.
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }
}
