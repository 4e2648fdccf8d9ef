/*
 * Keeps a map of view constructors that admits and returns only constructors whose declaring class
 * was loaded by the same class loader as LayoutInflater. put drops a rejected value without
 * changing the map, and get turns a rejected or missing entry into null, so callers see a plain
 * cache miss. Each method first offers the call to PatchProxy and returns the proxy's result
 * instead whenever it reports isSupported.
 */
package com.base.bgcplugin.framework.compatibility;

import android.view.LayoutInflater;
import android.view.View;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Constructor cache that only accepts and returns view constructors whose
 * declaring class was loaded by the same class loader as {@link LayoutInflater}.
 */
public class InflaterSysCacheConstructorMap extends HashMap<Object, Constructor<? extends View>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Captured once when the class initialises, and compared by reference identity, so a different
     * loader instance that loads the same classes is still rejected.
     */
    public static final ClassLoader BOOT_CLASS_LOADER = LayoutInflater.class.getClassLoader();

    /**
     * Returns true only when the constructor's declaring class has exactly BOOT_CLASS_LOADER as
     * its loader. It dereferences the constructor, so callers must rule out null first.
     */
    private final boolean verifyClassLoader(Constructor<? extends View> constructor) {
        boolean accepted = true;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{constructor}, this, changeQuickRedirect, false, 776, new Class[]{Constructor.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        ClassLoader loader = constructor.getDeclaringClass().getClassLoader();
        if (loader != BOOT_CLASS_LOADER) {
            accepted = false;
        }
        return accepted;
    }

    @Override
    public Constructor<? extends View> get(Object k) {
        boolean accepted = true;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{k}, this, changeQuickRedirect, false, 778, new Class[]{Object.class}, Constructor.class);
        if (proxy.isSupported) {
            return (Constructor) proxy.result;
        }
        Constructor<? extends View> constructor = super.get(k);
        // The null check short-circuits before verifyClassLoader, which would otherwise throw on a
        // missing entry.
        if (constructor == null || !verifyClassLoader(constructor)) {
            accepted = false;
        }
        if (accepted) {
            return constructor;
        } else {
            return null;
        }
    }

    @Override
    public Constructor<? extends View> put(Object k, Constructor<? extends View> v) {
        boolean accepted = true;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{k, v}, this, changeQuickRedirect, false, 777, new Class[]{Object.class, Constructor.class}, Constructor.class);
        if (proxy.isSupported) {
            return (Constructor) proxy.result;
        }
        // A rejected value returns null without storing anything, which looks the same as a
        // successful insert with no previous mapping. The caller therefore cannot tell whether the
        // constructor was cached.
        if (v == null || !verifyClassLoader(v)) {
            accepted = false;
        }
        if (accepted) {
            return super.put(k, v);
        } else {
            return null;
        }
    }
}
