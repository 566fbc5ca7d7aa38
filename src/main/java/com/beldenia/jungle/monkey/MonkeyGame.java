package com.beldenia.jungle.monkey;

import com.badlogic.gdx.Game;
import com.beldenia.jungle.monkey.screen.MenuScreen;

public final class MonkeyGame extends Game
{
	public static MonkeyGame instance = null;
	private PlatformBridge platform;

	/**
	 * Sets the static instance and the managers before libGDX calls create, so screens can use
	 * them. TextureManager only builds an empty holder here; its atlas loads on the first lookup.
	 */
	public MonkeyGame(PlatformBridge impl) {
		instance = this;
		this.platform = impl;
		Session.init();
		TextureManager.init();
	}

	@Override
	public final void create() {
		SoundManager.init();
		setScreen(new MenuScreen());
	}

	public final int getScore() {
		return platform.getBestDistance();
	}

	/**
	 * The value goes to the platform unchanged.
	 */
	public final void setScore(int isUnlocked) {
		platform.setBestDistance(isUnlocked);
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

	public final void showLeaderboard() {
		platform.showRateDialog();
	}

	public final String readSetting(String key) {
		return platform.getCachedImagePath(key);
	}

	public final void saveSetting(String res) {
		platform.trackEvent(res);
	}

	public final void submitScore() {
		platform.openFirstAdLink();
	}

	public final void openShare() {
		platform.openSecondAdLink();
	}

	public final void showRewardAd() {
		platform.openThirdAdLink();
	}

	public final String getUserId() {
		return platform.getFirstAdUrl();
	}

	public final String getNickname() {
		return platform.getSecondAdUrl();
	}

	public final String getVersion() {
		return platform.getThirdAdUrl();
	}
}
