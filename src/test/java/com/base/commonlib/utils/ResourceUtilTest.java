/*
 * Checks ResourceUtil's name-to-id lookups for strings and styleable indexes, which return 0 for
 * an unknown name. It also checks the static changeQuickRedirect hook that can take over
 * getStringId. The @After method resets that static field so a redirect installed in one test
 * cannot reach later ones.
 */
package com.base.commonlib.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.base.autopathbase.ChangeQuickRedirect;
import com.bilibili.overlord.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {

    @After
    public void clearRedirect() {
        ResourceUtil.changeQuickRedirect = null;
    }

    @Test
    public void findsResourceByNameAndHonoursRedirect() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(R.string.app_name, ResourceUtil.getStringId(app, "app_name"));
        assertEquals(0, ResourceUtil.getStringId(app, "no_such_string"));

        // A patch that takes over getStringId (method 1977) answers instead of the lookup;
        // a patch that declines leaves the method's own body running.
        ResourceUtil.changeQuickRedirect = new ChangeQuickRedirect() {
            // Only the key "1977:true" is accepted, so the redirect answers just for getStringId.
            // accessDispatch gets the call's arguments, with the name at args[1], and its result
            // is expected as the id: "patched:app_name" has 16 characters, so 16 comes back.
            @Override public boolean isSupport(String methodKey, Object[] args) {
                return methodKey.equals("1977:true");
            }
            @Override public Object accessDispatch(String methodKey, Object[] args) {
                return ("patched:" + args[1]).length();
            }
        };
        assertEquals("patched:app_name".length(), ResourceUtil.getStringId(app, "app_name"));

        // This redirect declines every key, so its -1 is never used and the real lookup result is
        // expected.
        ResourceUtil.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override public boolean isSupport(String methodKey, Object[] args) { return false; }
            @Override public Object accessDispatch(String methodKey, Object[] args) { return -1; }
        };
        assertEquals(R.string.app_name, ResourceUtil.getStringId(app, "app_name"));
    }

    @Test
    public void findsAStyleableIndexByName() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(R.styleable.UOTextView_uo_pressBgc, ResourceUtil.getStyleableId(app, "UOTextView_uo_pressBgc"));
        assertEquals(0, ResourceUtil.getStyleableId(app, "NoSuchView_attr"));
    }
}
