/*
 * Builds the main menu's stage once in the constructor and acts as the listener for its three
 * buttons. The constructor places the background, logo and buttons. show installs input. render
 * clears and steps the stage. onReleased picks the button by identity. Start builds or resets a
 * single MainMenuScreen and switches to it. Sound flips the global flag, swaps the icon, saves the
 * setting and calls playMusic. Rate opens the market page.
 */
package com.beldenia.jungle.monkey.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.beldenia.jungle.monkey.GameStage;
import com.beldenia.jungle.monkey.MonkeyGame;
import com.beldenia.jungle.monkey.SoundManager;
import com.beldenia.jungle.monkey.TextureManager;
import com.beldenia.jungle.monkey.actors.LogoActor;
import com.beldenia.jungle.monkey.ui.SelectListener;
import com.beldenia.jungle.monkey.ui.Selectable;
import com.beldenia.jungle.monkey.ui.SelectableImage;
import com.beldenia.jungle.monkey.ui.StageTouchListener;

/**
 * The game's main menu: Start, Sound and Rate.
 */
public final class MenuScreen extends BaseScreen implements SelectListener {

	/**
	 * Each new MenuScreen replaces this reference, so it names the last menu built.
	 */
	public static MenuScreen instance;
	TextureManager assets = TextureManager.getInstance();
	GameStage stage = new GameStage();

	SelectableImage startButton;
	SelectableImage soundButton;
	SelectableImage rateButton;
	MainMenuScreen level;

	public MenuScreen() {
		stage.addActor(new Image(assets.getRegion("gamebg")));

		LogoActor logo = new LogoActor();
		// Centres the logo horizontally. With a WIDTH of 800 and a logo 300 wide, x would be (800
		// - 300) / 2 = 250.
		logo.setPosition((GameStage.WIDTH - logo.getWidth()) / 2, 320);
		stage.addActor(logo);

		startButton = new SelectableImage(assets.getRegion("startbtn"), "startbtn");
		startButton.setListener(this);
		startButton.setPosition((GameStage.WIDTH - startButton.getWidth()) / 2, 180);
		stage.addActor(startButton);

		// The icon region follows the current sound flag, while the button's name stays "soundbtn"
		// whichever icon is showing.
		soundButton = new SelectableImage(assets.getRegion(soundRegionName()), "soundbtn");
		soundButton.setListener(this);
		soundButton.setPosition(20, 20);
		stage.addActor(soundButton);

		rateButton = new SelectableImage(assets.getRegion("ratebtn"), "ratebtn");
		rateButton.setListener(this);
		// Right-aligned with the same 20 px margin the sound button has on the left.
		rateButton.setPosition(GameStage.WIDTH - rateButton.getWidth() - 20, 20);
		stage.addActor(rateButton);

		// Set last, so the static reference only points at a fully built screen.
		instance = this;
	}

	/**
	 * Used both at construction and after each toggle, so the icon always matches SoundManager's
	 * flag.
	 */
	private static String soundRegionName() {
		return SoundManager.isSoundEnabled() ? "soundon" : "soundoff";
	}

	@Override
	public final void show() {
		super.show();

		// A new multiplexer on every show replaces whatever processor the level installed.
		// StageTouchListener sits first, so it gets each event before the stage.
		InputMultiplexer multi = new InputMultiplexer();
		multi.addProcessor(new StageTouchListener(stage));
		multi.addProcessor(stage);

		Gdx.input.setInputProcessor(multi);
		// The level catches Back; on the menu it leaves the app again.
		Gdx.input.setCatchBackKey(false);
		// Runs on every show, so the music restarts whenever the menu comes back from the level.
		SoundManager.instance.playMusic();
	}

	@Override
	public final void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

	/**
	 * The three checks are separate ifs, but the buttons are distinct objects, so at most one
	 * branch runs per release.
	 */
	@Override
	public final void onReleased(Selectable selectable) {
		if (selectable == startButton) {
			// The level is built once; later starts reset it.
			if (level == null) {
				level = new MainMenuScreen();
			} else {
				level.resetStage();
			}
			MonkeyGame.instance.setScreen(level);
		}
		if (selectable == soundButton) {
			// The flag is flipped first so that soundRegionName picks the new icon. The setting is
			// then saved, and playMusic follows the new state.
			SoundManager.instance.setSoundEnabled(!SoundManager.isSoundEnabled());
			soundButton.setRegion(assets.getRegion(soundRegionName()));
			MonkeyGame.instance.saveSoundSetting();
			SoundManager.instance.playMusic();
		}
		if (selectable == rateButton) {
			MonkeyGame.instance.openMarketPage();
		}
	}
}
