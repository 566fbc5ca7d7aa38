// Stand-in for an ad network's SDK, which no registry here serves: the callbacks an app receives.
package com.avtqk.ubjir220086;

public interface AdListener {
	void onCloseListener();

	void onAdClickedListener();

	void noAdListener();

	void onAdLoadingListener();

	void onAdLoadedListener();

	void onAdExpandedListner();

	void onAdError(String message);

	void onAdCached(AdConfig.AdType type);

	void onAdClosed();

	void onAdShowing();

	void onIntegrationError(String message);
}
