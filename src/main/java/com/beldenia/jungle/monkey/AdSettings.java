/*
 * Fetches the remote ad configuration on a background thread, saves it to the "setting"
 * preferences and loads the three ad identifiers into the public static fields that the activity
 * reads. Each config line has the form key:value:version; the new version is parked under
 * key+"versiontmp" and compared with key+"version", which AdImageCache.loadIcon writes once it has
 * downloaded an icon. reportAdClick sends a click notice to the server in the same fire-and-forget
 * way.
 */
package com.beldenia.jungle.monkey;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

public final class AdSettings {
	
	public static String firstAdUrl = "";
	public static String secondAdUrl = "";
	public static String thirdAdUrl = "";
	
	private static String platformId = "";
	
	public static boolean adsEnabled = true;
	
	public static final void initAds(final Activity activity) {
		final TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		platformId = AppInfo.getAppVersionInfo(activity);
		final SharedPreferences prefs = activity.getSharedPreferences("setting", 0);
		AdImageCache.setContext(activity);
		new Thread() {
			@Override
			public final void run() {				
				try {
					final SharedPreferences.Editor editor = prefs.edit();
					final String adCfg = HttpFetcher.downloadString("http://api1.adserver.example/showad1.jsp?plat=" + platformId + "&imei=" + telephonyManager.getDeviceId(), "UTF-8");
					final String[] allCfg = StringUtils.split(adCfg, "\n");
					// The previous versions are read before the new config is committed, so the
					// comparison below sees the values from the last completed download.
					final int oldV1 = prefs.getInt("ad1version", 0);
					final int oldV2 = prefs.getInt("ad2version", 0);
					final int oldV3 = prefs.getInt("ad3version", 0);
					if (allCfg != null) {
						for (int i = 0; i < allCfg.length; i ++) {
							final String[] oneItemCfg = StringUtils.split(allCfg[i], ":");
							// Only lines with exactly three fields count; for "ad1:com.a.b:3", ad1
							// is set to com.a.b and ad1versiontmp to 3.
							if (oneItemCfg != null && oneItemCfg.length == 3) {
								//0 - key, 1 - value, 2 - version
								editor.putString(oneItemCfg[0], oneItemCfg[1]);
								editor.putInt(oneItemCfg[0] + "versiontmp", StringUtils.parseIntOrZero(oneItemCfg[2]));
							}
						}
					}
					editor.commit();
					// A missing key keeps the field's current value, which starts as an empty
					// string.
					firstAdUrl = prefs.getString("ad1", firstAdUrl);
					secondAdUrl = prefs.getString("ad2", secondAdUrl);
					thirdAdUrl = prefs.getString("ad3", thirdAdUrl);
					final int nV1 = prefs.getInt("ad1versiontmp", 0);
					final int nV2 = prefs.getInt("ad2versiontmp", 0);
					final int nV3 = prefs.getInt("ad3versiontmp", 0);
					// An icon is fetched when the version went up (e.g. ad1versiontmp 3 against
					// ad1version 2) or when no cached file exists for the identifier.
					if (nV1 > oldV1 || !AdImageCache.isCached(firstAdUrl)) {
						AdImageCache.loadIcon(firstAdUrl, prefs, "ad1version", nV1);
					}
					if (nV2 > oldV2 || !AdImageCache.isCached(secondAdUrl)) {
						AdImageCache.loadIcon(secondAdUrl, prefs, "ad2version", nV2);
					}
					if (nV3 > oldV3 || !AdImageCache.isCached(thirdAdUrl)) {
						AdImageCache.loadIcon(thirdAdUrl, prefs, "ad3version", nV3);
					}
				} catch (Exception e) {
					// Any failure, including the network call, is only logged, and the thread
					// ends.
					GameLog.logError("", e);
				}
			}
		}.start();
	}
	
	public static final void reportAdClick(final Activity activity, final String ad) {
		final TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		// platformId is refreshed here on the calling thread, so a click report carries it even if
		// initAds never ran.
		platformId = AppInfo.getAppVersionInfo(activity);
		new Thread() {
			@Override
			public final void run() {				
				try {
		            HttpFetcher.downloadString("http://api1.adserver.example/adclick.jsp?plat=" + platformId + "&imei=" + telephonyManager.getDeviceId() + "&ad=" + ad, "UTF-8");					
				} catch (Exception e) {
					GameLog.logError("", e);
				}
			}
		}.start();
	}
}
