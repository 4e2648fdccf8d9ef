package com.base.commonlib.buvid;

/**
 * Checks of ids that some ROMs fill with placeholders.
 */
public class RomSpecificIds {

    /**
     * An IMEI (15 digits) or MEID (14 hex digits) that is not one repeated character, such as the
     * all-zero value of a device without a modem.
     */
    public static boolean isValidImei(String imei) {
        if (imei == null || !imei.matches("[0-9A-Fa-f]{14,15}")) {
            return false;
        }
        for (int i = 1; i < imei.length(); i++) {
            if (imei.charAt(i) != imei.charAt(0)) {
                return true;
            }
        }
        return false;
    }
}
