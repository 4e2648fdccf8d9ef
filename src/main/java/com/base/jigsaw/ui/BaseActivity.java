/*
 * Base Activity whose lifecycle overrides only defer to the platform, plus a static check for JSON
 * object text. Each method first calls PatchProxy.proxy; when the result reports supported, its
 * result is used and the normal body, including any super call, is skipped.
 */
package com.base.jigsaw.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2632, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * True only when the first JSON value is an object: {"a":1} gives true, while [1], 42, null,
     * an empty string or any text that throws while parsing give false. Only one value is read, so
     * text after a complete object does not change the result.
     */
    public static boolean checkIsJSONObject(String json) {
        Object nextValue;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 2634, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (TextUtils.isEmpty(json)) {
            return false;
        } else {
            try {
                nextValue = new JSONTokener(json).nextValue();
            } catch (Throwable e) {
                return false;
            }
            return nextValue instanceof JSONObject;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (PatchProxy.proxy(new Object[]{configuration}, this, changeQuickRedirect, false, 2633, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(configuration);
    }
}
