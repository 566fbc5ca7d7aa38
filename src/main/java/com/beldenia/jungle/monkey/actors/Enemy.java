/*
 * Walking enemy kept as a plain object rather than a scene2d actor, whose movement is advanced
 * inside draw, so each draw call is one physics and animation step. Falling uses a fixed 0.2
 * timestep with gravity, while the run cycle follows real frame time. After each move a four-value
 * hit box is recomputed, and containsPoint tests points against it. The enemy walks until its side
 * probe is blocked, then mirrors its frames and turns.
 */
package com.beldenia.jungle.monkey.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.beldenia.jungle.monkey.MapCollision;
import com.beldenia.jungle.monkey.TextureManager;
import com.beldenia.jungle.monkey.TileBoundsChecker;

/**
 * 敌人逻辑.
 */
public final class Enemy {

    private TextureRegion currentFrame;
    private int width = 80;
    private int height = 80;
    private float x = 0;
    private float y = 0;
    private int insetX = 12;
    private int insetY = 30;
    /**
     * Hit box as {left, right, bottom, top}: the sprite rectangle inset 12 on each side and 30
     * from the top; e.g. x=100, y=50 gives {112, 168, 50, 100}.
     */
    private float[] bounds = new float[4];
    private boolean facingLeft = false;
    private TextureRegion[] frames = new TextureRegion[6];
    private Animation<TextureRegion> runAnimation;
    private float stateTime = 0.0f;
    private static final int RUNNING = 1;
    private static final int JUMP = 2;
    private static final int STOP = 3;
    private static final int PAUSE = 4;
    private int state = RUNNING;
    private float moveDistance = 4, displacement = 0;
    private float timeStep = 0.2F;
    public float verticalVelocity;
    private float gravity = 9.8f;

    public Enemy() {
        for (int i = 0; i < 6; i++) {
            // Each frame is wrapped in a new TextureRegion so that flipping it in flipFrames does
            // not mirror the shared region held by TextureManager.
            frames[i] = new TextureRegion(TextureManager.getInstance().getRegion("feind" + (i + 1)));
        }
        // 0.1 s per frame over six frames gives a 0.6 s loop.
        runAnimation = new Animation<TextureRegion>(0.1F,frames);
    }

    private void flipFrames() {
        facingLeft = !facingLeft;
        for (int i = 0; i < 6; i++) {
            // The animation holds these same region objects, so mirroring them horizontally turns
            // the whole run cycle.
            frames[i].flip(true, false);
        }
    }

    public final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        updateBounds();
    }

    private void updateBounds() {
        bounds[0] = x + insetX;
        bounds[1] = x + width - insetX;
        bounds[2] = y;
        bounds[3] = y + height - insetY;
    }

    //检测点是否在碰撞范围内
    public final boolean containsPoint(float x, float y) {
        return x >= bounds[0] && x <= bounds[1] && y >= bounds[2] && y <= bounds[3];
    }

    public final void draw(Batch batch) {
        if (state == PAUSE) {
            batch.draw(currentFrame, x, y - 2, width, height);
        } else {
            if (state == STOP) {
                updateBounds();
                batch.draw(currentFrame, x, y - 2, width, height);
                return;
            }
            //按重力计算下落位移
            displacement = verticalVelocity * timeStep + gravity * timeStep * timeStep / 2;
            verticalVelocity += gravity * timeStep;
            moveDistance = displacement;
            boolean canFall = TileBoundsChecker.isClearBelow(x, y, width - 20, moveDistance);

            // A blocked drop is retried 1 unit shorter while above 1; e.g. 3.5 is retried at 2.5,
            // 1.5 and 0.5, and if all fail the enemy lands.
            while (!canFall && moveDistance > 1.0f) {
                moveDistance -= 1;
                canFall = MapCollision.isClearBelow(x, y, width - 20, moveDistance);
            }
            if (canFall) {
                y -= moveDistance;
                state = JUMP;
                currentFrame = frames[0];
            } else {
                // Landing clears the velocity so the next fall starts from rest; the run animation
                // restarts only when entering RUNNING, not on every landed step.
                verticalVelocity = 0;
                if (state != RUNNING) {
                    state = RUNNING;
                    stateTime = 0.0f;
                }
            }
            //行走时左右移动，无法前进时转向
            if (state == RUNNING) {
                // A blocked side probe only flips the frames and the direction, so the enemy does
                // not move on that step.
                if (facingLeft) {
                    if (TileBoundsChecker.isClearRight(x - 15, y, width - insetX * 2, height - insetY)) {
                        x += 1.5;
                    } else {
                        flipFrames();
                        facingLeft = false;
                    }
                } else {
                    if (TileBoundsChecker.isClearLeft(x + 15, y, height - insetY)) {
                        x -= 1.5;
                    } else {
                        flipFrames();
                        facingLeft = true;
                    }
                }
                // The run cycle advances by the real frame delta, unlike the fixed fall step
                // above.
                stateTime += Gdx.graphics.getDeltaTime();
                currentFrame = runAnimation.getKeyFrame(stateTime, true);
            }
            // Bounds are refreshed after moving so containsPoint sees this step's position; the
            // sprite is drawn 2 units below y.
            updateBounds();
            batch.draw(currentFrame, x, y - 2, width, height);
        }
    }
}
