package com.beldenia.jungle.monkey;

import static com.beldenia.jungle.monkey.Play.enemies;
import static com.beldenia.jungle.monkey.Play.monkey;
import static com.beldenia.jungle.monkey.Play.until;
import static com.beldenia.jungle.monkey.phone.Phone.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.audio.Sound;
import com.beldenia.jungle.monkey.actors.GameOverScreen;
import com.beldenia.jungle.monkey.phone.Phone;
import com.beldenia.jungle.monkey.screen.MainMenuScreen;
import com.beldenia.jungle.monkey.screen.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	private static void landed(Phone phone) {
		// Standing means neither rising nor falling. The helper fails if that does not happen
		// within 100 frames.
		until(phone, 100, () -> !monkey().isJumping() && !monkey().isFalling());
	}

	private static Intent opened() {
		// Takes the oldest activity start that Robolectric recorded, or null when nothing was
		// opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void tapJumpsAndAHeldTapKeepsJumping() throws Exception {
		Phone phone = Phone.start();
		Play.tap(phone, Play.START);
		landed(phone);
		float ground = monkey().getY();
		phone.tap(400, 240);
		phone.frames(10);
		// Ten frames after the tap, the monkey is more than 40 px above the height it stood at.
		assertTrue(monkey().getY() > ground + 40);
		landed(phone);
		assertEquals(ground, monkey().getY(), 1);
		float x = monkey().getX();
		phone.frames(5);
		// The run moves exactly 3 px per frame, so five frames add 15 to x.
		assertEquals(x + 15, monkey().getX(), 0);

		phone.press(400, 240);
		int jumps = 0;
		for (int i = 0; i < 100; i++) {
			boolean rising = monkey().isJumping();
			phone.frames(1);
			// A jump is counted on each frame where isJumping turns from false to true. Over 100
			// held frames there must be exactly 2.
			jumps += !rising && monkey().isJumping() ? 1 : 0;
		}
		phone.release(400, 240);
		assertEquals(2, jumps);
	}

	@Test
	public void noJumpStartsInTheAirAfterTwoOrLate() throws Exception {
		Phone phone = Phone.start();
		Play.tap(phone, Play.START);
		landed(phone);
		phone.tap(400, 240);
		phone.frames(3);
		phone.tap(400, 240);
		// Two taps three frames apart make a double jump.
		assertEquals(2, monkey().jumpCount);
		phone.frames(3);
		float speed = monkey().jumpSpeed;
		phone.tap(400, 240);
		assertEquals(2, monkey().jumpCount);
		// A third tap in the air neither raises jumpCount nor gives new speed: jumpSpeed keeps
		// falling from its earlier value.
		assertTrue(monkey().jumpSpeed < speed);

		landed(phone);
		phone.tap(400, 240);
		// a second tap counts only within 0.3 s of the first
		phone.frames(25);
		// Counting the first tap's own frame, 26 frames (about 0.43 s at 60 fps) have passed, so
		// jumpCount stays 1.
		phone.tap(400, 240);
		assertEquals(1, monkey().jumpCount);
	}

	@Test
	public void runningThroughBananasCountsThem() throws Exception {
		Phone phone = Phone.start();
		Play.tap(phone, Play.START);
		// field returns the level's live list, so its size drops as bananas are taken without
		// reading it again.
		List<?> bananas = field(Play.level(), "fruits");
		assertEquals(4, bananas.size());
		until(phone, 200, () -> monkey().getX() > 400);
		assertEquals(1, bananas.size());
		// Three of the four bananas are taken by x 400. The Game Over overlay later reports the
		// same 3.
		assertEquals(3, (int) field(Play.level(), "bananaScore"));
		until(phone, 400, () -> GameOverScreen.instance.isVisible());
		assertEquals(3, (int) field(GameOverScreen.instance, "bananas"));
	}

	@Test
	public void anEnemyAppearsWalksTurnsAndItsTouchEndsTheRun() throws Exception {
		Phone phone = Phone.start();
		Play.tap(phone, Play.START);
		Play.jumpAt(phone, Play.GAP_JUMP_X);
		until(phone, 300, () -> !enemies().isEmpty());
		// its spot on the coins layer (column 28) has come within 400 px of the camera this frame
		assertEquals(28 * 40, Play.level().getCamera().position.x + 400, 4);
		Object enemy = enemies().get(0);
		float start = field(enemy, "x");
		phone.frames(5);
		// Within 5 frames the enemy moves left. After 20 more it has turned and moves right.
		assertTrue((float) field(enemy, "x") < start);
		phone.frames(20);
		float turned = field(enemy, "x");
		phone.frames(5);
		assertTrue((float) field(enemy, "x") > turned);

		until(phone, 300, () -> monkey().deathState == 2);
		// The run reaches deathState 2 without the monkey falling, which separates an enemy touch
		// from dropping into the gap.
		assertFalse(monkey().isFalling());
		until(phone, 100, () -> GameOverScreen.instance.isVisible());
	}

	@Test
	public void landingOnAnEnemyRemovesIt() throws Exception {
		Phone phone = Phone.start();
		Play.tap(phone, Play.START);
		Play.jumpAt(phone, Play.GAP_JUMP_X);
		// The second jump lands on the enemy, and the list empties while the monkey is still
		// coming down.
		Play.jumpAt(phone, Play.STOMP_JUMP_X);
		until(phone, 100, () -> enemies().isEmpty());
		assertTrue(monkey().isFalling());
		phone.frames(60);
		// A second of frames later the run goes on: deathState is still 0 and no overlay shows.
		assertEquals(0, monkey().deathState);
		assertFalse(GameOverScreen.instance.isVisible());
	}

	@Test
	public void gameOverShowsTheRunAndKeepsTheBestDistance() throws Exception {
		Phone phone = Phone.start();
		SharedPreferences settings = phone.activity.getSharedPreferences("setting", 0);
		Play.tap(phone, Play.START);
		Play.jumpAt(phone, Play.GAP_JUMP_X);
		until(phone, 600, () -> GameOverScreen.instance.isVisible());
		// This run gets further than startAndFall's. As the first run, its distance becomes the
		// best, both on the overlay and in "bestDis".
		int best = Play.distance();
		assertEquals(best, (int) field(GameOverScreen.instance, "distance"));
		assertEquals(best, (int) field(GameOverScreen.instance, "bestDistance"));
		assertEquals(best, settings.getInt("bestDis", 0));
		assertTrue(dialog().isShowing());

		// A fresh start keeps the same preferences, so the shorter run below leaves the best
		// unchanged.
		phone = Phone.start();
		Play.startAndFall(phone);
		assertTrue(Play.distance() < best);
		assertEquals(Play.distance(), (int) field(GameOverScreen.instance, "distance"));
		assertEquals(best, (int) field(GameOverScreen.instance, "bestDistance"));
		assertEquals(best, settings.getInt("bestDis", 0));
	}

	@Test
	public void rateMeRatesOnceAndCancelChangesNothing() throws Exception {
		Phone phone = Phone.start();
		SharedPreferences settings = phone.activity.getSharedPreferences("setting", 0);
		Play.startAndFall(phone);
		// The neutral button closes the dialog without rating: no isRate key and no page opened.
		dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		phone.frames(1);
		assertFalse(settings.contains("isRate"));
		assertNull(opened());

		Play.tap(phone, Play.OVER_TRY);
		// Since nothing was rated, the dialog shows again at the next Game Over.
		until(phone, 400, () -> GameOverScreen.instance.isVisible());
		AlertDialog second = dialog();
		assertTrue(second.isShowing());
		second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.frames(1);
		assertTrue(settings.getBoolean("isRate", false));
		assertEquals("market://details?id=com.beldenia.jungle.monkey", opened().getDataString());

		Play.tap(phone, Play.OVER_TRY);
		until(phone, 400, () -> GameOverScreen.instance.isVisible());
		// With isRate stored, no new dialog is shown. dialog still returns the earlier, dismissed
		// one, hence isShowing rather than null.
		assertFalse(dialog().isShowing());
	}

	@Test
	public void reachingTheRightEdgePassesTheLevel() throws Exception {
		Phone phone = Phone.start();
		Sound pass = mock(Sound.class);
		// The private gamePassSound is swapped for a mock after start, once SoundManager.instance
		// exists, so that play() can be verified.
		Field passField = SoundManager.class.getDeclaredField("gamePassSound");
		passField.setAccessible(true);
		passField.set(SoundManager.instance, pass);
		Play.startAndPass(phone);
		verify(pass).play();
		// The pass event and the ad request are checked only through the log lines written under
		// these tags.
		assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(log -> log.msg.equals("onEvent passlevel")));
		assertTrue(ShadowLog.getLogsForTag("AdConfig").stream().anyMatch(log -> log.msg.equals("showCachedAd smartwall")));
	}

	@Test
	public void tryAgainRestartsTheLevel() throws Exception {
		Phone phone = Phone.start();
		Play.startAndFall(phone);
		Play.tap(phone, Play.OVER_TRY);
		assertFalse(GameOverScreen.instance.isVisible());
		// one frame has run since the restart
		assertEquals(1, Play.distance());
		// At 3 px per frame, 103 after one frame means the run restarted from x 100.
		assertEquals(103, monkey().getX(), 0);
		assertEquals(4, ((List<?>) field(Play.level(), "fruits")).size());
		assertEquals(0, (int) field(Play.level(), "bananaScore"));
	}

	@Test
	public void theMainButtonOnEitherOverlayReturnsToTheMenu() throws Exception {
		Phone phone = Phone.start();
		Play.startAndFall(phone);
		Play.tap(phone, Play.OVER_MAIN);
		assertTrue(MonkeyGame.instance.getScreen() instanceof MenuScreen);
		// The level already exists, so this Start takes MenuScreen's reset path, and the same
		// fresh state must follow.
		Play.tap(phone, Play.START);
		assertTrue(MonkeyGame.instance.getScreen() instanceof MainMenuScreen);
		assertFalse(GameOverScreen.instance.isVisible());
		assertEquals(1, Play.distance());
		assertEquals(4, ((List<?>) field(Play.level(), "fruits")).size());

		Play.startAndPass(phone);
		Play.tap(phone, Play.GOOD_MAIN);
		assertTrue(MonkeyGame.instance.getScreen() instanceof MenuScreen);
	}
}
