/*
 * Gathers what the menu, level and ad tests share. It holds fixed tap points in screen pixels and
 * the x positions where the shipped level needs a jump. Accessors reach the running level through
 * the stage field of MainMenuScreen.instance, and helpers run frames until a condition holds or
 * drive a whole run to Game Over or Good Job.
 */
package com.beldenia.jungle.monkey;

import static com.beldenia.jungle.monkey.phone.Phone.field;

import com.beldenia.jungle.monkey.actors.GameOverScreen;
import com.beldenia.jungle.monkey.actors.GoodJobScreen;
import com.beldenia.jungle.monkey.actors.MonkeyActor;
import com.beldenia.jungle.monkey.phone.Phone;
import com.beldenia.jungle.monkey.screen.LevelScreen;
import com.beldenia.jungle.monkey.screen.MainMenuScreen;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Where a player taps, and what the tests read of the shipped level while it runs.
 */
final class Play {
	// menu buttons and overlay buttons, in screen pixels (y down)
	static final float[] START = {400, 265}, SOUND = {80, 435}, RATE = {720, 435};
	static final float[] OVER_MAIN = {305, 310}, OVER_TRY = {500, 310}, GOOD_MAIN = {400, 280};
	/**
	 * The three ad buttons lie in one row, 100 px apart.
	 */
	static final float[][] AD_BUTTONS = {{286, 424}, {386, 424}, {486, 424}};
	// the shipped level: the jumps that clear the gap, land on the enemy and leave the trench
	static final float GAP_JUMP_X = 560, STOMP_JUMP_X = 1330, WALL_X = 1557;

	static void tap(Phone phone, float[] point) {
		phone.tap(point[0], point[1]);
	}

	static LevelScreen level() {
		// Read by reflection on every call instead of cached, so each helper sees the current
		// instance's stage.
		return field(MainMenuScreen.instance, "stage");
	}

	static MonkeyActor monkey() {
		return field(level(), "monkey");
	}

	static int distance() {
		return field(level(), "distance");
	}

	static List<?> enemies() {
		return field(level(), "enemies");
	}

	/** Runs frames until the condition holds; fails after the given number. */
	static void until(Phone phone, int frames, BooleanSupplier condition) {
		// The condition is checked before each frame, so one that already holds costs no frame. On
		// failure the message carries the phone's report of where the run stopped.
		for (int i = 0; !condition.getAsBoolean(); i++) {
			if (i == frames) {
				throw new AssertionError("not reached in " + frames + " frames: " + phone.report());
			}
			phone.frames(1);
		}
	}

	/** From the menu, runs into the gap: the Game Over overlay shows. */
	static void startAndFall(Phone phone) {
		tap(phone, START);
		until(phone, 400, () -> GameOverScreen.instance.isVisible());
	}

	static void jumpAt(Phone phone, float x) {
		// Waits up to 600 frames for the monkey's x to reach the point, then taps mid-screen to
		// jump.
		until(phone, 600, () -> monkey().getX() >= x);
		phone.tap(400, 240);
	}

	/** From the menu, plays the shipped level through to its right edge. */
	static void startAndPass(Phone phone) {
		tap(phone, START);
		jumpAt(phone, GAP_JUMP_X);
		jumpAt(phone, STOMP_JUMP_X);
		jumpAt(phone, WALL_X);
		until(phone, 600, () -> GoodJobScreen.instance.isVisible());
	}
}
