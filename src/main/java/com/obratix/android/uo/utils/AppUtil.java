/*
 * Reads the running app's version name from the package manager, returning an empty string when
 * the name is null or empty, or when the lookup throws.
 */
package com.obratix.android.uo.utils;

import android.content.Context;
import android.util.Log;

public class AppUtil {

	public static String getAppVersionName(Context context) {
		String appVersionName = "";
		try {
			appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			if (appVersionName != null && appVersionName.length() > 0) {
				return appVersionName;
			}
			return "";
		} catch (Exception e) {
			Log.e("AbsGameSdk", "Exception", e);
		}
		return appVersionName;
	}
}
