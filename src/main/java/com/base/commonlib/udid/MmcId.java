package com.base.commonlib.udid;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The serial (CID) of the device's eMMC storage, read from sysfs.
 */
public class MmcId {

    /** The CID, or null where the file is absent or unreadable. */
    public static String getMyMmmcId() {
        return readLine("/sys/block/mmcblk0/device/cid");
    }

    public static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null || line.trim().isEmpty() ? null : line.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
