/*
 * Gives every Screen callback an empty body, so subclasses inherit no-ops. Because dispose is
 * empty as well, a subclass that holds resources has to override it to free them.
 */
package com.beldenia.jungle.monkey.screen;

import com.badlogic.gdx.Screen;

/**
 * Screen with empty methods; subclasses override the ones they need.
 */
public abstract class BaseScreen implements Screen {

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose() {
	}
}
