// Stand-in for an ad service's SDK, which no registry here serves: it logs each call and never
// has an ad loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

	private static final String TAG = "InterstitialAd";

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		Log.i(TAG, "setAdUnitId " + adUnitId);
	}

	public void loadAd(AdRequest request) {
		Log.i(TAG, "loadAd");
	}

	public boolean isLoaded() {
		// Always false, unlike the real one, which turns true once an ad loads.
		return false;
	}

	public void show() {
		Log.i(TAG, "show");
	}
}
