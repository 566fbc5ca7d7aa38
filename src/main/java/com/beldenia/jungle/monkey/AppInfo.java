/*
 * Builds an identifier of the form package_versionCode_channel, e.g.
 * com.beldenia.jungle.monkey_5_no, which AdSettings sends as the plat parameter.
 */
package com.beldenia.jungle.monkey;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfo {
	
	public final static String getAppVersionInfo(final Context context){
		// Stays empty if the package lookup fails.
		String versionInfo = "";
		try {
			final PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionInfo = pi.packageName + "_" + pi.versionCode + "_" + getUmengChannel(context);
		} catch (PackageManager.NameNotFoundException|NullPointerException e) {
		}
		return versionInfo;
	}

	private final static String getUmengChannel(final Context context) {
		// Falls back to "no" when the meta-data bundle is absent (the caught NullPointerException)
		// or the channel key has no value.
		String umengChannel = "no";
		try {
			final ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			final String message = appInfo.metaData.getString("UMENG_CHANNEL");
			umengChannel = message;
		} catch (PackageManager.NameNotFoundException|NullPointerException e) {

		}
		if (umengChannel == null) umengChannel = "no";
		return umengChannel;
	}
}
