/*
 * Draws a texture region as a scene2d actor that reacts to touch: highlight dims its tint to 0.8,
 * and unhighlight restores full brightness and calls the listener, if one is set, with this image.
 */
package com.beldenia.jungle.monkey.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * SelectableImage is a scene2d widget that can be used to display and hold
 * information
 */
public final class SelectableImage extends Actor implements Selectable {

	private TextureRegion region;
	private String name;
	private SelectListener listener;

	/**
	 * 
	 * @param region
	 *            the image to be displayed
	 * @param name
	 *            the identifier used when notifying a listener
	 */
	public SelectableImage(TextureRegion region, String name) {
		this.name = name;
        setRegion(region);
	}

    /**
     * A negative region width or height is made positive before sizing the actor, so -64 gives 64.
     */
    public final void setRegion(TextureRegion aRegion) {
        this.region = aRegion;
        float w = region.getRegionWidth();
        if (w < 0) w = -w;
        float h = region.getRegionHeight();
        if (h < 0) h = -h;
        setSize(w, h);
    }

	@Override
	public final String getIdentifier() {
		return name;
	}

	/**
	 * Only RGB change, so any alpha set elsewhere is kept.
	 */
	@Override
	public final void highlight() {
		Color c = getColor();
		c.r = 0.8f;
		c.g = 0.8f;
		c.b = 0.8f;
	}

	@Override
	public final void unhighlight() {
		Color c = getColor();
		c.r = 1;
		c.g = 1;
		c.b = 1;

		if (listener != null) {
			listener.onReleased(this);
		}
	}

	public final void setListener(SelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Tints the batch with the actor color times parent alpha and uses the plain draw when there
	 * is no scale or rotation. It restores the batch color afterwards so later draws are not
	 * tinted.
	 */
	@Override
	public final void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		Color oldColor = batch.getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		float x = getX();
		float y = getY();
		float scaleX = getScaleX();
		float scaleY = getScaleY();
		if (region != null) {
			float rotation = getRotation();
			if (scaleX == 1 && scaleY == 1 && rotation == 0) {
				batch.draw(region, x, y, getWidth(), getHeight());
			} else {
				batch.draw(region, x, y, getOriginX(), getOriginY(),
						getWidth(), getHeight(), scaleX, scaleY, rotation);
			}
		}

		batch.setColor(oldColor);
	}

}
