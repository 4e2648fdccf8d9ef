package com.base.commonlib.buvid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DigestUtilsTest {

    @Test
    public void md5IsLowercaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.md5("abc"));
        assertEquals("000ff0ff", DigestUtils.toHexString(new byte[]{0x00, 0x0f, (byte) 0xf0, (byte) 0xff}));
    }
}
