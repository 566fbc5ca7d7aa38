/*
 * Scene2d actor that draws the "banana" region from the shared TextureManager at the actor's own
 * position.
 */
package com.beldenia.jungle.monkey.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.beldenia.jungle.monkey.TextureManager;

public final class BananaActor extends Actor {

    TextureRegion banana;

    public BananaActor() {
        banana = TextureManager.getInstance().getRegion("banana");
        // The 40 by 40 size sets only the actor's bounds; draw uses the region's pixel size, so
        // what is drawn can differ from the bounds.
        setSize(40, 40);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(banana, getX(), getY());
    }
}
