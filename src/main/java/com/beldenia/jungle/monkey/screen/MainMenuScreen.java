/*
 * Wraps a LevelScreen stage as a game screen: the constructor adds the GoodJobScreen and
 * GameOverScreen overlays and stores itself in instance. show routes input through
 * StageTouchListener before the stage, and render clears to light blue and calls update, act and
 * draw in that order.
 */
package com.beldenia.jungle.monkey.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.beldenia.jungle.monkey.MonkeyGame;
import com.beldenia.jungle.monkey.TextureManager;
import com.beldenia.jungle.monkey.actors.GameOverScreen;
import com.beldenia.jungle.monkey.actors.GoodJobScreen;
import com.beldenia.jungle.monkey.ui.StageTouchListener;

/**
 * Screen hosting the level stage together with its result overlays.
 */
public final class MainMenuScreen extends BaseScreen {

	public static MainMenuScreen instance;
	TextureManager assets;

	LevelScreen stage = new LevelScreen() {

		@Override
		public boolean keyDown(int keycode) {
			// ESCAPE or BACK returns to the menu and consumes the key; other keys go on to
			// LevelScreen's jump handling.
			if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
				MonkeyGame.instance.setScreen(MenuScreen.instance);
				return true;
			} else {
				return super.keyDown(keycode);
			}
		}

	};

	public MainMenuScreen() {
		assets = TextureManager.getInstance();

		stage.addActor(new GoodJobScreen());
		stage.addActor(new GameOverScreen());
		instance = this;
	}

	public final void resetStage() {
		stage.restartLevel();
	}

	@Override
	public final void show() {
		super.show();

		InputMultiplexer multi = new InputMultiplexer();
		multi.addProcessor(new StageTouchListener(stage));
		multi.addProcessor(stage);

		Gdx.input.setInputProcessor(multi);
		Gdx.input.setCatchBackKey(true);

	}

	@Override
	public final void render(float delta) {
		Gdx.gl.glClearColor(0.7f, 0.7f, 1f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.update();
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();

	}

}
