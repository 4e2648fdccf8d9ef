/*
 * Builds a Resources object over a given AssetManager, taking display metrics and configuration
 * from the host's Resources. createResource picks a builder by the exact runtime class name of the
 * host Resources, checking MiuiResources, VivoResources and NubiaResources in turn. Any other
 * subclass of Resources goes to AdaptationResourcesCompat, and only the base class gets a plain
 * new Resources. The order of checks matters: isNotRawResources is also true for the three vendor
 * classes, so it must come after them. Any failure in a builder is wrapped in LoadException.
 */
package com.base.bgcplugin.framework.res;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.bgcplugin.exception.LoadException;
import com.base.bgcplugin.utils.Reflector;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class ResourceCreator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Because the new instance copies the host's metrics and configuration, it matches the host's
     * current display and locale at creation time.
     */
    public static Resources createResource(Context hostContext, AssetManager assetManager) throws LoadException {
        Resources res;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hostContext, assetManager}, null, changeQuickRedirect, true, 783, new Class[]{Context.class, AssetManager.class}, Resources.class);
        if (proxy.isSupported) {
            return (Resources) proxy.result;
        }
        try {
            Resources hostRes = hostContext.getResources();
            if (isMiUi(hostRes)) {
                res = MiUiResourcesCompat.createResources(hostRes, assetManager);
            } else if (isVivo(hostRes)) {
                res = VivoResourcesCompat.createResources(hostContext, hostRes, assetManager);
            } else if (isNubia(hostRes)) {
                res = NubiaResourcesCompat.createResources(hostRes, assetManager);
            } else if (isNotRawResources(hostRes)) {
                res = AdaptationResourcesCompat.createResources(hostRes, assetManager);
            } else {
                // Only reached when the host's class is exactly android.content.res.Resources.
                res = new Resources(assetManager, hostRes.getDisplayMetrics(), hostRes.getConfiguration());
            }
            return res;
        } catch (Throwable t) {
            throw new LoadException(t);
        }
    }

    public static final class MiUiResourcesCompat {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Looks up the vendor class by name and calls its constructor taking (AssetManager,
         * DisplayMetrics, Configuration). If the class or constructor is absent, the exception
         * propagates to createResource and becomes a LoadException.
         */
        public static Resources createResources(Resources hostResources, AssetManager newAssetManager) throws Exception {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hostResources, newAssetManager}, null, changeQuickRedirect, true, 790, new Class[]{Resources.class, AssetManager.class}, Resources.class);
            if (proxy.isSupported) {
                return (Resources) proxy.result;
            }
            return (Resources) Reflector.on("android.content.res.MiuiResources").constructor(new Class[]{AssetManager.class, DisplayMetrics.class, Configuration.class}).newInstance(newAssetManager, hostResources.getDisplayMetrics(), hostResources.getConfiguration());
        }
    }

    public static final class VivoResourcesCompat {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Builds the vendor instance with the same three-argument constructor, then calls its init
         * method with the host package name on the new instance. It finally copies the
         * mThemeValues field from the host resources into it. The construct, init and copy steps
         * run in that order on the one new instance.
         */
        public static Resources createResources(Context hostContext, Resources hostResources, AssetManager newAssetManager) throws Exception {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hostContext, hostResources, newAssetManager}, null, changeQuickRedirect, true, 794, new Class[]{Context.class, Resources.class, AssetManager.class}, Resources.class);
            if (proxy.isSupported) {
                return (Resources) proxy.result;
            }
            Reflector reflector = Reflector.on("android.content.res.VivoResources");
            Resources newResources = (Resources) reflector.constructor(new Class[]{AssetManager.class, DisplayMetrics.class, Configuration.class}).newInstance(newAssetManager, hostResources.getDisplayMetrics(), hostResources.getConfiguration());
            reflector.method("init", new Class[]{String.class}).callByCaller(newResources, new Object[]{hostContext.getPackageName()});
            // copy the theme values of the host resources into the new instance
            reflector.field("mThemeValues");
            reflector.set((Object) newResources, (Object) reflector.get(hostResources));
            return newResources;
        }
    }

    public static final class NubiaResourcesCompat {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Same three-argument reflective construction as the MiUi path, with no extra setup after
         * creation. A missing class surfaces as a LoadException from createResource.
         */
        public static Resources createResources(Resources hostResources, AssetManager newAssetManager) throws Exception {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hostResources, newAssetManager}, null, changeQuickRedirect, true, 792, new Class[]{Resources.class, AssetManager.class}, Resources.class);
            if (proxy.isSupported) {
                return (Resources) proxy.result;
            }
            return (Resources) Reflector.on("android.content.res.NubiaResources").constructor(new Class[]{AssetManager.class, DisplayMetrics.class, Configuration.class}).newInstance(newAssetManager, hostResources.getDisplayMetrics(), hostResources.getConfiguration());
        }
    }

    public static final class AdaptationResourcesCompat {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Calls the three-argument constructor of the host resources' own runtime class, so the
         * new object has the same subclass type as the host. If that class lacks such a
         * constructor or the call throws, it falls back to a plain Resources. As a result,
         * reflection problems never escape this builder.
         */
        public static Resources createResources(Resources hostResources, AssetManager newAssetManager) throws Exception {
            PatchProxyResult proxy;
            proxy = PatchProxy.proxy(new Object[]{hostResources, newAssetManager}, null, changeQuickRedirect, true, 788, new Class[]{Resources.class, AssetManager.class}, Resources.class);
            if (proxy.isSupported) {
                return (Resources) proxy.result;
            }
            try {
                return (Resources) Reflector.with(hostResources).constructor(new Class[]{AssetManager.class, DisplayMetrics.class, Configuration.class}).newInstance(newAssetManager, hostResources.getDisplayMetrics(), hostResources.getConfiguration());
            } catch (Exception e) {
                return new Resources(newAssetManager, hostResources.getDisplayMetrics(), hostResources.getConfiguration());
            }
        }
    }

    /**
     * Exact class-name comparison, so subclasses of the vendor class do not match.
     */
    public static boolean isMiUi(Resources hostRes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hostRes}, null, changeQuickRedirect, true, 784, new Class[]{Resources.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return hostRes.getClass().getName().equals("android.content.res.MiuiResources");
    }

    public static boolean isVivo(Resources hostRes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hostRes}, null, changeQuickRedirect, true, 785, new Class[]{Resources.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return hostRes.getClass().getName().equals("android.content.res.VivoResources");
    }

    public static boolean isNubia(Resources hostRes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hostRes}, null, changeQuickRedirect, true, 786, new Class[]{Resources.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return hostRes.getClass().getName().equals("android.content.res.NubiaResources");
    }

    /**
     * True for every class except the base Resources class, the three vendor classes included.
     * This is why createResource tests it last.
     */
    public static boolean isNotRawResources(Resources hostRes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{hostRes}, null, changeQuickRedirect, true, 787, new Class[]{Resources.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return !hostRes.getClass().getName().equals("android.content.res.Resources");
    }
}
