/*
 * Actor that draws the "logotitle" region at its position, sized to that region so its bounds
 * match what is drawn.
 */
package com.beldenia.jungle.monkey.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.beldenia.jungle.monkey.TextureManager;

/**
 * Logo.
 */
public final class LogoActor extends Actor {

    TextureRegion logo;

    public LogoActor() {
        logo = TextureManager.getInstance().getRegion("logotitle");
        setSize(logo.getRegionWidth(), logo.getRegionHeight());
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(logo, getX(), getY());
    }
}
