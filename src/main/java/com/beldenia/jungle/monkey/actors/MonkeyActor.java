/*
 * Player actor holding run, jump, fall and hit state that other code drives through public methods
 * and fields. jump, startRunning and setFalling choose the current frame, updateAnimation advances
 * the run cycle only when not idle, and draw renders that frame at 53 by 64 while also playing out
 * the two death states. Nothing in this class resets jumpCount or jumpTime, so once two jumps are
 * used further jumps stay refused until other code clears them.
 */
package com.beldenia.jungle.monkey.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.beldenia.jungle.monkey.SoundManager;
import com.beldenia.jungle.monkey.TextureManager;
import com.beldenia.jungle.monkey.screen.LevelScreen;

/**
 * 猴子逻辑.
 */
public final class MonkeyActor extends Actor {

    LevelScreen screen;
    TextureRegion jumpRegion;
    TextureRegion stopRegion;
    boolean grounded = true;
    TextureRegion[] frames = new TextureRegion[4];
    public float jumpSpeed;
    private boolean jumping = false;
    private boolean falling = false;
    public int jumpCount = 0;
    public float jumpTime = 0f;

    /**
     * Values of deathState. 1 blinks and then recovers. 2 falls until y drops below -100 and then
     * shows the game over screen.
     */
    private static final int HITWORM = 1;
    private static final int DEAD = 2;
    private float stateTime = 0.0f;
    /**
     * While true the run cycle is frozen; setIdle and jump set it, and only startRunning clears
     * it.
     */
    private boolean idle = true;
    public int deathState = 0;
    /**
     * Frame counter for the death effects; under HITWORM it cycles 1 to 14.
     */
    private int deathFrame = 0;
    private int blinkCount = 0;
    public boolean wasHit = false;

    TextureRegion currentFrame;
    private Animation<TextureRegion> runAnimation;
    float width, height;

    public MonkeyActor(LevelScreen screen) {
        this.screen = screen;
        jumpRegion = TextureManager.getInstance().getRegion("monkeyjump");
        stopRegion = TextureManager.getInstance().getRegion("monkeystop");
        for (int i = 0; i < 4; i++) {
            frames[i] = TextureManager.getInstance().getRegion("monkey" + (i + 1));
        }
        currentFrame = frames[0];
        // 0.05 s per frame, so the four frames loop every 0.2 s.
        runAnimation = new Animation<TextureRegion>(0.05f, frames);
        width = 40;
        height = 50;
        // The origin is the centre of the 40 by 50 bounds, while draw renders a larger 53 by 64
        // image.
        setOrigin(20, 25);
        setSize(width, height);
    }

    public final boolean isGrounded() {
        return grounded;
    }

    public final boolean isAirborne() {
        return !grounded;
    }

    public final void setIdle() {
        idle = true;
    }

    public final void updateAnimation() {
        float deltaTime = Gdx.graphics.getDeltaTime();
        if (!idle) {
            stateTime += deltaTime;
            currentFrame = runAnimation.getKeyFrame(stateTime, true);
        }
    }

    public final boolean isJumping() {
        return jumping;
    }

    public final void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public final boolean isFalling() {
        return falling;
    }

    public final void setFalling(boolean falling) {
        this.falling = falling;
        if (falling) {
            currentFrame = jumpRegion;
        }
    }

    /**
     * The frame and idle flag change even when the jump is refused. A jump is accepted only while
     * jumpCount is at most 1 and jumpTime is not over 0.3, so at most two jumps count.
     */
    public final void jump() {
        idle = true;
        currentFrame = jumpRegion;
        if (jumpCount <= 1 && !(jumpTime > 0.3)) {
            jumpCount++;
            jumpSpeed = 55;
            jumping = true;
            SoundManager.instance.playSound(SoundManager.JUMP);
        }
    }

    /**
     * Shows the stop frame while idle. Running resumes only when neither jumping nor falling,
     * and the animation restarts at frame 0.
     */
    public final void startRunning() {
        if (idle) {
            currentFrame = stopRegion;
            if (!jumping && !falling)
            {
                idle = false;
                stateTime = 0.0f;
                currentFrame = frames[0];
            }

        }
    }
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Blink cycle: draws 1 to 7 are solid, 8 to 14 at half alpha, then the counter wraps;
        // blinkCount rises at draw 7, so the state clears in the eighth cycle, 105 draws in.
        if (deathState == HITWORM) {
            deathFrame++;
            if (deathFrame <= 7) {
                if (deathFrame == 7)
                    blinkCount++;
                batch.draw(currentFrame, getX(), getY() - 5, 53, 64);
            }

            if (deathFrame > 7) {
                if (deathFrame == 14)
                    deathFrame = 0;
                // Alpha is lowered for this one draw and set back to 1 afterwards so later draws
                // in the batch are opaque.
                Color color = batch.getColor();
                color.a = 0.5f;
                batch.setColor(color);
                batch.draw(currentFrame, getX(), getY() - 5, 53, 64);
                color.a = 1f;
                batch.setColor(color);
            }
            if (blinkCount == 8) {
                deathState = 0;
                deathFrame = 0;
                blinkCount = 0;
            }
        } else if (deathState == DEAD) {
            deathFrame++;
            // Falls 6 units per draw; e.g. from y 200 it passes -100 after 51 draws, then toFront
            // raises the overlay above its siblings before showing it.
            setY(getY() - 6);
            batch.draw(currentFrame, getX(), getY(), 53, 64);
            if (getY() < -100) {
                deathState = 0;
                deathFrame = 0;
                GameOverScreen.instance.toFront();
                GameOverScreen.instance.setVisible(true);
            }
        } else {
            // Normal and hit draws sit 5 units below the actor's y; the dead fall draws without
            // that offset.
            batch.draw(currentFrame, getX(), getY() - 5, 53, 64);
        }
    }
}
