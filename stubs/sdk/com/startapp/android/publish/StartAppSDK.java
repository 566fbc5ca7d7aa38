// Stand-in for an ad service's SDK, which no registry here serves: it logs the call.
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public final class StartAppSDK {

	public static void init(Activity activity, String developerId, String appId) {
		Log.i(StartAppAd.TAG, "init " + developerId + " " + appId);
	}
}
