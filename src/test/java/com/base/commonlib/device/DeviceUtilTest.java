/*
 * Checks that DeviceUtil hands out empty identifiers and an empty device-info string until the
 * privacy policy is accepted, while the package name needs no consent. After acceptance, the udid,
 * buvid and bdid must be non-empty and must agree across CACHE and REAL_TIME reads, getBuvidV1,
 * getValueByCode and the stored preferences. A fresh instance on another context must return the
 * same values once consent is given again.
 */
package com.base.commonlib.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.base.commonlib.buvid.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    @Test
    public void givesNoIdentifiersBeforeAgreementAndStableOnesAfter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtil util = DeviceUtil.getInstance(app);
        assertFalse(util.getAgreePrivacyPolicy());
        assertEquals("", util.getUdid());
        assertEquals("", util.getBuvidV2(ValueType.CACHE));
        assertEquals("", util.getBdid());
        assertEquals("", util.getValueByCode(DeviceUtil.CODE_UDID));
        assertEquals("", util.getDeviceInfo());
        assertEquals(app.getPackageName(), util.getAppPackageName(ValueType.CACHE));

        util.setAgreePrivacyPolicy();
        String udid = util.getUdid();
        String buvid = util.getBuvidV2(ValueType.CACHE);
        String bdid = util.getBdid(ValueType.REAL_TIME);
        assertFalse(udid.isEmpty());
        assertFalse(buvid.isEmpty());
        assertFalse(bdid.isEmpty());
        assertEquals(buvid, util.getBuvidV2(ValueType.REAL_TIME));
        assertEquals(buvid, util.getBuvidV1(ValueType.CACHE));
        assertEquals(bdid, util.getValueByCode(DeviceUtil.CODE_BD_ID));
        assertEquals(udid, SPUtils.getUdid(app));
        assertTrue(util.getDeviceInfo().contains("\"udid\":\"" + udid + "\""));

        // A restart: a new application, nothing in memory, the same preferences.
        Context restarted = new ContextWrapper(app) {
            // getApplicationContext returns the wrapper itself instead of the application, so
            // getInstance sees a different context object, yet the wrapper still reaches the same
            // shared preferences through its base.
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        DeviceUtil again = DeviceUtil.getInstance(restarted);
        // The new instance starts without consent, so it answers empty despite the stored
        // identifiers until setAgreePrivacyPolicy is called on it.
        assertEquals("", again.getUdid());
        again.setAgreePrivacyPolicy();
        assertEquals(udid, again.getUdid());
        assertEquals(buvid, again.getBuvidV2(ValueType.CACHE));
        assertEquals(bdid, again.getBdid());
    }
}
