/*
 * Root libGDX Game. The constructor registers the static instance and sets up Session and
 * TextureManager. create() starts sound and shows MenuScreen. The remaining methods pass straight
 * through to the PlatformBridge given at construction.
 */
package com.beldenia.jungle.monkey;

import com.badlogic.gdx.Game;
import com.beldenia.jungle.monkey.screen.MenuScreen;

public final class MonkeyGame extends Game
{
	/**
	 * Null until the constructor runs; TextureManager.loadRemoteRegion reaches the platform
	 * through it.
	 */
	public static MonkeyGame instance = null;
	private PlatformBridge platform;

	public MonkeyGame(PlatformBridge impl) {
		instance = this;
		this.platform = impl;
		Session.init();
		TextureManager.init();
	}

	@Override
	public final void create() {
		// SoundManager's field initializers call Gdx.audio, so init has to come after the
		// framework is up, as it is in create().
		SoundManager.init();
		setScreen(new MenuScreen());
	}

	public final int getBestDistance() {
		return platform.getBestDistance();
	}

	public final void setBestDistance(int distance) {
		platform.setBestDistance(distance);
	}

	public final void saveSoundSetting() {
		platform.saveSoundSetting();
	}

	public final void openMarketPage() {
		platform.openMarketPage();
	}

	public final void showInterstitial() {
		platform.showInterstitialAd();
	}

	public final void showRateDialog() {
		platform.showRateDialog();
	}

	public final String getCachedImagePath(String url) {
		return platform.getCachedImagePath(url);
	}

	public final void trackEvent(String name) {
		platform.trackEvent(name);
	}

	public final void openFirstAdLink() {
		platform.openFirstAdLink();
	}

	public final void openSecondAdLink() {
		platform.openSecondAdLink();
	}

	public final void openThirdAdLink() {
		platform.openThirdAdLink();
	}

	public final String getFirstAdUrl() {
		return platform.getFirstAdUrl();
	}

	public final String getSecondAdUrl() {
		return platform.getSecondAdUrl();
	}

	public final String getThirdAdUrl() {
		return platform.getThirdAdUrl();
	}
}
