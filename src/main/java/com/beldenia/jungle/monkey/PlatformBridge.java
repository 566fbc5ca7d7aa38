/*
 * Declares the calls the game makes out to its host platform: recording analytics events, storing
 * the sound setting and best distance, market pages, the rate dialog and interstitial ads, and the
 * three ad links, their URLs and cached images.
 */
package com.beldenia.jungle.monkey;

/**
 * What the game asks of the platform it runs on; MainActivity implements it on Android.
 */
public interface PlatformBridge
{
	public void trackEvent(String name);

	public void saveSoundSetting();

	public int getBestDistance();

	public void setBestDistance(int distance);

	public void openMarketPage();

	public void showRateDialog();

	public void showInterstitialAd();

	public void openFirstAdLink();

	public void openSecondAdLink();

	public void openThirdAdLink();

	public String getFirstAdUrl();

	public String getSecondAdUrl();

	public String getThirdAdUrl();

	public String getCachedImagePath(String url);
}
