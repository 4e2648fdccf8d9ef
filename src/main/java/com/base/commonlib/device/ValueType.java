package com.base.commonlib.device;

/**
 * CACHE answers the value read first in this process; REAL_TIME reads it again.
 */
public enum ValueType {
    CACHE,
    REAL_TIME
}
