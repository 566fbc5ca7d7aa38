package com.beldenia.jungle.monkey;

import static com.beldenia.jungle.monkey.phone.Phone.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.audio.Music;
import com.beldenia.jungle.monkey.phone.Phone;
import com.beldenia.jungle.monkey.screen.MainMenuScreen;
import com.beldenia.jungle.monkey.screen.MenuScreen;
import com.beldenia.jungle.monkey.ui.SelectableImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private static boolean musicPlaying() {
		// Reads the private bgMusic of the current SoundManager, so it follows the instance each
		// start creates.
		return ((Music) field(SoundManager.instance, "bgMusic")).isPlaying();
	}

	@Test
	public void startShowsTheMenuWithMusic() throws Exception {
		Phone.start().frames(2);
		assertTrue(MonkeyGame.instance.getScreen() instanceof MenuScreen);
		assertTrue(musicPlaying());
	}

	@Test
	public void soundTurnsOffAndOnAndHoldsOnTheNextStart() throws Exception {
		Phone phone = Phone.start();
		SharedPreferences settings = phone.activity.getSharedPreferences("setting", 0);
		Play.tap(phone, Play.SOUND);
		// Each default is the opposite of the expected value, so a missing "SoundOn" key would
		// fail the check.
		assertFalse(settings.getBoolean("SoundOn", true));
		assertFalse(musicPlaying());
		Play.tap(phone, Play.SOUND);
		assertTrue(settings.getBoolean("SoundOn", false));
		assertTrue(musicPlaying());
		Play.tap(phone, Play.SOUND);

		// The third tap left sound off. A fresh start reads it back, so sound stays disabled and
		// the menu's playMusic leaves the music silent.
		Phone.start().frames(2);
		assertFalse(SoundManager.isSoundEnabled());
		assertFalse(musicPlaying());
	}

	@Test
	public void rateOpensTheMarketPage() throws Exception {
		Phone phone = Phone.start();
		Play.tap(phone, Play.RATE);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.beldenia.jungle.monkey", opened.getDataString());
	}

	@Test
	public void aPressDraggedOffAButtonRestoresItAndIsNoClick() throws Exception {
		Phone phone = Phone.start();
		SelectableImage start = field(MenuScreen.instance, "startButton");
		phone.press(400, 265);
		// released over Rate
		phone.release(720, 435);
		// Start's red channel is back at 1, so the button is not left looking pressed.
		assertEquals(1, start.getColor().r, 0);
		// pressed on the background, released over Start
		phone.press(400, 440);
		phone.release(400, 265);
		// Still on the menu: a release over Start without a press on it does not start the game.
		assertTrue(MonkeyGame.instance.getScreen() instanceof MenuScreen);
		assertEquals(1, start.getColor().r, 0);
	}

	@Test
	public void startPlaysAndBackOrEscapeReturns() throws Exception {
		Phone phone = Phone.start();
		Play.tap(phone, Play.START);
		assertTrue(MonkeyGame.instance.getScreen() instanceof MainMenuScreen);
		int before = Play.distance();
		phone.frames(10);
		// Distance grows by exactly one per frame.
		assertEquals(before + 10, Play.distance());
		// MenuScreen turns key catching off on show, so Back here is handled by the level, which
		// returns to the menu.
		phone.key(KeyEvent.KEYCODE_BACK);
		assertTrue(MonkeyGame.instance.getScreen() instanceof MenuScreen);
		Play.tap(phone, Play.START);
		phone.key(KeyEvent.KEYCODE_ESCAPE);
		assertTrue(MonkeyGame.instance.getScreen() instanceof MenuScreen);
	}
}
