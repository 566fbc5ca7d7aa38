package com.beldenia.jungle.monkey.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.beldenia.jungle.monkey.TextureManager;

/**
 * Overlay group that draws a shadow over the whole stage behind its children.
 */
public class ShadowGroup extends Group {
	private TextureRegion shadowRegion;

	public ShadowGroup() {

		this.shadowRegion = TextureManager.getInstance().getRegion(
				"shadowbg");
		// Starts hidden; whoever shows it brings it to the front.
		this.setZIndex(Integer.MAX_VALUE);
		this.setVisible(false);

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The shadow is stretched to the full stage size at the group's position and drawn before
		// the children, so it sits behind them.
		batch.draw(shadowRegion, getX(), getY(), getStage().getWidth(),
				getStage().getHeight());
		drawContent(batch, parentAlpha);
		super.draw(batch, parentAlpha);
	}

	/**
	 * Hook for subclasses, drawn between the shadow and the children.
	 */
	protected void drawContent(Batch batch, float parentAlpha) {

	}

	/**
	 * Returning this for a miss keeps touches from reaching actors underneath while the overlay is
	 * visible.
	 */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		Actor actor = super.hit(x, y, touchable);
		// touches that miss every child are swallowed by the overlay itself
		return actor != null ? actor : this;
	}
}
