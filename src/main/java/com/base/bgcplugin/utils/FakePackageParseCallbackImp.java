/*
 * Answers Android package-parser callback queries using a supplied PackageManager. A feature check
 * is first offered to the patch proxy, and its result is returned whenever it reports support.
 * Otherwise the PackageManager's system-feature check answers. Both overlay lookups return null.
 */
package com.base.bgcplugin.utils;

import android.content.pm.PackageManager;
import android.content.pm.PackageParser;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class FakePackageParseCallbackImp implements PackageParser.Callback {

	/**
	 * Static redirect passed to every proxy call and shared by all instances.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	public final PackageManager mPm;

	public FakePackageParseCallbackImp(PackageManager pm) {
		mPm = pm;
	}

	@Override
	public boolean hasFeature(String feature) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{feature}, this, changeQuickRedirect, false, 927, new Class[]{String.class}, boolean.class);
		if (result.isSupported) {
			return (boolean) result.result;
		}
		return mPm.hasSystemFeature(feature);
	}

	/**
	 * Returns null for any target package.
	 */
	public String[] getOverlayPaths(String targetPackageName, String targetPath) {
		return null;
	}

	public String[] getOverlayApks(String targetPackageName) {
		return null;
	}
}
