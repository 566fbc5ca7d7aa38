/*
 * Overlay with a centred title, one main-menu button and up to three remote image buttons, without
 * the scores or retry of the game over overlay. Each remote button is created only when its image
 * loads, and the constructor stores the overlay in the static instance.
 */
package com.beldenia.jungle.monkey.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.beldenia.jungle.monkey.MonkeyGame;
import com.beldenia.jungle.monkey.TextureManager;
import com.beldenia.jungle.monkey.ui.SelectListener;
import com.beldenia.jungle.monkey.ui.Selectable;
import com.beldenia.jungle.monkey.ui.SelectableImage;
import com.beldenia.jungle.monkey.ui.ShadowGroup;
import com.beldenia.jungle.monkey.screen.MenuScreen;

/**
 * 结束场景.
 */
public final class GoodJobScreen extends ShadowGroup implements SelectListener {

    /**
     * Null until an overlay is constructed; each new construction replaces it.
     */
    public static GoodJobScreen instance;

    private TextureRegion goodJobImage;

     SelectableImage mainButton;

    SelectableImage ad1Button;
    SelectableImage ad2Button;
    SelectableImage ad3Button;

    public GoodJobScreen() {
        TextureManager assets = TextureManager.getInstance();

        goodJobImage = assets.getRegion("goodjob");

        mainButton = new SelectableImage(assets.getRegion("mainbtn"), "mainbtn");
        mainButton.setListener(this);
        mainButton.setPosition(340, 170);
        addActor(mainButton);

        // A null region leaves that button out and its field null; releases still match by
        // identifier, so no field check is needed.
        TextureRegion region = TextureManager.loadRemoteRegion(MonkeyGame.instance.getFirstAdUrl());
        if(region != null) {
            ad1Button = new SelectableImage(region, "ad1");
            ad1Button.setListener(this);
            ad1Button.setPosition(250, 20);
            addActor(ad1Button);
        }

        region = TextureManager.loadRemoteRegion(MonkeyGame.instance.getSecondAdUrl());
        if(region != null) {
            ad2Button = new SelectableImage(region, "ad2");
            ad2Button.setListener(this);
            ad2Button.setPosition(350, 20);
            addActor(ad2Button);
        }

        region = TextureManager.loadRemoteRegion(MonkeyGame.instance.getThirdAdUrl());
        if(region != null) {
            ad3Button = new SelectableImage(region, "ad3");
            ad3Button.setListener(this);
            ad3Button.setPosition(450, 20);
            addActor(ad3Button);
        }

        instance = this;
    }

    @Override
    protected final void drawContent(Batch batch, float parentAlpha) {
        super.drawContent(batch, parentAlpha);
        // Centred in an 800-wide area, e.g. a 300-wide image starts at x 250 plus the group's
        // offset.
        batch.draw(goodJobImage, (800 - goodJobImage.getRegionWidth()) / 2 + getX(), 380 + getY());
    }

    @Override
    public final void onReleased(Selectable selectable) {
        // Main hides the overlay before switching to the menu screen; remote buttons open their
        // links without hiding the overlay.
        if (selectable == mainButton) {
            setVisible(false);
            MonkeyGame.instance.setScreen(MenuScreen.instance);
        }
        if("ad1".equals(selectable.getIdentifier())) {
            MonkeyGame.instance.openFirstAdLink();
        }
        if("ad2".equals(selectable.getIdentifier())) {
            MonkeyGame.instance.openSecondAdLink();
        }
        if("ad3".equals(selectable.getIdentifier())) {
            MonkeyGame.instance.openThirdAdLink();
        }
    }
}
