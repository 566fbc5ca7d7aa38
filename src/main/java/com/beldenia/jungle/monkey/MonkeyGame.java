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
		setScreen(new MenuScreen());
	}

	public final int getScore() {
		return platform.getScore();
	}

	/**
	 * The value goes to the platform unchanged.
	 */
	public final void setScore(int isUnlocked) {
		platform.setScore(isUnlocked);
	}

	public final void showBanner() {
		platform.showBanner();
	}

	public final void hideBanner() {
		platform.hideBanner();
	}

	public final void showInterstitial() {
		platform.showInterstitial();
	}

	public final void showLeaderboard() {
		platform.showLeaderboard();
	}

	public final String readSetting(String key) {
		return platform.readSetting(key);
	}

	public final void saveSetting(String res) {
		platform.saveSetting(res);
	}

	public final void submitScore() {
		platform.submitScore();
	}

	public final void openShare() {
		platform.openShare();
	}

	public final void showRewardAd() {
		platform.showRewardAd();
	}

	public final String getUserId() {
		return platform.getUserId();
	}

	public final String getNickname() {
		return platform.getNickname();
	}

	public final String getVersion() {
		return platform.getVersion();
	}
}
