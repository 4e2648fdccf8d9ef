/*
 * Keeps a static long ref, derives a joined string, a sum and a remainder from it, and declares
 * native encode, decode and token methods. Those native bodies are bound from the custom_rules
 * library that the static block loads. An instance only stores the IProvider it is given.
 */
package com.base.crules;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class CustomRules {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 强制加载该库
     */
    static {
        System.loadLibrary("custom_rules");
    }

    public interface IProvider {
        String getRule();

        String getUdid();

        String getCdid();

        int getVersion();

        String getID();

        String getDeviceInfo();
    }

    public final IProvider mProvider;

    public CustomRules(IProvider provider) {
        mProvider = provider;
    }

    /**
     * 拼接 ref;first;second
     */
    public String buildRefString(String first, String second) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{first, second}, this, changeQuickRedirect, false, 2005,
                new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // With ref 5, ("a", "b") gives "5;a;b"; ref is read fresh on each call.
        return new StringBuffer().append(ref).append(";").append(first).append(";").append(second).toString();
    }

    /**
     * value is widened to long before the addition, so the sum wraps only at 64 bits.
     */
    public long addToRef(int value) {
        return ref + value;
    }

    /**
     * Uses Java remainder rules: a divisor of 0 throws ArithmeticException, and a negative ref
     * gives a result of zero or below, e.g. -7 % 3 is -1.
     */
    public long modRef(int divisor) {
        return ref % divisor;
    }

    public native String decodeStr(String str);

    public native String encodeStr(String str);

    public native Map<String, String> getTokens(HashMap<String, String> hashMap);

    public static native String getVersion();

    /**
     * Static, so one value is shared by every instance; it starts at 0 and nothing in this class
     * assigns it.
     */
    public static long ref;
}
