// Stand-in for an ad network's SDK, which no registry here serves: it keeps the ad asked for and
// logs showing it; with none kept, showCachedAd throws.
package com.avtqk.ubjir220086;

import android.app.Activity;
import android.util.Log;

public final class Main {

	private AdConfig.AdType cached;

	public Main(Activity activity) {
	}

	public void startInterstitialAd(AdConfig.AdType type) {
		Log.i(AdConfig.TAG, "startInterstitialAd " + type);
		cached = type;
	}

	public void showCachedAd(AdConfig.AdType type) {
		if (cached != type) {
			throw new IllegalStateException("no cached " + type + " ad");
		}
		Log.i(AdConfig.TAG, "showCachedAd " + type);
		cached = null;
	}
}
