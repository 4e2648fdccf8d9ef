package com.base.commonlib.udid;

/**
 * The USB serial number the device shows to a host, read from sysfs.
 */
public class UsbId {

    /** The serial, or null where the file is absent or unreadable. */
    public static String getMyUsbId() {
        return MmcId.readLine("/sys/class/android_usb/android0/iSerial");
    }
}
