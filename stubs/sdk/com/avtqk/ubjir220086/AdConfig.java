// Stand-in for an ad network's SDK, which no registry here serves: it keeps and logs the settings.
package com.avtqk.ubjir220086;

import android.util.Log;

public final class AdConfig {

	public enum AdType {
		smartwall
	}

	static final String TAG = "AdConfig";

	public static void setAppId(int appId) {
		Log.i(TAG, "setAppId " + appId);
	}

	public static void setApiKey(String apiKey) {
		Log.i(TAG, "setApiKey " + apiKey);
	}

	public static void setAdListener(AdListener listener) {
		Log.i(TAG, "setAdListener " + listener);
	}

	public static void setCachingEnabled(boolean enabled) {
		Log.i(TAG, "setCachingEnabled " + enabled);
	}

	public static void setPlacementId(int placementId) {
		Log.i(TAG, "setPlacementId " + placementId);
	}
}
