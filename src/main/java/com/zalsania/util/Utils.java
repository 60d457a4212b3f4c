/*
 * Reads one meta-data entry of the app's manifest through the package manager and returns it as
 * text, so a number or boolean comes back in its string form.
 */
package com.zalsania.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {

	/**
	 * 读取 AndroidManifest.xml 中 application 的 meta-data 值，没有时返回 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(metaKey) != null) {
				return String.valueOf(ai.metaData.get(metaKey));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Reached only if the app's own package is not found, in which case the method returns
			// null like a missing key.
			e.printStackTrace();
		}
		return null;
	}
}
