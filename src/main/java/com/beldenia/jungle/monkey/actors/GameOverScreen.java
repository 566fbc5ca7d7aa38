/*
 * Overlay shown at the end of a run: it draws a title, labels and the banana count, distance and
 * best distance as rows of digit images, and routes button releases. The constructor adds main and
 * retry buttons plus up to three remote image buttons, each only if its image loads, then
 * publishes itself through the static instance that MonkeyActor uses to raise and show it.
 * setScores supplies the three values read on every draw.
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
import com.beldenia.jungle.monkey.screen.MainMenuScreen;
import com.beldenia.jungle.monkey.screen.MenuScreen;

/**
 * 结束场景.
 */
public final class GameOverScreen extends ShadowGroup implements SelectListener {

    /**
     * Last constructed overlay; it is assigned at the end of the constructor, so it stays null
     * until one is built.
     */
    public static GameOverScreen instance;

    TextureManager assets = TextureManager.getInstance();

    private int distance = 0;
    private int bananas = 0;
    private int bestDistance = 0;

    /**
     * Digit images indexed 0 to 9, loaded from regions "f0" to "f9".
     */
    TextureRegion[] digits = new TextureRegion[10];

    private TextureRegion gameOverImage;
    private TextureRegion distanceLabel;
    private TextureRegion bananasLabel;
    private TextureRegion bestDistanceLabel;
    SelectableImage mainButton;
    SelectableImage tryButton;

    SelectableImage ad1Button;
    SelectableImage ad2Button;
    SelectableImage ad3Button;

    public GameOverScreen() {

        gameOverImage = assets.getRegion("gameover");
        distanceLabel = assets.getRegion("fdis");
        bananasLabel = assets.getRegion("fbanana");
        bestDistanceLabel = assets.getRegion("fbestdis");

        mainButton = new SelectableImage(assets.getRegion("mainbtn"), "mainbtn");
        mainButton.setListener(this);
        mainButton.setPosition(245, 140);
        addActor(mainButton);

        tryButton = new SelectableImage(assets.getRegion("trybtn"), "trybtn");
        tryButton.setListener(this);
        tryButton.setPosition(440, 140);
        addActor(tryButton);

        // When a region is null the button is skipped and its field stays null; onReleased matches
        // these buttons by identifier, not by field.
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

        for (int i = 0; i < 10; i++) {
            digits[i] = assets.getRegion("f" + i);
        }

        instance = this;
    }

    public final void setScores(int distance, int bananas, int bestDistance) {
        this.distance = distance;
        this.bananas = bananas;
        this.bestDistance = bestDistance;
    }

    @Override
    protected final void drawContent(Batch batch, float parentAlpha) {
        super.drawContent(batch, parentAlpha);
        // The title is centred in an 800-wide area; e.g. a 300-wide image starts at x 250 plus the
        // group's offset.
        batch.draw(gameOverImage, (800 - gameOverImage.getRegionWidth()) / 2 + getX(), 380 + getY());
        batch.draw(bananasLabel, 300 + getX(), 320 + getY());
        // Math.abs drops a minus sign so the characters are digits; e.g. 127 draws f1, f2, f7,
        // each placed after the previous image's width.
        String text = Math.abs(bananas) + "";
        float x = 50;
        for (int i = 0; i < text.length(); i++) {
            TextureRegion region = digits[Integer.parseInt(text.charAt(i) + "")];
            batch.draw(region, 300 + x + getX(), 320 + getY());
            x += region.getRegionWidth();
        }
        // The distance row sits 30 below the banana row, with its digits 3 lower still.
        batch.draw(distanceLabel, 300 + getX(), 320 - 30 + getY());
        drawDistance(batch);
        batch.draw(bestDistanceLabel, 300 + getX(), 260 + getY());
        drawBestDistance(batch);
    }

    private void drawDistance(Batch batch) {
        String text = Math.abs(distance) + "";
        float x = 50;
        for (int i = 0; i < text.length(); i++) {
            TextureRegion region = digits[Integer.parseInt(text.charAt(i) + "")];
            batch.draw(region, 300 + x + getX(), 320 - 33 + getY());
            x += region.getRegionWidth();
        }
    }

    private void drawBestDistance(Batch batch) {
        String text = Math.abs(bestDistance) + "";
        // Best-distance digits start further right, at offset 95, and 4 units below their label.
        float x = 95;
        for (int i = 0; i < text.length(); i++) {
            TextureRegion region = digits[Integer.parseInt(text.charAt(i) + "")];
            batch.draw(region, 300 + x + getX(), 256 + getY());
            x += region.getRegionWidth();
        }
    }

    @Override
    public final void onReleased(Selectable selectable) {
        // The checks are separate ifs; retry hides the overlay and resets the level through
        // MainMenuScreen.instance, while main switches to the menu screen.
        if (selectable == tryButton) {
            setVisible(false);
            MainMenuScreen.instance.resetStage();
        }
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
