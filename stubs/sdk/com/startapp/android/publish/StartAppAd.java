// Stand-in for an ad service's SDK, which no registry here serves: it logs each call.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class StartAppAd {

	static final String TAG = "StartAppAd";

	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
		Log.i(TAG, "showSplash");
	}

	public void loadAd() {
		Log.i(TAG, "loadAd");
	}

	public void showAd() {
		Log.i(TAG, "showAd");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}
}
