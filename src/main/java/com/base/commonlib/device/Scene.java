package com.base.commonlib.device;

/**
 * Where device attributes are sent; each scene names them in its own way (AttriMapTable).
 */
public enum Scene {
    REPORT
}
