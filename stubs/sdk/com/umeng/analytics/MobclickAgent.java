// Stand-in for an analytics SDK, which no registry here serves: it logs each event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String event) {
		// Only logs, unlike Umeng's, which records the event for upload.
		Log.i(TAG, "onEvent " + event);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}
}
